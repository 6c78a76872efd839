// Stand-in for com.bytedance.pangrowth.net.IOUtil, the I/O helper of the vendor SDK's network
// package (com.bytedance.pangrowth.net).
package com.bytedance.pangrowth.net;

import java.io.Closeable;

public class IOUtil {
    /** Closes c, ignoring a null argument and any exception from close(). */
    public static void closeIOQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
