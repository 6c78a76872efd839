package com.bytedance.ug.sdk.luckycat.api.new_pendant;

/**
 * App download task pendant, created with an {@link AppPendantConfig}.
 */
public interface IAppPendantView extends IPendantView {
}
