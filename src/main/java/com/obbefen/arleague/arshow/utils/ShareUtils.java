/*
 * Shares a title, text and image to one ShareSDK platform and, on success, reports the share to a
 * server for points. share first checks that the chosen platform's client is installed. It then
 * fills Platform.ShareParams, using defaults for an empty title or text and picking the image from
 * path, bitmap or URL in that order. Its listener's onComplete records the platform's display name
 * in the static map and calls gettIntegral(1). gettIntegral posts the signed-in account id and,
 * when the server grants points, adds them to the account and saves it through ArshowDbManager.
 */
package com.obbefen.arleague.arshow.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.obbefen.arleague.arshow.beans.share.ShareParamInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 分享辅助类
 */
public final class ShareUtils {
    /**
     * Static, so it is shared by every instance; only the "type" entry is written, once per
     * successful share.
     */
    private static Map<String, String> map = new HashMap<>();

    /**
     * Any lookup failure counts as not installed; the exception is only logged.
     */
    private boolean isAppInstalled(Context activity, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 分享到第三方
     *
     * @param context      用来提示未安装客户端
     * @param bmp          图片数据，没有本地图片时使用
     * @param imageUrl     网络图片，没有本地图片和图片数据时使用
     * @param imagePath    本地图片，优先使用
     * @param platformName 第三方平台的名字
     */
    public void share(Context context, Bitmap bmp, String imageUrl, String imagePath, String platformName, String title, String text) {
        // 检查对应的第三方客户端是否安装

        if (!isAppInstalled(context, "com.sina.weibo") && SinaWeibo.NAME.equals(platformName)) {
            // The SinaWeibo check returns early; the Wechat and QQ checks below skip sharing
            // through the else chain instead, with the same effect.
            ArshowContextUtil.toast(context.getString(R.string.share_notsinaclient));
            return;
        }
        // Wechat and WechatMoments need the same client package, so either one is blocked when it
        // is missing.
        if (!isAppInstalled(context, "com.tencent.mm") && (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName))) {
            ArshowContextUtil.toast(context.getApplicationContext().getString(R.string.share_notwxclient));
        } else if (!isAppInstalled(context, "com.tencent.mobileqq") && QQ.NAME.equals(platformName)) {
            ArshowContextUtil.toast(context.getString(R.string.share_notqqclient));
        } else {
            // 初始化第三方分享内容
            Platform.ShareParams sp = new Platform.ShareParams();
            // 如果标题为空设置默认内容
            if (TextUtils.isEmpty(title)) {
                sp.setTitle("秀宝盒子v" + ArshowContextUtil.getVersionName(ArshowApp.app));
            } else {
                sp.setTitle(title);
            }
            // 设置默认内容
            if (TextUtils.isEmpty(text)) {
                sp.setText("快来分享你的快乐时光吧！去下载《秀宝盒子》：http://a.app.qq.com/o/simple.jsp?pkgname=com.obbefen.arleague.arshow");
            } else {
                sp.setText(text);
            }
            sp.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.obbefen.arleague.arshow"); // 标题的超链接
            // Type 1 is kept only for Wechat and WechatMoments; every other platform gets type 2.
            // platformName must be non-null here, since it is dereferenced.
            sp.setShareType(1);
            if (!platformName.equals(Wechat.NAME) && !platformName.equals(WechatMoments.NAME)) {
                sp.setShareType(2);
            }
            // 初始化第三方分享图片
            if (!TextUtils.isEmpty(imagePath)) {
                // A non-empty local path wins, then the bitmap; otherwise the URL is used even if
                // it is null or empty.
                sp.setImagePath(imagePath);
            } else if (bmp != null) {
                sp.setImageData(bmp);
            } else {
                sp.setImageUrl(imageUrl);
            }
            // 获取第三方实例
            Platform platform = ShareSDK.getPlatform(platformName);
            //  如果点击的是新浪微博,不走SSO获取数据
            if (SinaWeibo.NAME.equals(platformName)) {
                // For SinaWeibo, SSO is turned off, and any stored authorization and its cookie
                // are removed, so each share starts without a saved login.
                platform.SSOSetting(false);
                if (platform.isValid()) {
                    // 移除授权
                    platform.removeAccount(true);
                    // 移除授权cookie
                    ShareSDK.removeCookieOnAuthorize(true);
                }
            }
            platform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int errorCode, Throwable t) {
                    Toast.makeText(ArshowApp.app, "分享失败，请重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                    // Stores the display name in map, then requests points of type 1.
                    map.put("type", getShareName(platformName)); // 获取分享平台
                    gettIntegral(1);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    ArshowContextUtil.toast("取消了分享");
                }
            });

            // 执行分享
            platform.share(sp);
        }
    }

    /**
     * 分享成功后提交积分，type 为积分类型
     */
    public static void gettIntegral(int type) {
        // Without a signed-in account nothing is sent and the share is only acknowledged.
        if (ArshowApp.app.getAccount() == null) {
            ArshowContextUtil.toast("分享成功");
        } else {
            ShareParamInfo paramInfo = new ShareParamInfo();
            paramInfo.type = type;
            paramInfo.aid = ArshowApp.app.getAccount().aid;

            RequestParams arshowParams = ParameterUtils.loadParameter("http://www.app-server.example/ARShowServer1.0/integral_saveIntegral.do", paramInfo);
            x.http().post(arshowParams, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException cancelledException) {

                }

                @Override
                public void onError(Throwable t, boolean isOnCallback) {
                    // A request failure shows the no_network message, and nothing is retried.
                    Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int sts = jsonObject.getInt("sts");
                        // sts selects the outcome: 0 grants points, 1 and 2 only show a message,
                        // and other values are ignored.
                        switch (sts) {
                            case 0:
                                JSONArray jsonArray = jsonObject.getJSONArray("biz");
                                // The granted amount is the eth0 string of the first biz entry. It
                                // is parsed as an int and added to the account's eth5, e.g. eth5
                                // 30 plus "5" gives 35, and then the account row is updated.
                                String string = jsonArray.getJSONObject(0).getString("eth0");
                                ArshowApp.app.getAccount().eth5 = ArshowApp.app.getAccount().eth5 + Integer.parseInt(string);
                                ArshowDbManager.dbManager.update(ArshowApp.app.getAccount());
                                ArshowContextUtil.toast("恭喜您成功分享，获得" + string + "积分");
                                break;
                            case 1:
                                ArshowContextUtil.toast("分享成功");
                                break;
                            case 2:
                                ArshowContextUtil.toast("分享或邀请好友失败");
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a missing field or a non-numeric amount all land here
                        // and are reported as a network error.
                        Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 获取分享的名字
     */
    public static String getShareName(String name) {
        // Maps ShareSDK platform names to Chinese display names. Empty input throws, and an
        // unknown non-empty name returns 未知类型.
        if (TextUtils.isEmpty(name)) throw new RuntimeException("未知类型");
        return Wechat.NAME.equals(name) ? "微信" : WechatMoments.NAME.equals(name) ? "朋友圈" : QQ.NAME.equals
                (name) ? "QQ" : QZone.NAME.equals(name) ? "QQ空间" : SinaWeibo.NAME.equals(name) ? "新浪微博" : "未知类型";
    }
}
