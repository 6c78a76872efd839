package com.tt.ug.le.game

/** The text fitting helper under the name the common done dialog uses. */
typealias TextSizeFitter = com.tt.ug.reward.game.PendantViewHelper
