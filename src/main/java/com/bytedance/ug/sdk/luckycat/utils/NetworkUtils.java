package com.bytedance.ug.sdk.luckycat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具：reads the current connection from ConnectivityManager, the cellular generation
 * from TelephonyManager and the Wi-Fi band from WifiManager.
 */
public class NetworkUtils {

    /** How long getNetworkTypeFast reuses its last answer. */
    private static final long FAST_CACHE_MS = 3000L;

    private static volatile NetworkType lastType;
    private static volatile long lastTypeTime;

    private NetworkUtils() {
    }

    public enum NetworkType {
        /** The type could not be read. */
        UNKNOWN,
        /** No connection. */
        NONE,
        /** A connection of no known generation (or not Wi-Fi / cellular). */
        MOBILE,
        MOBILE_2G,
        MOBILE_3G,
        /** 3G HSPA (HSDPA / HSUPA / HSPA). */
        MOBILE_3G_H,
        /** 3G HSPA+. */
        MOBILE_3G_HP,
        MOBILE_4G,
        MOBILE_5G,
        WIFI,
        WIFI_24GHZ,
        WIFI_5GHZ
    }

    /** Whether there is a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Asks the system for the current type; any Wi-Fi is {@link NetworkType#WIFI}.
     */
    public static NetworkType getNetworkType(Context context) {
        return detect(context, false);
    }

    /**
     * The current type, reused for up to 3 s from the last call; for Wi-Fi it gives the band
     * ({@link NetworkType#WIFI_24GHZ} / {@link NetworkType#WIFI_5GHZ}) when known.
     */
    public static NetworkType getNetworkTypeFast(Context context) {
        NetworkType cached = lastType;
        long now = SystemClock.elapsedRealtime();
        if (cached != null && now - lastTypeTime < FAST_CACHE_MS) {
            return cached;
        }
        NetworkType type = detect(context, true);
        lastType = type;
        lastTypeTime = now;
        return type;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static NetworkType detect(Context context, boolean wifiBand) {
        if (context == null) {
            return NetworkType.UNKNOWN;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isAvailable()) {
            return NetworkType.NONE;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return wifiBand ? wifiType(context) : NetworkType.WIFI;
        }
        if (type == ConnectivityManager.TYPE_MOBILE) {
            return mobileType(context, info.getSubtype());
        }
        return NetworkType.MOBILE;
    }

    private static NetworkType wifiType(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
            int frequency = wifiInfo == null ? 0 : wifiInfo.getFrequency();
            if (frequency >= 2400 && frequency < 2500) {
                return NetworkType.WIFI_24GHZ;
            }
            if (frequency >= 4900 && frequency < 5900) {
                return NetworkType.WIFI_5GHZ;
            }
        } catch (RuntimeException ignore) {
            // No band without the Wi-Fi state permission.
        }
        return NetworkType.WIFI;
    }

    private static NetworkType mobileType(Context context, int fallbackSubtype) {
        int subtype = fallbackSubtype;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                int t = tm.getNetworkType();
                if (t != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    subtype = t;
                }
            }
        } catch (RuntimeException ignore) {
            // Needs READ_PHONE_STATE on newer systems; the subtype from NetworkInfo is used then.
        }
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return NetworkType.MOBILE_3G_H;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.MOBILE_3G_HP;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            default:
                return NetworkType.MOBILE;
        }
    }
}
