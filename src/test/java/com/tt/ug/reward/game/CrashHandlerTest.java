/*
 * Checks that once the crash handler is installed, an uncaught exception finishes every open
 * RewardActivity. The default handler in place before the test is kept and put back after each
 * test.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void aCrashClosesThePluginActivities() {
        // A do-nothing default is set before install(), so the exception given to the handler
        // later does not end the test run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        CrashHandler.INSTANCE.install();
        Activity first = Robolectric.buildActivity(RewardActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(RewardActivity.class).setup().get();

        // The current default handler is called directly on the test thread instead of throwing,
        // so both activities can be checked afterwards.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
