/*
 * Dispatcher handler that returns a Boolean taken from the device's current NetworkInfo, using the
 * shared application context. It fetches a system service, calls a no-argument method on it by
 * reflection to get a NetworkInfo, then calls a second no-argument method on that object. All of
 * handle's arguments are ignored.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

final class NetworkStateChecker extends Dispatcher.Handler {
    @Override
    public Object handle(int callId, long index, String pair, Object value) throws Throwable {
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppContextHolder.getInstance().getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx");
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) ZeusTransformUtils.preCheckCast(context.getSystemService((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx")), ConnectivityManager.class, "com.byted.rewardx");
                // getDeclaredMethod searches only the runtime class's own declarations, not
                // inherited ones; a failed lookup throws and is swallowed below, giving false.
                Method managerMethod = connectivityManager.getClass().getDeclaredMethod((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
                managerMethod.setAccessible(true);
                NetworkInfo networkInfo = (NetworkInfo) ZeusTransformUtils.preCheckCast(managerMethod.invoke(connectivityManager), NetworkInfo.class, "com.byted.rewardx");
                if (networkInfo != null) {
                    Method infoMethod = networkInfo.getClass().getDeclaredMethod((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
                    infoMethod.setAccessible(true);
                    // A null reflective result would make the unboxing throw, which the catch also
                    // turns into false.
                    return ((Boolean) ZeusTransformUtils.preCheckCast(infoMethod.invoke(networkInfo), Boolean.class, "com.byted.rewardx")).booleanValue();
                }
            } catch (Throwable e) {
            }
        }
        // Reached when the context is null, the NetworkInfo is null, or any reflective step threw.
        return Boolean.FALSE;
    }
}
