package com.tt.ug.le.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.ug.sdk.luckycat.impl.base.FragmentV4;

/**
 * A page kept apart from the fragment classes: a FragmentV4 hosts it and hands its lifecycle calls
 * on; getFragment2 gives the same fragment as a framework fragment (here the androidx fragment is
 * one).
 */
public abstract class FragmentProxy {

    private Activity activity;
    private Bundle arguments;
    private FragmentV4 fragment;

    /** The androidx fragment that shows this page (one per page). */
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new FragmentV4();
            fragment.setFragProxy(this);
        }
        return fragment;
    }

    /** The same page as a framework fragment, for hosts without androidx. */
    public android.app.Fragment getFragment2() {
        return getFragment();
    }

    /** Called by the hosting fragment before onCreate, with its activity and arguments. */
    public void attach(Activity activity, Bundle arguments) {
        this.activity = activity;
        this.arguments = arguments;
    }

    /** Called by the hosting fragment after onDestroy. */
    public void detach() {
        activity = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    /** The hosting fragment's arguments, or an empty bundle. */
    public Bundle getArguments() {
        return arguments != null ? arguments : Bundle.EMPTY;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }
}
