/*
 * Reports the outcome of third-party shares to the user with toasts. onCreate registers the WeChat
 * share receiver `share` for WXEntryActivity.SHARE_ACTION, and onDestroy unregisters it, so the
 * two must stay paired. Weibo client responses arrive through onNewIntent and come back as
 * onResponse. Results of QQ and Weibo SSO activities arrive through onActivityResult, routed by
 * the static ShareLikeEngine.shareType. The QQ callbacks onComplete, onError and onCancel only
 * show toasts.
 */
package com.obbefen.arleague.arshow.ui.activity.share;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.engine.community.ShareLikeEngine;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.share.ShareEnumType;
import com.obbefen.arleague.arshow.utils.share.ShareInstanceAPI;
import com.obbefen.arleague.arshow.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 描述：集合了第三方分享的Activity
 */
public class ShareBaseActivity extends BaseFragmentActivity implements IWeiboHandler.Response, IUiListener {
    /**
     * 构造方法
     */
    public ShareBaseActivity() {
        super(-1);
    }


    /**
     * Empty overrides of the base class's setup hooks: this activity builds no views, listeners or
     * data of its own.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //在activity中接收第三方的回调
        registerShareReceiver();
        // Shown on every creation, including recreation after a configuration change.
        ArshowContextUtil.toast("ShareBaseActivity的onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is then handed to the Weibo API with this activity as the Response handler,
        // which is how onResponse gets called.
        ArshowContextUtil.toast("ShareBaseActivity的onNewIntent");
        //接收微客户端博请求的数据（只有是从微博过来的时候，才可以接收）
        ShareInstanceAPI.getWeiBoAPIInstance(this).handleWeiboResponse(intent, this);

    }


    @Override
    public void onResponse(BaseResponse baseResp) {
        //onResponse()是在新浪微博中的回调
        if (baseResp != null) {
            // errCode 0, 1 and 2 map to success, cancel and failure, and failure also shows
            // errMsg; any other code, or a null response, shows nothing.
            switch (baseResp.errCode) {
                case 0:
                    Toast.makeText(ArshowApp.app, "微博分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(ArshowApp.app, "微博分享取消", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(ArshowApp.app,
                            "微博分享失败+++=" + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareType is a static field on ShareLikeEngine, so it alone decides the route for every
        // request code; when it is neither QQShare nor WeiboShare the result is ignored.
        if (ShareLikeEngine.shareType == ShareEnumType.QQShare) {
            //此方法下的onComplete()，onErorr()，onCancel()都是对qq分享的回调，qq分享时实现new IUiListener()的即可
            ShareInstanceAPI.getTencentAPIInstance(this);
            // Passes the result to the Tencent SDK with a null listener, after a
            // getTencentAPIInstance call whose return value is not kept.
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        } else if (ShareLikeEngine.shareType == ShareEnumType.WeiboShare) {
            ArshowContextUtil.toast("此时是微博状态");

            //微博关于分享回调的设置
            ShareInstanceAPI.getWeiBoSSOAPIInstance(this).authorizeCallBack(requestCode,
                    resultCode, data);
        }

    }

    
    private void registerShareReceiver(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(WXEntryActivity.SHARE_ACTION);
        // The receiver field is initialised when the object is constructed, so it is already set
        // when onCreate calls this.
        registerReceiver(share,intentFilter);
    }
    //微信分享收到广播返回的结果
    private ShareLikeEngine.WXShare share=new ShareLikeEngine.WXShare();
    

    /*****************************************以下是qq分享的回调********************************************/
    @Override
    public void onCancel() {
        //qq分享的取消
        ArshowContextUtil.toast("qq分享关闭");

    }

    @Override
    public void onComplete(Object response) {
        //qq分享的成功
        ArshowContextUtil.toast("qq分享成功");

    }

    @Override
    public void onError(UiError uiError) {
        //qq分享的错误
        ArshowContextUtil.toast("qq分享错误");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Undoes the registration made in onCreate; the same receiver object is passed both times.
       unregisterReceiver(share);
    }
}
