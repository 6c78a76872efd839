package com.tt.ug.reward.game

import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.Response

interface PayloadStrategy {

    fun transformRequest(request: Request): Request

    fun transformResponse(response: Response): Response
}
