// Stand-in for the host app's plug-in framework (com.bytedance.pangle): content provider calls,
// passed straight to the resolver.
package com.bytedance.pangle.transform;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Every method here ignores pluginPkgName and passes the rest of its arguments unchanged to the
 * given resolver.
 */
public class ZeusProviderTransform {
    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder, String pluginPkgName) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static Bundle call(ContentResolver resolver, Uri uri, String method, String arg, Bundle extras,
                              String pluginPkgName) {
        return resolver.call(uri, method, arg, extras);
    }

    public static int delete(ContentResolver resolver, Uri uri, String where, String[] selectionArgs,
                             String pluginPkgName) {
        return resolver.delete(uri, where, selectionArgs);
    }
}
