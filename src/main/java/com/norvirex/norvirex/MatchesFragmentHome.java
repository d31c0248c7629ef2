/*
 * Hosts a four-tab pager of match lists (my matches, live, upcoming, past) inside NewsFeedActivity
 * and keeps a separate filter state for each tab. Tab switches go through selectTab, which takes
 * each page fragment from the adapter's cache and pushes that tab's joined filter strings into it.
 * The filter screen is opened through the host activity, after loadFilterOptions has filled the
 * current tab's option lists from the server whenever one of them is empty. The screen's result
 * comes back as request 501. There, applyFilterResult rebuilds the tab's lists, comma-joined
 * strings and count, and the visible page reloads. Other activity results, permission results and
 * saved state are passed on to the visible page.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.events.ViewActionListener;
import app.ui.events.ShowcaseView;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.util.PrefKeys;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.search.MatchesPagerAdapter;
import app.logging.core.Logger;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as its own tab listener in setupTabs; only onTabSelected does any work.
 */
public class MatchesFragmentHome extends Fragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.tabLayoutMatches)
    public TabLayout tabLayoutMatches;
    @BindView(com.norvirex.cau.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(com.norvirex.cau.R.id.mainLayoutForTab)
    public RelativeLayout layoutForTab;
    @BindView(R.id.fabStartMatch)
    public FloatingActionButton fabStartMatch;
    @BindView(com.norvirex.cau.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.cau.R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(com.norvirex.cau.R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.lnr_top)
    public LinearLayout lnr_top;
    @BindView(com.norvirex.cau.R.id.btnRegister)
    public TextView btnRegister;
    public MatchesPagerAdapter pagerAdapter;
    /**
     * Only key 0 is filled, in setupTabs.
     */
    public HashMap<Integer, String> titles = new HashMap<>();

    //filter popup
    public ShowcaseView showcaseView;
    /**
     * Option lists for the my-matches tab; only this tab has a tournament list. Each list is
     * filled by loadFilterOptions and replaced by the filter screen's result in applyFilterResult.
     */
    public ArrayList<FilterModel> tournamentFilters = new ArrayList<>();
    public ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> matchTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> locationFilters = new ArrayList<>();
    /**
     * The live, upcoming and past tabs each get the same three lists, which tabFilters returns in
     * city, ball type, match type order.
     */
    public ArrayList<FilterModel> liveBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> liveMatchTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> liveLocationFilters = new ArrayList<>();
    public ArrayList<FilterModel> upcomingBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> upcomingMatchTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> upcomingLocationFilters = new ArrayList<>();
    public ArrayList<FilterModel> pastBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> pastMatchTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> pastLocationFilters = new ArrayList<>();

    /**
     * Comma-joined ids (names for ball types) of the checked options per tab, passed to the page
     * fragments; null means no filter of that kind.
     */
    public String locationIds = null;
    public String tournamentIds = null;
    public String ballTypeNames = null;
    public String matchTypeIds = null;
    public String liveLocationIds = null;
    public String liveBallTypeNames = null;
    public String liveMatchTypeIds = null;
    public String upcomingLocationIds = null;
    public String upcomingBallTypeNames = null;
    public String upcomingMatchTypeIds = null;
    public String pastLocationIds = null;
    public String pastBallTypeNames = null;
    public String pastMatchTypeIds = null;
    /**
     * Page fragments taken lazily from the adapter's cache by selectTab; each is null until first
     * found and is reset to null after a filter result or an adapter rebuild.
     */
    public MatchesMyMatchesFragment myMatchesFragment;
    public MatchesLiveFragment liveFragment;
    public MatchesUpcomingFragment upcomingFragment;
    public MatchesPastFragment pastFragment;
    /**
     * Number of checked options per tab, summed over all of its lists; a tab with a positive count
     * is reloaded each time it is selected again.
     */
    public int myMatchesFilterCount = 0;
    public int liveFilterCount = 0;
    public int upcomingFilterCount = 0;
    public int pastFilterCount = 0;
    /**
     * Tab index last passed to selectTab; applyFilterResult and the join helpers read it to pick
     * which tab's state to write.
     */
    public int currentPosition = 0;
    /**
     * When true, selectTab hides lnr_top on tab 0.
     */
    public boolean hideTopLayout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_matches, container, false);
        // The bound fields must be set before the visibility calls below use them.
        ButterKnife.bind(this, rootView);

        layoutNoInternet.setVisibility(View.GONE);
        collapsing_toolbar.setVisibility(View.GONE);
        lnr_top.setVisibility(View.VISIBLE);
        // The host activity must be a NewsFeedActivity; the cast throws otherwise.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NewsFeedActivity) getActivity()).openProfile();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views that setupTabs uses.
        setupTabs();
    }

    public void dismissFilterPopup() {
        // Does nothing when no popup has been shown yet.
        if (showcaseView != null) showcaseView.dismiss();
    }

    public final void showFilterPopup(final View anchor) {
        // showFilterHelp passes the activity's anchorLayout without checking it, so a null anchor
        // is caught here and nothing is shown.
        if (anchor == null) {
            return;
        }

        // One listener serves both click targets registered below and tells them apart by view id.
        ViewActionListener onclick = new ViewActionListener() {
            @Override
            public void onViewAction(int viewId, View view) {
                // After the language choice is opened, the popup is rebuilt on the same anchor so
                // the guide stays up; the nested call creates a fresh listener.
                if (viewId==R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSelection(getActivity());
                    dismissFilterPopup();
                    showFilterPopup(anchor);
                    return;
                }
                // Tapping the highlighted anchor closes the guide.
                if (viewId == anchor.getId())
                    dismissFilterPopup();
            }
        };

        // Closing any earlier popup first keeps only one ShowcaseView open, since the field tracks
        // only the latest one.
        dismissFilterPopup();

        showcaseView = new ShowcaseView(getActivity(),anchor);
        showcaseView.setShape(0);
        showcaseView.setTitle(AppUtils.getLocalizedString(getActivity(),R.string.filter_title));
        showcaseView.setDescription(AppUtils.getLocalizedString(getActivity(),R.string.filter_help));
        showcaseView.setLanguageText(AppUtils.getLocalizedString(getActivity(),R.string.guide_language));
        showcaseView.addClickListener(R.id.tvShowCaseLanguage, onclick);
        showcaseView.addClickListener(anchor.getId(), onclick);
        // 4 dp converted to pixels for the current screen density.
        showcaseView.setHighlightPadding(AppUtils.convertDpToPixel(getActivity(),4));
        showcaseView.show();


    }

    public void showFilterPopupFromFeed() {
        // The guide is shown only when the host activity has an anchor set.
        if (((NewsFeedActivity) getActivity()).anchorLayout != null) {
            showFilterPopup(((NewsFeedActivity) getActivity()).anchorLayout);
        }
    }

    /**
     * The filter action: the filter screen with the current tab's lists, their options loaded
     * first while one of them is empty, as MatchesActivity.onFilterClicked does.
     */
    public void onFilterClicked() {
        // Example: on the live tab, if liveBallTypeFilters is empty the options are fetched, and
        // loadFilterOptions opens the screen itself once they arrive; if all three lists are
        // filled, the screen opens at once.
        for (ArrayList<FilterModel> list : tabFilters(viewPager.getCurrentItem())) {
            // A list the server returns with no items stays empty, so that tab fetches again on
            // every click.
            if (list.isEmpty()) {
                loadFilterOptions(viewPager.getCurrentItem());
                return;
            }
        }
        ((NewsFeedActivity) getActivity()).openMatchFilter(this);
    }

    /** A tab's lists in the order the options fill them: cities, ball types, match types, tournaments (my matches only). */
    private List<ArrayList<FilterModel>> tabFilters(int tab) {
        // Any index other than 0 to 2 falls through to the past tab's lists. Tab 0 returns four
        // lists and the other tabs three, which decides how many rows of the key table
        // loadFilterOptions uses.
        switch (tab) {
            case 0:
                return Arrays.asList(locationFilters, ballTypeFilters, matchTypeFilters, tournamentFilters);
            case 1:
                return Arrays.asList(liveLocationFilters, liveBallTypeFilters, liveMatchTypeFilters);
            case 2:
                return Arrays.asList(upcomingLocationFilters, upcomingBallTypeFilters, upcomingMatchTypeFilters);
            default:
                return Arrays.asList(pastLocationFilters, pastBallTypeFilters, pastMatchTypeFilters);
        }
    }

    /**
     * Fills a tab's lists from the request and fields MatchesActivity.loadFilterOptions reads
     * (ball types are plain strings, each its own id), then opens the filter screen.
     */
    public void loadFilterOptions(final int tab) {
        // The dialog is dismissed first in the callback, before the isAdded check, so it closes
        // even when the fragment is gone.
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        // Guests send null for the access token. Tab 0 sends "mymatches" as the last argument and
        // the other tabs send an empty string.
        ApiClient.enqueue("upload_media", NorviRex.apiService.getFilterOptions(AppUtils.getUserToken(getActivity()),
                NorviRex.getApp().isGuestUser() ? null : NorviRex.getApp().getAccessToken(), tab, tab == 0 ? "mymatches" : ""), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse result) {
                AppUtils.dismissProgressDialog(dialog);
                // A response that arrives after the fragment has left its activity is dropped,
                // since getActivity below would then be null.
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    DialogUtils.showError(getActivity(), err.getMessage());
                    return;
                }
                try {
                    JSONObject options = result.getJsonObject();
                    // With no JSON body the lists stay as they were and the filter screen is not
                    // opened.
                    if (options == null) {
                        return;
                    }
                    List<ArrayList<FilterModel>> lists = tabFilters(tab);
                    // Each row holds the response array key, followed by the id and name fields of
                    // its objects. Row k matches list k from tabFilters, and the tournaments row
                    // is reached only on tab 0.
                    String[][] keys = {{"cities", "city_id", "city_name"}, {"ball_type"}, {"inning", "inning_type_id", "inning_type"}, {"tournaments", "tournament_id", "tournament_name"}};
                    for (int k = 0; k < lists.size(); k++) {
                        JSONArray items = options.optJSONArray(keys[k][0]);
                        // Clearing before filling keeps a reload from duplicating options; a
                        // missing array leaves the list empty.
                        lists.get(k).clear();
                        for (int i = 0; items != null && i < items.length(); i++) {
                            // optJSONObject gives null for an element that is not an object, such
                            // as a ball type string, and that string then serves as both id and
                            // name. Example: {"city_id":"5","city_name":"North"} becomes an
                            // unchecked FilterModel("5","North").
                            JSONObject item = items.optJSONObject(i);
                            lists.get(k).add(item == null ? new FilterModel(items.optString(i), items.optString(i), false)
                                    : new FilterModel(item.optString(keys[k][1]), item.optString(keys[k][2]), false));
                        }
                    }
                    ((NewsFeedActivity) getActivity()).openMatchFilter(MatchesFragmentHome.this);
                } catch (JSONException e) {
                    // A parse error is only printed, and the filter screen is then not opened.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setupTabs() {
        // The order in which tabs are added fixes the indices used throughout: 0 my matches, 1
        // live, 2 upcoming, 3 past.
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.fr_my_matches).toUpperCase()));
        TabLayout.Tab tabLive = tabLayoutMatches.newTab().setText(getString(R.string.fr_live_matches).toUpperCase());
        tabLayoutMatches.addTab(tabLive);
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.fr_Upcoming_matches).toUpperCase()));
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.fr_past_matches).toUpperCase()));
        tabLayoutMatches.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter gets one page per tab.
        pagerAdapter = new MatchesPagerAdapter
                (getChildFragmentManager(), tabLayoutMatches.getTabCount());

        // A limit of 4 keeps all four pages attached while any one of them is shown.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        // Swipes update the selected tab through this listener; taps come back through
        // onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));

        // The start tab comes from the host activity's intent extra "position" and defaults to 0.
        final int position = getActivity().getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // This listener is registered after the start page is set, so the initial selection does
        // not reach onTabSelected; the delayed runnable below handles it instead.
        tabLayoutMatches.addOnTabSelectedListener(this);

        // The start-match button is hidden here. Its handler asks a missing user to log in and
        // otherwise opens StartMatchActivityNew.
        fabStartMatch.setVisibility(View.GONE);
        fabStartMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.please_login_msg));
                } else {
                    Intent i = new Intent(getActivity(), StartMatchActivityNew.class);
                    startActivity(i);
                }
            }
        });

        titles.put(0, getString(R.string.title_matches));

        // Waits 500 ms so the pager can create its pages before their fragments are looked up; a
        // page that still does not exist gives null, which is checked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // A non-zero start tab goes through selectTab and the filter guide; tab 0 only
                // gets its filters pushed and is not offered the guide.
                if (position > 0) {
                    selectTab(position);
                    showFilterHelp();
                } else {
                    // The page reference is fetched here only if selectTab has not already set it.
                    if (myMatchesFragment == null) {
                        myMatchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getCachedFragment(position);
                    }
                    if (myMatchesFragment != null)
                        myMatchesFragment.setFilters(locationIds, tournamentIds, ballTypeNames, matchTypeIds, "");
                }
            }
        }, 500);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with a tapped tab, then rebuilds the options menu and loads the
        // tab.
        viewPager.setCurrentItem(tab.getPosition());
        getActivity().invalidateOptionsMenu();
        selectTab(tab.getPosition());
        // The one-time filter guide is offered only on tabs 1 to 3.
        if (tab.getPosition() > 0) {
            showFilterHelp();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public final void selectTab(int selectedPosition) {
        // lnr_top is shown for every tab; only tab 0 may hide it again below.
        lnr_top.setVisibility(View.VISIBLE);
        this.currentPosition = selectedPosition;
        switch (selectedPosition) {
            case 0:
                // On the first visit the page is taken from the adapter's cache and loaded with
                // the stored filters, even when there are none. Later visits reload only when the
                // tab has checked filters: with myMatchesFilterCount 0 the page keeps what it
                // already shows.
                if (myMatchesFragment == null) {
                    myMatchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getCachedFragment(selectedPosition);
                    if (myMatchesFragment != null)
                        myMatchesFragment.setFilters(locationIds, tournamentIds, ballTypeNames, matchTypeIds, "");
                } else {
                    if (myMatchesFilterCount > 0)
                        myMatchesFragment.setFilters(locationIds, tournamentIds, ballTypeNames, matchTypeIds, "");
                }
                if (hideTopLayout)
                    lnr_top.setVisibility(View.GONE);
                else
                    lnr_top.setVisibility(View.VISIBLE);
                break;
            case 1:
                // The live, upcoming and past tabs follow the same first-visit and count rule as
                // tab 0, each calling its own page's load method.
                if (liveFragment == null) {
                    liveFragment = (MatchesLiveFragment) pagerAdapter.getCachedFragment(selectedPosition);
                    if (liveFragment != null)
                        liveFragment.loadMatchesDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                } else {
                    if (liveFilterCount > 0) {
                        liveFragment.loadMatchesDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                    }
                }
                break;
            case 2:
                if (upcomingFragment == null) {
                    upcomingFragment = (MatchesUpcomingFragment) pagerAdapter.getCachedFragment(selectedPosition);
                    if (upcomingFragment != null)
                        upcomingFragment.loadWithDelay(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);
                } else {
                    if (upcomingFilterCount > 0) {
                        upcomingFragment.loadWithDelay(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);
                    }
                }
                break;
            case 3:
                if (pastFragment == null) {
                    pastFragment = (MatchesPastFragment) pagerAdapter.getCachedFragment(selectedPosition);
                    if (pastFragment != null)
                        pastFragment.refreshMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);
                } else {
                    if (pastFilterCount > 0) {
                        pastFragment.refreshMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            // Codes 99, 1793 and 1794 go only to the page on screen, and only when it is visible.
            case 99: {
                Fragment fragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
                if (fragment != null && fragment.isVisible())
                    fragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
            case 4:
                Logger.logEvent("MatchesActivity", "onActivityResult");
                // Code 4 with data goes to every child fragment, not just the current page.
                if (data != null) {
                    for (Fragment fragment : getChildFragmentManager().getFragments()) {
                        if (fragment != null)
                            fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case 1793:
            case 1794: {
                Fragment fragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
                if (fragment != null && fragment.isVisible())
                    fragment.onActivityResult(requestCode, resultCode, data);
                break;
            }

            // 501 carries the filter screen's result for the tab in currentPosition.
            case 501:
                Logger.logEvent("onActivityResult", "player profile");
                if (data != null) {
                    Logger.log("position = " + currentPosition);
                    if (currentPosition == 0) {
                        // Clearing the cached reference makes the next selectTab on this tab fetch
                        // the page again and load it with the new filters.
                        myMatchesFragment = null;
                        applyFilterResult(data);
                        MatchesMyMatchesFragment matchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getCachedFragment(currentPosition);
                        // The page is reloaded right away only if it exists, is attached and is
                        // visible.
                        if (matchesFragment != null && matchesFragment.getActivity() != null && matchesFragment.isVisible()) {
                            matchesFragment.setFilters(locationIds, tournamentIds, ballTypeNames, matchTypeIds, "");
                        }
                    } else if (currentPosition == 1) {
                        liveFragment = null;
                        applyFilterResult(data);
                        MatchesLiveFragment matchesFragment = (MatchesLiveFragment) pagerAdapter.getCachedFragment(currentPosition);
                        if (matchesFragment != null && matchesFragment.getActivity() != null && matchesFragment.isVisible()) {
                            matchesFragment.loadMatchesDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                        }
                    } else if (currentPosition == 2) {
                        upcomingFragment = null;
                        applyFilterResult(data);
                        MatchesUpcomingFragment matchesFragment = (MatchesUpcomingFragment) pagerAdapter.getCachedFragment(currentPosition);
                        if (matchesFragment != null && matchesFragment.getActivity() != null && matchesFragment.isVisible()) {
                            matchesFragment.loadWithDelay(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);
                        }
                    } else if (currentPosition == 3) {
                        pastFragment = null;
                        applyFilterResult(data);
                        MatchesPastFragment matchesFragment = (MatchesPastFragment) pagerAdapter.getCachedFragment(currentPosition);
                        if (matchesFragment != null && matchesFragment.getActivity() != null && matchesFragment.isVisible()) {
                            matchesFragment.refreshMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);
                        }
                    }

                }
                break;
            case 7:
                // Code 7 replaces the adapter and clears the live, upcoming and past page
                // references. The offscreen limit is 4 with a user and 3 without.
                pagerAdapter = new MatchesPagerAdapter(getChildFragmentManager(), tabLayoutMatches.getTabCount());
                if (!NorviRex.getInstance().isUserMissing())
                    viewPager.setOffscreenPageLimit(4);
                else
                    viewPager.setOffscreenPageLimit(3);

                viewPager.setAdapter(pagerAdapter);
                liveFragment = null;
                upcomingFragment = null;
                pastFragment = null;
                break;
        }
    }

    /**
     * currentPosition must already be set to the tab being filtered. Example: on tab 1, 2 checked
     * cities with ids 4 and 9 plus 1 checked ball type give liveLocationIds "4,9", liveFilterCount
     * 3 and a badge of 3.
     */
    public final void applyFilterResult(Intent data) {
        if (currentPosition == 0) {
            // The count restarts at zero because joinIds and joinBallTypeNames only ever add to
            // it.
            myMatchesFilterCount = 0;
            // A missing extra gives an empty list, which the join helpers turn into a null string,
            // meaning no filter.
            locationFilters = filterListExtra(data, "extra_location");
            ballTypeFilters = filterListExtra(data, "ball_type");
            matchTypeFilters = filterListExtra(data, "match_type");
            tournamentFilters = filterListExtra(data, "tournaments");
            locationIds = joinIds(locationFilters);
            tournamentIds = joinIds(tournamentFilters);
            ballTypeNames = joinBallTypeNames(ballTypeFilters);
            matchTypeIds = joinIds(matchTypeFilters);
            // The activity badge shows the current tab's filter count, or 0 when nothing is
            // checked.
            if (myMatchesFilterCount > 0) {
                ((NewsFeedActivity) getActivity()).setMyCricketBadgeCount(myMatchesFilterCount);
            } else {
                ((NewsFeedActivity) getActivity()).setMyCricketBadgeCount(0);
            }

        } else if (currentPosition == 1) {
            liveFilterCount = 0;
            liveLocationFilters = filterListExtra(data, "extra_location");
            liveBallTypeFilters = filterListExtra(data, "ball_type");
            liveMatchTypeFilters = filterListExtra(data, "match_type");
            liveLocationIds = joinIds(liveLocationFilters);
            liveBallTypeNames = joinBallTypeNames(liveBallTypeFilters);
            liveMatchTypeIds = joinIds(liveMatchTypeFilters);

            if (liveFilterCount > 0) {
                ((NewsFeedActivity) getActivity()).setMyCricketBadgeCount(liveFilterCount);
            } else {
                ((NewsFeedActivity) getActivity()).setMyCricketBadgeCount(0);
            }
        } else if (currentPosition == 2) {
            upcomingFilterCount = 0;
            upcomingLocationFilters = filterListExtra(data, "extra_location");
            upcomingBallTypeFilters = filterListExtra(data, "ball_type");
            upcomingMatchTypeFilters = filterListExtra(data, "match_type");
            upcomingLocationIds = joinIds(upcomingLocationFilters);
            upcomingBallTypeNames = joinBallTypeNames(upcomingBallTypeFilters);
            upcomingMatchTypeIds = joinIds(upcomingMatchTypeFilters);

            if (upcomingFilterCount > 0) {
                ((NewsFeedActivity) getActivity()).setMyCricketBadgeCount(upcomingFilterCount);
            } else {
                ((NewsFeedActivity) getActivity()).setMyCricketBadgeCount(0);
            }
        } else if (currentPosition == 3) {
            pastFilterCount = 0;
            pastLocationFilters = filterListExtra(data, "extra_location");
            pastBallTypeFilters = filterListExtra(data, "ball_type");
            pastMatchTypeFilters = filterListExtra(data, "match_type");
            pastLocationIds = joinIds(pastLocationFilters);
            pastBallTypeNames = joinBallTypeNames(pastBallTypeFilters);
            pastMatchTypeIds = joinIds(pastMatchTypeFilters);

            if (pastFilterCount > 0) {
                ((NewsFeedActivity) getActivity()).setMyCricketBadgeCount(pastFilterCount);
            } else {
                ((NewsFeedActivity) getActivity()).setMyCricketBadgeCount(0);
            }
        }
        // Rebuilds the options menu once the filters have changed.
        getActivity().invalidateOptionsMenu();
    }

    private ArrayList<FilterModel> filterListExtra(Intent data, String key) {
        // Never returns null; a missing key yields a new empty list.
        ArrayList<FilterModel> list = data.getParcelableArrayListExtra(key);
        return list != null ? list : new ArrayList<FilterModel>();
    }

    public void showFilterHelp() {
        // The guide is shown only once: the preference flag is set when the delayed popup runs.
        if (PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("pref_filter_help", false)) {
            return;
        }
        try {
            // Expands the app bar so the anchor is on screen, then shows the popup 100 ms later.
            // The catch covers only the expansion and the scheduling, not the later runnable.
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFilterPopup(((NewsFeedActivity) getActivity()).anchorLayout);
                    PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("pref_filter_help", true);
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are passed on only to the current page, and only when it is visible.
        Fragment fragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
        if (fragment != null && fragment.isVisible())
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    // Joins the ids of the checked filters and counts them for the current tab
    public final String joinIds(ArrayList<FilterModel> data) {
        // Stays null when nothing is checked, which the pages read as no filter. Example: checked
        // ids 3 and 8 give "3,8" and add 2 to the current tab's counter.
        String id = null;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                FilterModel model = data.get(i);

                if (model.isCheck()) {
                    if (currentPosition == 0) {
                        myMatchesFilterCount += 1;
                    }
                    if (currentPosition == 1) {
                        liveFilterCount += 1;
                    } else if (currentPosition == 2) {
                        upcomingFilterCount += 1;
                    } else if (currentPosition == 3) {
                        pastFilterCount += 1;
                    }
                    // The first id starts the string and each later one is appended after a comma.
                    if (AppUtils.isEmptyString(id))
                        id = model.getId();
                    else
                        id = id + "," + model.getId();
                }

            }

        }
        return id;
    }

    // Joins the names of the checked filters and counts them for the current tab
    public final String joinBallTypeNames(ArrayList<FilterModel> data) {
        // Works like joinIds but joins names, since ball types are sent by name; it stays null
        // when nothing is checked.
        String name = null;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                FilterModel model = data.get(i);

                if (model.isCheck()) {
                    if (currentPosition == 0) {
                        myMatchesFilterCount += 1;
                    } else if (currentPosition == 1) {
                        liveFilterCount += 1;
                    } else if (currentPosition == 2) {
                        upcomingFilterCount += 1;
                    } else if (currentPosition == 3) {
                        pastFilterCount += 1;
                    }
                    if (AppUtils.isEmptyString(name))
                        name = model.getName();
                    else
                        name = name + "," + model.getName();
                }

            }

        }
        return name;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Before setupTabs the adapter is null, and nothing is passed on.
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
            if (fragment != null && fragment.isVisible()) {
                // The visible page writes its own state into this fragment's bundle.
                fragment.onSaveInstanceState(outState);
            }
        }
    }
}
