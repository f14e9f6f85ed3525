/*
 * Opens the one SDK database file and creates its three tables the first time. Every DAO reaches
 * it through getInstance, which keeps one static helper per application context.
 */
package cn.uc.gamesdk.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.uc.gamesdk.lib.database.rexnode.RexNodeDao;

/**
 * SDK的数据库，所有DAO共用
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String		DB_NAME	= "ucgamesdk.db";

	private static DatabaseHelper	instance;

	private final Context			context;

	private DatabaseHelper(Context context) {
		// The schema version is RexNodeDao.DB_VERSION, so raising that constant makes
		// SQLiteOpenHelper call onUpgrade on existing installs.
		super(context, DB_NAME, null, RexNodeDao.DB_VERSION);
		this.context = context;
	}

	/**
	 * 返回应用context上的数据库，context换了时重新打开
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Compared by identity with the application context. Activities and services of the same
		// app share one helper, while a new application object gets a fresh one.
		if (instance == null || instance.context != appContext) {
			instance = new DatabaseHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when SQLiteOpenHelper first creates the file. A table or column added here
		// reaches existing installs only through onUpgrade.
		db.execSQL("CREATE TABLE rex_node (_id INTEGER PRIMARY KEY AUTOINCREMENT, is_valid INTEGER, last_modified INTEGER,"
				+ " down_path TEXT, rex_proj_id INTEGER, rex_node_nbr TEXT, entry TEXT, version TEXT)");
		db.execSQL("CREATE TABLE thirdparty_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type INTEGER,"
				+ " res_flag TEXT, account TEXT, password TEXT, game_id INTEGER, game_name TEXT, status TEXT,"
				+ " last_login_time INTEGER)");
		db.execSQL("CREATE TABLE ucid_game (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, game_id INTEGER,"
				+ " game_name TEXT, last_login_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 此前没有发布过其他版本的表结构
	}
}
