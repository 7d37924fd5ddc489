/*
 * Response wrapper for deleting a dynamic post; the child type declares no fields, so only
 * inherited ArshowBeans fields carry data.
 */
package com.obbefen.arleague.arshow.beans.dynamicstate;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 删除动态状态
 */
public class DelectDynamicstateInfo extends ArshowBeans<DelectDynamicstateInfo.DelectDynamicstateChildInfo> {
    public static class DelectDynamicstateChildInfo {
    }
}
