package com.tt.ug.reward.game;

/** A package check that failed: the answer could not be read. */
public class ResponseParseException extends Exception {
    public ResponseParseException(String message) {
        super(message);
    }

    public ResponseParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
