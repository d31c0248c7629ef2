/*
 * Handles SMS Retriever broadcasts. On a successful retrieval it takes the first run of five
 * digits in the message text and hands it to the verification screen's onOtpReceived, if an
 * instance of that screen exists. Timeouts and any other status codes do nothing.
 */
package com.norvirex.norvirex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.logging.core.Logger

import com.norvirex.norvirex.login.VerificationActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import java.util.regex.Pattern

class IncomingMessageReceiver() : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // If the extras are missing, the status is null, so the when below matches no branch.
            val status=extras?.get(SmsRetriever.EXTRA_STATUS) as Status?
            Logger.debug("IncomingMessageReceiver retriever ${status?.getStatusCode()}")
            when (status?.getStatusCode()) {
                CommonStatusCodes.SUCCESS -> {
                    // This branch is reached only when the status was read from the extras, so the
                    // extras are non-null here.
                    val smsText = extras!!.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    // Extract the 5-digit verification code
                    val pattern = Pattern.compile("(\\d{5})")
                    val matcher = pattern.matcher(smsText)

                    // If no five-digit run is found, the code stays empty and is still passed on.
                    // For example, "Code 48213" gives "48213", and "123456" gives "12345" because
                    // find takes the first five digits.
                    var code=""
                    if (matcher.find()) {
                        code = matcher.group(1)
                    }

                    Logger.debug("IncomingMessageReceiver retriever message received")

                    // Pass the code to the verification screen
                    val activity=VerificationActivity.getInstance()
                    // If there is no verification screen instance, the code is dropped without
                    // notice.
                    activity?.onOtpReceived(code)
                }
                CommonStatusCodes.TIMEOUT -> {
                    // Waiting for SMS timed out
                }
            }
        }
    }
}
