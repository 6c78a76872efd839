/*
 * Decorator that hosts another NativeComponent's view inside a RoundedCardView and forwards every
 * data, event and query call to it unchanged. View-facing calls expect the card built by
 * createView: bindView, updateView and onViewLayout look for the wrapped component's view at child
 * index 0, bindView and updateView also pass getBounds to the card, and all three log an error
 * instead when given any other view.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import org.json.JSONObject;

/**
 * Native组件代理类，可以配合 AbstractNativeComponent 实现。
 * 通过 AbstractNativeComponent 将组件的业务逻辑实现具体化，然后通过NativeComponentWrapper代理显示逻辑
 */
public class NativeComponentWrapper implements NativeComponent {

    /**
     * Only onViewLayout checks this for null; the other forwarding methods call it directly.
     */
    public final NativeComponent wrapped;
    public static final String TAG = "NativeComponentWrap";
    /**
     * 传入被代理的组件，并将其显示在圆角容器中
     */
    public NativeComponentWrapper(NativeComponent component) {
        component = (NativeComponent) ZeusTransformUtils.wrapperContextForParams(component,NativeComponent.class,"com.byted.rewardx");
        this.wrapped = component;
    }

    public NativeComponent getWrapped() {
        return wrapped;
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");
        // The wrapped view is created with the card as its container and becomes child 0, the
        // position bindView, updateView and onViewLayout read back.
        RoundedCardView parent = new RoundedCardView(context);
        parent.addView(wrapped.createView(context, parent));
        parent.setPreventCornerOverlap(false);
        return parent;
    }

    @Override
    public Object parseData(JSONObject data) {
        return wrapped.parseData(data);
    }

    @Override
    public void bindView(View container) {
        // A view of any other class is rejected with an error log, leaving the wrapped component's
        // view unbound.
        if (ZeusTransformUtils.instanceOf(container,RoundedCardView.class)) {
            RoundedCardView cardView = (RoundedCardView) ZeusTransformUtils.preCheckCast(container,RoundedCardView.class,"com.byted.rewardx");
            // The bounds array from getBounds is passed to the card's setRadius on every bind, so
            // a later bind picks up new bounds.
            cardView.setRadius(getBounds());
            int zIndex = getZIndex();
            if (zIndex != 0) {
                cardView.setBackgroundColor(zIndex);
            }
            View wrappedComponentView = cardView.getChildAt(0);
            // Only the inner view reaches the wrapped component, so it never handles the card
            // itself.
            wrapped.bindView(wrappedComponentView);
        } else {
            Logger2.error(TAG, "bindData error the view is not a card View");
        }
    }

    @Override
    public void onViewLayout(View view, int left, int top, int width, int height) {
        if (wrapped != null) {
            if (ZeusTransformUtils.instanceOf(view,RoundedCardView.class)) {
                RoundedCardView cardView = (RoundedCardView) ZeusTransformUtils.preCheckCast(view,RoundedCardView.class,"com.byted.rewardx");
                View wrappedComponentView = cardView.getChildAt(0);
                // Position and size are forwarded unchanged; only the view passed along changes
                // from the card to its child.
                wrapped.onViewLayout(wrappedComponentView,left, top, width, height);
            } else {
                Logger2.error(TAG, "bindData error the view is not a card View");
            }
        }
    }

    @Override
    public void bind(ComponentTag tagData) {
        wrapped.bind(tagData);
    }

    @Override
    public void onEvent(String eventType, JSONObject data) {
        wrapped.onEvent(eventType, data);
    }

    @Override
    public String getType() {
        return wrapped.getType();
    }

    @Override
    public boolean isEnabled() {
        return wrapped.isEnabled();
    }

    @Override
    public Object getData() {
        return wrapped.getData();
    }

    @Override
    public int getId() {
        return wrapped.getId();
    }

    @Override
    public int getViewType() {
        return wrapped.getViewType();
    }

    @Override
    public float[] getBounds() {
        return wrapped.getBounds();
    }

    @Override
    public void release() {
        wrapped.release();
    }

    @Override
    public int getZIndex() {
        return wrapped.getZIndex();
    }

    @Override
    public boolean updateView(View componentView, Object data) {
        if (ZeusTransformUtils.instanceOf(componentView,RoundedCardView.class)) {
            RoundedCardView cardView = (RoundedCardView) ZeusTransformUtils.preCheckCast(componentView,RoundedCardView.class,"com.byted.rewardx");
            cardView.setRadius(getBounds());
            int zIndex = getZIndex();
            if (zIndex != 0) {
                cardView.setBackgroundColor(zIndex);
            }
            View wrappedComponentView = cardView.getChildAt(0);
            return wrapped.updateView(wrappedComponentView,data);
        } else {
            Logger2.error(TAG, "bindData error the view is not a card View");
        }
        return false;
    }
}
