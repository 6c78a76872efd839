package app.identity.util;

import android.os.IBinder;

/** Second name of {@link IdBinderProxy}. */
public class BinderIdProxy extends IdBinderProxy {
    public BinderIdProxy(IBinder binder) {
        super(binder);
    }
}
