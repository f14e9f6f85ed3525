/*
 * Bean for one ucid_game row, with one field per column besides _id. The DAO keeps at most one row
 * per account and game id, so saving the same pair again replaces or updates that row.
 */
package cn.uc.gamesdk.lib.model;

/**
 * UC帐号登录过的游戏
 */
public class UcidGameInfo {
	private String	account;
	private int		gameId;
	private String	gameName;
	private long	lastLoginTime;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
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

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
}
