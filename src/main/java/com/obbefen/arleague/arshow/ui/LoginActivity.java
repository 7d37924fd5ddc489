/*
 * Signs a user in with a phone number and password and, on success, stores the account locally and
 * opens MainActivity. A tap on the login image validates the fields, wraps them in a JSON array
 * and starts LoginAsyncTask. Its background step calls loginNet to post to the server, map the
 * reply to a result code, fill the shared account object and download the avatar. onPostExecute
 * then runs on the UI thread to write the account to the local database, mark the application as
 * logged in and optionally save the credentials to the userInfo preferences, which onCreate reads
 * back to pre-fill the form.
 */
package com.obbefen.arleague.arshow.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.database.AccountExecute;
import com.obbefen.arleague.arshow.internet.SyncHttp;
import com.obbefen.arleague.arshow.internet.bean.Account;
import com.obbefen.arleague.arshow.ui.activity.BaseActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.utils.AppManager;
import com.obbefen.arleague.arshow.constants.ConstantsID;
import com.obbefen.arleague.arshow.utils.StringToJson;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.utils.Util;

import java.io.File;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 * 
 */
public class LoginActivity extends BaseActivity {
	EditText mobilephonenumber_main_person_login;
	EditText password_main_person_login;
	CheckBox checkBox_main_person_login;
	ProgressDialog dialog;
	private SharedPreferences sp;
	/**
	 * Result codes passed from loginNet to onPostExecute: server sts 0 gives SUCCESS, 1 gives
	 * NOTEXIST, 3 gives PSWERROR, and any other value, such as 2, gives LOGINERROR; any exception
	 * gives NETERROR.
	 */
	private final int SUCCESS = 0;
	private final int NOTEXIST = 1;
	private final int LOGINERROR = 2;
	private final int PSWERROR = 3;// 密码错误
	private final int NETERROR = 4;
	LoginAsyncTask loginAsyncTask;
	/**
	 * Filled by loginNet on the worker thread and read in onPostExecute; AsyncTask runs
	 * doInBackground to completion before onPostExecute, so the reads see the finished object.
	 */
	Account account;
	ImageView imageView1_main_person_login, imageView1_main_person_login_register, imageView2_main_person_login_back;
	TextView textView1_main_person_login_findpsw;
	MyApplication appContext;
	AccountExecute accountExecute;
	boolean isRemember = true;

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_person_login);
		appContext = (MyApplication) getApplication();
		accountExecute = new AccountExecute(this);
		account = new Account();
		// 帐号或手机号码
		mobilephonenumber_main_person_login = (EditText) findViewById(R.id.mobilephonenumber_main_person_login1);
		// 密码
		password_main_person_login = (EditText) findViewById(R.id.password_main_person_login);
		checkBox_main_person_login = (CheckBox) findViewById(R.id.checkBox_main_person_login);
		// The box is restored below before its listener is attached, so restoring a saved state
		// does not fire the listener and rewrite ISCHECK.
		checkBox_main_person_login.setChecked(false);
		// 忘记密码
		textView1_main_person_login_findpsw = (TextView) findViewById(R.id.textView1_main_person_login_findpsw);
		// 创建个SharedPreferences对象
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if (sp.getBoolean("ISCHECK", false)) {
			// 设置默认是记录密码状态
			checkBox_main_person_login.setChecked(true);
			mobilephonenumber_main_person_login.setText(sp.getString("USER_NAME", ""));
			if ("".equals(sp.getString("PASSWORD", ""))) {
				password_main_person_login.setText("");
			} else {
				password_main_person_login.setText(sp.getString("PASSWORD", ""));
			}
		}
		// Each toggle writes ISCHECK at once, while the user name and password are only written
		// after a successful login.
		checkBox_main_person_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (checkBox_main_person_login.isChecked()) {
					System.out.println("");
					isRemember = true;
					sp.edit().putBoolean("ISCHECK", true).commit();

				} else {
					System.out.println("");
					isRemember = false;
					sp.edit().putBoolean("ISCHECK", false).commit();
				}
			}
		});
		// 登录
		imageView1_main_person_login = (ImageView) findViewById(R.id.imageView1_main_person_login);
		imageView1_main_person_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String username = mobilephonenumber_main_person_login.getText().toString().trim();
				String password = password_main_person_login.getText().toString().trim();
				// Checks run in order and stop at the first failure, clearing only the failing
				// field. The password is measured after trimming and must be 6 to 20 characters,
				// so "12345" is rejected.
				if (!StringUtil.isPhone(username)) {
					Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
					mobilephonenumber_main_person_login.setText("");
				} else if (password.length() < 6 || password.length() > 20 || StringUtil.isEmpty(password)) {
					Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
					password_main_person_login.setText("");
				} else {
					JSONObject json = new JSONObject();
					try {
						json.put("username", username);
						json.put("psw", password);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The request body is a one-element JSON array holding {username, psw}, turned
					// into a string by StringToJson before posting.
					JSONArray params = new JSONArray();
					params.put(json);
					Log.v("appContext.isNetworkConnected()", String.valueOf(appContext.isNetworkConnected()));
					if (!appContext.isNetworkConnected()) {
						Toast.makeText(LoginActivity.this, "当前没有网络", Toast.LENGTH_SHORT).show();
					} else {
						loginAsyncTask = new LoginAsyncTask();
						// doInBackground reads the JSONArray from index 1; the 0 at index 0 is not
						// read.
						loginAsyncTask.execute(0, params);
					}
				}
			}
		});
		imageView1_main_person_login_register = (ImageView) findViewById(R.id.imageView1_main_person_login_register);
		imageView1_main_person_login_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});
		imageView2_main_person_login_back = (ImageView) findViewById(R.id.imageView2_main_person_login_back);
		imageView2_main_person_login_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The back image goes to MainActivity and finishes this screen, unlike the
				// hardware back key, which goes through the exit logic in onKeyDown.
				Intent i = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		});
		textView1_main_person_login_findpsw = (TextView) findViewById(R.id.textView1_main_person_login_findpsw);
		textView1_main_person_login_findpsw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this, FindPswActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs on the worker thread. Any exception, whether a network failure, an unparseable reply or
	 * a missing key in getString, is caught and reported as NETERROR, so an sts 0 reply missing
	 * one user field still fails the login.
	 */
	public Integer loginNet(JSONArray params) {
		SyncHttp syncHttp = new SyncHttp(LoginActivity.this);
		try {
			String retStr = syncHttp.httpPostData(appContext.loginUrl, StringToJson.getJSONString(params));
			JSONObject jsonObject = new JSONObject(retStr);
			int retCode = jsonObject.getInt("sts");
			System.out.println("retCode:" + retCode);
			if (retCode == 0) {
				JSONArray list = jsonObject.getJSONArray("biz");
				// opt(0) gives null for an empty biz array; the next getString then throws and the
				// login ends as NETERROR.
				JSONObject userInfo = (JSONObject) list.opt(0);
				account.setAid(userInfo.getString("aid"));
				account.setUsername(userInfo.getString("username"));
				account.setPsw(userInfo.getString("psw"));
				account.setName(userInfo.getString("name"));
				account.setCity(userInfo.getString("city"));
				account.setSex(userInfo.getString("sex"));
				account.setBirthday(userInfo.getString("birthday"));
				account.setUptime(userInfo.getString("uptime"));
				account.setPhoto(userInfo.getString("photo"));
				account.setSignature(userInfo.getString("signature"));
				account.setIntegral(userInfo.getString("integral"));
				System.out.println(userInfo.getString("aid"));
				System.out.println(userInfo.getString("username"));
				System.out.println(userInfo.getString("name"));
				System.out.println(userInfo.getString("city"));
				System.out.println(userInfo.getString("sex"));
				System.out.println(userInfo.getString("birthday"));
				System.out.println(userInfo.getString("uptime"));
				System.out.println(userInfo.getString("photo"));
				System.out.println(userInfo.getString("signature"));
				System.out.println(userInfo.getString("integral"));
				// The global id is set before the avatar work below, so it already holds the new
				// aid even if a later step throws. A non-numeric aid throws here and gives
				// NETERROR.
				ConstantsID.myappid = Integer.valueOf(account.getAid());
				System.out.println("ConstantsID.myappid:" + ConstantsID.myappid);
				// Each download gets a new timestamped file name, so the previous avatar file for
				// this aid is deleted first; a failed delete is ignored.
				Account a = accountExecute.getUserInfo(account.getAid());
				if (a != null) {
					String oldFacePath = a.getClientFace();
					if (oldFacePath != null && !("").equals(oldFacePath)) {
						File file = new File(oldFacePath);
						file.delete();
					}
				}
				// The avatar URL is serverIp with the photo path appended; a null bitmap leaves
				// clientFace empty instead of a path.
				Bitmap icon = syncHttp.getBitmapGet(appContext.serverIp + userInfo.getString("photo"));
				if (icon == null) {
					account.setClientFace("");
				} else {
					String faceName = new Date().getTime() + ".jpg";
					String facePath = "/ARshow/user/face/";
					Util.saveFace(icon, facePath, faceName);
					// The stored path is the external storage root plus facePath and faceName,
					// matching where Util.saveFace was asked to write.
					account.setClientFace(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
							+ facePath + faceName);
				}
				return SUCCESS;
			} else if (1 == retCode) {
				return NOTEXIST;
			} else if (3 == retCode) {
				return PSWERROR;
			} else {
				return LOGINERROR;
			}
		} catch (Exception e) {
			Log.e("Exception", String.valueOf(e.getMessage()));
			return NETERROR;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press more than 2000 ms after the last hint shows the hint again, and a second
		// press within 2000 ms exits the app. For example, presses at 10000 and 11500 ms exit,
		// while presses at 10000 and 12500 ms show the hint twice. Returning true keeps the
		// default back handling from finishing the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再次点击退出", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				AppManager.getAppManager().AppExit(getApplicationContext());
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class LoginAsyncTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			// The dialog is cancellable; cancelling it cancels the task with interruption unless
			// the task has already finished.
			dialog = ProgressDialog.show(LoginActivity.this, "登录中", "请稍候...");
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (LoginAsyncTask.this.getStatus() != AsyncTask.Status.FINISHED) {
						LoginAsyncTask.this.cancel(true);
					}
				}
			});
		}

		@Override
		protected Integer doInBackground(Object... params) {
			if (isCancelled()) {
				return null;
			} else {
				return loginNet((JSONArray) params[1]);
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (!isCancelled()) {
				dialog.dismiss();
				switch (result) {
				case SUCCESS:
					// checkUser returning 1 selects an update of the existing row; any other value
					// inserts a new one.
					if (accountExecute.checkUser(account.getAid()) == 1) {
						accountExecute.updateUser(account);
					} else {
						accountExecute.insertUser(account);
					}
					// Application-wide login state is set only after the local database write.
					appContext.setLogin(true);
					appContext.setUserId(account.getAid());
					appContext.setIntegral(account.getIntegral());
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					// Credentials are saved only if the box is checked at this point, and they are
					// the untrimmed field texts, not the trimmed values sent. Unchecking leaves
					// old values in place, but ISCHECK false stops onCreate from restoring them.
					if (checkBox_main_person_login.isChecked()) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("USER_NAME", mobilephonenumber_main_person_login.getText().toString());
						editor.putString("PASSWORD", password_main_person_login.getText().toString());
						editor.commit();
					}
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(intent);
					// Finishing keeps this screen out of the back stack behind MainActivity.
					finish();
					break;
				case NOTEXIST:
					Toast.makeText(LoginActivity.this, "帐号或密码不存在", Toast.LENGTH_SHORT).show();
					break;
				case PSWERROR:
					Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
					break;
				case LOGINERROR:
					Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
					break;
				case NETERROR:
					Toast.makeText(LoginActivity.this, "服务器网络错误", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	}
}
