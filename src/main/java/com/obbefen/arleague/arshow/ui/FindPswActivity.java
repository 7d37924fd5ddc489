/*
 * Drives a password-reset screen. A verification-code request runs on the shared ThreadPool and
 * reports back through mHandler. The reset submission runs in FindPswAsyncTask, which calls
 * registerNet off the main thread and shows the outcome in onPostExecute. Both requests wrap one
 * JSON object in a JSONArray, serialize it with StringToJson and POST it through SyncHttp to a URL
 * held by MyApplication. A successful code request starts a 60-second countdown on
 * timerUpdateHandler, and the code button stays unclickable until it ends; currentTime and
 * timerRunning are read and changed only by main-thread code.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.internet.SyncHttp;
import com.obbefen.arleague.arshow.ui.activity.BaseActivity;
import com.obbefen.arleague.arshow.utils.StringToJson;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.utils.ThreadPool;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindPswActivity extends BaseActivity {

	/**
	 * Integer reply codes from the server. registerNet maps SUCCESS to 0 and NETERROR to 1, while
	 * mHandler gives each of the three its own toast.
	 */
	final private int SUCCESS = 0;
	final private int EXIST = 1;
	final private int NETERROR = 2;
	// 获取找回密码页面显示组件对象
	EditText editText1_main_person_forgetpsw_mobilephone;// 手机号码输入框
	EditText editText2_main_person_forgetpsw_yanzhengma;// 验证码输入框
	EditText password_main_person_forgetpsw;// 密码输入框
	EditText password_main_person_forgetpsw_again;// 确认密码输入框
	ImageButton main_person_forgetpsw_commit;// 提交按钮
	ImageView imageView_main_person_forgetpsw_back;// 返回图片

	TextView textView_main_person_forgetpsw_digtal;// 获取验证码
	/**
	 * Captured at construction so the anonymous Runnables can pass the activity to SyncHttp and
	 * Toast, where plain this would be the Runnable.
	 */
	Context context = this;
	ProgressDialog dialog;
	FindPswAsyncTask findPswAsyncTask;
	MyApplication appContext;

	// 计时器相关
	int currentTime = 60;
	/**
	 * Stops a second success from starting another self-posting chain while one is running; two
	 * chains would make the count drop twice per second.
	 */
	boolean timerRunning = false;
	Handler timerUpdateHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_person_forgetpsw);
		appContext = (MyApplication) getApplication();
		// Created on the main thread, so the countdown Runnable it posts may update views.
		timerUpdateHandler = new Handler();
		init();
	}

	private void init() {
		// 1获取控件对象
		editText1_main_person_forgetpsw_mobilephone = (EditText) findViewById(R.id.editText1_main_person_forgetpsw_mobilephone);
		editText2_main_person_forgetpsw_yanzhengma = (EditText) findViewById(R.id.editText2_main_person_forgetpsw_yanzhengma);
		password_main_person_forgetpsw = (EditText) findViewById(R.id.password_main_person_forgetpsw);
		password_main_person_forgetpsw_again = (EditText) findViewById(R.id.password_main_person_forgetpsw_again);
		imageView_main_person_forgetpsw_back = (ImageView) findViewById(R.id.imageView_main_person_forgetpsw_back);
		textView_main_person_forgetpsw_digtal = (TextView) findViewById(R.id.textView_main_person_forgetpsw_digtal);

		// 获取短信验证码
		textView_main_person_forgetpsw_digtal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline the click does nothing and shows no message.
				if (appContext.isNetworkConnected()) {
					ThreadPool.getInstance().submit(new Runnable() {
						@Override
						public void run() {
							// The field is read inside the pooled task, so the number sent is
							// whatever the field holds when the task starts.
							String username = editText1_main_person_forgetpsw_mobilephone
									.getText().toString().trim();
							// trim() never returns null, so the empty-string test is what rejects
							// a blank field; a blank field and a malformed number each get their
							// own toast.
							if (username != null && !"".equals(username)) {
								if (StringUtil.isPhone(username)) {
									JSONObject json = new JSONObject();
									try {
										json.put("username", username);
										json.put("type", "0");
									} catch (Exception e) {
										e.printStackTrace();
									}
									JSONArray params = new JSONArray();
									params.put(json);
									SyncHttp syncHttp = new SyncHttp(context);
									try {
										String response = syncHttp
												.httpPostData(
														appContext.codeUrl,
														StringToJson
																.getJSONString(params));
										JSONObject jsonObject = new JSONObject(
												response);
										// The reply code reaches mHandler in a Bundle with what =
										// 1, the only case handleMessage acts on. Any network or
										// JSON exception is only printed, so the user sees no
										// feedback.
										int retCode = jsonObject
												.getInt("");
										Message msg = new Message();
										msg.what = 1;
										Bundle data = new Bundle();
										data.putInt("",
												retCode);
										msg.setData(data);
										mHandler.sendMessage(msg);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									// Toast必须在主线程中显示
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(FindPswActivity.this,
													"",
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(context,
												"", Toast.LENGTH_SHORT)
												.show();
									}
								});
							}
						}
					});
				}
			}
		});

		// 2提交按钮
		main_person_forgetpsw_commit = (ImageButton) findViewById(R.id.main_person_forgetpsw_commit);
		// Checks run in order: phone format, then password length 6 to 20, then a match with the
		// confirmation. The first failure clears its field, and a request is built only when all
		// three pass. For example, a 5-character password clears the password field even if the
		// confirmation matches it.
		main_person_forgetpsw_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获得手机号码
				String username = editText1_main_person_forgetpsw_mobilephone
						.getText().toString();
				// 获得验证码
				String digital = editText2_main_person_forgetpsw_yanzhengma
						.getText().toString();
				String password = password_main_person_forgetpsw.getText()
						.toString();
				String confirmPassword = password_main_person_forgetpsw_again
						.getText().toString();
				// 判断手机号码是否合法
				if (!StringUtil.isPhone(username)) {
					Toast.makeText(FindPswActivity.this,
							"", Toast.LENGTH_SHORT).show();
					editText1_main_person_forgetpsw_mobilephone.setText("");
					return;
				}
				// The phone text is not trimmed here, unlike in the code request, so surrounding
				// spaces reach isPhone as typed.
				if (password.length() < 6 || password.length() > 20 || StringUtil.isEmpty(password)) {
					Toast.makeText(FindPswActivity.this,
							"",
							Toast.LENGTH_SHORT).show();
					password_main_person_forgetpsw.setText("");
				}// 判断两次输入的密码是否一致
				else if (!confirmPassword.equals(password)) {
					Toast.makeText(FindPswActivity.this,
							"", Toast.LENGTH_SHORT).show();
					password_main_person_forgetpsw_again.setText("");
				} else {
					// 将数据放入json对象
					JSONObject json = new JSONObject();
					try {
						json.put("username", username);
						json.put("digital", digital);
						json.put("", password);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 将json对象放入json数组中
					JSONArray params = new JSONArray();
					params.put(json);
					Log.v("appContext.isNetworkConnected()", String.valueOf(appContext
							.isNetworkConnected()));
					// The connectivity check comes after the JSON is built, so an offline tap only
					// shows the toast.
					if (!appContext.isNetworkConnected()) {
						Toast.makeText(FindPswActivity.this,
								"当前没有网络", Toast.LENGTH_SHORT).show();
					} else {
						// A new task is made on each tap because an AsyncTask instance can execute
						// only once.
						findPswAsyncTask = new FindPswAsyncTask();
						findPswAsyncTask.execute(params);
					}
				}
			}
		});

		imageView_main_person_forgetpsw_back
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) { // 返回登陆界面
						Intent intent = new Intent(context, LoginActivity.class);
						startActivity(intent);
						finish();// 销毁该Activity
					}
				});
	}

	/*
	 * 提交重置密码请求
	 */
	public Integer registerNet(JSONArray params) {
		// Runs on the AsyncTask worker thread. result starts at 2, so any exception from the POST
		// or from parsing also yields 2. Server code 0 gives 0, code 2 (NETERROR) gives 1, and any
		// other code, including 1, gives 2.
		int result = 2;// 此处2表示，与服务器直接连接异常
		SyncHttp syncHttp = new SyncHttp(context);
		try {
			String retStr = syncHttp.httpPostData(appContext.findPswUrl,
					StringToJson.getJSONString(params));
			// 获得返回的json对象
			JSONObject jsonObject = new JSONObject(retStr);
			// 获得retCode
			int retCode = jsonObject.getInt("");

			if (SUCCESS == retCode) {
				result = 0;// 此处为重置成功
			} else if (NETERROR == retCode) {
				result = 1;
			} else {
				result = 2;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取短信验证码
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int retCode = msg.getData().getInt("");
				switch (retCode) {
				case SUCCESS:
					Toast.makeText(FindPswActivity.this,
							"验证码发送成功！", Toast.LENGTH_SHORT).show();
					if (!timerRunning) {
						timerRunning = true;
						timerUpdateHandler.post(timerUpdateTask);
					}
					break;
				case EXIST:
					Toast.makeText(FindPswActivity.this,
							"验证码发送失败！", Toast.LENGTH_SHORT).show();
					break;
				case NETERROR:
					Toast.makeText(FindPswActivity.this,
							"", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			}
		}

	};
	// 更新显示剩余时间，获取短信验证码
	Runnable timerUpdateTask = new Runnable() {

		@Override
		public void run() {
			// While more than one second remains, each run posts itself again one second later,
			// then decrements and shows the value. Starting from 60, the label shows 59, 58 down
			// to 1 over 59 ticks. The next run makes the button clickable again, clears the label
			// and resets currentTime to 60 for the next request.
			if (currentTime > 1) {
				timerUpdateHandler.postDelayed(timerUpdateTask, 1000);
				currentTime--;
				textView_main_person_forgetpsw_digtal.setClickable(false);
				textView_main_person_forgetpsw_digtal.setTextSize(12);
				textView_main_person_forgetpsw_digtal.setText(currentTime + "");
			} else {
				timerRunning = false;
				textView_main_person_forgetpsw_digtal.setClickable(true);
				textView_main_person_forgetpsw_digtal.setTextSize(12);
				textView_main_person_forgetpsw_digtal.setText("");
				currentTime = 60;
			}
		}
	};

	// 异步任务
	private class FindPswAsyncTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(FindPswActivity.this, "", "");
			dialog.setCancelable(true);
			// Cancelling the dialog, for example with the back key, cancels a task that has not
			// finished. A cancelled task's result goes to onCancelled instead of onPostExecute, so
			// no result toast appears.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (getStatus() != AsyncTask.Status.FINISHED) {
						cancel(true);
					}
				}
			});
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// Checked once, before the request starts; a cancel that arrives during registerNet is
			// not seen here.
			if (isCancelled() == true) {
				return null;
			}
			return registerNet((JSONArray) params[0]);
		}
		// 0:密码重置成功
		@Override
		protected void onPostExecute(Integer result) {
			// Result 0 opens the login screen, sets result code 1 and finishes this activity.
			// Results 1 and 2 only show a toast and leave the form as filled in.
			if (isCancelled() == true) {
				return;
			}
			dialog.dismiss();
			switch (result) {
			case 0:
				Toast.makeText(FindPswActivity.this, "密码重置成功",
						Toast.LENGTH_SHORT).show();
				// 密码重置成功后登录
				startActivity(new Intent(FindPswActivity.this, LoginActivity.class));
				setResult(1, null);
				finish();
				break;
			case 1:
				Toast.makeText(FindPswActivity.this,
						"",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(FindPswActivity.this,
						"", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
