/*
 * Tests that ShortcutCreator asks the launcher to pin a shortcut and that ShortcutTracker passes
 * the outcome to registered listeners. The listener casts each result to ShortcutCreatedEvent and
 * records whether the shortcut was created. After the main looper idles, the test checks the
 * pinned shortcut's id and a single true result.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutCreatorTest {

    @Test
    public void theLauncherPinsTheShortcutAndTheTrackerHearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> created = new ArrayList<>();
        ShortcutListener listener = new ShortcutListener() {
            @Override
            public void onResult(BaseResult result) {
                created.add(((ShortcutCreatedEvent) result).isCreated());
            }
        };
        // ShortcutTracker is a singleton, so the listener is unregistered at the end to keep it
        // out of later tests.
        ShortcutTracker.getInstance().register(listener);

        ShortcutCreator.create(app, new Intent(Intent.ACTION_VIEW), "luckyCatShortcut", "Task page", "task_page", null);
        // Lets the posted result reach the listener before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertEquals("task_page", shortcuts.getPinnedShortcuts().get(0).getId());
        assertEquals(List.of(true), created);
        ShortcutTracker.getInstance().unregister(listener);
    }
}
