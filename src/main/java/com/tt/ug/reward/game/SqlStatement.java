/*
 * Cache key that uses its whole string, fragment included, for equality, hashing, digest bytes and
 * toString; encoded bytes and hash are computed lazily and reused.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.security.MessageDigest;

class SqlStatement implements PreloadKey {

    private final String value;
    private volatile byte[] cachedBytes;
    private int hash;

    SqlStatement(String value) {
        this.value = value;
    }

    private byte[] getBytes() {
        // Encoded with the interface's UTF-8 CHARSET; concurrent first calls may both encode, each
        // producing equal bytes.
        if (cachedBytes == null) {
            cachedBytes = value.getBytes(CHARSET);
        }
        return cachedBytes;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(getBytes());
    }

    @Override
    public boolean equals(Object o) {
        if (ZeusTransformUtils.instanceOf(o, SqlStatement.class)) {
            SqlStatement other = (SqlStatement) ZeusTransformUtils.preCheckCast(o, SqlStatement.class, "com.byted.rewardx");
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero doubles as "not computed", so a value whose hashCode is 0 is rehashed on every call
        // without changing the result.
        if (hash == 0) {
            hash = value.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return value;
    }
}
