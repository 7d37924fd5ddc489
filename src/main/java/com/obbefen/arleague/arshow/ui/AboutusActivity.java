/*
 * About screen that shows the app version and fetches company details from the business
 * cooperation URL with an asynchronous xUtils GET. A reply with "sts" 0 is parsed with Gson. The
 * first company entry is handed to CompanyHandler, which stores it in companyDetailInfo and shows
 * the contact email, and the raw reply is cached. Rows for inviting friends, the website, the
 * phone number and email read companyDetailInfo, so onClick ignores them until that field is set.
 * A reply that is not valid JSON leads to a no-network toast.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.beans.CompanyInfo;
import com.obbefen.arleague.arshow.utils.CacheUtils;
import com.obbefen.arleague.arshow.utils.StringToJson;
import com.obbefen.arleague.arshow.view.CustomDialog;

import java.util.ArrayList;

import me.miribex.context.MiribexContextUtils;
import me.miribex.log.MiribexLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutusActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout aboutus_relativeLayout1;
	RelativeLayout aboutus_relativeLayout2;
	RelativeLayout aboutus_relativeLayout4;
	RelativeLayout aboutus_relativeLayout5;
	RelativeLayout rl_companyPhone;
	TextView tv_title;
	TextView tv_contact;
	TextView aboutus_textview_version;
	ImageButton aboutusactivity_back;
	/**
	 * Written only by CompanyHandler on message -1. It stays null until a load succeeds with at
	 * least one company entry.
	 */
	private CompanyInfo.CompanyDetailInfo companyDetailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_aboutus);
		this.initView();
		this.initData();
	}

	private void initData() {

		aboutus_textview_version.setText("当前版本号：v"+ MiribexContextUtils.getVersions(this).get(0));
		this.tv_title.setText("关于我们");
		final MyApplication app = (MyApplication) this.getApplication();
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		try {
			// If building padata throws, the error is logged and the request still goes out
			// without that parameter.
			params.addQueryStringParameter("padata", StringToJson.getJSONString(null));
		} catch (Exception e) {
			e.printStackTrace();
			MiribexLogUtils.e(getClass(), e.getMessage());
		}
		http.send(HttpRequest.HttpMethod.GET, app.businessCooperationUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String arg1) {
				// Failure is only logged. companyDetailInfo then stays null and the gated rows do
				// nothing.
				MiribexLogUtils.e(getClass(), arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// An "sts" other than 0 ends here without caching, a message or any user
					// feedback.
					int retCode = new JSONObject(responseInfo.result).getInt("sts");
					if (retCode == 0) {// 成功
						// The reply is cached only when it held at least one company entry.
						if(loadCompanyData(responseInfo.result)){
							// 将数据缓存起来
							CacheUtils.setCache(app.businessCooperationUrl, responseInfo.result, AboutusActivity.this);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 404 is the what code that CompanyHandler turns into the no-network toast.
					new CompanyHandler().obtainMessage(404).sendToTarget();
				}
			}

			/**
			 *
			 * @param result 返回json的字符串
			 * @return 返回是否有数据
			 */
			private boolean loadCompanyData(String result) {
				// Parses the whole reply into CompanyInfo and looks only at biz. If biz is null or
				// empty it returns false, and then nothing is cached or sent. Otherwise only the
				// first entry is used. For example, a biz of three entries sends entry 0 and
				// returns true.
				boolean b = false;
				Gson g = new Gson();
				CompanyInfo ci = g.fromJson(result,CompanyInfo.class);
				ArrayList<CompanyInfo.CompanyDetailInfo> biz = ci.biz;
				if (biz != null && biz.size() != 0) {
					new CompanyHandler().obtainMessage(-1,biz.get(0)).sendToTarget();
					b = true;
				}
				return b;
			}
		});
	}

	private void initView() {
		aboutus_relativeLayout1 = (RelativeLayout) findViewById(R.id.aboutus_relativeLayout1);
		aboutus_relativeLayout2 = (RelativeLayout) findViewById(R.id.aboutus_relativeLayout2);
		aboutus_relativeLayout4 = (RelativeLayout) findViewById(R.id.aboutus_relativeLayout4);
		aboutus_relativeLayout5 = (RelativeLayout) findViewById(R.id.aboutus_relativeLayout5);
		rl_companyPhone = (RelativeLayout) findViewById(R.id.rl_companyPhone);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		aboutus_textview_version =  (TextView) findViewById(R.id.aboutus_textview_version);
		rl_companyPhone.setOnClickListener(this);
		aboutus_relativeLayout1.setOnClickListener(this);
		aboutus_relativeLayout2.setOnClickListener(this);
		aboutus_relativeLayout4.setOnClickListener(this);
		aboutus_relativeLayout5.setOnClickListener(this);
		// The back button has its own listener, so it works even before company data has loaded.
		aboutusactivity_back = (ImageButton) findViewById(R.id.ib_back);
		aboutusactivity_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutusActivity.this.finish();
			}
		});
		aboutus_relativeLayout1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every row is inert until company data has arrived, the invite row included, though it
		// does not use that data.
		if(companyDetailInfo == null)
			return;
		switch (v.getId()) {
		case R.id.aboutus_relativeLayout1: {
			Intent inviteintent = new Intent(this, InviteFriendActivity.class);
			this.startActivity(inviteintent);
			break;
		}
		case R.id.aboutus_relativeLayout2: {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// The scheme is prefixed only when companyWebsite has none.
			String website = companyDetailInfo.companyWebsite;
			Uri content_url = Uri.parse(website.startsWith("http://") || website.startsWith("https://") ? website : "http://" + website);
			intent.setData(content_url);
			startActivity(intent);
			break;
		}
		case R.id.rl_companyPhone: {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
			customBuilder.setTitle(R.string.dialog_hint).setMessage("拨打公司电话："+ companyDetailInfo.cellphone).setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL places the call directly instead of opening the dialer. It runs
					// only when the user confirms; the cancel button has no listener and just
					// closes the dialog.
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + companyDetailInfo.cellphone)));
				}
			}).setNegativeButton(R.string.dialog_cancel, null).show();
			break;
		}
		case R.id.aboutus_relativeLayout4: {
			// Addresses the mail to the company email and adds a fixed CC, an empty subject and a
			// fixed share text. The chooser lets the user pick which mail app handles it.
			Uri uri = Uri.parse("mailto:" + companyDetailInfo.email);
			String[] email = { "support@mail.example" };
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
			intent.putExtra(Intent.EXTRA_SUBJECT, ""); // 主题
			intent.putExtra(Intent.EXTRA_TEXT, "快来分享《秀宝盒子》中的AR奇幻世界吧！在各大安卓市场均有下载哦！应用宝下载地址：http://android.myapp.com/myapp/detail.htm?apkName=com.obbefen.arleague.arshow");
			startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Each use creates a new Handler bound to the looper of the thread that creates it. Messages
	 * are handled there and update the field and views; what codes other than -1 and 404 are
	 * ignored.
	 */
	private class CompanyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case -1:{
					// Setting this field enables the rows gated in onClick.
					companyDetailInfo = (CompanyInfo.CompanyDetailInfo) msg.obj;
					tv_contact.setText("客服邮箱：" + companyDetailInfo.email);
					break;
				}
				case 404:{
					MiribexContextUtils.showToast(AboutusActivity.this,R.string.no_network);
					break;
				}
			}
		}
	}
}
