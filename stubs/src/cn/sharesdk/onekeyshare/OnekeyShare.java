// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): the share panel. No platform's
// client is on this device, so show() ends as OnekeyShare's own callback does on an error: a
// "分享失败" toast.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String comment;
    private String site;
    private String siteUrl;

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

    public void show(Context context) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }
}
