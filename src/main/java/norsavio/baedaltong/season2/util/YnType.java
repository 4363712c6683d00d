/*
 * Normalises loosely typed flag values into Y/N strings, booleans or 0/1 ints, with the same rules
 * in all three methods. Null gives the negative result. A Boolean maps directly, and an Integer
 * counts as true only when it equals 1. A String counts as true only for Y, TRUE or 1 in any
 * letter case. Any other type gives the negative result.
 */
package norsavio.baedaltong.season2.util;

import android.text.TextUtils;

public class YnType {
	private static final String TAG = "YnType";

	public static final String Y = "Y";
	public static final String N = "N";

	public static String getString(Object value) {
		String ynType = N;
		if (value == null)
			return ynType;
		
		if (value instanceof Boolean) {
			ynType = ((boolean) value) ? Y : N;
		} else if(value instanceof Integer){
			// An Integer other than 1, such as 2 or -1, yields N.
			ynType = ((int) value == 1) ? Y : N;
		}else if (value instanceof String) {
			String valueStr = ((String) value).toString();

			if (TextUtils.isEmpty(valueStr))
				return ynType;

			// Uppercasing makes y, True and TRUE match alike. Whitespace is not trimmed, so " Y"
			// yields N.
			valueStr = valueStr.toUpperCase();
			if (Y.equals(valueStr) || "TRUE".equals(valueStr) || "1".equals(valueStr)) {
				ynType = Y;
			}
		}
		
		return ynType;
	}

	public static boolean getBoolean(Object value) {
		boolean b = false;

		if (value == null)
			return b;

		if (value instanceof Boolean) {
			b = (Boolean) value;
		} else if(value instanceof Integer){
			b = ((int) value == 1);
		}else if (value instanceof String) {
			String valueStr = ((String) value).toString();

			if (TextUtils.isEmpty(valueStr))
				return b;

			valueStr = valueStr.toUpperCase();
			if (Y.equals(valueStr) || "TRUE".equals(valueStr) || "1".equals(valueStr)) {
				b = true;
			}
		} 


		return b;
	}

	public static int getInt(Object value) {
		int b = 0;

		if (value == null)
			return b;

		if (value instanceof Boolean) {
			b = ((boolean) value) ? 1 : 0;
		} else if(value instanceof Integer){
			// Any Integer other than 1 maps to 0, so getInt(5) returns 0.
			b = (((int) value != 1) ? 0 : 1);
		}else if (value instanceof String) {
			String valueStr = ((String) value).toString();

			if (TextUtils.isEmpty(valueStr))
				return b;

			valueStr = valueStr.toUpperCase();
			if (Y.equals(valueStr) || "TRUE".equals(valueStr) || "1".equals(valueStr)) {
				b = 1;
			}
		}

		return b;
	}
}
