package com.tt.ug.reward.game

/** NetworkClient's response cache. */
typealias HttpCache = okhttp3.Cache
