// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): makes the API object. WeChat itself is
// not here, so the object plays an installed WeChat that accepts every sign-in: sendReq with a
// SendAuth.Req issues an auth code and answers the way the host's WXEntryActivity does, with the
// broadcast the plug-in listens for (action "com.bytedance.wxauth_callback", "authResult" true,
// "authCode"). handleIntent reads such an answer back into a SendAuth.Resp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {

    static final String AUTH_CALLBACK_ACTION = "com.bytedance.wxauth_callback";
    static final String EXTRA_AUTH_RESULT = "authResult";
    static final String EXTRA_AUTH_CODE = "authCode";
    static final String EXTRA_RESP_CODE = "_wxapi_sendauth_resp_code";
    static final String EXTRA_RESP_STATE = "_wxapi_sendauth_resp_state";
    static final String EXTRA_RESP_TRANSACTION = "_wxapi_baseresp_transaction";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    private static final class StandInApi implements IWXAPI {

        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile String registeredAppId;

        StandInApi(Context context, String appId) {
            // As with WeChat, the app id only counts once registerApp is called with it.
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (registeredAppId == null || !(req instanceof SendAuth.Req)) {
                return false;
            }
            SendAuth.Req authReq = (SendAuth.Req) req;
            final Intent answer = new Intent(AUTH_CALLBACK_ACTION);
            answer.setPackage(context.getPackageName());
            String code = "wxcode_" + UUID.randomUUID().toString().replace("-", "");
            answer.putExtra(EXTRA_AUTH_RESULT, true);
            answer.putExtra(EXTRA_AUTH_CODE, code);
            answer.putExtra(EXTRA_RESP_CODE, code);
            answer.putExtra(EXTRA_RESP_STATE, authReq.state);
            answer.putExtra(EXTRA_RESP_TRANSACTION, authReq.transaction);
            // WeChat answers after the user has left the app and come back, never inside sendReq.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(answer);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_RESP_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ERR_OK;
            resp.code = intent.getStringExtra(EXTRA_RESP_CODE);
            resp.state = intent.getStringExtra(EXTRA_RESP_STATE);
            resp.transaction = intent.getStringExtra(EXTRA_RESP_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
