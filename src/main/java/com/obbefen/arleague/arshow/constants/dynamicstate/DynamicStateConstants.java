package com.obbefen.arleague.arshow.constants.dynamicstate;

import com.obbefen.arleague.arshow.beans.community.CommunityInfo;

/**
 * <pre>
 *      dynamic state
 * </pre>
 */

public class DynamicStateConstants {
    //实体名称
    public static final String DYNAMICSTATE_DATA = CommunityInfo.Community.class.getSimpleName();
}
