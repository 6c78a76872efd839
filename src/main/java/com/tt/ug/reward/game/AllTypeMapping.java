/*
 * Holds switch lookup tables indexed by JsonValueType ordinal. Each listed constant maps to a case
 * number from 1 to 6, and Null keeps 0, which matches no case. Example: String has ordinal 4, so
 * each table stores 1 at index 4. The two tables hold the same mapping, and both are sized from
 * values().length, so they grow with the enum.
 */
package com.tt.ug.reward.game;

public final class AllTypeMapping {
    public static final int[] $SwitchMap$com$tt$ug$le$game$JsonValueType = new int[JsonValueType.values().length];
    public static final int[] $SwitchMap$com$tt$ug$le$game$JsonValueType$;

    static {
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.String.ordinal()] = 1;
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Number.ordinal()] = 2;
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Boolean.ordinal()] = 3;
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Int.ordinal()] = 4;
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Map.ordinal()] = 5;
        $SwitchMap$com$tt$ug$le$game$JsonValueType[JsonValueType.Array.ordinal()] = 6;
        $SwitchMap$com$tt$ug$le$game$JsonValueType$ = new int[JsonValueType.values().length];
        $SwitchMap$com$tt$ug$le$game$JsonValueType$[JsonValueType.String.ordinal()] = 1;
        $SwitchMap$com$tt$ug$le$game$JsonValueType$[JsonValueType.Number.ordinal()] = 2;
        $SwitchMap$com$tt$ug$le$game$JsonValueType$[JsonValueType.Boolean.ordinal()] = 3;
        $SwitchMap$com$tt$ug$le$game$JsonValueType$[JsonValueType.Int.ordinal()] = 4;
        $SwitchMap$com$tt$ug$le$game$JsonValueType$[JsonValueType.Map.ordinal()] = 5;
        $SwitchMap$com$tt$ug$le$game$JsonValueType$[JsonValueType.Array.ordinal()] = 6;
    }
}
