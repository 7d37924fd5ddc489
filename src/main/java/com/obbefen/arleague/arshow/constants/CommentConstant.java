package com.obbefen.arleague.arshow.constants;

/**
 * 约定常量类
 */

public class CommentConstant {
    /** 评论回复中艾特的符号 */
    public static final String AT = "@";
}
