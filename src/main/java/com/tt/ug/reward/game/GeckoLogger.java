package com.tt.ug.reward.game;

/** Log of the offline-package client: Logger4's levels, with log as its debug line. */
public class GeckoLogger extends Logger4 {
    public static void log(String tag, Object... msg) {
        debug(tag, msg);
    }
}
