/*
 * Immutable holder: the three values are set once in the constructor and are only read back
 * through getters afterwards.
 */
package cn.uc.gamesdk.lib.log;

/**
 * 一种log的保留天数，以及是否也清理内部空间中的该类log
 */
public class LogFilter {
	private LogLevel	level;
	private int			keepDays;
	private boolean		cleanInternal;

	public LogFilter(LogLevel level, int keepDays, boolean cleanInternal) {
		this.level = level;
		this.keepDays = keepDays;
		this.cleanInternal = cleanInternal;
	}

	public LogLevel getLevel() {
		return level;
	}

	public int getKeepDays() {
		return keepDays;
	}

	public boolean isCleanInternal() {
		return cleanInternal;
	}
}
