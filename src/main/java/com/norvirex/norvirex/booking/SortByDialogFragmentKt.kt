/*
 * Shows a single-choice sort dialog built from its arguments: a title, a list of title/value
 * items, the currently selected value and an optional note. The nested adapter highlights the item
 * whose value matches the selection, and taps on rows toggle that selection. The Done button
 * passes the adapter's selected model to a SortByListener, which onCreate resolves from the target
 * fragment, the parent fragment or the activity. onViewCreated reads the arguments before
 * setupRecyclerView builds the adapter, because the adapter needs both the list and the initial
 * value.
 */
package com.norvirex.norvirex.booking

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
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import app.analytics.ApiClient
import com.norvirex.norvirex.model.TitleValueModel

/**
 * The tap listener's adapter parameter shadows the fragment's adapter field, so the listener
 * reaches the field through a qualified this.
 */
@Suppress("NAME_SHADOWING")
class SortByDialogFragmentKt : DialogFragment() {

    private var listener: SortByListener? = null
    private var adapter: SortByAdapterKt? = null
    private var filterList: ArrayList<TitleValueModel>? = null
    /**
     * Value of the item preselected when the list is first bound.
     */
    private var selectedFilter: String = ""

    companion object {
        fun newInstance(): SortByDialogFragmentKt {
            return SortByDialogFragmentKt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        try {
            // The first non-null owner wins. An owner that does not implement SortByListener makes
            // the cast throw, and the exception is rethrown with a clearer message. A null
            // activity leaves the listener null.
            listener = when {
                targetFragment != null -> targetFragment as SortByListener?
                parentFragment != null -> parentFragment as SortByListener?
                else -> activity as SortByListener?
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement SortByListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background leaves only the inflated layout visible.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        // Both events are logged on every stop, before the superclass handles it.
        ApiClient.logEvent("getUserPaymentDetails")
        ApiClient.logEvent("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        val bundle = arguments
        // Arguments are read only when both the title and list keys exist; otherwise filterList
        // stays null and setupRecyclerView fails on it.
        if (bundle != null && bundle.containsKey("dialog_title") && bundle.containsKey("filter_data_list")) {
            filterList = bundle.getParcelableArrayList<TitleValueModel>("filter_data_list")
            // With those keys present, selectedFilter must also be supplied, since a missing
            // string throws here.
            selectedFilter = bundle.getString("selectedFilter")!!
            requireView().findViewById<TextView>(R.id.tvTitle).text = bundle.getString("dialog_title", null)

            val tvInfoMsg = requireView().findViewById<TextView>(R.id.tvInfoMsg)
            // The note shows only when its key exists and AppUtils.isEmptyString reports it as
            // non-empty.
            if (bundle.containsKey("filterExtraNote") && AppUtils.isEmptyString(bundle.getString("filterExtraNote", ""))
                    .not()
            ) {
                tvInfoMsg.visibility = View.VISIBLE
                tvInfoMsg.text = bundle.getString("filterExtraNote", "")
            } else {
                tvInfoMsg.visibility = View.GONE
            }
        }



        requireView().findViewById<Button>(R.id.btnCancel).text = getString(R.string.btn_cancel)
        // Row taps go through an item touch listener on the list, not through the adapter's own
        // item-click listener.
        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                view!!.id
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The tapped item is taken from the list adapter's data and passed, with its
                // position, to the fragment's adapter to toggle.
                this@SortByDialogFragmentKt.adapter?.toggleSelection(position, adapter!!.data[position] as TitleValueModel)
            }
        })

        // set the cancel button listener
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel and close both dismiss the dialog without notifying the listener.
                dialog!!.dismiss()
            }
        })
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }

        // set the done button listener
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reports the selected model, including a preselected one; null when nothing is
                // selected.
                listener?.onSelected(adapter?.getSelectedModel())
                dialog!!.dismiss()
            }
        })

        // The list is built last, after the arguments have filled filterList and selectedFilter.
        setupRecyclerView()
    }

    /**
     * Shows this dialog by adding it in a new transaction; failures are only printed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This is callback interface which is communicated between the sort by dialog and the fragment that calls it.
     */
    interface SortByListener {
        fun onSelected(model: TitleValueModel?)
    }

    /**
     * This method is helper to set recyclerview.
     */
    fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvFilters).setLayoutManager(
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        )
        adapter = SortByAdapterKt(R.layout.raw_add_rounds, filterList!!)
        // The initial value is set before the adapter is attached, so the first bind already
        // highlights the preselected row.
        adapter!!.setSelectedValue(selectedFilter)
        requireView().findViewById<RecyclerView>(R.id.rvFilters).setAdapter(adapter)
    }

    /**
     * Keeps one selection as both a value string and its matching model, and styles each row by
     * comparing the item's value with the stored value.
     */
    class SortByAdapterKt(layoutResId: Int, data: List<TitleValueModel>) : BaseQuickAdapter<TitleValueModel, BaseViewHolder>(
        layoutResId, data
    ) {
        private var selectedValue = ""
        private var selectedModel: TitleValueModel? = null

        fun getSelectedModel(): TitleValueModel? {
            return selectedModel
        }

        fun setSelectedValue(selectedValue: String) {
            this.selectedValue = selectedValue
            // The model is the first item with a matching value; no match leaves it null, so Done
            // reports null.
            this.selectedModel = data.firstOrNull { it.value == selectedValue }
        }

        override fun convert(baseViewHolder: BaseViewHolder, filterModel: TitleValueModel) {
            baseViewHolder.setText(R.id.tvName, filterModel.title)
            // Every item whose value equals the stored value is styled as selected, so items with
            // duplicate values highlight together.
            if (selectedValue == filterModel.value) {
                styleSelected(baseViewHolder)
                baseViewHolder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                styleUnselected(baseViewHolder)
                baseViewHolder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }

        fun toggleSelection(pos: Int, model: TitleValueModel) {
            // Tapping the selected item clears the selection; tapping another item replaces it.
            if (selectedValue == model.value) {
                selectedValue = ""
                selectedModel = null
            } else {
                selectedValue = model.value
                selectedModel = model
            }
            // Rebinding every row clears the previous highlight as well as drawing the new one.
            notifyDataSetChanged()
        }

        fun styleSelected(holder: BaseViewHolder) {
            val cardView = holder.getView<CardView>(R.id.card_view)
            // Selected cards use the green background and an elevation of 10, against white and 4
            // when unselected.
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
            cardView.setCardElevation(10.0f)
        }

        fun styleUnselected(holder: BaseViewHolder) {
            val cardView = holder.getView<CardView>(R.id.card_view)
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            cardView.setCardElevation(4.0f)
        }
    }
}
