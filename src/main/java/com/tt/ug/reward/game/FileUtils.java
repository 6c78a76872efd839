package com.tt.ug.reward.game;

import java.io.File;

/** File helpers of the resource cache. */
public class FileUtils {
    public interface FileCallback {
        void onFile(File file);
    }

    /** Deletes a file or a whole folder; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Calls back every plain file below a folder. */
    public static void forEachFile(File dir, FileCallback callback) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                forEachFile(child, callback);
            } else {
                callback.onFile(child);
            }
        }
    }
}
