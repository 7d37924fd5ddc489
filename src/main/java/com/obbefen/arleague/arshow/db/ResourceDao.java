package com.obbefen.arleague.arshow.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ProductPackageInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.util.ArrayList;

public class ResourceDao {
    private static SQLiteOpenHelper helper;

    /**
     * Every construction replaces the static helper that all instances share. When the resource
     * path is non-empty, getInstance builds a new helper each time.
     */
    public ResourceDao() {
        super();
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
     * This reopens only when the given handle is closed. The new handle goes to readableDb, not to
     * the argument.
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
        // list stays null if the query throws. Callers must tell null (storage error) apart from
        // an empty list (no rows).
        ArrayList<ProductPackageInfo.ProductPackageChildInfo> list = null;

        ProductPackageInfo.ProductPackageChildInfo productPackageChildInfo;
        try {
            readableDb = helper.getReadableDatabase();
            // Each call closes readableDb at the end, so this guards against getting back a closed
            // handle.
            openReadableDatabase(readableDb);
            Cursor cursor = readableDb
                    .rawQuery(
                            "select * from  product_package",
                            null);
            list = new ArrayList<>();
            String resPath = ResourceConstant.getResourcePath();
            while (cursor.moveToNext()) {
                productPackageChildInfo = new ProductPackageInfo().new ProductPackageChildInfo();
                productPackageChildInfo.title = cursor.getString(cursor.getColumnIndex("title"));
                productPackageChildInfo.androidPath = cursor.getString(cursor.getColumnIndex("path"));
                // pid is an integer column read as a String, so prid holds its decimal text.
                productPackageChildInfo.prid = cursor.getString(cursor.getColumnIndex("pid"));
                // Only the value 1 counts as true. isUnzip's default of -1 and any 0 both read as
                // false.
                productPackageChildInfo.isNew = (cursor.getInt(cursor.getColumnIndex("isNew")) == 1);
                productPackageChildInfo.isUnzip = (cursor.getInt(cursor.getColumnIndex("isUnzip")) == 1);
                productPackageChildInfo.resType = cursor.getString(cursor.getColumnIndex("resType"));
                // The thumbnail path is the resource path + stored path + ".jpg". For example,
                // "/res/" + "a/b" gives "/res/a/b.jpg".
                productPackageChildInfo.thumbImage = resPath + productPackageChildInfo.androidPath + ".jpg";
                list.add(productPackageChildInfo);
            }
            cursor.close();
            readableDb.close();

        } catch (SQLiteException e) {
            ArshowContextUtil.toast("该手机存储卡错误，无法使用");

        }
        return list;
    }
}
