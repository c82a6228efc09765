/*
 * Computes the MD5 digest of UTF-8 text and returns it as lowercase hex.
 */
package com.weldera.library.help;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description：摘要工具
 */
public class RsaHelp {

    /**
     * 32 位小写十六进制 MD5
     */
    public static String getMD5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")))) {
                // %02x keeps leading zeros and treats the byte as unsigned, so 16 digest bytes
                // always give 32 characters. For example, byte -1 becomes ff and byte 10 becomes
                // 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
