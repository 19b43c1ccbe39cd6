package com.ant.smasher.activity;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of the device token that the server checks. The key and IV are this
 * project's own placeholders, shared with the server.
 */
public class MCrypt {

    private static final String KEY = "AntSmasherKey016";
    private static final String IV = "AntSmasherIv0016";

    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public MCrypt() throws Exception {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        keySpec = new SecretKeySpec(KEY.getBytes("UTF-8"), "AES");
        ivSpec = new IvParameterSpec(IV.getBytes("UTF-8"));
    }

    public byte[] encrypt(String text) throws Exception {
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
