package com.tt.ug.reward.game

/** A request body the payload strategies rebuild. */
typealias HttpRequestBody = ByteArrayRequestBody
