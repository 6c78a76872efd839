/*
 * Switch lookup table by JsonValueType ordinal: Boolean 1, Int 2, Number 3, String 4, Array 5, Map
 * 6. Null keeps 0 and matches no case. Example: String has ordinal 4, so index 4 holds 4.
 */
package com.tt.ug.reward.game;

public final class TypeMappingC {
    public static final int[] $SwitchMap$com$tt$ug$le$game$JsonValueType = new int[JsonValueType.values().length];

    static {
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Boolean.ordinal()] = 1;
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Int.ordinal()] = 2;
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Number.ordinal()] = 3;
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.String.ordinal()] = 4;
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Array.ordinal()] = 5;
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Map.ordinal()] = 6;
    }
}
