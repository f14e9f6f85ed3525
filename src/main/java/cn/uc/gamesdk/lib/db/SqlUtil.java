/*
 * Quote escaping for literals; for example, uc'1 becomes uc''1, and a null value throws.
 */
package cn.uc.gamesdk.lib.db;

public class SqlUtil {

	/**
	 * 将单引号加倍，用于拼接SQL字符串常量
	 */
	public static String escape(String value) {
		return value.replace("'", "''");
	}
}
