/*
 * A GameTask that also exposes a held value. In the implementations shown, execute releases that
 * value.
 */
package com.tt.ug.reward.game;

public interface Reference<T> extends GameTask {

    public T get();

}
