/*
 * Binds to a service named by an explicit component, waits on the calling thread for the binder
 * that the connection callback delivers, and asks it for a string through StringBinderProxy. The
 * string is then passed to a listener. binderQueue is the hand-off between the thread delivering
 * onServiceConnected and the waiting caller. Whenever binding succeeds, the service is unbound in
 * a finally block.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ServiceConnector {
    /**
     * Capacity one: it holds the single binder delivered by one bind.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue;
    ServiceConnection connection;
    private Context context;

    public ServiceConnector(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        this.binderQueue = new LinkedBlockingQueue<IBinder>(1);
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                final IBinder wrappedBinder = (IBinder) ZeusTransformUtils.wrapperContextForParams(binder, IBinder.class, "com.byted.rewardx");
                try {
                    // put waits while the queue is full; any exception here is ignored.
                    ServiceConnector.this.binderQueue.put(wrappedBinder);
                }
                catch (Exception ex) {}
            }
            
            @Override
            public void onServiceDisconnected(final ComponentName componentName) {
            }
        };
        // The field gets the wrapperContext of the already wrapped constructor argument.
        this.context = ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx");
    }
    
    // Binds to the service, waits for its binder and hands the string it returns to the listener.
    public void queryService(DeviceIdProvider.IdCallback listener) {
        listener = (DeviceIdProvider.IdCallback) ZeusTransformUtils.wrapperContextForParams(listener, DeviceIdProvider.IdCallback.class, "com.byted.rewardx");
        try {
            // The lookup result is unused and a missing package is ignored, so binding is
            // attempted either way.
            this.context.getPackageManager().getPackageInfo((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"), 0);
        }
        catch (Exception ex) {}
        Intent intent = new Intent();
        intent.setAction((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
        intent.setComponent(new ComponentName((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"), (String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")));
        // Flag 1 is Context.BIND_AUTO_CREATE; when binding fails nothing is called and there is
        // nothing to unbind.
        if (ZeusTransformUtils.bindService(this.context, intent, this.connection, 1, "com.byted.rewardx")) {
            try {
                // Android delivers onServiceConnected on the main thread, so this wait must not
                // run there or it would always time out; after 3000 ms with no binder, poll
                // returns null.
                final IBinder binder = (IBinder) ZeusTransformUtils.preCheckCast(this.binderQueue.poll(3000L, TimeUnit.MILLISECONDS), IBinder.class, "com.byted.rewardx");
                final String string = new StringBinderProxy(binder).queryString();
                // The listener is called only when a string comes back without an exception;
                // timeouts and failures leave it uncalled.
                if (listener != null) {
                    listener.onResult(string);
                }
            }
            catch (Exception ex2) {}
            finally {
                // Runs after success or failure, so the binding never outlives this call.
                ZeusTransformUtils.unbindService(this.context, this.connection, "com.byted.rewardx");
            }
        }
    }
}
