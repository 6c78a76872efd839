/*
 * Picks a random registered strategy per request; with only the "1" entry, AesSignStrategy always
 * signs.
 */
package com.tt.ug.reward.game

import okhttp3.Request

object SignManager: RequestProcessor {

    private val strategies = HashMap<String, RequestProcessor>().apply {
        put("1",AesSignStrategy())
    }
    override fun process(request: Request):Request{
        return strategies.values.random().process(request)
    }
}
