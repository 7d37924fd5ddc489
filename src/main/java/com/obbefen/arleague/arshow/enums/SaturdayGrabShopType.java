/*
 * Names the two Saturday grab-shop entry kinds: commodity and next-period notice.
 */
package com.obbefen.arleague.arshow.enums;

public enum SaturdayGrabShopType {
    commodityGrabShop,
    nextPeriodAdvanceNotice;
}
