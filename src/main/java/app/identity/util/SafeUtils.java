/*
 * Static helpers: a null-or-empty check for character sequences, and runRequest, which builds a
 * RequestRunner from a DefaultTransport and a NativeLibExtractor and runs it with the caller's
 * context and parameter.
 */
package app.identity.util;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class SafeUtils {
    /**
     * True for null or zero length; a sequence of spaces such as " " counts as non-empty.
     */
    public static boolean isNullOrEmpty(CharSequence cs) {
        CharSequence cs1 = (CharSequence) ZeusTransformUtils.wrapperContextForParams(cs,CharSequence.class,"com.byted.rewardx");
        
        if (cs1 == null || cs1.length() == 0) {
            return true;
        }
        return false;
    }

    public interface ResultCallback {
        void onSuccess();
        void onFailure(Throwable throwable);
    }

    public static void runRequest(Context context, String param) {
        Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");
        
        DefaultTransport transport = new DefaultTransport();
        NativeLibExtractor config = new NativeLibExtractor();
        RequestRunner runner = new RequestRunner(transport, config);
        // Passes null for the last two arguments, so any handling of them is left to
        // RequestRunner.
        runner.run(context1, param, null, null);
    }

    public interface Hook {}
    public interface Options {}
}
