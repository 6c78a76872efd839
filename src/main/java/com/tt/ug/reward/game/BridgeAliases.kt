package com.tt.ug.reward.game

typealias AbstractBridgeMethod = BridgeMethod

typealias BridgeHandler = GameBridge
