/*
 * Response wrapper for a gift listing; each Gift gives sale price, selling id, int type, name,
 * icon and integral, and both classes override toString to produce readable text.
 */
package com.obbefen.arleague.arshow.beans.gift;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 礼品信息
 */
public class GiftInfo extends ArshowBeans<GiftInfo.Gift> {

    /**
     * Prints the inherited biz, sts and rmk fields together with the runtime class, the hash code
     * and the superclass's own toString text.
     */
    @Override
    public String toString() {
        return "GiftInfo [biz=" + biz + ", sts=" + sts + ", rmk=" + rmk
                + ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
                + ", toString()=" + super.toString() + "]";
    }

    public class Gift {
        /**
         * sellPrice : 1000.0
         * sellingID : giftDetail1
         * type : 1
         * name : 礼品1
         * icon : img1
         * integral : 10.2
         */

        public String sellPrice;
        public String sellingID;
        public int type;
        public String name;
        public String icon;
        public String integral;

        /**
         * Lists all six Gift fields; sellPrice and integral print as received, for example 1000.0
         * and 10.2 in the sample above.
         */
        @Override
        public String toString() {
            return "Gift [icon=" + icon + ", integral=" + integral + ", sellPrice=" + sellPrice + ", sellingID="
                    + sellingID + ", name=" + name + ", type=" + type + "]";
        }
    }
}
