package com.bytedance.ug.sdk.luckycat.api.view;

/**
 * Told when an SDK page is shown, with the page itself.
 */
public interface IViewExposedListener {

    void onExpose(IExposeView view);
}
