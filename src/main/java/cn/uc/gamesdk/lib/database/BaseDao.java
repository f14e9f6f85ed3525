/*
 * Gives DAO subclasses the shared SQLite handles. Both go through DatabaseHelper.getInstance, so
 * GlobalVars.context must be set before the first call.
 */
package cn.uc.gamesdk.lib.database;

import android.database.sqlite.SQLiteDatabase;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * DAO基类，在GlobalVars.context上打开SDK数据库
 */
public class BaseDao {

	protected SQLiteDatabase getWritableDb() {
		return DatabaseHelper.getInstance(GlobalVars.context).getWritableDatabase();
	}

	protected SQLiteDatabase getReadableDb() {
		return DatabaseHelper.getInstance(GlobalVars.context).getReadableDatabase();
	}
}
