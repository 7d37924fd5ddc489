/*
 * Opens the account screen for a result with request code 1 when the app has no account, and
 * returns true only in that case.
 */
package com.obbefen.arleague.arshow.utils.account;

import android.app.Activity;
import android.content.Intent;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;

public class AccountUtil {
	
	public static boolean login(Activity act){
		if(ArshowApp.app.getAccount()==null){
			act.startActivityForResult(new Intent(act, AccountActivity.class), 1);
			return true;
		}
		return false;
	}

}
