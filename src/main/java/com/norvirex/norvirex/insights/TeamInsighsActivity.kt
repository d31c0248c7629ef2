/*
 * Shows one team's profile header (name, logo, creation date, match and tournament totals) above
 * two pager tabs, one for insights and one for comparing teams. Setup in onCreate builds the tabs,
 * then fetches the profile; the parsed team is pushed into whichever tab fragment is current
 * through updateFragmentAt. The filter icon fetches tournament and year filter options once and
 * then launches a filter screen. That screen's result is folded into comma-joined id strings,
 * which are handed to the insights fragment. Pending requests are cancelled in onStop, and the
 * profile is refetched on restart if it never arrived.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.crashlytics.android.Crashlytics
import app.ui.events.ShowcaseView
import app.ui.events.ViewActionListener
import com.norvirex.android.util.CustomTypefaceSpan
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.android.view.TextView
import app.search.AnalyticsHelper
import app.insights.compare.TeamInsightsFragment
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.standings.nrr.TabPagerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.model.Team
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.logging.core.Logger
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_team_insights.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Also the tab listener for its own TabLayout; the team, the filter lists and the joined id
 * strings are shared state read by the tab binding, the menu and the two loaders.
 */
class TeamInsighsActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * Tags the filter screen launch so onActivityResult handles only that screen's result.
     */
    private val requestCode = 501
    private var titleSpan: SpannableString? = null
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Comma-joined ids of checked filters, or null when none are checked; both go to the
     * fragments, and tournamentIds is also sent with the profile request.
     */
    private var tournamentIds: String? = null
    private var yearIds: String? = null
    private var filterMenuItem: MenuItem? = null
    private var filterCountView: TextView? = null
    /**
     * Reset to zero in onActivityResult and raised by joinCheckedIds once per checked entry across
     * tournaments and years; drives the badge on the filter icon.
     */
    private var filterCount: Int = 0

    private var currentPosition = 0
    /**
     * Non-null means this tab already got a non-null team; updateFragmentAt skips the tab while it
     * is set.
     */
    private var teamInsightsFragment: TeamInsightsFragment? = null
    private var compareFragment: CompareTeamFragment? = null
    var team: Team? = null
    var tabHelpTour: ShowcaseView? = null
    /**
     * Replaced in onCreate by the "teamId" extra; loadFilterData converts it with toInt, so it
     * must hold a number.
     */
    private var teamId = "0"
    /**
     * Sent to the filter screen as "filter_data"; nothing in this class fills it.
     */
    val filterData = ArrayList<FilterPlayerProfile>()
    var matchInningFilters: ArrayList<FilterModel> = ArrayList()
    var ballTypeFilters: ArrayList<FilterModel> = ArrayList()
    var teamFilters: ArrayList<FilterModel> = ArrayList()
    /**
     * Tournament and year lists start empty, are rebuilt by loadFilterData, and are replaced by
     * the lists returned from the filter screen; the other four lists change only on that return.
     */
    var tournamentFilters: ArrayList<FilterModel> = ArrayList()
    var yearFilters: ArrayList<FilterModel> = ArrayList()
    var oversFilters: ArrayList<FilterModel> = ArrayList()
    /**
     * True only while the first tab is selected; onCreateOptionsMenu reads it to show or hide the
     * filter item.
     */
    var isFilterVisible = true
    var proFromTag: String? = ""
    /**
     * Held so onStop can dismiss the profile progress dialog when its request is cancelled.
     */
    private var profileDialog: Dialog? = null
    internal lateinit var shareView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_team_insights)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        teamId = getIntent().getStringExtra("teamId")

        collapsing_toolbar!!.setTitle(" ")
        initViews()
        // Offline, the app bar is collapsed and a no-internet view is shown; tapping it re-expands
        // the bar and tries the load, with no fresh connectivity check.
        if (!AppUtils.isNetworkAvailable(this)) {
            app_bar_layout.setExpanded(false)
            showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet,
                R.id.container,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        app_bar_layout.setExpanded(true)
                        loadTeamProfileData()
                    }
                })
        } else {
            layoutNoInternet!!.visibility = View.GONE
            loadTeamProfileData()
        }
    }

    private fun initViews() {
        AppUtils.loadImage(this,
            "https://media.example/android_resources/team_profile_bg.png",
            imgBg,
            false,
            false,
            -1,
            false,
            null,
            "",
            "")
        // In sample mode, the menu is rebuilt, the sample note is shown and the pager gets 36dp of
        // bottom padding; otherwise the padding is reset to zero.
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample",
                false)
        ) {
            invalidateOptionsMenu()
            lnrSampleNote.visibility = View.VISIBLE
            viewPager.setPadding(0, 0, 0, AppUtils.dpToPx(this@TeamInsighsActivity, 36))
        } else {
            lnrSampleNote.visibility = View.GONE
            viewPager.setPadding(0, 0, 0, 0)
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        tabLayout.addOnTabSelectedListener(this)

        val fragmentManager = supportFragmentManager
        // Starting tab comes from the "position" extra, default 0 (insights), and is stored so the
        // first profile load binds that tab.
        currentPosition = intent.getIntExtra("position", 0)

        pagerAdapter = TabPagerAdapter(fragmentManager, tabLayout.tabCount)
        pagerAdapter!!.addFragment(TeamInsightsFragment(), getString(R.string.team_insights))
        pagerAdapter!!.addFragment(CompareTeamFragment(), getString(R.string.team_compare))

        // Keeping every page within the offscreen limit keeps both fragments alive, so the
        // adapter's cached fragment stays added when the user switches tabs.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = currentPosition
        collapsing_toolbar.setTitle(" ")

        if (intent.hasExtra("pro_from_tag")) {
            proFromTag = intent.extras!!.getString("pro_from_tag")

        }

        // The analytics call is wrapped so a logging failure cannot stop the screen from opening;
        // proFromTag is "" when the extra is absent.
        try {
            AnalyticsHelper.getInstance(this)
                .logEvent("pro_team_insights_visit", "source", proFromTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Safely update fragment
     *
     * @param position It defines which fragment
     */
    private fun updateFragmentAt(position: Int) {
        Logger.log(" position " + position)
        this.currentPosition = position
        // Each fragment reference is cached once it is added and has been given the loaded team.
        // Later calls for the same tab do nothing until the reference is set back to null, which
        // onActivityResult does for the insights tab.
        val fragment = pagerAdapter!!.getCachedFragment(position)
        // When the adapter has no cached fragment for the position, neither branch runs and
        // nothing is bound. Example: a tab chosen before the profile arrives is bound with a null
        // team and stays uncached, so the updateFragmentAt call after parsing binds it again with
        // the real team.
        if (fragment is TeamInsightsFragment) {
            if (teamInsightsFragment == null) {
                val cached = pagerAdapter!!.getCachedFragment(position) as TeamInsightsFragment?
                if (cached != null && cached.isAdded) {
                    cached.setMatchData(teamId, tournamentIds, yearIds, team)
                    if (team != null) {
                        teamInsightsFragment = cached
                    }
                }
            }
        } else if (fragment is CompareTeamFragment) {
            if (compareFragment == null) {
                val cached = pagerAdapter!!.getCachedFragment(position) as CompareTeamFragment
                if (cached.isAdded) {
                    // The compare tab is given only this team, its id and the tournament ids; the
                    // remaining three arguments are empty strings.
                    cached.bindTeamA(team, teamId, tournamentIds, "", "", "")
                    if (team != null) {
                        compareFragment = cached
                    }
                }
            }
        }
    }

    /**
     * Changing tabs also fires this through the pager listener; the compare tab collapses the
     * header after a short delay, and tab 0 does nothing extra.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        if (tab.position == 0) {
        } else if (tab.position == 1) {
            collapseAppBar()
        }


        updateFragmentAt(tab.position)
        collapsing_toolbar.setTitle(" ")
        // The filter icon applies only to the insights tab, and invalidateOptionsMenu makes
        // onCreateOptionsMenu rebuild the menu with the new visibility.
        isFilterVisible = tab.position == 0
        invalidateOptionsMenu()

        try {
            // A tab without text would throw at tab.text!!, and the catch absorbs it together with
            // analytics errors.
            AnalyticsHelper.getInstance(this).logEvent(
                "pro_team_insights_visit", "tabName", tab.text!!.toString().toUpperCase(),
                "teamId", teamId
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Passes all six filter lists and the filter data; the chosen filters come back to
     * onActivityResult under requestCode.
     */
    fun openFilterScreen() {
        val intentLogin = Intent(this, FilterPlayerProfileActivity::class.java)

        intentLogin.putExtra("playerId", 0)
        intentLogin.putExtra("title", "Stats")
        intentLogin.putExtra("tournaments", tournamentFilters)
        intentLogin.putExtra("teams", teamFilters)
        intentLogin.putExtra("ball_type", ballTypeFilters)
        intentLogin.putExtra("match_inning", matchInningFilters)
        intentLogin.putExtra("overs", oversFilters)
        intentLogin.putExtra("year", yearFilters)
        intentLogin.putParcelableArrayListExtra("filter_data", filterData)
        startActivityForResult(intentLogin, requestCode)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    override fun onActivityResult(reqCode: Int, resCode: Int, intent: Intent?) {
        super.onActivityResult(reqCode, resCode, intent)
        // Only a RESULT_OK return from the filter screen with a non-null intent is handled; a
        // cancelled filter screen leaves the current filters in place.
        if (resCode == Activity.RESULT_OK && reqCode == requestCode) {
            if (intent != null) {
                // Must be cleared before joinCheckedIds runs, because that method only adds to it.
                filterCount = 0
                tournamentFilters = intent.getParcelableArrayListExtra("tournaments")
                teamFilters = intent.getParcelableArrayListExtra("teams")
                ballTypeFilters = intent.getParcelableArrayListExtra("ball_type")
                matchInningFilters = intent.getParcelableArrayListExtra("match_inning")
                oversFilters = intent.getParcelableArrayListExtra("overs")
                yearFilters = intent.getParcelableArrayListExtra("year")

                // Example: tournaments with ids 5 and 9 checked and no year checked give
                // tournamentIds "5,9", yearIds null and filterCount 2.
                tournamentIds = joinCheckedIds(tournamentFilters)
                yearIds = joinCheckedIds(yearFilters)

                if (filterCount > 0) {
                    updateFilterCount(filterCount)
                } else {
                    updateFilterCount(0)
                }
                // Rebuilding the menu calls updateFilterCount again from onCreateOptionsMenu, so
                // the badge is redrawn from filterCount.
                invalidateOptionsMenu()
                // Only the insights reference is cleared, so the insights tab is rebound with the
                // new ids; a compare tab that was already bound is not rebound here, and the
                // profile header is not refetched.
                teamInsightsFragment = null

                updateFragmentAt(viewPager.currentItem)
            }
        }
    }

    override fun onBackPressed() {
        // Back and the home button both report RESULT_OK to the caller before closing.
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    /**
     * Load team profile data from API
     */
    private fun loadTeamProfileData() {
        // The dialog is also kept in profileDialog so onStop can dismiss it; each failure path
        // below dismisses it before returning.
        val dialog = AppUtils.showProgressDialog(this, true)
        profileDialog = dialog
        // The tag matches the one cancelled in onStop; tournamentIds is null on the first load
        // because no filter has been applied yet.
        ApiClient.execute("get_team_profile_insights", NorviRex.apiService.getTeamProfileInsights(
            AppUtils.getAccessToken(this), NorviRex.getApp().userToken, teamId, tournamentIds
        ), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, responseData: BaseResponse?) {
                if (error != null) {
                    AppUtils.dismissDialog(dialog)
                    Logger.log("err $error")
                    DialogUtils.showMessage(this@TeamInsighsActivity, error.message)
                    return
                }
                Logger.log("get_player_profile_insights " + responseData!!.data)
                // Any payload that is not a JSON object is treated as a failed load and leaves
                // team null, so onRestart will try again.
                val jsonElement: JsonElement? = responseData.data as? JsonObject
                if (jsonElement == null) {
                    AppUtils.dismissDialog(dialog)
                    DialogUtils.showMessage(this@TeamInsighsActivity, "Please try again.")
                    return
                }
                try {
                    // The Gson object is re-read as an org.json JSONObject for the Team
                    // constructor and the opt* lookups, which give "" for missing keys.
                    val jsonArrayRes = JSONObject(jsonElement.toString())
                    team = Team(jsonArrayRes)
                    val teamName = jsonArrayRes.optString("team_name")

                    applyTitleSpan(teamName)
                    tvTitle!!.text = titleSpan
                    // The creation timestamp is reformatted from date-and-time to the date alone.
                    txtDOB!!.text =
                        AppUtils.formatDate(jsonArrayRes.optString("created_date"),
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd")
                    val logo = jsonArrayRes.optString("logo")
                    // With no logo, a blurred placeholder drawable fills imgPlayer; otherwise the
                    // logo is loaded using the "m" and "team_logo/" arguments.
                    if (AppUtils.isEmptyString(logo)) {
                        AppUtils.loadBlurImage(this@TeamInsighsActivity,
                            "",
                            R.drawable.ic_placeholder_player,
                            null,
                            600,
                            200,
                            imgPlayer)
                    } else {
                        AppUtils.loadImage(this@TeamInsighsActivity,
                            logo,
                            imgPlayer,
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "m",
                            "team_logo/")
                    }
                    // Runs after team is set, so the current tab's fragment receives the team and
                    // its reference is cached.
                    updateFragmentAt(currentPosition)
                    txtTotalMatches.text = jsonArrayRes.optString("total_matches")
                    txtTotalTournaments.text = jsonArrayRes.optString("total_tournaments")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Reached after success or a JSONException, so the dialog is always dismissed once
                // a data object was received.
                AppUtils.dismissDialog(dialog)
            }
        })
    }

    /**
     * Fetches tournament and year options only; it runs when the filter icon is tapped while both
     * lists are empty.
     */
    private fun loadFilterData() {
        val dialog = AppUtils.showProgressDialog(this@TeamInsighsActivity, true)

        ApiClient.execute("team_filter_data", NorviRex.apiService.getTeamFilterNew(AppUtils.getAccessToken(this),
            NorviRex.getApp().userToken, teamId.toInt()),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, responseData: BaseResponse?) {
                    // Dismissed first, so the error and success paths both close the progress
                    // dialog.
                    AppUtils.dismissDialog(dialog)
                    if (error != null) {
                        Logger.log("err $error")
                        DialogUtils.showMessage(this@TeamInsighsActivity, error.message)
                        return
                    }
                    try {
                        val jsonObject = responseData!!.jsonObject
                        Logger.log("getTeamFilter response: " + jsonObject)
                        // Both lists are rebuilt from scratch with every entry unchecked, so any
                        // previous selection in them is dropped.
                        tournamentFilters.clear()
                        yearFilters.clear()

                        if (jsonObject != null) {
                            val tournamentArray = jsonObject.optJSONArray("tournaments")
                            if (tournamentArray != null) {
                                for (i in 0 until tournamentArray.length()) {
                                    val filterModel = FilterModel()
                                    filterModel.id =
                                        tournamentArray.optJSONObject(i).optString("tournament_id")
                                    filterModel.name =
                                        tournamentArray.optJSONObject(i).optString("tournament_name")
                                    filterModel.isCheck = false
                                    tournamentFilters.add(filterModel)

                                }
                            }

                            val yearArray = jsonObject.optJSONArray("years")
                            if (yearArray != null) {
                                for (i in 0 until yearArray.length()) {
                                    val filterModel = FilterModel()
                                    // Years come as a plain array, so each value serves as both id
                                    // and label.
                                    filterModel.id = yearArray.optString(i)
                                    filterModel.name = yearArray.optString(i)
                                    filterModel.isCheck = false
                                    yearFilters.add(filterModel)

                                }
                            }
                            // The filter screen opens only when the response carried a JSON
                            // object; a null object leaves the user on this screen with no
                            // message.
                            openFilterScreen()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Rebuilt on every invalidateOptionsMenu call, so the filter view and its badge are looked up
     * again each time.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        filterMenuItem = menu.findItem(R.id.action_filter)

        menu.findItem(R.id.action_search).isVisible = false
        filterMenuItem!!.isVisible = isFilterVisible

        val menuItem = menu.findItem(R.id.action_filter)
        val actionView = menuItem.actionView
        filterCountView = actionView.findViewById<TextView>(R.id.txtCount)
        updateFilterCount(filterCount)
        // Tapping the filter view opens the filter screen directly once either list is loaded, and
        // otherwise fetches the options first.
        actionView.setOnClickListener {
            collapsing_toolbar.setTitle(" ")
            if (tournamentFilters.size > 0 || yearFilters.size > 0) {
                openFilterScreen()
            } else {
                loadFilterData()
            }
        }
        // Called on each menu build, but the stored preference flag limits the tab help to one
        // showing.
        showTabHelpOnce()
        return true
    }

    /**
     * Join the ids of the checked filters and count them
     *
     * @param filtersList All filter's data
     */
    private fun joinCheckedIds(filtersList: ArrayList<FilterModel>?): String? {
        var ids: String? = null
        if (filtersList != null && filtersList.size > 0) {
            for (i in 0 until filtersList.size) {
                val filterModel = filtersList[i]
                if (filterModel.isCheck) {
                    //Just for check how many checked filter we have.
                    filterCount++
                    if (AppUtils.isEmptyString(ids)) {
                        ids = filterModel.id
                    } else {
                        ids = ids + "," + filterModel.id
                    }
                }
            }
        }
        return ids
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                AppUtils.finishActivity(this)
            }
        }

        // Home still falls through to super after finishing the activity.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The request tags here match the ones used in ApiClient.execute, so leaving the screen
     * cancels any loads still in progress; the team profile's progress dialog goes with its load,
     * and onRestart loads the profile again if it has not arrived.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("get_team_profile_insights")
        ApiClient.cancelRequest("get_team_profile_insights_stat")
        ApiClient.cancelRequest("team_filter_data")
        AppUtils.dismissDialog(profileDialog)
    }

    override fun onRestart() {
        super.onRestart()
        // team is set only after a successful parse, so a load that failed or was cancelled by
        // onStop is retried here.
        if (team == null) loadTeamProfileData()
    }

    /**
     * Sets the font span over the whole title; the result is stored in titleSpan, and
     * loadTeamProfileData assigns it to tvTitle.
     */
    private fun applyTitleSpan(title: String) {
        titleSpan = SpannableString(title)

        val customFont = CustomTypefaceSpan(
            this,
            getString(R.string.font_roboto_slab_regular)
        )
        titleSpan!!.setSpan(
            customFont,
            0,
            titleSpan!!.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun collapseAppBar() {
        // The Handler is created on the main thread, so the animated collapse runs there after 100
        // ms.
        Handler().postDelayed({
            app_bar_layout!!.setExpanded(false, true)
        }, 100)
    }

    private fun showTabHelpOnce() {
        val pref = PreferenceStore.getInstance(this, PrefKeys.PREFERENCE_NAME)!!
        val shown = pref.getBoolean("pref_tab_help", false)
        // The flag is written inside the delayed runnable, so if the screen closes within the
        // one-second delay, the help is shown on a later visit.
        if (shown) return
        // The try only guards scheduling; exceptions thrown later inside the runnable are not
        // caught here.
        try {
            // show once
            Handler().postDelayed(Runnable {
                showTabHelpTour(tabLayout)
                val pref =
                    PreferenceStore.getInstance(
                        applicationContext,
                        PrefKeys.PREFERENCE_NAME
                    )!!
                pref.putBoolean("pref_tab_help", true)
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showTabHelpTour(target: View?) {
        if (target == null)
            return


        // The language action opens language selection, then rebuilds the tour so its strings are
        // fetched again; tapping the highlighted target just dismisses it.
        val listener = object : ViewActionListener {
            override fun onViewAction(actionId: Int, view: View?) {
                if (actionId == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSelection(this@TeamInsighsActivity)
                    dismissTabHelp()
                    showTabHelpTour(target)
                } else if (actionId == target.id) {
                    dismissTabHelp()
                }
            }
        }
        // Any tour already showing is dismissed first, so two tours are never stacked.
        dismissTabHelp()

        tabHelpTour = ShowcaseView(this, target)
        tabHelpTour!!.apply {
            setShape(1)
            setTitle(AppUtils.getLocalizedString(this@TeamInsighsActivity, R.string.tab_help_title))
            setDescription(AppUtils.getLocalizedString(this@TeamInsighsActivity, R.string.tab_help))
            setLanguageText(AppUtils.getLocalizedString(this@TeamInsighsActivity, R.string.guide_language))
            addClickListener(R.id.tvShowCaseLanguage, listener)
            addClickListener(target.id, listener)
            setHighlightPadding(AppUtils.dpToPx(this@TeamInsighsActivity, -4))
        }
        tabHelpTour!!.show()
    }

    fun dismissTabHelp() {
        tabHelpTour?.dismiss()
    }

    /**
     * Does nothing before the menu exists, because filterCountView is still null; zero hides the
     * badge, and any other count is shown as text.
     */
    private fun updateFilterCount(count: Int) {
        if (filterCountView != null) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    if (count == 0) {
                        filterCountView!!.visibility = View.GONE
                    } else {
                        filterCountView!!.visibility = View.VISIBLE
                        filterCountView!!.text = count.toString()
                    }
                }
            })
        }
    }

    /**
     * When an action bar is present, the title gets the same font span as the header, and its
     * plain text is also passed to AppUtils.setActionBarTitle; otherwise the platform default is
     * used.
     */
    override fun setTitle(title: CharSequence) {
        if (this.supportActionBar != null) {
            val s = SpannableString(title)
            val font = CustomTypefaceSpan(
                this,
                getString(R.string.font_roboto_slab_regular)
            )
            s.setSpan(
                font,
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val actionBar = this.supportActionBar!!
            actionBar.title = s
            AppUtils.setActionBarTitle(s.toString(), actionBar, this)
        } else
            super.setTitle(title)
    }
}
