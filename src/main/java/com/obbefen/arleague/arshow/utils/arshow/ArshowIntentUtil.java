/*
 * Starts a phone call to a given number from an activity.
 */
package com.obbefen.arleague.arshow.utils.arshow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class ArshowIntentUtil {
    /**
     * 打电话
     *
     * @param context 当前Activity对象
     * @param mobile  手机号码
     */
    public static void callPhone(final Activity context, final String mobile) {
        // ACTION_CALL places the call directly, which requires the CALL_PHONE permission.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
    }

}
