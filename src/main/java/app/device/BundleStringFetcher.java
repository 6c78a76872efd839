/*
 * Queries a content provider through its call interface and returns one string from the reply
 * bundle, but only when an integer status in that bundle equals 0. The constructor wraps the given
 * context once, and fetchBundleString reuses it on every call. The provider URI, the method name
 * and the bundle keys all come from Decoder.decode. Any exception, including a null bundle or an
 * unreachable provider, ends in a null result.
 */
package app.device;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.pangle.transform.ZeusProviderTransform;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class BundleStringFetcher {
    private Context appContext;

    public BundleStringFetcher(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        this.appContext = ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx");
    }

    public String fetchBundleString() {
        Uri uri = Uri.parse((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
        try {
            Bundle bundle;
            // Above API 17 a ContentProviderClient is acquired explicitly so it can be freed
            // afterwards; older levels go through ZeusProviderTransform.call on the resolver
            // directly.
            if (Build.VERSION.SDK_INT > 17) {
                ContentProviderClient client = this.appContext.getContentResolver().acquireContentProviderClient(uri);
                bundle = client.call((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), null, null);
                // ContentProviderClient.close() exists only from API 24; earlier levels must use
                // release() to free the client.
                if (Build.VERSION.SDK_INT >= 24) {
                    client.close();
                } else {
                    client.release();
                }
            } else {
                bundle = ZeusProviderTransform.call(this.appContext.getContentResolver(), uri, (String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), null, null, "com.byted.rewardx");
            }
            // A missing status key reads as the default -1, so only an explicit 0 returns the
            // string; any other value falls through to null.
            if (bundle.getInt((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), -1) == 0) {
                return bundle.getString((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
            }
            bundle.getString((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
