package com.tt.ug.le.game;

/**
 * 异步结果回调：onSuccess(Object) 收结果，onFailed(int, String) 收错误码与说明。
 */
public interface AsyncResultCallback {

    void onSuccess(Object result);

    void onFailed(int code, String msg);
}
