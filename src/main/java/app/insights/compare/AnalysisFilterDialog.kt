/*
 * Shows a dialog where the user picks an innings from a spinner and one entry from a list built
 * from graph data passed in the arguments, then reports the choice to the target fragment through
 * SpannedUpdateListener.onSpannedUpdate. onCreate takes the listener from targetFragment.
 * onViewCreated reads the arguments, fills the spinner through setupFilterViews, restores the
 * saved innings index and then calls buildPlayerFilters. buildPlayerFilters rebuilds
 * selectedFilters and a fresh list adapter each time the innings changes. selectedFilters is
 * shared by the list adapter and the Done handler, which looks up the chosen row's name by its
 * position in that list.
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.search.SpannedUpdateListener
import app.analytics.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.cau.R
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.FilterPlayerAdapterKt
import kotlinx.android.synthetic.main.dialog_filter_graph_data.*

class AnalysisFilterDialog : DialogFragment() {
    private var filterAdapter: FilterAdapter? = null
    // Replaced with a new instance on every buildPlayerFilters call; the Done handler reads its
    // selected position and id.
    private var batsmanAdapter: FilterPlayerAdapterKt? = null
    private var bowlerAdapter: FilterPlayerAdapterKt? = null
    // Null when the dialog has no target fragment, in which case Done and Cancel only dismiss.
    private var listener: SpannedUpdateListener? = null
    // Raw graph items read from "filter_data_list"; buildPlayerFilters dereferences it with !!, so
    // it must be set before that method runs.
    private var filterDataList: ArrayList<Parcelable>? = null
    // Innings index restored into the spinner; getInt yields 0 when the key is missing.
    private var selectedFilter = 0
    // Innings options whose names become the spinner items, in the same order.
    private var filterData: ArrayList<FilterModel> = ArrayList()
    // Rows shown in the list: index 0 is always the "All" row with id "-1", followed by the
    // entries for the current innings.
    var selectedFilters: ArrayList<FilterModel> = ArrayList()
        private set

    // Only ever appended to; index 0 supplies the label reported when the first innings option is
    // chosen or on Cancel.
    val inningsNames: ArrayList<String> = ArrayList()
    val selectedNames: ArrayList<String> = ArrayList()
    var filterType = ""
        private set
    // The default -1 becomes "-1" in buildPlayerFilters, which is the id of the "All" row, so -1
    // preselects that row.
    private var selectedBatsmanId = -1
    // True when the "isBatsman" argument is false; it switches the list to batting-hand entries
    // and the "All" label.
    private var isBatting = false

    private var dialogTitle: String = ""

    // Needs the views and filterData to be ready, so it runs inside onViewCreated after the
    // arguments are read.
    private fun setupFilterViews() {
        for (i in filterData.indices) {
            inningsNames.add(filterData[i].name)
        }

        spinnerInnings.setItems(inningsNames)

        // The previous selection may not exist among the new innings' rows, so the id is reset
        // before the list is rebuilt.
        spinnerInnings.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any?> {
            override fun onItemSelected(spinner: MaterialSpinner, position: Int, id: Long, item: Any?) {
                // Reset the selected id when the innings changes
                setSelectedBatsmanId(-1)

                buildPlayerFilters()
            }
        })

        rvBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Toggles the row whose FilterModel sits at the tapped position in the adapter's
                // data.
                batsmanAdapter?.toggleSelection(position, adapter!!.data[position] as FilterModel)
            }
        })

        rvBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                bowlerAdapter?.toggleSelection(position, adapter!!.data[position] as FilterModel)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view is created, so the dialog has no title bar and uses DialogStyle.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        try {
            // A null target casts to null without error; a target that does not implement
            // SpannedUpdateListener raises the ClassCastException rethrown below.
            listener = targetFragment as SpannedUpdateListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "Calling Fragment must implement AnalysisFilter"
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the inflated layout's own background and corners
        // show.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        // Cancels the two named ApiClient calls before the fragment stops.
        ApiClient.cancelCall("getUserPaymentDetails")
        ApiClient.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar!!.visibility = View.GONE

        // Setup runs only when both keys are present; past that check, "filter_data" and
        // "filterType" are read with !!, so a missing one throws.
        if (arguments != null && arguments!!.containsKey("dialog_title")
            && arguments!!.containsKey("filter_data_list")
        ) {
            dialogTitle = arguments!!.getString("dialog_title", null)
            filterDataList = arguments!!.getParcelableArrayList("filter_data_list")
            filterData = arguments!!.getParcelableArrayList("filter_data")!!
            filterType = arguments!!.getString("filterType")!!
            selectedFilter = arguments!!.getInt("selectedFilter")
            selectedBatsmanId = arguments!!.getInt("selectedFilterBatId")
            arguments!!.getInt("selectedFilterBowlId")

            moreFilter.visibility = View.VISIBLE
            // "isBatsman" defaults to true. For example, a missing key gives the bowling-style
            // title with isBatting false, and false gives the batting-style title with isBatting
            // true.
            if (arguments!!.getBoolean("isBatsman", true)) {
                tvListOne.text = getString(R.string.title_bowling_style)
            } else {
                tvListOne.text = getString(R.string.title_batting_style)
                isBatting = true
            }
            // Only the first list is used, so the second title and the second list are hidden.
            tvListTwo.visibility = View.GONE

            tvTitle!!.text = dialogTitle

            rvBatsman.isNestedScrollingEnabled = false

            rvBowler.visibility = View.GONE

            setupFilterViews()

            // The info message shows only when the key exists and its value is non-empty;
            // otherwise it is hidden.
            if (arguments!!.containsKey("filterExtraNote")) {
                if (!AppUtils.isEmptyString(arguments!!.getString("filterExtraNote", ""))) {
                    tvInfoMsg.visibility = View.VISIBLE
                    tvInfoMsg.text = arguments!!.getString("filterExtraNote", "")
                } else {
                    tvInfoMsg.visibility = View.GONE
                }
            } else {
                tvInfoMsg.visibility = View.GONE
            }
        }

        rvFilters!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                view!!.id
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A simple click toggles a row in filterAdapter; the safe call skips it when that
                // adapter is null.
                filterAdapter?.toggleItem(position)
            }
        })

        btnCancel.setOnClickListener {
            // Cancel reports a reset: innings index 0, ids "-1" and the first innings name as the
            // label. It needs inningsNames to be non-empty.
            val mSpanText = SpannableString(inningsNames[0])
            if (listener != null) {
                listener!!.onSpannedUpdate(
                    0,
                    "-1",
                    "-1",
                    filterType,
                    mSpanText
                )
            }
            dialog!!.dismiss()
        }

        btnClose.setOnClickListener {
            // Closes without calling the listener, so the target keeps its previous filter.
            dialog!!.dismiss()
        }

        // Handle OK button click
        btnDone.setOnClickListener {
            var mSpanText: SpannableString? = null
            // With the first innings option, the label is that option's name. Otherwise it is the
            // name of the selected row, falling back to position 0, the "All" row, when there is
            // no adapter.
            if (spinnerInnings.selectedIndex == 0) {
                mSpanText = SpannableString(inningsNames[0])
            } else {
                selectedNames.clear()
                selectedNames.add(selectedFilters[batsmanAdapter?.getSelectedPosition() ?: 0].name)
                mSpanText = AppUtils.getStyledText(activity, "", selectedNames)
            }
            // Adapter ids fall back to an empty string when an adapter is null; filterType is
            // passed back unchanged.
            listener?.onSpannedUpdate(
                spinnerInnings.selectedIndex,
                batsmanAdapter?.getSelectedId() ?: "",
                bowlerAdapter?.getSelectedId() ?: "",
                filterType,
                mSpanText!!
            )
            dialog!!.dismiss()
        }

        // The saved index is set before the list is built, so buildPlayerFilters filters by it.
        spinnerInnings.setSelectedIndex(selectedFilter)

        buildPlayerFilters()
    }

    // Clears and refills selectedFilters for the current spinner index. Index 0 takes every item.
    // Index n from 1 to 4 takes only items whose inning equals n, and a higher index adds nothing.
    // For example, items with innings 1, 2 and 2 at index 2 keep only the two inning-2 items. A
    // new entry is added only when contains finds no equal FilterModel already in the list.
    private fun buildPlayerFilters() {
        selectedFilters.clear()

        // Its label is "All" for batting-hand lists and "All bowlers" for bowling-type lists.
        val playerDataItem = PlayerDataItem(
            -1, -1, if (isBatting) {
                "All"
            } else {
                "All bowlers"
            }
        )

        // The leading row gets id "-1" and starts selected, matching the reset id used by the
        // spinner listener and Cancel.
        selectedFilters.add(FilterModel(playerDataItem.playerId.toString(), playerDataItem.playerName!!, true))

        // add type based on inning number
        for (index in 0 until filterDataList!!.size) {
            // OutTypeGraph and OutBetweenGraph items are grouped by bowling type; items with an
            // empty type name are skipped.
            if (filterDataList?.get(index) is OutTypeGraph) {
                val data = filterDataList?.get(index) as OutTypeGraph
                if (!AppUtils.isEmptyString(data.bowlingTypeName)) {
                    val playerDataItem = FilterModel(data.bowlingTypeId, data.bowlingTypeName, false)

                    if (spinnerInnings.selectedIndex == 0) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 1 && data.inning != null && data.inning == 1) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 2 && data.inning != null && data.inning == 2) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 3 && data.inning != null && data.inning == 3) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 4 && data.inning != null && data.inning == 4) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    }
                }
            } else if (filterDataList?.get(index) is OutBetweenGraph) {
                val data = filterDataList?.get(index) as OutBetweenGraph
                if (!AppUtils.isEmptyString(data.bowlingTypeName)) {
                    val playerDataItem = FilterModel(data.bowlingTypeId, data.bowlingTypeName, false)

                    if (spinnerInnings.selectedIndex == 0) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 1 && data.inning != null && data.inning == 1) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 2 && data.inning != null && data.inning == 2) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 3 && data.inning != null && data.inning == 3) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 4 && data.inning != null && data.inning == 4) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    }
                }
            } else if (filterDataList?.get(index) is WagonWheelDataItem && isBatting) {
                val data = filterDataList?.get(index) as WagonWheelDataItem
                if (!AppUtils.isEmptyString(data.battingHand)) {
                    val playerDataItem = FilterModel(
                        battingHandToCode(data.battingHand),
                        data.battingHand,
                        false
                    )

                    if (spinnerInnings.selectedIndex == 0) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 1 && data.inning != null && data.inning == 1) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 2 && data.inning != null && data.inning == 2) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 3 && data.inning != null && data.inning == 3) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 4 && data.inning != null && data.inning == 4) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    }
                }
            } else if (filterDataList?.get(index) is WagonWheelDataItem) {
                // Reached only when isBatting is false; wagon wheel items are then grouped by
                // bowling type.
                val data = filterDataList?.get(index) as WagonWheelDataItem
                if (!AppUtils.isEmptyString(data.bowlingTypeName)) {
                    val playerDataItem = FilterModel(data.bowlingTypeId, data.bowlingTypeName, false)

                    if (spinnerInnings.selectedIndex == 0) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 1 && data.inning != null && data.inning == 1) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 2 && data.inning != null && data.inning == 2) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 3 && data.inning != null && data.inning == 3) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    } else if (spinnerInnings.selectedIndex == 4 && data.inning != null && data.inning == 4) {
                        if (!selectedFilters.contains(playerDataItem)) {
                            selectedFilters.add(playerDataItem)
                        }
                    }
                }
            }
        }

        // Update adapter
        rvBatsman!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // A new adapter on each rebuild drops the old selection state; setSelectedId then
        // reapplies the stored id, for example "-1" for the "All" row.
        batsmanAdapter = FilterPlayerAdapterKt(R.layout.raw_add_rounds, selectedFilters, activity!!, false)
        batsmanAdapter?.setSelectedId(selectedBatsmanId.toString())
        rvBatsman!!.adapter = batsmanAdapter
    }

    // Takes effect only on the next buildPlayerFilters call, because the id is applied when the
    // adapter is created.
    fun setSelectedBatsmanId(id: Int) {
        selectedBatsmanId = id
    }

    /**
     * Creates a new filter dialog.
     */
    companion object Factory {
        /**
         * Returns a dialog with no arguments; the caller must set the arguments and the target
         * fragment before showing it, or setup is skipped and the listener is null.
         */
        fun newInstance(): AnalysisFilterDialog {
            return AnalysisFilterDialog()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Adds the dialog with a plain commit; an exception here, such as commit after the state
        // is saved, is printed instead of thrown, so the dialog just does not appear.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a batting hand label to its filter id: "1" for RHB, "2" for LHB, otherwise "0".
     */
    fun battingHandToCode(name: String?): String {
        // A null name matches neither label, so it yields "0".
        return if (name.equals("RHB", true)) {
            "1"
        } else if (name.equals("LHB", true)) {
            "2"
        } else
            "0"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
