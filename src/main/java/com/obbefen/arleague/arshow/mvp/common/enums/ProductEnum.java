/*
 * Enum with no constants, so no value of it can exist.
 */
package com.obbefen.arleague.arshow.mvp.common.enums;

/**
 * 商家返回商品信息
 */
public enum ProductEnum {
    ;
}
