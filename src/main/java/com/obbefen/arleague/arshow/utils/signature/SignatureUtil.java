/*
 * Produces a signature as a 40-character lowercase hex SHA-1, using bytes2hex for both the MD5 and
 * SHA-1 hex conversions; any failure is printed and null is returned.
 */
package com.obbefen.arleague.arshow.utils.signature;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 进行签名加密算法工具类
 *               步骤：1.对原内容只取数字,字母，中文字符，取不到时需要给个默认值
 *                    2.进行MD5加密
 *                    3.SHA1(appSecret+MD5+appSecret)
 */
public class SignatureUtil {
    /*
     *说明：获得签名算法
     *@params appSecret：签名秘钥    sourceContent 签名原内容
     *@return String
     */

    public static String getSign(String appSecret, String sourceContent) {
        String result = null;
        try {
            // Everything except 0-9, a-z, A-Z and U+4E00 to U+9FA5 is removed, so "a b-1!" becomes
            // "ab1". A null sourceContent throws here, is caught below and yields null.
            String content = sourceContent.replaceAll("[^0-9a-zA-Z\u4E00-\u9FA5]", "");
            if (TextUtils.isEmpty(content)) {
                // 内容为空时使用默认字符串
                content = "1806978425";
            }

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] md5Array = md5.digest(content.getBytes("UTF-8"));
            String md5Result = bytes2hex(md5Array);
            // row = sha1(appSecret+md5_str+appSecret)
            String signString = appSecret + md5Result + appSecret;
            byte[] sha1Array = signString.getBytes("UTF-8");
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            byte[] sha1Result = sha1.digest(sha1Array);
            // The 20-byte SHA-1 digest becomes 40 hex characters.
            result = bytes2hex(sha1Result);

        } catch (Exception e) {
            // On any exception result stays null, so callers must handle a null signature.
            e.printStackTrace();
        }
        return result;
    }

    /*
     *说明：转换成小写十六进制字符串
     *@params
     *@return
     */
    public static String bytes2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b >> 4 sign-extends negative bytes, and & 0xf keeps only the high nibble; for
            // example (byte)0xA3 yields 'a' and then '3'.
            sb.append("0123456789abcdef".charAt(b >> 4 & 0xf));
            sb.append("0123456789abcdef".charAt(b & 0xf));
        }
        return sb.toString();
    }


}
