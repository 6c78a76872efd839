package com.tt.ug.reward.game;

/** A package check that failed: the server refused it. */
public class CheckUpdateException extends Exception {
    public CheckUpdateException(String message) {
        super(message);
    }

    public CheckUpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}
