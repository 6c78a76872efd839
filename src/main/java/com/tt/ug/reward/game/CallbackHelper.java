/*
 * Turns one package check's CheckState into a JSON event named "geckosdk_query_pkgs", tagged with
 * the config's app id, and sends it through LuckyCatConfigManager.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

/** Reports package checks as events. */
public class CallbackHelper {
    public static void report(GeckoConfig config, CheckState state) {
        try {
            JSONObject data = new JSONObject()
                    .put("api_version", state.apiVersion)
                    .put("req_type", state.requestType)
                    .put("http_status", state.httpCode)
                    .put("err_msg", state.errorMsg)
                    .put("ac", state.networkType)
                    .put("local_info", state.localInfo)
                    .put("deployments_info", state.deploymentInfo)
                    .put("aid", config.getAppId());
            // Any exception while building or sending the event is logged under "gecko-debug-tag"
            // and not rethrown, so the caller's check goes on.
            ConfigManager.getInstance().sendEvent("geckosdk_query_pkgs", data);
        } catch (Exception e) {
            GeckoLogger.error("gecko-debug-tag", "report failed", e);
        }
    }
}
