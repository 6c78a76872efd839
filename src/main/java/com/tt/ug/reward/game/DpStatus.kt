package com.tt.ug.reward.game

/** The content-SDK status under the name PangrowthManager uses. */
typealias DpStatus = PrivacyStatus
