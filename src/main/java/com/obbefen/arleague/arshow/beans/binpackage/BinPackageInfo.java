/*
 * Binary package response giving the package download URL and its MD5 value.
 */
package com.obbefen.arleague.arshow.beans.binpackage;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 二进制包信息
 */
public class BinPackageInfo extends ArshowBeans<BinPackageInfo.BinPackage> {
    public static class BinPackage {
        public String packageURL;//包地址
        public String md5;//md5
    }
}
