package com.tt.ug.le.game;

/**
 * Default network bridge that delegates to LuckyCat SDK.
 * 网络桥接器
 */
public class LuckyCatNetBridge implements NetClient {

    /**
     * Any exception from the request reaches the caller, and the content is returned as it is.
     */
    @Override
    public String request(int method, String url) throws Exception {
        return SdkFacade.getInstance().request(method, url).getContent();
    }

    @Override
    public String getSessionToken() {
        return SdkFacade.getInstance().getSessionToken();
    }
}
