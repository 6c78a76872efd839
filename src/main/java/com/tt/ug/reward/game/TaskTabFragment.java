/*
 * Adapts BaseTaskFragment to ITaskTabFragment so the task page can sit in a host tab. getFragment
 * and getFragment2 attach arguments built from the configured task-tab URL, and the tab's visible,
 * invisible and refresh events map onto the page methods. WebView display and back presses go to
 * the host's optional ITaskTabCallback. After destruction the task-tab URL is preloaded through
 * HtmlManager.
 */
package com.tt.ug.reward.game;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;

public class TaskTabFragment extends BaseTaskFragment implements ITaskTabFragment {

    private ITaskTabCallback callback;

    public TaskTabFragment() {
        // Set in the constructor so the flag is in place before any lifecycle method or
        // getFragment call.
        isTabPage = true;
    }

    private Bundle createArguments() {
        // The URL is read from config on every call, so each fragment handed out gets the current
        // value.
        String url = LuckyCatConfigManager.getInstance().getTaskTabUrl();
        Bundle bundle = new Bundle();
        // A null or empty URL leaves the bundle empty, without a bundle_url key or URL parameters.
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("bundle_url", url);
            BundleUtils.putUrlParams(bundle, url);
        }
        return bundle;
    }

    @Override
    public void setTaskTabCallback(ITaskTabCallback callback) {
        this.callback = (ITaskTabCallback) ZeusTransformUtils.wrapperContextForParams(callback, com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback.class, "com.byted.rewardx");
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = super.getFragment();
        fragment.setArguments(createArguments());
        return fragment;
    }

    @Override
    public android.app.Fragment getFragment2() {
        android.app.Fragment fragment = super.getFragment2();
        fragment.setArguments(createArguments());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTabVisible() {
        onPageVisible();
    }

    @Override
    public void onTabInvisible() {
        onPageInvisible();
    }

    @Override
    public void onTabRefresh() {
        refreshPage();
    }

    @Override
    public void onShowWebView(long duration) {
        super.onShowWebView(duration);
        // The callback is optional: without one the WebView event still reaches the superclass but
        // nobody is told.
        if (callback != null) {
            callback.onWebViewShow();
        }
    }

    /** The tab lives in the host's activity, which a close leaves open. */
    @Override
    public boolean interceptClose() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // The back press is always consumed, even with no callback, so this fragment never lets
        // back fall through.
        if (callback != null) {
            callback.onClose();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HtmlManager.INSTANCE.preload(LuckyCatConfigManager.getInstance().getTaskTabUrl());
    }
}
