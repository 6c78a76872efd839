/*
 * Supplies LuckyCat's network settings. Host lookup, GET and POST execution, URL common params and
 * common headers all delegate to NetworkHelper.INSTANCE, and header maps are wrapped through
 * ZeusTransformUtils first. putCommonParams is the one method with its own logic: it fills the
 * caller's map through AppLogProxy, then adds version, readiness, ssid and aid fields. The
 * remaining hooks return fixed values: URL prefixes, a zero exception code, a null safe-host list,
 * and the URL unchanged by the UI-thread filter.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.Level;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.IAppConfig;
import com.bytedance.pangrowth.reward.helper.AppLogProxy;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.api.utils.ToolUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求辅助类接口，用于更改业务侧统一请求交互方式
 */
public class NetworkConfig implements ILuckyCatNetworkConfig {

    private final static String TAG = "LuckyCatNetworkConfig";

    private static final String BOE_HOST = "https://boe-reward-api.example";
    private static final String PROD_HOST = "https://reward-api.example";

    private final ILuckyCatService luckyCatService;

    private final IAppConfig appConfig;

    public NetworkConfig(IAppConfig appConfig) {
        luckyCatService = (ILuckyCatService) ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(ILuckyCatService
                        .class),
                ILuckyCatService.class,
                "com.byted.rewardx");
        this.appConfig = appConfig;
    }

    @Override
    public String getHost() {
        return NetworkHelper.INSTANCE.getHost();
    }

    @Override
    public NetResponse executeGet(int timeout, String url, Map<String, String> headers) throws Exception {
        Map<String, String> headers1 = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headers,Map.class,
                "com.byted.rewardx");
        return NetworkHelper.INSTANCE.executeGet(timeout, url, headers1);
    }

    @Override
    public NetResponse executePost(int timeout, String url, JSONObject jsonObject, Map<String, String> headers)
            throws Exception {
        Map<String, String> headers1 = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headers,Map.class,
                "com.byted.rewardx");
        return NetworkHelper.INSTANCE.executePost(timeout, url, jsonObject, headers1);
    }

    @Override
    public String addCommonParams(String url, boolean post) {
        return NetworkHelper.INSTANCE.addCommonParams(url, post);
    }

    @Override
    public void putCommonParams(Map<String, String> commonParamsMap, boolean post) {
        Map<String, String> commonParamsMap1 = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(commonParamsMap,Map.class,
                "com.byted.rewardx");
        // AppLogProxy fills the map first, using the global context at Level.L1. The version
        // fields put afterwards therefore replace any values it wrote under the same keys.
        AppLogProxy.INSTANCE.putCommonParams((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(GameGlobalState.INSTANCE.getContext(), "com.byted.rewardx"),
                Context.class, "com.byted.rewardx"), commonParamsMap1, post,
                Level.L1);
        commonParamsMap1.put("luckycat_version_name", "3.0.0");
        commonParamsMap1.put("luckycat_version_code", String.valueOf(300020));
        commonParamsMap1.put("host_version_name", ToolUtils.getAppVersionName());
        commonParamsMap1.put("host_version_code", String.valueOf(ToolUtils.getAppVersionCode()));
        // _csr=1 is added only while GameGlobalState is not ready.
        if (!GameGlobalState.INSTANCE.isReady()) {
            commonParamsMap1.put("_csr", "1");
        }
        String ssid = AppLogProxy.INSTANCE.getSsid();
        // A null or empty ssid adds no luckycat_tob_ssid key.
        if (!TextUtils.isEmpty(ssid)) {
            commonParamsMap1.put("luckycat_tob_ssid", ssid);
        }
        try {
            String channelId = (String) ZeusTransformUtils.preCheckCast(commonParamsMap1.get("aid"), String.class,
                    "com.byted.rewardx");
            String targetChannelId = GameGlobalState.INSTANCE.getHostUrl();
            // aid is replaced by GameGlobalState's host URL only when it is present, non-empty and
            // different, so an absent aid stays absent. Example: aid A with host URL B becomes B.
            // Any Throwable here is swallowed and leaves the map as filled above.
            if (!TextUtils.isEmpty(channelId) && !channelId.equals(targetChannelId)) {
                commonParamsMap1.put("aid", targetChannelId);
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public Map<String, String> getCommonHeaders() {
        return NetworkHelper.INSTANCE.getCommonHeaders();
    }

    /**
     * Returns 0 for every exception.
     */
    public int checkResponseException(Throwable exception) {
        return 0;
    }

    @Override
    public String filterUrlOnUIThread(Context context, String url) {
        Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,
                "com.byted.rewardx");
        // Only logs; the URL is returned unchanged.
        Logger.d(TAG, "filter:" + url);
        return url;
    }

    @Override
    public List<String> getSafeHostList() {
        return null;
    }

    @Override
    public String getUrlPrefix() {
        return "luckycat/open";
    }

    @Override
    public String getPageUrlPrefix() {
        return "luckycat/open_fission_falcon";
    }

}
