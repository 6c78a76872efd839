/*
 * Obtains a token string from a bound remote service by sending the caller's package name, a hex
 * digest of its first signing certificate and a request string over a raw Binder transaction.
 * fetchToken binds and sleeps three seconds for the connection callback to set remoteService. It
 * then calls transactToken and passes the answer to a ManufacturerDispatcher.IdCallback. The
 * digest is computed once per instance and cached in signatureHash. On the main thread fetchToken
 * throws IllegalStateException instead.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import app.identity.util.ManufacturerDispatcher;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.security.MessageDigest;
import java.util.Objects;

public class SignatureTokenFetcher {
    ServiceConnection connection;
    private Context appContext;
    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; fetchToken reads it after
     * the sleep.
     */
    private TokenProxy remoteService;
    /**
     * Cached hex digest; it stays null when the signatures or digest cannot be obtained, so the
     * next call tries again.
     */
    private String signatureHash;

    /**
     * Writes the interface token, package name, signature hash and request in that order, sends
     * transaction code 1 synchronously, then reads an exception header and one string; any failure
     * gives null.
     */
    private String transactToken(TokenProxy tokenProxy, String request) {
        int i = 0;
        String packageName = this.appContext.getPackageName();
        String hash;
        if (this.signatureHash == null) {
            Signature[] signatures = null;
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, needed for the signatures array to be
                // filled.
                signatures = this.appContext.getPackageManager().getPackageInfo(packageName, 64).signatures;
            } catch (Exception e) {
            }
            if (signatures != null && signatures.length > 0) {
                byte[] signatureBytes = signatures[0].toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
                    hash = null;
                    if (messageDigest != null) {
                        byte[] digest = messageDigest.digest(signatureBytes);
                        StringBuilder stringBuilder = new StringBuilder();
                        int length = digest.length;
                        // Two lowercase hex digits per byte.
                        while (i < length) {
                            // OR with 256 forces a three-digit hex string, so substring(1, 3)
                            // keeps exactly two digits: byte 0x0a becomes 0x10a, "10a", then "0a".
                            stringBuilder.append(Integer.toHexString((digest[i] & 255) | 256).substring(1, 3));
                            i++;
                        }
                        hash = stringBuilder.toString();
                    }
                } catch (Exception e) {
                    hash = null;
                }
            } else {
                hash = null;
            }
            this.signatureHash = hash;
        }
        hash = this.signatureHash;
        // Throws before any parcel is obtained when the proxy is null.
        Objects.requireNonNull(tokenProxy);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            data.writeInterfaceToken((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
            data.writeString(packageName);
            // hash may be null here; Parcel.writeString writes a null string marker.
            data.writeString(hash);
            data.writeString(request);
            tokenProxy.remote.transact(1, data, reply, 0);
            // Rethrows an exception the service wrote into the reply; the catch turns it into a
            // null result.
            reply.readException();
            result = reply.readString();
            return result;
        } catch (Exception e) {
            result = (String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx");
            return null;
        } finally {
            // Both parcels are recycled on every path, including the early returns.
            data.recycle();
            reply.recycle();
        }
    }

    public SignatureTokenFetcher(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        String label = (String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx");
        // The connection only publishes or clears remoteService; it does not wake the caller,
        // which relies on the fixed sleep instead.
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                iBinder = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "com.byted.rewardx");
                remoteService = new TokenProxy(iBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                remoteService = null;
            }
        };
        this.appContext = ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx");
    }

    public String fetchToken(ManufacturerDispatcher.IdCallback idCallback) {
        idCallback = (ManufacturerDispatcher.IdCallback) ZeusTransformUtils.wrapperContextForParams(idCallback, ManufacturerDispatcher.IdCallback.class, "com.byted.rewardx");
        String token;
        // Connection callbacks are delivered on the main thread, so the blocking sleep below may
        // only run off it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), (String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx")));
            intent.setAction((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
            token = null;
            boolean bound = false;
            try {
                // Flag 1 matches Context.BIND_AUTO_CREATE.
                if (ZeusTransformUtils.bindService(this.appContext, intent, this.connection, 1, "com.byted.rewardx")) {
                    bound = true;
                    // Give the service time to connect before reading the proxy.
                    try {
                        SystemClock.sleep(3000L);
                    } catch (Exception e) {
                    }
                    // If the service has not connected within the sleep, remoteService is still
                    // null and the method returns null without calling back.
                    TokenProxy proxy = this.remoteService;
                    if (proxy != null) {
                        token = transactToken(proxy, (String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
                        if (idCallback != null) {
                            idCallback.onResult(token);
                        }
                    }
                }
            } catch (Throwable th) {
                String message = (String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx");
            } finally {
                // bound records a successful bindService, so unbind is called only for an active
                // binding.
                if (bound) {
                    ZeusTransformUtils.unbindService(this.appContext, this.connection, "com.byted.rewardx");
                }
            }
            // Null when binding failed, the service did not connect in time, or the transaction
            // failed.
            return token;
        }
        throw new IllegalStateException((String) ZeusTransformUtils.preCheckCast(Decoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
    }
}
