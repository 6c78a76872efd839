package com.tt.ug.reward.game

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import com.bytedance.pangle.transform.ZeusProviderTransform
import java.util.TimeZone

/**
 * The SDK's calendar reminder. Events go into a local calendar of the SDK's own account, marked
 * in the sync column with the SDK's event id (the column CalendarEventRemover matches), with a
 * reminder at the start; deleteEvent removes every event so marked.
 */
object CalendarUtils {
    const val EVENT_ID = "luckycat_calendar_event"
    private const val ACCOUNT_NAME = "luckycat"
    private const val CALENDAR_NAME = "luckycat_calendar"
    private const val PLUGIN = "com.byted.rewardx"

    private fun asSyncAdapter(uri: Uri): Uri = uri.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        .build()

    /** Id of the SDK's calendar, made on first use; -1 when the calendar can't be had. */
    private fun calendarId(context: Context): Long {
        val resolver = context.contentResolver
        ZeusProviderTransform.query(
            resolver, CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.ACCOUNT_NAME}=? AND ${CalendarContract.Calendars.ACCOUNT_TYPE}=?",
            arrayOf(ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL), null, PLUGIN
        )?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getLong(0)
        }
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        }
        val uri = resolver.insert(asSyncAdapter(CalendarContract.Calendars.CONTENT_URI), values) ?: return -1
        return uri.lastPathSegment?.toLongOrNull() ?: -1
    }

    /** Adds the event with a reminder at its start; rrule null for a single event. */
    @JvmStatic
    fun createEvent(context: Context, title: String, description: String?, start: Long, end: Long, rrule: String?): Boolean {
        return try {
            val calendarId = calendarId(context)
            if (calendarId < 0) return false
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DESCRIPTION, description)
                put(CalendarContract.Events.DTSTART, start)
                if (rrule.isNullOrEmpty()) {
                    put(CalendarContract.Events.DTEND, end)
                } else {
                    put(CalendarContract.Events.RRULE, rrule)
                    put(CalendarContract.Events.DURATION, "P${(end - start).coerceAtLeast(0) / 1000}S")
                }
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                put(CalendarContract.Events.HAS_ALARM, 1)
                put(CalendarContract.Events.SYNC_DATA1, EVENT_ID)
            }
            val uri = context.contentResolver.insert(asSyncAdapter(CalendarContract.Events.CONTENT_URI), values) ?: return false
            val eventId = uri.lastPathSegment?.toLongOrNull() ?: return false
            val reminder = ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                put(CalendarContract.Reminders.MINUTES, 0)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            }
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
            true
        } catch (_: Throwable) {
            // A missing calendar permission or provider fails the call.
            false
        }
    }

    /** Removes the SDK's events; false when there was none or the calendar can't be reached. */
    @JvmStatic
    fun deleteEvent(context: Context): Boolean {
        return try {
            ZeusProviderTransform.delete(
                context.contentResolver, CalendarContract.Events.CONTENT_URI,
                "${CalendarContract.Events.SYNC_DATA1}=?", arrayOf(EVENT_ID), PLUGIN
            ) > 0
        } catch (_: Throwable) {
            false
        }
    }
}
