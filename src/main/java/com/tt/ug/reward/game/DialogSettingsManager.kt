package com.tt.ug.reward.game

/** The dialog settings (close button type and countdown) are LuckyCatSettingsManager's. */
typealias DialogSettingsManager = LuckyCatSettingsManager
