package com.tt.ug.reward.game;

/**
 * 请求结果回调。失败有三个名字：调用方可调 onError、onFailure 或 onFailed，实现方覆盖其中一个即可，
 * 依次 onError → onFailure → onFailed 交下去。
 */
public interface ResponseCallback2<T> {

    void onSuccess(T result);

    default void onFailed(int code, String msg) {
    }

    default void onFailure(int code, String msg) {
        onFailed(code, msg);
    }

    default void onError(int code, String msg) {
        onFailure(code, msg);
    }
}
