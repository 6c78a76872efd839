/*
 * Base class for native components: a subclass supplies parseData, and bind turns a ComponentTag's
 * JSON params into typed data, stores the tag, and notifies registered DataSetObservers before
 * calling the onDataBound hook. Layout queries such as view type, bounds and z-index are answered
 * from the bound tag, with zero defaults until bind succeeds. The constructor derives the
 * component's Context from the host's Activity, so the host must already hold an Activity.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 组件抽象类，通过选择不同的子类，可以快速实现组件
 */
public abstract class AbstractNativeComponent<T> implements NativeComponent<T> {
    public static final String TAG = "WebX_AbstractNativeComponent";
    public final String type;
    public Context context;

    public int id;
    public T data;
    public ComponentHost host;
    public ArrayList<DataSetObserver> observers = new ArrayList<>();
    public ComponentTag tagData;
    public String tagId;


    public AbstractNativeComponent(ComponentHost host, int id, String type) {
        this.id = id;
        this.type = type;
        this.host = host;
        // The host Activity is wrapped and cast-checked through ZeusTransformUtils under the
        // "com.byted.rewardx" tag, then wrapped again to form the stored context.
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(),"com.byted.rewardx"),Activity.class,"com.byted.rewardx");
        context = ZeusTransformUtils.wrapperContext(activity,"com.byted.rewardx");
    }

    private void notifyObservers() {
        // Observers are called in the order they were added to the list.
        for (Object observer1 : observers) {
            DataSetObserver observer = (DataSetObserver) ZeusTransformUtils.preCheckCast(observer1,DataSetObserver.class,"com.byted.rewardx");
            observer.onChanged();
        }
    }

    @Override
    public void onViewLayout(View v, int left, int top, int width, int height) {
        Logger2.verbose(TAG, "id:", getId(), " left:", left, " top:",
                top, " width:", width, " height:", height);
    }

    public void bind(ComponentTag tagDataOrigin) {
        // A null tag or a tag without params is rejected with an error log, leaving any previously
        // bound tag, tag id and data unchanged.
        if (tagDataOrigin != null && tagDataOrigin.params != null) {
            this.tagData = tagDataOrigin;
            this.tagId = tagDataOrigin.getTagId();
            // Order matters: data is parsed before the observers and onDataBound run, so both
            // already see the new value through getData.
            this.data = parseData(tagDataOrigin.params);
            notifyObservers();
            onDataBound();
        } else {
            Logger2.error(TAG, "should not reach here ,tag:" + tagDataOrigin);
        }
    }

    public void onDataBound() {

    }

    public Context getContext() {
        return context;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onEvent(String event, JSONObject data) {
    }

    public ComponentHost getHost() {
        return host;
    }

    public T getData() {
        return data;
    }

    @Override
    public abstract T parseData(JSONObject data);

    public int getId() {
        return id;
    }

    @Override
    public int getViewType() {
        if (tagData == null) return 0;
        return tagData.getViewType();
    }

    @Override
    public float[] getBounds() {
        // Before bind, bounds default to a fresh four-element array of zeros.
        if (tagData == null) return new float[]{0,0,0,0};
        return tagData.getBounds();
    }

    @Override
    public int getZIndex() {
        if (tagData == null) return 0;
        return tagData.getZIndex();
    }

    public String getTagId() {
        return tagId;
    }
}
