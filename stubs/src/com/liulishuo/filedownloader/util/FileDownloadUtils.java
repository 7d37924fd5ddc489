// Stand-in for the FileDownloader library (com.liulishuo.filedownloader): task ids and file paths.
package com.liulishuo.filedownloader.util;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class FileDownloadUtils {

    /** 任务 id：url 与保存路径一起的 md5 的 hashCode */
    public static int generateId(String url, String path) {
        return md5(formatString("%sp%s", url, path)).hashCode();
    }

    /** 下载中的文件：保存路径加 .temp，下完再改名 */
    public static String getTempPath(String path) {
        return formatString("%s.temp", path);
    }

    /** 应用的外部缓存目录（没有时用内部缓存目录）下，以 url 的 md5 为名 */
    public static String getDefaultSaveFilePath(String url) {
        File dir = FileDownloadHelper.getAppContext().getExternalCacheDir();
        if (dir == null) {
            dir = FileDownloadHelper.getAppContext().getCacheDir();
        }
        return new File(dir, md5(url)).getAbsolutePath();
    }

    public static String formatString(String msg, Object... args) {
        return String.format(Locale.ENGLISH, msg, args);
    }

    private static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
