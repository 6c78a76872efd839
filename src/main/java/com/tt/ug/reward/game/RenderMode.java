/*
 * The two render modes, H5 and PRE_RENDER.
 */
package com.tt.ug.reward.game;

public enum  RenderMode {
    H5,
    PRE_RENDER
}
