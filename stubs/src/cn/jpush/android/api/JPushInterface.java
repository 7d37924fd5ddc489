// Stand-in for the JPush SDK (cn.jpush.android): the push service is not reached from here. The
// alias and tags the app asks for are recorded (lastAlias, lastTags) and the callback gets 6002,
// JPush's "timed out" code, on the main thread. openNotification plays the service's part when
// the user opens a push: it broadcasts ACTION_NOTIFICATION_OPENED with the push's extras JSON
// in EXTRA_EXTRA to this app.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final int ERROR_TIMEOUT = 6002;

    public static volatile String lastAlias;
    public static volatile Set<String> lastTags;

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        lastAlias = alias;
        lastTags = tags;
        answer(callback, alias, tags);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        lastTags = tags;
        answer(callback, null, tags);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        lastAlias = alias;
        answer(callback, alias, null);
    }

    /** 用户点开一条推送：把它的附加字段（JSON）广播给本应用 */
    public static void openNotification(Context context, String extrasJson) {
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        context.sendBroadcast(intent);
    }

    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(ERROR_TIMEOUT, alias, tags);
            }
        });
    }
}
