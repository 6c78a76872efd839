// Stand-in for the security SDK's string decoder (ms.bd.c.k): decodes nothing, the text it is given comes back.
package ms.bd.c;

public class k {
    public static Object a(int id, int flags, long key, String text, byte[] payload) {
        return text;
    }
}
