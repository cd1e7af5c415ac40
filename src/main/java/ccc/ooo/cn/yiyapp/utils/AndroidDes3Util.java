/*
 * Produces a Base64 3DES-CBC ciphertext for signing by encrypting the iv string with the key
 * string and with that same iv as the vector.
 */
package ccc.ooo.cn.yiyapp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密（签名用，只加密）
 */
public class AndroidDes3Util {

    private static final String ALGORITHM = "desede";
    private static final String TRANSFORMATION = "desede/CBC/PKCS5Padding";

    /**
     * 以 key（前 24 字节）为密钥、iv（前 8 字节）为向量，3DES/CBC 加密 iv 文本，结果 Base64
     */
    public static String encode(String key, String iv) throws Exception {
        // UTF-8 bytes are cut or zero-padded to 24 key bytes and 8 IV bytes, so strings of any
        // length are accepted; DESedeKeySpec needs at least 24 bytes.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
        byte[] ivBytes = Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 8);
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESedeKeySpec(keyBytes)), new IvParameterSpec(ivBytes));
        byte[] encrypted = cipher.doFinal(iv.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 output on a single line with no trailing newline.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
