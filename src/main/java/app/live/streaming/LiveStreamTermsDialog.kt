/*
 * Bottom sheet that shows live-stream terms and a helpline built from a LiveStreamLanding passed
 * in the fragment arguments under "extra_live_streaming_data". onViewCreated reads that argument
 * first and then wires the helpline tap and fills the texts, because both steps read
 * liveStreamData and need the inflated view through requireView. Tapping the helpline closes the
 * sheet and opens the phone dialer with the helpline number. Empty subtitle and first-paragraph
 * fields hide their views instead of leaving blank space.
 */
package app.live.streaming

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.DialogUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.model.LiveStreamLanding

class LiveStreamTermsDialog : BottomSheetDialogFragment() {

    /**
     * Assigned only in onViewCreated, and stays null when no arguments were given, so every bound
     * text below reads it through safe calls.
     */
    var liveStreamData: LiveStreamLanding? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bottom-sheet style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.live_stream_terms_bottom_sheet_dialog, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            liveStreamData = arguments!!.getParcelable("extra_live_streaming_data")
        }

        // Must run after liveStreamData is assigned, since the click handler and the bound texts
        // both read it.
        setupHelpLineClick()
        bindTermsContent()
    }


    fun setupHelpLineClick() {
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvHelpLine).setOnClickListener {

            try {
                dialog?.dismiss()

                // ACTION_DIAL only opens the dialer with this number filled in; it does not place
                // the call.
                val dial = "tel:" + liveStreamData?.termsConditionHelplneNumber
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(dial))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                DialogUtils.showError(activity, getString(R.string.error_device_not_supported))
            }
        }
    }

    fun bindTermsContent() {
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTitle).text = liveStreamData?.termsConditionTitle

        // The subtitle view is hidden rather than left blank when AppUtils.isEmptyString reports
        // the thank-you message empty.
        if (AppUtils.isEmptyString(liveStreamData?.termsConditionThankyouMsg)) {
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvSubTitle).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvSubTitle).text = liveStreamData?.termsConditionThankyouMsg
        }

        if (AppUtils.isEmptyString(liveStreamData?.termsConditionPara1)) {
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvPara1).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvPara1).text = Html.fromHtml(liveStreamData?.termsConditionPara1)
        }
        // The second paragraph is never hidden; a null value becomes "" so Html.fromHtml always
        // gets a string.
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvPara2).text = Html.fromHtml(liveStreamData?.termsConditionPara2 ?: "")

        // Joins the label and the number with one space, e.g. "Call us" and "12345" give "Call us
        // 12345"; the number is then passed to AppUtils.highlightText as the part to mark in
        // green.
        val helpLineText = "${liveStreamData?.termsConditionHelplneText} ${liveStreamData?.termsConditionHelplneNumber}"
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvHelpLine).text = AppUtils.highlightText(activity, helpLineText, liveStreamData?.termsConditionHelplneNumber, ContextCompat.getColor(activity!!, R.color.green_background_color), 1.0f)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
