package com.tt.ug.reward.game;

import java.io.File;

/** One file of a cached resource version. */
public class LocalResourceFile {
    public final File cacheFile;

    public LocalResourceFile(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    @Override
    public String toString() {
        return cacheFile.getAbsolutePath();
    }
}
