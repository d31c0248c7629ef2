/*
 * Sends the entered PIN and the tournament id to the server's verify-tournament-pin call,
 * authenticated with the two access tokens. On success the dialog dismisses itself and hands the
 * target fragment a JSONObject holding only that tournament id. A server error is shown on the PIN
 * field and the dialog stays open. The id comes from the "tournament_id" argument and is 0 when
 * absent. newInstance sets no arguments.
 */
package app.standings.nrr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import com.google.gson.JsonObject
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import org.json.JSONObject

/**
 * Asks for the PIN the organiser shared to add teams to the tournament (argument "tournament_id");
 * once the server verifies it, the target fragment, an OnSelectionListener, gets
 * onSelectionConfirmed with the tournament id.
 */
class SelectionDialogFragment : DialogFragment() {

    interface OnSelectionListener {
        fun onSelectionConfirmed(`object`: JSONObject)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_team_selection_option, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnDone).setOnClickListener {
            val pin = view.findViewById<EditText>(R.id.etPin)
            val body = JsonObject()
            body.addProperty("tournament_id", arguments?.getInt("tournament_id", 0) ?: 0)
            // The PIN is trimmed, so spaces around it are not sent; an empty PIN is still sent.
            body.addProperty("pin", pin.text.toString().trim())
            ApiClient.enqueue("verify-tournament-pin", NorviRex.apiService.verifyTournamentPin(AppUtils.getAccessToken(activity), NorviRex.getInstance().accessToken2, body), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The reply can arrive after the dialog has been removed, and its views are
                    // then left untouched and it is not dismissed.
                    if (!isAdded) return
                    if (err != null) {
                        pin.error = err.message
                        return
                    }
                    val selection = JSONObject()
                    // The id is read again from the arguments, not from the request body; a
                    // missing argument gives 0.
                    selection.put("tournament_id", arguments?.getInt("tournament_id", 0) ?: 0)
                    dismiss()
                    (targetFragment as? OnSelectionListener)?.onSelectionConfirmed(selection)
                }
            })
        }
    }

    companion object {
        fun newInstance(): SelectionDialogFragment {
            return SelectionDialogFragment()
        }
    }
}
