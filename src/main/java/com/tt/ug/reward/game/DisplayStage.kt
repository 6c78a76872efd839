/*
 * Stages that popup display can be in, from INIT through H5.
 */
package com.tt.ug.reward.game

enum class DisplayStage {
    INIT,
    DEV,
    POLL,
    H5
}
