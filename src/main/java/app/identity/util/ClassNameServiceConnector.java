/*
 * Binds to a service named by an explicit package and class, waits on a latch for the connection,
 * reads an identifier through BinderIdProxy and hands it to the callback. onServiceConnected
 * stores the proxy in the service field and then opens the latch. fetchIdentifier waits on the
 * latch, reads that field and finally unbinds.
 */
package app.identity.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ClassNameServiceConnector {
    ServiceConnection connection;
    BinderIdProxy service;
    /**
     * A one-shot latch: once counted down it stays open, so any later fetchIdentifier on the same
     * instance does not wait at all.
     */
    final CountDownLatch connected = new CountDownLatch(1);
    private Context context;

    public ClassNameServiceConnector(Context context) {
        Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");
        
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IBinder b = (IBinder) ZeusTransformUtils.wrapperContextForParams(binder,IBinder.class,"com.byted.rewardx");
                // The field is written before countDown; countDown followed by await makes the
                // write visible to the waiting thread.
                ClassNameServiceConnector.this.service = new BinderIdProxy(b);
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        
        this.context = ZeusTransformUtils.wrapperContext(context1,"com.byted.rewardx");
    }

    public void fetchIdentifier(ManufacturerDispatcher.IdCallback callback) {
        ManufacturerDispatcher.IdCallback wrappedCallback = (ManufacturerDispatcher.IdCallback) ZeusTransformUtils.wrapperContextForParams(callback,ManufacturerDispatcher.IdCallback.class,"com.byted.rewardx");
        
        String id = null;
        Intent intent = new Intent();
        
        String component1 = asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx");
        String component2 = asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx");
        
        // setClassName with a package and a class makes the intent explicit, so only that
        // component can be bound.
        intent.setClassName(component1, component2);
        
        boolean bound = ZeusTransformUtils.bindService(context, intent, connection, Context.BIND_AUTO_CREATE,"com.byted.rewardx");
        
        if (bound) {
            try {
                // The connection comes in on the main thread; wait up to 3 s for it.
                connected.await(3000L, TimeUnit.MILLISECONDS);
                // The timeout result of await is ignored; if no connection arrived, service is
                // still null and the callback is skipped.
                BinderIdProxy current = service;
                if (current != null) {
                    id = current.getId();
                    if (wrappedCallback != null) {
                        wrappedCallback.onResult(id);
                    }
                }
            } catch (Throwable e) {
                // Silently fail
            }
            // Sits outside the try, so it runs after success, timeout or a caught Throwable; it is
            // not reached when bindService returned false.
            ZeusTransformUtils.unbindService(context, connection,"com.byted.rewardx");
        }
    }

    private String asString(Object value, String pluginName) {
        return (String) ZeusTransformUtils.preCheckCast(value, String.class, pluginName);
    }
}
