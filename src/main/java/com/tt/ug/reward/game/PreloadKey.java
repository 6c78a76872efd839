/*
 * Key contract for preload entries: implementations feed their identity into a MessageDigest, with
 * CHARSET (UTF-8) available for encoding, and define value-based equals and hashCode.
 */
package com.tt.ug.reward.game;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface PreloadKey {

    String ENCODING_NAME = "UTF-8";
    Charset CHARSET = Charset.forName(ENCODING_NAME);

    /**
     * 更新当前摘要
     */
    void updateDigest(MessageDigest messageDigest);

    /**
     * 是否相等
     */
    @Override
    boolean equals(Object o);

    /**
     * 哈希值
     */
    @Override
    int hashCode();

}
