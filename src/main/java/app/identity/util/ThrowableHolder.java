package app.identity.util;

/** Holds the throwable whose stack frames the SDK asks about. */
public class ThrowableHolder {
    private static final ThrowableHolder INSTANCE = new ThrowableHolder();
    private volatile Throwable throwable;

    public static ThrowableHolder getInstance() {
        return INSTANCE;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
