/*
 * Reads one string value from a content provider. The constructor keeps a Context passed through
 * two ZeusTransformUtils wrappers. queryValue uses that context's resolver to query a URI and read
 * one named column of the first row.
 */
package app.identity.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.pangle.transform.ZeusProviderTransform;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class ProviderQueryHelper {

    private Context context;

    public ProviderQueryHelper(Context context) {
        Context wrapped = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        this.context = ZeusTransformUtils.wrapperContext(wrapped, "com.byted.rewardx");
    }

    public String queryValue() {
        Uri uri = Uri.parse((String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
        // The projection, selection and sort arguments are all null, so every column is requested;
        // only the first row is read.
        Cursor cursor = ZeusProviderTransform.query(context.getContentResolver(), uri, null, null, null, null, "com.byted.rewardx");
        String result = null;

        // Any failure while reading leaves result null. The finally block closes the cursor
        // whenever one was returned, ignoring errors from close.
        try {
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex((String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) ));
            }
        } catch (Throwable ignored) {
            String message = (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{});
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignored) { }
            }
        }

        return result;
    }
}
