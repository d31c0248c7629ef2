/*
 * Loads FAQ entries for one language from the API and shows them in two lists, one for match
 * insights and one for the pro section. onCreate sets up both RecyclerViews and starts an English
 * fetch. The request callback clears the shared proFaqs and matchFaqs lists, refills them and then
 * calls setAdapters. The options-menu language item flips isHindi, retitles itself and fetches
 * again with "hn" or "en". setAdapters reads isHindi to set each adapter's extra spacing.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import app.search.AnalyticsHelper
import app.logging.core.AppLogger
import app.analytics.ApiClient
import app.analytics.ApiCallback
import io.fabric.sdk.android.Fabric
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.faq.HelpFAQsAdapter
import com.norvirex.norvirex.model.FaqsQueAnsModel
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.insights_faqs_activity.*
import org.json.JSONObject

/**
 * Shows two FAQ lists, match insights and NorviRex Pro, both filled from a single response.
 */
class InsightsFaqsActivity : BaseActivity() {
    /**
     * Filled from the "norvirex_pro" array. It is cleared at the start of every successful
     * response, so switching language replaces its entries rather than appending to them.
     */
    val proFaqs = ArrayList<MultiItemEntity>()
    val matchFaqs = ArrayList<MultiItemEntity>()
    /**
     * Set by the menu handler before the fetch starts and read by setAdapters once the response
     * arrives. The spacing therefore follows the last language the user picked.
     */
    private var isHindi = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.insights_faqs_activity)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.faqs)
        initRecyclerViews()
        invalidateOptionsMenu()

    }

    /**
     * Layout managers are set here, before fetchFaqs is called, so both RecyclerViews can lay out
     * the adapters that the callback assigns later.
     */
    fun initRecyclerViews() {

        recycleFaqPro.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycleFaqPro.isNestedScrollingEnabled = false
        recycleFaqMatch.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycleFaqMatch.isNestedScrollingEnabled = false
        fetchFaqs("en")
    }

    /**
     * Sends the device id, the stored access token and the language code. The progress dialog is
     * dismissed before anything else on both the error and success paths. An error returns early,
     * so the lists and adapters keep whatever the previous response put there.
     */
    fun fetchFaqs(lang: String?) {
        val dialog = AppUtils.showProgressDialog(this, true)
        val call = NorviRex.apiService.getMatchInsightsFaq(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, lang)
        ApiClient.enqueue("get_match_insights_faqs", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)
                if (error != null) {
                    AppLogger.debug("err $error")
                    return
                }
                // The response data must be a JsonObject that holds both the "match_insights" and
                // "norvirex_pro" arrays.
                val jsonObject = response?.data as JsonObject
                AppLogger.debug("get_match_insights_faqs $jsonObject")
                val matchInsights = jsonObject.getAsJsonArray("match_insights")
                matchFaqs.clear()
                // Each element is serialized back to text and re-read with org.json. optString
                // returns an empty string for a missing key, so an entry without a question or
                // answer is still added.
                for (i in 0 until matchInsights.size()) {
                    val obj = JSONObject(matchInsights.get(i).toString())
                    val faqModel = FaqsQueAnsModel(obj.optString("question"), obj.optString("answer"))
                    matchFaqs.add(faqModel)
                }
                val norviRexPro = jsonObject.getAsJsonArray("norvirex_pro")
                proFaqs.clear()
                for (i in 0 until norviRexPro.size()) {
                    val obj = JSONObject(norviRexPro.get(i).toString())
                    val faqModel = FaqsQueAnsModel(obj.optString("question"), obj.optString("answer"))
                    proFaqs.add(faqModel)
                }
                setAdapters()
            }

        })
    }


    /**
     * A new adapter is built on every response. If a list comes back empty, that RecyclerView's
     * assignment is skipped and it keeps its current adapter.
     */
    private fun setAdapters() {
        if (matchFaqs.size > 0) {
            val adapter = HelpFAQsAdapter(matchFaqs)
            adapter.extraSpacing = isHindi
            recycleFaqMatch.adapter = adapter
        }

        if (proFaqs.size > 0) {
            val adapter = HelpFAQsAdapter(proFaqs)
            adapter.extraSpacing = isHindi
            recycleFaqPro.adapter = adapter
        }
    }

    /**
     * The item title names the language that a tap will switch to. From the start state, a first
     * tap sets isHindi to true, shows "English" and fetches "hn". A second tap restores the Hindi
     * label and fetches "en". Every item also goes on to the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> AppUtils.finishActivity(this)
            R.id.action_lang -> {

                // Toggle the FAQ language between English and Hindi and reload
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    fetchFaqs("hn")
                } else {
                    isHindi = false
                    // Only the Hindi label is passed through getStyledText. The English label is a
                    // plain string.
                    item.title = AppUtils.getStyledText(this, getString(R.string.hindi), getString(R.string.hindi))!!
                    fetchFaqs("en")
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The language item is made visible after inflation. The value returned comes from the
     * superclass's prepare step.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val itemLang = menu.findItem(R.id.action_lang)
        itemLang.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

}
