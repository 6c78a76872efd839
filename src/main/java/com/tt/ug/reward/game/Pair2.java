/*
 * Mutable pair of two values with null-safe equality and hashing.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

// 通用的二元组
public class Pair2<F, S> {
    public F first;
    public S second;

    Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair2<A, B> of(A a, B b) {
        return new Pair2<>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(ZeusTransformUtils.instanceOf(o, Pair2.class))) {
            return false;
        }
        Pair2<?, ?> pair = (Pair2<?, ?>) ZeusTransformUtils.preCheckCast(o, Pair2.class, "com.byted.rewardx");
        // A null field equals only a null field, so Pair2.of(null, x) equals Pair2.of(null, x)
        // when x equals x.
        if (first != null ? !first.equals(pair.first) : pair.first != null) {
            return false;
        }
        return second != null ? second.equals(pair.second) : pair.second == null;
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes: a null side adds 0, Pair2.of(a, b) hashes the same as Pair2.of(b,
        // a), and equal halves such as (1, 1) give 0.
        int result = first == null ? 0 : first.hashCode();
        result ^= second == null ? 0 : second.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
