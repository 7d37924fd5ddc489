/*
 * Treats editable text as empty when nothing is left after trimming whitespace.
 */
package com.obbefen.arleague.arshow.utils.addneed;

import android.text.Editable;
import android.text.TextUtils;

public class EmptyUtil {
	public static boolean isEmpty(Editable e){
		String toString = e.toString().trim();
		return TextUtils.isEmpty(toString);
	}
}
