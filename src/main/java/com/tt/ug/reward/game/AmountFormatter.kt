package com.tt.ug.reward.game

/** The cents-to-yuan formatter under the name the withdraw result dialog uses. */
typealias AmountFormatter = com.tt.ug.le.game.MoneyUtils
