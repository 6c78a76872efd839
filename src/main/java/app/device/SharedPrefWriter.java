/*
 * Dispatcher handler that stores a string in SharedPreferences, taking the file name and key from
 * its string argument and the value from its object argument; it always returns null.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.pangle.transform.ZeusTransformUtils;

final class SharedPrefWriter extends Dispatcher.Handler {
    @Override
    public Object handle(int callId, long index, String pair, Object value) throws Throwable {
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppContextHolder.getInstance().getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx");
        String valueString = (String) ZeusTransformUtils.preCheckCast(value, String.class, "com.byted.rewardx");
        // The argument holds the preferences file name and the key.
        String[] pieces = pair.split((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{75, 127}), String.class, "com.byted.rewardx"));
        String name = pieces[0];
        String key = pieces[1];
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor editor = context.getSharedPreferences(name, 0).edit();
        editor.putString(key, valueString);
        // commit writes synchronously, so the value is stored before handle returns.
        editor.commit();
        return null;
    }
}
