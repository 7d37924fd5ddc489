/*
 * Caches activity records from ActivitiesInfo objects in the activities_info table of a database
 * file opened through DBHelper, and reads them back singly, by page or by user. Every method opens
 * the writable database, runs its statement with ? parameters, and on a normal return closes the
 * cursor and database; the db, c and sql fields are reused by each call. Rows are identified by
 * the unique aid column: checkActivities tests for one, the insert methods add new ones, the
 * update methods rewrite chosen columns of one, and clearData empties the table by dropping and
 * recreating it. The 20 data columns appear in the same order in the insert, update and read code,
 * so a new column has to be added to each of those lists.
 */
package com.obbefen.arleague.arshow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbefen.arleague.arshow.internet.bean.ActivitiesInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesExecute {
	private DBHelper myHelper;
	private SQLiteDatabase db;
	private Cursor c;
	/**
	 * A different file from the one AccountExecute uses, but it is created by the same DBHelper,
	 * so it also holds user_info and the other tables, none of which this class touches.
	 */
	private static String DBPath = "xiping/database";
	private static String DBName = "xipingdb.db";
	private String sql = "";

	public ActivitiesExecute(Context context) {
		Context contexts = new DBContext(context, DBPath);
		// Version 1 means DBHelper.onCreate builds the schema only on the first open of this file.
		myHelper = new DBHelper(contexts, DBName, null, 1);
	}

	/**
	 * 查看数据库该活动信息是否存在
	 * 
	 * @param aid
	 * @return
	 */
	public int checkActivities(String aid) {
		// Returns 1 if a row with this aid exists and 0 if not; since aid is unique, at most one
		// row can match.
		int s = 1;
		sql = "select * from activities_info where aid=?";
		db = myHelper.getWritableDatabase();
		String[] w_select = { aid };
		c = db.rawQuery(sql, w_select);
		if (c.moveToFirst()) {
			c.close();
			db.close();
		} else {
			c.close();
			db.close();
			s = 0;
		}
		return s;
	}

	/**
	 * 保存该活动信息
	 * 
	 * @param key
	 */
	public void insertActivities(ActivitiesInfo key) {
		// Twenty columns and twenty placeholders, in the same order as the array below; id is
		// filled by autoincrement. A duplicate aid violates the unique constraint and execSQL
		// throws, and the finally block still closes the database.
		sql = "insert into activities_info(aid,userid,username,iconpath,title,context,uptime"
				+ ",photo,imageSize,imagepath,commentcount,videourl,imageThumbPath"
				+ ",clientImageThumbPath,type,tipcount,treadcount,clickcount,status,attribute) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		db = myHelper.getWritableDatabase();
		Object[] w_insert = { key.getAid(), key.getUserId(),
				key.getUsername(), key.getIconpath(), key.getTitle(),
				key.getContext(), key.getUptime(), key.getPhoto(), key.getImageSize(),
				key.getImagepath(), key.getCommentcount(), key.getVideourl(),
				key.getImageThumbPath(), key.getClientImageThumbPath(),
				key.getType(), key.getTipcount(), key.getTreadcount(),
				key.getClickcount(), key.getStatus(), key.getAttribute() };
		try {
			db.execSQL(sql, w_insert);
		} finally {
			db.close();
		}
	}

	/**
	 * 一次性保存多条活动信息
	 * 
	 * @param key
	 */
	public synchronized void insertPartActivities(List<ActivitiesInfo> key) {
		// The method is synchronized on this instance, so two batch calls on one object run one
		// after the other. Rows are inserted one statement at a time without a transaction, so
		// each commits by itself: if the third of five has a duplicate aid, the first two stay
		// stored and the last two are never inserted. An empty list opens and closes the database
		// without inserting anything.
		sql = "insert into activities_info(aid,userid,username,iconpath,title,context,uptime"
				+ ",photo,imageSize,imagepath,commentcount,videourl,imageThumbPath"
				+ ",clientImageThumbPath,type,tipcount,treadcount,clickcount,status,attribute) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		db = myHelper.getWritableDatabase();
		try {
		for (int i = 0; i < key.size(); i++) {
			Object[] w_insert = { key.get(i).getAid(), key.get(i).getUserId(),
					key.get(i).getUsername(), key.get(i).getIconpath(),
					key.get(i).getTitle(), key.get(i).getContext(),
					key.get(i).getUptime(), key.get(i).getPhoto(), key.get(i).getImageSize(),
					key.get(i).getImagepath(), key.get(i).getCommentcount(),
					key.get(i).getVideourl(), key.get(i).getImageThumbPath(),
					key.get(i).getClientImageThumbPath(), key.get(i).getType(),
					key.get(i).getTipcount(), key.get(i).getTreadcount(),
					key.get(i).getClickcount(), key.get(i).getStatus(),
					key.get(i).getAttribute()};
			db.execSQL(sql, w_insert);
		}
		} finally {
			db.close();
		}
	}

	/**
	 * 分页从数据库中提取活动信息
	 * 
	 * @param start
	 *            开始条数
	 * @param limit
	 *            条数
	 * @return
	 */
	public List<ActivitiesInfo> getActivities(int start, int limit, int type) {
		// type 0 sorts by newest uptime first, and any other value sorts by tipcount. Both columns
		// are varchar; tipcount is cast so that counts compare as numbers, and 10 ranks above 9.
		if (type == 0) {
			// LIMIT ?,? takes the offset first and the count second, so start 20 and limit 10
			// return the 21st to 30th rows of the sorted result. uptime is varchar, so it is
			// ordered as text.
			sql = "select * from activities_info order by uptime desc LIMIT ?,?";
		} else {
			sql = "select * from activities_info order by cast(tipcount as integer) desc LIMIT ?,?";
		}
		db = myHelper.getWritableDatabase();
		String[] w_select = { String.valueOf(start), String.valueOf(limit) };
		c = db.rawQuery(sql, w_select);
		List<ActivitiesInfo> proArry = new ArrayList<ActivitiesInfo>();
		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop body
		// never runs and an empty list is returned, never null.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			ActivitiesInfo key = new ActivitiesInfo();
			key.setAid(c.getString(c.getColumnIndex("aid")));
			key.setUserId(c.getString(c.getColumnIndex("userid")));
			key.setUsername(c.getString(c.getColumnIndex("username")));
			key.setIconpath(c.getString(c.getColumnIndex("iconpath")));
			key.setTitle(c.getString(c.getColumnIndex("title")));
			key.setContext(c.getString(c.getColumnIndex("context")));
			key.setUptime(c.getString(c.getColumnIndex("uptime")));
			key.setPhoto(c.getString(c.getColumnIndex("photo")));
			key.setImageSize(c.getString(c.getColumnIndex("imageSize")));
			key.setImagepath(c.getString(c.getColumnIndex("imagepath")));
			key.setCommentcount(c.getString(c.getColumnIndex("commentcount")));
			key.setVideourl(c.getString(c.getColumnIndex("videourl")));
			key.setImageThumbPath(c
					.getString(c.getColumnIndex("imageThumbPath")));
			key.setClientImageThumbPath(c.getString(c
					.getColumnIndex("clientImageThumbPath")));
			key.setType(c.getString(c.getColumnIndex("type")));
			key.setTipcount(c.getString(c.getColumnIndex("tipcount")));
			key.setTreadcount(c.getString(c.getColumnIndex("treadcount")));
			key.setClickcount(c.getString(c.getColumnIndex("clickcount")));
			key.setStatus(c.getString(c.getColumnIndex("status")));
			key.setAttribute(c.getString(c.getColumnIndex("attribute")));

			proArry.add(key);
		}
		c.close();
		db.close();
		return proArry;
	}

	/**
	 * 根据userId分页从数据库中提取活动信息
	 * 
	 * @param start
	 *            开始条数
	 * @param limit
	 *            条数
	 * @return
	 */
	public List<ActivitiesInfo> getMyActivities(int start, int limit,
			String userId) {
		// The filter names userId while the column is declared userid; SQLite column names are
		// case-insensitive, so it matches. Paging uses the same offset-then-count order as
		// getActivities, with the newest uptime first.
		sql = "select * from activities_info where userId = ? order by uptime desc LIMIT ?,?";
		db = myHelper.getWritableDatabase();
		String[] w_select = { userId, String.valueOf(start),
				String.valueOf(limit) };
		c = db.rawQuery(sql, w_select);
		List<ActivitiesInfo> proArry = new ArrayList<ActivitiesInfo>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			ActivitiesInfo key = new ActivitiesInfo();

			key.setAid(c.getString(c.getColumnIndex("aid")));
			key.setUserId(c.getString(c.getColumnIndex("userid")));
			key.setUsername(c.getString(c.getColumnIndex("username")));
			key.setIconpath(c.getString(c.getColumnIndex("iconpath")));
			key.setTitle(c.getString(c.getColumnIndex("title")));
			key.setContext(c.getString(c.getColumnIndex("context")));
			key.setUptime(c.getString(c.getColumnIndex("uptime")));
			key.setPhoto(c.getString(c.getColumnIndex("photo")));
			key.setImageSize(c.getString(c.getColumnIndex("imageSize")));
			key.setImagepath(c.getString(c.getColumnIndex("imagepath")));
			key.setCommentcount(c.getString(c.getColumnIndex("commentcount")));
			key.setVideourl(c.getString(c.getColumnIndex("videourl")));
			key.setImageThumbPath(c
					.getString(c.getColumnIndex("imageThumbPath")));
			key.setClientImageThumbPath(c.getString(c
					.getColumnIndex("clientImageThumbPath")));
			key.setType(c.getString(c.getColumnIndex("type")));
			key.setTipcount(c.getString(c.getColumnIndex("tipcount")));
			key.setTreadcount(c.getString(c.getColumnIndex("treadcount")));
			key.setClickcount(c.getString(c.getColumnIndex("clickcount")));
			key.setStatus(c.getString(c.getColumnIndex("status")));
			key.setAttribute(c.getString(c.getColumnIndex("attribute")));

			proArry.add(key);
		}
		c.close();
		db.close();
		return proArry;
	}
	
	/**
	 * 根据aid获取活动信息
	 * 
	 * @param aid
	 * @return
	 */
	public ActivitiesInfo getById(String aid) {
		// Unlike getUserInfo, this copies every column except id, including aid; null is returned
		// when no row has this aid.
		ActivitiesInfo key = new ActivitiesInfo();
		sql = "select * from activities_info where aid=?";
		db = myHelper.getWritableDatabase();
		String[] w_select = { aid };
		c = db.rawQuery(sql, w_select);
		if (c.moveToFirst()) {
			key.setAid(c.getString(c.getColumnIndex("aid")));
			key.setUserId(c.getString(c.getColumnIndex("userid")));
			key.setUsername(c.getString(c.getColumnIndex("username")));
			key.setIconpath(c.getString(c.getColumnIndex("iconpath")));
			key.setTitle(c.getString(c.getColumnIndex("title")));
			key.setContext(c.getString(c.getColumnIndex("context")));
			key.setUptime(c.getString(c.getColumnIndex("uptime")));
			key.setPhoto(c.getString(c.getColumnIndex("photo")));
			key.setImageSize(c.getString(c.getColumnIndex("imageSize")));
			key.setImagepath(c.getString(c.getColumnIndex("imagepath")));
			key.setCommentcount(c.getString(c.getColumnIndex("commentcount")));
			key.setVideourl(c.getString(c.getColumnIndex("videourl")));
			key.setImageThumbPath(c
					.getString(c.getColumnIndex("imageThumbPath")));
			key.setClientImageThumbPath(c.getString(c
					.getColumnIndex("clientImageThumbPath")));
			key.setType(c.getString(c.getColumnIndex("type")));
			key.setTipcount(c.getString(c.getColumnIndex("tipcount")));
			key.setTreadcount(c.getString(c.getColumnIndex("treadcount")));
			key.setClickcount(c.getString(c.getColumnIndex("clickcount")));
			key.setStatus(c.getString(c.getColumnIndex("status")));
			key.setAttribute(c.getString(c.getColumnIndex("attribute")));
			c.close();
			db.close();
		} else {
			c.close();
			db.close();
			key = null;
		}
		return key;
	}

	/**
	 * Empties the table by dropping and recreating it rather than deleting its rows. The drop has
	 * no "if exists", so a missing table makes execSQL throw before the create runs. The create
	 * statement repeats the definition in DBHelper.onCreate and must be kept in step with it, or
	 * rows written after a clear would land in a table with different columns.
	 */
	public void clearData() {
		db = myHelper.getWritableDatabase();
		sql = "drop table activities_info";
		db.execSQL(sql);
		db.execSQL("create table if not exists activities_info(id integer primary key autoincrement,aid varchar unique,userid varchar,username varchar,iconpath varchar,title varchar,context varchar,uptime varchar"
				+ ",photo varchar,imageSize varchar default 0,imagepath varchar,commentcount varchar,videourl varchar,imageThumbPath varchar"
				+ ",clientImageThumbPath varchar,type varchar,tipcount varchar,treadcount varchar,clickcount varchar,status varchar,attribute varchar)");
		db.close();
	}

	/**
	 * Overwrites every column except id and aid in the row with the given aid, which is bound last
	 * for the where clause. If no row matches, nothing changes and no error is raised.
	 */
	public void updateActivities(ActivitiesInfo key) {
		sql = "update activities_info set userid=?,username=?,iconpath=?,title=?,context=?,uptime=?"
				+ ",photo=?,imageSize=?,imagepath=?,commentcount=?,videourl=?,imageThumbPath=?"
				+ ",clientImageThumbPath=?,type=?,tipcount=?,treadcount=?,clickcount=?,status=?"
				+ ",attribute=? where aid= ?";
		db = myHelper.getWritableDatabase();
		Object[] w_insert = { key.getUserId(), key.getUsername(),
				key.getIconpath(), key.getTitle(), key.getContext(),
				key.getUptime(), key.getPhoto(), key.getImageSize(),
				key.getImagepath(), key.getCommentcount(), key.getVideourl(),
				key.getImageThumbPath(), key.getClientImageThumbPath(),
				key.getType(), key.getTipcount(), key.getTreadcount(),
				key.getClickcount(), key.getStatus(), key.getAttribute(),
				key.getAid() };
		db.execSQL(sql, w_insert);
		db.close();
	}

	/**
	 * The photo argument is written to the iconpath column, not to the photo column.
	 */
	public void updateActivitiesFace(String aid, String photo) {
		sql = "update activities_info set iconpath=? where aid= ?";
		db = myHelper.getWritableDatabase();
		Object[] w_update = { photo, aid };
		db.execSQL(sql, w_update);
		db.close();
	}

	public void updateActivitiesUsername(String aid, String userName) {
		sql = "update activities_info set username=?  where aid= ?";
		db = myHelper.getWritableDatabase();
		Object[] w_update = { userName, aid };
		db.execSQL(sql, w_update);
		db.close();
	}

	/**
	 * Sets three counters in one statement and leaves treadcount unchanged. The values are stored
	 * as text, since these columns are varchar.
	 */
	public void updateActivitiesCount(String aid, String tipCount,
			String commentCount, String clickCount) {
		sql = "update activities_info set tipcount=?,commentcount=?,clickcount=? where aid= ?";
		db = myHelper.getWritableDatabase();
		Object[] w_update = { tipCount, commentCount, clickCount, aid };
		db.execSQL(sql, w_update);
		db.close();
	}

	/**
	 * Changes only the clientImageThumbPath column of the row with this aid.
	 */
	public void updateActivitiesClientPath(String aid,
			String clientImageThumbPath) {
		sql = "update activities_info set clientImageThumbPath=?  where aid= ?";
		db = myHelper.getWritableDatabase();
		Object[] w_update = { clientImageThumbPath, aid };
		db.execSQL(sql, w_update);
		db.close();
	}
}
