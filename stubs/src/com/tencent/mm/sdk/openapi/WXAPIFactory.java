// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the API talks to the WeChat client when the
// device's package manager has it (com.tencent.mm; the host's start command `client wechat` puts it
// there). Without it, nothing registers or is sent (a pay request stays unpaid) and no intent
// carries WeChat's answer. With it, registerApp succeeds and a PayReq reaches the client, whose user
// does not pay: the user backs out, and the client answers errCode -2 by starting the app's
// wxapi.WXPayEntryActivity with the answer, which handleIntent gives the handler as a PayResp. It
// never answers paid. Other requests reach no client (the app's shares and sign-ins go through
// ShareSDK).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /** the extra of the client's answer that holds its errCode */
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return client(context);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq) || !client(context)) {
                    return false;
                }
                // the user backs out in the client (-2), which hands that back to the app
                final Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(ERR_CODE, -2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(answer);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** whether the WeChat client is on the device */
    private static boolean client(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
