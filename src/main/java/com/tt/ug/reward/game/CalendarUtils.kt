package com.tt.ug.reward.game

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * The task page's calendar reminder: one event in the device's first calendar, whose id is kept
 * so that the page can remove it again.
 */
object CalendarUtils {
    private const val STORE = "luckycat_calendar"
    private const val KEY_EVENT_ID = "event_id"

    /** Adds the reminder (replacing an earlier one); false when there is no calendar or it fails. */
    @JvmStatic
    fun createEvent(context: Context, title: String, description: String?, start: Long, end: Long, rrule: String?): Boolean {
        return try {
            val calendarId = context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
            )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return false
            deleteEvent(context)
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DESCRIPTION, description)
                put(CalendarContract.Events.DTSTART, start)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                if (rrule.isNullOrEmpty() || rrule == "FREQ=") {
                    put(CalendarContract.Events.DTEND, end)
                } else {
                    put(CalendarContract.Events.RRULE, rrule)
                    put(CalendarContract.Events.DURATION, "P" + ((end - start).coerceAtLeast(0) / 1000) + "S")
                }
            }
            val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return false
            store(context).edit().putLong(KEY_EVENT_ID, ContentUris.parseId(uri)).apply()
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Removes the reminder added before; false when there is none or it fails. */
    @JvmStatic
    fun deleteEvent(context: Context): Boolean {
        val id = store(context).getLong(KEY_EVENT_ID, -1L)
        if (id < 0) {
            return false
        }
        return try {
            val count = context.contentResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null)
            store(context).edit().remove(KEY_EVENT_ID).apply()
            count > 0
        } catch (e: Exception) {
            false
        }
    }

    private fun store(context: Context) = context.getSharedPreferences(STORE, Context.MODE_PRIVATE)
}
