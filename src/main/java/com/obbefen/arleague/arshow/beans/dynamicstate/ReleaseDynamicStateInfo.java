/*
 * Response wrapper for publishing a dynamic post; its child type is empty, so only inherited
 * ArshowBeans fields carry data.
 */
package com.obbefen.arleague.arshow.beans.dynamicstate;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 发布动态状态
 */
public class ReleaseDynamicStateInfo extends ArshowBeans<ReleaseDynamicStateInfo.ReleaseDynamicStateChildInfo> {
    public static class ReleaseDynamicStateChildInfo {
    }
}
