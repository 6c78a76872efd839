/*
 * Maps preload keys to SHA-256 hex strings, keeping up to 1000 results in an LRU cache and reusing
 * up to 8 MessageDigest instances from a pool. getKey checks the cache, computes a missing digest
 * with a pooled instance and stores the result.
 */
package com.tt.ug.reward.game;

import androidx.collection.LruCache;
import androidx.core.util.Pools;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * sha-256摘要缓存
 */
class DigestKeyCache {

    /**
     * SimplePool(8) holds at most eight idle digests; acquire creates a new SHA-256 instance when
     * the pool is empty, and both operations are serialised on one lock.
     */
    private Pools.Pool<MessageDigest> digestPool = new Pools.SimplePool<MessageDigest>(8) {
        private final Object lock = new Object();

        public MessageDigest acquireDigest() {
            synchronized (lock) {
                MessageDigest digest = (MessageDigest) ZeusTransformUtils.preCheckCast(super.acquire(), MessageDigest.class, "com.byted.rewardx");
                if (digest == null) {
                    try {
                        // Stays null only if SHA-256 is unavailable; computeDigest passes the
                        // result through checkNotNull.
                        digest = MessageDigest.getInstance("SHA-256");
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                return digest;
            }
        }

        public boolean releaseDigest(MessageDigest digest) {
            synchronized (lock) {
                return super.release(digest);
            }
        }

        @Override
        public MessageDigest acquire() {return acquireDigest();}

        @Override
        public boolean release(MessageDigest instance) {return releaseDigest((MessageDigest) ZeusTransformUtils.preCheckCast(instance, MessageDigest.class, "com.byted.rewardx"));}
    };
    /**
     * Default entry size is 1, so this holds 1000 key-to-hex mappings before evicting the least
     * recently used.
     */
    private final LruCache<PreloadKey, String> keyCache = new LruCache<>(1000);

    private String computeDigest(PreloadKey key) {
        key = (PreloadKey) ZeusTransformUtils.wrapperContextForParams(key, PreloadKey.class, "com.byted.rewardx");
        MessageDigest messageDigest = (MessageDigest) ZeusTransformUtils.preCheckCast(Preconditions.checkNotNull(digestPool.acquire()), MessageDigest.class, "com.byted.rewardx");
        try {
            key.updateDigest(messageDigest);
            // digest() also resets the instance, which is what lets it go back to the pool for the
            // next key.
            byte[] digestBytes = messageDigest.digest();
            return PreloadUtils.toHexString(digestBytes);
        } finally {
            // Released in finally so an exception from updateDigest does not keep the instance out
            // of the pool; when the pool already holds eight, the instance is dropped.
            digestPool.release(messageDigest);
        }
    }

    String getKey(PreloadKey key) {
        key = (PreloadKey) ZeusTransformUtils.wrapperContextForParams(key, PreloadKey.class, "com.byted.rewardx");
        String db;
        synchronized (keyCache) {
            db = (String) ZeusTransformUtils.preCheckCast(keyCache.get(key), String.class, "com.byted.rewardx");
        }
        // The cache lock is not held while hashing, so two threads may compute the same key at
        // once; both get the same string.
        if (db == null) {
            db = computeDigest(key);
        }
        synchronized (keyCache) {
            keyCache.put(key, db);
        }
        return db;
    }
}
