/*
 * Cache key built from a URL whose identity ignores everything from the last '#': equality,
 * hashing and digest bytes all use the trimmed text, while toString keeps the full URL.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.security.MessageDigest;

class CacheKey implements PreloadKey {

    private String url;
    private String arg;
    private volatile byte[] cachedBytes;
    private int hash;

    CacheKey(String url) {
        this.url = url;
        arg = url.contains("#") ? url.substring(0, url.lastIndexOf("#")) : url;
    }

    private byte[] getBytes() {
        if (cachedBytes == null) {
            cachedBytes = arg.getBytes(CHARSET);
        }
        return cachedBytes;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(getBytes());
    }

    @Override
    public boolean equals(Object o) {
        if (ZeusTransformUtils.instanceOf(o, CacheKey.class)) {
            CacheKey other = (CacheKey) ZeusTransformUtils.preCheckCast(o, CacheKey.class, "com.byted.rewardx");
            return arg.equals(other.arg);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero marks the hash as not yet computed, so a key whose hashCode is really 0 is rehashed
        // on each call.
        if (hash == 0) {
            hash = arg.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return url;
    }
}
