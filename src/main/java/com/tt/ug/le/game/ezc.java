package com.tt.ug.le.game;

import android.os.Looper;
import android.os.Message;

import com.tt.ug.reward.game.WeakHandler;

/**
 * WeakHandler under the name DPCallback uses, with its listener method named handleMsg.
 */
public class ezc extends WeakHandler {

    public interface a extends WeakHandler.MessageListener {
        void handleMsg(Message msg);

        @Override
        default void onMessage(Message msg) {
            handleMsg(msg);
        }
    }

    public ezc(Looper looper, a listener) {
        super(looper, listener);
    }
}
