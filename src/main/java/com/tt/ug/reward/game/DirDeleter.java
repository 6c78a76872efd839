package com.tt.ug.reward.game;

import java.io.File;

/** Deletes a folder with everything in it. */
public class DirDeleter {
    public static boolean delete(File dir) {
        return FileUtils.delete(dir);
    }
}
