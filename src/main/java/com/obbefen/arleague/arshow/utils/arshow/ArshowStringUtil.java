/*
 * Extracts a bare resource-package name from a URL or file path.
 */
package com.obbefen.arleague.arshow.utils.arshow;

/**
 * 字符串工具类
 */
public class ArshowStringUtil {

    private ArshowStringUtil() {
    }

    /**
     * 资源包名: 路径最后一段第一个"."之前的部分, 与ResourceUtils.getZipName的第一段相同.
     * 例如 "http://a/b/54_mofaTV_android9.zip" 得到 "54_mofaTV_android9".
     */
    public static String getName(String path) {
        // Without a '/', lastIndexOf gives -1 and the whole string is kept; a name with no '.' is
        // returned unchanged.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
