package app.device;

import android.os.IBinder;

/** Holds the binder of the token service; {@link SignatureTokenFetcher} does the call. */
class TokenProxy {
    final IBinder remote;

    TokenProxy(IBinder remote) {
        this.remote = remote;
    }
}
