/*
 * String helpers for form input. They turn a server date-time into a month-day label with Chinese
 * suffixes, and bring prices to two decimals with minPrice as the floor. The rest are regex checks
 * for codes, letters, number characters and single characters.
 */
package com.obbefen.arleague.arshow.utils.addneed;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
	public static String minPrice = "1.00";
	/**
	 * 1.把服务器下发的日期转为需要日期
	 * 2.去掉月份和天数前面的0
	 */
	public static String formatDate(String s) {
		String mouth = null;
		if(!TextUtils.isEmpty(s)){
			String format = "";
			// Takes the text between the first '-' and the last space, so "x-05-08 10:00" gives
			// "05-08". The loop then renders that as "5月8日". Input without a space throws.
			mouth=s.substring(s.indexOf("-")+1, s.lastIndexOf(" "));
			StringTokenizer token = new StringTokenizer(mouth, "-");
			int i=0;
			StringBuffer buffer = new StringBuffer();
			while(token.hasMoreTokens()){
				format = token.nextToken();
				buffer.append(judgeDigit(format));
				if(i==0){
					buffer.append("月");
				}else if(i==1){
					buffer.append("日");
				}
				i++; 
			}
			mouth=buffer.toString();
		}
		return mouth;
	}

	private static String judgeDigit(String format) {
		//判断是为一位数则返回去掉0字符后的字符串
		if (format.length()>1&&Integer.valueOf(format)<10) {
			return format.substring(1);
		}
		return format;
	}

	/**
	 * 把价格参数变为两位小数
	 * @param string
	 * @return
	 */
	public static String formatDecimals(String string) {
		if (!TextUtils.isEmpty(string)) {
			// US symbols keep '.' as the separator whatever the device locale. "3.456" gives
			// "3.46" and "5" gives "5.00".
			DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
			try{
				return df.format(Double.valueOf(string));
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return minPrice;
	}
	
	/**
	 * 验证价格输入是否合法
	 */
	public static String checkoutFormatDecimals(String money2) {
		if (money2 != null && money2.trim().length() > 0) {
			String formatDecimals = formatDecimals(money2);
			// The comparison uses the rounded value. "0.999" rounds to "1.00" and passes, while
			// "0.5" is raised to minPrice.
			if (Double.valueOf(formatDecimals)<Double.valueOf(minPrice)) {
				return minPrice;
			}
			return formatDecimals;
		}
		return minPrice;
	}
	
	public static boolean isActivationCode(String str){
		Pattern pattern=Pattern.compile("^[0-9A-Za-z]{10,10}$");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	public static boolean isEnglishLetters(String str){
		Pattern pattern=Pattern.compile("^[A-Za-z]+$");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	public static boolean isNumber(String str){
		// Matches digits and dots in any order or count, so "" and "1..2" also match.
		Pattern pattern=Pattern.compile("^[0-9.]*$");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	public static boolean isAddress(String str){
		// Without a quantifier, this matches only a one-character string that is an ASCII letter,
		// a digit or a CJK ideograph.
		Pattern pattern=Pattern.compile("[a-zA-Z]|[\u4e00-\u9fa5]|[0-9]");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

}
