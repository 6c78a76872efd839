/*
 * A Callbacks.Handler that reads one string from SharedPreferences: target names the preferences
 * file, arg is the key, and the stored string or null is returned. The code and extra arguments
 * are unused.
 */
package app.identity.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.pangle.transform.ZeusTransformUtils;

final class PrefsReader extends Callbacks.Handler {

    @Override
    public Object handle(int code, long extra, String target, Object arg) throws Throwable {
        // The context comes from AppHolder, not from the caller.
        Context context = ZeusTransformUtils.wrapperContext(AppHolder.get().getContext(),"com.byted.rewardx");
        Context context1 = (Context) ZeusTransformUtils.preCheckCast(context,Context.class,"com.byted.rewardx");
        
        String key = (String) ZeusTransformUtils.preCheckCast(arg,String.class,"com.byted.rewardx");
        
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context1.getSharedPreferences(target, 0);
        return prefs.getString(key, null);
    }
}
