/*
 * Passed with a level to Logger.buildLogPath to choose the base directory.
 */
package cn.uc.gamesdk.lib.log;

/**
 * log写入的位置：设备内部空间或sdcard
 */
public enum LogLocation {
	INTERNAL, SDCARD
}
