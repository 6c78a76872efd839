/*
 * A Callbacks.Handler that stores arg as a string in SharedPreferences. target carries both the
 * file name and the key, joined by a decoded separator.
 */
package app.identity.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.pangle.transform.ZeusTransformUtils;

final class PrefsWriter extends Callbacks.Handler {

    @Override
    public Object handle(int code, long extra, String target, Object arg) throws Throwable {
        Context context = ZeusTransformUtils.wrapperContext(AppHolder.get().getContext(),"com.byted.rewardx");
        Context context1 = (Context) ZeusTransformUtils.preCheckCast(context,Context.class,"com.byted.rewardx");
        
        String value = (String) ZeusTransformUtils.preCheckCast(arg,String.class,"com.byted.rewardx");
        
        String separator = (String) ZeusTransformUtils.preCheckCast(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{30, 120}),String.class,"com.byted.rewardx");
        // split treats the separator as a regular expression.
        String[] parts = target.split(separator);
        
        // target must contain the separator: with one part, parts[1] throws
        // ArrayIndexOutOfBoundsException out of handle; extra parts beyond the second are ignored.
        String prefsName = parts[0];
        String key = parts[1];
        
        SharedPreferences prefs = context1.getSharedPreferences(prefsName, 0);
        // commit writes synchronously, and its success flag is discarded.
        prefs.edit().putString(key, value).commit();
        
        return null;
    }
}
