// Part of the local reward-server stand-in (see RewardServer): WeChat token exchange and refresh,
// Alipay auth string / bound account / account for an auth code, and withdraw from the rmb balance.
package rewardserver;

import static rewardserver.RewardServer.luckycat;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

final class WalletRoutes {
    private static final String BASE = "/luckycat/open/v1";
    static final int ERR_BAD_CODE = 40029;
    static final int ERR_BAD_REFRESH_TOKEN = 40030;
    static final int ERR_TOKEN_EXPIRED = 42001;
    static final int ERR_BALANCE_NOT_ENOUGH = 10010;
    static final int ERR_BAD_AMOUNT = 10011;
    static final int ERR_ALIPAY_NOT_BOUND = 10030;
    static final int ERR_BAD_AUTH_CODE = 10031;

    private WalletRoutes() {
    }

    static void register(RewardServer server) {
        ServerState state = server.state;
        server.route(BASE + "/wx/access_token", call -> {
            String code = call.param("weixin_code");
            // This accepts any unused code that starts with wxcode_ and never lets a code expire.
            // WeChat's own codes come from the user's authorization, can be used only once and
            // expire five minutes after they are issued.
            if (code == null || !code.startsWith("wxcode_") || !state.usedWxCodes.add(code)) {
                return luckycat(ERR_BAD_CODE, "invalid code", null);
            }
            // The openid is made from the hash of the device id, so it is the same every time one
            // device asks. WeChat gives each user a separate openid for each app, and the device
            // plays no part in it.
            String openId = "openid_" + Integer.toHexString(call.device.did.hashCode());
            return luckycat(0, "success", issue(server, call.device, openId));
        });
        server.route(BASE + "/wx/refresh_token", call -> {
            ServerState.WxToken old = state.wxRefreshTokens.get(String.valueOf(call.param("refresh_token")));
            if (old == null || old.expiresAt <= server.now() || !old.did.equals(call.device.did)) {
                return luckycat(ERR_BAD_REFRESH_TOKEN, "invalid refresh_token", null);
            }
            state.wxRefreshTokens.remove(call.param("refresh_token"));
            return luckycat(0, "success", issue(server, call.device, old.openId));
        });
        server.route(BASE + "/alipay/auth_sign", call -> {
            String target = UUID.randomUUID().toString().replace("-", "");
            synchronized (call.device) {
                call.device.alipayTarget = target;
            }
            String info = "apiname=com.alipay.account.auth&app_id=reward_local&biz_type=openservice"
                    + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + target + "&auth_type=AUTHACCOUNT";
            // The auth string is signed with the hex of String.hashCode and has no sign_type.
            // Alipay's auth info carries an RSA signature over these parameters.
            return luckycat(0, "success", new JSONObject().put("auth_info", info + "&sign=" + Integer.toHexString(info.hashCode())));
        });
        server.route(BASE + "/alipay/auth_info", call -> {
            synchronized (call.device) {
                if (call.device.alipayUserId == null) {
                    return luckycat(ERR_ALIPAY_NOT_BOUND, "alipay not bound", null);
                }
                return luckycat(0, "success", alipayUser(call.device.alipayUserId));
            }
        });
        server.route(BASE + "/alipay/user_info", call -> {
            synchronized (call.device) {
                String target = call.device.alipayTarget;
                if (target == null || !("alicode_" + target).equals(call.param("auth_code"))) {
                    return luckycat(ERR_BAD_AUTH_CODE, "invalid auth_code", null);
                }
                call.device.alipayTarget = null;
                // Alipay's user id for the account that approved target_id.
                call.device.alipayUserId = "2088" + Math.abs(target.hashCode());
                return luckycat(0, "success", alipayUser(call.device.alipayUserId));
            }
        });
        server.route(BASE + "/wallet/withdraw", call -> {
            int amount = call.body.optInt("cash_amount");
            String type = call.body.optString("withdraw_type");
            if ("weixin".equals(type)) {
                ServerState.WxToken token = state.wxAccessTokens.get(call.body.optString("access_token"));
                if (token == null || !token.did.equals(call.device.did)
                        || !token.openId.equals(call.body.optString("openid"))) {
                    return luckycat(ERR_BAD_REFRESH_TOKEN, "invalid access_token", null);
                }
                if (token.expiresAt <= server.now()) {
                    return luckycat(ERR_TOKEN_EXPIRED, "access_token expired", null);
                }
            } else if ("alipay".equals(type)) {
                synchronized (call.device) {
                    if (call.device.alipayUserId == null
                            || !call.device.alipayUserId.equals(call.body.optString("user_id"))) {
                        return luckycat(ERR_ALIPAY_NOT_BOUND, "alipay not bound", null);
                    }
                }
            } else {
                return luckycat(10005, "withdraw_type missing", null);
            }
            String recordId;
            synchronized (call.device) {
                if (amount <= 0) {
                    return luckycat(ERR_BAD_AMOUNT, "invalid amount", null);
                }
                if (amount > call.device.balance("rmb")) {
                    return luckycat(ERR_BALANCE_NOT_ENOUGH, "balance not enough", null);
                }
                call.device.credit("rmb", -amount);
                recordId = type + "_" + (call.device.withdrawals.size() + 1);
                call.device.withdrawals.add(recordId);
            }
            return luckycat(0, "success", new JSONObject().put("record_id", recordId)
                    .put("cash_amount", amount).put("balance", call.device.balance("rmb")));
        });
    }

    private static JSONObject issue(RewardServer server, ServerState.Device device, String openId) throws Exception {
        ServerState state = server.state;
        String access = "wxat_" + UUID.randomUUID().toString().replace("-", "");
        String refresh = "wxrt_" + UUID.randomUUID().toString().replace("-", "");
        long now = server.now();
        state.wxAccessTokens.put(access, new ServerState.WxToken(device.did, openId, now + state.wxAccessTokenTtlMs));
        state.wxRefreshTokens.put(refresh, new ServerState.WxToken(device.did, openId, now + state.wxRefreshTokenTtlMs));
        return new JSONObject().put("access_token", access).put("refresh_token", refresh).put("openid", openId)
                .put("expires_in", state.wxAccessTokenTtlMs / 1000).put("scope", "snsapi_userinfo");
    }

    private static JSONObject alipayUser(String userId) throws Exception {
        // The account may be kept on the device until the end of today.
        return new JSONObject().put("user_id", userId).put("nick_name", "user" + userId.substring(userId.length() - 4))
                .put("mobile", "").put("timestamp", new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }
}
