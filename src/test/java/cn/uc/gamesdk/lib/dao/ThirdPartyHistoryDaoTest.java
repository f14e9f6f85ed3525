/*
 * Checks third-party login history. Saves list newest first per account type, and marking a row
 * deleted hides it. A save updates the row with the same account and res flag, and otherwise
 * inserts.
 */
package cn.uc.gamesdk.lib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.LoginHistory;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyHistoryDaoTest {
	private ThirdPartyHistoryDao	dao;

	@Before
	public void setUp() {
		// Each Robolectric test has its own application, so the helper reopens on a fresh, empty
		// database.
		GlobalVars.context = RuntimeEnvironment.getApplication();
		dao = new ThirdPartyHistoryDao();
	}

	private static LoginHistory login(String account, int type, String resFlag, long time) {
		LoginHistory info = new LoginHistory();
		info.setAccount(account);
		info.setAccountType(type);
		info.setResFlag(resFlag);
		info.setLastLoginTime(time);
		return info;
	}

	@Test
	public void savesListsNewestFirstAndMarksDeleted() {
		// The quote in qq'1 must survive SQL built as text.
		assertTrue(dao.save(login("qq'1", 1, "r", 100)));
		assertTrue(dao.save(login("qq2", 1, "r", 300)));
		LoginHistory weibo = login("wb", 2, "r", 200);
		weibo.setStatus("A");
		assertTrue(dao.insert(weibo));

		// Ordered by last login time, descending: qq2 at 300 comes before qq'1 at 100, and the
		// type-2 row stays out.
		ArrayList<LoginHistory> qq = dao.listByAccountType(1);
		assertEquals(2, qq.size());
		assertEquals("qq2", qq.get(0).getAccount());
		assertEquals("qq'1", qq.get(1).getAccount());
		assertEquals("A", dao.findByTypeAndAccount(2, "wb").getStatus());

		// Marks one row; afterwards find returns null and the list drops to one.
		assertEquals(1, dao.markDeleted(login("qq'1", 1, "r", 0)));
		assertNull(dao.findByTypeAndAccount(1, "qq'1"));
		assertEquals(1, dao.listByAccountType(1).size());
	}

	@Test
	public void saveUpdatesTheRowOfTheSameAccountAndResFlagElseInserts() {
		dao.save(login("qq", 1, "r", 100));
		LoginHistory again = login("qq", 1, "r", 500);
		again.setPassword("new");
		assertTrue(dao.save(again));
		LoginHistory row = dao.findByTypeAndAccount(1, "qq");
		// Matching account and res flag turns the save into an update, setting status U and the
		// new password and time.
		assertEquals("U", row.getStatus());
		assertEquals("new", row.getPassword());
		assertEquals(500, row.getLastLoginTime());

		dao.save(login("wb", 2, null, 100));
		// A null res flag on both sides still matches, so this is an update too.
		assertTrue(dao.save(login("wb", 2, null, 200)));
		assertEquals("U", dao.findByTypeAndAccount(2, "wb").getStatus());

		// another res flag inserts, and the insert replaces the row of the same account and type
		assertTrue(dao.save(login("qq", 1, "other", 600)));
		assertEquals("A", dao.findByTypeAndAccount(1, "qq").getStatus());
		assertEquals(1, dao.listByAccountType(1).size());
	}
}
