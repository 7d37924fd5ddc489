/*
 * Stores and reads rows of the user_info table for Account objects, in a database file opened
 * through a DBHelper over a DBContext built from the given context with DBPath and DBName. Each
 * public method opens the writable database, runs one statement with values bound to ?
 * placeholders, and on a normal return closes the cursor and database, so no connection is held
 * between calls. The db, c and sql fields are reassigned by every call rather than kept across
 * calls. Rows are keyed by the unique aid column, which checkUser tests and the update methods
 * match on.
 */
package com.obbefen.arleague.arshow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbefen.arleague.arshow.internet.bean.Account;

public class AccountExecute {
    private DBHelper myHelper;
    private SQLiteDatabase db;
    private Cursor c;
    /**
     * DBPath and DBName choose the database file; they differ from those in ActivitiesExecute, so
     * the two classes open separate files, each created with the full DBHelper schema.
     */
    private static String DBPath = "ARshow/database";
    private static String DBName = "arshow.db";
    private String sql = "";

    public AccountExecute(Context context) {
        Context contexts = new DBContext(context, DBPath);
        // Version 1 is passed, so DBHelper.onCreate runs only when this file is new, and onUpgrade
        // is never reached while the version stays 1.
        myHelper = new DBHelper(contexts, DBName, null, 1);
    }

    /**
     * 查看数据库中是否已保存此用户信息
     * 
     * @param aid
     * @return
     */
    public int checkUser(String aid) {
        // Starts at 1 (found) and becomes 0 only when the query yields no row; since aid is
        // unique, at most one row can match.
        int s = 1;
        sql = "select * from user_info where aid=?";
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
     * 保存用户信息，已存在时忽略
     * 
     * @param key
     */
    public void insertUser(Account key) {
        // Because aid is unique, "or ignore" makes a second insert for a stored aid a silent no-op
        // that leaves the old row unchanged; updateUser is the way to change it.
        sql = "insert or ignore into user_info(aid,username,psw,name,sex,birthday,city,photo,clientFace"
                + ",integral,latitude,longitude) values(?,?,?,?,?,?,?,?,?,?,?,?)";
        db = myHelper.getWritableDatabase();
        Object[] w_insert = { key.getAid(), key.getUsername(), key.getPsw(),
                key.getName(), key.getSex(), key.getBirthday(),
                key.getCity(), key.getPhoto(), key.getClientFace(),
                key.getIntegral(), key.getLatitude(), key.getLongitude() };
        db.execSQL(sql, w_insert);
        db.close();
    }

    /**
     * 保存部分用户信息到数据库
     * 
     * @param key
     */
    public void insertPartUser(Account key) {
        // A plain insert: an aid already present breaks the unique constraint and execSQL throws,
        // while the finally block still closes the database. Columns left out take their table
        // defaults, such as sex 0 and integral 0.
        sql = "insert into user_info(aid,username,psw) values(?,?,?)";
        db = myHelper.getWritableDatabase();
        Object[] w_insert = { key.getAid(), key.getUsername(), key.getPsw() };
        try {
            db.execSQL(sql, w_insert);
        } finally {
            db.close();
        }
    }

    /**
     * 将用户的全部信息更新在本地数据库
     * 
     * @param key
     */
    public void updateUser(Account key) {
        // The aid comes last in the bound array to match the final placeholder; an aid with no row
        // updates nothing and raises no error.
        sql = "update user_info set username=?,psw=?,name=?,sex=?,birthday=?,city=?"
                + ",photo=?,clientFace=?,integral=?,latitude=?,longitude=?  where aid= ?";
        db = myHelper.getWritableDatabase();
        Object[] w_insert = { key.getUsername(), key.getPsw(),
                key.getName(), key.getSex(), key.getBirthday(),
                key.getCity(), key.getPhoto(), key.getClientFace(),
                key.getIntegral(), key.getLatitude(), key.getLongitude(),
                key.getAid() };
        db.execSQL(sql, w_insert);
        db.close();
    }

    /**
     * 将客户的个人信息更新在本地数据库
     * 
     * @param key
     */
    public void updateUserPart(Account key) {
        // Leaves username, psw and integral as they are in the row.
        sql = "update user_info set name=?,sex=?,birthday=?,city=?"
                + ",photo=?,clientFace=?,latitude=?,longitude=?  where aid= ?";
        db = myHelper.getWritableDatabase();
        Object[] w_insert = { key.getName(), key.getSex(),
                key.getBirthday(), key.getCity(), key.getPhoto(),
                key.getClientFace(), key.getLatitude(), key.getLongitude(),
                key.getAid() };
        db.execSQL(sql, w_insert);
        db.close();
    }

    /**
     * 根据aid获取用户的信息
     * 
     * @return
     */
    public Account getUserInfo(String aid) {
        // Only the profile fields and integral are copied; aid, username and psw are not set on
        // the result. Integer columns such as sex come back as text, so 0 is read as "0". Returns
        // null when no row matches.
        Account key = new Account();
        sql = "select * from user_info where aid=?";
        db = myHelper.getWritableDatabase();
        String[] w_select = { aid };
        c = db.rawQuery(sql, w_select);
        if (c.moveToFirst()) {
            key.setName(c.getString(c.getColumnIndex("name")));
            key.setSex(c.getString(c.getColumnIndex("sex")));
            key.setBirthday(c.getString(c.getColumnIndex("birthday")));
            key.setCity(c.getString(c.getColumnIndex("city")));
            key.setPhoto(c.getString(c.getColumnIndex("photo")));
            key.setClientFace(c.getString(c.getColumnIndex("clientFace")));
            key.setLatitude(c.getString(c.getColumnIndex("latitude")));
            key.setLongitude(c.getString(c.getColumnIndex("longitude")));
            key.setIntegral(c.getString(c.getColumnIndex("integral")));
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
            key = null;
        }
        return key;
    }
}
