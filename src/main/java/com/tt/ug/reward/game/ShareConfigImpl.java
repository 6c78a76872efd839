package com.tt.ug.reward.game;

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatShareConfig;

/**
 * 分享依赖 of the SDK.
 */
public class ShareConfigImpl implements ILuckyCatShareConfig {
}
