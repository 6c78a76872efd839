/*
 * Kinds of JSON values. The ordinals of these constants, with Null as 0, index the switch tables
 * in this package.
 */
package com.tt.ug.reward.game;

public enum JsonValueType {
    Null,
    Boolean,
    Number,
    Int,
    String,
    Map,
    Array,
}
