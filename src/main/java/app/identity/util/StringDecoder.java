package app.identity.util;

/**
 * The library's string decoder. It takes the calls and decodes nothing: the text it is given
 * comes back as it is (the payloads are not part of this tree).
 */
public class StringDecoder {
    public static Object decode(int id, int flags, long key, String text, byte[] payload) {
        return text;
    }
}
