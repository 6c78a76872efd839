/*
 * Reads an id string from a vendor service binder with one synchronous FIRST_CALL_TRANSACTION and
 * no retry.
 */
package app.identity.util;

import android.os.IBinder;
import android.os.Parcel;

/** Binder proxy of a vendor id service: its first call returns the id string. */
public class IdBinderProxy {
    private final IBinder binder;

    public IdBinderProxy(IBinder binder) {
        this.binder = binder;
    }

    public String getId() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken((String) StringDecoder.decode(0x1000001, 0x0, 0x0L, "", new byte[]{}));
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // readException rethrows any error the remote side wrote; that error and any binder
            // failure both end as null.
            reply.readException();
            return reply.readString();
        } catch (Throwable ignored) {
            return null;
        } finally {
            // Both parcels go back to the pool on every path, including a failure.
            data.recycle();
            reply.recycle();
        }
    }
}
