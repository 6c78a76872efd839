/*
 * Maps an OkHttp Request to the Request to send in its place.
 */
package com.tt.ug.reward.game

import okhttp3.Request

interface RequestProcessor {
    fun process(request: Request): Request
}
