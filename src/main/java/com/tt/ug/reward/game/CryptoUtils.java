/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the hex and
 * MD5 helpers that this needs. encrypt draws a random IV, encrypts the string's default-charset
 * bytes and returns lowercase hex of the IV followed by the ciphertext. decrypt reverses that: it
 * turns the hex back into bytes, takes the first cipher block as the IV and decodes the plaintext
 * as UTF-8. Crypto failures are printed and turned into an empty string. getCipherKey supplies a
 * key string that depends on the host application's package name.
 */
package com.tt.ug.reward.game;

import android.app.Application;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Used only to decode decrypted bytes; encryption encodes with the platform default charset
     * instead.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * The demo key is returned only when the wrapped application's package name equals the demo
     * package, and every other package gets the default key. The caller turns the returned
     * string's bytes into the AES key, so its byte length must be 16, 24 or 32 for Cipher.init to
     * accept it.
     */
    public static String getCipherKey(){
        Application application = (Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ConfigManager.getInstance().getApplication(), "com.byted.rewardx"), Application.class, "com.byted.rewardx");
        String packageName = application.getPackageName();
        String key = "REPLACE_WITH_32_BYTE_PROD_AESKEY";
        if (packageName.equals("com.bytedance.pogalin.empowerdemo")) {
            key = "REPLACE_WITH_32_BYTE_DEMO_AESKEY";
        }
        return key;
    }

    /**
     * Expects the layout that encrypt produces, so the input must hold at least one full block.
     * With 16-byte AES blocks, a 64-character hex input gives 32 bytes, split into a 16-byte IV
     * and 16 bytes of ciphertext. A wrong key or corrupt data raises BadPaddingException, which is
     * caught and returns "".
     */
    public static String decrypt(String content, String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] byteRresult = hexToBytes(content);

            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");

            // the first block of the input is the IV
            byte[] iv = new byte[cipher.getBlockSize()];
            System.arraycopy(byteRresult, 0, iv, 0, cipher.getBlockSize());
            AlgorithmParameterSpec param = new IvParameterSpec(iv);

            cipher.init(Cipher.DECRYPT_MODE, key, param);
            // The ciphertext length is the total minus one block, and PKCS5 decryption needs it to
            // be a multiple of the block size; otherwise IllegalBlockSizeException is caught and
            // "" is returned.
            byte[] byteContent = new byte[byteRresult.length - cipher.getBlockSize()];
            System.arraycopy(byteRresult, iv.length, byteContent, 0, byteRresult.length
                    - cipher.getBlockSize());
            byte[] result = cipher.doFinal(byteContent);

            return new String(result, CHARSET);
        } catch (NoSuchPaddingException | UnsupportedEncodingException | NoSuchAlgorithmException
                | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * An odd-length input gets a leading zero so that the digits pair up, so "abc" becomes "0abc"
     * and then the bytes {0x0a, 0xbc}.
     */
    public static byte[] hexToBytes(String param) {
        param = param.length() % 2 == 1 ? "0" + param : param;
        byte[] result = new byte[param.length() / 2];
        int i = 0;
        for (int j = 0; j < param.length(); j += 2) {
            result[i++] = hexToByte(param.substring(j, j + 2));
        }

        return result;
    }

    /**
     * Two hex digits parse to 0..255, and the cast wraps values above 127 into negative bytes, so
     * "ff" becomes -1.
     */
    public static byte hexToByte(String param) {
        return (byte) Integer.parseInt(param, 16);
    }

    /**
     * Returns "" when encryptToBytes gave null, so callers cannot tell a failure from the
     * encryption of nothing by null checks.
     */
    public static String encrypt(String content, String password) {
        byte[] result = encryptToBytes(content, password);
        if (result != null) {
            return bytesToHex(result);
        }
        return "";
    }

    /**
     * Returns null on any caught failure. For 16-byte blocks, a 5-byte input pads to 16 bytes of
     * ciphertext, so the result is 32 bytes, or 64 hex characters after encrypt.
     */
    private static byte[] encryptToBytes(String content, String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // a random IV is generated and prepended to the output
            byte[] iv = new byte[cipher.getBlockSize()];
            // A fresh IV on each call makes equal plaintexts encrypt differently; decrypt reads
            // the IV back from the first block.
            new SecureRandom().nextBytes(iv);

            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");

            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

            byte[] byteContent = cipher.doFinal(content.getBytes());
            byte[] result = new byte[cipher.getBlockSize() + byteContent.length];
            System.arraycopy(iv, 0, result, 0, cipher.getBlockSize());
            System.arraycopy(byteContent, 0, result, cipher.getBlockSize(), byteContent.length);

            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Returns the 16-byte digest. A missing algorithm becomes an unchecked RuntimeException rather
     * than a null result.
     */
    public static byte[] md5(byte[] content) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("md5");
            return md5.digest(content);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException("没有这个md5算法！");
        }
    }

    /**
     * Masking with 0xFF maps negative bytes to 0..255, so -1 becomes "ff". Single digits are
     * zero-padded, so 10 becomes "0a", which keeps two characters per byte as hexToBytes expects.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String strHex = Integer.toHexString(bytes[i] & 0xFF);
            strHex = strHex.length() == 1 ? ("0" + strHex) : strHex;
            buffer.append(strHex.toLowerCase());
        }
        return buffer.toString();
    }
}
