/*
 * Routes a pending push notification to a screen and registers tags and aliases with the JPush
 * SDK. openPage reads the notification stored in ArshowApp.jPushInfo, starts the matching activity
 * through ArshowApp.app and then clears the stored notification. The three set methods pass
 * ArshowApp.app and one shared result callback to JPushInterface.
 */
package com.obbefen.arleague.arshow.engine.jpush;

import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 极光推送的帮助类
 */

public final class JPushEngine {
    /**
     * Shared by setAliasAndTags, setTags and setAlias; gotResult returns without acting for every
     * code.
     */
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                default:
                    return;
            }
        }
    };

    /**
     * 打开一个界面
     */
    public static void openPage() {
        if (ArshowApp.jPushInfo != null) {
            Intent intentNew = new Intent();
            // NEW_TASK is needed to start an activity from a non-Activity context such as
            // ArshowApp.app; CLEAR_TOP drops any activities above an existing instance of the
            // target.
            intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (("002".equals(ArshowApp.jPushInfo.what) || "012".equals(ArshowApp.jPushInfo.what))
                    && !TextUtils.isEmpty(ArshowApp.jPushInfo.prid)) {//去详情界面
                intentNew.setClass(ArshowApp.app, DetailActivity.class);
                intentNew.putExtra("prid", ArshowApp.jPushInfo.prid);
                ArshowApp.app.startActivity(intentNew);
            } else if ("010".equals(ArshowApp.jPushInfo.what)) {//去账户界面
                intentNew.setClass(ArshowApp.app, AccountActivity.class);
                ArshowApp.app.startActivity(intentNew);
            }
            // Cleared in every branch, even when no what value matched, so a stored notification
            // opens a screen at most once.
            ArshowApp.jPushInfo = null;
        }
    }

    /**
     * 正则验证，验证给定的字符串是否合法的Tag|Alias
     */
    public static boolean isValidTagAndAlias(String str) {
        // Accepts CJK ideographs U+4E00 to U+9FA5, digits, ASCII letters, underscore and hyphen,
        // and {0,} also accepts the empty string; for example "vip_01" matches but "vip 01" fails
        // on the space. str must be non-null.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 设置Tag和Alias
     */
    public static void setAliasAndTags(String alias, Set<String> tags) {
        JPushInterface.setAliasAndTags(ArshowApp.app, alias, tags, mAliasCallback);
    }

    /**
     * 设置tags
     */
    public static void setTags(Set<String> tags) {
        JPushInterface.setTags(ArshowApp.app, tags, mAliasCallback);
    }

    /**
     * 设置别名alias
     */
    public static void setAlias(String alias) {
        JPushInterface.setAlias(ArshowApp.app, alias, mAliasCallback);
    }
}
