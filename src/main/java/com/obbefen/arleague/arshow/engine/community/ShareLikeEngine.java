/*
 * Drives the share panel and the like action for community posts. releaseShareData stores a post's
 * text, link, image and ids, then shows a bottom popup whose buttons call shareSdkShare for QQ,
 * WeChat, WeChat Moments or Weibo. Platform callbacks become Messages for ShareHandler, which
 * toasts the outcome and, depending on shareTag, requests the share count, opens the order page or
 * claims points. Server replies come back through successView, which dispatches on the bean type
 * to update the IShareLikeView or the cached account. getInstance hands out one shared instance
 * and rebinds the view, tag, gift and activity on later calls, while post ids and the gift sit in
 * static fields that the handler reads.
 */
package com.obbefen.arleague.arshow.engine.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.community.CommunityInfo;
import com.obbefen.arleague.arshow.beans.community.CommunityParameterInfo;
import com.obbefen.arleague.arshow.beans.dynamicstate.DynamicParamInfo;
import com.obbefen.arleague.arshow.beans.dynamicstate.ShareInfo;
import com.obbefen.arleague.arshow.beans.gift.GiftDetailInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.share.InviteFriendIntegralInfo;
import com.obbefen.arleague.arshow.beans.share.ShareParamInfo;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.leaveword.LeaveWordModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.order.OrderActivity;
import com.obbefen.arleague.arshow.ui.fragment.community.IShareLikeView;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.share.ShareEnumType;
import com.obbefen.arleague.arshow.utils.share.ShareInstanceAPI;
import com.obbefen.arleague.arshow.view.ArshowDialog;
import com.obbefen.arleague.arshow.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;

import org.xutils.ex.DbException;

/**
 * 说明:  微信，微博分享 使用单例ShareSDK；QQ使用单例Tencent;点赞操作
 * <p>
 */
public class ShareLikeEngine implements IUiListener, WeiboAuthListener, View.OnClickListener, IResultView<ArshowBeans> {
    /**
     * Set by each direct share method (checkoutAuth, shareToWeiXin, shareToQQ, shareToWeibo) just
     * before it starts, so it holds the platform of the latest such share.
     */
    public static ShareEnumType shareType = null;//分享到微博，微信，qq
    private IShareLikeView iShareLikeView;
    private String imageUrl;
    /**
     * Static so the static ShareHandler can read them; releaseShareData overwrites both on each
     * share, and the handler passes them to getShareCount after a success.
     */
    private static String feedID;
    private static String feedCreatorID;
    private WeiboMessage weiboMessage;
    /**
     * The instance returned by getInstance; it is held statically, so it stays across screens,
     * which is why the view and activity are rebound on every call.
     */
    private static ShareLikeEngine shareLikeEngine;
    /**
     * Built once in the constructor as a Handler bound to the looper of the thread that created
     * the engine; every ShareSDK callback is routed through it.
     */
    private ShareHandler handler;
    /**
     * Weak so the engine does not keep a finished activity alive; get() can return null once that
     * activity is collected.
     */
    private Reference<Activity> referenceAct;
    private Oauth2AccessToken mAccessToken;
    private IWXAPI wxApi;
    private WXMediaMessage msg;
    private CommunityInfo.Community community;
    /**
     * Receives this engine as its IResultView, so the like, share-count and points requests sent
     * through it report back to successView and errorView.
     */
    private final LeaveWordModel leaveWordModel;
    private String text;
    private String shareUrl;
    /**
     * Platform of the last successful ShareSDK share, stored by getShareCount and read by
     * operateShareResult for the analytics event.
     */
    private Platform platform;
    /**
     * The share panel; onClick always dismisses it, and the handler also dismisses it on a cancel
     * or on a tag-1 success.
     */
    private PopupWindow pw;
    int shareTo = 0;
    /**
     * ShareHandler reads this on a successful share; any other value only produces the success
     * toast.
     */
    private int shareTag;//1更新社区分享数，2分享后进入订单页，3分享获取积分
    /**
     * Static like the post ids; ShareHandler puts it into the OrderActivity intent when shareTag
     * is 2.
     */
    private static GiftDetailInfo.GiftDetail giftDetail;

    /**
     * Registers the Weibo app through ShareInstanceAPI when the shared instance is first built;
     * later getInstance calls do not repeat it.
     */
    private ShareLikeEngine(IShareLikeView iShareLikeView, Activity activity, int shareTag, GiftDetailInfo.GiftDetail giftDetail) {
        this.iShareLikeView = iShareLikeView;
        this.shareTag = shareTag;
        ShareLikeEngine.giftDetail = giftDetail;
        ShareInstanceAPI.getWeiBoAPIInstance(activity).registerApp();
        handler = new ShareHandler(this);
        referenceAct = new WeakReference<Activity>(activity);
        leaveWordModel = new LeaveWordModel(this);
    }

    /**
     * Double-checked creation under a lock on ShareInstanceAPI.class. A fresh instance takes all
     * four arguments, and an existing one gets all four reset through the setters. If another
     * thread created it while this one waited for the lock, only the view is updated, leaving that
     * thread's tag, gift and activity in place.
     */
    public static ShareLikeEngine getInstance(IShareLikeView iShareLikeView, Activity activity, int shareTag, GiftDetailInfo.GiftDetail giftDetail) {
        if (shareLikeEngine == null) {
            synchronized (ShareInstanceAPI.class) {
                if (shareLikeEngine == null) {
                    shareLikeEngine = new ShareLikeEngine(iShareLikeView, activity, shareTag, giftDetail);
                } else {
                    shareLikeEngine.setIShareLikeView(iShareLikeView);
                }
            }

        } else {
            shareLikeEngine.setIShareLikeView(iShareLikeView);
            shareLikeEngine.setShareTag(shareTag);
            shareLikeEngine.setObject(giftDetail);
            shareLikeEngine.setActivity(activity);
        }
        return shareLikeEngine;

    }

    private void setActivity(Activity activity) {
        referenceAct = new WeakReference<Activity>(activity);
    }

    private void setObject(GiftDetailInfo.GiftDetail giftDetail) {
        ShareLikeEngine.giftDetail = giftDetail;
    }

    private void setShareTag(int shareTag) {
        this.shareTag = shareTag;
    }

    public void setIShareLikeView(IShareLikeView iShareLikeView) {
        this.iShareLikeView = iShareLikeView;
    }



    /**
     * Entry point for sharing a post: the values stored here are what onClick later hands to
     * shareSdkShare, so they must be set before any panel button is pressed. The activity given to
     * getInstance must still be alive, because referenceAct.get() is used directly.
     */
    public void releaseShareData(String _imageUrl, String text, String shareUrl, String feedCreatorID, String feedID) {
        this.text = text;
        this.shareUrl = shareUrl;
        this.imageUrl = _imageUrl;
        ShareLikeEngine.feedCreatorID = feedCreatorID;
        ShareLikeEngine.feedID = feedID;
        showSharePopuWindow(referenceAct.get(),_imageUrl, shareUrl, text);
    }

    /**
     * The buttons read the fields set by releaseShareData rather than these parameters, so the
     * panel should be shown through that method.
     */
    public void showSharePopuWindow(Activity activity,String _imageUrl, String shareUrl, String text) {
        // Screen height is captured once and used by the touch interceptor to tell taps above the
        // panel from taps on it.
        final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final int wmHeight = wm.getDefaultDisplay().getHeight();

        View contentView = View.inflate(activity, R.layout.layout_share_popuwindowd_dialog, null);
        TextView tv_QQshape = (TextView) contentView.findViewById(R.id.tv_QQshape);
        TextView tv_weixinshape = (TextView) contentView.findViewById(R.id.tv_weixinshape);
        TextView tv_friendshape = (TextView) contentView.findViewById(R.id.tv_friendshape);
        TextView tv_weiboShape = (TextView) contentView.findViewById(R.id.tv_weiboShape);
        TextView tv_close = (TextView) contentView.findViewById(R.id.tv_close);
        final View ll_share_community = contentView.findViewById(R.id.ll_share_community);
        // Slides the panel content up from the bottom as it appears.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in_2);
        contentView.startAnimation(animation);
        // All five buttons go to this engine's onClick; the close button matches no case there and
        // only reaches the dismiss step.
        tv_QQshape.setOnClickListener(this);
        tv_weixinshape.setOnClickListener(this);
        tv_friendshape.setOnClickListener(this);
        tv_weiboShape.setOnClickListener(this);
        tv_close.setOnClickListener(this);

        // 创建一个PopuWidow对象
        pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set because PopupWindow needs one to react to the back key and
        // to outside touches.
        pw.setBackgroundDrawable(new BitmapDrawable());
        // Lets the soft keyboard show and resize the popup instead of covering it.
        pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置触摸外部时消失
        //设置点击外部可以消失
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is inspected. The panel sits at the bottom, so a touch whose
                // distance from the screen bottom exceeds the panel height lies above it. With a
                // 1920 px screen and a 600 px panel, y = 1000 gives 920 > 600 and dismisses, while
                // y = 1500 gives 420 and keeps the panel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.w("LOGCAT", "触摸的点:" + event.getY());
                        Log.w("LOGCAT", "屏幕的高度:" + wmHeight);
                        int height = ll_share_community.getHeight();
                        Log.w("LOGCAT", "NoScrollGridView的高度::" + height);
                        if (pw.isShowing() && (wmHeight - event.getY()) > height) {
                            pw.dismiss();
                        }
                        break;

                    default:
                        break;
                }
                // Returning false lets the touch continue into the popup so its buttons still
                // receive clicks.
                return false;
            }
        });
        // Avoids showing the same popup twice; the panel is anchored to the bottom of the
        // activity's content view.
        if (!pw.isShowing()) {
            pw.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content),
                    Gravity.BOTTOM, 0, 0);

        }
        // Counts one panel opening per call, whether or not a share follows.
        StatisticsModel.saveNumberEvent(StatisticsEventID.COMMUNITY_SHARE_ACTIVITY,activity);

    }

    /**
     * Shares through ShareSDK after checking that the target client app is installed; a missing
     * Weibo, WeChat or QQ client only shows a toast. bmp takes priority as image data. Otherwise
     * imageUrl is used as given when local is true, or passed through
     * PictureTailorUtils.formatImageUrl when it is remote. Outcomes are posted to handler as what
     * 1 (complete), 2 (cancel) or -1 (error).
     */
    public void shareSdkShare(Bitmap bmp, final String imageUrl, final String shareUrl, final String platformName, String text, boolean local) {
        // Each check pairs a package lookup with the platform name, so a missing QQ client does
        // not block a WeChat share.
        if (!isAppInstalled(referenceAct.get(), sinaPackageName) && SinaWeibo.NAME.equals(platformName)) {
            ArshowContextUtil.toast(referenceAct.get().getApplicationContext().getString(R.string.share_notsinaclient));
        } else if (!isAppInstalled(referenceAct.get(), wxPackageName) && (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName))) {
            ArshowContextUtil.toast(referenceAct.get().getApplicationContext().getString(R.string.share_notwxclient));
        } else if (!isAppInstalled(referenceAct.get(), qqPackageName) && QQ.NAME.equals(platformName)) {
            ArshowContextUtil.toast(referenceAct.get().getApplicationContext().getString(R.string.share_notqqclient));
        } else {
            Platform.ShareParams sp = new Platform.ShareParams();

            // The title is the app name followed by the installed version name.
            sp.setTitle("秀宝盒子v" + ArshowContextUtil.getVersionName(ArshowApp.app));
            String resultText = "快来分享你的快乐时光吧！去下载《秀宝盒子》：";
            // The Weibo default text leaves out the download link because formatSinaText appends
            // the share link itself; the other platforms carry it in the text.
            if (!SinaWeibo.NAME.equals(platformName)) {
                resultText = "快来分享你的快乐时光吧！去下载《秀宝盒子》：http://a.app.qq.com/o/simple.jsp?pkgname=com.obbefen.arleague.arshow";
            }
            String resultShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.obbefen.arleague.arshow";
            // Caller text and link replace the defaults only when they are non-empty.
            if (!TextUtils.isEmpty(text)) {
                resultText = text;
            }
            if (!TextUtils.isEmpty(shareUrl)) {
                resultShareUrl = shareUrl;
            }
            //分享文本长度按平台分别截断
            if (QQ.NAME.equals(platformName) && resultText.length() > 40) {
                // QQ text is capped at 40 characters including the ellipsis: a 50-character text
                // becomes its first 37 characters plus "...".
                resultText = resultText.substring(0, 40 - 3) + "...";
            }
            // WeChat text of 512 characters or more keeps its first 508 characters and gains
            // "...", giving 511.
            if ((Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) && resultText.length() >= 512) {
                resultText = resultText.substring(0, 512 - 4) + "...";
            }
            // Weibo gets the link inside the text, and formatSinaText trims the pair to at most
            // 130 characters.
            if (SinaWeibo.NAME.equals(platformName)) {
                resultText = formatSinaText(resultText, resultShareUrl);
                sp.setText(resultText);
            } else {
                sp.setText(resultText);
            }
            // WeChat shares a web page with the link as its URL, and QQ puts the link on the
            // title. Weibo sets neither and relies on the link in its text.
            if (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) {
                sp.setUrl(resultShareUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
            } else if (QQ.NAME.equals(platformName)) {
                sp.setTitleUrl(resultShareUrl); // 标题的超链接
            }
            if (bmp != null) {
                sp.setImageData(bmp);
            } else {
                if (local) {
                    sp.setImageUrl(imageUrl);
                } else {
                    String s = PictureTailorUtils.formatImageUrl(imageUrl);
                    sp.setImageUrl(s);

                }
            }
            final Platform platform = ShareSDK.getPlatform(platformName);
            // Weibo SSO is turned off, and any stored account and authorization cookies are
            // cleared, so an earlier Weibo login is not reused.
            if (SinaWeibo.NAME.equals(platformName)) {
                platform.SSOSetting(false);
                if (platform.isValid()) {
                    platform.removeAccount(true);
                    ShareSDK.removeCookieOnAuthorize(true);
                }
            }
            // The listener only builds Messages; toasts and view work happen in ShareHandler on
            // the handler's thread, not on the thread that calls back.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    Message message = new Message();
                    message.what = -1;
                    message.obj = t;
                    handler.sendMessage(message);
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> values) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = platform;
                    handler.sendMessage(message);
                    //友盟统计
                    HashMap<String, String> map = new HashMap<String, String>();
                    // On completion it also sends a Umeng analytics event keyed by the platform
                    // name.
                    map.put("名称", platformName);
                    MobclickAgent.onEvent(ArshowApp.app, "android_CommunityFragment_share", map);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            });
            platform.share(sp);
        }

    }

    /**
     * Joins text and link within 130 characters. When they are longer, the text is cut by the
     * excess plus 4 and "..." is added. For example, a 120-character text with a 30-character link
     * exceeds by 20, so the text keeps 96 characters and the result is 96 + 3 + 30 = 129. A
     * 100-character text with a 20-character link is simply concatenated to 120.
     */
    private String formatSinaText(String resultText, String resultShareUrl) {
        int resultTextLength = resultText.length();
        int resultShareUrlLength = resultShareUrl.length();
        if ((resultTextLength + resultShareUrlLength) > 130) {
            int i = (resultText.length() + resultShareUrl.length() - 130);
            int indextText = resultTextLength - (i + 4);
            resultText = resultText.substring(0, indextText);
            resultText = resultText + "...";
            resultText = resultText + resultShareUrl;
        } else {
            resultText = resultText + resultShareUrl;
        }
        return resultText;
    }

    /**
     * 获取积分
     *
     * @param type 戳分享按钮获取的积分
     */
    public void gettIntegral(int type) {
        // Sends a points claim for the logged-in account; the reply arrives as an
        // InviteFriendIntegralInfo handled by operateinviteFriendResult. It needs getAccount() to
        // be non-null.
        ShareParamInfo paramInfo = new ShareParamInfo();
        paramInfo.type = type;
        paramInfo.aid = ArshowApp.app.getAccount().aid;
        leaveWordModel.getIntegral(paramInfo);
    }

    /**
     * A two-button prompt: cancel starts the Weibo path through checkoutAuth, and confirm shares
     * to WeChat with flag 1. Each button dismisses the dialog after starting its share.
     */
    private void showDialog(final Context activity, final String text, final String shareUrl, final String imageUrl) {
        ArshowDialog.Builder dialog = new ArshowDialog.Builder(activity);
        dialog.setTitle("提示");
        dialog.setMessage("提示");
        dialog.setNegativeButton(R.string.serviceneed_dialog_cancel_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkoutAuth(text, imageUrl, shareUrl);
                dialog.dismiss();
            }
        })
                .setPositiveButton(R.string.serviceneed_dialog_verify_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareToWeiXin(activity, text, shareUrl, imageUrl, 1);
                        dialog.dismiss();
                    }
                }).show();
    }

    public void checkoutAuth(String text, String shareUrl, String imageUrl) {
        // Uses the saved Weibo token while it is still valid. Otherwise it starts SSO
        // authorization, and AuthDialogListener saves the new token so that a later call takes the
        // first branch.
        shareType = ShareEnumType.WeiboShare;
        mAccessToken = AccessTokenKeeper.readAccessToken(referenceAct.get().getApplicationContext());
        if (mAccessToken.isSessionValid()) {
            ArshowContextUtil.toast("已经授权了");
            shareToWeibo("秀宝盒子v" + ArshowContextUtil.getVersionName(ArshowApp.app), text, imageUrl, shareUrl);
        } else {
            ArshowContextUtil.toast("还没有授权");
            ShareInstanceAPI.getWeiBoSSOAPIInstance(referenceAct.get()).authorize(new AuthDialogListener());
        }
    }


    private void shareToWeiXin(Context activity, String text, String shareUrl, final String imageUrl, final int flag) {
        // A new WeChat API object is created and registered on each call. The web page message is
        // kept in msg, and its thumbnail is fetched on a new thread by ShareRunnable, which posts
        // the decoded bitmap to handler with flag as both message arguments.
        shareType = ShareEnumType.WXShare;
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        //网页地址
        webpage.webpageUrl = shareUrl;
        msg = new WXMediaMessage(webpage);
        msg.title = "秀宝盒子v" + ArshowContextUtil.getVersionName(ArshowApp.app);
        msg.description = text;

        //在子线程中加载分享图片
        new Thread(new ShareRunnable(imageUrl, ShareRunnable.WX, flag)).start();
    }

    @Override
    public void startView() {

    }

    /**
     * Dispatches server replies by bean type; any other bean type is ignored.
     */
    @Override
    public void successView(ArshowBeans bean) {
        if (bean instanceof ShareInfo)
            operateShareResult(bean);
        else if (bean instanceof CommunityInfo)
            operateLikeResult(bean);
        else if (bean instanceof InviteFriendIntegralInfo)
            operateinviteFriendResult(bean);
    }

    private void operateinviteFriendResult(ArshowBeans bean) {
        InviteFriendIntegralInfo inviteFriendIntegralInfo = (InviteFriendIntegralInfo) bean;
        try {
            // Status 0 adds the awarded points to the cached account and persists it: an eth5 of
            // 120 plus an eth0 of "20" stores 140. Statuses 1 and 2 only toast, and other statuses
            // do nothing. Only the database error is caught here.
            switch (inviteFriendIntegralInfo.sts) {
                case 0:
                    AccountInfo.Account account = ArshowApp.app.getAccount();
                    int eth5 = ArshowApp.app.getAccount().eth5;
                    account.eth5 = eth5 + Integer.parseInt(inviteFriendIntegralInfo.biz.get(0).eth0);
                    ArshowDbManager.dbManager.update(ArshowApp.app.getAccount());
                    ArshowContextUtil.toast("恭喜您成功分享，获得" + inviteFriendIntegralInfo.biz.get(0).eth0 + "积分");
                    break;
                case 1:
                    ArshowContextUtil.toast("分享成功");
                    break;
                case 2:
                    ArshowContextUtil.toast("分享或邀请好友失败");
                    break;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void operateLikeResult(ArshowBeans bean) {
        CommunityInfo communityInfo = (CommunityInfo) bean;
        // Status 0 shows the server's new like count. Status 2 shows the count from the community
        // passed to releaseLike and the already-liked hint, so releaseLike must run before this
        // reply arrives. Other statuses change nothing.
        if (communityInfo.sts == 0) {
            iShareLikeView.refreshLikeView(communityInfo.biz.get(0).likedCount);

        } else if (communityInfo.sts == 2) {
            iShareLikeView.refreshLikeView(community.likedCount);

            Toast.makeText(ArshowApp.app, R.string.hint_like_anymore, Toast.LENGTH_SHORT).show();
        }

    }

    private void operateShareResult(ArshowBeans bean) {
        ShareInfo shareInfo = (ShareInfo) bean;
        // Updates only while a view is attached; the analytics event reads platform, which
        // getShareCount stored before sending the request.
        if (shareInfo.sts == 0 && iShareLikeView != null) {
            iShareLikeView.refreshShareView(shareInfo.biz.get(0).forwardingCount);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", platform.getName());
            MobclickAgent.onEvent(referenceAct.get(), "android_community_share", map);

        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String throwable) {
        // Every error shows the no-network toast; the error text itself is not used.
        Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishView() {

    }


    /**
     * Shares a link card through the Tencent instance from ShareInstanceAPI, with this engine as
     * the IUiListener, so the outcome lands in onComplete, onError or onCancel below. Nothing is
     * sent once the activity has been collected.
     */
    private void shareToQQ(String text, String shareUrl, String imageUrl) {
        shareType = ShareEnumType.QQShare;
        Tencent mTencent = ShareInstanceAPI.getTencentAPIInstance(referenceAct.get());
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "秀宝盒子v" + ArshowContextUtil.getVersionName(ArshowApp.app));
        params.putString("summary", text);
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", "秀宝盒子");
        params.putInt("cflag", 1111);
        if (referenceAct.get() != null)
            mTencent.shareToQQ(referenceAct.get(), params, this);
    }

    private void shareToWeibo(String title, String text, String imageUrl, String shareUrl) {
        // Builds the Weibo web page object with a fresh GUID as its identify value. When an image
        // URL is present, a ShareRunnable fetches the thumbnail in the background; without one,
        // nothing more happens here.
        shareType = ShareEnumType.WeiboShare;
        weiboMessage = new WeiboMessage();
        webObject = new WebpageObject();
        webObject.identify = Utility.generateGUID();
        webObject.title = title;
        webObject.description = text;
        webObject.actionUrl = shareUrl;
        webObject.defaultText = "秀宝盒子";
        if (!TextUtils.isEmpty(imageUrl)) {
            ArshowContextUtil.toast("开启线程");
            new Thread(new ShareRunnable(imageUrl, ShareRunnable.WEIBO, 0)).start();

        }

    }

    /**
     * Filled by shareToWeibo and handed back unchanged by getWebpageObj.
     */
    private WebpageObject webObject;

    /**
     * Maps a ShareSDK platform name to its display label. An unmatched name gives "未知类型", while a
     * null or empty name throws a RuntimeException instead.
     */
    public static String getShareName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (Wechat.NAME.equals(name)) {
                return "微信";
            }
            if (WechatMoments.NAME.equals(name)) {
                return "朋友圈";

            }
            if (QQ.NAME.equals(name)) return "QQ";
            if (QZone.NAME.equals(name)) return "QQ空间";
            if (SinaWeibo.NAME.equals(name)) return "新浪微博";
            return "未知类型";
        } else {
            throw new RuntimeException("未知类型");
        }

    }

    private WebpageObject getWebpageObj(String title, String text, String imageUrl, String shareUrl) {
        return webObject;
    }

    private TextObject getTextObj(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * Downloads and decodes the image on the calling thread. If the URL cannot be opened, the
     * stream stays null and the decode yields no bitmap for the image object.
     */
    private ImageObject getImageObj(String imageUrl) {
        ImageObject imageObject = new ImageObject();
        InputStream inputStream = null;
        try {
            URL url = new URL(imageUrl);
            inputStream = url.openStream(); // 获取bitmap的代码
        } catch (Exception e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = initOptions();
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4, halving thumbnail memory and dropping alpha;
     * the purgeable flags let older Android versions reclaim the decoded pixels.
     */
    private BitmapFactory.Options initOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * 微博授权回调
     */
    public class AuthDialogListener implements WeiboAuthListener {
        @Override
        public void onCancel() {
            ArshowContextUtil.toast("回调关闭");
        }

        @Override
        public void onComplete(Bundle values) {
            // A valid token from the SSO result is saved through AccessTokenKeeper, which is where
            // checkoutAuth reads it. An invalid one shows a failure toast, with the returned code
            // appended when the bundle has one.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {

                AccessTokenKeeper.writeAccessToken(ArshowApp.app, mAccessToken);
                Toast.makeText(ArshowApp.app, "SSO授权成功", Toast.LENGTH_SHORT).show();
            } else {
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(ArshowApp.app, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ArshowContextUtil.toast("回调异常+++++++++++++++" + e.getMessage());
        }

    }

    @Override
    public void onCancel() {
        // These three callbacks receive the QQ share outcome from shareToQQ and only toast it;
        // they bypass ShareHandler and shareTag.
        ArshowContextUtil.toast("qq分享关闭");

    }


    @Override
    public void onComplete(Object response) {
        ArshowContextUtil.toast("qq分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        ArshowContextUtil.toast("qq分享错误");

    }

    private static class ShareHandler extends Handler {
        /**
         * A weak reference so queued messages do not keep the engine alive; once the engine is
         * collected, a message does nothing.
         */
        WeakReference<ShareLikeEngine> reference;

        public ShareHandler(ShareLikeEngine shareLikeEngine) {
            this.reference = new WeakReference<ShareLikeEngine>(shareLikeEngine);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareLikeEngine object = reference.get();
            if (object != null) {
                // what 1 is success, 2 is cancel and -1 is error, as posted by the ShareSDK
                // listener in shareSdkShare.
                switch (msg.what) {
                    case 1:
                        ArshowContextUtil.toast(ArshowApp.app.getString(R.string.share_success));
                        // Tag 1 requests the updated share count for the stored post and closes
                        // the panel.
                        if(object.shareTag==1) {
                            object.getShareCount(feedCreatorID, feedID, (Platform) msg.obj);
                            if (object.pw!=null)
                                object.pw.dismiss();
                        }
                        else if(object.shareTag==2) {
                            try {
                                // Tag 2 opens the order page with the static giftDetail, but only
                                // when an account row exists in the local database; otherwise
                                // nothing follows the toast.
                                if (ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class) != null) {
                                    Intent intent = new Intent(object.referenceAct.get(), OrderActivity.class);
                                    intent.putExtra(GiftDetailInfo.GiftDetail.class.getSimpleName(), giftDetail);
                                    object.referenceAct.get().startActivity(intent);

                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }else if(object.shareTag==3){
                            // Tag 3 claims the points for sharing, sending type 1.
                            object.gettIntegral(1);
                        }
                        break;

                    case 2:
                        Toast.makeText(ArshowApp.app, ArshowApp.app.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                        // A cancel also closes the panel, while an error only shows its toast.
                        if (object.pw!=null)
                            object.pw.dismiss();
                        break;
                    case -1:
                        Toast.makeText(ArshowApp.app, ArshowApp.app.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        }
    }

    public static class WXShare extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WXEntryActivity.SHARE_ACTION)) {
            }
        }
    }


    /**
     * 获取分享的数目
     *
     * @param feedCreatorID
     * @param feedID        社区分享对应的tag为1
     */
    private void getShareCount(String feedCreatorID, String feedID, Platform platform) {
        // Must be set before the request goes out, so that the reply handler has a platform name
        // to report.
        this.platform = platform;
        DynamicParamInfo paramInfo = new DynamicParamInfo();
        paramInfo.feedCreatorID = feedCreatorID;
        paramInfo.feedID = feedID;
        leaveWordModel.getShareCount(paramInfo);
    }

    /**
     * 点赞请求
     *
     * @param community
     */
    public void releaseLike(CommunityInfo.Community community) {
        // Kept so that an already-liked reply (status 2) can show this post's own count.
        // likedUserID stays unset when nobody is logged in.
        this.community = community;
        CommunityParameterInfo parameterInfo = new CommunityParameterInfo();
        parameterInfo.feedID = community.feedID;
        parameterInfo.feedUserID = community.feedCreatorID;
        if (ArshowApp.app.getAccount() != null)
            parameterInfo.likedUserID = ArshowApp.app.getAccount().aid;
        leaveWordModel.releaseLike(parameterInfo);
    }


    /**
     * Package names probed by isAppInstalled before each ShareSDK share.
     */
    public static final String qqPackageName = "com.tencent.mobileqq";
    public static final String wxPackageName = "com.tencent.mm";
    public static final String sinaPackageName = "com.sina.weibo";


    /**
     * An installed package is detected by getPackageInfo succeeding; NameNotFoundException is
     * logged and reported as false.
     */
    public static boolean isAppInstalled(Context activity, String packagename) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo != null)
            return true;
        return false;
    }

    @Override
    public void onComplete(Bundle values) {
        // The engine's own Weibo authorization callback: it parses the bundle and toasts the token
        // without storing it, unlike AuthDialogListener.
        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
        Toast.makeText(ArshowApp.app, "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWeiboException(WeiboException e) {

    }


    /**
     * Fetches a thumbnail on its own thread and hands it to handler as the Message object, with
     * what set to WEIBO or WX and flag in both arg1 and arg2.
     */
    class ShareRunnable implements Runnable {
        public static final int WEIBO = 1;
        public static final int WX = 2;
        private String imageUrl;
        private int what;
        private int flag;

        public ShareRunnable(String imageUrl, int what, int flag) {
            this.what = what;
            this.imageUrl = imageUrl;
            this.flag = flag;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            try {
                //请求100x100的缩略图
                URL url = new URL(imageUrl + "@100h_100w_1e_1c");
                inputStream = url.openStream(); // 获取bitmap的代码
            } catch (Exception e) {
                e.printStackTrace();
            }
            BitmapFactory.Options options = initOptions();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            // The stream is closed only after decoding has read it; a failed open leaves both the
            // stream and the bitmap null.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // obtainMessage takes a pooled Message, and sendToTarget queues it on the handler's
            // thread.
            handler.obtainMessage(what, flag, flag, bitmap).sendToTarget();

        }

    }

    @Override
    public void onClick(View v) {
        // Each platform button shares the values stored by releaseShareData.
        switch (v.getId()) {
            case R.id.tv_QQshape:
                shareSdkShare(null, imageUrl, shareUrl, QQ.NAME, text, false);
                break;
            case R.id.tv_weixinshape:
                shareSdkShare(null, imageUrl, shareUrl, Wechat.NAME, text, false);
                break;
            case R.id.tv_friendshape:
                shareSdkShare(null, imageUrl, shareUrl, WechatMoments.NAME, text, false);
                break;
            case R.id.tv_weiboShape:
                shareSdkShare(null, imageUrl, shareUrl, SinaWeibo.NAME, text, false);
                break;
        }
        // Runs after every click, so the panel closes whether a share started, a client was
        // missing, or close was pressed.
        if (pw != null) {
            pw.dismiss();
        }

    }

    private void showShareAffirmDialog(int shareTo) {
        ArshowDialog.Builder dialog = new ArshowDialog.Builder(referenceAct.get());
        dialog.setTitle(referenceAct.get().getString(R.string.detail_dialog_title_txt));
        dialog.setMessage("");
        dialog.setNegativeButton(R.string.serviceneed_dialog_cancel_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        )
                .setPositiveButton(R.string.serviceneed_dialog_verify_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
}
