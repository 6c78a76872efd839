package com.tt.ug.le.game;

/**
 * 完成回调：result 为结果（可为 null），code 为状态码，msg 为说明（可为 null）。
 */
public interface CompletionCallback<T> {

    void onResult(T result, int code, String msg);
}
