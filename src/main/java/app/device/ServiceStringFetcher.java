/*
 * Binds to an explicitly named service component and asks it for a string through
 * SafeServiceProxy, forwarding the answer to a DeviceIdProvider.IdCallback. The connection
 * callback stores the proxy in the remote field and then releases a one-shot latch.
 * requestIdentity waits on that latch for up to three seconds and reads the field. If the
 * connection never arrives, remote stays null and no callback is made.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ServiceStringFetcher {
    SafeServiceProxy remote;
    /**
     * Count 1 and never reset, so after the first connection later waits on the same instance
     * return immediately.
     */
    final CountDownLatch connected = new CountDownLatch(1);
    ServiceConnection connection;
    private Context appContext;

    public ServiceStringFetcher(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                iBinder = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "com.byted.rewardx");
                // remote is written before countDown, so a thread released by the latch sees the
                // proxy.
                remote = new SafeServiceProxy(iBinder);
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.appContext = ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx");
    }

    public void requestIdentity(DeviceIdProvider.IdCallback idCallback) {
        idCallback = (DeviceIdProvider.IdCallback) ZeusTransformUtils.wrapperContextForParams(idCallback, DeviceIdProvider.IdCallback.class, "com.byted.rewardx");
        Intent intent = new Intent();
        intent.setClassName((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), (String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
        if (ZeusTransformUtils.bindService(this.appContext, intent, this.connection, 1, "com.byted.rewardx")) {
            try {
                // The connection comes in on the main thread; wait up to 3 s for it.
                connected.await(3000L, TimeUnit.MILLISECONDS);
                // await's boolean result is not checked; after a timeout remote is read anyway and
                // checked for null.
                SafeServiceProxy proxy = remote;
                if (proxy != null) {
                    String queryRemoteInfo = proxy.queryRemoteInfo();
                    if (idCallback != null) {
                        idCallback.onResult(queryRemoteInfo);
                    }
                }
            } catch (Throwable e) {
            }
            // Outside the try, so unbinding also follows a thrown query; it runs only when
            // bindService returned true.
            ZeusTransformUtils.unbindService(this.appContext, this.connection, "com.byted.rewardx");
        }
    }
}
