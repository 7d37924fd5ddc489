/*
 * Opens the app's SQLite database holding the product_package table and hands out a cached helper
 * from getInstance. The file name is built from the class and package names, and the schema is
 * version 2 with no upgrade steps.
 */
package com.obbefen.arleague.arshow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obbefen.arleague.arshow.constants.ResourceConstant;

public class ARshowSqliteHelper extends SQLiteOpenHelper {

    private static SQLiteOpenHelper mInstance = null;
    public static String dbName = null;

    /**
     * A non-empty path discards the cached helper and builds a new one on every call; only an
     * empty or null path falls back to the resource path and reuses it. The path is joined without
     * a separator, so "/data/res/" and package "com.a" give
     * "/data/res/ARshowSqliteHelper_com.a.db".
     */
    public static synchronized SQLiteOpenHelper getInstance(Context context,
                                                            String path) {
        dbName = ARshowSqliteHelper.class.getSimpleName() + "_"
                + context.getPackageName() + ".db";
        if (TextUtils.isEmpty(path)) {
            path = ResourceConstant.getResourcePath();
        } else {
            mInstance = null;
        }
        if (mInstance == null) {
            mInstance = new ARshowSqliteHelper(context, path + dbName, null, 2);
        }
        return mInstance;
    }

    private ARshowSqliteHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table product_package (pid integer," +
                "title varchar(50),version integer,path varchar(256),activate integer, resType text, lastTime text, " +
                "isNew integer, isUnzip integer default -1) ");
    }

    /**
     * Does nothing, so a database already on disk keeps its existing table layout when the version
     * number rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
