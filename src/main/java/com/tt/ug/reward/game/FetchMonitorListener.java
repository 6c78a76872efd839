package com.tt.ug.reward.game;

/**
 * 数据下载监听器
 */
public interface FetchMonitorListener {

    /**
     * @param code     上报类型
     * @param caller   请求的url，未知时为 "unknown"
     * @param success  是否成功
     * @param resCode  HTTP code，或见FetchMonitor中定义的错误码
     *                 CODE_NULL_REQUEST = FetchMonitor.CODE_NULL_REQUEST;
     *                 CODE_NULL_RESPONSE = FetchMonitor.CODE_NULL_RESPONSE;
     *                 CODE_TIMEOUT = FetchMonitor.CODE_TIMEOUT;
     *                 CODE_NULL_URL = FetchMonitor.CODE_NULL_URL;
     *                 CODE_CANCELLED = FetchMonitor.CODE_CANCELLED;
     *                 CODE_IO_ERROR = FetchMonitor.CODE_IO_ERROR;
     * @param duration 耗时
     * @param e        异常，没有时为 null
     */
    void onFetchReported(int code, String caller, boolean success, int resCode, long duration,
                         Throwable e);
}
