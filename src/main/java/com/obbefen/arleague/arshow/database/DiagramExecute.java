/*
 * Caches diagram_info rows in a local SQLite database and reads them back as DiagramInfo objects.
 * Each public method asks the helper for a writable database, runs one statement or one loop, then
 * closes any cursor and the database before returning, so no connection is kept between calls. The
 * db, c and sql fields are reassigned on every call and carry nothing from one call to the next.
 * clearData drops and recreates the table, in which did is unique.
 */
package com.obbefen.arleague.arshow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbefen.arleague.arshow.internet.bean.DiagramInfo;

import java.util.ArrayList;
import java.util.List;

public class DiagramExecute {
	/**
	 * The executors in this package all use this same path and file name, so all of their tables
	 * live in one database file.
	 */
	private static String DBPath = "xiping/database", DBName = "xipingdb.db";
	private SQLiteDatabase db;
	private DBHelper myHelper;
	private String sql = "";
	private Cursor c;

	/**
	 * Only the helper is built here, with version 1; every method below asks it for a writable
	 * database when it runs.
	 */
	public DiagramExecute(Context ct) {
		DBContext context = new DBContext(ct, DBPath);
		myHelper = new DBHelper(context, DBName, null, 1);
	}

	// 检测本地是否存在该漫画
	public int checkDiagram(String did) {
		int cursors = 1;
		sql = "select * from diagram_info where did=?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		String[] selectionArgs = { did };
		c = db.rawQuery(sql, selectionArgs);
		if (c.moveToFirst()) {
			c.close();
			db.close();
		} else {
			c.close();
			db.close();
			cursors = 0;
		}
		return cursors;
	}

	/**
	 * Inserts each item with its own plain insert and no transaction around them. A did already in
	 * the table makes execSQL throw, and items inserted before it stay stored. An empty list just
	 * opens and closes the database.
	 */
	public void insertPartDiagram(List<DiagramInfo> info) {
		sql = "insert into diagram_info(did,name,context,commentcount,tipcount,treadcount,clickcount,iconPath,uptime) values(?,?,?,?,?,?,?,?,?)";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		for (int i = 0; i < info.size(); i++) {
			// 执行sql语句
			Object[] bindArgs = { info.get(i).getDid(), info.get(i).getName(),
					info.get(i).getContext(), info.get(i).getCommentcount(),
					info.get(i).getTipcount(), info.get(i).getTreadcount(),
					info.get(i).getClickcount(), info.get(i).getIconPath(),
					info.get(i).getUptime() };
			db.execSQL(sql, bindArgs);
		}
		db.close();
	}

	public void insertDiagram(DiagramInfo info) {
		sql = "insert into diagram_info(did,name,context,commentcount,tipcount,treadcount,clickcount,iconPath,uptime) values(?,?,?,?,?,?,?,?,?)";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		// 执行sql语句
		Object[] bindArgs = { info.getDid(), info.getName(), info.getContext(),
				info.getCommentcount(), info.getTipcount(),
				info.getTreadcount(), info.getClickcount(),
				info.getIconPath(), info.getUptime() };
		db.execSQL(sql, bindArgs);
		db.close();
	}

	/**
	 * The did is bound last because it fills the where clause. Every other column is overwritten,
	 * and if no row has that did, nothing changes.
	 */
	public void updateDiagram(DiagramInfo info) {
		sql = "update diagram_info set name=?,context=?,commentcount=?,tipcount=?,treadcount=?,clickcount=?,iconPath=?,uptime=? "
				+ " where did = ?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		// 执行sql语句
		Object[] bindArgs = { info.getName(), info.getContext(),
				info.getCommentcount(), info.getTipcount(),
				info.getTreadcount(), info.getClickcount(),
				info.getIconPath(), info.getUptime(), info.getDid() };
		db.execSQL(sql, bindArgs);
		db.close();
	}

	/**
	 * page is the row offset of SQLite's LIMIT offset,count, not a page number. For example,
	 * page=20 and count=10 return rows 21 to 30 when sorted by uptime, newest first. uptime is a
	 * varchar, so the sort compares text.
	 */
	public List<DiagramInfo> getDiagram(int page, int count) {
		sql = "select * from diagram_info order by uptime desc LIMIT ?,?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		String[] selectionArgs = { String.valueOf(page),
				String.valueOf(count) };
		c = db.rawQuery(sql, selectionArgs);
		List<DiagramInfo> diagram = new ArrayList<DiagramInfo>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			DiagramInfo info = new DiagramInfo();
			info.setDid(c.getString(c.getColumnIndex("did")));
			info.setName(c.getString(c.getColumnIndex("name")));
			info.setContext(c.getString(c.getColumnIndex("context")));
			info.setCommentcount(c.getString(c.getColumnIndex("commentcount")));
			info.setTipcount(c.getString(c.getColumnIndex("tipcount")));
			info.setTreadcount(c.getString(c.getColumnIndex("treadcount")));
			info.setClickcount(c.getString(c.getColumnIndex("clickcount")));
			info.setIconPath(c.getString(c.getColumnIndex("iconPath")));
			info.setUptime(c.getString(c.getColumnIndex("uptime")));
			diagram.add(info);
		}
		c.close();
		db.close();
		return diagram;
	}

	/**
	 * Returns null when no row has this did. String.valueOf turns a null did into the text "null",
	 * and that text is what gets searched for.
	 */
	public DiagramInfo getDiagram(String did) {
		sql = "select * from diagram_info where did=?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		String[] selectionArgs = { String.valueOf(did) };
		c = db.rawQuery(sql, selectionArgs);
		DiagramInfo info = new DiagramInfo();
		if (c.moveToFirst()) {
			info.setDid(c.getString(c.getColumnIndex("did")));
			info.setName(c.getString(c.getColumnIndex("name")));
			info.setContext(c.getString(c.getColumnIndex("context")));
			info.setCommentcount(c.getString(c.getColumnIndex("commentcount")));
			info.setTipcount(c.getString(c.getColumnIndex("tipcount")));
			info.setTreadcount(c.getString(c.getColumnIndex("treadcount")));
			info.setClickcount(c.getString(c.getColumnIndex("clickcount")));
			info.setIconPath(c.getString(c.getColumnIndex("iconPath")));
			info.setUptime(c.getString(c.getColumnIndex("uptime")));
			c.close();
			db.close();
		} else {
			c.close();
			db.close();
			info = null;
		}
		return info;
	}

	/**
	 * Changes only the three counters of one row; name, context, treadcount and the other columns
	 * are kept. The bind order follows the SQL, not the parameter order.
	 */
	public void updateDiagramCount(String did, String tipcount,
			String commentcount, String clickcount) {
		sql = "update diagram_info set tipcount=?,commentcount=?,clickcount=? where did= ?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		// 执行sql语句
		Object[] bindArgs = { tipcount, commentcount, clickcount, did };
		db.execSQL(sql, bindArgs);
		db.close();
	}

	// 清空数据
	public void clearData() {
		db = myHelper.getWritableDatabase();
		sql = "drop table diagram_info";
		db.execSQL(sql);
		sql = "create table if not exists diagram_info(id integer primary key autoincrement,"
				+ "did varchar unique,"
				+ "name varchar,"
				+ "context varchar,"
				+ "commentcount varchar,"
				+ "tipcount varchar,"
				+ "treadcount varchar,"
				+ "clickcount varchar,"
				+ "iconPath varchar," + "uptime varchar)";
		db.execSQL(sql);
		db.close();
	}

}
