/*
 * Fills a match score card shown in a bottom sheet dialog from a JSON object. newInstance hands
 * the object in before the fragment is shown. onViewCreated falls back to the string that
 * onSaveInstanceState wrote when no object was set, then calls bindScoreCard to fill the
 * partnership, last wicket, recent over, target and last-five-overs views. bindScoreCard looks
 * views up through requireView, so it must only run while the fragment's view exists.
 */
package app.live.streaming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import org.json.JSONObject

class ScoreCardBottomSheetFragment : com.google.android.material.bottomsheet.BottomSheetDialogFragment() {
    private var matchData: JSONObject? = null

    companion object {
        fun newInstance(data: JSONObject?): ScoreCardBottomSheetFragment {
            val fragment = ScoreCardBottomSheetFragment()
            fragment.setData(data)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.norvirex.cau.R.layout.fragment_score_card_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state is read only when matchData is still null, so an object passed through
        // newInstance takes priority over the saved string.
        if (matchData == null) savedInstanceState?.getString("match_data")?.let { matchData = JSONObject(it) }
        bindScoreCard()
    }

    fun setData(data: JSONObject?) {
        // Held in a field and kept in the saved instance state, so it is restored if the system
        // recreates the fragment.
        matchData = data
    }

    fun bindScoreCard() {
        // With no data at all, every view keeps the text it was inflated with.
        matchData?.let { data ->
            if (!AppUtils.isEmptyString(data.optString("current_partnership"))) {
                requireView().findViewById<TextView>(R.id.tvPartnership).text = matchData!!.optString("current_partnership")
                val rateObj = matchData!!.optJSONObject("current_partnership_data")
                if (rateObj != null && !AppUtils.isEmptyString(rateObj.optString("runRate"))) {
                    // The run rate is appended to the partnership text, so "45(30)" with runRate
                    // "9.00" shows as "45(30)  RR:  9.00".
                    requireView().findViewById<TextView>(R.id.tvPartnership)
                            .append("  RR:  ${rateObj.optString("runRate")}")
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvPartnership).text = "-"
            }
            requireView().findViewById<TextView>(R.id.tvLastWicket).text = matchData!!.optString("last_wicket")
            requireView().findViewById<TextView>(R.id.tvLastOvers).text = matchData!!.optString("recent_over")

            // A missing match_summary is read as an empty object, so the target views are hidden.
            val matchSummary = matchData!!.optJSONObject("match_summary") ?: JSONObject()
            //textTarget
            if (AppUtils.isEmptyString(matchSummary.optString("target")) || matchSummary.optString("target").equals("-", true)) {
                // A target that is empty or "-" (matched ignoring case) hides both the value and
                // its title. Otherwise only the text is set, and visibility is never switched back
                // to VISIBLE here.
                requireView().findViewById<TextView>(R.id.tvTarget).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvTargetTitle).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvTarget).text = matchSummary.optString("target")
            }

            //Last 5 ovs
            val last5Ov = matchData!!.optJSONObject("last5_over")
            // Like runs, wickets and runrate use optString, so a missing key shows as empty.
            last5Ov?.let {
                // For example, runs 42, wickets 1 and runrate 8.40 give "42/1 (8.40)". Without
                // last5_over the view is left untouched.
                requireView().findViewById<TextView>(R.id.tvLastFiveOvers).text =
                        last5Ov.optString("runs") + "/" + last5Ov.optString("wickets") + " (" + last5Ov.optString("runrate") + ")"
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The object is stored as its JSON string. When matchData is null nothing is written, and
        // onViewCreated then finds no saved data.
        matchData?.let { outState.putString("match_data", it.toString()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
