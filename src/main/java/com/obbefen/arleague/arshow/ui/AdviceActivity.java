/*
 * Feedback form that sends the user's message and contact details to the feedback URL. The commit
 * listener reads both fields, checks that neither is empty and calls initjsondata. initjsondata
 * wraps them in a one-element JSON array and, if the network is up, runs FeedbackAsyncTask. The
 * task calls feedbackNet off the main thread and turns the server's "sts" into SUCCESS, NOTEXIST
 * or NETERROR. onPostExecute clears both fields and shows a toast. onDestroy cancels the task.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.internet.SyncHttp;
import com.obbefen.arleague.arshow.ui.activity.BaseActivity;
import com.obbefen.arleague.arshow.utils.StringToJson;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.view.CustomDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdviceActivity extends BaseActivity { 

	ImageButton imageView_adviceactivity_back, imageView1_adviceactivity_commit;
	TextView tv_title;
	EditText advice_edittext, et_contact;
	private String message, contact, clientInfo;
	private int contactsID;
	String userId;
	/**
	 * Result codes that feedbackNet returns and onPostExecute switches on.
	 */
	private final int SUCCESS = 0;
	private final int NOTEXIST = 1;
	private final int NETERROR = 2;
	MyApplication appContext;
	Context context;
	FeedbackAsyncTask feedbackAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_advice);
		this.initView();
		this.initparamsdata();
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("意见反馈");
		imageView_adviceactivity_back = (ImageButton) findViewById(R.id.ib_back);
		advice_edittext = (EditText) findViewById(R.id.advice_edittext);
		imageView1_adviceactivity_commit = (ImageButton) findViewById(R.id.imageView1_adviceactivity_commit);
		et_contact = (EditText) findViewById(R.id.et_contact);
		imageView_adviceactivity_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdviceActivity.this.finish();
			}
		});
	}

	private void initparamsdata() {
		context = this;
		appContext = (MyApplication) getApplication();
		imageView1_adviceactivity_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The values are stored in fields at click time because initjsondata reads those
				// fields rather than taking arguments.
				message = advice_edittext.getText().toString().trim();
				contact = et_contact.getText().toString().trim();
				clientInfo = appContext.getUserAgent();
				// Both inputs are trimmed first, so a contact of only spaces counts as empty and
				// brings up the prompt dialog.
				if (!StringUtil.isEmpty(message) && !TextUtils.isEmpty(contact)) {
					initjsondata();
				} else {
					CustomDialog.Builder custombuilder = new CustomDialog.Builder(context);
					custombuilder.setTitle("提示");
					custombuilder.setMessage("请输入内容和联系方式再提交");
					custombuilder.setPositiveButton("确定", null);
					custombuilder.setNegativeButton("取消", null);
					custombuilder.create().show();
				}
			}
		});
	}
	
	/**
	 * Any exception here is caught and dropped, so the user then sees neither a request nor a
	 * message.
	 */
	protected void initjsondata() { 
		try {
			JSONObject json = new JSONObject();
			json.put("aid", 1);
			json.put("message", message); 
			json.put("contacts", contact);
			json.put("clientInfo", clientInfo);
			JSONArray params = new JSONArray();
			params.put(json);
			if (appContext.isNetworkConnected()) {
				feedbackAsyncTask = new FeedbackAsyncTask();
				feedbackAsyncTask.execute(params);
			} else {
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "当前没有网络,请检查您的网络", 0).show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Blocking POST run from doInBackground, off the main thread. Example: "sts" 0 gives SUCCESS,
	 * 1 gives NOTEXIST, and 5 gives NETERROR; a reply that is not JSON or has no "sts" also gives
	 * NETERROR through the catch.
	 */
	public Integer feedbackNet(JSONArray jsonArray) {
		Integer integer = 2;
		try {
			SyncHttp syncHttp = new SyncHttp(context);
			String retStr = syncHttp.httpPostData(appContext.feedBackUrl, StringToJson.getJSONString(jsonArray));
			System.out.println("retStr:"+retStr);
			int retCode = new JSONObject(retStr).getInt("sts");
			System.out.println("retCode:"+retCode);
			 if (retCode == 0) {
				integer = SUCCESS;
			} else if (retCode == 1) {
				integer = NOTEXIST;
			} else {
				integer = NETERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
			integer = NETERROR;
		}
		return integer;
	}

	class FeedbackAsyncTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// A task cancelled before it starts its work returns null without touching the
			// network.
			return isCancelled() ? null : feedbackNet((JSONArray) params[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (isCancelled()) {
				return;
			}
			// Every outcome clears both input fields. NOTEXIST and NETERROR show the same failure
			// toast.
			switch (result) {
			case SUCCESS:
				et_contact.setText("");
				advice_edittext.setText("");
				Toast.makeText(context, "反馈成功，感谢您的支持", 1000).show();
				
				break;
			case NOTEXIST:
				et_contact.setText("");
				advice_edittext.setText("");
				Toast.makeText(context, "反馈失败", 1000).show();
				break;
			case NETERROR:
				et_contact.setText("");
				advice_edittext.setText("");
				Toast.makeText(context, "反馈失败", 1000).show();
				break;
			default:
				break;
			}
		}
	}  

	@Override
	protected void onDestroy() {
		if (feedbackAsyncTask != null) {
			// cancel(true) can interrupt the background thread. A cancelled AsyncTask does not
			// call onPostExecute, so the views are not touched after destroy.
			feedbackAsyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	}
}
