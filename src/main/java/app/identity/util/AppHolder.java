package app.identity.util;

import android.content.Context;

/** Gives the handlers the context the security SDK was started with. */
public class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();

    public static AppHolder get() {
        return INSTANCE;
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ms.bd.c.a.a().b();
    }

    public Context getApplicationContext() {
        Context context = getContext();
        return context == null ? null : context.getApplicationContext();
    }
}
