/*
 * Static pass-through that hands a resource-package lookup by prid and resource type to
 * ResourceManager and returns its result unchanged.
 */
package com.obbefen.arleague.arshow.utils.database;

import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;

/**
 * 资源包查询: 按prid和资源类型(例如 "Hezi/")查找, 由ResourceManager完成
 */
public class ArshowDbUtil {
	public static ResourcePackageInfo.ResourcePackage getResourcePackage(String prid, String resType) {
		return ResourceManager.getResourcePackage(prid, resType);
	}
}
