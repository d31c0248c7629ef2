/*
 * Shows a dialog with a team's standing-figure breakdown, either an NRR layout or a quotient
 * layout, chosen by an integer argument. onViewCreated reads the arguments Bundle, fills text
 * views from a StandingMoreInfo parcelable and wires the close button. Every view lookup goes
 * through a per-fragment id-to-view cache that onDestroyView empties, so a recreated view
 * hierarchy never gets views from the old one. show() adds the fragment through its own
 * transaction and swallows any exception from it.
 */
package app.standings.nrr

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.model.StandingMoreInfo

class NrrInfoDialog : DialogFragment() {

    /**
     * Assigned only in onViewCreated when arguments exist; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var info: StandingMoreInfo

    companion object {
        /**
         * Sets no arguments, so the caller must supply "TournamentInning",
         * "extra_standing_more_info" and "team_name" before showing, or no text is filled in.
         */
        fun newInstance(): NrrInfoDialog {
            return NrrInfoDialog()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, which is why it runs here rather
        // than in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assumes the fragment is shown as a dialog; the transparent window lets the layout's own
        // background form the visible shape.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_nrr_calculation_info, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // getInt returns 0 for a missing key, which selects the quotient branch.
            val type = arguments!!.getInt("TournamentInning")
            // Throws if the parcelable is absent.
            info = arguments!!.getParcelable("extra_standing_more_info")!!
            if (type == 1) {
                // In the NRR branch each pair is rendered as "((devision) divider (devidor))", so
                // devision1 "120" and devidor1 "20" show as "((120) ÷ (20))" when the divider
                // string is "÷". The quotient branch instead relabels the formula and title and
                // puts the divider text in both minus slots.
                findCachedView(com.norvirex.norvirex.R.id.viewDivider)!!.visibility = View.VISIBLE
                (findCachedView(com.norvirex.norvirex.R.id.llBottomData) as LinearLayout).visibility = View.VISIBLE

                (findCachedView(com.norvirex.norvirex.R.id.tvTitle) as TextView).text = arguments!!.getString("team_name") + " NRR"
                (findCachedView(com.norvirex.norvirex.R.id.tvDivisionDivider1) as TextView).text =
                    "((" + info.devision1 + ") " + getString(R.string.divider) + " (" + info.devidor1 + "))"
                (findCachedView(com.norvirex.norvirex.R.id.tvDivisionDivider2) as TextView).text =
                    "((" + info.devision2 + ") " + getString(R.string.divider) + " (" + info.devidor2 + "))"

                (findCachedView(com.norvirex.norvirex.R.id.tvBattingBowlingValue) as TextView).text = "((" + info.battingDevision + ") " + getString(R.string.divider) + " (" + info.battingDevidor + ")) - ((" + info.bowlingDevision + ") " + getString(R.string.divider) + " (" + info.bowlingDevidor + "))"
                (findCachedView(com.norvirex.norvirex.R.id.tvResult) as TextView).text = info.netRr
            } else {
                (findCachedView(com.norvirex.norvirex.R.id.tvFormula) as TextView).text = getString(R.string.quotient_division)
                (findCachedView(com.norvirex.norvirex.R.id.tvNrrTitle) as TextView).text = getString(R.string.quotient)
                (findCachedView(com.norvirex.norvirex.R.id.tvTitle) as TextView).text = arguments!!.getString("team_name") + " QUOTIENT"
                (findCachedView(com.norvirex.norvirex.R.id.tvDivisionDivider1) as TextView).text =
                    "((" + info.devision1 + ") " + getString(R.string.divider) + " (" + info.devidor1 + "))"
                (findCachedView(com.norvirex.norvirex.R.id.tvMinus) as TextView).text = getString(R.string.divider)
                (findCachedView(com.norvirex.norvirex.R.id.tvMinus1) as TextView).text = getString(R.string.divider)
                (findCachedView(com.norvirex.norvirex.R.id.tvDivisionDivider2) as TextView).text =
                    "((" + info.devision2 + ") " + getString(R.string.divider) + " (" + info.devidor2 + "))"

                (findCachedView(com.norvirex.norvirex.R.id.tvBattingBowlingValue) as TextView).text = "((" + info.battingDevision + ") " + getString(R.string.divider) + " (" + info.battingDevidor + ")) " +  getString(R.string.divider) + "((" + info.bowlingDevision + ") " + getString(R.string.divider) + " (" + info.bowlingDevidor + "))"
                (findCachedView(com.norvirex.norvirex.R.id.tvResult) as TextView).text = info.quotient
            }
        }

        // Wired outside the arguments check, so the dialog can always be closed.
        val btnClose = findCachedView(com.norvirex.norvirex.R.id.btnClose) as ImageButton
        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog!!.dismiss()
            }
        })
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // A plain add-and-commit. commit() throws IllegalStateException once state has been
            // saved; the catch prints it and the dialog simply does not appear.
            val transection: FragmentTransaction = manager.beginTransaction()
            transection.add(this, tag)
            transection.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Created lazily on first lookup and keyed only by id, regardless of which root view searched.
     */
    var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied so a later view hierarchy does not receive detached views.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> View.findCachedView(id: Int): T? {
        if (viewCache == null)
            viewCache = HashMap()
        // Look for the view in the cache first
        var view = viewCache!![id]
        // A cached null counts as a miss, so ids not found are searched again on each call.
        return if (view == null) {

            view = findViewById(id)
            viewCache!![id] = view

            // The unchecked cast means a wrong requested type fails as ClassCastException at the
            // caller's use.
            return view as T
        } else {
            // Found the view in the local cache return it
            view as T
        }
    }

    /**
     * Searches from the fragment's root view and shares the same cache.
     */
    fun findCachedView(id: Int): View? {
        // Returns null while the fragment has no view
        return view?.findCachedView(id)
    }
}
