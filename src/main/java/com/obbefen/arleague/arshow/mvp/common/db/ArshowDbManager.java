/*
 * Opens the app's xUtils database once and publishes it through the static dbManager field, which
 * the other managers read directly. Because of that, getInstance must be called before any of them
 * touch dbManager. The constructor builds the config and registers this object as the upgrade
 * listener, and onUpgrade adds columns through addColumn when xUtils reports a version change.
 */
package com.obbefen.arleague.arshow.mvp.common.db;

import android.content.Context;

import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.download.DownloadInfo;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ArshowDbManager implements DbManager.DbUpgradeListener {
    public static DbManager dbManager;
    private static ArshowDbManager instance;

    private ArshowDbManager(Context context) {
        // The name is the simple class name, an underscore, the package name and ".db". For
        // example, package a.b gives ArshowDbManager_a.b.db, stored in the resource directory.
        String dbName = this.getClass().getSimpleName() + "_" + context.getPackageName() + ".db";
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbDir(new File(ResourceConstant.getResourcePath()))
                .setDbName(dbName)
                .setDbVersion(13);
        daoConfig.setDbUpgradeListener(this);
        dbManager = x.getDb(daoConfig);
    }

    public static ArshowDbManager getInstance(Context context) {
        // Checked twice so that only the first caller's context builds the database; contexts
        // passed later are ignored.
        if (instance == null) {
            synchronized (ArshowDbManager.class) {
                if (instance == null) {
                    instance = new ArshowDbManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        addColumn(db, ResourcePackageInfo.ResourcePackage.class, "did");
        addColumn(db, DownloadInfo.class, "did");
        addColumn(db, DownloadInfo.class, "md5Url");
        addColumn(db, DownloadInfo.class, "zipName");
        addColumn(db, DownloadInfo.class, "resPath");
    }

    private static void addColumn(DbManager db, Class<?> entityType, String column) {
        try {
            db.addColumn(entityType, column);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
