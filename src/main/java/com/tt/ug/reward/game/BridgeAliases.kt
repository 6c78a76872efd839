package com.tt.ug.reward.game

typealias AbstractBridgeMethod = BridgeMethod

typealias BridgeHandler = GameBridge

// Names the page helper registers that stand for bridge methods written under another name.
typealias AccountMethod = LuckycatIsLoginMethod
typealias AdMethod = ShowRewardVideoAdMethod
typealias DownloadMethod = GotoAlipayDownloadPageMethod
typealias GoToAppMethod = OpenAppBridge
typealias NavigateMethod = OpenPageBridge
internal typealias RefreshMethod = ReloadPageMethod
typealias AppShareMethod = unnamed.DirectShareHandler
