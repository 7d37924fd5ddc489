/*
 * Accepts names of two or more characters, each a CJK ideograph or an ASCII letter. Digits and
 * spaces fail.
 */
package com.obbefen.arleague.arshow.utils.addneed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameUtils {
	public static boolean checkoutName(String nickname) {
		Pattern p = Pattern.compile("^([\u4E00-\u9FA5]|[a-zA-Z]){2,}$");
		Matcher m = p.matcher(nickname);
		return m.matches();
	}
}
