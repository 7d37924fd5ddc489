/*
 * Asks the server whether the signed-in account is banned in a given category and reports the
 * answer to an OnBlackListResultListener. checkoutBlackList posts the request and, on a non-empty
 * reply, hands it to disposeData, which parses it and calls onNotforbid or onforbid.
 */
package com.obbefen.arleague.arshow.engine.community;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.community.BlackListInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.inter.OnBlackListResultListener;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.x;

public class BlacklistEngine {

    private OnBlackListResultListener blackListResultListener;

    public BlacklistEngine(OnBlackListResultListener blackListResultListtener) {
        this.blackListResultListener = blackListResultListtener;
    }

    public void checkoutBlackList(String category, String userID) {
        AccountParamInfo paramInfo = new AccountParamInfo();
        // With no account, userID is left unset and the request is sent anyway.
        if (ArshowApp.app.getAccount() != null) {
            paramInfo.userID = ArshowApp.app.getAccount().aid;
        }
        paramInfo.category = category;
        x.http().post(ParameterUtils.loadParameter("http://www.app-server.example/ARShowServer1.0/blacklist_findBanState.do", paramInfo), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply only shows a toast; errors and cancellation do nothing, so in
                // those cases the listener hears nothing.
                if (!TextUtils.isEmpty(result)){
                    disposeData(result);
                }else {
                    ArshowContextUtil.toast(R.string.not_data);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void disposeData(String result) {
        BlackListInfo blackListInfo = new Gson().fromJson(result, BlackListInfo.class);
        // sts 0 means not banned; otherwise the first biz entry's banTime is passed on, and a
        // non-zero sts with a null or empty biz list calls neither listener method.
        if (blackListInfo != null) {
            if (blackListInfo.sts == 0) {//不在黑名单里
                blackListResultListener.onNotforbid();
            } else if (blackListInfo.biz != null && blackListInfo.biz.size() > 0) {//被列入黑名单
                blackListResultListener.onforbid(blackListInfo.biz.get(0).banTime);
            }
        }
    }
}
