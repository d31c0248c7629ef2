/*
 * Runs a four-tab tournament screen in which a TabLayout and a ViewPager share one
 * TournamentPagerAdapter, and choosing a tab refreshes the matching TournamentFragment. On the
 * first three tabs, the toolbar filter action loads the filter options from the server once per
 * tab and keeps them in that tab's lists. It then opens TournamentFilterActivity with request code
 * 501. The returned lists are turned into comma-joined id or name strings, plus a count of checked
 * items that drives the badge on the filter icon, and the strings are then pushed to the fragment.
 * The menu code, the filter-result path and refreshFragment all read and write the same per-tab
 * lists, strings and counters. One-time showcase hints for search and filter are gated by boolean
 * preferences.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.search.AnalyticsHelper;
import app.standings.nrr.TournamentPagerAdapter;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.logging.core.Logger;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTabSelectedListener so that onTabSelected keeps currentTab, the pager page and the
 * filter menu in step with the tab strip.
 */
public class TournamentActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.btnRetry)
    public Button btnRetry;
    /**
     * Layout shown when there is no network; its Retry button only hides it again.
     */
    @BindView(R.id.layoutNoInternet)
    public View vHide;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.mainLayoutForTab)
    public RelativeLayout mainRel;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    /**
     * Options for tab 0; filled by loadFilterData with category "mytournaments" and replaced by
     * the lists returned from the filter screen.
     */
    public ArrayList<FilterModel> myCityFilters = new ArrayList<>();
    public ArrayList<FilterModel> myBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> myStatusFilters = new ArrayList<>();

    /**
     * Options for tab 1; filled by loadFilterData with type -1 and an empty category.
     */
    public ArrayList<FilterModel> allCityFilters = new ArrayList<>();
    public ArrayList<FilterModel> allBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> allStatusFilters = new ArrayList<>();

    /**
     * Options for tab 2; filled with type 2. The status list here is cleared but never filled,
     * because the status loop in loadFilterData only serves tab 0 and type -1.
     */
    public ArrayList<FilterModel> upcomingCityFilters = new ArrayList<>();
    public ArrayList<FilterModel> upcomingBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> upcomingStatusFilters = new ArrayList<>();

    /**
     * Comma-joined ids or names of the checked options that are sent to the fragment; null means
     * nothing is checked for that field.
     */
    public String allCityIds = null, allStatusIds = null, allBallTypeNames = null;
    public String upcomingCityIds = null, upcomingBallTypeNames = null;
    public String myCityIds = null, myBallTypeNames = null, myStatusIds = null;

    /**
     * Number of checked options per tab, summed over city, ball type and status. These feed the
     * badge and are raised as a side effect of joinCheckedIds and joinCheckedNames.
     */
    public int allFilterCount = 0, upcomingFilterCount = 0, myFilterCount = 0;

    /**
     * currentTab is the page index 0 to 3; cityId is the default city, used to pre-check that city
     * in the all and upcoming option lists.
     */
    public int currentTab = 0, cityId;

    public TournamentPagerAdapter pagerAdapter;

    @BindView(R.id.tabLayoutTournament)
    public TabLayout tabLayoutTournament;
    @BindView(com.norvirex.norvirex.R.id.pagerTournament)
    public ViewPager pagerTournament;
    @BindView(R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    /**
     * Only one showcase is kept; each show method dismisses the previous one before creating a new
     * one.
     */
    public ShowcaseView showCaseView;
    /**
     * Count label inside the filter action view; it stays null until onCreateOptionsMenu has run,
     * and updateFilterBadge does nothing before then.
     */
    public TextView filterCountBadge;
    /**
     * Read by onCreateOptionsMenu, so a change only appears after invalidateOptionsMenu.
     */
    public boolean showFilterMenu = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(this);
        Fabric.with(this, new Crashlytics());
        setContentView(com.norvirex.norvirex.R.layout.activity_tournament);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(getString(com.norvirex.norvirex.R.string.title_tournament));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);


        // Both views are reset before the network check, so that the no-internet layout only shows
        // when showNoInternetView is called for the offline case.
        vHide.setVisibility(View.GONE);
        lnr_btm.setVisibility(View.VISIBLE);
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        } else
            vHide.setVisibility(View.GONE);


        // Retry only restores visibility once the network is back; it does not reload any data
        // itself.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(TournamentActivity.this)) {
                    mainRel.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                }
            }
        });

        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest users get a login prompt instead of the registration dialog.
                if (NorviRex.getApp().isGuestUser()) {
                    DialogUtils.showMessage(TournamentActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                    return;
                }
                View.OnClickListener positiveListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Only the dialog's btnAction button opens registration; any other id does
                        // nothing.
                        switch (view.getId()) {
                            case R.id.btnAction:
                                Intent i = new Intent(TournamentActivity.this, TournamentRegistrationActivity.class);
                                startActivity(i);
                                break;

                            default:
                                break;
                        }
                    }
                };
                AppUtils.showAlertDialog(TournamentActivity.this, getString(com.norvirex.norvirex.R.string.title_tournament_registration), getString(com.norvirex.norvirex.R.string.tournament_registration_detail), "", false, 3, getString(com.norvirex.norvirex.R.string.register), getString(com.norvirex.norvirex.R.string.btn_cancel), positiveListener, true);
            }
        });

        // This order fixes the positions 0 my, 1 all, 2 upcoming and 3 favourites. Every index
        // check in this class depends on that order.
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.my_tournaments)));
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.all_tournaments)));
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.upcoming)));
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.fav_tournaments)));

        tabLayoutTournament.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutTournament.setTabMode(TabLayout.MODE_SCROLLABLE);

        //Creating our pager adapter
        pagerAdapter = new TournamentPagerAdapter(getSupportFragmentManager(), tabLayoutTournament.getTabCount());

        //Adding adapter to pager
        pagerTournament.setOffscreenPageLimit(tabLayoutTournament.getTabCount());
        pagerTournament.setAdapter(pagerAdapter);
        // Swiping the pager updates the tab strip; the other direction, from tab to pager, is
        // handled in onTabSelected.
        pagerTournament.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament));

        // The caller may choose the start tab with the "position" extra; it defaults to 0.
        currentTab = getIntent().getIntExtra("position", 0);
        pagerTournament.setCurrentItem(currentTab);

        // Favourites (tab 3) has no filters, so the filter action stays hidden there.
        if (currentTab < 3) {
            showFilterMenu = true;
            invalidateOptionsMenu();
        }
        // Must run before the delayed refresh so that allCityIds and upcomingCityIds already hold
        // the default city when refreshFragment applies them.
        initDefaultCity();

        // Tab 0 is not refreshed here. refreshFragment does nothing while the fragment is still
        // missing, so the one-second delay gives the pager time to attach the page.
        if (currentTab > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshFragment(currentTab);
                }
            }, 1000);
        }

        // Added after setCurrentItem, so the start tab is handled by the delayed refresh rather
        // than by onTabSelected.
        tabLayoutTournament.addOnTabSelectedListener(this);
        checkSearchHelp();
    }


    /**
     * Shows the filter hint at most once: the preference flag is stored after the showcase is
     * requested. If filterActionView is still null when the runnable fires, showFilterShowcase
     * returns at once but the flag is still saved, so the hint is not offered again.
     */
    public void checkFilterHelp() {
        boolean show = PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).getBoolean("pref_filter_help", false);
        if (show) {
            return;
        }
        try {
            // The app bar is expanded first and the showcase waits 700 ms, so that the toolbar
            // icon is on screen when it is used as the anchor.
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFilterShowcase(filterActionView);
                    PreferenceStore.getInstance(TournamentActivity.this, PrefKeys.PREFS_NAME).putBoolean("pref_filter_help", true);
                }
            }, 700);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same one-time pattern as checkFilterHelp, but for the search action. Its anchor is looked up
     * in the toolbar when the delay ends, not earlier.
     */
    public void checkSearchHelp() {
        boolean show = PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).getBoolean("pref_key_search_help", false);
        if (show) {
            return;
        }
        try {
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSearchShowcase(toolbar.findViewById(com.norvirex.norvirex.R.id.action_search));
                    PreferenceStore.getInstance(TournamentActivity.this, PrefKeys.PREFS_NAME).putBoolean("pref_key_search_help", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches filter options and sorts them into one tab's lists. A category of "mytournaments"
     * always targets the my lists; otherwise type -1 targets the all lists and type 2 targets the
     * upcoming lists. For example, (2, "") fills upcoming ball types and cities, and drops the
     * status entries because no branch takes them.
     */
    public void loadFilterData(int type, String category) {
        Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("player_filter_data", NorviRex.apiService.getPlayerFilterData(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), type, category), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is dismissed before anything else, so it closes on both the
                // error path and the success path.
                AppUtils.dismissProgressDialog(progressDialog);
                if (errorResponse != null) {
                    Logger.error("err " + errorResponse);
                    DialogUtils.showError(TournamentActivity.this, errorResponse.getMessage());
                    return;
                }
                try {

                    JSONObject response = baseResponse.getJsonObject();
                    Logger.debug("", "onApiResponse: " + response);
                    if (response != null) {

                        // Ball types arrive as plain strings, and each string is used as both the
                        // name and the id.
                        JSONArray ball_type = response.optJSONArray("ball_type");
                        for (int i = 0; i < ball_type.length(); i++) {
                            FilterModel filterModel = new FilterModel();
                            try {
                                filterModel.setName(ball_type.getString(i));
                                filterModel.setId(ball_type.getString(i));
                                filterModel.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (category.equalsIgnoreCase("mytournaments")) {
                                myBallTypeFilters.add(filterModel);
                            } else if (type == -1) {
                                allBallTypeFilters.add(filterModel);
                            } else if (type == 2) {
                                upcomingBallTypeFilters.add(filterModel);
                            }

                        }

                        JSONArray status = response.optJSONArray("status");
                        for (int i = 0; i < status.length(); i++) {
                            FilterModel filterModel = new FilterModel();
                            try {
                                // Each status object supplies its id from "status_id" and its
                                // label from "type".
                                filterModel.setId(status.getJSONObject(i).optString("status_id"));
                                filterModel.setName(status.getJSONObject(i).optString("type"));
                                filterModel.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (category.equalsIgnoreCase("mytournaments")) {
                                myStatusFilters.add(filterModel);
                            } else if (type == -1) {
                                allStatusFilters.add(filterModel);
                            }

                        }


                        JSONArray cities = response.optJSONArray("cities");
                        for (int i = 0; i < cities.length(); i++) {
                            FilterModel filterModel = new FilterModel();
                            try {
                                filterModel.setId(cities.getJSONObject(i).optString("city_id"));
                                filterModel.setName(cities.getJSONObject(i).optString("city_name"));

                                // A city is pre-checked only when its id equals the default cityId
                                // and the category is empty, that is, for the all and upcoming
                                // tabs. With cityId 12, the entry with id "12" starts checked.
                                if (String.valueOf(cityId).equalsIgnoreCase(filterModel.getId()) && category.equalsIgnoreCase("")) {
                                    filterModel.setCheck(true);
                                } else {
                                    filterModel.setCheck(false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (category.equalsIgnoreCase("mytournaments")) {
                                myCityFilters.add(filterModel);
                            } else if (type == -1) {
                                allCityFilters.add(filterModel);
                            } else if (type == 2) {
                                upcomingCityFilters.add(filterModel);
                            }

                        }

                        // Opens the screen only after all three arrays have been parsed. If a
                        // JSONException is thrown first, or the response is null, the screen does
                        // not open.
                        openFilterScreen();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Joins the names of the checked items and counts them for the given tab
    public final String joinCheckedNames(ArrayList<FilterModel> list, int currentTab) {

        String result = null;

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FilterModel filterModel = list.get(i);
                if (filterModel.isCheck()) {

                    if (currentTab == 0) {
                        myFilterCount++;
                    } else if (currentTab == 1) {
                        allFilterCount++;
                    } else if (currentTab == 2) {
                        upcomingFilterCount++;
                    }

                    if (AppUtils.isEmptyString(result)) {
                        result = filterModel.getName();
                    } else {
                        result += "," + filterModel.getName();
                    }
                }
            }
        }

        return result;
    }

    // Joins the ids of the checked items and counts them for the given tab
    public final String joinCheckedIds(ArrayList<FilterModel> list, int currentTab) {

        String result = null;

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FilterModel filterModel = list.get(i);
                if (filterModel.isCheck()) {

                    if (currentTab == 0) {
                        myFilterCount++;
                    } else if (currentTab == 1) {
                        allFilterCount++;
                    } else if (currentTab == 2) {
                        upcomingFilterCount++;
                    }

                    if (AppUtils.isEmptyString(result)) {
                        result = filterModel.getId();
                    } else {
                        result += "," + filterModel.getId();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Sends the current tab's lists as extras; on tab 3 no lists are added.
     */
    public void openFilterScreen() {
        Intent filterIntent = new Intent(this, TournamentFilterActivity.class);

        if (currentTab == 0) {
            filterIntent.putExtra("extra_location", myCityFilters);
            filterIntent.putExtra("ball_type", myBallTypeFilters);
            filterIntent.putExtra("extra_status", myStatusFilters);
            // Status choices are offered on the my and all tabs only; the upcoming tab always
            // filters with the fixed status "2".
            filterIntent.putExtra("extra_is_show_status", true);
        } else if (currentTab == 1) {
            filterIntent.putExtra("extra_location", allCityFilters);
            filterIntent.putExtra("ball_type", allBallTypeFilters);
            filterIntent.putExtra("extra_status", allStatusFilters);
            filterIntent.putExtra("extra_is_show_status", true);
        } else if (currentTab == 2) {
            filterIntent.putExtra("extra_location", upcomingCityFilters);
            filterIntent.putExtra("ball_type", upcomingBallTypeFilters);
            filterIntent.putExtra("extra_status", upcomingStatusFilters);
            filterIntent.putExtra("extra_is_show_status", false);
        }
        // Request code 501 is what onActivityResult checks for before it reads the result.
        startActivityForResult(filterIntent, 501);
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in, com.norvirex.norvirex.R.anim.activity_out);
    }

    // Loads the filter options for the current tab first if they are not loaded yet
    public void handleFilterClick() {

        // Each level passes if its tab is not the current page or if that tab's lists are all
        // non-empty. The first failing level clears that tab's lists and reloads them. For
        // example, on page 1 with allStatusFilters empty, level one passes and level two fails, so
        // loadFilterData(-1, "") runs. The upcoming level checks only cities and ball types, since
        // its status list is never filled.
        if (myCityFilters.size() != 0 && myBallTypeFilters.size() != 0 && myStatusFilters.size() != 0 || pagerTournament.getCurrentItem() != 0) {
            if (allCityFilters.size() != 0 && allBallTypeFilters.size() != 0 && allStatusFilters.size() != 0 || pagerTournament.getCurrentItem() != 1) {
                if (upcomingCityFilters.size() != 0 && upcomingBallTypeFilters.size() != 0 || pagerTournament.getCurrentItem() != 2) {
                    openFilterScreen();
                } else {
                    upcomingCityFilters.clear();
                    upcomingBallTypeFilters.clear();
                    upcomingStatusFilters.clear();
                    loadFilterData(2, "");
                }
            } else {
                allCityFilters.clear();
                allBallTypeFilters.clear();
                allStatusFilters.clear();
                loadFilterData(-1, "");
            }
        } else {
            myCityFilters.clear();
            myBallTypeFilters.clear();
            myStatusFilters.clear();
            loadFilterData(-1, "mytournaments");
        }
    }

    /**
     * Back uses the same animated finish as the home button.
     */
    @Override
    public void onBackPressed() {
        AppUtils.finishWithAnimation(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_book_ground, menu);

        menu.findItem(com.norvirex.norvirex.R.id.action_search).setVisible(true);
        filterActionView = menu.findItem(com.norvirex.norvirex.R.id.action_filter).getActionView();
        menu.findItem(com.norvirex.norvirex.R.id.action_filter).setVisible(showFilterMenu);
        menu.findItem(com.norvirex.norvirex.R.id.action_info).setVisible(true);

        filterCountBadge = filterActionView.findViewById(com.norvirex.norvirex.R.id.txtCount);
        if (currentTab == 0) {
            updateFilterBadge(myFilterCount);
        } else if (currentTab == 1) {
            updateFilterBadge(allFilterCount);
        } else if (currentTab == 2) {
            updateFilterBadge(upcomingFilterCount);
        }

        // The filter item uses a custom action view, so its clicks come here rather than to
        // onOptionsItemSelected.
        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the my tab needs a logged-in user; guests can still filter the all and
                // upcoming tabs.
                if (pagerTournament.getCurrentItem() == 0 && NorviRex.getApp().isGuestUser()) {
                    DialogUtils.showMessage(TournamentActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                    return;
                }
                handleFilterClick();
            }
        });

        return true;
    }

    /**
     * Opens global search with the tournament title as its search type.
     */
    public final void openGlobalSearch() {
        Intent globalSearchIntent = new Intent(this, GlobalSearchActivity.class);
        globalSearchIntent.putExtra("extra_search_type", getString(com.norvirex.norvirex.R.string.title_tournament));
        startActivity(globalSearchIntent);
        AppUtils.startActivityAnimation(this, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case com.norvirex.norvirex.R.id.action_search:
                openGlobalSearch();
                try {
                    AnalyticsHelper.getInstance(this).logEvent("Tournament_Search");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case android.R.id.home:
                AppUtils.finishWithAnimation(this);
                break;
            case com.norvirex.norvirex.R.id.action_info:
                showTournamentInfo();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the tab's lists with the ones edited in the filter screen and rebuilds its strings
     * and counter from zero. For example, two checked cities, one checked ball type and no checked
     * status give two city ids, one ball-type name, myStatusIds null and myFilterCount 3.
     */
    public final void handleFilterResult(Intent data, int currentTab) {
        if (currentTab == 0) {
            myFilterCount = 0;
            myCityFilters = data.getParcelableArrayListExtra("extra_location");
            myBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            myStatusFilters = data.getParcelableArrayListExtra("extra_status");
            myCityIds = joinCheckedIds(myCityFilters, currentTab);
            myBallTypeNames = joinCheckedNames(myBallTypeFilters, currentTab);
            myStatusIds = joinCheckedIds(myStatusFilters, currentTab);
            if (myFilterCount > 0) {
                updateFilterBadge(myFilterCount);
            } else {
                updateFilterBadge(0);
            }
        } else if (currentTab == 1) {
            allFilterCount = 0;
            allCityFilters = data.getParcelableArrayListExtra("extra_location");
            allBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            allStatusFilters = data.getParcelableArrayListExtra("extra_status");
            allCityIds = joinCheckedIds(allCityFilters, currentTab);
            allBallTypeNames = joinCheckedNames(allBallTypeFilters, currentTab);
            allStatusIds = joinCheckedIds(allStatusFilters, currentTab);
            if (allFilterCount > 0) {
                updateFilterBadge(allFilterCount);
            } else {
                updateFilterBadge(0);
            }
        } else if (currentTab == 2) {
            upcomingFilterCount = 0;
            upcomingCityFilters = data.getParcelableArrayListExtra("extra_location");
            upcomingBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            // The upcoming status list is not read back; the fixed "2" is used instead.
            upcomingCityIds = joinCheckedIds(upcomingCityFilters, currentTab);
            upcomingBallTypeNames = joinCheckedNames(upcomingBallTypeFilters, currentTab);
            if (upcomingFilterCount > 0) {
                updateFilterBadge(upcomingFilterCount);
            } else {
                updateFilterBadge(0);
            }
        }

        // Forces the menu to be rebuilt so that the badge and the filter visibility match the new
        // state.
        invalidateOptionsMenu();
    }


    /**
     * Builds one checked model for the user's city, or for the stored preference city when no user
     * is logged in. It joins that model into allCityIds and upcomingCityIds, then clears both
     * lists so that handleFilterClick still loads the full options the first time. Because
     * joinCheckedIds counts checked items, allFilterCount and upcomingFilterCount each start at 1.
     */
    public final void initDefaultCity() {
        User user = NorviRex.getApp().getCurrentUser();
        FilterModel filterModel = new FilterModel();
        if (user != null) {
            cityId = user.getCityId();
        } else {
            cityId = PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).getInt("pref_city_id");
        }
        filterModel.setId(String.valueOf(cityId));

        filterModel.setName(String.valueOf(NorviRex.getApp().database.getCityName(cityId)));
        filterModel.setCheck(true);

        allCityFilters.add(filterModel);
        allCityIds = joinCheckedIds(allCityFilters, 1);
        allCityFilters.clear();

        upcomingCityFilters.add(filterModel);
        upcomingCityIds = joinCheckedIds(upcomingCityFilters, 2);
        upcomingCityFilters.clear();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        currentTab = tab.getPosition();
        pagerTournament.setCurrentItem(tab.getPosition());
        refreshFragment(tab.getPosition());
        if (tab.getPosition() > 0) {
            checkFilterHelp();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Set in onCreateOptionsMenu and used as the anchor for the filter showcase.
     */
    public View filterActionView;

    /**
     * Does nothing without an anchor. Tapping the language link marks the guide language as shown,
     * dismisses the showcase and shows it again; tapping the anchor only dismisses it.
     */
    public final void showFilterShowcase(final View anchor) {
        if (anchor == null) {
            return;
        }

        ViewActionListener listener = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId, View view) {
                if (actionId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.markGuideLanguageShown(TournamentActivity.this);
                    showCaseView.dismiss();
                    showFilterShowcase(filterActionView);
                } else if (actionId == anchor.getId()) {
                    showCaseView.dismiss();
                }
            }
        };

        if (showCaseView != null) {
            showCaseView.dismiss();
        }
        showCaseView = new ShowcaseView(this, anchor);
        showCaseView.setShape(0);
        showCaseView.setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.filter));
        showCaseView.setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.filter_help));
        showCaseView.setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language));
        showCaseView.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, listener);
        showCaseView.addClickListener(anchor.getId(), listener);
        showCaseView.setHighlightPadding(AppUtils.dpToPx(this, 4));

        showCaseView.show();
    }

    /**
     * Shows an information dialog with only an OK button; the OK listener takes no action of its
     * own.
     */
    public final void showTournamentInfo() {

        final View.OnClickListener onOkPositive = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnAction:
                        break;

                }
            }
        };
        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.tournament), getString(com.norvirex.norvirex.R.string.info_tournament), "", true, 4, getString(com.norvirex.norvirex.R.string.btn_ok), "", onOkPositive, false);
    }

    /**
     * Same flow as showFilterShowcase, but after a language change it finds the search view in the
     * toolbar again instead of reusing the old anchor.
     */
    public final void showSearchShowcase(final View anchor) {
        if (anchor == null) {
            return;
        }

        ViewActionListener listener = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId, View view) {
                if (actionId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.markGuideLanguageShown(TournamentActivity.this);
                    showCaseView.dismiss();
                    showSearchShowcase(toolbar.findViewById(com.norvirex.norvirex.R.id.action_search));
                } else if (actionId == anchor.getId()) {
                    showCaseView.dismiss();
                }
            }
        };

        if (showCaseView != null) {
            showCaseView.dismiss();
        }
        showCaseView = new ShowcaseView(this, anchor);
        showCaseView.setShape(0);
        showCaseView.setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.search));
        showCaseView.setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.search_help));
        showCaseView.setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language));
        showCaseView.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, listener);
        showCaseView.addClickListener(anchor.getId(), listener);
        showCaseView.setHighlightPadding(AppUtils.dpToPx(this, 4));

        showCaseView.show();
    }

    /**
     * Does nothing before the menu has been inflated. The change is posted to the UI thread; a
     * count of 0 hides the badge, and any other count is shown as text.
     */
    public void updateFilterBadge(final int count) {
        if (filterCountBadge != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) filterCountBadge.setVisibility(View.GONE);
                    else {
                        filterCountBadge.setVisibility(View.VISIBLE);
                        filterCountBadge.setText(Integer.toString(count));
                    }
                }
            });
        }
    }

    /**
     * Resets the filter menu's visibility for the page, then refreshes its fragment if that
     * fragment exists and is attached. Tabs 1 and 2 get their stored filters again, with the fixed
     * status "2" on tab 2; tabs 0 and 3 only reload if visible. The cast assumes every page is a
     * TournamentFragment.
     */
    public final void refreshFragment(int position) {
        if (position < 3) {
            showFilterMenu = true;
        } else {
            showFilterMenu = false;
        }
        invalidateOptionsMenu();
        TournamentFragment frag = (TournamentFragment) pagerAdapter.getExistingFragment(position);
        if (frag != null && frag.getActivity() != null) {
            if (position == 1) {
                frag.applyFilters(allCityIds, allBallTypeNames, allStatusIds, null);
            } else if (position == 2) {
                frag.applyFilters(upcomingCityIds, upcomingBallTypeNames, "2", null);
            } else {
                frag.fetchTournamentsIfVisible();
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);

        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 501) {
            if (data != null) {
                TournamentFragment frag = (TournamentFragment) pagerAdapter.getExistingFragment(currentTab);
                if (frag != null && frag.getActivity() != null) {
                    handleFilterResult(data, currentTab);

                    // Tab 3 gets no filters, since the filter screen is never opened from it.
                    if (currentTab == 0) {
                        frag.applyFilters(myCityIds, myBallTypeNames, myStatusIds, null);
                    } else if (currentTab == 1) {
                        frag.applyFilters(allCityIds, allBallTypeNames, allStatusIds, null);
                    } else if (currentTab == 2) {
                        frag.applyFilters(upcomingCityIds, upcomingBallTypeNames, "2", null);
                    }
                }
            }
        }
    }
}
