package app.device;

import app.identity.util.StringDecoder;

/** This copy's name of {@link StringDecoder}. */
public class Decoder extends StringDecoder {
}
