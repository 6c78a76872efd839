/*
 * Draw-feed ad listener that DPManager registers when the SDK version is at least 3.6.0.0. Each
 * callback rewraps the map, lets the base class handle it, turns the event into play or pause
 * state through DPUtils, and then calls a matching report hook. Show, start and continue count as
 * play, pause and complete pause at once, and a click pauses only after 10 s unless play resumes
 * first.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.dp.IDPAdListener;

import java.util.Map;

public class DrawAdListener extends IDPAdListener {
    /**
     * An ad being shown counts as playing, which also cancels a pause left pending by an earlier
     * click.
     */
    public void onDPAdShow(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");

        super.onDPAdShow(map);

        DPUtils.notifyAdPlay();
        onAdShowReport(map);
    }
    public void onDPAdPlayStart(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");

        super.onDPAdPlayStart(map);

        DPUtils.notifyAdPlay();
        onPlayStartReport(map);
    }
    public void onDPAdPlayPause(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");

        super.onDPAdPlayPause(map);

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
     * A click may move the user away, so the pause is delayed; notifyAdPlay within 10 s cancels
     * it.
     */
    public void onDPAdClicked(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");

        super.onDPAdClicked(map);

        DPUtils.notifyAdPause(true);
        onClickReport(map);
    }

    /**
     * The report hooks only rewrap the map and do nothing else, so overriding one adds reporting
     * without changing the play and pause handling above.
     */
    public void onAdShowReport(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");
    }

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

    public void onClickReport(Map<String, Object> map){
        map = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(map, Map.class,"com.byted.rewardx");
    }
}
