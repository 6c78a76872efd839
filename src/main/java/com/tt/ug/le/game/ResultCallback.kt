package com.tt.ug.le.game

/** One step of the withdraw / Alipay chain: info on success (errCode 0), else the error. */
interface ResultCallback<T> {
    fun onResult(info: T, errCode: Int, errMsg: String?)
}
