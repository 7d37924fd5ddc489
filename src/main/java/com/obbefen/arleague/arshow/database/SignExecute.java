/*
 * Caches sign_info rows (sid, userid, sindate) in the shared local SQLite database. It answers
 * whether a record or a date is stored and which records fall within a time range. Each method
 * asks the helper for a writable database and closes it, and any cursor, before returning.
 */
package com.obbefen.arleague.arshow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbefen.arleague.arshow.internet.bean.SignInInfo;

import java.util.ArrayList;
import java.util.List;

public class SignExecute {
	private static String DBPath = "xiping/database", DBName = "xipingdb.db";
	private SQLiteDatabase db;
	private DBHelper myHelper;
	private String sql = "";
	private Cursor c;

	public SignExecute(Context ct) {
		DBContext context = new DBContext(ct, DBPath);
		myHelper = new DBHelper(context, DBName, null, 1);
	}

	// 检测本地是否存在该签到记录
	public int checkSign(String sid) {
		int cursors = 1;
		sql = "select * from sign_info where sid=?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		String[] selectionArgs = { sid };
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
	 * Each item gets its own plain insert. A duplicate sid makes execSQL throw, and earlier items
	 * stay stored.
	 */
	public void insertPartSign(List<SignInInfo> info) {
		sql = "insert into sign_info(sid,userid,sindate) values(?,?,?)";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		for (int i = 0; i < info.size(); i++) {
			// 执行sql语句
			Object[] bindArgs = { info.get(i).getSid(), info.get(i).getUserid(),
					info.get(i).getSindate() };
			db.execSQL(sql, bindArgs);
		}
		db.close();
	}

	/**
	 * Throws on a duplicate sid; callers can test for one first with checkSign.
	 */
	public void insertSign(SignInInfo info) {
		sql = "insert into sign_info(sid,userid,sindate) values(?,?,?)";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		// 执行sql语句
		Object[] bindArgs = { info.getSid(), info.getUserid(),
				info.getSindate() };
		db.execSQL(sql, bindArgs);
		db.close();
	}

	/**
	 * datetime normalizes sindate to "YYYY-MM-DD HH:MM:SS" text, and both bounds are compared to
	 * it as text, inclusive at each end. A bare "YYYY-MM-DD" given as endTime sorts before any
	 * time on that day, so that day's records are left out. Rows whose sindate datetime cannot
	 * parse yield NULL and never match.
	 */
	public List<SignInInfo> getSignIn(String beginTime, String endTime) {
		sql = "select * from sign_info where datetime(sindate)>=? and datetime(sindate)<=?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		String[] selectionArgs = { String.valueOf(beginTime),
				String.valueOf(endTime) };
		c = db.rawQuery(sql, selectionArgs);
		List<SignInInfo> signin = new ArrayList<SignInInfo>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			SignInInfo info = new SignInInfo();
			info.setSid(c.getString(c.getColumnIndex("sid")));
			info.setUserid(c.getString(c.getColumnIndex("userid")));
			info.setSindate(c.getString(c.getColumnIndex("sindate")));
			signin.add(info);
		}
		c.close();
		db.close();
		return signin;
	}

	// 检测本地是否存在该日期的签到
	public int checkSignIn(String sindate) {
		int cursors = 1;
		sql = "select * from sign_info where sindate=?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		String[] selectionArgs = { sindate };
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

	// 清空数据
	public void clearData() {
		db = myHelper.getWritableDatabase();
		sql = "drop table sign_info";
		db.execSQL(sql);
		sql = "create table if not exists sign_info(id integer primary key autoincrement,"
				+ "sid varchar unique,"
				+ "userid varchar,"
				+ "sindate varchar)";
		db.execSQL(sql);
		db.close();
	}
}
