/*
 * Binds to a remote service, waits for its binder and asks it for a string through ServiceProxy,
 * passing the answer to a DeviceIdProvider.IdCallback. The ServiceConnection puts the binder into
 * a one-slot queue and requestIdentity takes it from there with a timeout, so the two threads meet
 * only through that queue. On API 28 the request returns at once without binding or calling back.
 * After each successful bind the connection is unbound.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RemoteStringFetcher {
    ServiceConnection connection;
    /**
     * Capacity 1: a second onServiceConnected before the first binder is taken would block in put.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue;
    private Context appContext;

    public RemoteStringFetcher(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        binderQueue = new LinkedBlockingQueue<>(1);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                iBinder = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "com.byted.rewardx");
                try {
                    // put can block; an interrupt is swallowed and the binder dropped.
                    binderQueue.put(iBinder);
                } catch (Exception e) {
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.appContext = ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx");
    }

    public void requestIdentity(DeviceIdProvider.IdCallback idCallback) {
        idCallback = (DeviceIdProvider.IdCallback) ZeusTransformUtils.wrapperContextForParams(idCallback, DeviceIdProvider.IdCallback.class, "com.byted.rewardx");
        // API level 28 is skipped entirely, so the callback is never invoked there.
        if (Build.VERSION.SDK_INT == 28) {
            return;
        }
        try {
            this.appContext.getPackageManager().getPackageInfo((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), 0);
        } catch (Exception e) {
        }
        Intent intent = new Intent((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
        intent.setPackage((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
        // Flag 1 matches Context.BIND_AUTO_CREATE; nothing below runs if binding is refused.
        if (ZeusTransformUtils.bindService(this.appContext, intent, this.connection, 1, "com.byted.rewardx")) {
            try {
                // Waits up to 3 s for the connection to deliver the service binder.
                String queryRemoteInfo = new ServiceProxy((IBinder) ZeusTransformUtils.preCheckCast(this.binderQueue.poll(3000L, TimeUnit.MILLISECONDS), IBinder.class, "com.byted.rewardx")).queryRemoteInfo();
                if (idCallback != null) {
                    idCallback.onResult(queryRemoteInfo);
                }
            } catch (Exception e) {
            } finally {
                // Runs whether the query succeeded, threw or timed out, so each successful bind is
                // paired with one unbind.
                ZeusTransformUtils.unbindService(this.appContext, this.connection, "com.byted.rewardx");
            }
        }
    }
}
