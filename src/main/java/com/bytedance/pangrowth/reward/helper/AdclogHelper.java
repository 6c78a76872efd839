package com.bytedance.pangrowth.reward.helper;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The SDK's own log record: once initAdclog has run, each line the SDK logs is appended to
 * adclog/adclog.txt in the app's files dir (started over past MAX_BYTES). initCloud notes the
 * device id the record belongs to.
 */
public class AdclogHelper {
    private static final long MAX_BYTES = 512 * 1024;
    private static File sLogFile;

    public static synchronized void initAdclog(Context context) {
        File dir = new File(context.getFilesDir(), "adclog");
        if (dir.isDirectory() || dir.mkdirs()) {
            sLogFile = new File(dir, "adclog.txt");
        }
    }

    public static synchronized void handleLogEvent(String message, int priority) {
        append(priority + " " + message);
    }

    public static synchronized void initCloud(Context context, String did) {
        append("did " + did);
    }

    private static void append(String line) {
        File file = sLogFile;
        if (file == null) {
            return;
        }
        boolean keep = file.length() < MAX_BYTES;
        try (Writer out = new FileWriter(file, keep)) {
            out.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException ignored) {
            // The record is best effort; a failed write loses only this line.
        }
    }
}
