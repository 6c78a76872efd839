/*
 * Lets implementers of a serve as CompletionCallback: onResult passes all three arguments to a.
 */
package com.tt.ug.le.game;

/**
 * CompletionCallback 的旧名：实现 a(...)，onResult 交给它。
 */
public interface fnr<T> extends CompletionCallback<T> {

    void a(T result, int code, String msg);

    @Override
    default void onResult(T result, int code, String msg) {
        a(result, code, msg);
    }
}
