package app.device;

import app.identity.util.StringDecoder;

/** This copy's second name of {@link StringDecoder}. */
public class PayloadDecoder extends StringDecoder {
}
