package com.bytedance.pangrowth.reward;

/**
 * Which device ids the SDK may read itself. Where one may not be read, the host app's value is used.
 */
public interface IPrivacyConfig {
    boolean isCanUseAndroidId();

    /** The Android ID to use when isCanUseAndroidId() is false. */
    String getAndroidId();

    boolean isCanUseOaid();

    /** The OAID to use when isCanUseOaid() is false. */
    String getOaid();
}
