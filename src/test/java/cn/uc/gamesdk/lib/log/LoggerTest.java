/*
 * Checks Logger's file output: location by permission, file naming with a suffix, line format, and
 * removal of expired files. Also checks business start times and loading of the per-project list
 * of businesses not to upload. Logger's state is static, so setUp restores the globals before
 * every test.
 */
package cn.uc.gamesdk.lib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import cn.uc.gamesdk.lib.config.LogConfig;
import cn.uc.gamesdk.lib.database.RexProjManager;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.GameParam;
import cn.uc.gamesdk.lib.model.rex.RexProj;
import cn.uc.gamesdk.lib.resource.ProjectPaths;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Before
	public void setUp() throws Exception {
		// Game id 7 shows up in the sdcard path ucgamesdk/7/logs. The biz list and current project
		// are cleared so earlier tests leave nothing behind.
		GlobalVars.context = RuntimeEnvironment.getApplication();
		GlobalVars.gameParam = new GameParam();
		GlobalVars.gameParam.setGameId(7);
		GlobalVars.unUploadBizs.clear();
		RexProjManager.getInstance().setCurrentRexProj(null);
		// Logger cleans and loads its filter list once per process; each test starts afresh
		for (String flag : new String[] { "initalized", "bizListInitalized", "filterFileFailed" }) {
			Field field = Logger.class.getDeclaredField(flag);
			field.setAccessible(true);
			field.setBoolean(null, false);
		}
	}

	private static String readDir(File dir) throws IOException {
		StringBuilder text = new StringBuilder();
		// Joins the content of every file in the directory, in listFiles order.
		for (File f : dir.listFiles()) {
			text.append(new String(Files.readAllBytes(f.toPath())));
		}
		return text.toString();
	}

	@Test
	public void writesLinesIntoTheSdcardWithPermission() throws Exception {
		// With write permission granted, lines go to external storage.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Logger.setFileSuffix("p1");
		Logger.writeLog("hello", LogLevel.ERROR);
		// The suffix is static; resetting it keeps later tests' file names unsuffixed.
		Logger.setFileSuffix("");

		File dir = new File(Environment.getExternalStorageDirectory(), "ucgamesdk/7/logs/errlog");
		assertEquals(dir.getPath(), Logger.buildLogPath(LogLevel.ERROR, LogLocation.SDCARD));
		String name = dir.listFiles()[0].getName();
		// The name is the level, a twelve-digit time stamp, the suffix and .log.
		assertTrue(name, name.matches("error_\\d{12}\\.p1\\.log"));
		// Time to the second, then the literal .fff that DateFormat leaves as is, a backtick, the
		// message and CRLF.
		assertTrue(readDir(dir).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.fff`hello\r\n"));
	}

	@Test
	public void errorsGoInternalWithoutPermissionAndExpiredFilesAreRemoved() throws Exception {
		File dir = new File(GlobalVars.context.getFilesDir(), "errlog");
		dir.mkdirs();
		// Its name carries a time stamp far in the past, so it counts as expired. The recent file
		// starts with the current file name and stays.
		File expired = new File(dir, "error_200001010000..log");
		File recent = new File(dir, Logger.buildLogFileName(LogLevel.ERROR) + ".old");
		assertTrue(expired.createNewFile() && recent.createNewFile());

		// Writing is what removes the expired file here; no separate cleanup call is made.
		ErrorLogger.logError("Dao", "query", "DB", "failed", new IllegalStateException("broken"), 2, LogConfig.DEFAULT);

		assertFalse(expired.exists());
		assertTrue(recent.exists());
		String text = readDir(dir);
		assertTrue(text.contains("`Dao`query`DB`2`DEFAULT`failed`java.lang.IllegalStateException: broken"));
		// The stack trace is part of the line, down to this test's own frame.
		assertTrue(text.contains("at cn.uc.gamesdk.lib.log.LoggerTest"));
		// without the permission nothing went to the sdcard
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ucgamesdk/7/logs/errlog").exists());
	}

	@Test
	public void tracksBusinessStartTimes() {
		Logger.setBizStartTime("pay", 123L);
		assertTrue(Logger.isBizStarted("pay"));
		assertEquals(123L, Logger.getBizStartTime("pay"));
		// Ending a business drops its time; unknown and ended names both read as 0 and as not
		// started.
		Logger.markBizEnded("pay");
		assertFalse(Logger.isBizStarted("pay"));
		assertEquals(0L, Logger.getBizStartTime("pay"));
		assertFalse(Logger.isBizStarted("never"));
		assertEquals(0L, Logger.getBizStartTime("never"));
	}

	@Test
	public void loadsTheFilterListOfTheCurrentProjectOnTheFirstWrite() throws Exception {
		RexProj proj = new RexProj();
		proj.setName("p1");
		RexProjManager.getInstance().setCurrentRexProj(proj);
		// The list lives at <project dir>/conf/statcost_filter.ini, one business per line.
		File filter = new File(ProjectPaths.getProjectDir("p1"), "conf/statcost_filter.ini");
		filter.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(filter)) {
			out.write("biz1\nbiz2\n");
		}
		Logger.writeLog("stat", LogLevel.STAT);
		// A second write must not load the list again, or the names would appear twice.
		Logger.writeLog("stat", LogLevel.STAT);
		assertEquals(java.util.Arrays.asList("biz1", "biz2"), GlobalVars.unUploadBizs);
	}

	@Test
	public void filterFileFallsBackToTheDefaultAsset() throws Exception {
		// With no current project, and with one that lacks the file, a stream still opens from the
		// default asset.
		try (InputStream in = Logger.openFilterFile()) {
			assertNotNull(in);
		}
		RexProj proj = new RexProj();
		proj.setName("without-filter");
		RexProjManager.getInstance().setCurrentRexProj(proj);
		try (InputStream in = Logger.openFilterFile()) {
			assertNotNull(in);
		}
	}
}
