/*
 * Grid ad listener registered next to DrawAdListener; it has the same play and pause mapping and
 * empty report hooks. It has no show or click handlers, so those events in the grid leave
 * DPCallback's state as it was and never post a delayed pause.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.dp.IDPAdListener;

import java.util.Map;

public class GridAdListener extends IDPAdListener {
    public void onDPAdPlayStart(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");

        super.onDPAdPlayStart(map);

        // Play also cancels any delayed pause, including one posted by a click in the draw feed,
        // since both share the same Runnable.
        DPUtils.notifyAdPlay();
        onPlayStartReport(map);
    }
    public void onDPAdPlayPause(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");

        super.onDPAdPlayPause(map);

        // Pauses at once, with no delay.
        DPUtils.notifyAdPause(false);
        onPlayPauseReport(map);
    }
    public void onDPAdPlayContinue(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");

        super.onDPAdPlayContinue(map);

        DPUtils.notifyAdPlay();
        onPlayContinueReport(map);
    }
    public void onDPAdPlayComplete(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");

        super.onDPAdPlayComplete(map);

        DPUtils.notifyAdPause(false);
        onPlayCompleteReport(map);
    }


    /**
     * Hooks that only rewrap the map; overriding them adds reporting without changing the play
     * handling.
     */
    public void onPlayStartReport(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");
    }

    public void onPlayPauseReport(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");
    }

    public void onPlayContinueReport(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");
    }

    public void onPlayCompleteReport(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");
    }
}
