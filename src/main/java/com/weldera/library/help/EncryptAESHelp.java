/*
 * Encrypts and decrypts UTF-8 text with AES, using a key derived from a passphrase string, and
 * carries the ciphertext as single-line Base64. Both directions build a fresh Cipher through
 * cipher, so the same key string always gives the same key bytes.
 */
package com.weldera.library.help;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description：AES 加密解密，密文为 Base64 文本
 */
public class EncryptAESHelp {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static Cipher cipher(int mode, String key) throws Exception {
        // 密钥取 key 的 SHA-256，得到 256 位 AES 密钥
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
        // PKCS5 padding rounds the output up to whole 16-byte blocks before Base64. For example, 5
        // bytes of text become 16 bytes, and 16 bytes become 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }

    public static String encrypt(String key, String text) {
        try {
            // NO_WRAP keeps the Base64 on one line and matches the flag that decrypt uses.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Encryption failures are rethrown unchecked, while decrypt logs its failures and
            // returns "".
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密，空文本或无法解密的文本返回 ""
     */
    public static String decrypt(String key, String text) {
        if (StringHelp.isEmpty(text)) return "";
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            LogHelp.d("decrypt: " + e);
            return "";
        }
    }
}
