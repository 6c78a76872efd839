/*
 * Holds Alipay's answer to an auth request. fromResult takes resultStatus straight from the map
 * and splits the "result" string into key/value fields for result_code, auth_code and user_id.
 * isSuccess is the check the auth flow applies before handing the auth code on.
 */
package com.tt.ug.le.game;

import java.util.HashMap;
import java.util.Map;

/** Alipay's answer to an auth request: its status and the auth code for the reward server. */
public class AlipayAuthBean {
    private final String resultStatus;
    private final String resultCode;
    private final String authCode;
    private final String userId;

    public AlipayAuthBean(String resultStatus, String resultCode, String authCode, String userId) {
        this.resultStatus = resultStatus;
        this.resultCode = resultCode;
        this.authCode = authCode;
        this.userId = userId;
    }

    /** From Alipay's result map: resultStatus and result ("k=v&k=v"). */
    public static AlipayAuthBean fromResult(Map<String, String> raw) {
        Map<String, String> fields = new HashMap<>();
        // A null map or missing result leaves every field null, so isSuccess is false.
        String result = raw == null ? null : raw.get("result");
        if (result != null) {
            for (String pair : result.split("&")) {
                // Each pair splits at its first '=', so "auth_code=a=b" gives "a=b". Pairs with no
                // key or no '=' are dropped, and a repeated key keeps its last value.
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return new AlipayAuthBean(raw == null ? null : raw.get("resultStatus"), fields.get("result_code"),
                fields.get("auth_code"), fields.get("user_id"));
    }

    /** Status 9000 and result code 200 with an auth code. */
    public boolean isSuccess() {
        // All three conditions must hold; status 9000 with code 200 but an empty auth code still
        // fails.
        return "9000".equals(resultStatus) && "200".equals(resultCode) && authCode != null && !authCode.isEmpty();
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // authCode is left out of this string.
        return "AlipayAuthBean{resultStatus=" + resultStatus + ", resultCode=" + resultCode + ", userId=" + userId + "}";
    }
}
