/*
 * Lets the user invite others by tapping one of four rows, each routed through this activity's
 * onClick switch to a share action: a WeChat text share, a Sina Weibo share, a QQ share, or the
 * SMS composer. Each ShareSDK method builds a fresh ShareParams with the same invitation text,
 * looks up the target Platform by name, attaches a listener and calls share. ShareSDK is
 * initialised at the end of onCreate. The share methods depend on it, and taps can only arrive
 * after onCreate has returned.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbefen.arleague.arshow.R;

import java.util.HashMap;

/**
 * The activity is its own click listener, so the four rows registered in initview all land in
 * onClick below.
 */
public class InviteFriendActivity extends BaseActivity implements
		View.OnClickListener {
    ImageButton invite_back;//返回按钮
	RelativeLayout invite_relativeLayout1,invite_relativeLayout2,invite_relativeLayout3,invite_relativeLayout4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invitefriend);
		initview();
		ShareSDK.initSDK(this);
	}
	private void initview()
	{
		invite_back=(ImageButton)findViewById(R.id.invite_back);
		// The back button only finishes this activity, returning to whatever activity started it.
		invite_back.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
                 finish();
			}
		});
		invite_relativeLayout1=(RelativeLayout)findViewById(R.id.invite_relativeLayout1);
		invite_relativeLayout2=(RelativeLayout)findViewById(R.id.invite_relativeLayout2);
		invite_relativeLayout3=(RelativeLayout)findViewById(R.id.invite_relativeLayout3);
		invite_relativeLayout4=(RelativeLayout)findViewById(R.id.invite_relativeLayout4);
		
		invite_relativeLayout1.setOnClickListener(this);
		
		invite_relativeLayout2.setOnClickListener(this);
		
		invite_relativeLayout3.setOnClickListener(this);
		
		invite_relativeLayout4.setOnClickListener(this);
		
	}
	//微信分享
	public void showShareWeiXin() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText("快来分享《秀宝盒子》中的AR奇幻世界吧！在各大安卓市场均有下载哦！");
		sp.setShareType(Platform.SHARE_TEXT);
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		// All three callbacks have empty bodies, so success, error and cancel leave this screen
		// unchanged; the same holds for the other share methods.
		weixin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
		weixin.share(sp);
	}

	// 微信朋友圈分享
	public void showShareWeiXincomment() {
		// Same invitation text as the WeChat share plus a title, sent to the platform ShareSDK
		// registers under the name WechatMoments.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("秀宝盒子");
		sp.setText("快来分享《秀宝盒子》中的AR奇幻世界吧！在各大安卓市场均有下载哦！");
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setShareType(2);
		Platform weixincomment = ShareSDK.getPlatform("WechatMoments");
		weixincomment.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
		weixincomment.share(sp);
	}

	// 新浪微博分享
	public void showShareSinaweibo() {
		// Weibo gets only the text: no title and no share type are set here.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText("快来分享《秀宝盒子》中的AR奇幻世界吧！在各大安卓市场均有下载哦！");
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
		weibo.share(sp);
	}

	// QQ分享
	public void showShareQQ() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("秀宝盒子");
		sp.setText("快来分享《秀宝盒子》中的AR奇幻世界吧！在各大安卓市场均有下载哦！");
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
		qq.share(sp);
	}

	// sendSMS
	public void sendSMS() {
		// An smsto: URI with no number opens an SMS composer with an empty recipient, and the
		// sms_body extra pre-fills the message. If no app handles ACTION_SENDTO, startActivity
		// throws ActivityNotFoundException.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		// 短信内容
		intent.putExtra("sms_body", "快来分享《秀宝盒子》中的AR奇幻世界吧！在各大安卓市场均有下载哦！");
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Only the four rows are registered with this listener, so the default branch does
		// nothing.
		switch (v.getId())
		{
		
			case R.id.invite_relativeLayout1:
				showShareWeiXin();
				break;
			case R.id.invite_relativeLayout2:
				showShareSinaweibo();
				break;
				
			case R.id.invite_relativeLayout3:
				showShareQQ();
				break;
			case R.id.invite_relativeLayout4:
				sendSMS();
				break;
		
		
			default:
				break;
		}
	
	}
	

}
