/*
 * Shows the listings of one kind (academies, grounds, shops or live stream providers) that the
 * access tokens fetch, with the kind chosen by the "ecosystemType" string extra read in onCreate.
 * setupViews sets the title and the bottom register button, starts the matching load request and
 * installs that kind's row-click listener on the shared rvCoaches RecyclerView. Each load callback
 * refills its list, attaches a new adapter and switches the empty view through showEmptyState. Row
 * taps and edit buttons open the matching register screen and finish this one. Delete buttons open
 * a confirm dialog, then send a remove request whose success callback drops the row by position.
 */
package com.norvirex.norvirex.booking

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.ApiCallback
import app.analytics.ApiClient

import app.logging.core.Logger

import app.util.AppUtils
import app.util.DialogUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookCoachModel
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.CricketShopsModel
import com.norvirex.norvirex.model.StreamProviderModel
import com.google.gson.Gson
import com.google.gson.JsonArray

import org.json.JSONArray
import org.json.JSONException

import java.util.Locale

/**
 * Only one of the four list/adapter pairs is used per instance, namely the one matching
 * ecosystemType; the others stay empty and null.
 */
class MyAcademiesActivityKt : AppCompatActivity() {

    /**
     * Holds the most recently shown progress dialog; every request replaces it just before
     * enqueueing, and each callback dismisses whatever the field holds when the callback runs, on
     * both the error and the success path.
     */
    var progressDialog: Dialog? = null
    /**
     * Adapters stay null until a load returns at least one item; delete callbacks test for null
     * before touching the list, so nothing is removed while no adapter is attached.
     */
    private var coachAdapter: BookCoachAdapter? = null
    private var groundAdapter: BookGroundAdapter? = null
    private var shopAdapter: CricketShopAdapter? = null
    private var streamProviderAdapter: StreamProviderAdapter? = null
    /**
     * Each list is cleared and refilled by its load method and handed to the adapter it builds.
     * Click positions index straight into these lists, so rows and list entries must stay in the
     * same order; delete callbacks keep them aligned with removeAt followed by
     * notifyDataSetChanged.
     */
    private val academyList = ArrayList<BookCoachModel>()
    private val groundList = ArrayList<BookGroundModel>()
    private val shopList = ArrayList<CricketShopsModel>()
    private val streamProviderList = ArrayList<StreamProviderModel>()

    /**
     * Empty until onCreate assigns it from the launching intent. Every when and if chain compares
     * it with "ACADEMY", "GROUND", "SHOP" or "LIVE_STREAM_PROVIDER"; any other value starts no
     * load, adds no click listener and leaves showEmptyState without an intent.
     */
    private var ecosystemType: String = ""


    /**
     * The position is captured now and used later in the delete callback. Only a click on the view
     * whose id is btnAction (the confirm button) starts the request; any other click handled by
     * this listener does nothing.
     */
    fun confirmDeleteAcademy(coach: BookCoachModel, position: Int) {
        val listener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    com.norvirex.cau.R.id.btnAction -> deleteAcademy(coach.centerId, position)
                }
            }
        }
        AppUtils.showAlertDialog(
            this, getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_academy),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel), listener, false
        )
    }

    /**
     * Sends the remove request. The id goes out as its string form, and through the template a
     * null centerId becomes the text "null". On error the server message is shown and the list is
     * left unchanged.
     */
    private fun deleteAcademy(centerId: Int?, position: Int) {
        val call = NorviRex.apiService.removeCoachingCenter(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            "$centerId"
        )
        progressDialog = AppUtils.showProgressDialog(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("deleteTeamFromTournament", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (error != null) {
                    Logger.log("err $error")
                    DialogUtils.showMessage(this@MyAcademiesActivityKt, error.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                // The row is removed only when an adapter exists and the captured position is
                // still inside the list. For example, position 2 on a list of size 3 removes the
                // last row, but if the list had shrunk to size 2, then 2 > 2 is false and nothing
                // is removed.
                if (coachAdapter != null && academyList.size > position) {
                    academyList.removeAt(position)
                    coachAdapter?.notifyDataSetChanged()
                }
                // This check sits outside the guard above, so the empty view appears whenever the
                // list ends up empty, even if this callback removed nothing.
                if (academyList.size == 0) showEmptyState(true, "")
                AppUtils.dismissProgressDialog(progressDialog)
            }

        })
    }

    /**
     * Works like deleteAcademy, but on the ground list and adapter and through the removeGround
     * endpoint; the parameter carries a groundId despite its name.
     */
    private fun deleteGround(centerId: Int?, position: Int) {
        val call = NorviRex.apiService.removeGround(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            "$centerId"
        )
        progressDialog = AppUtils.showProgressDialog(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("deleteTeamFromTournament", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (error != null) {
                    Logger.log("err $error")
                    DialogUtils.showMessage(this@MyAcademiesActivityKt, error.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                // Same bounds guard as for academies: the position captured when the dialog opened
                // must still be smaller than groundList.size.
                if (groundAdapter != null && groundList.size > position) {
                    groundList.removeAt(position)
                    groundAdapter?.notifyDataSetChanged()
                }
                if (groundList.size == 0) showEmptyState(true, "")
                AppUtils.dismissProgressDialog(progressDialog)
            }

        })
    }

    /**
     * Confirms before deleting a ground; the ground's groundId and the clicked position go to
     * deleteGround only when btnAction is pressed.
     */
    fun confirmDeleteGround(coach: BookGroundModel, position: Int) {
        val listener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    com.norvirex.cau.R.id.btnAction -> deleteGround(coach.groundId, position)
                }
            }
        }
        AppUtils.showAlertDialog(
            this, getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_ground),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel), listener, false
        )
    }

    /**
     * Confirms before deleting a live stream provider. liveStreamProviderId and the position go to
     * deleteStreamProvider on btnAction.
     */
    fun confirmDeleteStreamProvider(streamProviderModel: StreamProviderModel, position: Int) {
        val listener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    com.norvirex.cau.R.id.btnAction -> deleteStreamProvider(streamProviderModel.liveStreamProviderId, position)
                }
            }
        }
        AppUtils.showAlertDialog(
            this, getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_stream_provider),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel), listener, false
        )
    }

    /**
     * Remove request for a shop. It receives the shop's shopId, and on success it removes the row
     * at the captured position from shopList.
     */
    private fun deleteShop(centerId: Int?, position: Int) {
        val call = NorviRex.apiService.removeShop(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            "$centerId"
        )
        progressDialog = AppUtils.showProgressDialog(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("deleteTeamFromTournament", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (error != null) {
                    Logger.log("err $error")
                    DialogUtils.showMessage(this@MyAcademiesActivityKt, error.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                if (shopAdapter != null && shopList.size > position) {
                    shopList.removeAt(position)
                    shopAdapter?.notifyDataSetChanged()
                }
                // An empty shopList after the response switches to the shop empty state, with its
                // register shortcut.
                if (shopList.size == 0) showEmptyState(true, "")
                AppUtils.dismissProgressDialog(progressDialog)
            }

        })
    }

    /**
     * Confirms before deleting a shop; only btnAction forwards shopId and the position to
     * deleteShop.
     */
    fun confirmDeleteShop(coach: CricketShopsModel, position: Int) {
        val listener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    com.norvirex.cau.R.id.btnAction -> deleteShop(coach.shopId, position)
                }
            }
        }
        AppUtils.showAlertDialog(
            this, getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_shop),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel), listener, false
        )
    }

    /**
     * Remove request for a live stream provider through deleteLiveStreamProviderById. Error and
     * success handling follow the same shape as the other delete methods.
     */
    private fun deleteStreamProvider(streamProviderId: Int?, position: Int) {
        val call = NorviRex.apiService.deleteLiveStreamProviderById(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            "$streamProviderId"
        )
        progressDialog = AppUtils.showProgressDialog(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("deleteTeamFromTournament", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (error != null) {
                    Logger.log("err $error")
                    DialogUtils.showMessage(this@MyAcademiesActivityKt, error.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                // The guard compares the captured position against the current streamProviderList
                // size before removeAt.
                if (streamProviderAdapter != null && streamProviderList.size > position) {
                    streamProviderList.removeAt(position)
                    streamProviderAdapter?.notifyDataSetChanged()
                }
                if (streamProviderList.size == 0) showEmptyState(true, "")
                AppUtils.dismissProgressDialog(progressDialog)
            }

        })
    }


    /**
     * With show true, reveals viewEmpty, hides tvTitle, shows ivAction and fills the image and
     * detail text for the current ecosystemType. It also makes ivAction open that kind's register
     * screen and finish this activity. With show false, only viewEmpty is hidden.
     */
    private fun showEmptyState(show: Boolean, msg: String) {
        if (show) {
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            findViewById<ImageView>(R.id.ivAction).visibility = View.VISIBLE
            // Stays null when ecosystemType matches none of the four kinds; the ivAction click
            // then does nothing.
            var intent: Intent? = null
            if (ecosystemType == "ACADEMY") {
                intent = Intent(
                    this,
                    RegisterAcademyActivityKt::class.java
                )
                findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.ic_cricket_academies_blank_stat)
                findViewById<TextView>(R.id.tvDetail).setText(R.string.no_academy_message)
            } else if (ecosystemType == "GROUND") {
                intent = Intent(this, RegisterGroundActivityKt::class.java)
                findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.ic_cricket_ground_blanck_stat)
                findViewById<TextView>(R.id.tvDetail).setText(R.string.no_ground_message)
            } else if (ecosystemType == "SHOP") {
                intent = Intent(this, RegisterShopActivityKt::class.java)
                findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.ic_cricket_shop_blank_stat)
                findViewById<TextView>(R.id.tvDetail).setText(R.string.no_shop_message)
            } else if (ecosystemType == "LIVE_STREAM_PROVIDER") {
                intent = Intent(this, AddLiveStreamProviderActivityKt::class.java)
                findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.ic_live_stream_providers)
                findViewById<TextView>(R.id.tvDetail).setText(R.string.no_live_stream_provider_message)
            }
            // The click listener is set again on every call with show true, so the listener from
            // the latest call is the one in effect.
            findViewById<ImageView>(R.id.ivAction).setOnClickListener {
                if (intent != null) {
                    startActivity(intent)
                    finish()
                }
            }

        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }

    /**
     * Fetches the academy list. The error path shows the empty state with the error message; the
     * success path rebuilds academyList and the adapter.
     */
    fun loadAcademies() {
        val call = NorviRex.apiService.getMyAcademy(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2
        )
        progressDialog = AppUtils.showProgressDialog(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("get_my_academies", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (error != null) {
                    Logger.log("err $error")
                    AppUtils.dismissProgressDialog(progressDialog)
                    showEmptyState(true, error.message)
                    return
                }
                // A success with a null result throws at the !!, and data that is not a Gson
                // JsonArray makes the cast throw, in both cases inside the callback.
                var jArray: JsonArray?
                jArray = result!!.data as JsonArray
                Logger.log("getAllCoaches $jArray")
                try {
                    academyList.clear()
                    // The Gson array is serialized back to text and parsed with org.json, which
                    // yields the JSONObject items that BookCoachModel's constructor takes.
                    val jsonArray = JSONArray(jArray.toString())
                    for (i in 0 until jsonArray.length()) {
                        val json = jsonArray.getJSONObject(i)
                        val bookCoachModel = BookCoachModel(json)
                        academyList.add(bookCoachModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // A new adapter is built on every successful load, with editMode switched on, and
                // replaces whatever adapter rvCoaches had.
                if (academyList.size > 0) {
                    coachAdapter = BookCoachAdapter(
                        this@MyAcademiesActivityKt,
                        R.layout.raw_book_coaching,
                        academyList
                    )
                    coachAdapter?.editMode = true
                    findViewById<RecyclerView>(R.id.rvCoaches).adapter = coachAdapter
                    showEmptyState(false, "")
                } else {
                    showEmptyState(true, "")
                }
                AppUtils.dismissProgressDialog(progressDialog)
            }

        })
    }

    /**
     * Only forwards to the superclass; no request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * setContentView must come before setupViews, because setupViews and the load callbacks look
     * views up by id. ecosystemType must also be assigned before setupViews, because every branch
     * there reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coaches)
        // Throws if the theme provides no support action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The launching intent must carry a non-null "ecosystemType" string extra; if the extras
        // or the value are missing, the !! throws and the activity fails to start.
        ecosystemType = intent.extras!!.getString("ecosystemType")!!
        setupViews()

    }

    /**
     * The Up button finishes through AppUtils.finishActivity. The method still returns the
     * superclass result rather than true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                AppUtils.finishActivity(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Loads the ground list. Unlike loadAcademies, an error shows the empty state with an empty
     * message.
     */
    fun loadGrounds() {
        val call = NorviRex.apiService.getMyGroundDetail(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2
        )
        progressDialog = AppUtils.showProgressDialog(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("get_my_grounds", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (error != null) {
                    Logger.log("err $error")
                    AppUtils.dismissProgressDialog(progressDialog)
                    showEmptyState(true, "")
                    return
                }

                var jArray: JsonArray?
                jArray = result!!.data as JsonArray

                Logger.log("get_my_grounds $jArray")

                try {
                    // Cleared before parsing, so a repeated load replaces the rows instead of
                    // appending duplicates.
                    groundList.clear()
                    val jsonArray = JSONArray(jArray.toString())
                    for (i in 0 until jsonArray.length()) {
                        val json = jsonArray.getJSONObject(i)
                        // Each ground is built from its JSONObject through BookGroundModel's
                        // constructor.
                        val bookCoachModel = BookGroundModel(json)
                        groundList.add(bookCoachModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (groundList.size > 0) {
                    groundAdapter = BookGroundAdapter(
                        this@MyAcademiesActivityKt,
                        R.layout.raw_book_ground,
                        groundList
                    )
                    groundAdapter?.editMode = true
                    findViewById<RecyclerView>(R.id.rvCoaches).adapter = groundAdapter
                    showEmptyState(false, "")
                } else {
                    showEmptyState(true, "")
                }
                AppUtils.dismissProgressDialog(progressDialog)
            }

        })
    }

    /**
     * Loads live stream providers. Each entry is mapped with Gson rather than a model constructor.
     */
    fun loadLiveStreamProviders() {
        val call = NorviRex.apiService.getMyLiveStreamProviderDetail(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2
        )
        progressDialog = AppUtils.showProgressDialog(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("getMyLiveStreamProvider", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (error != null) {
                    Logger.log("getMyLiveStreamProvider err $error")
                    AppUtils.dismissProgressDialog(progressDialog)
                    showEmptyState(true, "")
                    return
                }

                val jArray = result!!.data as JsonArray

                Logger.log("getMyLiveStreamProvider $jArray")

                try {
                    streamProviderList.clear()
                    val jsonArray = JSONArray(jArray.toString())
                    // One Gson instance is reused for every entry. Each JSONObject is turned back
                    // into text and read into a StreamProviderModel.
                    val jsonDataArray = Gson()
                    for (i in 0 until jsonArray.length()) {
                        val liveStreamProviderModel = jsonDataArray.fromJson(
                            jsonArray.optJSONObject(i).toString(),
                            StreamProviderModel::class.java
                        )
                        streamProviderList.add(liveStreamProviderModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                if (streamProviderList.size > 0) {
                    // This adapter takes only the layout id and the list, not the activity.
                    streamProviderAdapter =
                        StreamProviderAdapter(R.layout.raw_book_umpire, streamProviderList)
                    streamProviderAdapter?.editMode = true

                    findViewById<RecyclerView>(R.id.rvCoaches).adapter = streamProviderAdapter
                    showEmptyState(false, "")
                } else {
                    showEmptyState(true, "")
                }
                AppUtils.dismissProgressDialog(progressDialog)
            }

        })
    }

    /**
     * Loads shops. Each entry is mapped with Gson into CricketShopsModel, as for stream providers.
     */
    fun loadShops() {
        val call = NorviRex.apiService.getMyCricketShopDetail(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2
        )
        progressDialog = AppUtils.showProgressDialog(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("get_my_shops", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (error != null) {
                    Logger.log("err $error")
                    AppUtils.dismissProgressDialog(progressDialog)
                    showEmptyState(true, "")
                    return
                }

                val jArray = result!!.data as JsonArray

                Logger.log("get_my_shops $jArray")

                try {
                    shopList.clear()
                    val jsonArray = JSONArray(jArray.toString())
                    val jsonDataArray = Gson()
                    for (i in 0 until jsonArray.length()) {
                        // Uses getJSONObject, which throws JSONException for a non-object entry;
                        // the catch below then keeps the shops already added.
                        val cricketShopsModel = jsonDataArray.fromJson(
                            jsonArray.getJSONObject(i).toString(),
                            CricketShopsModel::class.java
                        )
                        shopList.add(cricketShopsModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                if (shopList.size > 0) {
                    shopAdapter =
                        CricketShopAdapter(R.layout.raw_cricket_shops, shopList)
                    // Edit mode is set through a setter call here, while the other adapters assign
                    // an editMode property.
                    shopAdapter?.setEditMode(true)

                    findViewById<RecyclerView>(R.id.rvCoaches).adapter = shopAdapter
                    showEmptyState(false, "")
                } else {
                    showEmptyState(true, "")
                }
                AppUtils.dismissProgressDialog(progressDialog)
            }

        })
    }

    /**
     * Hides layBottom and shows lnr_btm, which holds the register prompt and btn_contact. It then
     * sets everything up for the current ecosystemType.
     */
    fun setupViews() {
        findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lnr_btm).visibility = View.VISIBLE

        when (ecosystemType) {
            "LIVE_STREAM_PROVIDER" -> {
                // The title assignment goes through the setTitle override at the end of this
                // class, which styles the action bar title.
                title = getString(R.string.my_profile)
                // The load only enqueues a request; the list, adapter and empty view change later,
                // in its callback.
                loadLiveStreamProviders()
                findViewById<TextView>(R.id.txt_tour_title).text = getString(R.string.are_live_steam_provider)
            }
            "ACADEMY" -> {
                title = getString(R.string.my_academies)
                loadAcademies()
                findViewById<TextView>(R.id.txt_tour_title).text = getString(R.string.want_to_register_academy)
            }
            "SHOP" -> {
                title = getString(R.string.my_shops)
                loadShops()
                findViewById<TextView>(R.id.txt_tour_title).text = getString(R.string.are_shop_owner)
            }
            "GROUND" -> {
                title = getString(R.string.my_grounds)
                loadGrounds()
                findViewById<TextView>(R.id.txt_tour_title).text = getString(R.string.own_ground)
            }
        }

        // The register label is upper-cased with the device's default locale.
        findViewById<TextView>(R.id.btn_contact).text = getString(R.string.register).uppercase(Locale.getDefault())

        // Opens the register screen for the current kind and finishes this list, so the list is
        // loaded again from scratch only when this screen is opened anew.
        findViewById<TextView>(R.id.btn_contact).setOnClickListener {
            var intent: Intent? = null
            when (ecosystemType) {
                "LIVE_STREAM_PROVIDER" -> {
                    intent = Intent(this@MyAcademiesActivityKt, AddLiveStreamProviderActivityKt::class.java)
                }
                "ACADEMY" -> {
                    intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                }
                "SHOP" -> {
                    intent = Intent(this@MyAcademiesActivityKt, RegisterShopActivityKt::class.java)
                }
                "GROUND" -> {
                    intent = Intent(this@MyAcademiesActivityKt, RegisterGroundActivityKt::class.java)
                }
            }
            startActivity(intent)
            finish()
        }
        // All four kinds share rvCoaches with a vertical, non-reversed LinearLayoutManager; the
        // adapter itself arrives later, from a load callback.
        findViewById<RecyclerView>(R.id.rvCoaches).layoutManager = LinearLayoutManager(
            this@MyAcademiesActivityKt,
            LinearLayoutManager.VERTICAL, false
        )

        // Installs one item-touch listener for the current kind. onSimpleItemClick handles taps on
        // a whole row, and onItemChildClick receives clicks on views inside a row, which the
        // overrides below dispatch by view id.
        when (ecosystemType) {
            "LIVE_STREAM_PROVIDER" -> {
                findViewById<RecyclerView>(R.id.rvCoaches).addOnItemTouchListener(object :
                        OnItemClickListener() {
                        // Opens the provider editor with its id under "ecosystemId" plus the
                        // active and published flags, then finishes this screen. position indexes
                        // streamProviderList directly.
                        override fun onSimpleItemClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View,
                            position: Int
                        ) {
                            val intent =
                                Intent(this@MyAcademiesActivityKt, AddLiveStreamProviderActivityKt::class.java)
                            intent.putExtra(
                                "ecosystemId",
                                streamProviderList[position].liveStreamProviderId
                            )
                            intent.putExtra(
                                "extra_is_active",
                                streamProviderList[position].isActive
                            )
                            intent.putExtra(
                                "extra_is_published",
                                streamProviderList[position].isPublish
                            )
                            startActivity(intent)
                            finish()
                        }

                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            super.onItemChildClick(adapter, view, position)
                            when {
                                // The delete button opens the confirm dialog, which carries the
                                // model and its position through to deleteStreamProvider.
                                view?.id == R.id.ivDelete -> {
                                    val streamProvider: StreamProviderModel = streamProviderList[position]
                                    confirmDeleteStreamProvider(streamProvider, position)
                                }

                                // The edit button sends the same three extras as a row tap.
                                view?.id == R.id.ivEdit -> {
                                    val intent =
                                        Intent(this@MyAcademiesActivityKt, AddLiveStreamProviderActivityKt::class.java)
                                    intent.putExtra(
                                        "ecosystemId",
                                        streamProviderList[position].liveStreamProviderId
                                    )
                                    intent.putExtra(
                                        "extra_is_active",
                                        streamProviderList[position].isActive
                                    )
                                    intent.putExtra(
                                        "extra_is_published",
                                        streamProviderList[position].isPublish
                                    )
                                    startActivity(intent)
                                    finish()
                                }

                                view?.id == R.id.btnPromote -> {
                                    // Passes the provider id and the "LIVE_STREAM_PROVIDER" type
                                    // string to the promote dialog, together with a new
                                    // StreamProviderPromoteCallback.
                                    DialogUtils.showPromote(
                                        this@MyAcademiesActivityKt,
                                        streamProviderList[position].liveStreamProviderId,
                                        "LIVE_STREAM_PROVIDER",
                                        StreamProviderPromoteCallback()
                                    )
                                }
                            }
                        }
                    })
            }
            "ACADEMY" -> {
                findViewById<RecyclerView>(R.id.rvCoaches).addOnItemTouchListener(object :
                        OnItemClickListener() {
                        override fun onSimpleItemClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View,
                            position: Int
                        ) {
                            // The academy editor reads its id under "extra_academy_id"; the flags
                            // use the same keys as the other kinds, but the published flag is read
                            // from isPublished here.
                            val intent =
                                Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                            intent.putExtra("extra_academy_id", academyList[position].centerId)
                            intent.putExtra("extra_is_active", academyList[position].isActive)
                            intent.putExtra(
                                "extra_is_published",
                                academyList[position].isPublished
                            )
                            startActivity(intent)
                            finish()
                        }

                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            super.onItemChildClick(adapter, view, position)
                            when {
                                // The delete button goes through confirmDeleteAcademy, so nothing
                                // is removed until the confirm button is pressed and the request
                                // succeeds.
                                view?.id == R.id.ivDelete -> {
                                    val coach: BookCoachModel = academyList[position]
                                    confirmDeleteAcademy(coach, position)
                                }

                                view?.id == R.id.ivEdit -> {
                                    val intent =
                                        Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                                    intent.putExtra("extra_academy_id", academyList[position].centerId)
                                    intent.putExtra("extra_is_active", academyList[position].isActive)
                                    intent.putExtra(
                                        "extra_is_published",
                                        academyList[position].isPublished
                                    )
                                    startActivity(intent)
                                    finish()
                                }

                                // Promote receives centerId, "ACADEMY" and a new
                                // AcademyPromoteCallback.
                                view?.id == R.id.btnPromote -> {
                                    DialogUtils.showPromote(
                                        this@MyAcademiesActivityKt, academyList[position].centerId,
                                        "ACADEMY",
                                        AcademyPromoteCallback()
                                    )
                                }
                            }
                        }
                    })
            }
            "SHOP" -> {
                findViewById<RecyclerView>(R.id.rvCoaches).addOnItemTouchListener(object :
                        OnItemClickListener() {
                        override fun onSimpleItemClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View,
                            position: Int
                        ) {
                            // The shop editor gets the id under "extra_shop_id", plus the active
                            // and publish flags.
                            val intent =
                                Intent(this@MyAcademiesActivityKt, RegisterShopActivityKt::class.java)
                            intent.putExtra("extra_shop_id", shopList[position].shopId)
                            intent.putExtra("extra_is_active", shopList[position].isActive)
                            intent.putExtra("extra_is_published", shopList[position].isPublish)
                            startActivity(intent)
                            finish()
                        }

                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            super.onItemChildClick(adapter, view, position)
                            when {
                                // The shop at the tapped position goes to the confirm dialog
                                // together with that position.
                                view?.id == R.id.ivDelete -> {
                                    val coach: CricketShopsModel = shopList[position]
                                    confirmDeleteShop(coach, position)
                                }

                                view?.id == R.id.ivEdit -> {
                                    val intent =
                                        Intent(this@MyAcademiesActivityKt, RegisterShopActivityKt::class.java)
                                    intent.putExtra("extra_shop_id", shopList[position].shopId)
                                    intent.putExtra("extra_is_active", shopList[position].isActive)
                                    intent.putExtra(
                                        "extra_is_published",
                                        shopList[position].isPublish
                                    )
                                    startActivity(intent)
                                    finish()
                                }

                                // Promote receives shopId, "SHOP" and a new ShopPromoteCallback.
                                view?.id == R.id.btnPromote -> {
                                    DialogUtils.showPromote(
                                        this@MyAcademiesActivityKt,
                                        shopList[position].shopId,
                                        "SHOP",
                                        ShopPromoteCallback()
                                    )
                                }
                            }
                        }
                    })
            }
            "GROUND" -> {
                findViewById<RecyclerView>(R.id.rvCoaches).addOnItemTouchListener(object :
                        OnItemClickListener() {
                        override fun onSimpleItemClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View,
                            position: Int
                        ) {
                            // The ground editor gets the id under "extra_ground_id", plus the
                            // active and publish flags.
                            val intent =
                                Intent(this@MyAcademiesActivityKt, RegisterGroundActivityKt::class.java)
                            intent.putExtra("extra_ground_id", groundList[position].groundId)
                            intent.putExtra("extra_is_active", groundList[position].isActive)
                            intent.putExtra("extra_is_published", groundList[position].isPublish)
                            startActivity(intent)
                            finish()
                        }

                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            super.onItemChildClick(adapter, view, position)
                            when {
                                // The ground at the tapped position goes to confirmDeleteGround
                                // together with that position.
                                view?.id == R.id.ivDelete -> {
                                    val coach: BookGroundModel = groundList[position]
                                    confirmDeleteGround(coach, position)
                                }

                                view?.id == R.id.ivEdit -> {
                                    // Replaces the activity's own intent, which is then started
                                    intent =
                                        Intent(this@MyAcademiesActivityKt, RegisterGroundActivityKt::class.java)
                                    intent.putExtra(
                                        "extra_ground_id",
                                        groundList[position].groundId
                                    )
                                    intent.putExtra("extra_is_active", groundList[position].isActive)
                                    intent.putExtra(
                                        "extra_is_published",
                                        groundList[position].isPublish
                                    )
                                    startActivity(intent)
                                    finish()
                                }

                                // Promote receives groundId, "GROUND" and a new
                                // GroundPromoteCallback.
                                view?.id == R.id.btnPromote -> {
                                    DialogUtils.showPromote(
                                        this@MyAcademiesActivityKt, groundList[position].groundId,
                                        "GROUND",
                                        GroundPromoteCallback()
                                    )
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Every title assignment in this class ends up here. With a support action bar, the text is
     * wrapped in a SpannableString with a span over its full length, set as the action bar title,
     * and also passed as plain text to AppUtils.setActionBarTitle. Without an action bar, the
     * superclass handles it.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else
            super.setTitle(title)
    }
}
