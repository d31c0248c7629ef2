/*
 * Shows a list of reasons in a dialog, lets the user pick one (with a written comment for some
 * options) and sends the choice to one of three server calls. If "extra_type" is "tournament", the
 * choice deletes a tournament; otherwise a positive match_id reports that match, and anything else
 * submits a survey answer. The companion's showWithReasons loads the reasons first and passes them
 * in the arguments. onViewCreated reads the arguments, wires the list and buttons, and then builds
 * the adapter last. The adapter keeps one selected index, which the Done button uses to pick the
 * reason id from filterList.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.logging.core.Logger
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.dialog_filter_graph_data.*
import org.json.JSONException
import retrofit2.Call

class SelectionDialogFragmentKt : DialogFragment(){

    /**
     * Stays null until setupFilterList runs at the end of onViewCreated, so the click and Done
     * handlers check it before use.
     */
    private var adapter: AdapterKt?=null
    /**
     * Zero means no match; a positive value routes non-tournament submissions to reportMatch and
     * makes the second-to-last option need a comment.
     */
    private var matchId:Int=0
    private var tournamentId:Int=0
    private var title: String = ""
    private var message: String = ""
    /**
     * Kotlin's nullable equals returns false for null, so a missing "extra_type" falls into the
     * non-tournament branches.
     */
    private var type: String? = ""
    /**
     * Replaced by the argument list before the adapter is built, and the adapter gets this same
     * list, so an adapter index picks the matching id here.
     */
    private var filterList = ArrayList<FilterModel>()


    /**
     * Sends match_id, the chosen reason id and the comment. The progress dialog is closed first,
     * and both the error path (error toast) and the success path (server's "message" as a success
     * toast) close this dialog.
     */
    private fun reportMatch(typeId: String, message:String) {
        Logger.log(message)
        val progressDialog = AppUtils.showProgressDialog(activity, true)

        val jsonObject = JsonObject().apply {
            addProperty("match_id", matchId)
            addProperty("type_id", typeId)
            addProperty("comment", message)
        }

        ApiClient.enqueue(
            "report_match_fake",
            NorviRex.client.reportMatch(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                jsonObject
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponseModel: BaseResponse?) {
                    AppUtils.dismissDialog(progressDialog)
                    if (err != null) {
                        Logger.log("err $err")
                        AppUtils.showToast(activity, err.message, AppUtils.TOAST_ERROR, true)
                        dialog?.dismiss()
                        return
                    }

                    try {
                        Logger.log("Response  " + baseResponseModel?.data)
                        // This local shadows the request object. optString gives an empty string
                        // when the response has no "message" key.
                        val jsonObject = baseResponseModel?.jsonObject
                        AppUtils.showToast(activity, jsonObject?.optString("message"), AppUtils.TOAST_SUCCESS, true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    dialog?.dismiss()
                }

            })


    }

    private fun setupFilterList() {
        rvFilters!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        adapter = AdapterKt(R.layout.raw_popup_options, filterList)
        rvFilters!!.adapter = adapter
    }

    /**
     * Like reportMatch but without a match id. Only a successful response sets the stored flag
     * below; an error shows a toast and just closes the dialog.
     */
    private fun submitSurvey(typeId: String, comment:String){
        val jsonObject = JsonObject().apply {
            addProperty("type_id", typeId)
            addProperty("comment", comment)


        }
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue(
            "submit-survey-data",
            NorviRex.client.setReasonForCancelPayment(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                jsonObject
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponseModel: BaseResponse?) {
                    AppUtils.dismissDialog(progressDialog)
                    if (err != null) {
                        Logger.log("err $err")
                        AppUtils.showToast(activity, err.message, AppUtils.TOAST_ERROR, true)
                        dialog?.dismiss()
                        return
                    }

                    // Written before the response is logged, so the flag is stored on any
                    // non-error response even if logging fails.
                    PreferenceStore.getInstance(activity, PrefKeys.PREF_NAME).putBoolean("key_pref_buy_pro_cancel", true)
                    try {
                        Logger.log("submit-survey-data Response  " + baseResponseModel?.data)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    dialog?.dismiss()
                }

            })

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog window is created, for the no-title
        // style to take effect.
        setStyle(STYLE_NO_TITLE,R.style.DialogStyle)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DialogFragment creates its dialog before onCreateView. The transparent window lets the
        // inflated layout's own background define the visible shape.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar!!.visibility = View.GONE
        // Fields are filled only when both "dialog_title" and "filter_data_list" are present.
        // Otherwise title, message and the empty list keep their defaults, and the dialog shows no
        // options.
        if (arguments != null) {
            if (arguments!!.containsKey("dialog_title")) {
                if (arguments!!.containsKey("filter_data_list")) {
                    title = arguments!!.getString("dialog_title", null)
                    matchId = arguments!!.getInt("match_id", 0)
                    message = arguments!!.getString("dialog_msg", null)
                    // A missing or null list under this key throws here, because the key's
                    // presence was checked but not its value.
                    filterList = arguments!!.getParcelableArrayList<FilterModel>("filter_data_list")!!

                    if (arguments!!.containsKey("extra_type")) {
                        type = arguments!!.getString("extra_type")
                    }
                    if (arguments!!.containsKey("tournament_id")) {
                        tournamentId = arguments!!.getInt("tournament_id", 0)
                    }

                    tvTitle!!.text = title

                    // An empty message hides the description row so no blank gap is left.
                    if (!AppUtils.isEmptyString(message)) {
                        tvDesc.visibility = View.VISIBLE
                        tvDesc.text = message
                    } else {
                        tvDesc.visibility = View.GONE
                    }
                }
            }
        }

        btnCancel.text = getString(R.string.btn_cancel)
        btnDone.text = getString(R.string.btn_submit)
        rvFilters!!.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (adapter != null) {
                    // Records the tap in the adapter, which repaints every row so only the tapped
                    // card stays highlighted.
                    val argsAdp = baseQuickAdapter!!.data[position] as FilterModel
                    adapter!!.select(position, argsAdp)
                }
                // Tournament mode: only the last option asks for a comment. For example, with 5
                // reasons, tapping index 4 shows the comment box and hides the list, and tapping
                // 0–3 clears and hides the box.
                if (type.equals("tournament")) {
                    if (position == baseQuickAdapter!!.data.size-1) {
                        etComments.visibility = View.VISIBLE
                        rvFilters.visibility = View.GONE
                    } else {
                        etComments.setText("")
                        etComments.visibility = View.GONE
                    }

                    // The contact row is tied to fixed positions 2 and 3, whatever the reasons at
                    // those positions are.
                    lnrContact.visibility = if (position == 2 || position == 3) View.VISIBLE else View.GONE

                } else {
                    // Outside tournaments, the last option always opens the comment box, and the
                    // second-to-last does too when a match id is set. For example, with 6 reasons
                    // and matchId 12, indexes 4 and 5 open it; with matchId 0, only index 5 does.
                    if (position == baseQuickAdapter!!.data.size - 1 || (position == baseQuickAdapter.data.size - 2 && matchId > 0)) {
                        etComments.visibility = View.VISIBLE
                        rvFilters.visibility = View.GONE
                    } else {
                        etComments.setText("")
                        etComments.visibility = View.GONE
                    }
                }


            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(baseQuickAdapter, view, i)
                when (view!!.id) {

                }
            }

        })

        btnCancel.setOnClickListener {
            dialog!!.dismiss()
        }
        btnClose.setOnClickListener {
            dialog!!.dismiss()
        }

        btnDone.setOnClickListener {

            // A selected index of -1 means nothing has been tapped yet, so nothing is sent.
            if (adapter == null || adapter!!.getSelectedIndex() < 0) {
                AppUtils.showToast(activity, getString(R.string.error_select_option), AppUtils.TOAST_INFO, true)
                return@setOnClickListener
            }

            // The last option, or the second to last one when reporting a match outside tournaments, requires a written comment
            if (adapter!!.getSelectedIndex() == adapter!!.data.size - 1 || (adapter!!.getSelectedIndex() == adapter!!.data.size - 2 && !type.equals("tournament") && matchId > 0)) {

                // The comment options are only sent once some text has been typed.
                if (AppUtils.isEmptyString(etComments.text.toString())) {
                    AppUtils.showToast(activity, getString(R.string.error_write_comment), AppUtils.TOAST_INFO, true)
                    return@setOnClickListener
                }

                if (type.equals("tournament")) {
                    deleteTournament(filterList[adapter!!.getSelectedIndex()].id, etComments.text.toString())
                } else {
                    if (matchId > 0) {
                        reportMatch(filterList[adapter!!.getSelectedIndex()].id, etComments.text.toString())
                    } else {
                        submitSurvey(filterList[adapter!!.getSelectedIndex()].id, etComments.text.toString())
                    }
                }
            } else {
                // Options without a comment: the tournament and survey calls send an empty
                // comment. The match report sends the box text, which the item handler cleared
                // when this option was tapped.
                if (type.equals("tournament")) {
                    deleteTournament(filterList[adapter!!.getSelectedIndex()].id, "")
                } else {
                    if (matchId > 0) {
                        var comment = ""
                        if (!AppUtils.isEmptyString(etComments.text.toString())) {
                            comment = etComments.text.toString()
                        }
                        reportMatch(filterList[adapter!!.getSelectedIndex()].id, comment)
                    } else {
                        submitSurvey(filterList[adapter!!.getSelectedIndex()].id, "")
                    }
                }
            }
        }
        // Any failure to start the dialer, such as no app handling the dial intent, is caught and
        // shown as a message instead.
        lnrContact.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.contact_phone_number)))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                DialogUtils.showMessage(activity, getString(R.string.error_device_not_supported))
            }

        }

        // Runs last so the adapter is built on the list read from the arguments, not the initial
        // empty one.
        setupFilterList()
    }


    /**
     * Commits the add in a try block, so a commit refused by the fragment manager (for example
     * after its state was saved) is logged instead of thrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds a body such as
     * {"tournament_id":7,"isDeleted":1,"delete_reason":{"type_id":"3","comment":""}}. On success,
     * the host activity gets RESULT_OK with "is_refresh" true and is finished. On error, a message
     * is shown and only this dialog closes.
     */
    private fun deleteTournament(typeId: String, comment: String) {
        val mainObject = JsonObject().apply {
            addProperty("tournament_id", tournamentId)
            addProperty("isDeleted", 1)
        }
        mainObject.add("delete_reason", JsonObject().apply {
            addProperty("type_id", typeId)
            addProperty("comment", comment)
        })
        Logger.log("deleteTournament Request " + mainObject.toString())
        val call = NorviRex.client.deleteTournament(AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2, mainObject)
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue("deleteTournament",call,object :ApiCallback{
            override fun onResponse(err: ErrorResponse?, baseResponseModel: BaseResponse?) {
                // Once the fragment is detached, the callback does nothing at all.
                if (!isAdded) return
                if (err != null) {
                    Logger.log("err $err")
                    activity?.let { DialogUtils.showMessage(it, err.message) }
                    AppUtils.dismissDialog(progressDialog)
                    dialog?.dismiss()
                    return
                }

                val intent = Intent()
                intent.putExtra("is_refresh", true)
                activity?.setResult(Activity.RESULT_OK, intent)
                AppUtils.finishActivity(activity)
                AppUtils.dismissDialog(progressDialog)
            }

        })


    }

    companion object {

        /**
         * Returns an instance with no arguments, so onViewCreated keeps the default empty list and
         * blank title.
         */
        fun create(): SelectionDialogFragmentKt {

            return SelectionDialogFragmentKt()
        }

        /** Loads the reasons (id, name) from [call], then shows the dialog with them as filter_data_list beside [args]. */
        @JvmStatic
        fun showWithReasons(activity: AppCompatActivity, apiTag: String, call: Call<JsonObject>, args: Bundle, dialogTag: String) {
            ApiClient.makeApiCall(apiTag, call, object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // A closing activity gets neither the error toast nor the dialog.
                    if (activity.isFinishing) {
                        return
                    }
                    if (err != null) {
                        AppUtils.showToast(activity, err.message, AppUtils.TOAST_ERROR, true)
                        return
                    }
                    // Each "id"/"name" pair becomes an unchecked FilterModel. A JSONException
                    // stops the loop, and the dialog still opens with the entries read so far.
                    val reasons = ArrayList<FilterModel>()
                    try {
                        val data = response!!.jsonArray
                        for (i in 0 until data.length()) {
                            reasons.add(FilterModel(data.getJSONObject(i).optString("id"), data.getJSONObject(i).optString("name"), false))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Writes into the caller's bundle, which becomes the dialog's arguments.
                    args.putParcelableArrayList("filter_data_list", reasons)
                    val dialog = SelectionDialogFragmentKt()
                    dialog.arguments = args
                    dialog.show(activity.supportFragmentManager, dialogTag)
                }
            })
        }
    }

    /**
     * Binds each reason to a card and tracks one selection by position, not by the items' own
     * isCheck flags.
     */
    class AdapterKt(layoutResId: Int, data: List<FilterModel>) :
        BaseQuickAdapter<FilterModel, BaseViewHolder>(layoutResId, data) {
        /**
         * Holds the same list the base adapter received, so select changes the objects shown in
         * the rows.
         */
        private var items: List<FilterModel> = data

        init {
            items = data
        }

        /**
         * A row is drawn as selected only when its layout position equals selectedIndex, so at
         * most one card is highlighted with the active tick.
         */
        override fun convert(holder: BaseViewHolder, item: FilterModel?) {

            holder.setText(com.norvirex.cau.R.id.tvName, item!!.name)

            if (selectedIndex == holder.layoutPosition) {
                setSelected(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                setUnselected(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }

        }

        /**
         * The selected look is a green card background with elevation 10; setUnselected restores
         * white and elevation 4.
         */
        fun setSelected(holder: BaseViewHolder) {
            val cardView = holder.getView<CardView>(R.id.card_view)
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.green_background_color))
            cardView.cardElevation = 10f
        }

        fun setUnselected(holder: BaseViewHolder) {
            val cardView = holder.getView<CardView>(R.id.card_view)
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.white))
            cardView.cardElevation = 4f
        }

        /**
         * -1 means no selection; the Done button checks for values below zero.
         */
        private var selectedIndex = -1

        fun getSelectedIndex(): Int {
            return selectedIndex
        }

        /**
         * Flips the item's isCheck and replaces selectedIndex. Tapping the same row twice flips
         * isCheck back to false, but the row stays highlighted because drawing reads only
         * selectedIndex. notifyDataSetChanged rebinds all rows so the previous highlight clears.
         */
        fun select(position: Int, round: FilterModel) {
            items[position].isCheck = !items[position].isCheck
            selectedIndex = position
            notifyDataSetChanged()
        }
    }
}
