package com.tt.ug.reward.game

/** The client NetworkClient builds. */
typealias HttpClient = okhttp3.OkHttpClient
