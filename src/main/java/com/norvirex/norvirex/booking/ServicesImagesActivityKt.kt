/*
 * Lists the media entries of an academy as text rows and lets the owner delete one. media keeps
 * the JSON objects and the ArrayAdapter keeps their "media" strings in the same order, so a row
 * position picks the object to remove. Removal asks first, calls the remove endpoint with that
 * entry's "media_id", and reloads the whole list on success.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import org.json.JSONObject

/**
 * The photos of my academy ("extra_academy_id"), from getCoachingCenterMedia; a long press on a
 * photo removes it (removeCoachingCenterMedia) after asking. Done closes with RESULT_OK.
 */
class ServicesImagesActivityKt : BaseActivity() {

    private var academyId = 0
    /**
     * Raw entries of the last load, cleared and refilled on each load.
     */
    private val media = ArrayList<JSONObject>()
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_services_images)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.academy_photos_title)
        academyId = intent.getIntExtra("extra_academy_id", 0)

        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        val list = findViewById<ListView>(R.id.lvPhotos)
        list.adapter = adapter
        // Returning true consumes the long press, so it is not also handled as a normal click.
        list.setOnItemLongClickListener { _, _, position, _ ->
            confirmRemove(media[position])
            true
        }
        findViewById<View>(R.id.btnDone).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        loadMedia()
    }

    private fun loadMedia() {
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("get_coaching_center_media", NorviRex.apiService.getCoachingCenterMedia(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, academyId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                // Replies that arrive while the screen is finishing are ignored.
                if (isFinishing) return
                if (err != null) {
                    DialogUtils.showError(this@ServicesImagesActivityKt, err.message)
                    return
                }
                media.clear()
                val data = response?.jsonArray
                if (data != null) {
                    for (i in 0 until data.length()) {
                        // Non-object entries are skipped, and a missing array leaves the list
                        // empty and shows the empty text.
                        data.optJSONObject(i)?.let { media.add(it) }
                    }
                }
                adapter?.clear()
                // An entry with no "media" key shows as an empty row.
                adapter?.addAll(media.map { it.optString("media") })
                findViewById<View>(R.id.tvEmpty).visibility = if (media.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * The object is captured rather than the position, so the id sent belongs to the row that was
     * pressed even if the list reloads while the dialog is open.
     */
    private fun confirmRemove(photo: JSONObject) {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setMessage(R.string.academy_photo_remove_confirm)
            .setPositiveButton(R.string.academy_photo_remove) { _, _ -> remove(photo.optString("media_id")) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * mediaId is the entry's "media_id" as text, empty when the key is missing. Success is
     * followed by a full reload rather than removing the row locally.
     */
    private fun remove(mediaId: String) {
        ApiClient.execute("remove_coaching_center_media", NorviRex.apiService.removeCoachingCenterMedia(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, mediaId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (isFinishing) return
                if (err != null) {
                    DialogUtils.showError(this@ServicesImagesActivityKt, err.message)
                    return
                }
                loadMedia()
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
