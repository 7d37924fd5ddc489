// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): the share panel. show() lists the
// platforms in a plain dialog; the one picked shares through its Platform (which completes only
// with its client app on the device) and ends as OnekeyShare's own callback does: a "分享成功",
// "分享失败" or "取消分享" toast.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Comment, site and siteUrl are stored but never put into the ShareParams, while the real panel
 * sends them on for QZone.
 */
public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String comment;
    private String site;
    private String siteUrl;

    /**
     * Empty here; in the real OnekeyShare this makes authorization use the web page instead of the
     * client app's sign-in.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(final Context context) {
        final String[] names = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo"};
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Platform platform = ShareSDK.getPlatform(names[which]);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
                    }
                });
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setTitleUrl(titleUrl);
                sp.setText(text);
                sp.setImagePath(imagePath);
                platform.share(sp);
            }
        }).show();
    }
}
