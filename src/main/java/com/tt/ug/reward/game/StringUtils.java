/*
 * Small string helpers: a null-tolerant length, an MD5 digest rendered as lowercase hex, a join,
 * and a reader that collects a whole stream. md5 hashes the UTF-8 bytes and formats the digest
 * with bytesToHex, and readStreamUtf8 is readStream fixed to UTF-8. Failures are logged through
 * Logger2 under TAG rather than thrown.
 */
package com.tt.ug.reward.game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Arrays;

public class StringUtils {

    public static final String TAG = "CharacterUtils";

    public static int safeLength(String str) {
        return str == null ? 0 : str.length();
    }

    public static String md5(String string) {
        try {
            // Null or empty input returns null without hashing. Digest or encoding exceptions are
            // logged and also yield null.
            if (string == null || string.length() == 0) {
                return null;
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes("UTF-8"));
            return bytesToHex(md5.digest());
        } catch (Exception e) {
            Logger2.verbose(TAG, e);
        }
        return null;
    }

    public static String bytesToHex(byte... bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] chArr = new char[(bytes.length * 2)];
        int k = 0;
        for (int i = 0; i < bytes.length; i++) {
            // Negative bytes get 256 added to form the unsigned value, then the high and low
            // nibbles become two hex digits. Example: byte -1 gives 255, 255>>>4 = 15 and 255&15 =
            // 15, so "ff".
            int n = bytes[i] < 0 ? bytes[i] + 256 : bytes[i];
            int k2 = k + 1;
            chArr[k] = hexDigits[n >>> 4];
            k = k2 + 1;
            chArr[k2] = hexDigits[n & 15];
        }
        return new String(chArr);
    }

    public static String deepToString(Object[] objects) {
        return Arrays.deepToString(objects);
    }

    /**
     * The separator follows every element, including the last: {"a", "b"} with "," yields "a,b,",
     * and an empty array yields "".
     */
    public static String join(Object[] array, String splitStr) {
        StringBuilder sb = new StringBuilder();
        for (Object s : array) {
            sb.append(s).append(splitStr);
        }
        return sb.toString();
    }

    public static String readStream(InputStream inputStream, String encoding) {
        StringBuilder sb = new StringBuilder();
        try {
            // readLine drops line terminators and each line is re-appended with "\n". So "\r\n"
            // comes back as "\n", and the final line ends with a newline even if the input had
            // none.
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, encoding));
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    sb.append(line).append("\n");
                } else {
                    br.close();
                    inputStream.close();
                    return sb.toString();
                }
            }
        } catch (IOException e) {
            // After logging, the lines gathered before the failure are returned by the final
            // statement.
            Logger2.errorWithThrowable(TAG, "toString", e);
        }
        return sb.toString();
    }

    public static String readStreamUtf8(InputStream inputStream) {
        return readStream(inputStream, "utf-8");
    }
}
