package com.tt.ug.reward.game

/** A response body the payload strategies rebuild. */
typealias HttpResponseBody = okhttp3.ResponseBody
