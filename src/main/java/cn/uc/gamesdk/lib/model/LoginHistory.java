/*
 * Mutable bean for one thirdparty_history row, with one field per column besides _id; DAOs fill it
 * from the table and copy it back into it.
 */
package cn.uc.gamesdk.lib.model;

/**
 * 一条登录历史，也是GlobalVars.curLoginVo中的当前登录信息
 */
public class LoginHistory {
	/**
	 * Starts as "" rather than null, so a fresh instance reads as not logged in.
	 */
	private String	account		= "";
	private int		accountType;
	private String	resFlag;
	private String	password;
	private int		gameId;
	private String	gameName;
	/**
	 * A：新增，U：更新，D：已删除
	 */
	private String	status;
	/**
	 * Lists of third-party logins come back ordered newest first by this value.
	 */
	private long	lastLoginTime;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getResFlag() {
		return resFlag;
	}

	public void setResFlag(String resFlag) {
		this.resFlag = resFlag;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
}
