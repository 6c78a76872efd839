/*
 * Contract every native component meets: build a view, parse and bind tag data, keep the view
 * updated, and report its type, id, bounds and z-index.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

    public interface NativeComponent<T> {


    /**
     * 创建容器View，用于包装componentView
     */
    View createView(Context context, ViewGroup container) ;


    T parseData(JSONObject data) ;

    /**
     * 将container中的View更新为与Component相关的数据
     */
    void bindView(View container) ;

    /**
     * 当container更新后，同步更新Bound到Component的真实View中
     */
    void onViewLayout(View view,int left, int top, int width, int height);

    void bind(ComponentTag tagData);

    /**
     * 绑定的Component事件处理
     */
    void onEvent(String eventType, JSONObject data);


    /**
     * The boolean result is passed back by NativeComponentWrapper.updateView as its own return
     * value.
     */
    boolean updateView(View view, T data);

    String getType();

    boolean isEnabled();

    T getData();

    int getId();

    int getViewType();

    float[] getBounds();

    void release();

    int getZIndex();

}
