/*
 * Forwards each androidx Fragment lifecycle call to the FragmentProxy given by setFragProxy, which
 * has to be set before onCreate, because attach runs only there. Going in (onCreate,
 * onViewCreated, onResume) the superclass runs first; going out (onPause, onDestroyView,
 * onDestroy) the proxy runs first, so the page's lifecycle nests inside the fragment's. Every
 * forward is skipped while no proxy is set.
 */
package com.bytedance.ug.sdk.luckycat.impl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tt.ug.le.game.FragmentProxy;

/**
 * The androidx fragment that hosts a FragmentProxy page and hands its lifecycle calls on. A copy
 * re-created by the system without its page shows nothing.
 */
public class FragmentV4 extends Fragment {

    private FragmentProxy fragProxy;

    public void setFragProxy(FragmentProxy fragProxy) {
        this.fragProxy = fragProxy;
    }

    public FragmentProxy getFragProxy() {
        return fragProxy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fragProxy != null) {
            // The proxy is attached to the hosting activity and the fragment's arguments before
            // its own onCreate, and the detach in onDestroy closes that pairing.
            fragProxy.attach(getActivity(), getArguments());
            fragProxy.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a proxy no view is returned, so the fragment shows no UI.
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
