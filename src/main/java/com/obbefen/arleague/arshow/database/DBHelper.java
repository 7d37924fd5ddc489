/*
 * Defines the schema for every database file opened through it. SQLiteOpenHelper calls onCreate
 * when it opens a database whose version is still 0, as a new file's is, and onCreate then creates
 * all ten tables in one pass. AccountExecute and ActivitiesExecute both construct it with version
 * 1, so each of their files gets the full set of tables, although each class uses only one of
 * them. Most tables pair an autoincrement id with a unique text key such as aid, esid or vid.
 */
package com.obbefen.arleague.arshow.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Passes every argument straight to SQLiteOpenHelper; the file is opened on the first
     * getWritableDatabase call, not here.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    /**
     * Each statement uses "if not exists", so running them against a file that already has some of
     * these tables only adds the missing ones. Defaults fill the columns an insert leaves out: a
     * user_info row written with only aid, username and psw gets sex 0 and integral 0, and text
     * fields such as name become ''.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The unique aid column is what makes AccountExecute.insertUser's "or ignore" skip an aid
        // that is already stored, and what makes the plain inserts throw on one.
        String userInfo = "create table if not exists user_info(id integer primary key autoincrement,aid varchar unique,"
                + "username varchar default '',psw varchar,name varchar default '',sex integer default 0,birthday varchar default '',"
                + "city varchar default '',photo varchar default '',clientFace varchar default '',integral integer default 0,"
                + "latitude varchar default 0,longitude varchar default '')";
        String exchangeState_info = "create table if not exists exchangeState_info(id integer primary key autoincrement,esid varchar unique,"
                + "icon varchar,name varchar,score varchar default 0,uptime varchar)";
        String sign_info = "create table if not exists sign_info(id integer primary key autoincrement,sid varchar unique,"
                + "userid varchar,sindate varchar)";
        String fans_info = "create table if not exists fans_info(id integer primary key autoincrement,fid varchar unique,"
                + "userid varchar,fansid varchar,name varchar,photo varchar,uptime varchar,type varchar)";
        String activities_info = "create table if not exists activities_info(id integer primary key autoincrement,aid varchar unique,userid varchar,username varchar,"
                + "iconpath varchar,title varchar,context varchar,uptime varchar,photo varchar,imageSize varchar default 0,"
                + "imagepath varchar,commentcount varchar,videourl varchar,imageThumbPath varchar,"
                + "clientImageThumbPath varchar,type varchar,tipcount varchar,treadcount varchar,clickcount varchar,status varchar,"
                + "attribute varchar)";
        String video_info = "create table if not exists video_info(id integer primary key autoincrement,vid varchar unique,userid varchar,username varchar,"
                + "iconpath varchar,title varchar,context varchar,uptime varchar,photo varchar,commentcount varchar,videourl varchar,"
                + "type varchar,tipcount varchar,treadcount varchar,clickcount varchar,status varchar)";
        String integral_info = "create table if not exists integral_info(id integer primary key autoincrement,integralid varchar unique,"
                + "userid varchar,num varchar,sindate varchar,type varchar)";

        String patchStyle_info = "create table if not exists patchStyle_info(id integer primary key autoincrement,pid varchar unique,"
                + "name varchar,imagepath varchar,num varchar default 0,uptime varchar)";

        // Unlike the other tables, download_info has no unique column besides id, so nothing stops
        // two rows with the same url and thread_id.
        String download_info = "create table if not exists download_info(id integer primary key autoincrement,"
                + "thread_id integer,start_pos integer,end_pos integer,compelete_size integer,url varchar)";

        String diagram_info = "create table if not exists diagram_info(id integer primary key autoincrement"
                + ",did varchar unique,name varchar,context varchar,commentcount varchar,tipcount varchar,"
                + "treadcount varchar,clickcount varchar,iconPath varchar,uptime varchar)";

        db.execSQL(userInfo);
        db.execSQL(exchangeState_info);
        db.execSQL(sign_info);
        db.execSQL(fans_info);
        db.execSQL(activities_info);
        db.execSQL(video_info);
        db.execSQL(integral_info);
        db.execSQL(patchStyle_info);
        db.execSQL(download_info);
        db.execSQL(diagram_info);
    }

    /**
     * The body is empty. If the version the callers pass were raised, this would run and change no
     * table, so new tables or columns would reach only files created after the change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
