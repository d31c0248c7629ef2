/*
 * Hosts four swipeable match lists (my matches, live, upcoming, past) in a ViewPager tied to a
 * TabLayout, and keeps separate filter state for each tab. Tapping the filter action either opens
 * the filter screen with the current tab's option lists, or first fetches those options from the
 * API, fills the lists and then opens it. The filter screen's result replaces that tab's lists,
 * rebuilds comma-joined id and name strings and a checked-item count, updates the toolbar badge
 * and tells the tab's fragment to reload. selectedTabPosition is the shared index that picks which
 * tab's counter, lists and strings each step reads or writes. First-run showcase hints for search
 * and filter are gated by preference flags.
 */
package com.norvirex.norvirex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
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
import app.search.MatchesPagerAdapter;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.logging.core.Logger;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.FilterModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives its own tab selections; the unselected and reselected callbacks are empty.
 */
public class MatchesActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.pagerMatches) 
    public ViewPager viewPager;
    @BindView(com.norvirex.cau.R.id.toolbar) 
    public Toolbar toolbar;
    @BindView(R.id.tabLayoutMatches) 
    public TabLayout tabLayoutMatches;
    /**
     * Created in onCreate and recreated for request code 7. Tab fragments are looked up through
     * its getCachedFragment by tab index, and every caller null-checks the result.
     */
    public MatchesPagerAdapter pagerAdapter;
    /**
     * Fragment references start null and are filled lazily by showFragmentForTab. A null reference
     * marks a tab whose fragment has not yet been handed its filters, which is why
     * onActivityResult resets them to null.
     */
    public MatchesMyMatchesFragment myMatchesFragment;
    public MatchesPastFragment pastFragment;
    @BindView(R.id.fabStartMatch) 
    public FloatingActionButton fabStartMatch;
    public MatchesLiveFragment liveFragment;
    public MatchesUpcomingFragment upcomingFragment;
    @BindView(com.norvirex.cau.R.id.mainLayoutForTab) 
    public RelativeLayout layoutForTab;
    @BindView(com.norvirex.cau.R.id.layoutNoInternet) 
    public LinearLayout layoutNoInternet;
    /**
     * Only index 0 is filled, in onCreate.
     */
    public HashMap<Integer, String> tabTitles = new HashMap<>();
    @BindView(com.norvirex.cau.R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    /**
     * Filter action view and its count badge are both set in onCreateOptionsMenu. They stay null
     * until the menu is first built, and updateFilterCount does nothing while the badge is null.
     */
    public View filterActionView;
    public int cityId;
    public TextView filterCountView;
    public static boolean filterApplied = false;
    /**
     * The showcase currently shown, if any. Each show method replaces it, and dismissShowcase
     * closes it.
     */
    public ShowcaseView showcaseView;

    /**
     * Option lists for the filter screen, one set per tab; only My Matches has tournaments.
     * loadFilterOptions fills them, and applyFilterResult replaces them wholesale. An empty list
     * on the current tab makes onFilterClicked fetch options again.
     */
    public ArrayList<FilterModel> myMatchesTournaments = new ArrayList<>();
    public ArrayList<FilterModel> myMatchesBallTypes = new ArrayList<>();
    public ArrayList<FilterModel> myMatchesMatchTypes = new ArrayList<>();
    public ArrayList<FilterModel> myMatchesLocations = new ArrayList<>();
    public ArrayList<FilterModel> liveBallTypes = new ArrayList<>();
    public ArrayList<FilterModel> liveMatchTypes = new ArrayList<>();
    public ArrayList<FilterModel> liveLocations = new ArrayList<>();
    public ArrayList<FilterModel> upcomingBallTypes = new ArrayList<>();
    public ArrayList<FilterModel> upcomingMatchTypes = new ArrayList<>();
    public ArrayList<FilterModel> upcomingLocations = new ArrayList<>();
    public ArrayList<FilterModel> pastBallTypes = new ArrayList<>();
    public ArrayList<FilterModel> pastMatchTypes = new ArrayList<>();
    public ArrayList<FilterModel> pastLocations = new ArrayList<>();

    /**
     * Comma-joined selections passed to the My Matches fragment. null means no item of that kind
     * is checked.
     */
    public String locationIds = null;
    public String tournamentIds = null;
    public String ballTypeNames = null;
    public String matchTypeIds = null;

    /**
     * The same kind of selections for the live, upcoming and past tabs, passed to each tab's
     * fragment on reload.
     */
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
     * Number of checked filter items per tab, shown on the filter badge. applyFilterResult zeroes
     * the tab's counter, and the build methods add one for each checked item. A positive count
     * also makes showFragmentForTab reload a tab whose fragment is already known.
     */
    public int myMatchesFilterCount = 0;
    public int liveFilterCount = 0;
    public int upcomingFilterCount = 0;
    public int pastFilterCount = 0;
    /**
     * Index 0 to 3 of the tab whose filter state is read or written. It is set in onCreate from
     * the position extra and by showFragmentForTab.
     */
    public int selectedTabPosition = 0;

    /**
     * Records the tab as selected and pushes its filters to its fragment. The first time a tab is
     * shown, its fragment is taken from the adapter and loaded with the current filters, even when
     * none are set. On later visits the fragment reloads only when that tab's filter count is
     * positive. Example: returning to Live with liveFilterCount 0 leaves the list as it was, while
     * a count of 2 calls loadMatchesDelayed again.
     */
    public final void showFragmentForTab(int tabIndex) {
        selectedTabPosition = tabIndex;
        switch (tabIndex) {
            case 0:
                // If the adapter has no cached fragment yet, the field stays null, so the next
                // call here tries the lookup again.
                if (myMatchesFragment == null) {
                    myMatchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getCachedFragment(tabIndex);
                    if (myMatchesFragment != null) {
                        myMatchesFragment.setFilters(locationIds, tournamentIds, ballTypeNames, matchTypeIds, "");
                    }
                } else {
                    if (myMatchesFilterCount > 0) {
                        myMatchesFragment.setFilters(locationIds, tournamentIds, ballTypeNames, matchTypeIds, "");
                    }
                }
                break;
            case 1:
                if (liveFragment == null) {
                    liveFragment = (MatchesLiveFragment) pagerAdapter.getCachedFragment(tabIndex);
                    if (liveFragment != null) {
                        liveFragment.loadMatchesDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                    }
                } else {
                    if (liveFilterCount > 0) {
                        liveFragment.loadMatchesDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                    }
                }
                break;
            case 2:
                if (upcomingFragment == null) {
                    upcomingFragment = (MatchesUpcomingFragment) pagerAdapter.getCachedFragment(tabIndex);
                    if (upcomingFragment != null) {
                        upcomingFragment.loadWithDelay(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);
                    }
                } else {
                    if (upcomingFilterCount > 0) {
                        upcomingFragment.loadWithDelay(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);
                    }
                }

                break;
            case 3:
                if (pastFragment == null) {
                    pastFragment = (MatchesPastFragment) pagerAdapter.getCachedFragment(tabIndex);
                    if (pastFragment != null) {
                        pastFragment.refreshMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);
                    }
                } else {
                    if (pastFilterCount > 0) {
                        pastFragment.refreshMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);
                    }

                }
                break;
        }
    }

    /**
     * Shows the filter showcase only while the pref_filter_help flag is false. Once it is true,
     * the method returns at once.
     */
    public void showFilterHelpIfNeeded() {
        boolean showHelp = PreferenceStore.getPrefs(this, PrefKeys.PREF_FILE_NAME).getBoolean("pref_filter_help", false);
        if (showHelp) {
            return;
        }
        try {
            // Expands the app bar so the toolbar's filter action is on screen, then waits 100 ms
            // before anchoring the showcase to it. The flag is written only inside the delayed
            // runnable, after the showcase has been requested.
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFilterShowcaseView(filterActionView);
                    PreferenceStore.getPrefs(MatchesActivity.this, PrefKeys.PREF_FILE_NAME).putBoolean("pref_filter_help", true);
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as showFilterHelpIfNeeded, for the search action. Here the flag is written
     * right after posting and again when the runnable runs, so a second call before the 100 ms
     * pass already returns early.
     */
    public void showSearchHelpIfNeeded() {
        if (PreferenceStore.getPrefs(this, PrefKeys.PREF_FILE_NAME).getBoolean("pref_key_search_help", false)) {
            return;
        }
        try {
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // showSearchShowcaseView returns without showing anything when the toolbar has
                    // no search action view.
                    showSearchShowcaseView(toolbar.findViewById(R.id.action_search));
                    PreferenceStore.getPrefs(MatchesActivity.this, PrefKeys.PREF_FILE_NAME).putBoolean("pref_key_search_help", true);
                }
            }, 100);

            PreferenceStore.getPrefs(this, PrefKeys.PREF_FILE_NAME).putBoolean("pref_key_search_help", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the names of checked items with commas and adds one to the selected tab's filter
     * counter for each checked item. Returns null for a null or empty list, or when nothing is
     * checked. Example: A checked, B unchecked, C checked gives "A,C" and adds 2 to the counter.
     * Names are used rather than ids; loadFilterOptions sets both to the same string for ball
     * types.
     */
    public final String buildBallTypeFilter(ArrayList<FilterModel> items) {
        String result = null;
        if (items == null || items.size() <= 0) {
            return result;
        }

        for (int i = 0; i < items.size(); i++) {
            FilterModel item = items.get(i);
            if (item.isCheck()) {
                if (selectedTabPosition == 0) {
                    myMatchesFilterCount += 1;
                } else if (selectedTabPosition == 1) {
                    liveFilterCount += 1;
                } else if (selectedTabPosition == 2) {
                    upcomingFilterCount += 1;
                } else if (selectedTabPosition == 3) {
                    pastFilterCount += 1;
                }

                // A null or empty result means this is the first checked item, so no leading comma
                // is written.
                if (AppUtils.isEmptyString(result)) {
                    result = item.getName();
                } else {
                    result += "," + item.getName();
                }
            }
        }
        return result;
    }

    /**
     * Same as buildBallTypeFilter but joins ids: checked ids 12 and 40 give "12,40". The tab-0
     * check stands apart from the else-if chain after it. Because selectedTabPosition holds a
     * single value, only one counter is incremented per item.
     */
    public final String buildFilterIds(ArrayList<FilterModel> items) {
        String result = null;
        if (items == null || items.size() <= 0) {
            return result;
        }

        for (int i = 0; i < items.size(); i++) {
            FilterModel item = items.get(i);
            if (item.isCheck()) {
                if (selectedTabPosition == 0) {
                    myMatchesFilterCount += 1;
                }
                if (selectedTabPosition == 1) {
                    liveFilterCount += 1;
                } else if (selectedTabPosition == 2) {
                    upcomingFilterCount += 1;
                } else if (selectedTabPosition == 3) {
                    pastFilterCount += 1;
                }

                if (AppUtils.isEmptyString(result)) {
                    result = item.getId();
                } else {
                    result += "," + item.getId();
                }
            }
        }
        return result;
    }

    /**
     * Keeps the pager, menu badge and fragment in step with the tapped tab. invalidateOptionsMenu
     * makes onCreateOptionsMenu run again, and that method picks the badge count from
     * selectedTabPosition, which showFragmentForTab records. The filter hint is offered only for
     * tabs 1 to 3.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        invalidateOptionsMenu();
        showFragmentForTab(tab.getPosition());
        if (tab.getPosition() > 0) {
            showFilterHelpIfNeeded();
        }
    }

    /**
     * Builds the four tabs, sets up the pager and schedules the first fragment load. The tab order
     * fixes the indexes 0 to 3 that every per-tab branch in this class relies on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_matches));

        layoutNoInternet.setVisibility(View.GONE);
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getBoolean("MATCH FILTER");
            // This starting index is always overwritten below by the position extra.
            selectedTabPosition = getIntent().getExtras().getInt("MATCH FILTER POSITION");
        }
        // Tab order defines the indexes: 0 my matches, 1 live, 2 upcoming, 3 past.
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.fr_my_matches).toUpperCase()));
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.fr_live_matches).toUpperCase()));
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.fr_Upcoming_matches).toUpperCase()));
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.fr_past_matches).toUpperCase()));
        tabLayoutMatches.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new MatchesPagerAdapter
                (getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        // With four pages, a limit of 4 keeps every page created while another is shown, so
        // fragments and their loaded lists survive tab switches.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);

        // Moves the tab indicator when the user swipes; tab taps reach the pager through
        // onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        // Starting tab requested by the caller, defaulting to 0 (my matches).
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        selectedTabPosition = position;
        // The tab listener is registered after the starting page is set. The delayed runnable
        // below does the first load for the starting tab.
        tabLayoutMatches.addOnTabSelectedListener(this);

        // The start-match button is hidden, but its handler still refuses guests with a login
        // message.
        fabStartMatch.setVisibility(View.GONE);
        fabStartMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NorviRex.getApp().isGuestUser()) {
                    DialogUtils.showInfoMessage(MatchesActivity.this, getString(R.string.please_login_msg));
                } else {
                    Intent in = new Intent(MatchesActivity.this, StartMatchActivityNew.class);
                    startActivity(in);
                }
            }
        });
        // Without a network, the no-internet layout is shown in place of the tab content.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.mainLayoutForTab);
        }
        tabTitles.put(0, getString(R.string.title_matches));

        // Waits 500 ms so the pager can create its pages before getCachedFragment is asked for
        // them. A non-zero start tab goes through showFragmentForTab and may show the filter hint.
        // Tab 0 only looks up its fragment and passes the current filter strings, which are still
        // null on a fresh start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position > 0) {
                    showFragmentForTab(position);
                    showFilterHelpIfNeeded();
                } else {
                    if (myMatchesFragment == null) {
                        myMatchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getCachedFragment(position);
                    }

                    if (myMatchesFragment != null) {
                        myMatchesFragment.setFilters(locationIds, tournamentIds, ballTypeNames, matchTypeIds, "");
                    }
                }
            }
        }, 500);
        // Runs right away, while the filter hint for a non-zero start tab is scheduled 500 ms
        // later. Each show method dismisses any open showcase before showing its own.
        showSearchHelpIfNeeded();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The filter item uses a custom action view, so clicks are handled by a listener on that
        // view rather than in onOptionsItemSelected.
        filterActionView = menu.findItem(R.id.action_filter).getActionView();
        menu.findItem(R.id.action_filter).setVisible(true);
        menu.findItem(R.id.action_info).setVisible(true);
        filterCountView = filterActionView.findViewById(R.id.txtCount);

        // Each menu rebuild creates a new badge view, so the count is reapplied from the selected
        // tab's counter.
        if (selectedTabPosition == 0) {
            updateFilterCount(myMatchesFilterCount);
        }
        if (selectedTabPosition == 1) {
            updateFilterCount(liveFilterCount);
        } else if (selectedTabPosition == 2) {
            updateFilterCount(upcomingFilterCount);
        } else if (selectedTabPosition == 3) {
            updateFilterCount(pastFilterCount);
        }
        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests may open filters on every tab except My Matches.
                if (viewPager.getCurrentItem() == 0 && NorviRex.getApp().isGuestUser()) {
                    DialogUtils.showInfoMessage(MatchesActivity.this, getString(R.string.please_login_msg));
                } else {
                    onFilterClicked();
                }
            }
        });

        return true;
    }


    // Opens the filter screen directly when the current tab's filter lists are loaded, otherwise fetches them first
    public void onFilterClicked() {
        // Each level passes when its tab is not the current one or all of that tab's lists are
        // non-empty, so only the current tab's lists decide. Example: on tab 2 with
        // upcomingBallTypes empty, the first two levels pass because the current item is not 0 or
        // 1. The third level fails, and options are fetched again.
        if ((myMatchesLocations.size() != 0 && myMatchesTournaments.size() != 0 && myMatchesMatchTypes.size() != 0 && myMatchesBallTypes.size() != 0) || viewPager.getCurrentItem() != 0) {
            if ((liveLocations.size() != 0 && liveMatchTypes.size() != 0 && liveBallTypes.size() != 0) || viewPager.getCurrentItem() != 1) {
                if ((upcomingLocations.size() != 0 && upcomingMatchTypes.size() != 0 && upcomingBallTypes.size() != 0) || viewPager.getCurrentItem() != 2) {
                    if ((pastLocations.size() != 0 && pastMatchTypes.size() != 0 && pastBallTypes.size() != 0) || viewPager.getCurrentItem() != 3) {
                        openFilterActivity();
                    } else {
                        reloadFilterOptions();
                    }
                } else {
                    reloadFilterOptions();
                }
            } else {
                reloadFilterOptions();
            }
        } else {
            reloadFilterOptions();
        }
    }

    /**
     * Uses the pager's current item, the same index openFilterActivity uses to choose which lists
     * to send.
     */
    public final void reloadFilterOptions() {
        int currentFragmentPosition = viewPager.getCurrentItem();
        loadFilterOptions(currentFragmentPosition);
    }

    /**
     * Applies the filter screen's result to the tab in selectedTabPosition: zeroes its counter,
     * replaces its lists with the returned ones, rebuilds its filter strings and shows the new
     * count. The counter is zeroed first because the build methods only add to it. Example: two
     * checked locations with ids 5 and 9 plus one checked ball type give locationIds "5,9", one
     * ball name, null match type ids and a badge of 3.
     */
    public final void applyFilterResult(Intent data) {
        if (selectedTabPosition == 0) {
            myMatchesFilterCount = 0;
            myMatchesLocations = data.getParcelableArrayListExtra("extra_location");
            myMatchesBallTypes = data.getParcelableArrayListExtra("ball_type");
            myMatchesMatchTypes = data.getParcelableArrayListExtra("match_type");
            myMatchesTournaments = data.getParcelableArrayListExtra("tournaments");

            locationIds = buildFilterIds(myMatchesLocations);
            tournamentIds = buildFilterIds(myMatchesTournaments);
            ballTypeNames = buildBallTypeFilter(myMatchesBallTypes);
            matchTypeIds = buildFilterIds(myMatchesMatchTypes);
            int count = myMatchesFilterCount;
            if (count > 0) {
                updateFilterCount(count);
            } else {
                updateFilterCount(0);
            }
        } else if (selectedTabPosition == 1) {
            liveFilterCount = 0;
            liveLocations = data.getParcelableArrayListExtra("extra_location");
            liveBallTypes = data.getParcelableArrayListExtra("ball_type");
            liveMatchTypes = data.getParcelableArrayListExtra("match_type");

            liveLocationIds = buildFilterIds(liveLocations);
            liveBallTypeNames = buildBallTypeFilter(liveBallTypes);
            liveMatchTypeIds = buildFilterIds(liveMatchTypes);

            int count = liveFilterCount;
            if (count > 0) {
                updateFilterCount(count);
            } else {
                updateFilterCount(0);
            }
        } else if (selectedTabPosition == 2) {
            upcomingFilterCount = 0;
            upcomingLocations = data.getParcelableArrayListExtra("extra_location");
            upcomingBallTypes = data.getParcelableArrayListExtra("ball_type");
            upcomingMatchTypes = data.getParcelableArrayListExtra("match_type");

            upcomingLocationIds = buildFilterIds(upcomingLocations);
            upcomingBallTypeNames = buildBallTypeFilter(upcomingBallTypes);
            upcomingMatchTypeIds = buildFilterIds(upcomingMatchTypes);

            int count = upcomingFilterCount;
            if (count > 0) {
                updateFilterCount(count);
            } else {
                updateFilterCount(0);
            }
        } else if (selectedTabPosition == 3) {
            pastFilterCount = 0;
            pastLocations = data.getParcelableArrayListExtra("extra_location");
            pastBallTypes = data.getParcelableArrayListExtra("ball_type");
            pastMatchTypes = data.getParcelableArrayListExtra("match_type");

            pastLocationIds = buildFilterIds(pastLocations);
            pastBallTypeNames = buildBallTypeFilter(pastBallTypes);
            pastMatchTypeIds = buildFilterIds(pastMatchTypes);

            int count = pastFilterCount;
            if (count > 0) {
                updateFilterCount(count);
            } else {
                updateFilterCount(0);
            }
        }
        // Rebuilds the menu so the new badge view is created with the updated count.
        invalidateOptionsMenu();
    }

    /**
     * Sends the current page's option lists, with their checked states, to the filter screen.
     * Request code 501 routes the result back through onActivityResult to applyFilterResult. Only
     * the My Matches tab sends tournaments.
     */
    public final void openFilterActivity() {
        Intent in = new Intent(getApplicationContext(), MatchFilterActivity.class);
        if (viewPager.getCurrentItem() == 0) {
            in.putExtra("location", myMatchesLocations);
            in.putExtra("ball_type", myMatchesBallTypes);
            in.putExtra("match_type", myMatchesMatchTypes);
            in.putExtra("tournaments", myMatchesTournaments);
        } else if (viewPager.getCurrentItem() == 1) {
            in.putExtra("location", liveLocations);
            in.putExtra("ball_type", liveBallTypes);
            in.putExtra("match_type", liveMatchTypes);
        } else if (viewPager.getCurrentItem() == 2) {
            in.putExtra("location", upcomingLocations);
            in.putExtra("ball_type", upcomingBallTypes);
            in.putExtra("match_type", upcomingMatchTypes);

        } else if (viewPager.getCurrentItem() == 3) {
            in.putExtra("location", pastLocations);
            in.putExtra("ball_type", pastBallTypes);
            in.putExtra("match_type", pastMatchTypes);
        }

        startActivityForResult(in, 501);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    // Fetches the filter options of a tab, fills its lists and then opens the filter screen
    public void loadFilterOptions(int tabPosition) {
        // The dialog is dismissed before the error check, so it closes on success and failure
        // alike.
        Dialog dialog = AppUtils.showProgressDialog(this, true);
        // Guests send no access token. The tab index is sent, along with the mymatches value for
        // tab 0 or an empty string for other tabs.
        ApiClient.enqueue("upload_media", NorviRex.apiService.getFilterOptions(AppUtils.getUserToken(this),
                NorviRex.getApp().isGuestUser()?null:NorviRex.getApp().getAccessToken(), tabPosition,
                tabPosition == 0 ? "mymatches" : ""), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse result) {
                AppUtils.dismissProgressDialog(dialog);
                if (err != null) {
                    Logger.error("err " + err);
                    DialogUtils.showError(MatchesActivity.this, err.getMessage());
                    return;
                }

                try {
                    JSONObject mainObj = result.getJsonObject();
                    Logger.debug("", "onApiResponse: " + mainObj);

                    if (mainObj != null) {
                        // Only the requested tab's lists are cleared before refilling. Repeated
                        // fetches therefore do not duplicate items, and other tabs keep their
                        // options.
                        if (tabPosition == 0) {
                            myMatchesTournaments.clear();
                            myMatchesLocations.clear();
                            myMatchesMatchTypes.clear();
                            myMatchesBallTypes.clear();
                        }
                        else if (tabPosition == 1) {
                            liveLocations.clear();
                            liveMatchTypes.clear();
                            liveBallTypes.clear();

                        } else if (tabPosition == 2) {
                            upcomingLocations.clear();
                            upcomingMatchTypes.clear();
                            upcomingBallTypes.clear();
                        } else if (tabPosition == 3) {
                            pastLocations.clear();
                            pastMatchTypes.clear();
                            pastBallTypes.clear();
                        }

                        // Cities become location options. The one whose id equals cityId as text
                        // starts checked; for example, cityId 7 checks the entry whose city_id is
                        // "7".
                        JSONArray arrLocation = mainObj.optJSONArray("cities");
                        for (int i = 0; i < arrLocation.length(); i++) {
                            FilterModel location = new FilterModel();
                            // A JSONException on one element is logged, and the item is still
                            // added with whatever fields were set before it.
                            try {
                                location.setId(arrLocation.getJSONObject(i).optString("city_id"));
                                location.setName(arrLocation.getJSONObject(i).optString("city_name"));

                                if (String.valueOf(cityId).equalsIgnoreCase(location.getId())) {
                                    location.setCheck(true);
                                } else {
                                    location.setCheck(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (tabPosition == 0) {
                                myMatchesLocations.add(location);
                            } else if (tabPosition == 1) {
                                liveLocations.add(location);
                            } else if (tabPosition == 2) {
                                upcomingLocations.add(location);
                            } else if (tabPosition == 3) {
                                pastLocations.add(location);
                            }
                        }
                        // Ball types arrive as plain strings, used as both id and name, which is
                        // why buildBallTypeFilter joins names.
                        JSONArray arrBallType = mainObj.optJSONArray("ball_type");
                        for (int i = 0; i < arrBallType.length(); i++) {
                            FilterModel ballType = new FilterModel();
                            try {
                                ballType.setName(arrBallType.getString(i));
                                ballType.setId(arrBallType.getString(i));
                                ballType.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (tabPosition == 0) {
                                myMatchesBallTypes.add(ballType);
                            } else if (tabPosition == 1) {
                                liveBallTypes.add(ballType);
                            } else if (tabPosition == 2) {
                                upcomingBallTypes.add(ballType);
                            } else if (tabPosition == 3) {
                                pastBallTypes.add(ballType);
                            }
                        }

                        // Entries of the inning array become the match-type options, with
                        // inning_type_id as id and inning_type as name.
                        JSONArray arrInnings = mainObj.optJSONArray("inning");
                        for (int i = 0; i < arrInnings.length(); i++) {
                            FilterModel matchType = new FilterModel();
                            try {
                                matchType.setId(arrInnings.getJSONObject(i).optString("inning_type_id"));
                                matchType.setName(arrInnings.getJSONObject(i).optString("inning_type"));
                                matchType.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (tabPosition == 0) {
                                myMatchesMatchTypes.add(matchType);
                            } else if (tabPosition == 1) {
                                liveMatchTypes.add(matchType);
                            } else if (tabPosition == 2) {
                                upcomingMatchTypes.add(matchType);
                            } else if (tabPosition == 3) {
                                pastMatchTypes.add(matchType);
                            }
                        }

                        // Tournaments are parsed for every tab but kept only for tab 0, matching
                        // the lists openFilterActivity sends.
                        JSONArray arrTournaments = mainObj.optJSONArray("tournaments");
                        for (int i = 0; i < arrTournaments.length(); i++) {
                            FilterModel tournament = new FilterModel();
                            try {
                                tournament.setId(arrTournaments.getJSONObject(i).optString("tournament_id"));
                                tournament.setName(arrTournaments.getJSONObject(i).optString("tournament_name"));
                                tournament.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (tabPosition == 0) {
                                myMatchesTournaments.add(tournament);
                            }
                        }

                        // The filter screen opens only after all lists are filled. When the
                        // response holds no JSON object, nothing opens, and the dialog is already
                        // gone.
                        openFilterActivity();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showError(MatchesActivity.this, e.getMessage());
                }
            }
        });
    }

    /**
     * Does nothing when no showcase has been created.
     */
    public void dismissShowcase() {
        if (showcaseView != null) {
            showcaseView.dismiss();
        }
    }

    /**
     * Forwards permission results to the current page's fragment, but only while it is visible.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment currentFragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Also lets the visible current fragment write its state into the activity's bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Fragment currentFragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.onSaveInstanceState(outState);
        }


    }

    /**
     * Only RESULT_OK results are handled; for any other result code nothing changes.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        if (responseCode == RESULT_OK) {
            switch (requestCode) {
                // For filter results, the fragment field is set to null before applying. A later
                // showFragmentForTab then fetches it again and passes the new filters regardless
                // of the count. The fragment reloads right away only when it is attached and
                // visible. The local variable shadows the field, so the field stays null.
                case 501:
                    Logger.info("onActivityResult", "player profile");
                    if (data != null) {

                        Logger.error("position = " + selectedTabPosition);

                        if (selectedTabPosition == 0) {
                            myMatchesFragment = null;
                            applyFilterResult(data);

                            MatchesMyMatchesFragment myMatchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getCachedFragment(selectedTabPosition);

                            if (myMatchesFragment != null && myMatchesFragment.getActivity() != null
                                    && myMatchesFragment.isVisible()) {
                                myMatchesFragment.setFilters(locationIds, tournamentIds, ballTypeNames, matchTypeIds, "");
                            }
                        } else if (selectedTabPosition == 1) {
                            liveFragment = null;
                            applyFilterResult(data);
                            MatchesLiveFragment liveFragment = (MatchesLiveFragment) pagerAdapter.getCachedFragment(selectedTabPosition);
                            if (liveFragment != null && liveFragment.getActivity() != null
                                    && liveFragment.isVisible()) {
                                liveFragment.loadMatchesDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                            }
                        } else if (selectedTabPosition == 2) {
                            upcomingFragment = null;
                            applyFilterResult(data);
                            MatchesUpcomingFragment upcomingFragment = (MatchesUpcomingFragment) pagerAdapter.getCachedFragment(selectedTabPosition);
                            if (upcomingFragment != null && upcomingFragment.getActivity() != null
                                    && upcomingFragment.isVisible()) {
                                upcomingFragment.loadWithDelay(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);
                            }
                        } else if (selectedTabPosition == 3) {
                            pastFragment = null;
                            applyFilterResult(data);
                            MatchesPastFragment pastFragment = (MatchesPastFragment) pagerAdapter.getCachedFragment(selectedTabPosition);
                            if (pastFragment != null && pastFragment.getActivity() != null
                                    && pastFragment.isVisible()) {
                                pastFragment.refreshMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);
                            }
                        }
                    }

                    break;
                // These request codes go only to the current page's fragment, and only while it is
                // visible.
                case 99:
                case 1793:
                case 1794:
                    Fragment currentFragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
                    if (currentFragment != null && currentFragment.isVisible()) {
                        currentFragment.onActivityResult(requestCode, responseCode, data);
                    }
                    break;
                // Installs a new adapter, with an offscreen limit of 3 for guests and 4 for
                // signed-in users. Clearing the live, upcoming and past fields makes
                // showFragmentForTab look them up again in the new adapter.
                case 7:
                    pagerAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
                    if (!NorviRex.getApp().isGuestUser()) {
                        viewPager.setOffscreenPageLimit(4);
                    } else {
                        viewPager.setOffscreenPageLimit(3);
                    }
                    viewPager.setAdapter(pagerAdapter);
                    liveFragment = null;
                    upcomingFragment = null;
                    pastFragment = null;

                    break;
                // This result goes to every fragment the manager holds, not just the current one.
                case 4:
                    Logger.info("MatchesActivity", "onActivityResult");
                    if (data != null) {
                        List<Fragment> allFragments = getSupportFragmentManager().getFragments();
                        for (Fragment fragment : allFragments) {
                            if (fragment != null) {
                                fragment.onActivityResult(requestCode, responseCode, data);
                            }
                        }
                    }
                    break;
            }

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Back finishes with the same animation helper used by the home action.
     */
    @Override
    public void onBackPressed() {
        AppUtils.finishWithAnimation(this);
    }

    /**
     * Opened from the info action on any tab, always with the My Matches info text.
     */
    public final void showMyMatchesInfo() {
        AppUtils.showAlertDialog(this, getString(R.string.matches), getString(R.string.info_my_matches), "", Boolean.TRUE, 4, getString(R.string.btn_ok), "", null, false);
    }

    /**
     * Anchors a one-off showcase to the search action. The language link changes the app language,
     * then rebuilds the showcase so its texts are read again in the new language. Tapping the
     * highlighted action closes it. Any showcase still open is dismissed first, so only one exists
     * at a time.
     */
    public final void showSearchShowcaseView(final View searchView) {
        if (searchView == null) {
            return;
        }

        final ViewActionListener listener = new ViewActionListener() {
            @Override
            public void onViewAction(int pos, View data) {
                if (pos == R.id.tvShowCaseLanguage) {
                    AppUtils.changeLanguage(MatchesActivity.this);
                    dismissShowcase();
                    showSearchShowcaseView(searchView);
                } else if (pos == searchView.getId()) {
                    dismissShowcase();
                }
            }
        };
        if (showcaseView != null) {
            showcaseView.dismiss();
        }

        showcaseView = new ShowcaseView(this, searchView);
        showcaseView.setShape(0);
        showcaseView.setTitle(AppUtils.getLocalizedString(this, R.string.search));
        showcaseView.setDescription(AppUtils.getLocalizedString(this, R.string.search_help));
        showcaseView.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language));
        showcaseView.addClickListener(R.id.tvShowCaseLanguage, listener);
        showcaseView.addClickListener(searchView.getId(), listener);
        showcaseView.setHighlightPadding(AppUtils.dpToPx(this, 4));
        showcaseView.show();
    }

    /**
     * Same flow as showSearchShowcaseView, for the filter action and with the filter title and
     * help texts.
     */
    public final void showFilterShowcaseView(final View filterView) {
        if (filterView == null) {
            return;
        }

        final ViewActionListener listener = new ViewActionListener() {
            @Override
            public void onViewAction(int pos, View data) {
                if (pos == R.id.tvShowCaseLanguage) {
                    AppUtils.changeLanguage(MatchesActivity.this);
                    dismissShowcase();
                    showFilterShowcaseView(filterView);
                } else if (pos == filterView.getId()) {
                    dismissShowcase();
                }
            }
        };
        dismissShowcase();

        showcaseView = new ShowcaseView(this, filterView);
        showcaseView.setShape(0);
        showcaseView.setTitle(AppUtils.getLocalizedString(this, R.string.filter_title));
        showcaseView.setDescription(AppUtils.getLocalizedString(this, R.string.filter_help));
        showcaseView.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language));
        showcaseView.addClickListener(R.id.tvShowCaseLanguage, listener);
        showcaseView.addClickListener(filterView.getId(), listener);
        showcaseView.setHighlightPadding(AppUtils.dpToPx(this, 4));
        showcaseView.show();
    }

    /**
     * Posts the badge change to the UI thread, so callers on any thread can use it. A count of 0
     * hides the badge. Before the menu exists this does nothing, but onCreateOptionsMenu reapplies
     * the selected tab's count when the badge is created.
     */
    public void updateFilterCount(final int count) {
        if (filterCountView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) {
                        filterCountView.setVisibility(View.GONE);
                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(count));
                    }
                }
            });

        }

    }

    /**
     * Home finishes with animation. Search opens the global search with the matches title as the
     * search type. The return value always comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                AppUtils.finishWithAnimation(this);
                break;
            case R.id.action_info:
                showMyMatchesInfo();
                break;
            case R.id.action_search:
                Intent intent = new Intent(this, GlobalSearchActivity.class);
                intent.putExtra("extra_search_type", getString(R.string.title_matches));
                startActivity(intent);
                AppUtils.applyActivityTransition(this, true);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
