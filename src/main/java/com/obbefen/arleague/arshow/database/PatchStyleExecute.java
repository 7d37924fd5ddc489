/*
 * Caches patchStyle_info rows in the shared local SQLite database and maps them to PatchstyleInfo
 * objects. Each method asks the helper for a writable database and closes it, and any cursor,
 * before returning, so the db, c and sql fields carry nothing from one call to the next.
 */
package com.obbefen.arleague.arshow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbefen.arleague.arshow.internet.bean.PatchstyleInfo;

import java.util.ArrayList;
import java.util.List;

public class PatchStyleExecute {
	private static String DBPath = "xiping/database", DBName = "xipingdb.db";
	private SQLiteDatabase db;
	private DBHelper myHelper;
	private String sql = "";
	private Cursor c;

	public PatchStyleExecute(Context ct) {
		DBContext context = new DBContext(ct, DBPath);
		myHelper = new DBHelper(context, DBName, null, 1);
	}

	/**
	 * Each item gets its own plain insert. A pid already present makes execSQL throw, and earlier
	 * items of the list stay stored.
	 */
	public void insertPartPatchStyle(List<PatchstyleInfo> info) {
		sql = "insert into patchStyle_info(pid,name,imagepath,num,uptime) values(?,?,?,?,?)";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		for (int i = 0; i < info.size(); i++) {
			// 执行sql语句
			Object[] bindArgs = { info.get(i).getPid(), info.get(i).getName(),
					info.get(i).getImagepath(), info.get(i).getNum(),
					info.get(i).getUptime() };
			db.execSQL(sql, bindArgs);
		}
		db.close();
	}

	/**
	 * Returns every row, unfiltered and unsorted, or an empty list when the table is empty.
	 */
	public List<PatchstyleInfo> getPatchStyle() {
		sql = "select * from patchStyle_info";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		c = db.rawQuery(sql, null);
		List<PatchstyleInfo> patchstyle = new ArrayList<PatchstyleInfo>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			PatchstyleInfo info = new PatchstyleInfo();
			info.setPid(c.getString(c.getColumnIndex("pid")));
			info.setName(c.getString(c.getColumnIndex("name")));
			info.setImagepath(c.getString(c.getColumnIndex("imagepath")));
			info.setNum(c.getString(c.getColumnIndex("num")));
			info.setUptime(c.getString(c.getColumnIndex("uptime")));
			patchstyle.add(info);
		}
		c.close();
		db.close();
		return patchstyle;
	}

	// 清空数据
	public void clearData() {
		db = myHelper.getWritableDatabase();
		sql = "drop table patchStyle_info";
		db.execSQL(sql);
		sql = "create table if not exists patchStyle_info(id integer primary key autoincrement,"
				+ "pid varchar unique,"
				+ "name varchar,"
				+ "imagepath varchar,"
				+ "num varchar default 0," + "uptime varchar)";
		db.execSQL(sql);
		db.close();
	}

}
