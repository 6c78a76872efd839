package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilsTest {

    /** The device's calendar: rows per table, selections of "column=?" joined by AND. */
    public static class CalendarProvider extends ContentProvider {
        final Map<String, List<ContentValues>> tables = new HashMap<>();

        List<ContentValues> table(Uri uri) {
            return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
        }

        boolean matches(ContentValues row, String selection, String[] args) {
            if (selection == null) {
                return true;
            }
            String[] parts = selection.split(" AND ");
            for (int i = 0; i < parts.length; i++) {
                if (!args[i].equals(row.getAsString(parts[i].replace("=?", "")))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = table(uri);
            ContentValues row = new ContentValues(values);
            row.put("_id", rows.size() + 1L);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : table(uri)) {
                if (matches(row, selection, args)) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<ContentValues> rows = table(uri);
            int before = rows.size();
            rows.removeIf(row -> matches(row, selection, args));
            return before - rows.size();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anEventIsAddedWithItsReminderAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        long start = 1_700_000_000_000L;

        assertTrue(CalendarUtils.createEvent(app, "Sign in", null, start, start + 60_000, "FREQ=DAILY"));

        ContentValues event = calendar.tables.get("events").get(0);
        assertEquals("Sign in", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("FREQ=DAILY", event.getAsString(CalendarContract.Events.RRULE));
        assertEquals(1, calendar.tables.get("reminders").size());
        assertTrue(CalendarUtils.deleteEvent(app));
        assertTrue(calendar.tables.get("events").isEmpty());
        assertFalse(CalendarUtils.deleteEvent(app));
    }
}
