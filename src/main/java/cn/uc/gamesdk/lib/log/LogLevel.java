/*
 * Kinds of log line; ERROR lines go under an errlog directory.
 */
package cn.uc.gamesdk.lib.log;

public enum LogLevel {
	INFO, DEBUG, ACTION, WARN, ERROR, UPDATE, STAT
}
