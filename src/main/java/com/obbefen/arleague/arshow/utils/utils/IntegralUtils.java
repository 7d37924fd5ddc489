/*
 * Refreshes the signed-in account's coin value from the server and shows it in a TextView. The
 * method posts the current account's aid and parses the reply with Gson. On status 0 it makes the
 * first account in biz the app's current account and copies the stored row id onto it so the
 * database update overwrites that row. It then writes eth5 into the view. Errors, cancellation and
 * any other status leave the view unchanged.
 */
package com.obbefen.arleague.arshow.utils.utils;

import android.widget.TextView;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 说明：更新金币值
 */

public class IntegralUtils {

	/**
	 * 说明：更新金币值
	 */
	public static void getIntegralUtils( final TextView tv_userIntegral) {
		ParamInfo param = new ParamInfo();
		param.aid = ArshowApp.app.getAccount().aid;
		x.http().post(ParameterUtils.loadParameter("http://api.example/ARShowServer1.0/account_findById.do", param), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				AccountInfo info = new Gson().fromJson(result, AccountInfo.class);
				if (info != null) {
					switch (info.sts) {
					case 0:
						// Status 0 is the only handled case; the first element of biz is taken as
						// the fresh account.
						AccountInfo.Account account = info.biz.get(0);
						ArshowApp.app.setAccout(account);
						try {
							List<AccountInfo.Account> accounts = ArshowDbManager.dbManager.findAll(AccountInfo.Account.class);
							if (accounts != null && !accounts.isEmpty()) {
								// Copying the id of the first stored row makes update overwrite
								// that row. With no stored rows nothing is written, but the text
								// is still set.
								account.id = accounts.get(0).id;
								ArshowDbManager.dbManager.update(ArshowApp.app.getAccount());
							}
							// Concatenating with "" turns eth5 into text whatever its type; a
							// DbException from the lines above skips this.
							tv_userIntegral.setText(""+ArshowApp.app.getAccount().eth5);
						} catch (DbException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
}
