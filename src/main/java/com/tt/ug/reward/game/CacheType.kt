package com.tt.ug.reward.game

/**
 * Cache type
 * [SPARSE_ARRAY] use SparseArray to cache
 * [HASH_MAP] use HashMap to cache
 * [NO_CACHE] no cache
 */
enum class CacheType {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE;


    companion object {

        /**
         * default cache type
         */
        val DEFAULT = HASH_MAP;
    }
}
