/*
 * Sends error lines both to logcat and, through Logger, to the ERROR log file.
 */
package cn.uc.gamesdk.lib.log;

import android.util.Log;

import cn.uc.gamesdk.lib.config.LogConfig;

public class ErrorLogger {

	/**
	 * 将一条错误及其异常堆栈写入ERROR log
	 */
	public static void logError(String tag, String method, String category, String message, Throwable e, int code,
			LogConfig config) {
		// Fields are joined with backticks in the order tag, method, category, code, config,
		// message, trace, e.g. Dao`query`DB`2`DEFAULT`failed`java.lang.IllegalStateException:
		// broken…
		String line = String.format("%s`%s`%s`%d`%s`%s`%s", tag, method, category, code, config, message,
				Log.getStackTraceString(e));
		Log.e(tag, line);
		Logger.writeLog(line, LogLevel.ERROR);
	}

	/**
	 * 只输出到android.util.Log；Logger在writeLog中加载过滤文件时调用本方法，不能再写文件
	 */
	public static void log(String tag, String method, String message) {
		Log.d(tag, method + ": " + message);
	}
}
