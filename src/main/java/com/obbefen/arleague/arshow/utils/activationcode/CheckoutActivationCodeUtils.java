/*
 * Decides how a resource package is opened, based on its activate flag. An activated package goes
 * straight to ResourceUtils.startActivity. Otherwise a confirm dialog appears, and its positive
 * button opens ActivationCodeActivity with the request code, hint, arShow and package as extras.
 * The package passes from the check to the dialog click through a static field.
 */
package com.obbefen.arleague.arshow.utils.activationcode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.ui.activity.activation.ActivationCodeActivity;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.view.ArshowDialog;

public class CheckoutActivationCodeUtils {
	/**
	 * Holds the package from the latest check. The dialog's positive button sends this field, not
	 * its own childInfo argument, so a newer check changes what an already open dialog sends.
	 */
	private static ResourcePackageInfo.ResourcePackage resourcePackage;

	/**
	 * 检查是否激活
	 *
	 * @param childInfo
	 * @param requestCode
	 * @param hint
	 * @param arShow
	 */
	public static void checkoutAcitivate(Activity activity, ResourcePackageInfo.ResourcePackage childInfo, int requestCode, String hint,
			int arShow) {
		resourcePackage = childInfo;
		// An activate value of 0 means the package is not activated and needs the dialog. Any
		// other value opens the resource directly.
		if (childInfo.activate == 0) {
			showActivateDialog(activity, childInfo, requestCode, hint, arShow);
		} else {
			ResourceUtils.startActivity(childInfo, activity, requestCode, hint, arShow);
		}
	}

	/**
	 * 激活提示弹窗
	 *
	 * @param context
	 */
	private static void showActivateDialog(final Context context, final ResourcePackageInfo.ResourcePackage childInfo,final int requestCode,
			final String hint,final int arShow) {
		new ArshowDialog.Builder(context).setTitle(R.string.dialoig_activate_title)
				.setMessage(R.string.dialoig_activate_message)
				.setNegativeButton(R.string.dialoig_activate_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.dialoig_activate_verify, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent =new Intent(context, ActivationCodeActivity.class);
						intent.putExtra("requestCode", requestCode);
						intent.putExtra("hint", hint);
						intent.putExtra("arShow", arShow);
						intent.putExtra("childInfo", resourcePackage);
						context.startActivity(intent);
						dialog.dismiss();
					}
				}).show();
	}

	
}
