/*
 * API callback that only logs a non-null error response at debug level with a getSponsorsList
 * prefix. It ignores the base response entirely.
 */
package com.norvirex.norvirex.scorecard

import com.orhanobut.logger.Logger
import app.analytics.ApiCallback
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse

class ErrorLoggingCallback : ApiCallback {
    override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
        if (errorResponse != null)
            Logger.d("getSponsorsList err $errorResponse")
    }
}
