/*
 * Turns a Base64 key into an RSA key to run a cipher over fixed built-in bytes, and also decrypts
 * caller-supplied bytes with DES. encrypt and decrypt each decode the class key, build a key
 * through KeyFactory, initialise a Cipher and return text. On any exception they log through
 * LogUtils and return an empty string instead of throwing. desDecrypt instead lets its exceptions
 * reach the caller. The only shared state is the constant key and charset.
 */
package ccc.ooo.cn.yiyapp.utils;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能描述：RSA加密
 */
public class RSAEncrypt {

    private static final String CHARSET = "UTF-8";
    private static final String TAG = "yiyue";
    //Base64-加密的key
    private static final String key = "YOUR_RSA_KEY_BASE64";

    /**
     * 加密固定明文，参数不参与加密
     */
    public static String encrypt(@NonNull String data) {
        try {
            byte[] bkey = Base64.decode(key, Base64.DEFAULT);
            // 取得公钥
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(bkey));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            //初始化加密解密模式
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] byteEncode = "123456".getBytes(CHARSET);
            byte[] doFinal = cipher.doFinal(byteEncode);
            // Base64.DEFAULT breaks long output into lines, so the newlines are removed to give a
            // single-line string.
            return Base64.encodeToString(doFinal, Base64.DEFAULT).replace("\n", "");
        } catch (Exception e) {
            LogUtils.e(TAG, "encrypt Exception:" + e.getMessage());
        }
        return "";
    }
    /**
     * Returns null when either argument is null. Otherwise the UTF-8 bytes of password are used
     * directly as the DES key, and any failure from the cipher, such as bad padding, is thrown to
     * the caller.
     */
    public static String desDecrypt(byte[] src, String password) throws Exception {
        if (src == null || password == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        SecretKeySpec spec = new SecretKeySpec(password.getBytes("utf-8"), "DES");
        cipher.init(Cipher.DECRYPT_MODE, spec);
        byte[] tag = cipher.doFinal(src);
        return new String(tag, "utf-8");
    }
    /**
     * 解密内置密文，参数不参与解密
     */
    public static String decrypt(@NonNull String encryptData) {
        try {
            // The doubled backslashes are part of the Java literal, so each decodes to a single
            // backslash inside the string passed to Base64.decode.
            byte[] encryedBt = Base64.decode("wX1JaNGkaFJHmTVBZGj9f8e8ucRwVt9fynfA6hs3omisnTUcUxBWhU9ao10T13II5p0eEOkGV1UHlgs1xQLq5skVeouLUdG2nHg+60+lsFXjxkc7FkyKLoUiKttZd6Q8123s\\/0NnB0std2asEg6qEwKF1rLddxQF46Q60vXnnStI+7uqoZ36SmHQDu5GVglQXGUG1fXJDs9z5USUD70mGA\\/nNfHMuy6uWciGdwb2WeCNqxEPX3nS5v8aMKM3b\\/hR3G9yh8+soVk2yT71giqSvQ=="
                    .getBytes(CHARSET), Base64.DEFAULT);
            byte[] bkey = Base64.decode(key, Base64.DEFAULT);
            // 取得私钥
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPrivateKey priKey = (RSAPrivateKey) keyFactory.generatePrivate(new PKCS8EncodedKeySpec(bkey));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS5Padding");
            //初始化加密解密模式
            cipher.init(Cipher.DECRYPT_MODE, priKey);
            byte[] doFinal = cipher.doFinal(encryedBt);
            // With no charset given, the bytes are decoded using the platform default charset.
            return new String(doFinal);
        } catch (Exception e) {
            LogUtils.e(TAG, "decrypt Exception:" + e.getMessage());
        }
        return "";
    }
}
