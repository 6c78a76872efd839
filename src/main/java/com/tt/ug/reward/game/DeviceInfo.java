/*
 * Reports the active network as a short label and signs request bodies with HMAC-SHA256 for the
 * package client.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Network type and request signing of the package client. */
public class DeviceInfo {
    /** "wifi", "mobile", or "none". */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No connectivity service, no active network, or a network that is not connected
            // counts as "none"; any connected network other than Wi-Fi, such as Ethernet, is
            // reported as "mobile".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    /** key:hex(HMAC-SHA256(secret, body)). */
    public static String sign(String key, String secret, String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.isEmpty() ? new byte[1] : secret.getBytes("UTF-8"), "HmacSHA256"));
            // The MAC of the UTF-8 body is hex-encoded by PreloadUtils.toHexString and joined to
            // the key with a colon.
            return key + ":" + PreloadUtils.toHexString(mac.doFinal(body.getBytes("UTF-8")));
        } catch (Exception e) {
            return key + ":";
        }
    }
}
