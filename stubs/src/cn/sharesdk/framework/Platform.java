// Stand-in for ShareSDK (cn.sharesdk): a share / sign-in platform. It works through its client app
// (WeChat com.tencent.mm, QQ com.tencent.mobileqq, Weibo com.sina.weibo) and asks the device's
// package manager whether that app is installed, as ShareSDK does. No real service is asked.
// - share: with the client on the device, the listener's onComplete (as when the client hands back
//   after sending); without it, onError with an exception saying the client is not installed.
// - showUser (sign-in): the client's signed-in account is the user. The device keeps it with the
//   installed client, as the meta-data "user_id" of its application info (the host's start command
//   `client NAME USERID` puts it there). With it, the db takes that user id (until removeAccount)
//   and the listener gets onComplete; without the client, or with no account in it, onError.
// Every answer comes on the main thread.
package cn.sharesdk.framework;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String clientPackage;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** disable 为 true 时不用客户端授权；这里授权总是经过客户端 */
    public void SSOSetting(boolean disable) {
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        db.userId = null;
    }

    public void removeAccount(boolean removeCookie) {
        removeAccount();
    }

    public PlatformDb getDb() {
        return db;
    }

    /** 授权并取用户信息 */
    public void showUser(String account) {
        ApplicationInfo client = client();
        String user = client == null || client.metaData == null ? null : client.metaData.getString("user_id");
        if (user == null) {
            answer(ACTION_USER_INFOR, client == null ? "client is not installed" : "no account is signed in to the client");
        } else {
            db.userId = user;
            answer(ACTION_USER_INFOR, null);
        }
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE, client() == null ? "client is not installed" : null);
    }

    /** the client app's info from the package manager, null when it is not on the device */
    private ApplicationInfo client() {
        try {
            return ShareSDK.context.getPackageManager().getApplicationInfo(clientPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** onComplete, or onError with this message */
    private void answer(final int action, final String error) {
        final PlatformActionListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (error == null) {
                    target.onComplete(Platform.this, action, new HashMap<String, Object>());
                } else {
                    target.onError(Platform.this, action, new Throwable(getName() + ": " + error));
                }
            }
        });
    }

    // What to share. The client takes it as it is; nothing here reads it, so nothing is kept.
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setUrl(String url) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setShareType(int shareType) {
        }
    }
}
