/*
 * Typed ArshowBeans response whose payload is AddressUpdateInfo, holding sid and total as strings.
 */
package com.obbefen.arleague.arshow.mvp.bean;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class AddressUpdate extends ArshowBeans<AddressUpdate.AddressUpdateInfo> {
    public static class AddressUpdateInfo {
        public String sid;
        public String total;
    }
}
