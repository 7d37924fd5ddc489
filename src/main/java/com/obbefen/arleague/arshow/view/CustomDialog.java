/*
 * A subclass of ArshowDialog; its Builder still creates plain ArshowDialog instances through the
 * inherited create.
 */
package com.obbefen.arleague.arshow.view;

import android.content.Context;

/**
 * 旧版代码的提示框, 即ArshowDialog
 */
public class CustomDialog extends ArshowDialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder extends ArshowDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
