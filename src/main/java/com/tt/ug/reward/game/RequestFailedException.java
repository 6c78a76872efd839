package com.tt.ug.reward.game;

/** A package check that failed: the request did not go through. */
public class RequestFailedException extends Exception {
    public RequestFailedException(String message) {
        super(message);
    }

    public RequestFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
