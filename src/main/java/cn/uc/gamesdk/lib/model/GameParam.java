/*
 * Game settings held in GlobalVars.gameParam; the id keys the stored histories.
 */
package cn.uc.gamesdk.lib.model;

public class GameParam {
	private int	gameId;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
}
