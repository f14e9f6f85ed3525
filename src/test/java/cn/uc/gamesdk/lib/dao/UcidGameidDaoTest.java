/*
 * Checks UC account game history: rows are stored only after login and with a game set, there is
 * one row per account and game, and the column-name helpers give the expected strings.
 */
package cn.uc.gamesdk.lib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.GameParam;
import cn.uc.gamesdk.lib.model.LoginHistory;
import cn.uc.gamesdk.lib.model.UcidGameInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UcidGameidDaoTest {
	private UcidGameidDao	dao;

	@Before
	public void setUp() {
		GlobalVars.context = RuntimeEnvironment.getApplication();
		GlobalVars.gameParam = new GameParam();
		GlobalVars.gameParam.setGameId(7);
		GlobalVars.gameName = "game";
		// The quote in the account checks escaping in SQL built as text.
		GlobalVars.ucAccount = "uc'1";
		GlobalVars.curLoginVo = new LoginHistory();
		GlobalVars.curLoginVo.setAccount("uc'1");
		dao = new UcidGameidDao();
	}

	@Test
	public void storesTheCurrentGameOfTheLoggedInAccount() {
		assertTrue(dao.upsertAccount("uc'1"));
		assertTrue(dao.upsertAccount("uc'1"));
		assertTrue(dao.upsert("", "uc'1"));
		ArrayList<UcidGameInfo> histories = dao.listHistories(0);
		// Three writes for the same account and game 7 leave one row, holding game id 7 and name
		// game.
		assertEquals(1, histories.size());
		assertEquals("uc'1", histories.get(0).getAccount());
		assertEquals(7, histories.get(0).getGameId());
		assertEquals("game", histories.get(0).getGameName());

		dao.clearTable();
		assertEquals(0, dao.listHistories(1).size());
		// Column helpers give the table-qualified name, then either the column itself or the given
		// alias after a space.
		assertEquals("ucid_game.account account", UcidGameidDao.tableColumnAlias("account"));
		assertEquals("ucid_game.game_id g", UcidGameidDao.aliasedColumn("game_id", "g"));
		assertEquals("ucid_game.account", UcidGameidDao.qualifiedColumn("account"));
	}

	@Test
	public void storesNothingBeforeLogin() {
		// A fresh LoginHistory has account "", so the player counts as logged out and every upsert
		// returns false.
		GlobalVars.curLoginVo = new LoginHistory();
		assertFalse(dao.upsertAccount("uc'1"));
		assertFalse(dao.upsert("uc'1", "uc'1"));
		assertFalse(dao.upsert("", "uc'1"));
		// With no game set, the writes fail as well.
		GlobalVars.gameParam = null;
		assertFalse(dao.upsertAccount("uc'1"));
		assertFalse(dao.upsert("uc'1", "uc'1"));
		assertEquals(0, dao.listHistories(1).size());
	}

	@Test
	public void insertKeepsOneRowPerAccountAndGameAndUpdateChangesIt() {
		UcidGameInfo info = new UcidGameInfo();
		info.setAccount("a");
		info.setGameId(3);
		info.setGameName("old");
		assertTrue(dao.insert(info, 0));
		// A second insert of account a and game 3 replaces the first instead of adding a row.
		assertTrue(dao.insert(info, 0));
		info.setGameName("new");
		info.setLastLoginTime(42);
		// Updates match on account and game: game 3 hits the one row, game 4 hits none.
		assertEquals(1, dao.updateByAccountAndGame(info, 0));
		info.setGameId(4);
		assertEquals(0, dao.updateByAccountAndGame(info, 0));

		ArrayList<UcidGameInfo> histories = dao.listHistories(1);
		assertEquals(1, histories.size());
		assertEquals("new", histories.get(0).getGameName());
		assertEquals(42, histories.get(0).getLastLoginTime());
	}
}
