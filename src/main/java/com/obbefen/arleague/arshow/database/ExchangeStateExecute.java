/*
 * Stores exchangeState_info rows in the shared local SQLite database and reads them back as
 * ExchangeStateInfo objects. Each method asks the helper for a writable database, does its work,
 * and closes the cursor and the database before returning. The db, c and sql fields are reset on
 * every call.
 */
package com.obbefen.arleague.arshow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbefen.arleague.arshow.internet.bean.ExchangeStateInfo;

import java.util.ArrayList;
import java.util.List;

public class ExchangeStateExecute {
	private static String DBPath = "xiping/database", DBName = "xipingdb.db";
	private SQLiteDatabase db;
	private DBHelper myHelper;
	private String sql = "";
	private Cursor c;

	public ExchangeStateExecute(Context ct) {
		DBContext context = new DBContext(ct, DBPath);
		myHelper = new DBHelper(context, DBName, null, 1);
	}

	/**
	 * Each item gets its own plain insert. An esid already stored makes execSQL throw, and earlier
	 * items of the list stay inserted.
	 */
	public void insertPartExchangeState(List<ExchangeStateInfo> info) {
		sql = "insert into exchangeState_info(esid,icon,name,score,uptime) values(?,?,?,?,?)";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		for (int i = 0; i < info.size(); i++) {
			// 执行sql语句
			Object[] bindArgs = { info.get(i).getEsid(),
					info.get(i).getIcon(), info.get(i).getName(),
					info.get(i).getScore(), info.get(i).getUptime() };
			db.execSQL(sql, bindArgs);
		}
		db.close();
	}

	/**
	 * Returns every row in whatever order SQLite yields them, or an empty list when the table is
	 * empty.
	 */
	public List<ExchangeStateInfo> getExchangeState() {
		sql = "select * from exchangeState_info";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		c = db.rawQuery(sql, null);
		List<ExchangeStateInfo> state = new ArrayList<ExchangeStateInfo>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			ExchangeStateInfo info = new ExchangeStateInfo();
			info.setEsid(c.getString(c.getColumnIndex("esid")));
			info.setIcon(c.getString(c.getColumnIndex("icon")));
			info.setName(c.getString(c.getColumnIndex("name")));
			info.setScore(c.getString(c.getColumnIndex("score")));
			info.setUptime(c.getString(c.getColumnIndex("uptime")));
			state.add(info);
		}
		c.close();
		db.close();
		return state;
	}

	// 清空数据
	public void clearData() {
		db = myHelper.getWritableDatabase();
		sql = "drop table exchangeState_info";
		db.execSQL(sql);
		sql = "create table if not exists exchangeState_info(id integer primary key autoincrement,"
				+ "esid varchar unique,"
				+ "icon varchar,"
				+ "name varchar,"
				+ "score varchar default 0,"
				+ "uptime varchar)";
		db.execSQL(sql);
		db.close();
	}
}
