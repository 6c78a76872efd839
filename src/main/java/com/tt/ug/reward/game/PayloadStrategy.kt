/*
 * Contract for rewriting an outgoing request and its matching response.
 */
package com.tt.ug.reward.game

import okhttp3.Request
import okhttp3.Response

interface PayloadStrategy {

    fun transformRequest(request: Request): Request

    fun transformResponse(response: Response): Response
}
