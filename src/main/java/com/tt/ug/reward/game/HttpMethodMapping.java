/*
 * Switch lookup table by HttpMethod ordinal: GET gets 1, PUT 2, DELETE 3 and POST 4. DOWNLOAD
 * keeps 0 and matches no case. Example: POST has ordinal 1, so index 1 holds 4.
 */
package com.tt.ug.reward.game;

public final class HttpMethodMapping {
    public static final int[] $SwitchMap$com$tt$ug$le$game$HttpMethod = new int[HttpMethod.values().length];

    static {
        $SwitchMap$com$tt$ug$le$game$HttpMethod[HttpMethod.GET.ordinal()] = 1;
        $SwitchMap$com$tt$ug$le$game$HttpMethod[HttpMethod.PUT.ordinal()] = 2;
        $SwitchMap$com$tt$ug$le$game$HttpMethod[HttpMethod.DELETE.ordinal()] = 3;
        $SwitchMap$com$tt$ug$le$game$HttpMethod[HttpMethod.POST.ordinal()] = 4;
    }
}
