package com.tt.ug.reward.game;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;

/**
 * 配置中心：持有 init 时传入的 LuckyCatConfig 和 Application，其它模块通过它取配置、调宿主能力。
 */
public class LuckyCatConfigManager {

    private static final LuckyCatConfigManager INSTANCE = new LuckyCatConfigManager();

    private volatile Application application;
    private volatile LuckyCatConfig config;

    private LuckyCatConfigManager() {
    }

    public static LuckyCatConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, LuckyCatConfig config) {
        this.application = application;
        this.config = config;
    }

    public LuckyCatConfig getConfig() {
        return config;
    }

    public Application getApplication() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public boolean isDebug() {
        return config != null && config.isDebug();
    }

    /** SDK schema 的 scheme：{@code sslocal://polaris?url=..}（见 UrlUtils.toSchema） */
    public String getSchemaPrefix() {
        return "sslocal";
    }

    /** SDK schema 的 host */
    public String getSchemaHost() {
        return "polaris";
    }

    /**
     * 页面地址：{@code <host>/<页面前缀>/page/<page>}，加上网络配置的公共参数；没有网络配置时为 null。
     */
    public String getPageUrl(String page) {
        ILuckyCatNetworkConfig network = config != null ? config.getNetworkConfig() : null;
        if (network == null || TextUtils.isEmpty(network.getHost()) || TextUtils.isEmpty(page)) {
            return null;
        }
        String host = network.getHost();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        String url = host + "/" + network.getPageUrlPrefix() + "/page/" + page;
        String withParams = network.addCommonParams(url, false);
        return TextUtils.isEmpty(withParams) ? url : withParams;
    }

    /** 任务页（任务 tab）的地址 */
    public String getTaskTabUrl() {
        return getPageUrl(SchemaRouter.PAGE_TASK);
    }

    /** 打开 schema 或网页地址，交给 SchemaRouter */
    public boolean openSchema(Context context, String schema) {
        return SchemaRouter.getInstance().openSchema(context, schema);
    }

    /** 在 SDK 的浏览器页打开 url */
    public boolean openPage(Context context, String url) {
        return SchemaRouter.getInstance().openSchema(context, new SchemaModel.Builder().setUrl(url).build());
    }
}
