package com.tt.ug.reward.game;

import java.io.File;

/** Makes the preload disk cache in a folder with a size limit. */
class CacheStorageFactory {
    static CacheStorage create(File rootDir, long maxBytes) {
        return new CacheStorage(rootDir, maxBytes);
    }
}
