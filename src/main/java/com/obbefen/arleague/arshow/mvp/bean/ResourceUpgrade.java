/*
 * Typed ArshowBeans response whose payload is ResourceUpgradeInfo, a plain holder of the path,
 * prid and thumbImage strings.
 */
package com.obbefen.arleague.arshow.mvp.bean;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class ResourceUpgrade extends ArshowBeans<ResourceUpgrade.ResourceUpgradeInfo> {

    public static class ResourceUpgradeInfo {
        public String path;
        public String prid;
        public String thumbImage;

    }
}
