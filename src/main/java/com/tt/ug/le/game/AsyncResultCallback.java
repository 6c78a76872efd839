package com.tt.ug.le.game;

/**
 * 异步结果回调：a(Object) 收结果，a(int, String) 收错误码与说明。
 */
public interface AsyncResultCallback {

    void a(Object result);

    void a(int code, String msg);
}
