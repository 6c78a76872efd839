/*
 * Handler that delivers messages to a MessageListener held only through a weak reference, so the
 * handler does not keep the listener reachable.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.ref.WeakReference;

/**
 * 使用弱持有Listener的Handler
 */
public class WeakMessageHandler extends Handler {

    public WeakReference<MessageListener> listenerRef;

    /**
     * Without a Looper argument the Handler binds to the calling thread's looper.
     */
    public WeakMessageHandler(MessageListener listener) {
        listener = (MessageListener) ZeusTransformUtils.wrapperContextForParams(listener,MessageListener.class,"com.byted.rewardx");
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = (MessageListener) ZeusTransformUtils.preCheckCast(listenerRef.get(),MessageListener.class,"com.byted.rewardx");
        // Once the listener has been garbage collected, or for a null message, the message is
        // dropped silently.
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }


    /**
     * Binds to the given looper, e.g. the main looper to receive messages on the UI thread.
     */
    public WeakMessageHandler(Looper looper, MessageListener listener) {
        super(looper);
        listener = (MessageListener) ZeusTransformUtils.wrapperContextForParams(listener,MessageListener.class,"com.byted.rewardx");
        listenerRef = new WeakReference<>(listener);
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
