/*
 * Holds a code and payload set in the constructor; the fields are public, so they can still be
 * changed afterwards.
 */
package com.tt.ug.reward.game;

public class PluginMessageImpl implements PluginMessage {
    public int code;
    public Object payload;

    public PluginMessageImpl(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public Object getPayload() {
        return this.payload;
    }
}
