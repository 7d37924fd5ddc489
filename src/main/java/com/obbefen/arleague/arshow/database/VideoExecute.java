/*
 * Stores and reads video_info rows that mirror VideoInfo beans in a local SQLite database. Every
 * public method opens a database from the one helper built in the constructor, runs its statement
 * with bound arguments, and closes the database before returning, so no connection stays open
 * between calls. The sql, db and c fields carry state only within one call, and the next call
 * overwrites them. checkVideo lets a caller choose between insertVideo and updateVideo. The schema
 * that clearData writes declares vid unique, so a second insert of the same vid fails.
 */
package com.obbefen.arleague.arshow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbefen.arleague.arshow.internet.bean.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 科普平台记录表的操作类
 */
public class VideoExecute {
	// 创建数据库的路径
	private static String DBPath = "xiping/database";
	// 数据库文件的名字
	private static String DBName = "xipingdb.db";

	/**
	 * Reassigned by every method and closed again before that method returns.
	 */
	private SQLiteDatabase db;
	private String sql = "";
	private DBHelper myHelper;
	/**
	 * Cursor from the latest query; each querying method closes it before returning.
	 */
	private Cursor c;

	public VideoExecute(Context context) {
		DBContext dbc = new DBContext(context, DBPath);
		// Version 1 is passed to the helper; each method later opens its own database from it.
		myHelper = new DBHelper(dbc, DBName, null, 1);
	}

	/**
	 * 判断记录的数据表中是否有数据
	 * 
	 * @param sid
	 * @return 有数据返回1，否则返回0
	 */
	public int checkVideo(String sid) {
		// Starts at 1 and drops to 0 only when the query finds no row, so any number of matches
		// for the vid still gives 1.
		int i = 1;
		// 构建查询语句
		sql = "select * from video_info where vid=?";
		db = myHelper.getWritableDatabase();
		String[] arg = new String[] { sid };
		c = db.rawQuery(sql, arg);
		if (c.moveToFirst()) {
			c.close();
			db.close();
		} else {
			c.close();
			db.close();
			i = 0;
		}
		return i;
	}

	/**
	 * 向记录数据表中插入数据
	 * 
	 * @param video
	 */
	public void insertVideo(VideoInfo video) {
		// 构建插入数据的语句
		sql = "insert into video_info(vid,userid,username,iconpath,title,context,uptime,photo,commentcount,videourl,type,tipcount,treadcount,clickcount,status) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// The argument order follows the column list one to one; an existing vid breaks the unique
		// constraint and execSQL throws instead of overwriting.
		db = myHelper.getWritableDatabase();
		// 为所插入的数据赋值
		Object[] arg = { video.getVid(), video.getUserId(),
				video.getUsername(), video.getIconpath(), video.getTitle(),
				video.getContext(), video.getUptime(), video.getPhoto(),
				video.getCommentcount(), video.getVideourl(), video.getType(),
				video.getTipcount(), video.getTreadcount(),
				video.getClickcount(), video.getStatus() };
		db.execSQL(sql, arg);
		db.close();

	}

	/**
	 * 当数据表中已经有该ID的数据，该方法用来更新表中的数据
	 * 
	 * @param video
	 */
	public void updateVideo(VideoInfo video) {
		// 更新语句
		sql = "update video_info set userid=?,username=?,iconpath=?,title=?,context=?,uptime=?,photo=?,commentcount=?,videourl=?,type=?,tipcount=?,treadcount=?,clickcount=?,status=?  where vid=?";
		// vid is bound last because it fills the where placeholder after the fourteen set columns;
		// a vid with no row changes nothing and raises no error.
		db = myHelper.getWritableDatabase();
		// 为修改后的数据进行赋值
		Object[] arg = { video.getUserId(), video.getUsername(),
				video.getIconpath(), video.getTitle(), video.getContext(),
				video.getUptime(), video.getPhoto(), video.getCommentcount(),
				video.getVideourl(), video.getType(), video.getTipcount(),
				video.getTreadcount(), video.getClickcount(),
				video.getStatus(), video.getVid() };
		db.execSQL(sql, arg);
		db.close();
	}

	/**
	 * 向记录数据表中插入部分数据
	 * 
	 * @param videoList
	 */
	public void insertPartVideo(List<VideoInfo> videoList) {
		// 构建插入数据的语句
		sql = "insert into video_info(vid,userid,username,iconpath,title,context,uptime,photo,commentcount,videourl,type,tipcount,treadcount,clickcount,status) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		db = myHelper.getWritableDatabase();
		int len = videoList.size();
		// 对列表中的数据进行循环操作
		for (int i = 0; i < len; i++) {
			// 取出video实例中的数据
			Object[] arg = { videoList.get(i).getVid(),
					videoList.get(i).getUserId(),
					videoList.get(i).getUsername(),
					videoList.get(i).getIconpath(),
					videoList.get(i).getTitle(), videoList.get(i).getContext(),
					videoList.get(i).getUptime(), videoList.get(i).getPhoto(),
					videoList.get(i).getCommentcount(),
					videoList.get(i).getVideourl(), videoList.get(i).getType(),
					videoList.get(i).getTipcount(),
					videoList.get(i).getTreadcount(),
					videoList.get(i).getClickcount(),
					videoList.get(i).getStatus() };
			// Each row is its own statement with no transaction around the loop, so if one vid
			// already exists the exception stops the loop and the rows inserted before it stay.
			db.execSQL(sql, arg);
		}
		db.close();
	}

	/**
	 * 获取部分数据用来显示
	 * 
	 */
	public List<VideoInfo> getVideo(int start, int limit, String type) {
		// LIMIT start,limit skips start rows and returns at most limit, e.g. start 20, limit 10
		// gives the 21st to 30th newest rows of that type; uptime is a varchar column, so newest
		// means by text order of the stored strings.
		sql = "select * from video_info where type=? order by uptime desc LIMIT ?,?";
		db = myHelper.getWritableDatabase();
		String[] arg = new String[] { type, String.valueOf(start),
				String.valueOf(limit) };
		c = db.rawQuery(sql, arg);
		List<VideoInfo> videoList = new ArrayList<VideoInfo>();
		// 游标移动到第一条记录的位置，进行循环遍历取出所有的数据
		c.moveToFirst();
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		while (!c.isAfterLast()) {
			VideoInfo video = new VideoInfo();
			video.setVid(c.getString(c.getColumnIndex("vid")));
			video.setUserId(c.getString(c.getColumnIndex("userid")));
			video.setUsername(c.getString(c.getColumnIndex("username")));
			video.setIconpath(c.getString(c.getColumnIndex("iconpath")));
			video.setTitle(c.getString(c.getColumnIndex("title")));
			video.setContext(c.getString(c.getColumnIndex("context")));
			video.setUptime(c.getString(c.getColumnIndex("uptime")));
			video.setPhoto(c.getString(c.getColumnIndex("photo")));
			video.setCommentcount(c.getString(c.getColumnIndex("commentcount")));
			video.setVideourl(c.getString(c.getColumnIndex("videourl")));
			video.setType(c.getString(c.getColumnIndex("type")));
			video.setTipcount(c.getString(c.getColumnIndex("tipcount")));
			video.setTreadcount(c.getString(c.getColumnIndex("treadcount")));
			video.setClickcount(c.getString(c.getColumnIndex("clickcount")));
			video.setStatus(c.getString(c.getColumnIndex("status")));
			videoList.add(video);
			c.moveToNext();
		}
		c.close();
		db.close();
		return videoList;
	}

	/**
	 * 通过ID找到所要的科普
	 * 
	 * @param aid
	 * @return 找不到时返回null
	 */
	public VideoInfo getById(String aid) {
		// Filled from the first matching row only; with vid unique there is at most one.
		VideoInfo video = new VideoInfo();
		sql = "select * from video_info where vid=?";
		db = myHelper.getWritableDatabase();
		String[] args = { aid };
		c = db.rawQuery(sql, args);
		if (c.moveToFirst()) {
			video.setVid(c.getString(c.getColumnIndex("vid")));
			video.setUserId(c.getString(c.getColumnIndex("userid")));
			video.setUsername(c.getString(c.getColumnIndex("username")));
			video.setIconpath(c.getString(c.getColumnIndex("iconpath")));
			video.setTitle(c.getString(c.getColumnIndex("title")));
			video.setContext(c.getString(c.getColumnIndex("context")));
			video.setUptime(c.getString(c.getColumnIndex("uptime")));
			video.setPhoto(c.getString(c.getColumnIndex("photo")));
			video.setCommentcount(c.getString(c.getColumnIndex("commentcount")));
			video.setVideourl(c.getString(c.getColumnIndex("videourl")));
			video.setType(c.getString(c.getColumnIndex("type")));
			video.setTipcount(c.getString(c.getColumnIndex("tipcount")));
			video.setTreadcount(c.getString(c.getColumnIndex("treadcount")));
			video.setClickcount(c.getString(c.getColumnIndex("clickcount")));
			video.setStatus(c.getString(c.getColumnIndex("status")));
			c.close();
			db.close();
		} else {
			c.close();
			db.close();
			// The prepared bean is dropped so the caller gets null rather than an empty object.
			video = null;
		}
		return video;
	}

	public void clearData() {
		db = myHelper.getWritableDatabase();
		// Dropping and recreating the table deletes every stored row and resets the autoincrement
		// id; the new schema declares vid unique and stores every other value, counts included, as
		// varchar.
		sql = "drop table video_info";
		db.execSQL(sql);
		db.execSQL("create table if not exists video_info(id integer primary key autoincrement,vid varchar unique,userid varchar,username varchar,iconpath varchar,title varchar,context varchar,uptime varchar,photo varchar,commentcount varchar,videourl varchar,type varchar,tipcount varchar,treadcount varchar,clickcount varchar,status varchar)");
		db.close();
	}

	/**
	 * 更新科普中的用户名字更新
	 * 
	 * @param vId
	 * @param username
	 */
	public void updateVideoUsername(String vId, String username) {
		// Only the username column changes, in the row whose vid matches; other fields keep their
		// stored values.
		sql = "update video_info set username=?  where vid= ?";
		db = myHelper.getWritableDatabase();
		Object[] arg = { username, vId };
		db.execSQL(sql, arg);
		db.close();
	}

	/**
	 * 更新科普中的用户头像更新
	 * 
	 * @param vId
	 * @param face
	 */
	public void updateVideoFace(String vId, String face) {
		// Same pattern as updateVideoUsername, writing the new face path into iconpath.
		sql = "update video_info set iconpath=?  where vid= ?";
		db = myHelper.getWritableDatabase();
		Object[] arg = { face, vId };
		db.execSQL(sql, arg);
		db.close();
	}
}
