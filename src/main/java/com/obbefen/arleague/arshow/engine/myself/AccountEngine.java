/*
 * Keeps a login flag in private SharedPreferences named after LoginFragment and shows the user's
 * avatar in an ImageView. The avatar methods first look for an image file in the app's internal
 * files directory. If it is missing, they fall back to a Glide network load or a drawable
 * resource. Passing -1 as the loading image id selects R.drawable.default_headicon.
 */
package com.obbefen.arleague.arshow.engine.myself;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.ui.fragment.myself.LoginFragment;

import java.io.File;

public class AccountEngine {

    public static final String LOGOUT = "logout";

    public static void login(Context context, boolean logout) {
        SharedPreferences login = context.getSharedPreferences(LoginFragment.class.getSimpleName(), Context.MODE_PRIVATE);
        // commit writes synchronously, so isLogin sees the new value as soon as this returns.
        login.edit().remove(LOGOUT).putBoolean(LOGOUT, logout).commit();
    }

    public static boolean isLogin(Context context) {
        SharedPreferences login = context.getSharedPreferences(LoginFragment.class.getSimpleName(), Context.MODE_PRIVATE);
        // Returns the flag last stored by login, or false if it was never written.
        return (login.getBoolean(LOGOUT, false));
    }

    /**
     * 设置用户头像，如果本地有头像显示本地头像 否则加载粉丝头像
     */
    public static void showUserImage(Context context, ImageView iv_headPortrait, int losdingImgID) {
        // With no cached image name, headImage is called with the account's eth0 before HEAD_IMGE
        // is read for the file path.
        if (TextUtils.isEmpty(ArshowApp.HEAD_IMGE)) {
            ArshowApp.app.headImage(ArshowApp.app.getAccount().eth0);
        }
        File file = new File(context.getFilesDir(), ArshowApp.HEAD_IMGE);
        if (file.exists()) {
            iv_headPortrait.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            losdingImgID = losdingImgID == -1 ? R.drawable.default_headicon : losdingImgID;
            // Clearing first cancels any earlier Glide load into this view so it cannot overwrite
            // this one; the account's eth4 is loaded, with losdingImgID shown on error.
            Glide.clear(iv_headPortrait);
            Glide.with(context).load(ArshowApp.app.getAccount().eth4).error(losdingImgID).into(iv_headPortrait);
        }
    }

    public static void showUserImage(Context context, ImageView iv_headPortrait, int losdingImgID, String headImage) {
        File file = new File(context.getFilesDir(), headImage);
        if (file.exists()) {
            iv_headPortrait.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            losdingImgID = losdingImgID == -1 ? R.drawable.default_headicon : losdingImgID;
            // Unlike the overload that loads through Glide, this fallback only sets the drawable.
            iv_headPortrait.setImageResource(losdingImgID);
        }
    }

    public static void showUserImage(Context context, ImageView iv_headPortrait, String headImage) {
        showUserImage(context, iv_headPortrait, -1, headImage);
    }
}
