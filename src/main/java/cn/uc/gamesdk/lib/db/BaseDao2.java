/*
 * Base for table DAOs that runs every write under one lock and turns each insert into a replace,
 * keyed by the subclass's unique columns.
 */
package cn.uc.gamesdk.lib.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.uc.gamesdk.lib.database.BaseDao;

/**
 * 按表名操作的DAO基类；插入时每组唯一列的值只保留一行
 */
public abstract class BaseDao2 extends BaseDao {
	/**
	 * Static, so every subclass and every table share this one lock.
	 */
	protected static final Object	dbLock	= new Object();

	protected String				tableName;

	protected SQLiteDatabase writableDatabase() {
		return getWritableDb();
	}

	protected SQLiteDatabase readableDatabase() {
		return getReadableDb();
	}

	/**
	 * 插入一行，先删除唯一列的值与之相同的旧行
	 * @return 插入成功时返回true，values为null时返回false
	 */
	protected boolean insertRow(ContentValues values, String table, int sqliteType) {
		if (values == null) {
			return false;
		}
		// Builds the match on the unique columns. For example, {account, game_id} with values a
		// and 3 gives "account = ? and game_id = ?" with args ["a", "3"].
		String[] columns = getUniqueColumns();
		String[] args = new String[columns.length];
		StringBuilder where = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			where.append(i == 0 ? "" : " and ").append(columns[i]).append(" = ?");
			args[i] = values.getAsString(columns[i]);
		}
		// Delete and insert run under dbLock, so no other write through these methods lands
		// between them.
		synchronized (dbLock) {
			SQLiteDatabase db = writableDatabase();
			db.delete(table, where.toString(), args);
			// SQLiteDatabase.insert returns -1 on failure, which becomes false.
			return db.insert(table, null, values) != -1;
		}
	}

	/**
	 * @return 更新的行数
	 */
	protected int updateRows(ContentValues values, String where, String table, int sqliteType) {
		synchronized (dbLock) {
			// The where string is passed with no bind arguments, so any values must already be in
			// it, escaped with SqlUtil.escape.
			return writableDatabase().update(table, values, where, null);
		}
	}

	protected int deleteRows(String table, int sqliteType) {
		synchronized (dbLock) {
			// A null where clause deletes every row of the table; the result is the number of rows
			// removed.
			return writableDatabase().delete(table, null, null);
		}
	}

	/**
	 * 插入时用以判断重复行的列
	 */
	protected abstract String[] getUniqueColumns();

	/**
	 * 清理旧数据的条件，默认不清理
	 */
	protected String getCleanupClause() {
		return null;
	}
}
