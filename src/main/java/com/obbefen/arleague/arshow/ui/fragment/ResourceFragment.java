package com.obbefen.arleague.arshow.ui.fragment;

import com.obbefen.arleague.arshow.constants.ResourceConstant;

/**
 * 盒子资源碎片的基类
 */
public abstract class ResourceFragment extends BaseFragment {
    /** 盒子资源包解压的目录, 与ResourceConstant.HEZI_REAL_PATH一样在进程启动时算出 */
    public static String PATH_HEZI = ResourceConstant.HEZI_REAL_PATH;
}
