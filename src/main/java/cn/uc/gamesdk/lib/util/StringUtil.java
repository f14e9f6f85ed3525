/*
 * Small string helpers built on android.text.
 */
package cn.uc.gamesdk.lib.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Collection;

public class StringUtil {

	public static boolean isEmpty(String str) {
		// Only null and "" count as empty; " " does not.
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 用分隔符连接集合中的元素，如[3, 7]和","得到"3,7"
	 */
	public static String join(Collection<?> items, String separator) {
		// Each element goes through TextUtils, which uses its toString; an empty collection gives
		// "".
		return TextUtils.join(separator, items);
	}

	/**
	 * 按Android的DateFormat格式化当前时间；它不认识的字母（如"fff"）原样保留
	 */
	public static String formatCurrentTime(String pattern) {
		return DateFormat.format(pattern, System.currentTimeMillis()).toString();
	}
}
