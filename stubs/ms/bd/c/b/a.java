// Stand-in for the security SDK's callback base (ms.bd.c.b.a): the SDK calls a(...) of the handlers it is given; unknown calls answer null.
package ms.bd.c.b;

public class a {
    public Object a(int callId, int subCode, long index, String key, Object value) throws Throwable {
        return null;
    }
}
