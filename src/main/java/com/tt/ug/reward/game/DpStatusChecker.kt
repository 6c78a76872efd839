package com.tt.ug.reward.game

/** The content-SDK status check under the name PangrowthManager uses. */
typealias DpStatusChecker = PrivacyManager
