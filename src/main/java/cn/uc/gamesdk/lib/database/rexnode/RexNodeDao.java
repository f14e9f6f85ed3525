/*
 * Stores RexNode rows in the rex_node SQLite table and reads them back. Rows are found by the pair
 * of owning project id and node name (WHERE_PROJ_NODE), not by _id. Every reader queries with
 * COLUMNS and turns each cursor row into a RexNode through buildRexNode, so a cursor must carry
 * all seven of those columns. save inserts or updates on that same pair, and deletes go by a list
 * of project ids, by the pair, or by the whole table. Database handles come from BaseDao's
 * getReadableDb and getWritableDb, and each method closes its own cursor before returning.
 */
package cn.uc.gamesdk.lib.database.rexnode;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.uc.gamesdk.lib.database.BaseDao;
import cn.uc.gamesdk.lib.log.ErrorLogger;
import cn.uc.gamesdk.lib.model.rex.RexNode;
import cn.uc.gamesdk.lib.model.rex.RexProj;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.util.ArrayList;

public class RexNodeDao extends BaseDao {
	/**
	 * log的tag
	 */
	public static final String TAG= "RexNodeDao";
	/**
	 * 本对象在数据库中的表名
	 */
	public static final String TABLE     = "rex_node";
	/**
	 * 指定本方法的数据库版本号
	 */
	public static final int     DB_VERSION = 5;

	
	
	/**
	 * 此方法为其他表提供本对象数据查询时用的字段
	 */
	public static String[] COLUMNS = new String[]{
		RexNodeColumns._ID,
		RexNodeColumns.isValid,
		RexNodeColumns.rexProjId,
		RexNodeColumns.lastModified,
		RexNodeColumns.rexNodeNbr,
		RexNodeColumns.entry,
		RexNodeColumns.version
			};
	/**
	 * 按rexProj的id和节点名称查询的条件
	 */
	public static final String WHERE_PROJ_NODE = RexNodeColumns.rexProjId + " = ? and " + RexNodeColumns.rexNodeNbr
			+ " = ?";
	/**
	 * 此方法将数据库中的数据读取出来构建成对应的本对象
	 * @param proj 数据库参照对象
	 * @param cursor 数据库查询对象
	 */
	private RexNode buildRexNode(RexProj proj, Cursor cursor) {
		// Columns are looked up by name, so the cursor must come from a query that selected
		// COLUMNS; a cursor holding only _ID, like the one in save, cannot be passed here.
		long id = cursor.getLong(cursor.getColumnIndex(RexNodeColumns._ID));
		// save puts isValid as a boolean, which Android's SQLite layer stores as 1 or 0; any
		// stored value other than 1 reads back as false.
		boolean isValid = (cursor.getInt(cursor.getColumnIndex(RexNodeColumns.isValid)) == 1);
		long lastModified = cursor.getLong(cursor.getColumnIndex(RexNodeColumns.lastModified));
		int rexProjId = cursor.getInt(cursor.getColumnIndex(RexNodeColumns.rexProjId));
		String name = cursor.getString(cursor.getColumnIndex(RexNodeColumns.rexNodeNbr));
		String entry = cursor.getString(cursor.getColumnIndex(RexNodeColumns.entry));
		String version = cursor.getString(cursor.getColumnIndex(RexNodeColumns.version));
		RexNode info = new RexNode();
		info.setId(id);
		info.setValid(isValid);
		info.setLastModified(lastModified);
		info.setRexNodeNbr(name);
		info.setEntry(entry);
		info.setVersion(version);
		info.setRexProjId(rexProjId);
		return info;
	}
	
	/**
	 * 此方法将数据库中的数据读取出来构建成对应的本对象
	 * @param cursor 数据库查询对象
	 */
	private RexNode toRexNode(Cursor cursor) {
		// Passes no project, so the node is built from the row alone.
		return buildRexNode(null, cursor);
	}

	public static final class RexNodeColumns implements BaseColumns {
		/**
		 * The private constructor keeps the class from being instantiated; it only holds
		 * column-name constants, and _ID comes from BaseColumns.
		 */
		private RexNodeColumns() {}

		/**
		 * 是否有效
		 */
		public static final String isValid         = "is_valid";
		/**
		 * 过期情况
		 */
		public static final String lastModified    = "last_modified";
		
		/**
		 * 文件下载到本地保存的最终路径
		 */
		public static final String downPath        = "down_path";
		
		/**
		 * rexProj表格的id
		 */
		public static final String rexProjId       = "rex_proj_id";
		/**
		 * rex’节点‘的名称
		 */
		public static final String rexNodeNbr      = "rex_node_nbr";

		public static final String entry           = "entry";
		/**
		 * 此节点中资源的版本
		 */
		public static final String version         = "version";
	}

	
	/**
	 * 删除属于给定rexProj id的所有节点
	 * @param projId
	 */
	public int deleteByProjIds(ArrayList<Long> projId) {
		SQLiteDatabase db = getWritableDb();
		// The ids are joined into the SQL text as a comma list, e.g. [3, 8] gives "rex_proj_id in
		// (3,8)", rather than being bound as arguments; the returned count is the number of
		// deleted rows.
		String whereClause = RexNodeColumns.rexProjId + " in (" + StringUtil.join(projId, ",") + ")";
		return db.delete(TABLE, whereClause, null);
	}
	/**
	 * 根据rexProj的id和节点名称寻找在数据库中的对象
	 * @param projId
	 * @param rexNodeNbr
	 */
	public RexNode find(long projId, String rexNodeNbr) {
		RexNode rexNode = null;
		SQLiteDatabase db = getReadableDb();
		// Argument order must match WHERE_PROJ_NODE: project id first, node name second.
		String[] whereArgs = new String[] { String.valueOf(projId), rexNodeNbr };
		Cursor c = db.query(TABLE, COLUMNS, WHERE_PROJ_NODE, whereArgs, null, null, null);
		// The loop runs at most once, so only the first matching row is used; rexNode stays null
		// when no row matches.
		while (c.moveToNext()) {
			rexNode = toRexNode(c);
			break;
		}
		if (c != null) {
			c.close();
		}
		return rexNode;
	}
	/**
	 * 根据RexNode对象中的projid和节点名称查找数据库中已保存的版本，找不到时返回"null"
	 */
	public String findOldVersion(RexNode node) {
		SQLiteDatabase db = getWritableDb();
		String[] whereArgs = new String[] { String.valueOf(node.getRexProjId()), node.getRexNodeNbr() };
		Cursor result = db.query(TABLE, COLUMNS, WHERE_PROJ_NODE, whereArgs, null, null, null);
		// Returns the version of the first matching row; the cursor is closed inside this branch
		// because the branch returns early.
		if (result.moveToNext()) {
			RexNode rexNode = toRexNode(result);
			if (rexNode != null) {
				if (result != null) {
					result.close();
					ErrorLogger.log(TAG, "findOldVersion", "close cursor");
				}
				return rexNode.getVersion();
			}
		}

		if (result != null) {
			result.close();
		}
		// A missing row is signalled by the four-letter string "null", not a Java null, so callers
		// must compare against that text.
		return "null";
	}


	public ArrayList<RexNode> findAllValidByProj(RexProj proj) {
		SQLiteDatabase db = getReadableDb();
		// Only rows whose is_valid is exactly 1 are returned, unlike findByProj; proj.getId() must
		// be non-null.
		String[] whereArgs = new String[] { proj.getId().toString() };
		Cursor c = db.query(TABLE, COLUMNS, "is_valid = 1 and " + RexNodeColumns.rexProjId + " = ?", whereArgs, null,
				null, null);
		ArrayList<RexNode> list = new ArrayList<RexNode>();
		while (c.moveToNext()) {
			list.add(buildRexNode(proj, c));
		}
		if (c != null) {
			c.close();
		}
		return list;
	}


	public Long save(RexNode info) {
		SQLiteDatabase db = getWritableDb();
		long projId = info.getRexProjId();

		String[] whereArgs = new String[] { String.valueOf(projId), info.getRexNodeNbr() };
		// Only _ID is selected, because this cursor serves as an existence check and as the source
		// of the id on update.
		Cursor cursor = db.query(TABLE, new String[] { RexNodeColumns._ID }, WHERE_PROJ_NODE, whereArgs, null, null,
				null);

		// The 11 is only an initial size hint for ContentValues; six values are put below.
		ContentValues v = new ContentValues(11);
		v.put(RexNodeColumns.isValid, info.isValid());
		v.put(RexNodeColumns.lastModified, info.getLastModified());
		v.put(RexNodeColumns.rexProjId, projId);
		v.put(RexNodeColumns.rexNodeNbr, info.getRexNodeNbr());
		v.put(RexNodeColumns.entry, info.getEntry());
		v.put(RexNodeColumns.version, info.getVersion());
		Long newId = -1L;
		// If no row has this (project, name) pair, insert returns the new row id, or -1 on
		// failure. Otherwise every matching row gets the same values, and the id of the first one
		// is returned.
		if (cursor.getCount() == 0) {
			newId = db.insert(TABLE, null, v);
		} else {
			db.update(TABLE, v, WHERE_PROJ_NODE, whereArgs);
			cursor.moveToNext();
			newId = cursor.getLong(cursor.getColumnIndex(RexNodeColumns._ID));
		}
		// The id is written back into the caller's object in both branches.
		info.setId(newId);
		if (cursor != null) {
			cursor.close();
		}
		return newId;
	}

	public ArrayList<RexNode> findByProj(RexProj resourceDescription) {
		SQLiteDatabase db = getReadableDb();
		// Returns every node of the project, valid or not.
		String[] whereArgs = new String[] { resourceDescription.getId().toString() };
		Cursor c = db.query(TABLE, COLUMNS, RexNodeColumns.rexProjId + " = ?", whereArgs, null, null, null);
		ArrayList<RexNode> list = new ArrayList<RexNode>();
		while (c.moveToNext()) {
			list.add(buildRexNode(resourceDescription, c));
		}
		if (c != null) {
			c.close();
		}
		return list;
	}


	public int deleteNode(RexNode rexNode) {
		SQLiteDatabase db = getWritableDb();
		// Deletes by project id and node name, so the node's own id plays no part; returns the
		// number of rows removed.
		return db.delete(TABLE, WHERE_PROJ_NODE, new String[] {String.valueOf(rexNode.getRexProjId()), rexNode.getRexNodeNbr() });
	}

	public ArrayList<RexNode> findAll() {

		SQLiteDatabase db = getReadableDb();
		ArrayList<RexNode> list = new ArrayList<RexNode>();

		Cursor c = db.query(TABLE, COLUMNS, null, null, null, null, null);
		while (c.moveToNext()) {
			list.add(toRexNode(c));
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	public int deleteAll() {
		// A null where clause deletes every row; the return value is the number removed.
		return getWritableDb().delete(TABLE, null, null);
	}
	
}
