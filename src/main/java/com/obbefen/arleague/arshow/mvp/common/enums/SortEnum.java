/*
 * Three product sort options, declared as plain constants without fields.
 */
package com.obbefen.arleague.arshow.mvp.common.enums;

/**
 * 商品排序
 */
public enum SortEnum {
    HOT, NEW, PRICE
}
