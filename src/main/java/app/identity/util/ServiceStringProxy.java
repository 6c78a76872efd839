/*
 * Client-side wrapper around an IBinder that asks the remote side for one string. readString
 * writes an interface token into a request parcel, sends it and parses the reply. asBinder hands
 * back the same binder.
 */
package app.identity.util;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public final class ServiceStringProxy implements IInterface {
    private IBinder binder;

    public ServiceStringProxy(IBinder binder) {
        binder = (IBinder) ZeusTransformUtils.wrapperContextForParams(binder, IBinder.class, "com.byted.rewardx");
        this.binder = binder;
    }

    public String readString() {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();

        android.os.Parcel _data = parcel;
        android.os.Parcel _reply = reply;
        String _result = null;
        try {
            _data.writeInterfaceToken((String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
            // transaction code 3 returns a string
            binder.transact(3, _data, _reply, 0);
            // readException rethrows an exception sent back by the remote side. That, a dead
            // binder or a null binder all end in the catch and return null.
            _reply.readException();
            _result = _reply.readString();
        } catch (Throwable ignored) { }
        // Both parcels are recycled on success and failure alike, because the catch swallows every
        // Throwable.
        parcel.recycle();
        reply.recycle();
        return _result;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
