/*
 * Hands out increasing int IDs, starting at 1, from one shared atomic counter.
 */
package com.tt.ug.reward.game;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    public static final AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        return counter.incrementAndGet();
    }
}
