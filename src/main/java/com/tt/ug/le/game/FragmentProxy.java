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
 * A page kept apart from the fragment classes: an androidx fragment (getFragment, a FragmentV4) or
 * a framework fragment (getFragment2) hosts it and hands its lifecycle calls on.
 */
public abstract class FragmentProxy {

    private Activity activity;
    private Bundle arguments;
    private FragmentV4 fragment;
    private PlatformFragment fragment2;

    /** The androidx fragment that shows this page (one per page). */
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new FragmentV4();
            fragment.setFragProxy(this);
        }
        return fragment;
    }

    /** The framework fragment that shows this page, for hosts without androidx (one per page). */
    public android.app.Fragment getFragment2() {
        if (fragment2 == null) {
            fragment2 = new PlatformFragment();
            fragment2.fragProxy = this;
        }
        return fragment2;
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

    /** The framework fragment host. A copy re-created by the system without its page shows nothing. */
    public static class PlatformFragment extends android.app.Fragment {

        private FragmentProxy fragProxy;

        public FragmentProxy getFragProxy() {
            return fragProxy;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (fragProxy != null) {
                fragProxy.attach(getActivity(), getArguments());
                fragProxy.onCreate(savedInstanceState);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return fragProxy != null ? fragProxy.onCreateView(inflater, container, savedInstanceState) : null;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (fragProxy != null) {
                fragProxy.onViewCreated(view, savedInstanceState);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (fragProxy != null) {
                fragProxy.onResume();
            }
        }

        @Override
        public void onPause() {
            if (fragProxy != null) {
                fragProxy.onPause();
            }
            super.onPause();
        }

        @Override
        public void onDestroyView() {
            if (fragProxy != null) {
                fragProxy.onDestroyView();
            }
            super.onDestroyView();
        }

        @Override
        public void onDestroy() {
            if (fragProxy != null) {
                fragProxy.onDestroy();
                fragProxy.detach();
            }
            super.onDestroy();
        }
    }
}
