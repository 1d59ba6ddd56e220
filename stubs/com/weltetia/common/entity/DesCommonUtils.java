/*
 * Stand-in for the host SDK's 3DES helper: decrypts Base64 text with DESede/ECB/PKCS5Padding under
 * this stand-in's own key, and encrypts it for the stand-in server.
 */
package com.weltetia.common.entity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public final class DesCommonUtils {
    public static final String key = "weltetia-history-stub-24";

    private DesCommonUtils() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    public static String decryptThreeDESECB(String src, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(src)), StandardCharsets.UTF_8);
    }

    public static String encryptThreeDESECB(String src, String key) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(src.getBytes(StandardCharsets.UTF_8)));
    }
}
