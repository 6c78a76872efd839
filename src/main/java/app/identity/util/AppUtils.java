/*
 * Small static helpers that share no state and can be called in any order. copyStream pumps one
 * stream into another, and closeQuietly closes a Closeable without throwing IOException.
 * hexToBytes turns a hex string into bytes. getCurrentActivity walks framework objects by
 * reflection to find a running Activity. getCurrentActivity and closeQuietly route their objects
 * through ZeusTransformUtils with the same package string.
 */
package app.identity.util;

import android.app.Activity;
import android.os.Build;
import android.util.ArrayMap;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AppUtils {

    /**
     * Copies in 256-byte chunks until read returns 0 or -1, flushes the output and returns the
     * byte count; neither stream is closed, so the caller still owns both. Example: a 600-byte
     * input gives reads of 256, 256 and 88 and returns 600.
     */
    public static long copyStream(InputStream inputStream,
                                  OutputStream outputStream) throws IOException {
        byte[] tempBuffer = new byte[256];

        int currentBufferLength;
        long totalBytesCopied = 0;
        while ((currentBufferLength = inputStream.read(tempBuffer)) > 0) {
            outputStream.write(tempBuffer, 0, currentBufferLength);
            totalBytesCopied += currentBufferLength;
        }
        outputStream.flush();
        return totalBytesCopied;
    }

    // Returns the first activity record that is not paused, looked up through reflection.
    public static Activity getCurrentActivity() {
        Activity mResumedActivity = null;
        try {
            // The class, method and field names used below all come from StringDecoder. Any
            // failure along the chain, including a missing class, method or field, lands in the
            // catch and yields null.
            final String atClzName = (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{});
            Class<?> activityThreadClz = (Class<?>) ZeusTransformUtils.forName(atClzName, "com.byted.rewardx");
            Method currentActivityThreadMtd = activityThreadClz.getMethod(
                    (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
            // The method is invoked with a null receiver, so it must be static; its result is the
            // object whose field holds the record map.
            Object at = currentActivityThreadMtd.invoke(null);
            Field afClz = activityThreadClz.getDeclaredField(
                    (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
            afClz.setAccessible(true);
            Map map = null;
            // ArrayMap exists only from API 19, so older releases are cast to HashMap; after this
            // only the Map interface is used.
            if (Build.VERSION.SDK_INT < 19) {
                map = (HashMap) afClz.get(at);
            } else {
                map = (ArrayMap) afClz.get(at);
            }
            if (map.size() < 1) {
                return null;
            }
            Iterator iterator = map.values().iterator();
            Field activityField = null;
            while (iterator.hasNext()) {
                Object activityRecord = iterator.next();
                Class activityRecordClass = activityRecord.getClass();
                Field pauseField = activityRecordClass.getDeclaredField(
                        (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
                pauseField.setAccessible(true);
                // The first record whose boolean field reads false wins: its second field is read
                // as the Activity and the loop stops. If every record reads true, null is
                // returned.
                if (!pauseField.getBoolean(activityRecord)) {
                    activityField = activityRecordClass.getDeclaredField(
                            (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
                    activityField.setAccessible(true);
                    mResumedActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
            return mResumedActivity;
        } catch (final Exception e) {
            final String msg = (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{});
        }
        return null;
    }

    /**
     * A null argument does nothing. An IOException from close is printed rather than thrown, while
     * unchecked exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        Closeable temp = (Closeable) ZeusTransformUtils.wrapperContextForParams(closeable, Closeable.class, "com.byted.rewardx");
        try{
            if(temp!=null){
                temp.close();
            }
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Each pair of characters becomes one byte, high digit first: "1f" gives (1 << 4) + 15 = 31.
     * The input is expected to have even length; with an odd length, the last charAt(i + 1) runs
     * past the end and throws.
     */
    public static byte[] hexToBytes(String hexStr){
        int length = hexStr.length();
        byte[] bytes = new byte[length / 2];
        for(int i = 0;i < length;i += 2){
            bytes[i / 2] = (byte)((Character.digit(hexStr.charAt(i),16)<<4)+Character.digit(hexStr.charAt(i+1),16));
        }
        return bytes;
    }
}
