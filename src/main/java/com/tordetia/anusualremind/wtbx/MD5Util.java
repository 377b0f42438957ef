/*
 * Computes an MD5 digest and renders it as uppercase hex. The String overload converts to bytes,
 * encryptMD5Bytes hashes them and bytes2HexString writes two characters per byte. Null or empty
 * input, or a missing MD5 algorithm, yields null instead of a hash.
 */
package com.tordetia.anusualremind.wtbx;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 用于获取一个String的md5值
     */
    public static String encrypt2MD5String(String string) {
        // getBytes() uses the platform default charset, so non-ASCII text hashes according to that
        // encoding.
        return encrypt2MD5String(string.getBytes());
    }

    /**
     * 用于获取一个bytes的md5值
     */
    public static String encrypt2MD5String(byte[] bytes) {
        return bytes2HexString(encryptMD5Bytes(bytes));
    }

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static String bytes2HexString(byte[] bytes) {
        if (bytes == null) return null;
        int len = bytes.length;
        if (len <= 0) return null;
        // Two hex characters per byte, so a 16-byte MD5 digest becomes 32 characters.
        char[] ret = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // The byte is promoted to int before the shift and then masked, so byte 0xA7 (-89)
            // gives 0xA here and 7 on the next line, producing "A7".
            ret[j++] = HEX_DIGITS[bytes[i] >>> 4 & 0x0f];
            ret[j++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(ret);
    }

    private static byte[] encryptMD5Bytes(byte[] bytes) {
        // Empty input returns null rather than a digest, and callers get null from
        // encrypt2MD5String too.
        if (bytes == null || bytes.length <= 0) return null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
