/*
 * Gives access to downloaded resource packages in two stores. findAllResource reads the raw
 * product_package table through a static SQLiteOpenHelper, while the lookup, listing, timestamp
 * and delete methods go through ResourceManager and the xUtils DbManager on the ResourcePackage
 * table. Only the no-argument constructor sets the shared helper, so that constructor must have
 * run before findAllResource is called. Database errors become null results, a toast or a printed
 * stack trace rather than thrown exceptions.
 */
package com.obbefen.arleague.arshow.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ProductPackageInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo.ResourcePackage;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

import java.util.ArrayList;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ResourceDao {
    /**
     * Holds the last helper assigned by any instance; it is replaced on each no-argument
     * construction and whenever a database is found closed.
     */
    private static SQLiteOpenHelper helper;

    public ResourceDao() {
        super();
        // When the resource path is non-empty, getInstance builds a new helper here instead of
        // reusing its cached one.
        helper = ARshowSqliteHelper.getInstance(ArshowApp.app, ResourceConstant.getResourcePath());
    }

    private SQLiteDatabase writableDb;
    private SQLiteDatabase readableDb;

    public static SQLiteOpenHelper getDBHelper() {
        return helper;
    }

    private void openWritableDatabase(SQLiteDatabase writableDatabase) {
        if (!writableDatabase.isOpen()) {
            helper = ARshowSqliteHelper.getInstance(ArshowApp.app, ResourceConstant.getResourcePath());
            writableDb = helper.getWritableDatabase();
        }
    }

    /**
     * Reacquires the helper and a readable database only when the given one is closed; an open
     * database is left as is.
     */
    private void openReadableDatabase(SQLiteDatabase db) {
        if (!db.isOpen()) {
            helper = ARshowSqliteHelper.getInstance(ArshowApp.app, ResourceConstant.getResourcePath());
            readableDb = helper.getReadableDatabase();
        }
    }

    /**
     * 读取所有资源包
     *
     * @return list，数据库出错时为 null
     */
    public synchronized ArrayList<ProductPackageInfo.ProductPackageChildInfo> findAllResource() {
        ArrayList<ProductPackageInfo.ProductPackageChildInfo> list = null;

        ProductPackageInfo.ProductPackageChildInfo productPackageChildInfo;
        Cursor cursor = null;
        try {
            readableDb = helper.getReadableDatabase();
            openReadableDatabase(readableDb);
            cursor = readableDb
                    .rawQuery(
                            "select * from  product_package",
                            null);
            list = new ArrayList<>();
            String resPath = ResourceConstant.getResourcePath();
            // Builds one entry per row, so an empty table yields an empty list rather than null.
            // isNew and isUnzip are true only for a stored 1, so the isUnzip default of -1 reads
            // as false.
            while (cursor.moveToNext()) {
                productPackageChildInfo = new ProductPackageInfo.ProductPackageChildInfo();
                productPackageChildInfo.title = cursor.getString(cursor.getColumnIndex("title"));
                productPackageChildInfo.androidPath = cursor.getString(cursor.getColumnIndex("path"));
                productPackageChildInfo.prid = cursor.getString(cursor.getColumnIndex("pid"));
                productPackageChildInfo.isNew = (cursor.getInt(cursor.getColumnIndex("isNew")) == 1);
                productPackageChildInfo.isUnzip = (cursor.getInt(cursor.getColumnIndex("isUnzip")) == 1);
                productPackageChildInfo.resType = cursor.getString(cursor.getColumnIndex("resType"));
                // The thumbnail path is the resource root, then the stored path, then ".jpg"; root
                // "/res/" and path "box1" give "/res/box1.jpg".
                productPackageChildInfo.thumbImage = resPath + productPackageChildInfo.androidPath + ".jpg";
                list.add(productPackageChildInfo);
            }
            cursor.close();
            readableDb.close();

        } catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            if (readableDb != null && readableDb.isOpen()) {
                readableDb.close();
            }
            ArshowContextUtil.toast("该手机存储卡错误，无法使用");

        }
        return list;
    }

    /**
     * 旧版的资源包操作(盒子、排行榜), 数据在ResourceManager的资源包表里; path不再使用
     */
    public ResourceDao(Context context, String path) {
    }

    public boolean hasRes(String pid, String resType) {
        return findResource(pid, resType) != null;
    }

    public ResourcePackage findResource(String pid, String resType) {
        return ResourceManager.getResourcePackage(pid, resType);
    }

    /**
     * 最近玩过的在前; 没有或出错时为 null
     */
    public ArrayList<ResourcePackage> findHeziAll(String resType) {
        // lastTime is stored as fixed-width "yyyy-MM-dd HH:mm:ss" text, with fields running from
        // most to least significant. Sorting that text in descending order therefore also sorts by
        // time.
        try {
            return (ArrayList<ResourcePackage>) ArshowDbManager.dbManager.selector(ResourcePackage.class)
                    .where("resType", "=", resType).orderBy("lastTime", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 记下这次玩的时间, 不再是新资源
     */
    public void lastUpdateTime(String pid, String resType) {
        ResourcePackage res = findResource(pid, resType);
        if (res != null) {
            res.lastTime = ArshowDateUtil.getTime("yyyy-MM-dd HH:mm:ss");
            res.isNew = false;
            ResourceManager.updateResourcePackage(res);
        }
    }

    public void deleteHezi(String pid, String resType) {
        // Matches on both prid and resType, so a package with the same prid under another resType
        // is kept.
        delete(WhereBuilder.b("prid", "=", pid).and("resType", "=", resType));
    }

    public void deleteAllResource(String resType) {
        delete(WhereBuilder.b("resType", "=", resType));
    }

    /**
     * A DbException is only printed, so callers cannot tell whether any rows were removed.
     */
    private void delete(WhereBuilder where) {
        try {
            ArshowDbManager.dbManager.delete(ResourcePackage.class, where);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
