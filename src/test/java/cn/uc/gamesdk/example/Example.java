/*
 * Runs the library end to end the way a game would. It fills GlobalVars, stores third-party
 * logins, records the UC account's game, saves a rex node and writes a log line, printing each
 * result.
 */
package cn.uc.gamesdk.example;

import cn.uc.gamesdk.lib.dao.ThirdPartyHistoryDao;
import cn.uc.gamesdk.lib.dao.UcidGameidDao;
import cn.uc.gamesdk.lib.database.rexnode.RexNodeDao;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.LogLevel;
import cn.uc.gamesdk.lib.log.LogLocation;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.GameParam;
import cn.uc.gamesdk.lib.model.LoginHistory;
import cn.uc.gamesdk.lib.model.UcidGameInfo;
import cn.uc.gamesdk.lib.model.rex.RexNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library used the way a game uses it: run with `mvn -B test -Dtest=Example`. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() {
		// the game's part: its context, game, and the account that has logged in
		GlobalVars.context = RuntimeEnvironment.getApplication();
		GlobalVars.gameParam = new GameParam();
		GlobalVars.gameParam.setGameId(1001);
		GlobalVars.gameName = "Demo Game";
		GlobalVars.ucAccount = "uc_player";
		GlobalVars.curLoginVo = new LoginHistory();
		// A non-empty account marks the player as logged in; with "" upsertAccount stores nothing
		// and returns false.
		GlobalVars.curLoginVo.setAccount("uc_player");

		ThirdPartyHistoryDao thirdParty = new ThirdPartyHistoryDao();
		for (String account : new String[] { "qq_alice", "qq_bob" }) {
			LoginHistory login = new LoginHistory();
			login.setAccount(account);
			login.setAccountType(1);
			login.setResFlag("qq");
			// Both accounts share type 1 and res flag qq but differ in account, so each save
			// inserts its own row.
			System.out.println("third-party save " + account + ": " + thirdParty.save(login));
		}
		for (LoginHistory login : thirdParty.listByAccountType(1)) {
			System.out.println("  third-party login: " + login.getAccount() + " status " + login.getStatus());
		}

		UcidGameidDao ucHistory = new UcidGameidDao();
		// Stores game 1001 and Demo Game for uc_player.
		System.out.println("UC history upsertAccount: " + ucHistory.upsertAccount(GlobalVars.ucAccount));
		for (UcidGameInfo info : ucHistory.listHistories(1)) {
			System.out.println("  UC history: " + info.getAccount() + " played " + info.getGameId() + " " + info.getGameName());
		}

		RexNodeDao rexNodes = new RexNodeDao();
		RexNode node = new RexNode();
		node.setRexProjId(1);
		node.setRexNodeNbr("home");
		node.setVersion("1.2.0");
		node.setValid(true);
		// save returns the row id, and findOldVersion reads the stored version back, here 1.2.0.
		System.out.println("rex node saved with id " + rexNodes.save(node) + ", version read back: "
				+ rexNodes.findOldVersion(node));

		// Without the sdcard permission the ERROR line goes to the internal errlog directory, the
		// path printed next.
		Logger.writeLog("example started", LogLevel.ERROR);
		System.out.println("log line written under " + Logger.buildLogPath(LogLevel.ERROR, LogLocation.INTERNAL));
	}
}
