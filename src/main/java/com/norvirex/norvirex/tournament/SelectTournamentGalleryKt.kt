/*
 * Fetches a list of default image URLs from one of three backend endpoints and shows them in a
 * two-column grid. When Done is pressed, it downloads the selected image into the cache directory
 * on a background thread and returns the file's path. onCreate builds the grid and tap handling,
 * then calls loadImages; the images list is shared by the adapter, the load callback and
 * returnSelectedImage, and it is filled only when the request answers. returnSelectedImage depends
 * on the adapter's selected position being an index into that same list.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonObject
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GalleryModelKt
import org.json.JSONArray
import retrofit2.Call
import java.io.File
import java.net.URL

/**
 * Lets the user pick one of the backend's default images (extra "galleryType": logo or banner)
 * for a team, a live-stream provider or a tournament (extra "galleryFor"). The chosen image is
 * saved to a file whose path goes back under PrefKeys.EXTRA_IMAGE_PATH.
 */
class SelectTournamentGalleryKt : BaseActivity() {

    /**
     * Created in onCreate before loadImages runs, so the later non-null assertions in the
     * callbacks find it set.
     */
    private var adapter: TournamentGalleryAdapterKt? = null
    /**
     * The adapter is given this same list instance, so adding to it and then calling
     * notifyDataSetChanged is what makes new images appear; the list itself is never replaced.
     */
    private val images = ArrayList<GalleryModelKt>()
    /**
     * Holds whichever progress dialog is currently up; the load and the download each overwrite it
     * and dismiss it in their callbacks.
     */
    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_tournament_gallery)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val recyclerView = findViewById<RecyclerView>(R.id.rvGallery)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        adapter = TournamentGalleryAdapterKt(R.layout.raw_tournament_gallery, images, this, true)
        recyclerView.adapter = adapter
        // Taps toggle selection inside the adapter, which keeps the selected position that
        // returnSelectedImage later reads.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                this@SelectTournamentGalleryKt.adapter!!.toggleSelection(position, images[position])
            }
        })

        findViewById<Button>(R.id.btnDone).setOnClickListener { returnSelectedImage() }
        loadImages()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun loadImages() {
        // A missing "galleryType" extra falls back to "logo".
        val type = intent.getStringExtra("galleryType") ?: "logo"
        val udid = AppUtils.getApiContext(this)
        val token = NorviRex.getInstance().accessToken
        // Any "galleryFor" value other than "team" or "LIVE_STREAM_PROVIDER", including a missing
        // one, uses the tournament endpoint.
        val call: Call<JsonObject> = when (intent.getStringExtra("galleryFor")) {
            "team" -> NorviRex.apiService.getTeamDefaultMedia(udid, token, type)
            "LIVE_STREAM_PROVIDER" -> NorviRex.apiService.getLiveStreamProviderDefaultMedia(udid, token, type)
            else -> NorviRex.apiService.getTournamentDefaultMedia(udid, token, type)
        }
        // Shown before the call is queued and dismissed first thing in the callback, on both the
        // error and the success path.
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("get-default-media", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(progressDialog)
                if (err != null) {
                    Logger.log("get-default-media err $err")
                    AppUtils.showToast(this@SelectTournamentGalleryKt, err.message, AppUtils.TOAST_ERROR, false)
                } else {
                    // Each array element is either a plain URL string or an object whose "media"
                    // field holds the URL, so ["a.jpg", {"media":"b.jpg"}] adds two models, a.jpg
                    // and b.jpg.
                    val array = JSONArray(response!!.data.toString())
                    for (i in 0 until array.length()) {
                        val item = array.opt(i)
                        val url = if (item is String) item else array.optJSONObject(i).optString("media")
                        images.add(GalleryModelKt(url))
                    }
                    adapter!!.notifyDataSetChanged()
                }
                // This runs after both branches, so an error with nothing loaded also shows the
                // empty label.
                findViewById<TextView>(R.id.tvGalleryEmpty).visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Saves the selected image to the cache folder off the main thread and finishes with its path.
     */
    private fun returnSelectedImage() {
        // The index alone is not enough: the item at that index must also still be marked
        // selected. Otherwise the user gets a toast and nothing is downloaded.
        val position = adapter!!.getSelectedPosition()
        if (position < 0 || !images[position].isSelected) {
            AppUtils.showToast(this, getString(R.string.gallery_select_image), AppUtils.TOAST_ERROR, false)
            return
        }
        val url = images[position].url
        progressDialog = AppUtils.showProgressDialog(this, false)
        // The download runs on its own thread because Android does not allow network access on the
        // main thread.
        Thread {
            var path: String? = null
            try {
                // A millisecond timestamp in the name gives each pick a new file instead of
                // overwriting a path returned earlier.
                val file = File(cacheDir, "gallery_" + System.currentTimeMillis() + ".jpg")
                // use closes both streams even when the copy throws.
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                path = file.absolutePath
            } catch (e: Exception) {
                Logger.log("gallery download failed $e")
            }
            // Dialog and result handling are posted to the main looper, because views and the
            // activity result must be touched on the main thread.
            Handler(Looper.getMainLooper()).post {
                AppUtils.dismissDialog(progressDialog)
                if (path == null) {
                    AppUtils.showToast(this, getString(R.string.error_select_file), AppUtils.TOAST_ERROR, false)
                } else {
                    val data = Intent()
                    data.putExtra(PrefKeys.EXTRA_IMAGE_PATH, path)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }.start()
    }
}
