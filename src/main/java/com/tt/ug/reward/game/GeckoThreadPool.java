/*
 * One cached pool for the process: threads are made on demand, reused when idle, named
 * gecko-update, and made daemon so they do not block JVM exit.
 */
package com.tt.ug.reward.game;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Threads the package checks and downloads run on. */
public class GeckoThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "gecko-update");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
