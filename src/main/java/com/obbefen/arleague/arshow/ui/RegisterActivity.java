/*
 * Runs a phone-number registration screen that takes a verification code, a password entered twice
 * and an agreement checkbox. The code button posts the number to codeUrl on a ThreadPool thread
 * and hands the reply's sts value to mHandler, which shows a toast on the UI thread and starts a
 * 60-second countdown through timerUpdateHandler. The commit button stays disabled until the box
 * is checked. It checks the fields locally and then runs RegisterAsyncTask, whose background step
 * registerNet posts to registerUrl, fills the shared account object on success and maps sts to one
 * of the result constants. onPostExecute then saves the account, marks the user logged in and
 * opens MainActivity.
 */
package com.obbefen.arleague.arshow.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.obbefen.arleague.arshow.ui.activity.ProtocolActivity;
import com.obbefen.arleague.arshow.utils.StringToJson;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.utils.ThreadPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	EditText mobilephonenumber_main_person_register;
	EditText yangzhengma_main_person_register;
	EditText password_main_person_register;
	EditText password_main_person_register_again;
	
	ImageButton imageView1_main_person_register_commit;
	ImageView imageView2_main_person_register_back;
	
	TextView textView_main_person_register_digtal;
	
	TextView main_person_agree_click;
	
	CheckBox checkBox_main_person_register;
	
	Context context = this;
	AccountExecute accountExecute;
	MyApplication appContext;
	/**
	 * Filled by registerNet on the background thread and read in onPostExecute on the UI thread
	 * once the result is SUCCESS.
	 */
	Account account;
	
	ProgressDialog dialog;
	/**
	 * Holds the most recent task so the progress dialog's cancel listener can check its status.
	 */
	RegisterAsyncTask registerAsyncTask;
	
	/**
	 * Result codes from registerNet: server sts values 0 to 3 map one-to-one onto these, and
	 * NETERROR covers any other sts and any exception.
	 */
	private final int SUCCESS = 0;
	private final int EXIST = 1;
	private final int REGISTERERROR = 2;
	private final int ERROR = 3;
	private final int NETERROR = 4;
	
	/**
	 * Created on the UI thread in onCreate, so countdown steps run on the main thread and may
	 * touch views.
	 */
	Handler timerUpdateHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_person_register);
		accountExecute = new AccountExecute(context);
		
		appContext = (MyApplication) getApplication();
		account = new Account();
		
		timerUpdateHandler = new Handler();
		mobilephonenumber_main_person_register = (EditText) findViewById(R.id.mobilephonenumber_main_person_register);
		yangzhengma_main_person_register = (EditText) findViewById(R.id.yangzhengma_main_person_register);
		password_main_person_register = (EditText) findViewById(R.id.password_main_person_register);
		password_main_person_register_again = (EditText) findViewById(R.id.password_main_person_register_again);
		
		imageView1_main_person_register_commit = (ImageButton) findViewById(R.id.imageView1_main_person_register_commit);
		imageView2_main_person_register_back = (ImageView) findViewById(R.id.imageView2_main_person_register_back);
		
		textView_main_person_register_digtal = (TextView) findViewById(R.id.textView_main_person_register_digtal);
		main_person_agree_click = (TextView) findViewById(R.id.main_person_agree_click);
		
		checkBox_main_person_register = (CheckBox) findViewById(R.id.checkBox_main_person_register);
		
		init();
	}
	/**
	 * Receives the code-request result from the worker thread; what 1 carries retCode, where 0
	 * means sent, 1 means failed and NETERROR means the request or parsing threw. Any other value
	 * shows nothing.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				int retCode = msg.getData().getInt("retCode");
				switch(retCode){
					case 0:
						Toast.makeText(RegisterActivity.this.context, "验证码发送成功！", Toast.LENGTH_SHORT).show();
						// The timerRunning guard stops a second countdown chain from starting if
						// another success arrives while one is already counting.
						if(!timerRunning){
							timerRunning = true;
							timerUpdateHandler.post(timerUpdateTask);
						}
						break;
					case 1:
						Toast.makeText(RegisterActivity.this.context, "验证码发送失败！", Toast.LENGTH_SHORT).show();
						break;
					case NETERROR:
						Toast.makeText(RegisterActivity.this.context, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
						break;
				}
				break;
			}
		}
	};
	private void init(){
		textView_main_person_register_digtal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no network the click does nothing at all, and no message is shown.
				if(appContext.isNetworkConnected()){
					ThreadPool.getInstance().submit(new Runnable() {
						
						@Override
						public void run() {
							String username = mobilephonenumber_main_person_register.getText().toString().trim();
							
							if (username==null||"".equals(username)) {
								// Toasts must be shown on the UI thread
								RegisterActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(RegisterActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
									}
								});
							} else if (!StringUtil.isPhone(username)) {// 判断手机格式
								RegisterActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(RegisterActivity.this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
									}
								});
							} else {
								// The request body is a single-element JSONArray holding one
								// object, turned into a string by StringToJson; the commit button
								// sends the same shape.
								JSONObject json = new JSONObject();
								try {
									json.put("username", username);
									json.put("type", 1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								JSONArray params = new JSONArray();
								params.put(json);
								
								SyncHttp syncHttp = new SyncHttp(RegisterActivity.this.context);
								int retCode;
								try {
									String retStr = syncHttp.httpPostData(appContext.codeUrl, StringToJson.getJSONString(params));
									// Any failure in the POST or in reading sts, including a
									// missing key, becomes NETERROR.
									retCode = new JSONObject(retStr).getInt("sts");
								} catch (Exception e) {
									retCode = NETERROR;
								}
								// The result goes through mHandler because the toasts and the
								// countdown must run on the UI thread.
								Message msg = new Message();
								msg.what = 1;
								Bundle data = new Bundle();
								data.putInt("retCode", retCode);
								msg.setData(data);
								mHandler.sendMessage(msg);
								
							}
						}
					});
				}
				
			}
		});
		
		imageView2_main_person_register_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RegisterActivity.this.context, LoginActivity.class);
				RegisterActivity.this.startActivity(intent);
				RegisterActivity.this.finish();
			}
		});
		main_person_agree_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProtocolActivity.class);
				startActivity(intent);
				// Finishes this screen after opening the agreement screen.
				finish();
			}
		});
		
		
		
		
		// Starts unchecked so the commit button begins disabled; the listener switches both
		// clickability and the background image.
		checkBox_main_person_register.setChecked(false);
		checkBox_main_person_register.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(checkBox_main_person_register.isChecked()){
					imageView1_main_person_register_commit.setClickable(true);
					imageView1_main_person_register_commit.setBackgroundResource(R.drawable.login_commit_clickunclick);
				}else{
					imageView1_main_person_register_commit.setClickable(false);
					imageView1_main_person_register_commit.setBackgroundResource(R.drawable.login_commit_click_grey);
				}
			}
		});
		
		imageView1_main_person_register_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the code request, these values are not trimmed before checking.
				String username = mobilephonenumber_main_person_register.getText().toString();
				String digital = yangzhengma_main_person_register.getText().toString();
				String password = password_main_person_register.getText().toString();
				String password1 = password_main_person_register_again.getText().toString();
				// Checks run in order (phone format, password length 6 to 20 inclusive, then
				// whether both passwords match), and only the failing field is cleared; for
				// example a 5-character password fails the second check.
				if(!StringUtil.isPhone(username)){
					Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
					mobilephonenumber_main_person_register.setText("");
				}else if(password.length() < 6 ||password.length() > 20 || StringUtil.isEmpty(password)){
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
					password_main_person_register.setText("");
				}else if(!password1.equals(password)){
					Toast.makeText(context, "两次密码输入不一样", Toast.LENGTH_SHORT).show();
					password_main_person_register_again.setText("");
				}else{
					
					JSONObject json = new JSONObject();
					try {
						json.put("username", username);
						json.put("psw", password);
						json.put("digital", digital);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					JSONArray params = new JSONArray();
					params.put(json);
					
					Log.v("appContext.isNetworkConnected()", String.valueOf(appContext.isNetworkConnected()));
					// Network state is checked only after the request body is built; offline, a
					// toast is shown and no task starts.
					if(!appContext.isNetworkConnected()){
						Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
					}else{
						registerAsyncTask = new RegisterAsyncTask();
						registerAsyncTask.execute(params);
					}
				}
			}
		});
		
		// Must follow setOnClickListener, because registering a click listener makes a View
		// clickable again; this restores the disabled state that matches the unchecked box.
		imageView1_main_person_register_commit.setClickable(false);
		imageView1_main_person_register_commit.setBackgroundResource(R.drawable.login_commit_click_grey);
	}
	/**
	 * Seconds left in the countdown; put back to 60 when the countdown ends.
	 */
	int currentTime = 60;
	boolean timerRunning = false;
	private Runnable timerUpdateTask = new Runnable() {
		
		@Override
		public void run() {
			// Each step re-posts itself after 1000 ms and decrements first, so starting from 60
			// the label shows 59 down to 1; on the step that finds 1, the button is re-enabled and
			// the count resets.
			if(currentTime > 1){
				timerUpdateHandler.postDelayed(timerUpdateTask, 1000);
				currentTime--;
				textView_main_person_register_digtal.setClickable(false);
				textView_main_person_register_digtal.setTextSize(12);
				textView_main_person_register_digtal.setText(currentTime+"秒后重新获取");
			}else{
				timerRunning = false;
				textView_main_person_register_digtal.setClickable(true);
				textView_main_person_register_digtal.setTextSize(12);
				textView_main_person_register_digtal.setText("获取验证码");
				currentTime = 60;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Drops any pending countdown step so the runnable does not update views after the
		// activity is destroyed.
		timerUpdateHandler.removeCallbacks(timerUpdateTask);
		super.onDestroy();
	}
	
	private class RegisterAsyncTask extends AsyncTask<Object,Integer,Integer> {

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background work starts; it is cancelable so the
			// user can abandon the request.
			dialog = ProgressDialog.show(context, "注册中...", "正在注册请稍候！");
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task unless it has already finished;
					// cancel(true) also allows interrupting the running thread.
					if(registerAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
						RegisterAsyncTask.this.cancel(true);
					}
				}
			});
		}
		@Override
		protected Integer doInBackground(Object... params) {
			// Cancellation is checked only once, before the network call starts.
			if(this.isCancelled()){
				return null;
			}else{
				return registerNet((JSONArray)params[0]);
			}
		}
		@Override
		protected void onPostExecute(Integer result) {
			// Results are handled only when the task was not cancelled; the dialog is dismissed
			// before any toast or navigation.
			if(!this.isCancelled()){
				dialog.dismiss();
				switch(result){
				case SUCCESS:
					Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
					//插入数据
					accountExecute.insertPartUser(account);
					
					// Login flag and user id are set from the freshly filled account before
					// MainActivity is started with type 0.
					appContext.setLogin(true);
					appContext.setUserId(account.getAid());
					Intent i = new Intent(context,MainActivity.class);
					i.putExtra("type", 0);
					startActivity(i);
					finish();
					break;
				case EXIST://失败
					Toast.makeText(context, "注册失败！", Toast.LENGTH_SHORT).show();
					break;
				case REGISTERERROR:
					Toast.makeText(context, "该用户已存在！", Toast.LENGTH_SHORT).show();
					break;
				case ERROR:
					Toast.makeText(context, "验证码错误或不可用！", Toast.LENGTH_SHORT).show();
					break;
				case NETERROR:
					Toast.makeText(context, "服务器异常！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}
	
	/**
	 * Runs on the AsyncTask background thread, so it performs a blocking POST and writes into the
	 * shared account field without touching views.
	 */
	public Integer registerNet(JSONArray params)
	{
		Integer integer;
		SyncHttp syncHttp = new SyncHttp(context);
		try {
			String retStr = syncHttp.httpPostData(appContext.registerUrl, StringToJson.getJSONString(params));
			JSONObject jsonObject = new JSONObject(retStr);
			int retCode = jsonObject.getInt("sts");
			// On sts 0 the first element of the biz array supplies nine account fields; if any key
			// is missing, getString throws and the result becomes NETERROR.
			if(retCode == 0){
				JSONArray list = jsonObject.getJSONArray("biz");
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
				integer = SUCCESS;
			}else{
				// sts 1 maps to EXIST, 2 to REGISTERERROR and 3 to ERROR, while any other value
				// such as 5 falls through to NETERROR.
				if(retCode == 1){
					integer = EXIST;
				}else{
					if(retCode == 2){
						integer = REGISTERERROR;
					}else{
						if(retCode == 3){
							integer = ERROR;
						}else{
							integer = NETERROR;
						}
					}
				}
			}
		} catch (Exception e) {
			integer = NETERROR;
		}
		return integer;
	}
}
