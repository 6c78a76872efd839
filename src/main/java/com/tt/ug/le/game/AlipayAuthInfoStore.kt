package com.tt.ug.le.game

/** The cached Alipay account under the name the withdraw flow uses. */
typealias AlipayAuthInfoStore = com.tt.ug.reward.game.AlipayInfoCache
