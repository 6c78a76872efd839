/*
 * Handler that forwards each message to a MessageListener held only through a WeakReference, so a
 * pending message does not keep the listener alive. Once the listener has been collected, messages
 * are dropped.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.ref.WeakReference;

/**
 * 防内存泄露的 Handler
 * 通过弱引用持有监听器，避免内存泄露
 * 
 */
public class WeakHandler extends Handler {
    /** 消息监听器的弱引用 */
    WeakReference<MessageListener> listenerRef;

    /**
     * 构造函数
     * @param listener 消息监听器
     */
    public WeakHandler(MessageListener listener) {
        // Uses the calling thread's looper, or the main looper when the thread has none.
        this(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(),
                (MessageListener) ZeusTransformUtils.wrapperContextForParams(listener,MessageListener.class,"com.byted.rewardx"));
    }

    /**
     * 构造函数
     * @param looper 消息循环
     * @param listener 消息监听器
     */
    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        listener = (MessageListener) ZeusTransformUtils.wrapperContextForParams(listener,MessageListener.class,"com.byted.rewardx");
        listenerRef = new WeakReference<MessageListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        // A collected listener or a null message means the message is ignored.
        MessageListener listener = (MessageListener) ZeusTransformUtils.preCheckCast(listenerRef.get(),MessageListener.class,"com.byted.rewardx");
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }

    /**
     * 消息监听器接口
     */
    public interface MessageListener {
        /**
         * 处理消息
         * @param msg 消息对象
         */
        void onMessage(Message msg);
    }
}
