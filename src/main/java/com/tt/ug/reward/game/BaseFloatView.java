/*
 * Every constructor calls initView. A subclass's initView override therefore runs before that
 * subclass's own fields are initialized and before its constructor body runs.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 悬浮挂件的基类：构造时调用 initView，子类在 initView 里（先调 super）填充自己的内容。
 * 子视图（提示、底部文字）会画到挂件边界外，所以不裁剪子视图。
 */
public abstract class BaseFloatView extends FrameLayout {

    public BaseFloatView(Context context) {
        super(context);
        initView(context);
    }

    public BaseFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        setClipChildren(false);
        // Being clickable makes the float view take touches instead of passing them to views
        // below.
        setClickable(true);
    }
}
