package com.tt.ug.reward.game;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.CheckRequestParamModel;

import java.util.List;

/**
 * The offline-package client: check calls are batched by V4CheckUpdateManager into one request
 * a moment later; checkUpdateDirectly runs one access key's check at once.
 */
public class GeckoClient {
    private final GeckoConfig config;

    private GeckoClient(GeckoConfig config) {
        this.config = config;
    }

    public static GeckoClient create(GeckoConfig config) {
        V4CheckUpdateManager.getInstance().setListener(config);
        return new GeckoClient(config);
    }

    public GeckoConfig getConfig() {
        return config;
    }

    /** Checks the channels of an access key (all of them when the list is empty). */
    public void checkUpdate(String accessKey, List<String> channels, UpdateListener listener) {
        GlobalConfigProvider.getInstance().getConfig().put(accessKey, config.getRootDir().getAbsolutePath());
        V4CheckUpdateManager.getInstance().checkUpdate(this, accessKey, new CheckRequestParamModel(channels, "default"),
                new OptionCheckUpdateParams().setListener(listener));
    }

    public void checkUpdateDirectly(String accessKey, List<String> channels) {
        GeckoThreadPool.getExecutor().execute(() -> {
            try {
                PackageRequest<Object> request = CheckUpdatePipeline.buildDirect(config, accessKey, channels,
                        new OptionCheckUpdateParams());
                request.putParam("req_type", 2);
                request.proceed(null);
            } catch (Throwable e) {
                GeckoLogger.error("gecko-debug-tag", "direct check update failed", e);
            }
        });
    }
}
