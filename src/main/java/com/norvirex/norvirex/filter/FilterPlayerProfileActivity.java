/*
 * Opens a tabbed filter screen over six FilterModel lists read from the intent. Each list is kept
 * in a public field that the tabs reach through the getters. Every FilterPlayerProfileFragment tab
 * is given its category and its position in the order tabs are added. Apply sends the six lists
 * back, as they now stand, under the keys they arrived with. Reset asks each created tab to clear
 * its selection. Up finishes with no result data.
 */
package com.norvirex.norvirex.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.standings.nrr.TabPagerAdapter;
import app.ui.filter.FilterCategory;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * Stats filter of a player or team profile: one FilterPlayerProfileFragment tab per list given in
 * the extras (tournaments, teams, ball_type, match_inning, overs, year); Apply returns the same
 * lists, with their checks, under the same keys.
 */
public class FilterPlayerProfileActivity extends BaseActivity implements View.OnClickListener {

    public ViewPager viewPager;
    public TabLayout tabLayoutMatches;
    public TabPagerAdapter pagerAdapter;
    /**
     * The getters return these same list objects, not copies, so any change made through them is
     * exactly what Apply returns.
     */
    public ArrayList<FilterModel> tournaments = new ArrayList<>();
    public ArrayList<FilterModel> teams = new ArrayList<>();
    public ArrayList<FilterModel> ballTypes = new ArrayList<>();
    public ArrayList<FilterModel> innings = new ArrayList<>();
    public ArrayList<FilterModel> overs = new ArrayList<>();
    public ArrayList<FilterModel> years = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        viewPager = findViewById(R.id.pagerMatches);
        tabLayoutMatches = findViewById(R.id.tabLayoutMatches);
        // This screen reuses the matches layout, so its no-internet view and start-match button
        // are hidden.
        findViewById(com.norvirex.cau.R.id.layoutNoInternet).setVisibility(View.GONE);
        findViewById(R.id.fabStartMatch).setVisibility(View.GONE);
        setSupportActionBar(findViewById(com.norvirex.cau.R.id.toolbar));
        // Each key must match the one the caller used; Apply writes the lists back under the same
        // keys.
        tournaments = listExtra("tournaments");
        teams = listExtra("teams");
        ballTypes = listExtra("ball_type");
        innings = listExtra("match_inning");
        overs = listExtra("overs");
        years = listExtra("year");

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        // Each position argument is the tab count before adding, so these six tabs get 0 to 5 in
        // this order, matching the tab indexes updateTabIcon uses.
        addTab(FilterCategory.TOURNAMENT, getString(R.string.tab_tournament));
        addTab(FilterCategory.TEAMS, getString(R.string.tab_title_teams));
        addTab(FilterCategory.BALL_TYPE, getString(R.string.tab_ball_type));
        addTab(FilterCategory.INNINGS, getString(R.string.tab_innings));
        addTab(FilterCategory.OVERS, getString(R.string.tab_title_overs));
        addTab(FilterCategory.YEARS, getString(R.string.tab_years));
        tabLayoutMatches.setTabMode(TabLayout.MODE_SCROLLABLE);
        // All six pages stay created once built, so Reset can reach each one through
        // getCachedFragment.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // setupWithViewPager listens for adapter changes, so setting the adapter afterwards still
        // fills the tabs.
        tabLayoutMatches.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        View btnApply = findViewById(R.id.btnApplyFilter);
        View btnReset = findViewById(R.id.btnResetFilter);
        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);
        // Not null here, because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Filter " + getIntent().getStringExtra("title"));
    }

    private ArrayList<FilterModel> listExtra(String key) {
        // A list missing from the extras becomes an empty one, so the getters and Apply never deal
        // with null.
        ArrayList<FilterModel> list = getIntent().getParcelableArrayListExtra(key);
        return list == null ? new ArrayList<FilterModel>() : list;
    }

    private void addTab(FilterCategory category, String title) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("filterType", category);
        // Read before the add, so it equals the index this tab will get.
        arguments.putInt("position", pagerAdapter.getCount());
        pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), arguments, title);
    }

    public ArrayList<FilterModel> getTournaments() {
        return tournaments;
    }

    public ArrayList<FilterModel> getTeams() {
        return teams;
    }

    public ArrayList<FilterModel> getBallTypes() {
        return ballTypes;
    }

    public ArrayList<FilterModel> getInnings() {
        return innings;
    }

    public ArrayList<FilterModel> getOvers() {
        return overs;
    }

    public ArrayList<FilterModel> getYears() {
        return years;
    }

    /**
     * Marks the tab of a page that has a selection.
     */
    public void updateTabIcon(int pos, boolean isActive) {
        // The TabLayout's first child holds one view per tab. A position past the end, such as 6
        // with six tabs, returns without change.
        LinearLayout mainLayout = (LinearLayout) tabLayoutMatches.getChildAt(0);
        if (mainLayout == null || pos >= mainLayout.getChildCount()) {
            return;
        }
        LinearLayout tabLayout = (LinearLayout) mainLayout.getChildAt(pos);
        // Child 1 of a tab view is taken as its label. The active or normal shape is drawn below
        // it, 2 dp away.
        TextView tabTextView = (TextView) tabLayout.getChildAt(1);
        tabTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, isActive ? R.drawable.shape_active_tab : R.drawable.shape_normal_tab);
        tabTextView.setCompoundDrawablePadding(AppUtils.convertDpToPixel(this, 2));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnApplyFilter) {
            Intent intent = new Intent();
            // Same keys as in onCreate, so the caller reads the results the way it sent them.
            intent.putParcelableArrayListExtra("tournaments", tournaments);
            intent.putParcelableArrayListExtra("teams", teams);
            intent.putParcelableArrayListExtra("ball_type", ballTypes);
            intent.putParcelableArrayListExtra("match_inning", innings);
            intent.putParcelableArrayListExtra("overs", overs);
            intent.putParcelableArrayListExtra("year", years);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        } else if (v.getId() == R.id.btnResetFilter) {
            // A tab with no cached fragment is skipped, and its list is left as it was.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                FilterPlayerProfileFragment fragment = (FilterPlayerProfileFragment) pagerAdapter.getCachedFragment(i);
                if (fragment != null) {
                    fragment.clearSelection();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing without setResult gives the caller a cancelled result, so no lists come back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
        return super.onOptionsItemSelected(item);
    }
}
