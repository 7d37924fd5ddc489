/*
 * Fetches the signed-in account's shipping addresses, picks one and stores it locally as the
 * selected default. It then hands that address to the caller's ICallback. getDefaultAddress shows
 * a progress HUD and sends the account aid as a GET parameter, and the anonymous xUtils callback
 * parses the reply. Its delivered flag lets onFinished, which xUtils runs after the outcome
 * callback, pass null to the ICallback whenever no earlier branch did. The Activity given to the
 * constructor is used for the HUD and for opening AddressActivity.
 */
package com.obbefen.arleague.arshow.engine.address;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.inter.ICallback;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.ui.activity.myself.AddressActivity;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 默认地址
 */

public class AddressEngine {
    private Activity act;
    private ICallback<AddressInfo.AddressChild> callback;

    public AddressEngine(Activity act, ICallback<AddressInfo.AddressChild> callback) {
        this.act = act;
        this.callback = callback;
    }

    public void getDefaultAddress(){
        ZProgressHUD.getInstance(act).show();
        ParamInfo limitInfo = new ParamInfo();
        limitInfo.aid = ArshowApp.app.getAccount().aid;
        // A new anonymous callback is built on each call, so delivered starts false for every
        // request.
        x.http().get(ParameterUtils.loadParameter("http://www.app-server.example/ARShowServer1.0/shippingAddress_findShippingAddress.do", limitInfo), new Callback.CommonCallback<String>() {
            private boolean delivered;

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    AddressInfo addressInfo = new Gson().fromJson(result, AddressInfo.class);

                    // Only sts 0 is treated as a usable reply; any other value opens
                    // AddressActivity and leaves the null delivery to onFinished.
                    if (addressInfo.sts ==
                            0) {
                        AddressInfo.AddressChild address = null;
                        // The loop keeps the entry whose sid equals the account's sid, or the last
                        // entry if none matches; with an empty list address stays null.
                        for (AddressInfo.AddressChild add :
                                addressInfo.biz) {
                            address = add;
                            if (add.sid.equals(ArshowApp.app.getAccount().sid)){
                                break;
                            }
                        }
                        if (address != null) {
                            try {
                                // Deleting every stored AddressChild row first leaves the local
                                // table holding only the chosen address; a DbException is only
                                // printed, so the callback still receives the address.
                                ArshowDbManager.dbManager.delete(AddressInfo.AddressChild.class);
                                address.isSelected = true;
                                address.isDefault = true;
                                ArshowDbManager.dbManager.saveOrUpdate(address);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        delivered = true;
                        callback.callback(address);
                    }else{
                        act.startActivity(new Intent(act, AddressActivity.class));
                    }
                }else{
                    delivered = true;
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ZProgressHUD.getInstance(act).dismiss();
                // Reached after errors, cancellation and non-zero sts replies, none of which call
                // the ICallback themselves.
                if (!delivered) {
                    callback.callback(null);
                }
            }
        });
    }
}
