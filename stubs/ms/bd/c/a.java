// Stand-in for the security SDK's core (ms.bd.c.a): started with a context, it keeps the handlers it is
// given by call id and calls them as the native side would.
package ms.bd.c;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {
    private static final a INSTANCE = new a();
    private final Map<Integer, ms.bd.c.b.a> handlers = new ConcurrentHashMap<>();
    private volatile Context context;

    public static a a() {
        return INSTANCE;
    }

    /** The context the SDK was started with. */
    public Context b() {
        return context;
    }

    public void start(Context context) {
        this.context = context;
    }

    public void register(int callId, ms.bd.c.b.a handler) {
        handlers.put(callId, handler);
    }

    /** A call of the native side: goes to the handler given for the call id. */
    public Object call(int callId, int subCode, long index, String key, Object value) throws Throwable {
        ms.bd.c.b.a handler = handlers.get(callId);
        return handler == null ? null : handler.a(callId, subCode, index, key, value);
    }
}
