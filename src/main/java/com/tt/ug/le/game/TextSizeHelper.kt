package com.tt.ug.le.game

/** The text fitting helper under the name the red packet dialog uses. */
typealias TextSizeHelper = com.tt.ug.reward.game.PendantViewHelper
