/*
 * Tracks the device's connection type in a static field shared by every caller. getNetworkType2
 * refreshes that field and returns it: a listener reporting anything but NONE wins, otherwise a
 * connectivity receiver is registered once and the first read probes the system directly. After
 * registration, ConnectivityReceiver re-probes on each connectivity or Wi-Fi broadcast and
 * overwrites the cached type, so later reads are served from it. detectNetworkType does the
 * probing through ConnectivityManager and, on cellular links, TelephonyManager.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.bytedance.pangle.receiver.PluginBroadcastReceiver;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class NetworkMonitor {

    /**
     * Starts as UNKNOWN, and that value is what triggers a direct probe in refreshNetworkType.
     */
    private static NetworkType currentType = NetworkType.UNKNOWN;
    private static NetworkStateListener listener;

    /**
     * Set only after registration returns, so a failed or skipped registration is retried on the
     * next refresh.
     */
    private static boolean receiverRegistered = false;

    public static NetworkType getNetworkType2(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        refreshNetworkType(context);
        return currentType;
    }

    static void setNetworkType(NetworkType currentType) {
        NetworkMonitor.currentType = currentType;
    }


    public static NetworkType detectNetworkType(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");

        // MOBILE is the fallback result: it is returned if any step below throws before a more
        // specific type is chosen, and for active connections that are neither Wi-Fi nor cellular.
        NetworkType type = NetworkType.MOBILE;
        try {
            ConnectivityManager cm = (ConnectivityManager) ZeusTransformUtils.
                    preCheckCast(context.getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class, "com.byted.rewardx");
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // No active network, or one reported unavailable, maps to NONE before the connection
            // type is examined.
            if (ni == null || !ni.isAvailable()) {
                return NetworkType.NONE;
            }
            int nType = ni.getType();
            if (ConnectivityManager.TYPE_WIFI == nType) {
                type = NetworkType.WIFI;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager teleMan = (TelephonyManager) ZeusTransformUtils.
                        preCheckCast(context.getSystemService(Context.TELEPHONY_SERVICE), TelephonyManager.class, "com.byted.rewardx");
                int subType = teleMan.getNetworkType();
                // LTE gives MOBILE_4G, the listed UMTS, HSPA, EHRPD and EVDO types give MOBILE_3G,
                // and every other subtype, unknown ones included, falls back to plain MOBILE.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = NetworkType.MOBILE_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        type = NetworkType.MOBILE_3G;
                        break;
                    default:
                        type = NetworkType.MOBILE;
                        break;
                }

            } else {
                type = NetworkType.MOBILE;
            }
        } catch (Throwable ignore) {}
        return type;
    }


    private static void refreshNetworkType(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // A listener value takes priority unless it is NONE, in which case the system is
        // consulted; the receiver is not registered on this path.
        if (listener != null && listener.getType() != NetworkType.NONE) {
            currentType = listener.getType();
            return;
        }

        // Registration comes before the probe so later changes arrive by broadcast; repeated calls
        // return early inside registerReceiver.
        registerReceiver(context);

        if (currentType == NetworkType.UNKNOWN) {
            // 无广播的情况下才进行这件事情
            currentType = detectNetworkType(context);
        }
    }

    private static void registerReceiver(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");

        // A null context cannot register anything, so the method returns without setting the flag.
        if (receiverRegistered || context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered on the application context so the receiver does not depend on the lifetime of
        // the context passed in; the three actions match those checked in onReceive.
        ZeusTransformUtils.registerReceiver((Context) ZeusTransformUtils.
                preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), new ConnectivityReceiver(), intentFilter, "com.byted.rewardx");
        receiverRegistered = true;
    }


    static class ConnectivityReceiver extends PluginBroadcastReceiver {

        private ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) ||
                    WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()) ||
                    WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Re-probes instead of reading the intent's extras, so the stored type comes from
                // the same logic as a direct probe.
                setNetworkType(detectNetworkType(context));
            }
        }
    }


    public interface NetworkStateListener {
        NetworkType getType();
    }

    /**
     * Connection categories with stable integer codes from -1 to 5, exposed through getCode.
     */
    public enum NetworkType {
        // 未知
        UNKNOWN(-1),
        // 无连接
        NONE(0),
        // 移动连接
        MOBILE(1),
        // 2G状态
        MOBILE_2G(2),
        // 3G状态
        MOBILE_3G(3),
        // Wifi状态
        WIFI(4),
        // 4G状态
        MOBILE_4G(5);

        final int code;

        NetworkType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
