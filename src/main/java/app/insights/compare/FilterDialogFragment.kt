/*
 * Shows a dialog listing filter options and reports the chosen position back to whichever fragment
 * or activity opened it. In onCreate the dialog resolves its listener, and in onViewCreated it
 * reads the title, options, filter type and preselected index from its arguments. It then builds
 * the list through setupFilterList, which must run after those arguments are read because it seeds
 * the adapter with selectedFilter. Row taps change the selection inside the adapter. The Done and
 * Cancel buttons forward a position and filterType to the listener before dismissing.
 */
package app.insights.compare

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiClient
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.cau.R
import app.search.PositionListener as InsightsFilter
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel

class FilterDialogFragment : DialogFragment() {

    /**
     * Nullable because getParcelableArrayList can return null. In that case setupFilterList skips
     * building the list and adapter stays null.
     */
    private var filterData: ArrayList<FilterModel>? = ArrayList<FilterModel>()
    /**
     * Stays null until setupFilterList runs with both an activity and data. The click handlers
     * dereference it with !!, while Done checks it for null first.
     */
    private var adapter: FilterAdapter? = null
    /**
     * Index of the preselected option, defaulting to 0. It is read from "selectedFilter" before
     * the adapter is created, and Cancel resets it to 0 before reporting it.
     */
    public var selectedFilter = 0
    private var insightsFilter: InsightsFilter? = null
    var title: String = ""
    var filterType: String = ""

    companion object {
        fun newInstance(): FilterDialogFragment {
            return FilterDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        try {
            // The listener is taken from the first non-null of target fragment, then parent
            // fragment, then activity, so a target fragment wins even when a parent exists.
            insightsFilter = when {
                targetFragment != null -> targetFragment as InsightsFilter
                parentFragment != null -> parentFragment as InsightsFilter
                else -> activity as InsightsFilter
            }
        } catch (e: ClassCastException) {
            // The cast failure is rethrown with a message, so the dialog fails at creation rather
            // than later on a button press.
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog
        // Clears the window background, so only the inflated layout is visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        ApiClient.cancelRequest("getUserPaymentDetails")
        ApiClient.cancelRequest("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
            View.GONE

        if (arguments != null) {
            // The list and title are set up only when both "dialog_title" and "filter_data" are
            // present. With either key missing, the title stays empty and no adapter is created.
            if (arguments!!.containsKey("dialog_title")) {

                if (arguments!!.containsKey("filter_data")) {
                    title = arguments!!.getString("dialog_title", "")
                    filterData = arguments!!.getParcelableArrayList("filter_data")
                    // When both required keys are present, "filterType" must also be present, or
                    // the !! throws.
                    filterType = arguments!!.getString("filterType")!!
                    selectedFilter = arguments!!.getInt("selectedFilter")

                    requireView().findViewById<TextView>(R.id.tvTitle).text = title

                    setupFilterList()


                    // The info message shows only for a non-empty "filterExtraNote". A missing key
                    // and an empty value both hide it.
                    if (arguments!!.containsKey("filterExtraNote")) {
                        if (!AppUtils.isEmptyString(arguments!!.getString("filterExtraNote", ""))) {
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).text =
                                arguments!!.getString("filterExtraNote", "")
                        } else {
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility =
                                View.GONE
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                    }

                    // Titles matching the wide-ball, no-ball or logout strings, ignoring case,
                    // relabel the buttons. The Cancel handler checks the same titles to decide
                    // whether to report anything.
                    if (title.equals(getString(R.string.wide_ball), true) || title.equals(
                            getString(R.string.no_ball),
                            true
                        )
                    ) {
                        requireView().findViewById<Button>(R.id.btnCancel).text =
                            getString(R.string.btn_cancel)
                        requireView().findViewById<Button>(R.id.btnDone).text =
                            getString(R.string.btn_next)
                    } else if (title.equals(getString(R.string.logout_title), true)) {
                        requireView().findViewById<Button>(R.id.btnCancel).text =
                            getString(R.string.btn_cancel)
                        requireView().findViewById<Button>(R.id.btnDone).text =
                            getString(R.string.menu_logout)
                    }
                }
            }
        }
        val rvFilter =
            requireView().findViewById<RecyclerView>(R.id.rvFilters)
        rvFilter.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {

                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Multi-select toggles the tapped row, while single-select moves the one selection
                // to it. Both act through the adapter, which Done later reads.
                if (this@FilterDialogFragment.adapter!!.multiSelect) {
                    this@FilterDialogFragment.adapter!!.toggleItem(position)

                } else {
                    this@FilterDialogFragment.adapter!!.selectSingle(position)
                }
            }
        })

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {

            // For the three special titles, Cancel only closes the dialog. Any other title first
            // reports position 0 for this filterType, so cancelling resets the caller's filter to
            // the first option.
            if (title.equals(getString(R.string.wide_ball), true) || title.equals(
                    getString(R.string.no_ball),
                    true
                ) || title.equals(
                    getString(R.string.logout_title),
                    true
                )
            ) {
                dialog!!.dismiss()
            } else {
                selectedFilter = 0
                insightsFilter?.onPositionChanged(selectedFilter, filterType)
                dialog!!.dismiss()
            }

        }

        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }


        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            // notify selected filter data
            if (insightsFilter != null && adapter != null) {
                // Sends the adapter's current selection rather than selectedFilter, so row taps
                // made in the dialog are what the caller receives.
                insightsFilter!!.onPositionChanged(adapter!!.selectedPosition, filterType)
            }

            dialog!!.dismiss()
        }
    }

    /**
     * Adds the fragment through a plain transaction. Any exception, such as committing after state
     * has been saved, is caught and only printed, so the dialog may silently not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            //Begin the transaction
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requires a created view, since requireView throws otherwise. With no activity or no data it
     * leaves the list empty and adapter null.
     */
    fun setupFilterList() {

        if (activity != null) {
            if (filterData != null) {
                requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager = LinearLayoutManager(
                    activity, RecyclerView.VERTICAL, false
                )
                adapter = FilterAdapter(
                    activity,
                    R.layout.raw_filter_radio, filterData!!, false
                )
                // Seeds the selection from the arguments, so an index of 2 opens the dialog with
                // the third option marked.
                adapter!!.selectedPosition = selectedFilter
                requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = adapter
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
