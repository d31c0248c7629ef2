/*
 * Loads, shows and saves the notification switches for one category or for one match or
 * tournament. The extras read in onCreate choose the mode: a non-null type uses the association
 * endpoints with the match and tournament ids, and otherwise the category endpoints use
 * categoryId. loadSettings fills the shared settings list, and showSettings then binds an adapter
 * over it. Each switch toggle calls saveSetting, which posts the change at once and puts the item
 * back if the request fails. onStop cancels an unfinished load, and onRestart loads again only
 * while no adapter has been set.
 */
package com.norvirex.norvirex.notification

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NotificationCategory
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONArray

/**
 * The notification settings of one category (extras categoryId, categoryName) or of one match or
 * tournament (extras type, match_id, tournament_id, canChagne), each a switch that is saved at once.
 */
class NotificationSettingsActivityKt : BaseActivity() {

    /**
     * Kept so that onStop can dismiss it if the load is still running when the screen stops.
     */
    private var progressDialog: Dialog? = null
    /**
     * Holds the rows whose switches the adapter edits in place, so saveSetting can change an
     * item's isEnabled back directly.
     */
    private val settings = ArrayList<NotificationCategory>()
    private var categoryId = 0
    /**
     * A non-null value selects association mode. The match and tournament ids default to -1 when
     * the extras are absent, and are then sent as -1.
     */
    private var type: String? = null
    private var matchId = -1
    private var tournamentId = -1
    private var canChange = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        categoryId = intent.getIntExtra("categoryId", 0)
        type = intent.getStringExtra("type")
        matchId = intent.getIntExtra("match_id", -1)
        tournamentId = intent.getIntExtra("tournament_id", -1)
        canChange = intent.getBooleanExtra("canChagne", true)
        title = intent.getStringExtra("categoryName") ?: getString(R.string.notifications_settings_title)
        // Hidden because a progress dialog shows the loading and each switch is saved as soon as
        // it changes.
        findViewById<View>(R.id.progressBar).visibility = View.GONE
        findViewById<View>(R.id.btnDone).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycle_notification).layoutManager = LinearLayoutManager(this)
        loadSettings()
    }

    private fun loadSettings() {
        val udid = AppUtils.getDeviceId(this)
        val token = NorviRex.getApp().getAccessToken2()
        val call = if (type != null)
            NorviRex.apiService.getAssociationNotificationPrefSetting(udid, token, type, matchId, tournamentId)
        else
            NorviRex.apiService.getNotificationsSettingsByCategory(udid, token, categoryId)
        // Shown before the request is queued. It is dismissed in the callback, or in onStop if the
        // screen stops first.
        progressDialog = AppUtils.showProgressDialog(this, true)
        // This tag is the one onStop cancels, so only this load request is cancelled there.
        ApiClient.enqueue("get-notification-settings", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (error != null) {
                    DialogUtils.showError(this@NotificationSettingsActivityKt, error.message)
                    return
                }
                // Cleared first so that a second load replaces the rows instead of adding to them.
                settings.clear()
                val data = response!!.data
                // Data that is not an array leaves the list empty, so showSettings shows the
                // no-data message.
                if (data is JsonArray) {
                    // The data is converted to org.json because each NotificationCategory is built
                    // from a JSONObject.
                    val jsonArray = JSONArray(data.toString())
                    for (i in 0 until jsonArray.length()) {
                        settings.add(NotificationCategory(jsonArray.getJSONObject(i)))
                    }
                }
                showSettings()
            }
        })
    }

    private fun showSettings() {
        val tvDetail = findViewById<TextView>(R.id.tvDetail)
        // With no rows, no adapter is set, so onRestart will try the load again.
        if (settings.isEmpty()) {
            tvDetail.text = getString(R.string.no_notification_data_found)
            return
        }
        tvDetail.text = ""
        val adapter = NotificationSettingsAdapter(settings, true)
        adapter.canChange = canChange
        adapter.listener = NotificationSettingsAdapter.OnSettingChangeListener { setting, enabled -> saveSetting(setting, enabled) }
        findViewById<RecyclerView>(R.id.recycle_notification).adapter = adapter
    }

    /**
     * The body goes to an endpoint that depends on the mode. For example, turning category 5 off
     * sends {"category_id":5,"is_enable":0}, and in association mode it also sends type, match_id
     * and tournament_id.
     */
    private fun saveSetting(setting: NotificationCategory, enabled: Boolean) {
        val udid = AppUtils.getDeviceId(this)
        val token = NorviRex.getApp().getAccessToken2()
        val body = JsonObject()
        body.addProperty("category_id", setting.categoryId)
        body.addProperty("is_enable", if (enabled) 1 else 0)
        val call = if (type != null) {
            body.addProperty("type", type)
            body.addProperty("match_id", matchId)
            body.addProperty("tournament_id", tournamentId)
            NorviRex.apiService.setAssociationNotificationPref(udid, token, body)
        } else {
            NorviRex.apiService.updateNotificationsSettingsForUser(udid, token, body)
        }
        ApiClient.enqueue("set-notification-setting", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // A successful save needs no action. On an error, the adapter has already set the
                // item to the new value, so it is set back and the rows are rebound to show the
                // old state.
                if (error != null) {
                    DialogUtils.showError(this@NotificationSettingsActivityKt, error.message)
                    setting.isEnabled = !enabled
                    findViewById<RecyclerView>(R.id.recycle_notification).adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        ApiClient.cancel("get-notification-settings")
        AppUtils.dismissProgressDialog(progressDialog)
    }

    /**
     * An adapter is missing only when the load failed, was cancelled or found no rows.
     */
    override fun onRestart() {
        super.onRestart()
        if (findViewById<RecyclerView>(R.id.recycle_notification).adapter == null) loadSettings()
    }
}
