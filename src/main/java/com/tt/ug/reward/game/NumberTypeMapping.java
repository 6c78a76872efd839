/*
 * Switch lookup table by JsonValueType ordinal: Number gets 1 and Int gets 2. The other constants
 * keep 0 and match no case.
 */
package com.tt.ug.reward.game;

public final class NumberTypeMapping {
    public static final int[] $SwitchMap$com$tt$ug$le$game$JsonValueType = new int[JsonValueType.values().length];

    static {
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Number.ordinal()] = 1;
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Int.ordinal()] = 2;
    }
}
