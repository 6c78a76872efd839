/*
 * Name of the storage used by the bridge storage code.
 */
package com.tt.ug.reward.game;

public final class XBridgeStorageConstants {
    public static final String STORAGE_NAME = "xbridge-storage";
}
