package com.tt.ug.le.game

/** 钱包入账动画回调的旧名（IWalletService.notifyUpdateWallet 的参数类型）。 */
typealias fpb = com.tt.ug.reward.game.OverlayCallback
