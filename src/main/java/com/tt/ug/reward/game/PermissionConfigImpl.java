package com.tt.ug.reward.game;

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatPermissionConfig;

/**
 * 权限依赖 of the SDK.
 */
public class PermissionConfigImpl implements ILuckyCatPermissionConfig {
}
