/*
 * Single-value enum; ErrorLogger prints its name, DEFAULT, into each error line.
 */
package cn.uc.gamesdk.lib.config;

public enum LogConfig {
	DEFAULT
}
