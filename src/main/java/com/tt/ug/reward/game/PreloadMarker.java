package com.tt.ug.reward.game;

/**
 * 预加载通用标志
 */

public interface PreloadMarker {

}
