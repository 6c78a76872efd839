/*
 * A version is a subfolder whose name parses as a long, and version() gives -1 to anything else,
 * including plain files. clean finds the highest version, then deletes every other subfolder.
 */
package com.tt.ug.reward.game;

import java.io.File;

/** Tidies a channel folder: only its newest version stays; older and pending-delete ones go. */
public class FileCleaner {
    public static void clean(String channelDir) {
        File[] children = new File(channelDir).listFiles();
        if (children == null) {
            return;
        }
        long newest = -1;
        for (File child : children) {
            newest = Math.max(newest, version(child));
        }
        for (File child : children) {
            long version = version(child);
            // E.g. folders 3, 7 and tmp: newest is 7, so 3 and tmp are deleted and plain files
            // stay.
            if (child.isDirectory() && (version < 0 || version < newest)) {
                DirDeleter.delete(child);
            }
        }
    }

    private static long version(File dir) {
        if (!dir.isDirectory()) {
            return -1;
        }
        try {
            return Long.parseLong(dir.getName());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
