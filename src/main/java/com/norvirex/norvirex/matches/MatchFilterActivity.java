/*
 * Runs a tabbed filter screen where each tab is a MatchFilterFragment for one FilterCategory and
 * shows one of the lists held here. onCreate loads the lists from Intent extras, or in ALL_MATCHES
 * mode takes a copy of a shared city list for locations. It adds tournament, status and team tabs
 * only when those lists have items, and always adds location, ball type and match type tabs. The
 * getters hand out the same list objects that Apply later returns, and three of them reorder their
 * list in place so checked items come first. Apply sends every list back in a result Intent, or
 * writes locations to the shared list. Reset asks each cached fragment except status to reset.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.search.RefreshListener;
import app.standings.nrr.TabPagerAdapter;
import app.ui.filter.FilterCategory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MatchFilterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,
        View.OnClickListener, RefreshListener {

    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.tabLayoutMatches)
    public TabLayout tabLayoutMatches;

    @BindView(R.id.fabStartMatch)
    public FloatingActionButton fabStartMatch;

    @BindView(R.id.btnApplyFilter)
    public Button btnApply;

    @BindView(R.id.btnResetFilter)
    public Button btnReset;

    @BindView(com.norvirex.cau.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;

    @BindView(com.norvirex.cau.R.id.mainLayoutForTab)
    public RelativeLayout layoutForTab;

    @BindView(com.norvirex.cau.R.id.toolbar)
    public Toolbar toolbar;
    
    /**
     * Each tab's position argument is the adapter count at the moment the tab is added, so it
     * matches its index in the pager.
     */
    public TabPagerAdapter pagerAdapter;
    public ArrayList<FilterModel> locations;
    public ArrayList<FilterModel> ballTypes;
    public ArrayList<FilterModel> matchTypes;
    public ArrayList<FilterModel> tournaments;
    public ArrayList<FilterModel> statuses;
    public ArrayList<FilterModel> teams;
    public String activityTitle;
    /**
     * Holds ALL_MATCHES only when the extra equals that value exactly; otherwise it stays empty
     * and Apply returns locations in the result Intent.
     */
    public String filterType = "";

    /**
     * Lists start empty so the getters and size checks have a non-null list until onCreate
     * replaces them with extras.
     */
    public MatchFilterActivity() {
        ballTypes = new ArrayList<>();
        matchTypes = new ArrayList<>();
        locations = new ArrayList<>();
        tournaments = new ArrayList<>();
        statuses = new ArrayList<>();
        teams = new ArrayList<>();
    }

    /**
     * Returns the same list object when it has items; an empty or null list is replaced by a fresh
     * empty one, so the caller always gets a non-null list.
     */
    public ArrayList<FilterModel> getBallTypes() {
        if (ballTypes != null && ballTypes.size() > 0) {
            return ballTypes;
        } else {
            ballTypes = new ArrayList<>();
            return ballTypes;
        }
    }

    /**
     * Packs the category and tab index as fragment arguments under the keys filterType and
     * position.
     */
    public final Bundle buildFilterArguments(FilterCategory filterCategory, int position) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("filterType", filterCategory);
        arguments.putInt("position", position);
        return arguments;
    }

    /**
     * Reorders locations in place so that checked items come first and unchecked items follow,
     * each group sorted by name ignoring case. Example: [b(checked), A, c(checked), D] sorts to
     * [A, b, c, D]. The reverse scan pulls out c and then b, the checked group re-sorts to [b, c],
     * and the result is [b, c, A, D].
     */
    public ArrayList<FilterModel> getLocations() {
        if (locations !=null && locations.size()>0) {
            sortByName(locations);
            ArrayList<FilterModel> _filterModelsAll = new ArrayList<>();

            // Scanning backward keeps remove(i) from shifting indices still to be visited.
            for (int i = locations.size()-1; i >=0 ; i--) {
                if (locations.get(i).isCheck()) {
                    _filterModelsAll.add(locations.get(i));
                    locations.remove(i);
                }
            }
            // Re-sorting is needed because the backward scan collected the checked items in
            // reverse name order.
            sortByName(_filterModelsAll);
            _filterModelsAll.addAll(locations);
            // Refills the same list object instead of replacing the field, so any holder of this
            // list sees the new order.
            locations.clear();
            locations.addAll(_filterModelsAll);

            return locations;
        } else {
            locations = new ArrayList<FilterModel>();
            return locations;
        }
    }

    public ArrayList<FilterModel> getMatchTypes() {
        if (matchTypes != null && matchTypes.size() > 0) {
            return matchTypes;
        } else {
            matchTypes = new ArrayList<>();
            return matchTypes;
        }
    }

    /**
     * Applies the same checked-first, name-sorted reordering as getLocations to tournaments.
     */
    public ArrayList<FilterModel> getTournaments() {
        if (tournaments != null && tournaments.size() > 0) {
            sortByName(tournaments);
            ArrayList<FilterModel> _filterTournamentAll = new ArrayList<>();

            for (int i = tournaments.size()-1; i >=0 ; i--) {
                if (tournaments.get(i).isCheck()) {
                    _filterTournamentAll.add(tournaments.get(i));
                    tournaments.remove(i);
                }
            }
            sortByName(_filterTournamentAll);
            _filterTournamentAll.addAll(tournaments);
            tournaments.clear();
            tournaments.addAll(_filterTournamentAll);
            return tournaments;
        } else {
            tournaments = new ArrayList<FilterModel>();
            return tournaments;
        }
    }

    /**
     * Deep-copies the list by writing it into a Parcel and reading it back, so changing the copy's
     * FilterModel objects leaves the source untouched. setDataPosition(0) rewinds the parcel
     * before reading, and the finally block recycles it even if reading fails.
     */
    private static ArrayList<FilterModel> copyFilterList(ArrayList<FilterModel> source) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeList(source);
            parcel.setDataPosition(0);
            return parcel.readArrayList(FilterModel.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Sort filter list by name
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> filterModels) {
        // Sorts in place and returns the same list. Names compare ignoring case, and the sort is
        // stable, so "abc" and "ABC" keep their existing order.
        Collections.sort(filterModels, new Comparator<FilterModel>() {
            @Override
            public int compare(final FilterModel object1, final FilterModel object2) {
                return object1.getName().compareToIgnoreCase(object2.getName());
            }
        });
        return filterModels;
    }

    public ArrayList<FilterModel> getStatuses() {
        if (statuses != null && statuses.size() > 0) {
            return statuses;
        } else {
            statuses = new ArrayList<>();
            return statuses;
        }
    }

    /**
     * Teams get the same checked-first ordering as locations and tournaments.
     */
    public ArrayList<FilterModel> getTeams() {
        if (teams != null && teams.size() > 0) {
            sortByName(teams);
            ArrayList<FilterModel> teamAll = new ArrayList<>();

            for (int i = teams.size()-1; i >=0 ; i--) {
                if (teams.get(i).isCheck()) {
                    teamAll.add(teams.get(i));
                    teams.remove(i);
                }
            }
            sortByName(teamAll);
            teamAll.addAll(teams);
            teams.clear();
            teams.addAll(teamAll);
            return teams;
        } else {
            teams = new ArrayList<FilterModel>();
            return teams;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        // Binding right after setContentView makes every view field usable in the rest of
        // onCreate.
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        if (getIntent().hasExtra("tournaments")) {
            tournaments = getIntent().getParcelableArrayListExtra("tournaments");
        }

        if (getIntent().hasExtra("extra_status")) {
            statuses = getIntent().getParcelableArrayListExtra("extra_status");
        }

        if (getIntent().hasExtra("teams")) {
            teams = getIntent().getParcelableArrayListExtra("teams");
        }

        // Read without a hasExtra check, so a missing extra leaves the field null; getBallTypes
        // and getMatchTypes then replace it with an empty list.
        ballTypes = getIntent().getParcelableArrayListExtra("ball_type");
        matchTypes = getIntent().getParcelableArrayListExtra("match_type");
        if (getIntent().hasExtra("location")) {
            locations = getIntent().getParcelableArrayListExtra("location");
        }
        if (getIntent().hasExtra("filterType")) {
            if (getIntent().getExtras().getString("filterType", "").equals("ALL_MATCHES")) {
                // In "ALL_MATCHES" mode a copy of the shared static city list replaces any location
                // extra, and Apply writes the result back to that static list.
                locations = copyFilterList(MyCricketFragmentHome.liveCityList);
                // Any other value of the extra leaves filterType empty, so only ALL_MATCHES
                // changes how Apply returns locations.
                filterType = getIntent().getExtras().getString("filterType");
            }
        }

        activityTitle = getIntent().getStringExtra("activity_title");
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());

        // These three tabs appear only when their list has items, so positions shift. Example:
        // with no tournaments, status takes position 0 and location follows the teams tab.
        if (tournaments.size() > 0) {
            pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(),
                    buildFilterArguments(FilterCategory.TOURNAMENT, pagerAdapter.getCount()),
                    getString(R.string.tab_tournament));
        }

        if (statuses.size() > 0) {
            pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(),
                    buildFilterArguments(FilterCategory.STATUS, pagerAdapter.getCount()),
                    getString(R.string.tab_title_status));
        }

        if (teams.size() > 0) {
            pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(),
                    buildFilterArguments(FilterCategory.TEAMS, pagerAdapter.getCount()),
                    getString(R.string.tab_title_teams));
        }

        // Location, ball type and match type are always added, so the pager holds between three
        // and six tabs.
        pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(),
                buildFilterArguments(FilterCategory.LOCATION, pagerAdapter.getCount()),
                getString(R.string.location));
        pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(),
                buildFilterArguments(FilterCategory.BALL_TYPE, pagerAdapter.getCount()),
                getString(R.string.tab_ball_type));
        pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(),
                buildFilterArguments(FilterCategory.MATCH_TYPE, pagerAdapter.getCount()),
                getString(R.string.match_type));

        // Example: with tournaments and statuses present there are five tabs, more than three, so
        // the tabs scroll; with exactly three tabs they share the width.
        if (pagerAdapter.getCount() > 3){
            tabLayoutMatches.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);
        }

        // A limit equal to the tab count keeps every created page alive when the user swipes away
        // from it.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutMatches.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);

        fabStartMatch.setVisibility(View.GONE);

        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.mainLayoutForTab);
        }
        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Falls back to the default filter title when the activity_title extra is missing or
        // empty.
        if (AppUtils.isEmptyString(activityTitle)) {
            setTitle(getString(R.string.activity_filter_title));
        } else {
            setTitle(activityTitle);
        }
    }

    /**
     * update tab icon for active tab
     */
    public void updateTabIcon(int pos, boolean isActive) {
        // Assumes the TabLayout's first child is a LinearLayout of tab views and that each tab's
        // second child is its TextView; the casts throw if that structure differs.
        LinearLayout mainLayout = (LinearLayout) tabLayoutMatches.getChildAt(0);
        LinearLayout tabLayout = (LinearLayout) mainLayout.getChildAt(pos);
        TextView tabTextView = (TextView) tabLayout.getChildAt(1);

        if (isActive) {
            tabTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_active_tab);
        } else {
            tabTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_normal_tab);
        }

        // Padding is 2dp converted to pixels for the screen density.
        tabTextView.setCompoundDrawablePadding(AppUtils.convertDpToPixel(this, 2));
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step when a tab is tapped; the page change listener added in onCreate
        // covers the other direction.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Finishes without setResult, so the caller gets a cancelled result. In ALL_MATCHES mode the
     * shared city list is unchanged because the edits went to a copy.
     */
    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void setTitle(CharSequence mTitle) {
        if (getSupportActionBar() != null) {
            // The custom typeface span covers the whole title; before an action bar exists, the
            // plain platform title is set instead.
            SpannableString s = new SpannableString(mTitle);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(mTitle);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnApplyFilter:
                AppUtils.hideKeyboard(this);

                final Intent intent = new Intent();

                // Uses equalsIgnoreCase while onCreate uses an exact match, so filterType equals
                // ALL_MATCHES here only when onCreate set it.
                if (filterType.equalsIgnoreCase("ALL_MATCHES")) {
                    // Assigns the edited copy itself, so the shared list is replaced rather than
                    // updated in place.
                    MyCricketFragmentHome.liveCityList = locations;
                } else {
                    intent.putExtra("extra_location", locations);
                }

                // The lists go out under the keys onCreate reads them from, except locations,
                // which go out as extra_location but come in as location.
                intent.putExtra("ball_type", ballTypes);
                intent.putExtra("match_type", matchTypes);
                intent.putExtra("tournaments", tournaments);
                intent.putExtra("extra_status", statuses);
                intent.putExtra("teams", teams);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;

            case R.id.btnResetFilter:
                resetFilters();
                break;

        }
    }

    /**
     * Skips pages not yet created and pages whose adapter is unset, and never resets the status
     * page.
     */
    public final void resetFilters() {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                MatchFilterFragment matchFilterFragment = (MatchFilterFragment) pagerAdapter.getCachedFragment(i);

                if (matchFilterFragment != null && matchFilterFragment.adapter != null && !matchFilterFragment.filterType.equals(FilterCategory.STATUS)) {
                    matchFilterFragment.reset();
                }
            }
        }
    }


    /**
     * Returns true without inflating a menu, so no items are added here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The filter menu action does the same as the Reset button.
            case R.id.action_filter:
                resetFilters();
                break;

            // The toolbar's up arrow behaves like back and closes the screen without a result.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
