package com.tt.ug.reward.game

typealias AbstractBridgeMethod = BridgeMethod

typealias BridgeHandler = GameBridge

// Names the page helper registers that stand for bridge methods written under another name.
typealias AccountMethod = LuckycatIsLoginMethod
typealias AdMethod = ShowRewardVideoAdMethod
typealias GoToAppMethod = OpenAppBridge
typealias ModalMethod = ToastBridge
typealias NavigateMethod = OpenPageBridge
