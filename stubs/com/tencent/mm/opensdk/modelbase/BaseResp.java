// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the base of WeChat's answer to a
// request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public static final int ERR_OK = 0;

    public int errCode;
    public String errStr;
    public String transaction;
}
