/*
 * Carries a result code on top of BaseResult; it starts as UNKNOWN, and setCode returns the same
 * instance for chaining.
 */
package com.tt.ug.reward.game

class ResultStatus : BaseResult() {
    enum class ResultCode {
        AD_RIT_INVALID,
        LOAD_FAILED,
        VERIFY_FAILED,
        SUCCESS,
        UNKNOWN
    }

    private var resultCode = ResultCode.UNKNOWN

    fun setCode(code: ResultCode): ResultStatus {
        this.resultCode = code
        return this
    }

    fun getCode(): ResultCode {
        return resultCode
    }
}
