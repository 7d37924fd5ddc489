/*
 * Caches integral_info rows in the shared local SQLite database and returns them as IntegralInfo
 * objects. Each method asks the helper for a writable database and closes it, and any cursor,
 * before returning, so the db, c and sql fields carry nothing between calls.
 */
package com.obbefen.arleague.arshow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbefen.arleague.arshow.internet.bean.IntegralInfo;

import java.util.ArrayList;
import java.util.List;

public class IntegralExecute {
	private static String DBPath = "xiping/database", DBName = "xipingdb.db";
	private SQLiteDatabase db;
	private DBHelper myHelper;
	private String sql = "";
	private Cursor c;

	public IntegralExecute(Context ct) {
		DBContext context = new DBContext(ct, DBPath);
		myHelper = new DBHelper(context, DBName, null, 1);
	}

	/**
	 * Each item gets its own plain insert. An integralid already stored makes execSQL throw, while
	 * earlier items stay inserted.
	 */
	public void insertPartIntegral(List<IntegralInfo> info) {
		sql = "insert into integral_info(integralid,userid,num,sindate,type) values(?,?,?,?,?)";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		for (int i = 0; i < info.size(); i++) {
			// 执行sql语句
			Object[] bindArgs = { info.get(i).getIntegralid(),
					info.get(i).getUserid(), info.get(i).getNum(),
					info.get(i).getSindate(), info.get(i).getType() };
			db.execSQL(sql, bindArgs);
		}
		db.close();
	}

	/**
	 * Returns all rows with no filter and no order, or an empty list when there are none. userid
	 * is read into each object but is not used to filter.
	 */
	public List<IntegralInfo> getIntegral() {
		sql = "select * from integral_info";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		c = db.rawQuery(sql, null);
		List<IntegralInfo> integral = new ArrayList<IntegralInfo>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			IntegralInfo info = new IntegralInfo();
			info.setIntegralid(c.getString(c.getColumnIndex("integralid")));
			info.setUserid(c.getString(c.getColumnIndex("userid")));
			info.setNum(c.getString(c.getColumnIndex("num")));
			info.setSindate(c.getString(c.getColumnIndex("sindate")));
			info.setType(c.getString(c.getColumnIndex("type")));
			integral.add(info);
		}
		c.close();
		db.close();
		return integral;
	}

	// 清空数据
	public void clearData() {
		db = myHelper.getWritableDatabase();
		sql = "drop table integral_info";
		db.execSQL(sql);
		sql = "create table if not exists integral_info(id integer primary key autoincrement,"
				+ "integralid varchar unique,"
				+ "userid varchar,"
				+ "num varchar,"
				+ "sindate varchar," + "type varchar)";
		db.execSQL(sql);
		db.close();
	}
}
