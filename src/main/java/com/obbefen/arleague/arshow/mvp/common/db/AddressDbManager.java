/*
 * Keeps a single AddressChild row in the shared ArshowDbManager database. saveAddress empties the
 * table before saving, getAddress reads the first row, and clearAddress removes all rows. Every
 * DbException is printed and swallowed, so callers never see an exception.
 * ArshowDbManager.getInstance must have run first so that dbManager is set.
 */
package com.obbefen.arleague.arshow.mvp.common.db;

import com.obbefen.arleague.arshow.beans.myself.AddressInfo;

import org.xutils.ex.DbException;

public class AddressDbManager {

    public static void saveAddress(AddressInfo.AddressChild addressChild) {
        try {
            clearAddress();
            ArshowDbManager.dbManager.save(addressChild);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the table is empty or the query fails.
     */
    public static AddressInfo.AddressChild getAddress() {
        AddressInfo.AddressChild child = null;
        try {
            child = ArshowDbManager.dbManager.selector(AddressInfo.AddressChild.class).findFirst();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return child;
    }



    public static void clearAddress() {
        try {
            ArshowDbManager.dbManager.delete(AddressInfo.AddressChild.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
