package com.bytedance.ug.sdk.luckycat.api.view;

import androidx.fragment.app.Fragment;

import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;

/**
 * 任务中心 tab：the task page as a fragment for a tab of the host. The host tells it when the tab
 * is shown, hidden or refreshed.
 */
public interface ITaskTabFragment {

    void setTaskTabCallback(ITaskTabCallback callback);

    /** The page as an androidx fragment. */
    Fragment getFragment();

    /** The page as a framework fragment, for hosts without androidx. */
    android.app.Fragment getFragment2();

    void onTabVisible();

    void onTabInvisible();

    void onTabRefresh();

    /** Returns true when the back press was handled by the page. */
    boolean onBackPressed();
}
