/*
 * Reads one string from a content provider and hands it to a ManufacturerDispatcher.IdCallback.
 * query first looks up a package by name, ignoring both the result and any failure. It then
 * queries a decoded URI with one decoded selection argument and passes the cursor to
 * readFirstString, which reads a string column from the first row. The callback receives the value
 * even when it is null, but is skipped if the query or read throws. The cursor is closed on every
 * path that opened it.
 */
package app.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.identity.util.ManufacturerDispatcher;

import com.bytedance.pangle.transform.ZeusProviderTransform;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class ProviderQueryFetcher {
    private Context appContext;

    public ProviderQueryFetcher(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        this.appContext = ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx");
    }

    public void query(ManufacturerDispatcher.IdCallback idCallback) {
        idCallback = (ManufacturerDispatcher.IdCallback) ZeusTransformUtils.wrapperContextForParams(idCallback, ManufacturerDispatcher.IdCallback.class, "com.byted.rewardx");
        Cursor cursor = null;
        try {
            // The PackageInfo is discarded and a missing package is swallowed, so this lookup
            // never stops the query that follows.
            this.appContext.getPackageManager().getPackageInfo((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), 0);
        } catch (Exception e) {
        }
        Uri uri = Uri.parse((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
        ContentResolver contentResolver = this.appContext.getContentResolver();
        try {
            // Projection, selection and sort order are null; only the selection-argument array is
            // set.
            cursor = ZeusProviderTransform.query(contentResolver, uri, null, null, new String[]{(String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx")}, null, "com.byted.rewardx");
            String readFirstString = readFirstString(cursor);
            if (idCallback != null) {
                // Receives null when the cursor was null or closed, or the string column was
                // absent.
                idCallback.onResult(readFirstString);
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null for a null or closed cursor; otherwise reads from the first row.
     */
    private String readFirstString(Cursor cursor) {
        cursor = (Cursor) ZeusTransformUtils.wrapperContextForParams(cursor, Cursor.class, "com.byted.rewardx");
        String value = null;
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed()) {
            return null;
        }
        // The result of moveToFirst is not checked; on an empty cursor the getString below throws,
        // and query's catch then skips the callback.
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
        if (columnIndex >= 0) {
            value = cursor.getString(columnIndex);
        }
        // The integer and long reads below keep no value; only the string read affects what is
        // returned.
        columnIndex = cursor.getColumnIndex((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
        if (columnIndex > 0) {
            cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
        if (columnIndex > 0) {
            cursor.getLong(columnIndex);
        }
        return value;
    }
}
