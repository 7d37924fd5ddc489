/*
 * Records notices, each made of an integer type, user id, person id and content id, in the shared
 * local SQLite database, and lets callers test for them and delete them. The constructor creates
 * the table if it is missing, so the table exists before any method runs. Each method asks the
 * helper for a writable database and closes it before returning.
 */
package com.obbefen.arleague.arshow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NoticeExecute {
	private static String DBPath = "xiping/database", DBName = "xipingdb.db";
	private SQLiteDatabase db;
	private DBHelper myHelper;
	private String sql = "";
	private Cursor c;

	public NoticeExecute(Context ct) {
		DBContext context = new DBContext(ct, DBPath);
		myHelper = new DBHelper(context, DBName, null, 1);
		db = myHelper.getWritableDatabase();
		sql = "create table if not exists notice(id integer primary key autoincrement,"
				+ "type integer,userId integer,contentId integer,personId integer)";
		db.execSQL(sql);
		db.close();
	}

	/**
	 * No column is unique, so calling this twice stores two rows. The bind order matches this
	 * column list, not the order in which the table declares its columns.
	 */
	public void setNotice(int type, int userId, int personId, int contentId) {
		sql = "insert into notice(type,userId,personId,contentId) values(?,?,?,?)";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		// 执行sql语句
		Object[] bindArgs = { type, userId, personId, contentId };
		db.execSQL(sql, bindArgs);
		db.close();
	}

	/**
	 * Returns how many rows SQLiteDatabase.delete removed, or 0 when none matched.
	 */
	public int deleteNotice(int type, int userId, int personId) {
		int result = 0;
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		String[] selectionArgs = { String.valueOf(type),
				String.valueOf(userId), String.valueOf(personId) };
		result = db.delete("notice", "type=? and userId=? and personId=?",
				selectionArgs);
		db.close();
		return result;
	}

	/**
	 * Without personId, this deletes every notice of this type for the user, whatever the person.
	 */
	public int deleteNotice(int type, int userId) {
		int result = 0;
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		String[] selectionArgs = { String.valueOf(type), String.valueOf(userId) };
		result = db.delete("notice", "type=? and userId=?", selectionArgs);
		db.close();
		return result;
	}

	/**
	 * Returns true when at least one matching row exists, however many duplicates there are.
	 */
	public boolean selectNotice(int type, int userId, int personId) {
		boolean flag;
		sql = "select * from notice where type=? and userId=? and personId=?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		String[] selectionArgs = { String.valueOf(type),
				String.valueOf(userId), String.valueOf(personId) };
		c = db.rawQuery(sql, selectionArgs);
		if (c.moveToFirst()) {
			flag = true;
			c.close();
			db.close();
		} else {
			c.close();
			db.close();
			flag = false;
		}
		return flag;
	}

	/**
	 * Returns true if the user has any notice of this type, for any person.
	 */
	public boolean selectNotice(int type, int userId) {
		boolean flag;
		sql = "select * from notice where type=? and userId=?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		String[] selectionArgs = { String.valueOf(type), String.valueOf(userId) };
		c = db.rawQuery(sql, selectionArgs);
		if (c.moveToFirst()) {
			flag = true;
			c.close();
			db.close();
		} else {
			c.close();
			db.close();
			flag = false;

		}
		return flag;
	}
}
