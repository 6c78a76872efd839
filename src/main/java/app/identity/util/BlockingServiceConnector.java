/*
 * Binds to a service found by a decoded action and package, waits for its binder and reads an
 * identifier from it through IdBinderProxy, then passes that identifier to the callback. The
 * anonymous ServiceConnection built in the constructor produces the binder: onServiceConnected
 * puts it into binderQueue. fetchIdentifier consumes it by polling the queue for up to three
 * seconds, and it unbinds once it has finished. The callback runs only if binding succeeds and the
 * read throws nothing.
 */
package app.identity.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BlockingServiceConnector {
    ServiceConnection connection;
    /**
     * Capacity 1, so the queue holds at most one binder; put blocks while a binder from an earlier
     * connection is still waiting there.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue;
    private Context context;

    public BlockingServiceConnector(Context context) {
        Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");
        
        this.binderQueue = new LinkedBlockingQueue<IBinder>(1);
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IBinder b = (IBinder) ZeusTransformUtils.wrapperContextForParams(service,IBinder.class,"com.byted.rewardx");
                
                try {
                    // If put is interrupted or fails, the binder is dropped, so the waiting poll
                    // in fetchIdentifier times out instead.
                    binderQueue.put(b);
                } catch (Exception e) {
                    // Silently fail
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        
        this.context = ZeusTransformUtils.wrapperContext(context1,"com.byted.rewardx");
    }

    public void fetchIdentifier(ManufacturerDispatcher.IdCallback callback) {
        ManufacturerDispatcher.IdCallback wrappedCallback = (ManufacturerDispatcher.IdCallback) ZeusTransformUtils.wrapperContextForParams(callback,ManufacturerDispatcher.IdCallback.class,"com.byted.rewardx");
        
        // On API level 28 this returns at once, without binding and without ever calling the
        // callback.
        if (Build.VERSION.SDK_INT == 28)
            return;

        // Looks up package info for a decoded package name, but both the result and any failure
        // are ignored, so binding goes ahead whether or not the package is installed.
        try {
            String securityPackage = asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx");
            context.getPackageManager().getPackageInfo(securityPackage, 0);
        } catch (Exception e) {
            // Silently fail
        }

        Intent intent = new Intent(asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx"));
        String pkg = asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx");
        intent.setPackage(pkg);
        
        // BIND_AUTO_CREATE starts the service if it is not running; a false return means no
        // connection will arrive, so the callback is never called.
        boolean bound = ZeusTransformUtils.bindService(context, intent, connection, Context.BIND_AUTO_CREATE,"com.byted.rewardx");
        
        if (bound) {
            try {
                // After 3000 ms with no connection, poll yields null, and that null is what
                // reaches IdBinderProxy; any exception raised from here on is swallowed and the
                // callback is skipped.
                IBinder finalBinder = (IBinder) ZeusTransformUtils.preCheckCast(binderQueue.poll(3000L, TimeUnit.MILLISECONDS),IBinder.class,"com.byted.rewardx");
                
                IdBinderProxy proxy = new IdBinderProxy(finalBinder);
                String id = proxy.getId();
                if (wrappedCallback != null) {
                    wrappedCallback.onResult(id);
                }
            } catch (Exception e) {
                // Silently fail
            } finally {
                // Runs on every path once binding succeeded, including timeout and failure, so the
                // connection is always released.
                ZeusTransformUtils.unbindService(context, connection,"com.byted.rewardx");
            }
        }
    }

    /**
     * Casts through preCheckCast, tagged with the given plugin name.
     */
    private String asString(Object value, String pluginName) {
        return (String) ZeusTransformUtils.preCheckCast(value, String.class, pluginName);
    }
}
