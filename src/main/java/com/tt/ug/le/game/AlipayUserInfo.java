package com.tt.ug.le.game;

import org.json.JSONObject;

/** The Alipay account a withdraw goes to, as the reward server gives it. */
public class AlipayUserInfo {
    private final String userId;
    private final String nickName;
    private final String mobile;
    private final String timestamp;

    public AlipayUserInfo(String userId, String nickName, String mobile, String timestamp) {
        this.userId = userId;
        this.nickName = nickName;
        this.mobile = mobile;
        this.timestamp = timestamp;
    }

    /** From the server's data object; null without a user_id. */
    public static AlipayUserInfo fromJson(JSONObject data) {
        if (data == null || data.optString("user_id").isEmpty()) {
            return null;
        }
        return new AlipayUserInfo(data.optString("user_id"), data.optString("nick_name"),
                data.optString("mobile"), data.optString("timestamp"));
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    /** The day (yyyyMMdd) up to which the info may be kept. */
    public String getTimestamp() {
        return timestamp;
    }
}
