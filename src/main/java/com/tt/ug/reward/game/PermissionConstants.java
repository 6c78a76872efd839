/*
 * String constants for a permissions extra key and three broadcast-style action names. Senders and
 * receivers must use these exact values.
 */
package com.tt.ug.reward.game;

public final class PermissionConstants {
    public static final String PERMISSIONS = "permissions";
    public static final String PERMISSION_GRANTED_ACTION = "GetPermissionActivity.permission_granted";
    public static final String PERMISSION_DENIED_ACTION = "GetPermissionActivity.permission_denied";
    public static final String PERMISSION_REJECTED_ACTION = "GetPermissionActivity.permission_rejected";
}
