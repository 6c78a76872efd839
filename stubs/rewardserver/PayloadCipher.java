// Part of the local reward-server stand-in (see RewardServer): the SDK's AES-GCM payload envelope
// {"luckycat_message": "1" + nonce + key halves swapped + cipher text, all hex}, both ways.
package rewardserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Packs and unpacks the luckycat_message envelope. decrypt reads the hex nonce and the swapped key
 * halves at fixed offsets ahead of the cipher text. encrypt draws a fresh random key and nonce for
 * each message.
 */
final class PayloadCipher {
    private static final SecureRandom RANDOM = new SecureRandom();

    private PayloadCipher() {
    }

    static String decrypt(String message) throws Exception {
        byte[] nonce = fromHex(message.substring(1, 17));
        byte[] key = fromHex(message.substring(33, 49) + message.substring(17, 33));
        return new String(cipher(Cipher.DECRYPT_MODE, key, nonce).doFinal(fromHex(message.substring(49))),
                StandardCharsets.UTF_8);
    }

    static String encrypt(String plain) throws Exception {
        byte[] key = new byte[16];
        byte[] nonce = new byte[8];
        RANDOM.nextBytes(key);
        RANDOM.nextBytes(nonce);
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key, nonce).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        String keyHex = toHex(key);
        String message = "1" + toHex(nonce) + keyHex.substring(16, 32) + keyHex.substring(0, 16) + toHex(data);
        return new JSONObject().put("luckycat_message", message).toString();
    }

    private static Cipher cipher(int mode, byte[] key, byte[] nonce) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        return cipher;
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
