/*
 * Single-method predicate: accept returns true or false for a URL.
 */
package com.tt.ug.reward.game;

public interface ResponseParser {

    boolean accept(String url);
}
