package com.tt.ug.reward.game;

import com.bytedance.pangrowth.reward.IPrivacyConfig;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.helper.AppLogProxy;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig;

/**
 * 应用信息依赖：device ids from AppLog and, for the OAID, the host's privacy config.
 */
public class AppConfigImpl implements ILuckyCatAppConfig {

    private final RedConfig redConfig;

    public AppConfigImpl(RedConfig redConfig) {
        this.redConfig = redConfig;
    }

    @Override
    public String getDeviceId() {
        return AppLogProxy.INSTANCE.getDid();
    }

    /**
     * The OAID AppLog gave (see LuckycatAppConfig), or the host's own when its privacy config
     * does not let the SDK read it.
     */
    @Override
    public String getOaid() {
        IPrivacyConfig privacy = redConfig != null ? redConfig.getPrivacyConfig() : null;
        String oaid = privacy != null && !privacy.isCanUseOaid() ? privacy.getOaid() : LuckycatAppConfig.INSTANCE.getOaid();
        return oaid != null ? oaid : "";
    }
}
