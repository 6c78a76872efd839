// Stand-in for the Alipay SDK's AuthTask (Alipay's app and SDK are a sign-in service that can't be
// had here): plays an installed Alipay whose user approves every auth request; authV2 answers
// status 9000 with an auth code made from the request's target_id.
package com.alipay.sdk.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Context context) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String targetId = null;
        for (String pair : authInfo == null ? new String[0] : authInfo.split("&")) {
            if (pair.startsWith("target_id=")) {
                targetId = pair.substring("target_id=".length());
            }
        }
        if (targetId == null || targetId.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "bad auth info");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=alicode_" + targetId + "&user_id=2088" + Math.abs(targetId.hashCode()));
        result.put("memo", "");
        return result;
    }
}
