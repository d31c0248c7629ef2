/*
 * Shows the notification categories fetched from the server and opens a settings screen for each
 * category when one is tapped. onCreate sets up the list and loads the categories if the network
 * is up; otherwise it shows a retry view. It also shows an enable button while system
 * notifications are off. loadCategories refills the shared categories list, which the click
 * listener indexes by position, and it installs the adapter only when that list is non-empty. Back
 * and Up both go through showNotificationPermissionDialog. The system settings screen is opened
 * for a result, so that onActivityResult can hide the enable button after the user returns.
 */
package com.norvirex.norvirex.notification

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.util.AppUtils
import app.util.DialogUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.orhanobut.logger.Logger
import io.fabric.sdk.android.Fabric

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.cau.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NotificationCategory
import com.google.gson.JsonArray

import kotlinx.android.synthetic.main.activity_notification.*

import org.json.JSONArray
import org.json.JSONException

class NotificationCategoriesActivityKt : BaseActivity() {

    /**
     * Holds the dialog shown by the latest loadCategories call, so that both the callback and
     * onStop can dismiss it.
     */
    var progressDialog: Dialog? = null
    /**
     * Request code passed to startActivityForResult; onActivityResult compares against it to
     * recognise a return from notification settings.
     */
    val settingsRequestCode = 2
    /**
     * The adapter is built from this same list, so list positions match row positions for the
     * click listener.
     */
    var categories = ArrayList<NotificationCategory>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_notification)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.notifications_settings_title)
        setupRecyclerView()

        // Without a network, the retry view's click handler calls loadCategories again.
        if (!AppUtils.isNetworkAvailable(this)) {
            progressBar.visibility = View.GONE
            showNoInternetView(R.id.layoutNoInternet, R.id.swipeLayout, View.OnClickListener {
                loadCategories()
            })
        } else {
            loadCategories()
        }
        // This check is independent of the category load and runs on every create.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            btnDone.visibility = View.VISIBLE
            btnDone.text = (getString(R.string.enable_notifications))

            btnDone.setOnClickListener(View.OnClickListener {
                openNotificationSettings()
            })
        }
    }

    private fun setupRecyclerView() {
        recycle_notification.layoutManager = LinearLayoutManager(this@NotificationCategoriesActivityKt, LinearLayoutManager.VERTICAL, false)
        // Swipe-to-refresh is turned off, so a reload happens only through retry or onRestart.
        swipeLayout.isEnabled = false
        recycle_notification.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent(this@NotificationCategoriesActivityKt, NotificationSettingsActivityKt::class.java)
                // The position indexes categories directly, which holds only while the adapter
                // shows this exact list in the same order.
                intent.putExtra("categoryId", categories[position].categoryId)
                intent.putExtra("categoryName", categories[position].categoryName)

                startActivity(intent)

                AppUtils.overrideTransition(this@NotificationCategoriesActivityKt, true)
            }
        })
    }

    private fun loadCategories() {

        // The inline progress bar is hidden because a progress dialog is used for this load
        // instead.
        progressBar.visibility = View.GONE

        val call = NorviRex.apiService.getNotificationsSettings(AppUtils.getAccessToken(this), NorviRex.getApp().getAccessToken2())
        progressDialog = AppUtils.showProgressDialog(this, true)

        // This tag must match the one onStop cancels.
        ApiClient.enqueue("get-notifications-settings", call, object : ApiCallback {

            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // On error, the previous categories and adapter are left as they were.
                if (error != null) {
                    DialogUtils.showError(this@NotificationCategoriesActivityKt, error.message)
                    Logger.d("err " + error)
                    error.code
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                // The Gson array is serialised to text and reparsed with org.json, because
                // NotificationCategory is built from a JSONObject.
                val data = response!!.data as JsonArray
                Logger.d("getAllRounds $data")
                try {
                    // Clearing first stops a reload from duplicating entries; if parsing throws
                    // partway through, the list keeps only the items parsed before the failure.
                    categories.clear()
                    val jsonArray = JSONArray(data.toString())
                    for (i in 0 until jsonArray.length()) {
                        val categoryJsonObj = jsonArray.getJSONObject(i)
                        val category = NotificationCategory(categoryJsonObj)
                        categories.add(category)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // An empty result leaves the adapter null, which onRestart treats as a reason to
                // reload.
                if (categories.size > 0) {
                    val notificationSettingsAdapter = NotificationSettingsAdapter(categories, false)
                    recycle_notification.adapter = notificationSettingsAdapter
                }

                AppUtils.dismissProgressDialog(progressDialog)
            }
        })
    }

    /**
     * The dialog appears only while notifications are disabled; its cancel button dismisses it and
     * its action button opens the system settings.
     */
    private fun showNotificationPermissionDialog() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            val listener = View.OnClickListener { v ->
                when (v.id) {
                    R.id.btnCancel -> AppUtils.dismissNotificationDialog(this@NotificationCategoriesActivityKt)
                    R.id.btnAction -> openNotificationSettings()
                }
            }
            AppUtils.showAlertDialog(this, getString(R.string.title_push_notification), getString(R.string.msg_push_notification),
                    "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false)

        } else {
            AppUtils.dismissNotificationDialog(this)
        }
    }

    /**
     * super is not called, so leaving this screen depends on what the dialog path does.
     */
    override fun onBackPressed() {
        showNotificationPermissionDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // After the dialog handling, Up still falls through to the superclass handler.
            android.R.id.home -> showNotificationPermissionDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The title assignment in onCreate comes through here. The whole title gets a font span, with
     * super used only when there is no action bar.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.setTitle(s)
            AppUtils.applyActionBarTitle(s.toString(), supportActionBar, this@NotificationCategoriesActivityKt)
      } else
            super.setTitle(title)
    }

    override fun onStop() {
        super.onStop()
        // Cancelling by tag and dismissing the dialog on stop leaves no spinner over a hidden
        // screen; onRestart can then reload.
        ApiClient.cancel("get-notifications-settings")
        AppUtils.dismissProgressDialog(progressDialog)
    }

    override fun onRestart() {
        super.onRestart()
        // For example, after an empty response or a load cancelled in onStop, the adapter is still
        // null, so returning with a network triggers one new load.
        if (recycle_notification.adapter == null && AppUtils.isNetworkAvailable(this)) loadCategories()
    }

    private fun openNotificationSettings() {
        val notificationIntent = Intent()

        // Above API 25 the package goes in the platform extra; API 21 to 25 use the app_package
        // and app_uid extras; older versions open the app details screen.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            notificationIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            notificationIntent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            notificationIntent.putExtra("app_package", packageName)
            notificationIntent.putExtra("app_uid", applicationInfo.uid)
        } else {
            notificationIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            notificationIntent.addCategory(Intent.CATEGORY_DEFAULT)
            notificationIntent.data = Uri.parse("package:$packageName")
        }

        startActivityForResult(notificationIntent, settingsRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only hides the button once notifications are on; nothing here shows it again or reloads
        // the list.
        if (requestCode == settingsRequestCode) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                btnDone.visibility = View.GONE
            }
        }
    }

}
