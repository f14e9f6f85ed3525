/*
 * Records which games each account has logged into, one row per account and game_id in the
 * ucid_game table. Rows come either from a caller-built UcidGameInfo (insert,
 * updateByAccountAndGame) or from the current session held in GlobalVars (upsertCurrentGame,
 * upsertForAccount), which only proceed once isLoginReady passes. Each upsert first updates rows
 * matching account and the current game id and inserts when nothing was updated. The sqliteType
 * argument is passed through to the BaseDao2 helpers; listHistories opens a writable database for
 * 0 and a readable one otherwise, and the short wrappers always pass 1.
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
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.ErrorLogger;
import cn.uc.gamesdk.lib.model.UcidGameInfo;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.util.ArrayList;

public class UcidGameidDao extends BaseDao2 {

	/**
	 * Public key constant; nothing in this class reads it.
	 */
	public static final String UC_GAMEID_LAST_LOGIN = "ucgameidlastlogin";

	public static final String TABLE = "ucid_game";

	private static final String TAG = "UcidGameidDao";

	public UcidGameidDao() {
		this.tableName = TABLE;
	}
	
	public static final class Columns implements BaseColumns{
		public static final String ACCOUNT = "account";
		
		public static final String GAME_ID = "game_id";
		
		public static final String GAME_NAME = "game_name";
		
		public static final String LAST_LOGIN_TIME = "last_login_time";
		
		private Columns() {}
	}

	/**
	 * Columns read back by listHistories.
	 */
	private static String[] COLUMNS = {Columns.ACCOUNT,Columns.GAME_ID,Columns.GAME_NAME,Columns.LAST_LOGIN_TIME};
	
	private ContentValues toValues(UcidGameInfo info) {
		ContentValues values = null;
		if (info != null) {
			values = new ContentValues();
			values.put(Columns.ACCOUNT, info.getAccount());
			values.put(Columns.GAME_ID, info.getGameId());
			values.put(Columns.GAME_NAME, info.getGameName());
			// A zero last-login time is replaced with the current time before writing.
			values.put(Columns.LAST_LOGIN_TIME, info.getLastLoginTime() == 0 ? System.currentTimeMillis():info.getLastLoginTime());
		}
		return values;
	}
	
	public static String tableColumnAlias(String column){
		// Produces, for example, "ucid_game.account account" for "account".
		return aliasedColumn(column,column);
	}

	public static String aliasedColumn(String column, String alias){
		return TABLE+"."+column+" "+alias;
	}

	public static String qualifiedColumn(String column){
		// Produces "ucid_game.game_id" for "game_id", for use in joins with other tables.
		return TABLE+"."+column;
	}

	
	
	/**
	 * 判断内存中所保存的参数是否可用于存储数据库中的ucid gameid历史对象
	 * @param sId
	 */
	private boolean isLoginReady(String sId) {
		// True only when sId is non-empty, the current login's account is non-empty, gameParam
		// exists with a non-zero game id, and gameName is non-empty; sId is checked but not
		// stored.
		return !(StringUtil.isEmpty(sId)||GlobalVars.curLoginVo.getAccount().length() == 0 || GlobalVars.gameParam == null || GlobalVars.gameParam.getGameId() ==0 || GlobalVars.gameName == null || GlobalVars.gameName.length() == 0);
	}
	
	/**
	 * 构造一个ContentValues对象用以插入或者更新UcidGameid对象 {@link UcidGameInfo}到数据库表
	 * @return
	 */
	private ContentValues buildValues(String sId) {
		ContentValues contentValues = null;
		if (isLoginReady(sId)) {
			contentValues = new ContentValues();
			// The account column comes from GlobalVars.ucAccount, not from the sId argument.
			contentValues.put(Columns.ACCOUNT, GlobalVars.ucAccount);
			contentValues.put(Columns.GAME_ID, GlobalVars.gameParam.getGameId());
			contentValues.put(Columns.GAME_NAME, GlobalVars.gameName);
			contentValues
					.put(Columns.LAST_LOGIN_TIME, System.currentTimeMillis());
		}
		return contentValues;
	}

	/**
	 * 插入一条Ucid gameID记录
	 * @param info {@link UcidGameInfo}
	 * @param sqliteType 底库
	 * @return
	 */
	public boolean insert(UcidGameInfo info, int sqliteType) {
		return insertRow(toValues(info), TABLE, sqliteType);
	}
	
	/**
	 * 更新一条历史登陆记录，通过GameId和sId索引
	 * @param info  {@link UcidGameInfo}
	 * @param sqliteType 底库
	 * @return Return the number of rows affected  , 默认值 0
	 */
	public int updateByAccountAndGame(UcidGameInfo info, int sqliteType) {
		String account = info.getAccount();
		int gameId = info.getGameId();
		int updateCount = 0;
		if (account != null && account.length() != 0) {
			// A null or empty account skips the update and returns 0; game_id is compared as a
			// number.
			updateCount = updateRows(toValues(info),
					Columns.ACCOUNT + "='" + SqlUtil.escape(account) +
					"' and " + Columns.GAME_ID + "=" + gameId, TABLE, sqliteType);
		}
		return updateCount;
	}
	
	/**
	 * 查询所有的Ucidgameid histories
	 * @return ArrayList<UcidGameInfo> 默认返回长度为0的数组
	 */
	public ArrayList<UcidGameInfo> listHistories(int sqliteType) {
		Cursor cursor = null;
		ArrayList<UcidGameInfo> histories = new ArrayList<UcidGameInfo>();
		synchronized (dbLock) {
			try {
				// sqliteType 0 selects the writable database; any other value selects the readable
				// one.
				SQLiteDatabase db = sqliteType == 0 ? this.writableDatabase() : this.readableDatabase();
				SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
				qBuilder.setTables(TABLE);
				// No selection or ordering, so every row is returned in the database's own order.
				cursor = qBuilder.query(db, COLUMNS, null, null, null,
						null, null);
				while (cursor.moveToNext()) {
					UcidGameInfo info = new UcidGameInfo();
					info.setAccount(cursor.getString(cursor.getColumnIndex(Columns.ACCOUNT)));
					info.setGameId(cursor.getInt(cursor.getColumnIndex(Columns.GAME_ID)));
					info.setGameName(cursor.getString(cursor.getColumnIndex(Columns.GAME_NAME)));
					info.setLastLoginTime(cursor.getLong(cursor.getColumnIndex(Columns.LAST_LOGIN_TIME)));
					histories.add(info);
				}
			} catch (Exception e) {
				// Errors are logged and the collected rows, possibly none, are still returned.
				ErrorLogger.logError(TAG, "getUcidGameidHistories", "DB",
						"查询操作异常@UcidGameidDao", e, 2, LogConfig.DEFAULT);
			} finally {
				if(cursor!=null){
					cursor.close();
				}
			}
		}
		return histories;
	}
	
	/**
	 * 如果历史表中存在相关信息则进行更新,没有则进行插入
	 */
	public boolean upsertCurrentGame(String sId, int sqliteType) {
		ContentValues contentValues = buildValues(sId);
		if (contentValues == null) {
			return false;
		}
		
		// The update targets the row whose account equals sId and whose game_id is the current
		// game; the values written carry ucAccount.
		String whereClause = Columns.ACCOUNT+"='"+(sId == null ? null : SqlUtil.escape(sId))+"' and "+Columns.GAME_ID+"="+String.valueOf(GlobalVars.gameParam.getGameId());
		
		// Returns true when at least one row was updated; otherwise it returns the insert result.
		return contentValues != null ? updateRows(contentValues, whereClause, TABLE,	sqliteType) == 0 ? insertRow(contentValues, TABLE, sqliteType): true : false;
	}

	public boolean upsertForAccount(String sId, String saccount, int sqliteType) {
		// Readiness is checked against saccount, while sId only chooses the update target.
		ContentValues contentValues = buildValues(saccount);
		if (contentValues == null) {
			return false;
		}
		if(sId == null || sId.length() == 0){
			// With no sId there is no row to match, so a new row is always inserted.
			return insertRow(contentValues,TABLE,sqliteType);
		}else{
			String whereClause = Columns.ACCOUNT+"='"+SqlUtil.escape(sId)+"' and "+Columns.GAME_ID+"="+String.valueOf(GlobalVars.gameParam.getGameId());
			boolean rs = false;
			if(contentValues != null) {
				rs = updateRows(contentValues, whereClause, TABLE,	sqliteType) == 0 ? insertRow(contentValues, TABLE, sqliteType): true ;
			}
			return rs ;		
		}
	}
	
	public boolean upsert(String id, String username) {
		// Session-based upsert using sqliteType 1.
		return upsertForAccount(id,username,1);
	}
	
	public boolean upsertAccount(String id) {
		// Upserts the current game for id, using sqliteType 1.
		return upsertCurrentGame(id,1);
	}
	@Override
	protected String[] getUniqueColumns() {
		// Account and game_id together are reported as this table's unique key.
		return new String[]{
        		Columns.ACCOUNT,
        		Columns.GAME_ID
        		};
	}
	
	@Override
	protected String getCleanupClause() {
     	// Builds a clause matching ucid_game rows whose _id is not among the kept ids. For each
     	// account that also appears in ucid_history or account_history, one _id is kept per
     	// account group, but only when that account's largest last_login_time is non-zero. Every
     	// row of any other account matches the clause.
     	String sql = String.format(" %s not in (select %s from %s " +
 				" where %s " +
 				"in (select distinct %s from (select %s from %s union all select %s from %s))" +
 				" group by %s " +
 				"having max(%s))", 
 				BaseColumns._ID,
 				BaseColumns._ID,
 				TABLE,
        Columns.ACCOUNT,
        	Columns.ACCOUNT,
     		Columns.ACCOUNT,"ucid_history",
			 		Columns.ACCOUNT,
			 		"account_history",
			 		Columns.ACCOUNT,
			 		Columns.LAST_LOGIN_TIME
        );
     	return sql;
	}
	
	public void clearTable(){
		// Passes sqliteType 0, as the other default paths do.
		deleteRows(TABLE, 0);
	}
}
