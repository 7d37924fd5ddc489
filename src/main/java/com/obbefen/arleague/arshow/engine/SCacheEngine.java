/*
 * Advertisement cache hooks that hold no data: loading yields null, caching has no effect and
 * checks always return false.
 */
package com.obbefen.arleague.arshow.engine;

import com.obbefen.arleague.arshow.beans.AdvInfo;

public class SCacheEngine {

    public AdvInfo loadNativeCacheAdv() {
        return null;
    }

    /**
     * 缓存广告信息到原生态
     */
    public void cacheToNative(AdvInfo advInfo) {

    }

    public boolean checkoutCacheEnable(int locationId) {
        return false;
    }
}
