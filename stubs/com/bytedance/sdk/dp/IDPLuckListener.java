// Stand-in for the content SDK (DP, com.bytedance.sdk.dp): the content listener (video, grid and
// news events); every method is empty, subclasses override what they need.
package com.bytedance.sdk.dp;

import android.view.View;

import java.util.Map;

public abstract class IDPLuckListener {
    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }

    public void onDPVideoOver(Map<String, Object> map) {
    }

    public void onDPGridItemClick(Map<String, Object> map) {
    }

    public void onDPNewsDetailEnter(Map<String, Object> map) {
    }

    public void onDPNewsDetailLoadingOver(Map<String, Object> map) {
    }

    public void onDPNewsDetailExit2() {
    }

    public void onDPNewsDetailScrollChange(View view, int scrollX, int scrollY, int oldScrollY) {
    }
}
