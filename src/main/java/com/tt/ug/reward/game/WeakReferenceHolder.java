/*
 * Holds a value weakly, or nothing at all for a null input. get returns null once the garbage
 * collector has cleared the value or after execute.
 */
package com.tt.ug.reward.game;

import java.lang.ref.WeakReference;

public final class WeakReferenceHolder<T> implements Reference<T> {
    public WeakReference<T> ref;

    public WeakReferenceHolder(T value) {
        this.ref = value == null ? null : new WeakReference<>((T) value);
    }

    @Override
    public void execute() {
        // The field is read into a local once, so the null check and the clear use the same
        // reference.
        WeakReference<T> ref2 = this.ref;
        if (ref2 != null) {
            ref2.clear();
        }
        this.ref = null;
    }

    @Override
    public T get() {
        T t;
        WeakReference<T> ref2 = this.ref;
        return (ref2 == null || (t = ref2.get()) == null) ? null : t;

    }
}
