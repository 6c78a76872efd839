/*
 * Binds to a service named by an explicit component and reads one string identifier from it
 * through ServiceStringProxy. The constructor creates a one-slot queue that the connection
 * callback fills with the service's binder. bindAndRequest binds, waits for that binder, reads the
 * string, hands it to the callback and unbinds. If binding fails, nothing further happens and the
 * callback is not called.
 */
package app.identity.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VendorIdReaderA {
  public final LinkedBlockingQueue<IBinder> binderQueue;
  ServiceConnection connection;
  private Context context;

  public VendorIdReaderA(Context ctx) {
    var tmpCtx = (Context)ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewardx");
    // Capacity one: a second binder arriving before the first is taken makes put block.
    binderQueue = new LinkedBlockingQueue<IBinder>(1);
    connection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder binder) {
        var tmp = (IBinder)ZeusTransformUtils.wrapperContextForParams(binder, IBinder.class, "com.byted.rewardx");
        try {
          // An interruption while putting is swallowed, so the waiting poll gets no binder from
          // this call.
          binderQueue.put(tmp);
        } catch(Exception e) { }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) { }
    };
    context = ZeusTransformUtils.wrapperContext(tmpCtx, "com.byted.rewardx");
  }

  public void bindAndRequest(ManufacturerDispatcher.IdCallback callback) {
    var cb = (ManufacturerDispatcher.IdCallback)ZeusTransformUtils.wrapperContextForParams(callback, ManufacturerDispatcher.IdCallback.class, "com.byted.rewardx");
    try {
      var pm = context.getPackageManager();
      // the lookup result is not used
      pm.getPackageInfo((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), 0);
    } catch(Exception e) { }

    var i = new Intent();
    i.setAction((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
    i.setComponent(new ComponentName((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), (String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx")));

    // BIND_AUTO_CREATE starts the service if it is not running.
    var bound = ZeusTransformUtils.bindService(context, i, connection, Context.BIND_AUTO_CREATE, "com.byted.rewardx");
    if(bound) {
      try {
        // waits up to 3 s for the service connection to deliver its binder
        var service = (IBinder)ZeusTransformUtils.preCheckCast(binderQueue.poll(3000L, TimeUnit.MILLISECONDS), IBinder.class, "com.byted.rewardx");
        var id = new ServiceStringProxy(service).readString();
        // A null callback still lets the read happen; any exception from the read or the callback
        // is swallowed.
        if(cb!=null) cb.onResult(id);
      } catch (Exception e) { } finally {
        // Unbinding in finally runs whether the read succeeded or threw.
        ZeusTransformUtils.unbindService(context, connection, "com.byted.rewardx");
      }
    }
  }
}
