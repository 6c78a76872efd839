package com.tt.ug.reward.game

/** A call NetworkClient's dispatcher runs. */
typealias HttpCall = okhttp3.Call
