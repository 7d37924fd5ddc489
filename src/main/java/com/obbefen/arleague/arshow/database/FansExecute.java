/*
 * Keeps fans_info rows, keyed by a unique fid, in the shared local SQLite database and maps them
 * to and from FansInfo. Each method asks the helper for a writable database and closes it, and any
 * cursor, before returning. getFans reads the relation from either side depending on type.
 * insertFans skips duplicates while insertPartFans does not, and deleteFans removes rows by the
 * userid and fansid pair rather than by fid.
 */
package com.obbefen.arleague.arshow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbefen.arleague.arshow.internet.bean.FansInfo;

import java.util.ArrayList;
import java.util.List;

public class FansExecute {
	private static String DBPath = "xiping/database", DBName = "xipingdb.db";
	private SQLiteDatabase db;
	private DBHelper myHelper;
	private String sql = "";
	private Cursor c;

	public FansExecute(Context ct) {
		DBContext context = new DBContext(ct, DBPath);
		myHelper = new DBHelper(context, DBName, null, 1);
	}

	/**
	 * Each item gets its own plain insert. A fid already present makes execSQL throw, and the
	 * items before it remain stored.
	 */
	public void insertPartFans(List<FansInfo> info) {
		sql = "insert into fans_info(fid,userid,fansid,name,photo,uptime,type) values(?,?,?,?,?,?,?)";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		for (int i = 0; i < info.size(); i++) {
			// 执行sql语句
			Object[] bindArgs = { info.get(i).getFid(), info.get(i).getUserId(),
					info.get(i).getFansId(), info.get(i).getName(),
					info.get(i).getPhoto(), info.get(i).getUptime(),
					info.get(i).getType() };
			db.execSQL(sql, bindArgs);
		}
		db.close();
	}

	/**
	 * Integer.valueOf throws NumberFormatException for a null or non-numeric type. With type "0",
	 * the given id is matched against fansid; with any other number, it is matched against userid.
	 * An empty list comes back when nothing matches.
	 */
	public List<FansInfo> getFans(String userid, String type) {
		int contype = Integer.valueOf(type);
		if (contype == 0) {
			sql = "select * from fans_info where fansid=?";
		} else {
			sql = "select * from fans_info where userid=?";
		}
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		String[] selectionArgs = { userid };
		c = db.rawQuery(sql, selectionArgs);
		List<FansInfo> fans = new ArrayList<FansInfo>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			FansInfo info = new FansInfo();
			info.setFid(c.getString(c.getColumnIndex("fid")));
			info.setUserId(c.getString(c.getColumnIndex("userid")));
			info.setFansId(c.getString(c.getColumnIndex("fansid")));
			info.setName(c.getString(c.getColumnIndex("name")));
			info.setPhoto(c.getString(c.getColumnIndex("photo")));
			info.setUptime(c.getString(c.getColumnIndex("uptime")));
			info.setType(c.getString(c.getColumnIndex("type")));
			fans.add(info);
		}
		c.close();
		db.close();
		return fans;
	}

	/**
	 * insert or ignore turns a duplicate fid into a silent no-op, so calling this for an item
	 * already stored keeps the old row unchanged.
	 */
	public void insertFans(FansInfo info) {
		sql = "insert or ignore into fans_info(fid,userid,fansid,name,photo,uptime,type) values(?,?,?,?,?,?,?)";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		// 执行sql语句
		Object[] bindArgs = { info.getFid(), info.getUserId(),

		info.getFansId(), info.getName(), info.getPhoto(), info.getUptime(),
				info.getType() };
		db.execSQL(sql, bindArgs);
		db.close();
	}

	/**
	 * Rows are matched by fid, which is bound last; if no row has that fid, nothing changes.
	 */
	public void updateFans(FansInfo info) {
		sql = "update fans_info set userid=?,fansid=?,name=?,photo=?,uptime=?,type=? "
				+ " where fid=?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		// 执行sql语句
		Object[] bindArgs = { info.getUserId(), info.getFansId(),
				info.getName(), info.getPhoto(), info.getUptime(),
				info.getType(), info.getFid() };
		db.execSQL(sql, bindArgs);
		db.close();
	}

	/**
	 * Deletes every row with this userid and fansid pair, whatever its fid.
	 */
	public void deleteFans(String userid, String fansid) {
		sql = "delete FROM fans_info where userid=? and fansid=?";
		// 获取可写入数据
		db = myHelper.getWritableDatabase();
		// 执行sql语句
		Object[] bindArgs = { userid, fansid };
		db.execSQL(sql, bindArgs);
		db.close();
	}

	// 清空数据
	public void clearData() {
		db = myHelper.getWritableDatabase();
		sql = "drop table fans_info";
		db.execSQL(sql);
		sql = "create table if not exists fans_info(id integer primary key autoincrement,"
				+ "fid varchar unique,"
				+ "userid varchar,"
				+ "fansid varchar,"
				+ "name varchar,"
				+ "photo varchar,"
				+ "uptime varchar," + "type varchar)";
		db.execSQL(sql);
		db.close();
	}
}
