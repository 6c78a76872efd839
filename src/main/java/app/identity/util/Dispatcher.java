package app.identity.util;

/** The call bases the security SDK dispatches to by call id. */
public class Dispatcher {

    /** Answers a request of the SDK. */
    public abstract static class Handler extends ms.bd.c.b.a {
        public abstract Object handle(int callId, long index, String key, Object value) throws Throwable;

        @Override
        public Object a(int callId, int subCode, long index, String key, Object value) throws Throwable {
            return handle(callId, index, key, value);
        }
    }

    /** Makes a value the SDK asks for. */
    public abstract static class Factory extends ms.bd.c.b.a {
        public abstract Object invoke(int callId, long index, String key, Object value) throws Throwable;

        @Override
        public Object a(int callId, int subCode, long index, String key, Object value) throws Throwable {
            return invoke(callId, index, key, value);
        }
    }
}
