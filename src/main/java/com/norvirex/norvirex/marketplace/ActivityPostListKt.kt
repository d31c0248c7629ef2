/*
 * Loads one page of up to 50 posts and shows each as a single text row. The page is either a
 * seller's active posts or the user's saved ones, depending on "extra_list_type". onCreate picks
 * the call, and the callback parses the array into posts, maps each post to a line and shows or
 * hides the empty view.
 */
package com.norvirex.norvirex.marketplace

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import com.google.gson.Gson
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.Post

/**
 * All of a seller's posts: "extra_list_type" SELLER lists the active posts of "seller_id"
 * (getSellerActivePosts), SAVED_POST my saved posts (getSavedMarketplacePostsAll). Each row is the
 * post's title and how long ago it was posted.
 */
class ActivityPostListKt : BaseActivity() {

    private val posts = ArrayList<Post>()
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_post_list)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Any other value, including none, lists the seller's posts.
        val saved = "SAVED_POST" == intent.getStringExtra("extra_list_type")
        title = getString(if (saved) R.string.market_saved_posts_title else R.string.market_my_posts_title)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        findViewById<ListView>(R.id.lvPosts).adapter = adapter

        val udid = AppUtils.getDeviceId(this)
        val token = NorviRex.getApp().accessToken
        // Both calls pass two nulls and a limit of 50, and no further page is ever requested.
        val call = if (saved) NorviRex.apiService.getSavedMarketplacePostsAll(udid, token, null, null, 50)
        else NorviRex.apiService.getSellerActivePosts(udid, token, intent.getIntExtra("seller_id", 0), null, null, 50)
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("post_list", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                // Stops here if the screen is closing, so no dialog or view work runs on a
                // finishing activity.
                if (isFinishing) return
                if (err != null) {
                    DialogUtils.showError(this@ActivityPostListKt, err.message)
                    return
                }
                val data = response?.jsonArray
                if (data != null) {
                    for (i in 0 until data.length()) {
                        // Entries that are not JSON objects are skipped.
                        data.optJSONObject(i)?.let { posts.add(Gson().fromJson(it.toString(), Post::class.java)) }
                    }
                }
                // A row joins title and age, e.g. title "Bat" and ago "2 days" give "Bat · 2
                // days"; a missing title gives an empty title, and an empty ago drops the
                // separator.
                adapter?.addAll(posts.map { (it.title ?: "") + (if (it.ago.isNullOrEmpty()) "" else " · " + it.ago) })
                // The empty view shows when the response had no array or no usable posts.
                findViewById<View>(R.id.tvEmpty).visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
