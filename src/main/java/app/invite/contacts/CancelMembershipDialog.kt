/*
 * Shows a confirmation dialog for cancelling a membership, with its texts taken from a JSON string
 * in the "extra_popup_data" argument. onViewCreated parses that JSON, fills the title, message,
 * footer and button labels, and then wires the buttons. The negative button only dismisses the
 * dialog. The positive button dismisses it and calls cancelMembership on the host, which must be a
 * UserProfileActivityKt. newInstance sets no arguments, so the caller has to supply the bundle
 * before the dialog is shown.
 */
package app.invite.contacts

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.analytics.ApiClient
import com.norvirex.cau.R
import com.norvirex.norvirex.user.UserProfileActivityKt
import org.json.JSONObject

class CancelMembershipDialog : DialogFragment() {
    private lateinit var dialogInfo: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets only the inflated layout's own background show.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_cancel_membership_fragment, container)
    }

    override fun onStop() {
        // Stop the requests tagged with these names
        ApiClient.cancelRequest("getUserPaymentDetails")
        ApiClient.cancelRequest("removeRegisteredDevice")
        super.onStop()
    }

    companion object {
        fun newInstance(): CancelMembershipDialog {
            return CancelMembershipDialog()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the arguments are missing or lack this key.
        dialogInfo = arguments!!.getString("extra_popup_data")!!

        // Malformed JSON throws a JSONException here.
        val jsonObject = JSONObject(dialogInfo)
        // optString returns an empty string for a missing key, so an absent field shows blank
        // instead of failing.
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTitle).text=jsonObject.optString("title")
        // The description and footer are rendered as HTML markup; the title and button labels are
        // shown as plain text.
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvMsg).text= Html.fromHtml(jsonObject.optString("description"))
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvInfo).text= Html.fromHtml(jsonObject.optString("footer_text"))
        requireView().findViewById<Button>(com.norvirex.norvirex.R.id.btnPositive).text= jsonObject.optString("positive_button")
        requireView().findViewById<Button>(com.norvirex.norvirex.R.id.btnNegative).text= jsonObject.optString("negative_button")

        setButtonListeners()
    }


    fun setButtonListeners() {
        requireView().findViewById<Button>(com.norvirex.norvirex.R.id.btnNegative).setOnClickListener { v ->
            dialog!!.dismiss()
        }
        // The dialog is dismissed first, then the activity is called; the cast throws a
        // ClassCastException under any other host activity.
        requireView().findViewById<Button>(com.norvirex.norvirex.R.id.btnPositive).setOnClickListener { v ->
            dialog!!.dismiss()
            (activity as UserProfileActivityKt).cancelMembership()

        }
    }


    override fun show(fragmentManager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = fragmentManager.beginTransaction()
            // Added without a container, so the dialog shows in its own window instead of inside a
            // layout.
            ft.add(this, tag)
            // commitAllowingStateLoss lets show run after state is saved without throwing, but the
            // dialog may be lost on restore. Any other exception is only printed, so a failure to
            // show is silent.
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
