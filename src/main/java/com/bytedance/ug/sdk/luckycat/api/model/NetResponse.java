/*
 * Immutable outcome of a host request from executeGet or executePost: a success flag, HTTP code,
 * message, body and extra text, all fixed in the constructor.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * 网络请求结果。
 */
public class NetResponse {

    /**
     * The constructor takes success and code as given and does not reconcile them, so callers read
     * each one separately.
     */
    private final boolean success;
    private final int code;
    private final String message;
    private final String content;
    private final String extra;

    /**
     * @param success 请求是否成功
     * @param code    HTTP 状态码
     * @param message 错误信息，成功时可为空串
     * @param content 响应体
     * @param extra   网络层附带的其他信息（如请求 id），可为空串
     */
    public NetResponse(boolean success, int code, String message, String content, String extra) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.content = content;
        this.extra = extra;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The raw response body as text; any parsing is left to the caller.
     */
    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
