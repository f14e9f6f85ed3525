/*
 * Keeps a local history of third-party account logins in the thirdparty_history table. Rows are
 * never physically removed here: markDeleted sets status to "D", and every read through
 * queryHistories filters those rows out and returns the newest login first. save tries an update
 * keyed on account and res_flag and falls back to an insert, so one logical account keeps a single
 * row. All reads share one SQL template whose {where} slot is filled by the public finders, with
 * bind arguments supplied in a fixed order.
 */
package cn.uc.gamesdk.lib.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import cn.uc.gamesdk.lib.config.LogConfig;
import cn.uc.gamesdk.lib.db.BaseDao2;
import cn.uc.gamesdk.lib.db.SqlUtil;
import cn.uc.gamesdk.lib.log.ErrorLogger;
import cn.uc.gamesdk.lib.model.LoginHistory;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.util.ArrayList;

public class ThirdPartyHistoryDao extends BaseDao2 {
	private static final String TAG = "ThirdPartyHistoryDao";

	/**
	 * Column names used both in ContentValues keys and in the hand-built SQL; _ID comes from
	 * BaseColumns.
	 */
	public static final class Columns implements BaseColumns {

		public static final String ACCOUNT_TYPE = "account_type";
		
		public static final String RES_FLAG = "res_flag";

		public static final String ACCOUNT = "account";

		public static final String PASSWORD = "password";

		public static final String GAME_ID = "game_id";

		public static final String GAME_NAME = "game_name";

		/**
		 * Holds "A" for a row first added by save, "U" for a row save updated, and "D" for a row
		 * hidden by markDeleted.
		 */
		public static final String STATUS = "status";

		public static final String LAST_LOGIN_TIME = "last_login_time";

		private Columns() {
		}
	}
	
	/**
	 * The full column list, passed to the query builder in queryHistories.
	 */
	private static String[] COLUMNS = {
		Columns.ACCOUNT,
		Columns.ACCOUNT_TYPE,
		Columns.RES_FLAG,
		Columns.PASSWORD,
		Columns.STATUS,
		Columns.GAME_ID,
		Columns.GAME_NAME,
		Columns.LAST_LOGIN_TIME
		};
	
	/**
	 * SELECT statement shared by every read; it always excludes status "D" rows, sorts by
	 * last_login_time descending, and holds a literal {where} slot that queryHistories replaces.
	 */
	private String sqlTemplate;
	
	public ThirdPartyHistoryDao() {
		this.tableName = "thirdparty_history";
		// For listByAccountType(2) the slot becomes " and account_type=?" and the single bound
		// argument is "2", giving the non-deleted rows of that type, newest first.
		sqlTemplate = "SELECT "+
				Columns.ACCOUNT+" , "+
				Columns.ACCOUNT_TYPE+" , "+
				Columns.RES_FLAG+" , "+
				Columns.PASSWORD+" , "+
				Columns.GAME_ID + " , " +
				Columns.GAME_NAME+" , "+
				Columns.STATUS+" , "+
				Columns.LAST_LOGIN_TIME+
				" FROM " + this.tableName +
				" WHERE " + Columns.STATUS + " <> \"" + "D" + "\" " +
				"{where}" +
				" ORDER BY " + Columns.LAST_LOGIN_TIME + " DESC ";
	}
	
	/**
	 * 查询登陆历史信息
	 * 
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param account
	 * @param accountType
	 * @return
	 */
	private ArrayList<LoginHistory> queryHistories(String[] columns, String selection, String selectionArgs, String account, int accountType) {
		Cursor cursor = null;
		ArrayList<LoginHistory> historis = new ArrayList<LoginHistory>();
		synchronized (dbLock) {
			try {
				SQLiteDatabase db = this.writableDatabase();
				SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
				qBuilder.setTables(tableName);
				// Runs a plain query over COLUMNS and closes the cursor at once; its rows are
				// never read, and the cursor variable is reused for the real query below.
				cursor = qBuilder.query(db, COLUMNS, null, null, null, null, null);
				cursor.close();
				String sql = sqlTemplate;
				// A non-null selection must contain one "?" for account_type, optionally followed
				// by one for account, because the arguments are bound in exactly that order.
				if(selection !=null ) {
					sql = sql.replace("{where}", selection);
					// A null or empty account binds only the type, so a selection with two
					// placeholders must come with a non-empty account.
					if (StringUtil.isNotEmpty(account)) {
						cursor = db.rawQuery(sql, new String[] {String.valueOf(accountType), account});
					}else {
						cursor = db.rawQuery(sql, new String[] {String.valueOf(accountType)});
					}
				}else {
					sql = sql.replace("{where}", "");
					cursor = db.rawQuery(sql, null);
				}
				// Columns are looked up by name, so the order in sqlTemplate does not matter for
				// mapping.
				while (cursor.moveToNext()) {
					LoginHistory info = new LoginHistory();
					info.setAccount(cursor.getString(cursor
							.getColumnIndex(Columns.ACCOUNT)));
					info.setResFlag(cursor.getString(cursor
							.getColumnIndex(Columns.RES_FLAG)));
					info.setPassword(cursor.getString(cursor
							.getColumnIndex(Columns.PASSWORD)));
					info.setGameId(cursor.getInt(cursor
							.getColumnIndex(Columns.GAME_ID)));
					info.setGameName(cursor.getString(cursor
							.getColumnIndex(Columns.GAME_NAME)));
					info.setAccountType(cursor.getInt(cursor
							.getColumnIndex(Columns.ACCOUNT_TYPE)));
					info.setStatus(cursor.getString(cursor
							.getColumnIndex(Columns.STATUS)));
					info.setLastLoginTime(cursor.getLong(cursor
							.getColumnIndex(Columns.LAST_LOGIN_TIME)));
					historis.add(info);
				}
			} catch (Exception e) {
				// Any failure is logged and swallowed; the caller gets whatever rows were added
				// before it, possibly an empty list, never null.
				ErrorLogger.logError(TAG, "getThirdPartyLoginHistories", "DB", "查询操作异常@ThirdPartyHistoryDao", e, 2,
						LogConfig.DEFAULT);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return historis;
	}
	
	private ContentValues toValues(LoginHistory info) {
		ContentValues values = null;
		if (info != null) {
			values = new ContentValues();
			values.put(Columns.ACCOUNT, info.getAccount());
			values.put(Columns.GAME_ID, info.getGameId());
			values.put(Columns.GAME_NAME, info.getGameName());
			// A zero timestamp is treated as unset and replaced with the current time, so a fresh
			// LoginHistory always sorts as the newest entry.
			values.put(Columns.LAST_LOGIN_TIME, info.getLastLoginTime() == 0 ? System
					.currentTimeMillis() : info.getLastLoginTime());
			values.put(Columns.PASSWORD, info.getPassword());
			values.put(Columns.STATUS, info.getStatus());
			values.put(Columns.RES_FLAG, info.getResFlag());
			values.put(Columns.ACCOUNT_TYPE, info.getAccountType());
		}
		// Null input yields null values; the insert and update callers pass this straight on.
		return values;
	}
	
	/**
	 * 根据account和account type 索引查询一条记录
	 * 
	 * @param accountType
	 * @param account
	 * @return
	 */
	public LoginHistory findByTypeAndAccount(int accountType, String account) {
		// Placeholder order matches queryHistories, which binds accountType first and account
		// second.
		String selection = String.format(" and %s=? and %s=?",
				Columns.ACCOUNT_TYPE, Columns.ACCOUNT);
		ArrayList<LoginHistory> histories = queryHistories(COLUMNS, selection,
				null, account, accountType);
		LoginHistory rs = null;
		// Because of the template's ORDER BY, the first element is the most recently logged-in
		// matching row; null means no non-deleted match.
		if (histories != null && histories.size() > 0) {
			rs = histories.get(0);
		}
		return rs;
	}
	
	/**
	 * Mutates the caller's object: status ends as "U" if an existing row was updated, or "A" if a
	 * new row had to be inserted.
	 */
	public boolean save(LoginHistory info) {
		info.setStatus("U");
		boolean success = updateExisting(info) > 0;
		if (!success) {
			info.setStatus("A");
			success = insert(info);
		}
		return success;
	}
	
	/**
	 * 更新现有的记录
	 * 
	 * @param info
	 * @return
	 */
	public int updateExisting(LoginHistory info) {
		String account = info.getAccount();
		int updateCount = 0;
		if (account != null && account.length() != 0) {
			// Matches on account plus res_flag, not on account_type, and a null res_flag is
			// matched with "is null" so it is not compared as text; a null or empty account
			// updates nothing and returns 0.
			updateCount = updateRows(toValues(info),
					Columns.ACCOUNT + "='" + SqlUtil.escape(info.getAccount())
							+ "' and " + Columns.RES_FLAG + (info.getResFlag() == null ? " is null" : "='"+SqlUtil.escape(info.getResFlag())+"'"),
							tableName, 0);
		}
		return updateCount;
	}
	
	/**
	 * 查询数据库中中登录信息通过帐号类型
	 * 
	 * @param accountType
	 *            帐号类型
	 * @return
	 */
	public ArrayList<LoginHistory> listByAccountType(int accountType) {
		String selection = String
				.format(" and %s=?", Columns.ACCOUNT_TYPE);
		// The empty account makes queryHistories bind only the type, matching the single
		// placeholder.
		return queryHistories(COLUMNS,
				selection, null, "", accountType);
	}
	
	/**
	 * 插入一条登陆信息
	 * 
	 * @param info
	 * @return
	 */
	public boolean insert(LoginHistory info) {
		return insertRow(toValues(info), tableName, 0);
	}
	
	/**
	 * 第三方登录本地删除历史数据
	 * 
	 * @param info
	 * @return
	 */
	public int markDeleted(LoginHistory info) {
		int updateCount = 0;
		if (info.getAccount() != null && info.getAccount().length() != 0) {
			// Unlike updateExisting, the match is on account and account_type; the type is written
			// as a quoted literal.
			String whereClause = Columns.ACCOUNT + "='"
					+ SqlUtil.escape(info.getAccount()) + "' and " + Columns.ACCOUNT_TYPE
					+ "='" + info.getAccountType()+"'";
			ContentValues values = new ContentValues();
			values.put(Columns.STATUS, "D");
			// The timestamp is refreshed so the deletion time is recorded on the hidden row.
			values.put(Columns.LAST_LOGIN_TIME, System.currentTimeMillis());
			updateCount = updateRows(values, whereClause, tableName, 0);
		}
		return updateCount;
	}

	@Override
	protected String[] getUniqueColumns() {
		// Account and account type together are reported as this table's unique key.
		return new String[] { Columns.ACCOUNT, Columns.ACCOUNT_TYPE };
	}
	
}
