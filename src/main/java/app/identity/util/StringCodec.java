package app.identity.util;

/** Second name of {@link StringDecoder}. */
public class StringCodec extends StringDecoder {
}
