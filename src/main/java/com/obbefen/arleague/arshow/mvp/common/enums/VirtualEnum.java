/*
 * Five virtual try-on types, declared as plain constants without fields.
 */
package com.obbefen.arleague.arshow.mvp.common.enums;

/**
 * 虚拟试戴类型
 */
public enum VirtualEnum {
    CRAZY, HAPPY, HAPPY_DETAIL, LOVE, TRY
}
