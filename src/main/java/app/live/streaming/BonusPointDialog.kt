/*
 * Shows a dialog where the user enters bonus points for two teams and sees each team's total
 * update as they type. onViewCreated reads a JSON string from the "json_data" argument and passes
 * it to populateFromJson, which fills the names, points, labels and the team, match and tournament
 * ids. It then wires the buttons and text watchers. On submit it builds a payload holding
 * match_id, tournament_id and a two-entry bonus_points array, and passes it to the host activity
 * if that activity is one of two known types.
 */
package app.live.streaming

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import app.util.AppUtils
import org.json.JSONArray
import org.json.JSONObject

class BonusPointDialog : DialogFragment() {
    /**
     * These ids stay 0 unless populateFromJson sets them, and they are read only when the submit
     * payload is built.
     */
    var teamAId = 0
    var teamBId = 0
    var matchId = 0
    var tournamentId = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.raw_dialog_fragment_bonus_point, container)
        view.setBackgroundResource(R.color.colordialog)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was given no arguments bundle, so callers of
        // newInstance must set one before showing the dialog.
        val jsonData = arguments!!.getString("json_data")
        if (!AppUtils.isEmptyString(jsonData)) {
            populateFromJson(JSONObject(jsonData))
        } else {
            // A missing or empty "json_data" dismisses the dialog, but the listener setup below
            // still runs on the view.
            dialog?.dismiss()
        }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener { v -> dialog!!.dismiss() }
        // Submit is refused only when both fields are empty; if just one is filled, the other team
        // is sent with a bonus of 0.
        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener { v ->
            if (AppUtils.isEmptyString(requireView().findViewById<EditText>(R.id.etTeamABonusPoint).text.toString()) && AppUtils.isEmptyString(requireView().findViewById<EditText>(R.id.etTeamBBonusPoint).text.toString())) {
                AppUtils.showToast(activity, getString(R.string.error_enter_value_for_bonus_point), AppUtils.TOAST_ERROR, true)
            } else {
                dialog!!.dismiss()
                val jsonObject = JSONObject()
                val arrayBonusPoint = JSONArray()
                jsonObject.put("match_id", matchId)
                jsonObject.put("tournament_id", tournamentId)
                val teamABonusPoint = JSONObject()
                teamABonusPoint.put("team_id", teamAId)
                // An empty field becomes 0; otherwise toInt parses the text and throws on
                // non-numeric or out-of-range input. For example, A "3" and B "" give [{team_id:
                // A, bonus_point: 3}, {team_id: B, bonus_point: 0}].
                teamABonusPoint.put("bonus_point", if (AppUtils.isEmptyString(requireView().findViewById<EditText>(R.id.etTeamABonusPoint).text.toString())) 0 else requireView().findViewById<EditText>(R.id.etTeamABonusPoint).text.toString().toInt())
                arrayBonusPoint.put(teamABonusPoint)
                val teamBBonusPoint = JSONObject()
                teamBBonusPoint.put("team_id", teamBId)
                teamBBonusPoint.put("bonus_point", if (AppUtils.isEmptyString(requireView().findViewById<EditText>(R.id.etTeamBBonusPoint).text.toString())) 0 else requireView().findViewById<EditText>(R.id.etTeamBBonusPoint).text.toString().toInt())
                arrayBonusPoint.put(teamBBonusPoint)
                jsonObject.put("bonus_points", arrayBonusPoint)
                // If the host activity is neither type, the payload is built but no method
                // receives it.
                if (activity is ScoreBoardActivity) {
                    (activity as ScoreBoardActivity).saveBonusPoints(jsonObject)
                } else if (activity is UpcomingMatchInfoActivityKt) {
                    (activity as UpcomingMatchInfoActivityKt).submitBonusPoints(jsonObject)
                }
            }
        }
        // The total is recomputed from the base points shown in tvTeamAPoints, so that text must
        // be an integer string. For example, base 12 plus a typed "5" shows 17, and clearing the
        // field shows 12 again.
        requireView().findViewById<EditText>(R.id.etTeamABonusPoint).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (!AppUtils.isEmptyString(requireView().findViewById<EditText>(R.id.etTeamABonusPoint).text.toString())) {
                    requireView().findViewById<TextView>(R.id.tvTeamATotal).text = (requireView().findViewById<TextView>(R.id.tvTeamAPoints).text.toString().toInt() + requireView().findViewById<EditText>(R.id.etTeamABonusPoint).text.toString().toInt()).toString()
                } else {
                    requireView().findViewById<TextView>(R.id.tvTeamATotal).text = requireView().findViewById<TextView>(R.id.tvTeamAPoints).text.toString()
                }
            }
        })
        requireView().findViewById<EditText>(R.id.etTeamBBonusPoint).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Team B gets the same calculation as team A, but it runs in onTextChanged instead of
            // afterTextChanged.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!AppUtils.isEmptyString(requireView().findViewById<EditText>(R.id.etTeamBBonusPoint).text.toString())) {
                    requireView().findViewById<TextView>(R.id.tvTeamBTotal).text = (requireView().findViewById<TextView>(R.id.tvTeamBPoints).text.toString().toInt() + requireView().findViewById<EditText>(R.id.etTeamBBonusPoint).text.toString().toInt()).toString()
                } else {
                    requireView().findViewById<TextView>(R.id.tvTeamBTotal).text = requireView().findViewById<TextView>(R.id.tvTeamBPoints).text.toString()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * A null object changes nothing. Missing keys give "" from optString and 0 from optInt. The
     * totals start equal to the base points so they match before any bonus is typed.
     * "button_2_text" labels submit and "button_1_text" labels cancel.
     */
    fun populateFromJson(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            requireView().findViewById<TextView>(R.id.tvTeamAName).text = jsonObject.optString("team_a_name")
            requireView().findViewById<TextView>(R.id.tvTeamBName).text = jsonObject.optString("team_b_name")
            requireView().findViewById<TextView>(R.id.tvTeamAPoints).text = jsonObject.optInt("team_a_points").toString()
            requireView().findViewById<TextView>(R.id.tvTeamBPoints).text = jsonObject.optInt("team_b_points").toString()
            requireView().findViewById<TextView>(R.id.tvTeamATotal).text = jsonObject.optInt("team_a_points").toString()
            requireView().findViewById<TextView>(R.id.tvTeamBTotal).text = jsonObject.optInt("team_b_points").toString()
            requireView().findViewById<TextView>(R.id.tvTitle).text = jsonObject.optString("header_text")
            requireView().findViewById<Button>(R.id.btnSubmit).text = jsonObject.optString("button_2_text")
            requireView().findViewById<Button>(R.id.btnCancel).text = jsonObject.optString("button_1_text")
            teamAId = jsonObject.optInt("team_a_id")
            teamBId = jsonObject.optInt("team_b_id")
            matchId = jsonObject.optInt("match_id")
            tournamentId = jsonObject.optInt("tournament_id")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state, in which case the add can be lost when the state is restored. The second parameter is
     * used as the fragment tag.
     */
    override fun show(manager: FragmentManager, bonusPointDialogFragment: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, bonusPointDialogFragment)
        ft.commitAllowingStateLoss()
    }

    companion object {
        /**
         * The instance is returned without arguments; the "json_data" bundle must be attached
         * before it is shown.
         */
        fun newInstance(): BonusPointDialog {
            return BonusPointDialog()
        }
    }
}
