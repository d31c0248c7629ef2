/*
 * Shows an association's officials as one scrollable tab per group, each tab holding a list
 * fragment. onCreate sets up the toolbar and requests the officials for
 * ApiConstants.ASSOCIATION_ID. The callback either switches the screen to an empty-state message
 * or parses the response into a RepresentativeModel and builds a TabPagerAdapter with one
 * RepresentativeListFragment per officialsData entry. The activity also listens to the TabLayout,
 * so each custom tab view switches between a green selected look and a gray unselected one.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.RepresentativeModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.util.AppUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.analytics.ApiConstants
import app.standings.nrr.RepresentativeListFragment
import app.standings.nrr.TabPagerAdapter
import app.logging.core.Logger
import kotlinx.android.synthetic.main.activity_representatives.*
import org.json.JSONException

class RepresentativesActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * These fields are assigned only inside the success callback, so reading gson,
     * commonPagerAdapter or representativeModel before a successful response throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson
    private val fragmentList = ArrayList<Fragment>()
    lateinit var commonPagerAdapter: TabPagerAdapter
    lateinit var representativeModel: RepresentativeModel

    // getAllRepresentatives
    fun loadRepresentatives(type: String) {
        // The request carries the user's access token, the app's API token and the given type;
        // "getAllRepresentatives" is the tag passed to ApiClient.call with it.
        ApiClient.call("getAllRepresentatives", NorviRex.apiClient.getAssociationOfficials(AppUtils.getAccessToken(this), NorviRex.getApp().getApiToken(), type), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // On error the tabs, image and detail text are hidden and the empty view shows the
                // server's message, which is also shown as a long toast.
                if (error != null) {
                    Logger.debug("getAllRepresentatives err $error")
                    viewEmpty.visibility = View.VISIBLE
                    tabLayout.visibility = View.GONE
                    ivImage.visibility = View.GONE
                    tvTitle.text = error.message
                    tvDetail.visibility = View.GONE
                    AppUtils.showToast(this@RepresentativesActivity, error.message, Toast.LENGTH_LONG, false)
                    return
                }
                try {
                    gson = Gson()
                    // A missing response, or data that is not a JSON object, ends the callback
                    // without changing the screen.
                    val jsonData = baseResponse?.data as? JsonObject ?: return

                    Logger.debug("getAllRepresentatives $jsonData")

                    representativeModel = gson.fromJson(jsonData.toString(), RepresentativeModel::class.java)
                    // The adapter is sized to the number of groups. Each group's values go into
                    // its bundle under "representativesData", and its key becomes the tab title.
                    // officialsData and every key must be non-null, or the !! operator throws.
                    commonPagerAdapter = TabPagerAdapter(supportFragmentManager, representativeModel.officialsData!!.size)
                    for (pos in 0 until representativeModel.officialsData!!.size) {
                        val bundle = Bundle()
                        bundle.putParcelableArrayList("representativesData", representativeModel.officialsData!![pos].values)
                        commonPagerAdapter.addFragmentWithArguments(RepresentativeListFragment(), bundle, representativeModel.officialsData!![pos].key!!)
                    }
                    tabLayout.tabGravity = TabLayout.GRAVITY_CENTER
                    tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                    tabLayout.addOnTabSelectedListener(this@RepresentativesActivity)
                    // The pager has no adapter at this point; assigning it two lines below is what
                    // fills the tabs.
                    tabLayout.setupWithViewPager(pager)
                    // Every page stays alive, so with five groups all five fragments stay in
                    // memory rather than being recreated on swipe.
                    pager!!.offscreenPageLimit = commonPagerAdapter.count
                    pager!!.adapter = commonPagerAdapter
                    pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
                    // Custom views are attached only after the adapter has created the tabs.
                    // onTabSelected and onTabUnselected restyle a tab only if it has a custom
                    // view.
                    for (pos in 0 until tabLayout.tabCount) {
                        tabLayout.getTabAt(pos)?.setCustomView(commonPagerAdapter.createTabView(pos, this@RepresentativesActivity))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_representatives)
        setSupportActionBar(toolbar)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_representatives)
        loadRepresentatives(ApiConstants.ASSOCIATION_ID.toString())
    }

    /**
     * A selected tab gets a green rounded background and white text in its tvTabText.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val tabLayout: View? = tab?.customView
        if (tabLayout != null) {
            tabLayout.setBackgroundResource(R.drawable.round_corner_green_fill)
            val tabTextView = tabLayout.findViewById<TextView>(R.id.tvTabText)
            tabTextView.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * An unselected tab returns to a gray rounded background with black text.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val tabLayout: View? = tab?.customView
        if (tabLayout != null) {
            tabLayout.setBackgroundResource(R.drawable.round_corner_gray_fill)
            val tabTextView = tabLayout.findViewById<TextView>(R.id.tvTabText)
            tabTextView.setTextColor(ContextCompat.getColor(this, R.color.black_text))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The Up arrow closes the activity, and the item is still passed to super afterwards.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

}
