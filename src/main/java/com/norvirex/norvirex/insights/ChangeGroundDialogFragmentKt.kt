/*
 * Shows a dialog that lists grounds and lets the user pick one, then reports the pick to whichever
 * fragment or activity opened it. The arguments supply the title, the ground list, a filter type,
 * the preselected index and an optional note. onViewCreated reads them, wires up the buttons and
 * builds the list through setupRecyclerView. The nested GroundAdapterKt holds the current choice
 * as a ground id and a position, and each row tap goes through toggleSelection. Pressing Done
 * sends the adapter's selectedPosition and the filter type to the SpannedUpdateListener found in
 * onCreate, then dismisses the dialog.
 */
package com.norvirex.norvirex.insights

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import app.util.AppUtils
import com.norvirex.norvirex.R
import app.search.SpannedUpdateListener
import app.analytics.ApiClient
import com.norvirex.norvirex.model.BookGroundModel

class ChangeGroundDialogFragmentKt : DialogFragment() {
    private var title: String = ""
    private var filterType: String = ""
    private var groundData: MutableList<BookGroundModel> = arrayListOf()
    /**
     * Index into groundData of the ground selected at the start; it comes from the
     * "selectedFilter" argument and must lie within the list when the list is not empty.
     */
    private var selectedIndex = 0
    private var listener: SpannedUpdateListener? = null
    private var cachedSelectedFilter: MutableList<BookGroundModel> = arrayListOf()
    private var cachedSelectedFilterEdit: MutableList<BookGroundModel> = mutableListOf()
    private var groundAdapter: GroundAdapterKt? = null

    companion object {
        fun create(): ChangeGroundDialogFragmentKt {
            return ChangeGroundDialogFragmentKt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        try {
            // The listener is looked up in order: target fragment, then parent fragment, then the
            // hosting activity. The first one present must implement SpannedUpdateListener, or the
            // cast fails and is rethrown as a ClassCastException with its own message.
            listener = when {
                targetFragment != null -> targetFragment as SpannedUpdateListener
                parentFragment != null -> parentFragment as SpannedUpdateListener
                else -> activity as SpannedUpdateListener
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement AnalysisFilterPlayer")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        // Pending network requests with these two tags are cancelled when the dialog stops.
        ApiClient.cancelRequest("getUserPaymentDetails")
        ApiClient.cancelRequest("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE

        //region argument and null validation
        arguments?.let { args ->
            if (!args.containsKey("dialog_title"))
                return@let
            if (!args.containsKey("filter_data_list"))
                return@let
            // Reached only when both the title key and the list key exist; otherwise every
            // argument is skipped, groundData stays empty and the list shows no rows.
            title = args.getString("dialog_title", null)
            groundData = args.getParcelableArrayList<BookGroundModel>("filter_data_list")!!
            // Once the two keys above are present, "filterType" must be too, because a missing
            // value throws here.
            filterType = args.getString("filterType")!!
            selectedIndex = args.getInt("selectedFilter")

            val titleView = requireView().findViewById<TextView>(R.id.tvTitle)
            titleView.text = title
            // The note row is shown only for a non-empty "filterExtraNote"; it is hidden both when
            // the key is absent and when its value is empty.
            if (args.containsKey("filterExtraNote")) {
                if (!AppUtils.isEmptyString(args.getString("filterExtraNote", ""))) {
                    val noteTextView = requireView().findViewById<TextView>(R.id.tvInfoMsg)
                    noteTextView.visibility = View.VISIBLE
                    noteTextView.text = args.getString("filterExtraNote", "")
                } else {
                    requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
            }


        }
        //endregion

        requireView().findViewById<Button>(R.id.btnCancel).text = getString(R.string.btn_cancel)

        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A tap on a row passes the position and that row's item to the adapter, which
                // moves the selection there.
                groundAdapter?.toggleSelection(position, adapter!!.data[position] as BookGroundModel)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                view!!.id
            }
        })

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }

        })

        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }

        })
        val btnDone =  requireView().findViewById<Button>(R.id.btnDone)

        btnDone.setOnClickListener {
            // Only the adapter's selectedPosition and the filter type carry data; the two empty
            // strings and the null fill the listener's other parameters.
            listener?.onSpannedUpdate(groundAdapter?.selectedPosition, "", "", getFilterType(), null)
            dialog!!.dismiss()
        }

        setupRecyclerView()

    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // The fragment is added with commitAllowingStateLoss, so showing it after the host has
            // saved its state does not throw, and any exception is printed instead of being passed
            // on.
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }

    }

    fun getFilterType(): String {
        return filterType
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        val rvFilters = requireView().findViewById<RecyclerView>(R.id.rvFilters)
        rvFilters.layoutManager = layoutManager

        groundAdapter = GroundAdapterKt(R.layout.raw_add_rounds, groundData)

        // An empty list skips preselection, so the adapter keeps selectedGroundId at -1 and
        // selectedPosition at 0.
        if (groundData.size > 0) {
            // Preselection is by ground id; the preselected index is also the starting
            // selectedPosition.
            groundAdapter?.setSelectedGroundId(groundData[selectedIndex].groundId)
            groundAdapter?.selectedPosition = selectedIndex
        }

        rvFilters.adapter = groundAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class GroundAdapterKt(layoutId: Int, data: List<BookGroundModel>) : BaseQuickAdapter<BookGroundModel, BaseViewHolder>(
        layoutId,
        data
    ) {

        /**
         * Grounds whose isCheck flag was switched on by toggleSelection; a second tap on the same
         * row removes the ground again.
         */
        var selectedGrounds: ArrayList<BookGroundModel> = arrayListOf()
        var selectedPosition = 0
        /**
         * Ground id whose rows convert draws as selected; it stays -1 until setSelectedGroundId or
         * toggleSelection sets it.
         */
        private var selectedGroundId =  -1
        override fun convert(holder: BaseViewHolder, filterModel: BookGroundModel) {

            holder.setText(com.norvirex.cau.R.id.tvName, filterModel.name)

            // Both branches set the background, elevation and tick, so a recycled row never keeps
            // the look of its previous ground.
            if (selectedGroundId == filterModel.groundId) {
                // selectedPosition is also refreshed whenever the selected row is bound.
                selectedPosition = holder.adapterPosition
                setSelectedStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                setUncheckedStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }

        /**
         * @param helper holder of adapter
         */
        private fun setUncheckedStyle(helper: BaseViewHolder) {
            val cardView = helper.getView<View>(R.id.card_view) as CardView
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            cardView.cardElevation = 4f
        }

        /**
         * toggle for Selected Item Mark
         */
        fun toggleSelection(position: Int, round: BookGroundModel) {
            // isCheck flips on every tap, but the highlight follows selectedGroundId, which always
            // moves to the tapped row. Example: tapping row 2 twice leaves row 2 highlighted, with
            // isCheck false and its ground removed from selectedGrounds.
            if (data[position].isCheck) {
                data[position].isCheck = false
                selectedGrounds.remove(round)
            } else {
                data[position].isCheck = true
                selectedGrounds.add(round)
            }
            selectedPosition = position
            selectedGroundId = data[position].groundId
            // Redrawing every row clears the old highlight and applies the new one, because
            // convert decides from selectedGroundId alone.
            notifyDataSetChanged()
        }

        /**
         * @param holder holder of adapter
         */
        private fun setSelectedStyle(holder: BaseViewHolder) {
            val cardView = holder.getView<View>(R.id.card_view) as CardView
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
            cardView.cardElevation = 10f
        }

        fun setSelectedGroundId(groundId: Int) {
            selectedGroundId = groundId
        }


    }
}
