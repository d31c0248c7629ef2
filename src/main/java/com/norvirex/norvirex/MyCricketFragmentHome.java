/*
 * Hosts a four-page pager (my matches, my tournaments, matches, tournaments) and keeps each page's
 * filter state in its own set of FilterModel lists and joined id or name strings. The first filter
 * request for a page fetches its options from the server and fills those lists, then opens a
 * filter screen with request code 501. When that screen returns, the checked entries are joined
 * into comma-separated strings, counted for the host's filter badge and pushed into the cached
 * page fragment. The field selectedTab ties the steps together: tab selection, selectTab and
 * refreshCurrentTab write it, and openFilterActivity and the 501 result handler read it. The
 * fragment also runs one-time showcase tooltips, the start-match and registration buttons, and
 * forwards some activity results to its child pages.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.search.AnalyticsHelper;
import app.standings.nrr.TabPagerAdapter;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.logging.core.Logger;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.NearByMatchesActivity;
import com.norvirex.norvirex.tournament.TournamentFilterActivity;
import com.norvirex.norvirex.tournament.TournamentFragment;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself on its own tab layout, so each tab change updates selectedTab, loads that page
 * and rewrites the top banner.
 */
public class MyCricketFragmentHome extends Fragment implements TabLayout.OnTabSelectedListener {
    @BindView(com.norvirex.cau.R.id.tabLayoutTournament)
    public TabLayout tabLayoutTournament;
    @BindView(R.id.pagerTournament)
    public ViewPager pagerTournament;

    /**
     * These four page references start null and are filled by loadTabData, or by loadData for page
     * 0, from the adapter's cached page. onViewCreated builds its pages in local variables and
     * does not set these fields. Once a field is non-null, later visits skip that page's
     * first-time setup.
     */
    public MatchesMyMatchesFragment myMatchesFragment;
    public MatchesLiveFragment liveMatchesFragment;
    public TournamentFragment tournamentFragment;
    /**
     * Holds page 3, the second TournamentFragment, which gets position 1 in its arguments.
     */
    public TournamentFragment categoryTournamentFragment;

    @BindView(com.norvirex.cau.R.id.mainLayoutForTab)
    public RelativeLayout mainRel;
    @BindView(com.norvirex.cau.R.id.tvTopTitle)
    public TextView tvTopTitle;
    @BindView(com.norvirex.cau.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.cau.R.id.btn_contact)
    public TextView btnContact;

    @BindView(com.norvirex.cau.R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    @BindView(com.norvirex.cau.R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.lnr_top)
    public LinearLayout lnr_top;
    @BindView(R.id.btnFloatMap)
    public FloatingActionButton btnFloatMap;
    @BindView(com.norvirex.cau.R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    /**
     * Shared by the filter and search showcases, so showing either one dismisses whichever tooltip
     * is on screen first.
     */
    public ShowcaseView filterTooltip;
    @BindView(com.norvirex.cau.R.id.btnRegister)
    public TextView btnRegister;
    @BindView(com.norvirex.cau.R.id.btnRetry)
    public Button btnRetry;
    @BindView(com.norvirex.cau.R.id.layoutNoInternet)
    public View vHide;
    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;

    /**
     * Filter options for page 0 (my matches), filled by getMatchFilterData with tab 0 and replaced
     * by the lists the filter screen returns.
     */
    public ArrayList<FilterModel> tournamentList = new ArrayList<>();
    public ArrayList<FilterModel> ballTypeList = new ArrayList<>();
    public ArrayList<FilterModel> matchTypeList = new ArrayList<>();
    public ArrayList<FilterModel> cityList = new ArrayList<>();
    public ArrayList<FilterModel> teamList = new ArrayList<>();


    /**
     * Filter options for page 2 (matches). liveStatusList is built locally by
     * addLiveStatusFilters, not taken from the server.
     */
    public ArrayList<FilterModel> liveBallTypeList = new ArrayList<>();
    public ArrayList<FilterModel> liveMatchTypeList = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares it and it outlives a recreated fragment.
     * applyFilterResult never replaces it from the filter result.
     */
    public static ArrayList<FilterModel> liveCityList = new ArrayList<>();
    public ArrayList<FilterModel> liveStatusList = new ArrayList<>();


    /**
     * Filter options for page 1 (my tournaments), filled by getTournamentFilterData with type
     * "mytournaments".
     */
    public ArrayList<FilterModel> myTournamentCityList = new ArrayList<>();
    public ArrayList<FilterModel> myTournamentBallTypeList = new ArrayList<>();
    public ArrayList<FilterModel> myTournamentStatusList = new ArrayList<>();

    /**
     * Filter options for page 3 (tournaments). resetDefaultFilters seeds the city list with the
     * user's city.
     */
    public ArrayList<FilterModel> tournamentCityList = new ArrayList<>();
    public ArrayList<FilterModel> tournamentBallTypeList = new ArrayList<>();
    public ArrayList<FilterModel> tournamentStatusList = new ArrayList<>();
    public ArrayList<FilterModel> tournamentCategoryList = new ArrayList<>();


    /**
     * Comma-joined selections for page 0. They stay null until a checked entry exists and are
     * handed to the my matches page as they are.
     */
    public String locationIds = null;
    public String tournamentIds = null;
    public String ballTypeNames = null;
    public String matchTypeIds = null;
    public String teamIds = null;

    /**
     * Selections for page 2. liveStatusId defaults to "1", the id addLiveStatusFilters gives to
     * its pre-checked first status.
     */
    public String liveCityIds = null, liveBallTypeNames = null, liveMatchTypeIds = null;
    public String liveStatusId = "1";

    /**
     * Selections for page 3, passed to that page's applyFilters in this order: location, ball
     * type, status, category.
     */
    public String tournamentLocationIds = null;
    public String tournamentStatusIds = null;
    public String tournamentBallTypeNames = null;
    public String tournamentCategoryIds = null;

    /**
     * Selections for page 1. The filter screen exposes no category here, so applyFilters gets ""
     * for it.
     */
    public String myTournamentLocationIds = null;
    public String myTournamentBallTypeNames = null;
    public String myTournamentStatusIds = null;

    public TabPagerAdapter pagerAdapter;
    /**
     * Badge counts by page: matchFilterCount for 0, matchesFilterCount for 1, liveFilterCount for
     * 2, tournamentFilterCount for 3. liveFilterCount starts at 1, matching the single live status
     * checked by default. cityId holds the user's city, set in resetDefaultFilters.
     */
    public int matchFilterCount = 0, liveFilterCount = 1, tournamentFilterCount = 0, matchesFilterCount = 0, cityId;
    /**
     * Index of the page the filter and result logic act on, from 0 to 3, in the page order built
     * in onViewCreated.
     */
    public int selectedTab = 0;
    /**
     * When true, onTabSelected hides the top banner on every page.
     */
    public boolean hideTopBar = false;

    /**
     * Inflates and binds the views, then wires the retry, contact and banner buttons. Pager setup
     * waits for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_tournament, container, false);
        ButterKnife.bind(this, v);
        // The collapsing toolbar is hidden and the plain top banner is shown instead.
        collapsing_toolbar.setVisibility(View.GONE);
        lnr_top.setVisibility(View.VISIBLE);

        vHide.setVisibility(View.GONE);
        // Retry only shows the content again when the network is up. It does not reload any data
        // itself.
        btnRetry.setOnClickListener(v1 -> {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                mainRel.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
            }
        });

        // Signed-out users get a login message and no dialog.
        btnContact.setOnClickListener(v12 -> {
            if (NorviRex.getInstance().isUserMissing()) {
                DialogUtils.showInfoMessage(getActivity(), getString(R.string.please_login_msg));
                return;
            }
            // Only the dialog's action button opens registration. Any other button id falls
            // through with nothing done.
            View.OnClickListener listener = v1 -> {
                if (v1.getId() == com.norvirex.cau.R.id.btnAction) {
                    Intent intent = new Intent(getActivity(), TournamentRegistrationActivity.class);
                    startActivity(intent);

                    try {
                        // An analytics failure is caught and printed, so it cannot stop the
                        // navigation that has already started.
                        AnalyticsHelper.getInstance(getActivity()).logEvent("register_tournament");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            };
            AppUtils.showAlertDialog(getActivity(), getString(R.string.title_tournament_registration), getString(R.string.tournament_registration_detail), "", false, 3, getString(R.string.register), getString(R.string.btn_title_cancel), listener, true);
        });

        // Pages 0 and 2 hold matches, so the banner button starts a match. Pages 1 and 3 open
        // tournament registration. Both casts require the host to be NewsFeedActivity.
        btnRegister.setOnClickListener(v1 -> {
            if (pagerTournament.getCurrentItem() == 0 || pagerTournament.getCurrentItem() == 2)
                ((NewsFeedActivity) getActivity()).openStartMatch();
            else {
                ((NewsFeedActivity) getActivity()).openTournamentRegistration();
            }
        });

        return v;
    }

    /**
     * The order in which pages are added fixes the indexes 0 to 3 that selectedTab, the filter
     * lists and every cast in this class rely on.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayoutTournament.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutTournament.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutTournament.addOnTabSelectedListener(this);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabLayoutTournament.getTabCount());

        MatchesMyMatchesFragment myMatchesFragment = new MatchesMyMatchesFragment();
        pagerAdapter.addFragment(myMatchesFragment, getString(R.string.fr_my_matches).toUpperCase());

        final TournamentFragment tournamentMyFragment = new TournamentFragment();
        Bundle myTournamentBundle = new Bundle();
        // The two TournamentFragment pages differ only by this "position" argument: 0 for page 1
        // and 1 for page 3.
        myTournamentBundle.putInt("position", 0);

        pagerAdapter.addFragmentWithArguments(tournamentMyFragment, myTournamentBundle, getString(R.string.my_tournaments).toUpperCase());

        MatchesLiveFragment liveMatchesFragment = new MatchesLiveFragment();
        pagerAdapter.addFragment(liveMatchesFragment, getString(R.string.matches).toUpperCase());

        final TournamentFragment tournamentFragment = new TournamentFragment();
        Bundle tournamentBundle = new Bundle();
        tournamentBundle.putInt("position", 1);
        pagerAdapter.addFragmentWithArguments(tournamentFragment, tournamentBundle, getString(R.string.title_tournament).toUpperCase());


        tabLayoutTournament.setupWithViewPager(pagerTournament);

        // The limit equals the page count (4), so every page stays created. That lets
        // getCachedFragment return any tab's fragment, not just its neighbours.
        pagerTournament.setOffscreenPageLimit(pagerAdapter.getCount());

        pagerTournament.setAdapter(pagerAdapter);
        // Keeps the tab indicator in step with swipes. A page change selects the tab, which runs
        // onTabSelected.
        pagerTournament.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament));

        // The starting page comes from the host intent's "position" extra, or 0 if it is missing.
        // It is stored first so later filter logic sees the same page.
        selectedTab = getActivity().getIntent().getIntExtra("position", 0);
        pagerTournament.setCurrentItem(selectedTab);

        btnFloatMap.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.dark_gray)));
        btnFloatMap.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.white)));
        // Opens nearby matches with a shared-element transition named "map". loadTabData shows
        // this button only on page 2.
        btnFloatMap.setOnClickListener(v -> {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, "map");
            Intent intent = new Intent(getActivity(), NearByMatchesActivity.class);
            startActivity(intent, options.toBundle());
        });
    }


    /**
     * Fetches tournament filter options and appends them to the page 1 lists when type is
     * "mytournaments", or to the page 3 lists when tab is -1. It never clears the lists, so
     * onFilterClick clears them before calling. On success it opens the filter screen for the
     * current selectedTab.
     */
    public void getTournamentFilterData(int tab, String type) {
        Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.call("player_filter_data", NorviRex.apiService.getTournamentsFilter(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tab, type), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse message, BaseResponse baseResponse) {
                // Drops the response once the fragment is detached, before any view, dialog or
                // string resource is touched.
                if (!isAdded()) {
                    return;
                }
                AppUtils.dismissProgressDialog(dialog);
                // On a server error the message is shown and the filter screen is not opened.
                if (message != null) {
                    Logger.log("err " + message);
                    DialogUtils.showError(getActivity(), message.getMessage());
                    return;
                }
                JSONObject jsonResObj;
                JSONArray jsonArray;
                try {
                    jsonResObj = baseResponse.getJsonObject();
                    Logger.log("onApiResponse: " + jsonResObj);
                    if (jsonResObj != null) {

                        //ball type
                        jsonArray = jsonResObj.optJSONArray("ball_type");
                        // Ball types arrive as plain strings, so one string serves as both id and
                        // name.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FilterModel model = new FilterModel();
                            try {
                                model.setName(jsonArray.getString(i));
                                model.setId(jsonArray.getString(i));
                                model.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // type is tested first, so "mytournaments" fills page 1 lists whatever
                            // tab is. Any other type with a tab other than -1 stores nothing.
                            if (type.equalsIgnoreCase("mytournaments")) {
                                myTournamentBallTypeList.add(model);
                            } else if (tab == -1)
                                tournamentBallTypeList.add(model);
                        }

                        //status
                        jsonArray = jsonResObj.optJSONArray("status");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FilterModel model = new FilterModel();
                            try {
                                model.setId(jsonArray.getJSONObject(i).optString("status_id"));
                                model.setName(jsonArray.getJSONObject(i).optString("type"));
                                model.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (type.equalsIgnoreCase("mytournaments")) {
                                myTournamentStatusList.add(model);
                            } else if (tab == -1) {
                                // Keeps a previous choice checked by a substring test on the
                                // joined string. For example, tournamentStatusIds "2,3" re-checks
                                // the statuses with ids 2 and 3.
                                if (!AppUtils.isEmptyString(tournamentStatusIds) && tournamentStatusIds.contains(model.getId()))
                                    model.setCheck(true);
                                tournamentStatusList.add(model);
                            }
                        }

                        //cities
                        jsonArray = jsonResObj.optJSONArray("cities");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FilterModel model = new FilterModel();
                            try {
                                model.setId(jsonArray.getJSONObject(i).optString("city_id"));
                                model.setName(jsonArray.getJSONObject(i).optString("city_name"));
                                // The user's city is pre-checked only when type is "", the page 3
                                // request. For example, cityId 5 checks the entry whose city_id is
                                // "5".
                                if (String.valueOf(cityId).equalsIgnoreCase(model.getId()) && type.equalsIgnoreCase(""))
                                    model.setCheck(true);
                                else
                                    model.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (type.equalsIgnoreCase("mytournaments")) {
                                myTournamentCityList.add(model);
                            } else if (tab == -1)
                                tournamentCityList.add(model);
                        }

                        //tournament_category
                        jsonArray = jsonResObj.optJSONArray("tournament_category");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FilterModel model = new FilterModel();
                            try {
                                model.setId(jsonArray.getString(i));
                                model.setName(jsonArray.getString(i));
                                model.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Categories are stored for any type other than "mytournaments",
                            // whatever tab is, and a previously chosen category is re-checked.
                            if (!type.equalsIgnoreCase("mytournaments")) {
                                if (!AppUtils.isEmptyString(tournamentCategoryIds) && tournamentCategoryIds.contains(model.getId()))
                                    model.setCheck(true);
                                tournamentCategoryList.add(model);
                            }
                        }

                        // Runs only for a non-null response body. openFilterActivity chooses the
                        // screen from selectedTab, not from this method's arguments.
                        openFilterActivity();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Joins the names of the checked filters and adds them to the count of the given tab
    public final String getSelectedNames(ArrayList<FilterModel> list, int tab) {
        // Returns null, not an empty string, when the list is null, empty or has nothing checked.
        // Each checked entry adds one to the count chosen by tab. The count is never reset here,
        // so callers zero it first. Example: checked names "A" and "B" with tab 3 give "A,B" and
        // raise tournamentFilterCount by 2. Tab values outside 0 to 3 count nothing.
        String names = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FilterModel model = list.get(i);
                if (model.isCheck()) {
                    if (tab == 0) {
                        matchFilterCount++;
                    } else if (tab == 1) {
                        matchesFilterCount++;
                    } else if (tab == 2) {
                        liveFilterCount++;
                    } else if (tab == 3) {
                        tournamentFilterCount++;
                    }
                    if (AppUtils.isEmptyString(names)) {
                        names = model.getName();
                    } else {
                        names = names + "," + model.getName();
                    }
                }
            }
        }
        return names;
    }

    // Joins the ids of the checked filters and adds them to the count of the given tab
    public final String getSelectedIds(ArrayList<FilterModel> list, int tab) {
        // Same joining and counting as getSelectedNames, but on ids. For example, checked ids 3
        // and 7 give "3,7" and add 2 to the tab's count.
        String ids = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FilterModel model = list.get(i);
                if (model.isCheck()) {
                    if (tab == 0) {
                        matchFilterCount++;
                    } else if (tab == 1) {
                        matchesFilterCount++;
                    } else if (tab == 2) {
                        liveFilterCount++;
                    } else if (tab == 3) {
                        tournamentFilterCount++;
                    }
                    if (AppUtils.isEmptyString(ids)) {
                        ids = model.getId();
                    } else {
                        ids = ids + "," + model.getId();
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Tab 0 asks the server with 0 and "mymatches". Any other tab sends -1 and "". The access
     * token is sent as null when no user is signed in. Only tabs 0 and 2 store results. Other tabs
     * parse the response but keep nothing, yet still open the filter screen.
     */
    public void getMatchFilterData(int tab) {
        Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.call("upload_media", NorviRex.apiService.getMatchesFilter(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().isUserMissing() ? null : NorviRex.getInstance().getAccessToken2(), tab == 0 ? 0 : -1,tab==0?"mymatches":""), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse message, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }

                AppUtils.dismissProgressDialog(dialog);
                if (message != null) {
                    Logger.log("err " + message);
                    DialogUtils.showError(getActivity(), message.getMessage());
                    return;
                }
                JSONObject jsonResObj;
                JSONArray jsonArray;
                try {
                    jsonResObj = baseResponse.getJsonObject();
                    Logger.log("onApiResponse: " + jsonResObj);
                    if (jsonResObj != null) {
                        // Clearing happens here rather than in the caller, because onFilterClick
                        // refetches whenever any list is empty. Without it, the refetched options
                        // would be appended after the old ones.
                        if (tab == 0) {
                            tournamentList.clear();
                            cityList.clear();
                            teamList.clear();
                            matchTypeList.clear();
                            ballTypeList.clear();
                        } else if (tab == 2) {
                            liveCityList.clear();
                            liveStatusList.clear();
                            liveBallTypeList.clear();
                            liveMatchTypeList.clear();
                            // Live statuses are rebuilt locally right after clearing, with the
                            // first one checked again.
                            addLiveStatusFilters();
                        }

                        //cities
                        jsonArray = jsonResObj.optJSONArray("cities");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FilterModel model = new FilterModel();
                            try {
                                model.setId(jsonArray.getJSONObject(i).optString("city_id"));
                                model.setName(jsonArray.getJSONObject(i).optString("city_name"));
                                model.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (tab == 0) {
                                cityList.add(model);
                            } else if (tab == 2) {
                                liveCityList.add(model);
                            }
                        }

                        //team
                        jsonArray = jsonResObj.optJSONArray("teams");
                        // teams is the only array checked for null, so a response without it is
                        // accepted. Teams are kept only for page 0.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FilterModel model = new FilterModel();
                                try {
                                    model.setId(jsonArray.getJSONObject(i).optString("team_id"));
                                    model.setName(jsonArray.getJSONObject(i).optString("team_name"));
                                    model.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (tab == 0) {
                                    teamList.add(model);
                                }
                            }
                        }

                        //ball type
                        jsonArray = jsonResObj.optJSONArray("ball_type");
                        // Ball types are plain strings, so each serves as both id and name, as in
                        // the tournament request.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FilterModel model = new FilterModel();
                            try {
                                model.setName(jsonArray.getString(i));
                                model.setId(jsonArray.getString(i));
                                model.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (tab == 0) {
                                ballTypeList.add(model);
                            } else if (tab == 2) {
                                liveBallTypeList.add(model);
                            }
                        }

                        //inning
                        jsonArray = jsonResObj.optJSONArray("inning");
                        // Inning types become the match-type filter options.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FilterModel model = new FilterModel();
                            try {
                                model.setId(jsonArray.getJSONObject(i).optString("inning_type_id"));
                                model.setName(jsonArray.getJSONObject(i).optString("inning_type"));
                                model.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (tab == 0) {
                                matchTypeList.add(model);
                            } else if (tab == 2) {
                                liveMatchTypeList.add(model);
                            }
                        }

                        //tournament
                        jsonArray = jsonResObj.optJSONArray("tournaments");
                        // Tournaments are offered as a filter only on page 0.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FilterModel model = new FilterModel();
                            try {
                                model.setId(jsonArray.getJSONObject(i).optString("tournament_id"));
                                model.setName(jsonArray.getJSONObject(i).optString("tournament_name"));
                                model.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (tab == 0) {
                                tournamentList.add(model);
                            }
                        }

                        openFilterActivity();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only on RESULT_OK and routes by request code. Unknown codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 7 only logs and changes nothing.
                case 7:
                    Logger.log("refresh");
                    break;
                // Passed to the page now on screen, and only while it is visible, so a hidden page
                // never handles it.
                case 99: {
                    Fragment fragment = pagerAdapter.getCachedFragment(pagerTournament.getCurrentItem());
                    if (fragment != null && fragment.isVisible()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                }
                // 501 is the filter screen's result from openFilterActivity. It is applied to
                // selectedTab only when that page exists and is attached, and each cast relies on
                // the page order from onViewCreated.
                case 501:
                    if (data != null && pagerAdapter != null) {
                        Fragment fragment = pagerAdapter.getCachedFragment(selectedTab);
                        if (fragment != null && fragment.getActivity() != null) {
                            // Must run before the filters are pushed, because it rebuilds the id
                            // and name strings read in the branch below.
                            applyFilterResult(data, selectedTab);
                            if (selectedTab == 0) {
                                ((MatchesMyMatchesFragment) fragment).setFilters(locationIds, tournamentIds, ballTypeNames, matchTypeIds, teamIds);
                            } else if (selectedTab == 1) {
                                ((TournamentFragment) fragment).applyFilters(myTournamentLocationIds, myTournamentBallTypeNames, myTournamentStatusIds, "");
                            } else if (selectedTab == 2) {
                                ((MatchesLiveFragment) fragment).loadMatchesWithFilter(liveCityIds, liveBallTypeNames, liveMatchTypeIds, liveStatusId);

                            } else if (selectedTab == 3) {
                                ((TournamentFragment) fragment).applyFilters(tournamentLocationIds, tournamentBallTypeNames, tournamentStatusIds, tournamentCategoryIds);

                            }
                        }
                    }
                    break;
                case 1793:
                // Treated like request 99: forwarded only to the visible current page.
                case 1794: {
                    Fragment fragment = pagerAdapter.getCachedFragment(pagerTournament.getCurrentItem());
                    if (fragment != null && fragment.isVisible()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                }

                // Unlike 99 and 1793, this result goes to every child fragment, visible or not,
                // but only when data is present.
                case 4: {
                    Logger.logWithTag("MatchesActivity", "onActivityResult");
                    if (data != null) {
                        for (Fragment fragment : getChildFragmentManager().getFragments()) {
                            if (fragment != null) {
                                fragment.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                    }
                    break;
                }

            }
        }
    }


    /**
     * Handles home, search and info, then returns super's result in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                AppUtils.finishActivity(getActivity());
                break;
            case R.id.action_search: {
                openSearch();
                try {
                    AnalyticsHelper.getInstance(getActivity()).logEvent("Tournament_Search");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.action_info:
                showInfoDialog();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts with TournamentFilterActivity for pages 1 and 3 and swaps in MatchFilterActivity for
     * pages 0 and 2. The extra keys differ by screen. Page 2 sends no city list, and only page 3
     * sends categories. Any selectedTab outside 0 to 3 opens the tournament screen with no lists.
     */
    public void openFilterActivity() {

        Intent intent = new Intent(getActivity(), TournamentFilterActivity.class);
        if (selectedTab == 0) {
            intent = new Intent(getActivity(), MatchFilterActivity.class);
            intent.putExtra("location", cityList);
            intent.putExtra("ball_type", ballTypeList);
            intent.putExtra("match_type", matchTypeList);
            intent.putExtra("tournaments", tournamentList);
            intent.putExtra("teams", teamList);
            intent.putExtra("filterType", "MY_MATCHES");
            intent.putExtra("activity_title", getString(R.string.my_matches_filte_title));
        } else if (selectedTab == 1) {
            intent.putExtra("extra_location", myTournamentCityList);
            intent.putExtra("ball_type", myTournamentBallTypeList);
            intent.putExtra("extra_status", myTournamentStatusList);
            intent.putExtra("extra_is_show_status", true);
            intent.putExtra("activity_title", getString(R.string.my_tournament_filte_title));
        } else if (selectedTab == 2) {
            intent = new Intent(getActivity(), MatchFilterActivity.class);
            intent.putExtra("ball_type", liveBallTypeList);
            intent.putExtra("match_type", liveMatchTypeList);
            intent.putExtra("extra_status", liveStatusList);
            intent.putExtra("filterType", "ALL_MATCHES");
            intent.putExtra("activity_title", getString(R.string.matches_filte_title));
        } else if (selectedTab == 3) {
            intent.putExtra("extra_location", tournamentCityList);
            intent.putExtra("ball_type", tournamentBallTypeList);
            intent.putExtra("extra_status", tournamentStatusList);
            intent.putExtra("categoryName", tournamentCategoryList);
            intent.putExtra("extra_is_show_status", true);
            intent.putExtra("activity_title", getString(R.string.tournament_filte_title));
        }
        // Started from the fragment so that result 501 comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, 501);
        // The custom transition has to be set right after the screen starts.
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Opens the filter screen, fetching options first when any list the current page needs is
     * empty. Pages 0 and 1 need a signed-in user. The fetch methods open the screen themselves
     * once data arrives.
     */
    public void onFilterClick() {
        if (pagerTournament == null) return;
        if ((pagerTournament.getCurrentItem() == 0 || pagerTournament.getCurrentItem() == 1) && NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(R.string.please_login_msg));
            return;
        }

        // The page test comes after the empty checks, so each branch fires only for its own page.
        // Page 2's test leaves out liveStatusList, which is built locally.
        if ((cityList.size() == 0 || tournamentList.size() == 0 || matchTypeList.size() == 0 || ballTypeList.size() == 0 || teamList.size() == 0) && pagerTournament.getCurrentItem() == 0) {
            loadMatchFilterData();
        } else if ((myTournamentCityList.size() == 0 || myTournamentBallTypeList.size() == 0 || myTournamentStatusList.size() == 0) && pagerTournament.getCurrentItem() == 1) {
            // Pages 1 and 3 clear all their lists before refetching, because
            // getTournamentFilterData appends. For example, page 3 with an empty category list
            // clears all four lists and calls getTournamentFilterData(-1, "").
            myTournamentCityList.clear();
            myTournamentBallTypeList.clear();
            myTournamentStatusList.clear();
            getTournamentFilterData(-1, "mytournaments");
        } else if ((liveCityList.size() == 0 || liveMatchTypeList.size() == 0 || liveBallTypeList.size() == 0) && pagerTournament.getCurrentItem() == 2) {
            loadMatchFilterData();
        } else if ((tournamentCityList.size() == 0 || tournamentBallTypeList.size() == 0 || tournamentStatusList.size() == 0 || tournamentCategoryList.size() == 0) && pagerTournament.getCurrentItem() == 3) {
            tournamentCityList.clear();
            tournamentBallTypeList.clear();
            tournamentStatusList.clear();
            tournamentCategoryList.clear();
            getTournamentFilterData(-1, "");
        } else {
            openFilterActivity();
        }
    }

    /**
     * Opens global search, tagged with the tournament title as its search type.
     */
    public final void openSearch() {
        Intent intent = new Intent(getActivity(), GlobalSearchActivity.class);
        intent.putExtra("extra_search_type", getString(R.string.title_tournament));
        startActivity(intent);
        AppUtils.startActivityAnimation(getActivity(), true);
    }

    /**
     * Shows the filter tooltip once per install. It expands the app bar, waits 700 ms, then
     * anchors to the host's filter menu view. The flag is saved only if the delayed step runs
     * while attached, so an early detach lets the tooltip appear again later.
     */
    public void showFilterHelp() {
        if (PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("pref_filter_help", false)) {
            return;
        }
        try {
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        showFilterShowcase(((NewsFeedActivity) getActivity()).filterMenuView);
                        PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("pref_filter_help", true);
                    }
                }
            }, 700);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same one-time pattern as showFilterHelp under its own preference key, anchored to the search
     * item in this fragment's toolbar.
     */
    public void showSearchHelp() {
        if (!isAdded()) {
            return;
        }
        if (PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("pref_key_search_help", false)) {
            return;
        }
        try {
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        showSearchShowcase(toolbar.findViewById(R.id.action_search));
                        PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("pref_key_search_help", true);
                    }
                }
            }, 700);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the filter tooltip right away, with no one-time flag check, if the host's filter menu
     * view exists.
     */
    public void showFilterTooltipCurrent() {
        if (((NewsFeedActivity) getActivity()).filterMenuView != null)
            showFilterShowcase(((NewsFeedActivity) getActivity()).filterMenuView);
    }

    /**
     * Shows the search tooltip right away, anchored to the host's toolbar rather than this
     * fragment's, and only logs if that toolbar is null.
     */
    public void showSearchTooltipCurrent() {
        if (((NewsFeedActivity) getActivity()).toolbar != null)
            showSearchShowcase(((NewsFeedActivity) getActivity()).toolbar.findViewById(R.id.action_search));
        else Logger.log("search null");
    }

    /**
     * Syncs selectedTab with the page on screen, then reruns loadData. It only logs when the pager
     * is unbound or the fragment is detached.
     */
    public void refreshCurrentTab() {
        if (pagerTournament != null && isAdded()) {
            selectedTab = pagerTournament.getCurrentItem();
            pagerTournament.setCurrentItem(selectedTab);
            loadData();
        } else {
            Logger.log("matches scroll" + (pagerTournament == null) + " and " + isAdded());
        }

    }


    /**
     * Does nothing before onViewCreated has built the adapter. Changing the page also fires
     * onTabSelected, which loads the page's data.
     */
    public void selectTab(int tabIndex) {
        if (pagerAdapter != null) {
            selectedTab = tabIndex;
            pagerTournament.setCurrentItem(tabIndex);
        }
    }

    /**
     * Resets default filters, then loads pages 1 to 3 after 1 s. After 0.5 s it shows filter help
     * on those pages, or wires page 0 the first time. Both delayed steps read selectedTab when
     * they run, not when they are posted.
     */
    public void loadData() {
        if (!isAdded()) {
            return;
        }

        resetDefaultFilters();

        if (selectedTab > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTabData(selectedTab);
                }
            }, 1000);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectedTab > 0) showFilterHelp();
                else {
                    if (myMatchesFragment == null) {
                        // Page 0 is reached here only once, because loadTabData and this step both
                        // skip setup when myMatchesFragment is already set.
                        myMatchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getCachedFragment(selectedTab);
                        myMatchesFragment.setFilters(locationIds, tournamentIds, ballTypeNames, matchTypeIds, teamIds);
                    }
                }
            }
        }, 500);
    }


    /**
     * Uses the pager's current page, not selectedTab, to choose which lists the fetch fills.
     */
    public final void loadMatchFilterData() {
        getMatchFilterData(pagerTournament.getCurrentItem());
    }

    /**
     * Replaces the tab's lists with those the filter screen returned, zeroes that tab's count, and
     * rebuilds the joined strings, which recount checked entries. It then sends the count to the
     * host badge. Example for tab 3: two cities and one status checked give tournamentFilterCount
     * 3 and tournamentLocationIds like "4,9".
     */
    public final void applyFilterResult(Intent data, int tab) {
        if (tab == 0) {
            matchFilterCount = 0;
            cityList = data.getParcelableArrayListExtra("extra_location");
            ballTypeList = data.getParcelableArrayListExtra("ball_type");
            matchTypeList = data.getParcelableArrayListExtra("match_type");
            tournamentList = data.getParcelableArrayListExtra("tournaments");
            teamList = data.getParcelableArrayListExtra("teams");

            locationIds = getSelectedIds(cityList, tab);
            tournamentIds = getSelectedIds(tournamentList, tab);
            ballTypeNames = getSelectedNames(ballTypeList, tab);
            matchTypeIds = getSelectedIds(matchTypeList, tab);
            teamIds = getSelectedIds(teamList, tab);

            if (matchFilterCount > 0) {
                ((NewsFeedActivity) getActivity()).setFilterCount(matchFilterCount);
            } else {
                ((NewsFeedActivity) getActivity()).setFilterCount(0);
            }
        } else if (tab == 1) {
            matchesFilterCount = 0;
            myTournamentCityList = data.getParcelableArrayListExtra("extra_location");
            myTournamentBallTypeList = data.getParcelableArrayListExtra("ball_type");
            myTournamentStatusList = data.getParcelableArrayListExtra("extra_status");

            myTournamentLocationIds = getSelectedIds(myTournamentCityList, tab);
            myTournamentBallTypeNames = getSelectedNames(myTournamentBallTypeList, tab);
            myTournamentStatusIds = getSelectedIds(myTournamentStatusList, tab);

            if (matchesFilterCount > 0) {
                ((NewsFeedActivity) getActivity()).setFilterCount(matchesFilterCount);
            } else {
                ((NewsFeedActivity) getActivity()).setFilterCount(0);
            }

        } else if (tab == 2) {
            liveFilterCount = 0;
            liveBallTypeList = data.getParcelableArrayListExtra("ball_type");
            liveMatchTypeList = data.getParcelableArrayListExtra("match_type");
            liveStatusList = data.getParcelableArrayListExtra("extra_status");

            // liveCityList is not replaced from this result, so city ids come from the list as
            // getMatchFilterData last filled it.
            liveCityIds = getSelectedIds(liveCityList, tab);
            liveBallTypeNames = getSelectedNames(liveBallTypeList, tab);
            liveMatchTypeIds = getSelectedIds(liveMatchTypeList, tab);
            liveStatusId = getSelectedIds(liveStatusList, tab);

            // Only one live status is applied; default to the first one
            if (AppUtils.isEmptyString(liveStatusId))
                liveStatusId = "1";
            else if (liveStatusId.contains(",")) {
                // For example, "2,4" becomes "2". An empty or null selection falls back to "1".
                liveStatusId = liveStatusId.split(",")[0];
            }

            if (liveFilterCount > 0) {
                ((NewsFeedActivity) getActivity()).setFilterCount(liveFilterCount);
            } else {
                ((NewsFeedActivity) getActivity()).setFilterCount(0);
            }
        } else if (tab == 3) {
            tournamentFilterCount = 0;
            tournamentCityList = data.getParcelableArrayListExtra("extra_location");
            tournamentBallTypeList = data.getParcelableArrayListExtra("ball_type");
            tournamentStatusList = data.getParcelableArrayListExtra("extra_status");
            tournamentCategoryList = data.getParcelableArrayListExtra("categoryName");

            tournamentLocationIds = getSelectedIds(tournamentCityList, tab);
            tournamentBallTypeNames = getSelectedNames(tournamentBallTypeList, tab);
            tournamentStatusIds = getSelectedIds(tournamentStatusList, tab);
            tournamentCategoryIds = getSelectedIds(tournamentCategoryList, tab);
            if (tournamentFilterCount > 0) {
                ((NewsFeedActivity) getActivity()).setFilterCount(tournamentFilterCount);
            } else {
                ((NewsFeedActivity) getActivity()).setFilterCount(0);
            }
        }
        // Rebuilds the options menu so the host can redraw the filter item with the new count.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Appends four fixed statuses with ids 1 to 4, only the first checked. It does not clear
     * first, so both callers clear liveStatusList before calling it.
     */
    public final void addLiveStatusFilters() {
        FilterModel model = new FilterModel();
        model.setId(String.valueOf(1));
        model.setName(getString(R.string.live));
        model.setCheck(true);
        liveStatusList.add(model);

        model = new FilterModel();
        model.setId(String.valueOf(2));
        model.setName(getString(R.string.upcoming));
        model.setCheck(false);
        liveStatusList.add(model);

        model = new FilterModel();
        model.setId(String.valueOf(3));
        model.setName(getString(R.string.past));
        model.setCheck(false);
        liveStatusList.add(model);

        model = new FilterModel();
        model.setId(String.valueOf(4));
        model.setName(getString(R.string.menu_live_stream));
        model.setCheck(false);
        liveStatusList.add(model);
    }

    /**
     * Jumps to page 3 and replaces its status and category filters with "upcoming" (id 2) and the
     * first entry of the category array. The chosen city is kept. After zeroing the count, three
     * selections are counted. For example, with the default city checked the badge shows 3. Ball
     * type names stay as they are but are not counted.
     */
    public void showUpcomingTournaments() {
        selectTab(3);

        tournamentFilterCount = 0;

        tournamentStatusList.clear();
        tournamentCategoryList.clear();
        FilterModel model;
        model = new FilterModel();
        model.setId(String.valueOf(2));
        model.setName(getString(R.string.upcoming));
        model.setCheck(true);
        tournamentStatusList.add(model);
        tournamentStatusIds = getSelectedIds(tournamentStatusList, 3);

        model = new FilterModel();
        model.setId(getResources().getStringArray(R.array.tournament_category)[0]);
        model.setName(getResources().getStringArray(R.array.tournament_category)[0]);
        model.setCheck(true);
        tournamentCategoryList.add(model);
        tournamentCategoryIds = getSelectedIds(tournamentCategoryList, 3);

        tournamentLocationIds = getSelectedIds(tournamentCityList, 3);
        if (tournamentFilterCount > 0) {
            ((NewsFeedActivity) getActivity()).setFilterCount(tournamentFilterCount);
        } else {
            ((NewsFeedActivity) getActivity()).setFilterCount(0);
        }
        getActivity().invalidateOptionsMenu();

        // selectTab has just set selectedTab to 3, provided the adapter exists, so this targets
        // the tournaments page.
        Fragment fragment = pagerAdapter.getCachedFragment(selectedTab);
        if (fragment != null && fragment.getActivity() != null) {
            ((TournamentFragment) fragment).applyFilters(tournamentLocationIds, tournamentBallTypeNames, tournamentStatusIds, tournamentCategoryIds);
        }
    }

    /**
     * Resets page 3's cities to the single user city, checked, and rebuilds the default live
     * statuses. The city comes from the signed-in user, or else from the stored city preference,
     * and its name from the local database.
     */
    public final void resetDefaultFilters() {
        tournamentCityList.clear();
        liveStatusList.clear();
        FilterModel model;
        User user = NorviRex.getInstance().getCurrentUser();

        model = new FilterModel();
        if (user != null) {
            cityId = user.getCityId();
        } else {
            cityId = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getInt("pref_city_id");
        }

        model.setId(String.valueOf(cityId));
        NorviRex.getInstance();
        model.setName(String.valueOf(NorviRex.database.getCityName(cityId)));
        model.setCheck(true);
        tournamentCityList.add(model);
        // Adds one to tournamentFilterCount for the checked default city.
        tournamentLocationIds = getSelectedIds(tournamentCityList, 3);


        addLiveStatusFilters();
    }

    /**
     * Replaces any open tooltip with one anchored to view. Tapping the language label toggles the
     * guide language and rebuilds the tooltip on the host's filter menu view. Tapping the
     * highlighted view dismisses it.
     */
    public final void showFilterShowcase(View view) {
        if (view == null)
            return;
        ViewActionListener listener = (id, view1) -> {
            if (id == R.id.tvShowCaseLanguage) {
                AppUtils.toggleGuideLanguage(getActivity());
                filterTooltip.dismiss();
                showFilterShowcase(((NewsFeedActivity) getActivity()).filterMenuView);
            } else if (id == view.getId()) {
                filterTooltip.dismiss();
            }
        };
        if (filterTooltip != null) {
            filterTooltip.dismiss();
        }
        filterTooltip = new ShowcaseView(getActivity(), view);
        filterTooltip.setShape(0);
        filterTooltip.setTitle(AppUtils.getGuideString(getActivity(), R.string.filter));
        filterTooltip.setDescription(AppUtils.getGuideString(getActivity(), R.string.filter_help));
        filterTooltip.setLanguageText(AppUtils.getGuideString(getActivity(), R.string.guide_language));
        filterTooltip.addClickListener(R.id.tvShowCaseLanguage, listener);
        filterTooltip.addClickListener(view.getId(), listener);
        filterTooltip.setHighlightPadding(AppUtils.dpToPx(getActivity(), 4));
        filterTooltip.show();

    }

    /**
     * Shows a fixed tournament info alert with only an OK button and no listener.
     */
    public final void showInfoDialog() {
        AppUtils.showAlertDialog(getActivity(), getString(R.string.tournament), getString(R.string.info_tournament), "", true, 4, getString(R.string.btn_ok), "", null, false);
    }

    /**
     * Reselect and unselect need no action. All tab work happens in onTabSelected.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Stores the tab as selectedTab, moves the pager and loads that page. The banner is hidden
     * under hideTopBar. Otherwise pages 1 and 3 show the host-a-tournament text with Register, and
     * pages 0 and 2 show the start-match text, matching the banner button's page test in
     * onCreateView.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectedTab = tab.getPosition();
        pagerTournament.setCurrentItem(tab.getPosition());
        loadTabData(tab.getPosition());
        if (hideTopBar) {
            lnr_top.setVisibility(View.GONE);
        } else {
            if (tab.getPosition() == 1 || tab.getPosition() == 3) {
                lnr_top.setVisibility(View.VISIBLE);
                tvTopTitle.setText(getString(R.string.tournament_host_mesg));
                btnRegister.setText(getString(R.string.register));
            } else {
                tvTopTitle.setText(getString(R.string.start_match_msg));
                btnRegister.setText(getString(R.string.menu_start_a_match));
                lnr_top.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same tooltip flow as showFilterShowcase, but a language toggle rebuilds it on the same
     * anchor. It stores into filterTooltip too, so it replaces any filter tooltip.
     */
    public final void showSearchShowcase(View anchor) {
        if (anchor == null) {
            return;
        }
        ViewActionListener listener = new ViewActionListener() {
            @Override
            public void onViewAction(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(getActivity());
                    filterTooltip.dismiss();
                    showSearchShowcase(anchor);
                } else if (id == anchor.getId()) {
                    filterTooltip.dismiss();
                }
            }
        };
        if (filterTooltip != null) {
            filterTooltip.dismiss();
        }
        filterTooltip = new ShowcaseView(getActivity(), anchor);
        filterTooltip.setShape(0);
        filterTooltip.setTitle(AppUtils.getGuideString(getActivity(), R.string.search));
        filterTooltip.setDescription(AppUtils.getGuideString(getActivity(), R.string.search_help));
        filterTooltip.setLanguageText(AppUtils.getGuideString(getActivity(), R.string.guide_language));
        filterTooltip.addClickListener(R.id.tvShowCaseLanguage, listener);
        filterTooltip.addClickListener(anchor.getId(), listener);
        filterTooltip.setHighlightPadding(AppUtils.dpToPx(getActivity(), 4));
        filterTooltip.show();

    }

    /**
     * The parameter shadows the field and is the only page index used here. Each call hides the
     * map button and rebuilds the menu, then shows the button again for page 2. Pages 0 and 1 load
     * only on first visit. Pages 2 and 3 also refresh on every visit. Page 3's first load passes
     * status "1" instead of tournamentStatusIds.
     */
    public final void loadTabData(int selectedTab) {
        if (!isAdded() || getActivity() == null) return;
        btnFloatMap.setVisibility(View.GONE);
        getActivity().invalidateOptionsMenu();
        Fragment fragment = pagerAdapter.getCachedFragment(selectedTab);

        // A page not yet created or attached returns here with its field still null, so its
        // first-time setup runs on a later call.
        if (fragment == null || fragment.getActivity() == null) return;

        if (selectedTab == 0) {
            if (myMatchesFragment == null) {
                myMatchesFragment = (MatchesMyMatchesFragment) fragment;
                myMatchesFragment.setFilters(locationIds, tournamentIds, ballTypeNames, matchTypeIds, teamIds);
            }

        } else if (selectedTab == 1) {
            if (tournamentFragment == null) {
                tournamentFragment = (TournamentFragment) fragment;
                tournamentFragment.fetchTournamentsIfVisible();
            }
        } else if (selectedTab == 2) {
            btnFloatMap.setVisibility(View.VISIBLE);

            if (liveMatchesFragment == null) {
                liveMatchesFragment = (MatchesLiveFragment) fragment;
                // The first visit starts a delayed load and also triggers the immediate refresh
                // below.
                liveMatchesFragment.loadMatchesDelayed(liveCityIds, liveBallTypeNames, liveMatchTypeIds, true);
            }
            if (liveMatchesFragment != null) {
                liveMatchesFragment.onRefresh();
            }
        } else if (selectedTab == 3) {
            if (categoryTournamentFragment == null) {
                categoryTournamentFragment = (TournamentFragment) fragment;
                categoryTournamentFragment.applyFilters(tournamentLocationIds, tournamentBallTypeNames, "1", tournamentCategoryIds);
            }
            if (categoryTournamentFragment != null) {
                categoryTournamentFragment.onRefresh();
            }
        }
    }


}
