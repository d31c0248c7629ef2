package com.norvirex.norvirex.scorecard

import c.n.a.e_2
import com.norvirex.norvirex.api.ApiCallback
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse

/**
 * Only logs failures; a null error response is ignored silently.
 */
class ErrorLoggingCallback : ApiCallback() {
    override fun onError(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
        if (errorResponse != null)
            e_2.b("getSponsorsList err $errorResponse")
    }
}
