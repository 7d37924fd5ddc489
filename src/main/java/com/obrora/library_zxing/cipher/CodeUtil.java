package com.obrora.library_zxing.cipher;

import java.util.ArrayList;
import java.util.List;

public class CodeUtil {
	/**
	 * Splits the int into its top 6, middle 16 and low 10 bits, each read as an unsigned number.
	 */
	public static List<Integer> parseProductId(int productId) {
		int version = productId >>> 26;
		int vendor = productId << 6 >>> 16;
		int product = productId << 22 >>> 22;

		List<Integer> result = new ArrayList<Integer>();
		result.add(version);
		result.add(vendor);
		result.add(product);

		return result;
	}
}
