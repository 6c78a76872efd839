/*
 * Deletes calendar events whose sync_data1 column equals the given event id. It returns true only
 * when at least one row is removed, and false on zero matches or on any thrown error.
 */
package com.tt.ug.reward.game

import android.content.ContentResolver
import android.provider.CalendarContract
import com.bytedance.pangle.transform.ZeusProviderTransform

class CalendarEventRemover {
    companion object {
        const val TAG = "CalendarRemoveReducer"

        // Calendar column that holds the event id
        private var syncColumn = "sync_data1"

        fun removeEvent(params: EventIdParams, contentResolver: ContentResolver): Boolean {
            return try {
                // The id is passed as a bound argument rather than concatenated, so quotes inside
                // it cannot alter the query.
                val selection = "$syncColumn=?"
                val selectionArgs = arrayOf(params.eventID)
                val count = ZeusProviderTransform.delete(contentResolver, CalendarContract.Events.CONTENT_URI,selection, selectionArgs, "com.byted.rewardx")
                return count > 0
            } catch (_:Throwable) {
                false
            }
        }

    }
}
