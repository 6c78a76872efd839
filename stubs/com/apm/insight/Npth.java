// Stand-in for APM Insight's crash catcher (com.apm.insight.Npth): init keeps the common params.
package com.apm.insight;

import android.content.Context;
import android.util.Log;

public final class Npth {
    private static volatile ICommonParams commonParams;

    private Npth() {
    }

    public static void init(Context context, ICommonParams params) {
        commonParams = params;
        Log.d("Npth", "init did=" + (params == null ? null : params.getDeviceId()));
    }
}
