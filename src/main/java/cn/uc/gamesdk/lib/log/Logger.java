/*
 * Appends timestamped text lines to per-type log files and keeps shared start times for business
 * statistics. writeLog drives the flow. On first use, initFilters deletes log files older than
 * each registered filter's retention, and loadUnUploadBizs reads business ids into
 * GlobalVars.unUploadBizs from a filter file found by openFilterStream. Then resolveLogDir and
 * buildLogPath pick a directory on external storage or in the app's internal files,
 * buildLogFileName picks a time-bucketed name, and formatLogLine builds the line. Both one-time
 * steps depend on static flags that are never reset, and the biz timing methods share
 * GlobalVars.bizStartTimeMap, where 0 means ended.
 */
package cn.uc.gamesdk.lib.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.uc.gamesdk.lib.database.RexProjManager;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.rex.RexProj;
import cn.uc.gamesdk.lib.resource.ProjectPaths;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.SystemUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;

public class Logger {
	/**
	 * This assets file is the last fallback, used when neither the project copy nor the assets
	 * resource copy of FILTER_LOCAL_PATH can be opened.
	 */
	private static final String	FILTER_ASSET_PATH				= "ucgamesdk/config/statcost_filter.ini";
	/**
	 * This relative path is tried first under the current project directory, then under the assets
	 * resource directory.
	 */
	private static final String FILTER_LOCAL_PATH              = "conf/statcost_filter.ini";
	/**
	 * Format arguments are the base directory and the game id, e.g. base "<base>" and game id 0
	 * give "<base>/ucgamesdk/0/logs/errlog".
	 */
	private static final String	ERROR_LOG_FORMAT				= "%s/ucgamesdk/%d/logs/errlog";
	private static final String	WARN_LOG_FORMAT					= "%s/ucgamesdk/%d/logs/warnlog";
	/**
	 * sdcard格式化log路径
	 */
	private static final String	DEBUG_LOG_FORMAT				= "%s/ucgamesdk/%d/logs/debuglog";
	/**
	 * sdcard格式化log路径
	 */
	private static final String	ACTION_LOG_FORMAT				= "%s/ucgamesdk/%d/logs/actionlog";
	/**
	 * sdcard格式化log路径
	 */
	private static final String	UPDATE_LOG_FORMAT				= "%s/ucgamesdk/%d/logs/updatelog";
	/**
	 * sdcard格式化log路径
	 */
	private static final String	STAT_LOG_FORMAT					= "%s/ucgamesdk/%d/logs/statlog";
	/**
	 * 未授予sdcard权限时写入设备内部空间的Log路径
	 */
	private static final String	ERROR_LOG_FORMAT_INTERNAL		= "%s/errlog";
	/**
	 * 未授予sdcard权限时写入设备内部空间的Log路径
	 */
	private static final String	UPDATE_LOG_FORMAT_INTERNAL		= "%s/updatelog";
	/**
	 * 未授予sdcard权限时写入设备内部空间的Log路径
	 */
	private static final String	STAT_LOG_FORMAT_INTERNAL		= "%s/statlog";
	/**
	 * log的tag
	 */
	private static final String	TAG								= "Logger";
	/**
	 * 过期log是否已清理
	 */
	private static boolean		initalized						= false;
	/**
	 * 统计上传列表是否初始化
	 */
	private static boolean		bizListInitalized				= false;
	
	/**
	 * log文件名的后缀
	 */
	private static String		file_pid_thread_date_encoding	= "";
	/**
	 * 注册log过滤的设置
	 */
	private static ArrayList<LogFilter> logFilters              = new ArrayList<LogFilter>();
	/**
	 * 打开过滤文件是否失败
	 */
	private static boolean 		filterFileFailed 				= false;
	static {
		// DEBUG
		logFilters.add(new LogFilter(LogLevel.DEBUG, 7, false));

		// WARN
		logFilters.add(new LogFilter(LogLevel.WARN, 15, false));

		// ERROR
		logFilters.add(new LogFilter(LogLevel.ERROR, 30, true));

		// UPDATE
		logFilters.add(new LogFilter(LogLevel.UPDATE, 30, true));

		// STAT
		logFilters.add(new LogFilter(LogLevel.STAT, 30, true));
	}

	/**
	 * 
	 * 按顺序打开日志过滤器文件，都不存在时返回null
	 */
	public static InputStream openFilterFile(){
		// Any IOException from the lookup chain sets filterFileFailed and makes this method return
		// null.
		InputStream fin = null;
		try {
			fin = openFilterStream(FILTER_LOCAL_PATH);
		} catch (IOException e) {
			filterFileFailed = true;
			Log.w(TAG, e.getMessage());
		}
		return fin;
	}
	
	/**
	 * 根据输入参数返回本对象的目标根目录
	 * @param context 
	 * @param location 目标本地所在的位置，内部还是外部
	 * @return 返回log要写入文件系统的文件夹路径。
	 */
	private static String resolveBaseDir(Context context, LogLocation location) {

		// A null result means no usable directory: INTERNAL needs a non-null context, and SDCARD
		// needs external storage that can be written to.
		String baseDir = null;
		switch (location) {
			case INTERNAL: {
				if (context != null) {
					baseDir = context.getFilesDir().getPath();
				}
				break;
			}
			case SDCARD: {
				File file = Environment.getExternalStorageDirectory();
				if (file != null && file.canWrite()) {
					baseDir = file.getAbsolutePath();
				}
				break;
			}
			default: {
				baseDir = null;
			}
		}
		return baseDir;
	}

	/**
	 * 根据输入的log文件类型，创建本文件的名称。
	 * @param logLevel 本文件存放的格式。参照格式定义
	 */
	public static String buildLogFileName(LogLevel logLevel) {

		// date
		String dates = StringUtil.formatCurrentTime("yyyyMMddkk");
		// 支持按分钟粒度切分文件
		if (logLevel == LogLevel.ERROR || logLevel == LogLevel.STAT) {
			// ERROR and STAT add minutes to the pattern, so they start a new file each minute; the
			// other types use the hour-level pattern above.
			dates = StringUtil.formatCurrentTime("yyyyMMddkkmm");
		}
		String fname = null;
		switch (logLevel) {
			case INFO:
			case DEBUG: {
				// The name is type, underscore, time, dot, suffix, ".log"; with the default empty
				// suffix this gives "debug_<time>..log". cleanOldLogs relies on the time following
				// the first underscore.
				fname = String.format("%s_%s.%s.%s", "debug",dates, file_pid_thread_date_encoding,"log");
				break;
			}
			case ACTION: {
				fname = String.format("%s_%s.%s.%s", "action", dates, file_pid_thread_date_encoding,"log");
				break;
			}
			case WARN: {
				fname = String.format("%s_%s.%s.%s", "warn", dates, file_pid_thread_date_encoding,"log");
				break;
			}
			case ERROR: {
				fname = String.format("%s_%s.%s.%s", "error", dates, file_pid_thread_date_encoding,"log");
				break;
			}
			case UPDATE: {
				fname = String.format("%s_%s.%s.%s", "update", dates, file_pid_thread_date_encoding,"log");
				break;
			}
			case STAT: {
				fname = String.format("%s_%s.%s.%s", "stat", dates, file_pid_thread_date_encoding,"log");
				break;
			}
			default: {
				fname = String.format("%s_%s.%s.%s", "unknown", dates, file_pid_thread_date_encoding,"log");
				break;
			}
		}

		return fname;
	}

	/**
	 * 本方法构造log文件夹对象
	 * @param logLevel 要保存的文件类型。
	 * @param location 要保存log的位置。
	 * @return log所在的目标文件夹
	 */
	public static String buildLogPath(LogLevel logLevel, LogLocation location) {

		// Game id stays 0 when no game parameters are set, so logs then go under the "0"
		// directory.
		int gameid = 0;

		String baseDir = resolveBaseDir(GlobalVars.context, location);
		if (GlobalVars.gameParam != null) {
			gameid = GlobalVars.gameParam.getGameId();
		}
		String tagetPath = null;
		if (baseDir != null) {
			switch (logLevel) {
				case INFO:
				case DEBUG: {
					// INFO and DEBUG share the debuglog directory, and DEBUG, ACTION and WARN use
					// the game-id path at either location.
					tagetPath = String.format(DEBUG_LOG_FORMAT, baseDir, gameid);
					break;
				}
				case ACTION: {
					tagetPath = String.format(ACTION_LOG_FORMAT, baseDir, gameid);
					break;
				}
				case WARN: {
					tagetPath = String.format(WARN_LOG_FORMAT, baseDir, gameid);
					break;
				}
				case ERROR: {
					// ERROR, UPDATE and STAT drop the ucgamesdk/<gameid>/logs part when stored
					// internally, giving "<files dir>/errlog".
					if (location == LogLocation.SDCARD) {
						tagetPath = String.format(ERROR_LOG_FORMAT, baseDir, gameid);
					} else {
						tagetPath = String.format(ERROR_LOG_FORMAT_INTERNAL, baseDir);
					}
					break;
				}
				case UPDATE: {
					if (location == LogLocation.SDCARD) {
						tagetPath = String.format(UPDATE_LOG_FORMAT, baseDir, gameid);
					} else {
						tagetPath = String.format(UPDATE_LOG_FORMAT_INTERNAL, baseDir);
					}
					break;
				}
				case STAT: {
					if (location == LogLocation.SDCARD) {
						tagetPath = String.format(STAT_LOG_FORMAT, baseDir, gameid);
					} else {
						tagetPath = String.format(STAT_LOG_FORMAT_INTERNAL, baseDir);
					}
					break;
				}
				default: {
					// Any other level leaves tagetPath null, so writeLog writes nothing.
					baseDir = null;
				}
			}
		}
		return tagetPath;
	}


	/**
	 * 设置本对象文件后缀
	 * @param suffix文件后缀
	 */
	public static void setFileSuffix(String suffix) {
		// The suffix goes between the time and ".log" in every name built afterwards; files
		// already written keep their names.
		file_pid_thread_date_encoding = suffix;
	}

	/**
	 * 删除文件夹中文件名所记日期早于keepDay天前的log文件
	 * @param path
	 * @param keepDay
	 */
	private static void cleanOldLogs(String path, int keepDay) {
		// The cutoff is now minus keepDay days, so with keepDay 7 a file whose name date is more
		// than seven days back is deleted.
		Calendar bound = Calendar.getInstance();
		bound.add(Calendar.DATE, -keepDay);

		Calendar fileDate = Calendar.getInstance();

		File dir = new File(path);

		if (dir.exists() && dir.isDirectory() && dir.canWrite()) {

			File[] files = dir.listFiles();
			for (File f : files) {
				if (f == null) {
					continue;
				}
				String fname = f.getName();
				// For a name like "warn_yyyyMMddkk.x.log", the year starts right after the first
				// underscore, followed by two digits of month and two of day.
				int yearS = fname.indexOf("_") + 1;
				int monthS = yearS + 4;
				int dayS = monthS + 2;
				// This early default is set again for every file. If the name has no underscore,
				// is too short or holds non-numeric digits, the default stays and the file is
				// deleted.
				fileDate.set(1970, 1, 1);
				if (yearS > 0 && dayS + 2 <= fname.length()) {
					String yearSection = fname.substring(yearS, monthS);
					String monthSection = fname.substring(monthS, dayS);
					String daySection = fname.substring(dayS, dayS + 2);
					try {
						int year = Integer.parseInt(yearSection);
						int month = Integer.parseInt(monthSection);
						// The name counts months from 1 to 12, while Calendar counts from 0.
						if (month > 0) {
							month--;
						}
						int day = Integer.parseInt(daySection);
						fileDate.set(year, month, day);
					} catch (Exception e) {
					}
				}
				// Only year, month and day from the name count; the hour in the name is ignored.
				if (fileDate.before(bound)) {
					f.delete();
				}
			}
		}
	}

	/**
	 * 当打开一个收集统计的时候，记录目标功能的开始时间。
	 * @param bizId 功能id
	 * @param bizstartTime 功能开始时间
	 */
	public static synchronized void setBizStartTime(String bizId, long bizstartTime) {
		// Records a start time; markBizEnded later overwrites it with 0 instead of removing the
		// key.
		GlobalVars.bizStartTimeMap.put(bizId, bizstartTime);
	}




	/**
	 * 本对象将log写入设备文件系统中的方法
	 * @param msg 要输出的log内容
	 * @param logLevel log内容要保存到文件中的类型
	 */
	public static void writeLog(String msg, LogLevel logLevel) {
		// 初始化清理过期文件

		initFilters();

		// This step is skipped once opening the filter file has failed, and loadUnUploadBizs runs
		// its body only once anyway.
		if(!filterFileFailed){
			loadUnUploadBizs();
		}

		// step 1 计算目标文件夹路径
		String baseDir = resolveLogDir(logLevel);


		if (baseDir != null) {

			File path = new File(baseDir);

			if (!path.exists()) {
				// A failure to create the directories shows up as an exception from the open
				// below; it is printed and the line is dropped.
				path.mkdirs();
			}
			// step 2 计算目标文件路径
			String fname = buildLogFileName(logLevel);

			// step 3 写文件
			RandomAccessFile rf = null;

			try {

				// Mode "rw" creates the file if it is absent, and seeking to its length makes each
				// call append.
				rf = new RandomAccessFile(baseDir + "/" + fname, "rw");
				rf.seek(rf.length());
				// getBytes encodes with the platform default charset.
				rf.write(formatLogLine(msg, logLevel).getBytes());

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (rf != null) {
					try {
						rf.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * 根据文件本身的类型和本设备中的文件系统，确定文件存放路径。
	 * @param logLevel 文件的类型
	 * @return log文件在设备文件系统中的存放路径
	 */
	private static String resolveLogDir(LogLevel logLevel) {
		// Without the sdcard permission, only ERROR, UPDATE and STAT fall back to internal
		// storage. Other types stay on SDCARD and resolve to null when it is not writable, so
		// nothing is written.
		LogLocation location = LogLocation.SDCARD;

		// ERROR、UPDATE、STAT类型的log在不允许写sdcard时写入内部空间
		if ((logLevel == LogLevel.ERROR || logLevel == LogLevel.UPDATE || logLevel == LogLevel.STAT)
				&& !SystemUtils.hasSdcardPermission()) {
			location = LogLocation.INTERNAL;
		}

		// step 1 计算目标文件夹路径
		return buildLogPath(logLevel, location);
	}

	/**
	 * 将要保存的一行log语句加上时间后，以字符串的形式返回
	 * @param msg 要写入文件的原始log语句
	 * @param logLevel log语句要写入文件中的目标类型
	 * @return 格式化后的log字符串
	 */
	public static String formatLogLine(String msg, LogLevel logLevel) {
		StringBuffer buffer = new StringBuffer();
		String time = StringUtil.formatCurrentTime("yyyy-MM-dd kk:mm:ss.fff");
		// The line is the time, a backtick separator, the message and CRLF.
		buffer.append(time + "`");
		buffer.append(msg + "\r\n");
		return buffer.toString();
	}

	/**
	 * 按各过滤器的设置清理过期的log文件，只执行一次
	 */
	private static void initFilters() {
		// Runs once per process. Levels without a filter, such as ACTION, are never cleaned, while
		// INFO files share DEBUG's directory and are cleaned with it. Internal directories are
		// cleaned only for filters whose isCleanInternal is true.
		if (!initalized) {
			for (LogFilter filter : logFilters) {
				String sdcardBase = buildLogPath(filter.getLevel(), LogLocation.SDCARD);
				if (sdcardBase != null) {
					cleanOldLogs(sdcardBase, filter.getKeepDays());
				}

				if (filter.isCleanInternal()) {
					String inernalBase = buildLogPath(filter.getLevel(), LogLocation.INTERNAL);
					if (inernalBase != null) {
						cleanOldLogs(inernalBase, filter.getKeepDays());
					}
				}
			}
			initalized = true;
		}
	}

	/**
	 * 判断一个功能是否已记录开始时间
	 * @param bizId
	 */
	public static boolean isBizStarted(String bizId) {
		if (GlobalVars.bizStartTimeMap == null) {
			return false;
		}
		// A key mapped to 0 by markBizEnded counts as not started.
		if (GlobalVars.bizStartTimeMap.containsKey(bizId) && GlobalVars.bizStartTimeMap.get(bizId) > 0) {
			return true;
		}
		return false;

	}

	/**
	 * 根据一个bizID，获取该业务流程的起始时间
	 * @param bizId
	 */
	public static long getBizStartTime(String bizId) {
		// Returns 0 both for unknown ids and for ended ones.
		if (GlobalVars.bizStartTimeMap.containsKey(bizId)) {
			return GlobalVars.bizStartTimeMap.get(bizId);
		}
		return 0;
	}

	/**
	 * 从过滤文件中读取不上传统计数据的业务列表，存放到GlobalVars.unUploadBizs中。
	 */
	private static void loadUnUploadBizs() {
		if (!bizListInitalized) {
			BufferedReader rd = null;
			try {
				// Each line read becomes one business id. If openFilterFile returned null,
				// building the reader throws, and the catch below prints the error.
				rd = new BufferedReader(new InputStreamReader(openFilterFile()), 1024);
				String line = null;
				while ((line = rd.readLine()) != null) {
					GlobalVars.unUploadBizs.add(line);
				}
			} catch (Exception e) {
				System.err.print("读取关键环节统计忽略列表错误,exception:" + e.getMessage());
				e.printStackTrace();
			} finally {
				if (rd != null) {
					try {
						rd.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The flag is set even after an error, so a failed read is never retried.
			bizListInitalized = true;
		}
	}

	public static synchronized void markBizEnded(String bizId) {
		// Keeps the key with 0 instead of removing it; isBizStarted and getBizStartTime both treat
		// 0 as not running.
		GlobalVars.bizStartTimeMap.put(bizId, Long.valueOf(0));
	}
	/**
	 * 打开过滤文件，首先在当前包相对目录下寻找，包不存在就在assets中寻找，都失败时使用默认文件
	 * @param path
	 * @throws IOException
	 */
	private static InputStream openFilterStream(String path) throws IOException {
		InputStream fin;
		// With a current project, the file is looked up first in its directory; with none, the
		// assets resource directory is tried.
		RexProj currentRexProj = RexProjManager.getInstance().getCurrentRexProj(false);
		try {
			// 偏好寻找当前包的相对地址有没有过滤文件
			if(currentRexProj!=null){
				String projectFilePath = ProjectPaths.getProjectDir(currentRexProj.getName())+File.separator+path;
				ErrorLogger.log(TAG, "getFileInCurrentRexProj", "path = "+projectFilePath);
				File file = new File(projectFilePath);
				// A missing file throws FileNotFoundException, an IOException, which drops into
				// the asset fallback below.
				fin = new FileInputStream(file);
			}else{
				// 检测 assets 目录是否有这个文件
				if(GlobalVars.context==null){
					throw new IOException("context 为 null");
				}
				String assetsPackageResPath = ProjectPaths.getAssetsResDir()+File.separator+path;
				ErrorLogger.log(TAG, "getFileInCurrentRexProj", "path = assets目录路径："+assetsPackageResPath);
				fin = GlobalVars.context.getAssets().open(assetsPackageResPath);
			}
		} catch (IOException e) {
			Log.w(TAG, "更新资源中无statcost_filter.ini文件");
			// Without a context no asset can be opened, so the first error is rethrown to
			// openFilterFile.
			if(GlobalVars.context==null){
				// 都没有
				throw e;
			}
			// FILTER_ASSET_PATH > 默认资源地址
			try {
				fin = GlobalVars.context.getAssets().open(FILTER_ASSET_PATH);
			} catch (IOException e2) {
				// A final failure replaces the cause with a new IOException, which openFilterFile
				// turns into a null return.
				throw new IOException("statcost_filter.ini在asset默认配置中找不到");
			}
		}
		return fin;
	}
}
