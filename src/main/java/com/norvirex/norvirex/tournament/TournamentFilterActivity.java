/*
 * Reads up to four filter lists from the intent and builds one tab per list shown. Each
 * TournamentFilterFragment gets its tab index as the "position" argument and reads its list
 * through the matching getter. Apply returns all four lists under the keys they arrived with, and
 * Reset asks each cached fragment to clear its checks. The screen reuses the matches layout,
 * hiding the parts that do not apply here.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.standings.nrr.TabPagerAdapter;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * Tournament filter screen: one TournamentFilterFragment tab per list handed in (status unless
 * "extra_is_show_status" is false, then location, ball type, and category when given). Apply
 * returns the same lists, with their checks, under the keys they came in with.
 */
public class TournamentFilterActivity extends BaseActivity implements View.OnClickListener {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    /**
     * Empty defaults mean a missing extra still comes back as an empty list on Apply.
     */
    public ArrayList<FilterModel> statusFilters = new ArrayList<>();
    public ArrayList<FilterModel> locationFilters = new ArrayList<>();
    public ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> categoryFilters = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        viewPager = findViewById(R.id.pagerMatches);
        tabLayout = findViewById(R.id.tabLayoutMatches);
        findViewById(com.norvirex.cau.R.id.layoutNoInternet).setVisibility(View.GONE);
        findViewById(R.id.fabStartMatch).setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("extra_status")) statusFilters = intent.getParcelableArrayListExtra("extra_status");
        if (intent.hasExtra("extra_location")) locationFilters = intent.getParcelableArrayListExtra("extra_location");
        if (intent.hasExtra("ball_type")) ballTypeFilters = intent.getParcelableArrayListExtra("ball_type");
        if (intent.hasExtra("categoryName")) categoryFilters = intent.getParcelableArrayListExtra("categoryName");
        boolean showStatus = intent.getBooleanExtra("extra_is_show_status", true);

        // The tab positions are the ones TournamentFilterFragment reads its list by.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        // Tab order is fixed: status, location, ball type, then category. With showStatus false,
        // there is no status or category tab, so Location is at 0 and Ball Type at 1.
        if (showStatus) addTab(getString(R.string.tab_title_status));
        addTab(getString(R.string.location));
        addTab(getString(R.string.tab_ball_type));
        // The category tab needs both showStatus and a "categoryName" extra.
        if (showStatus && intent.hasExtra("categoryName")) addTab(getString(R.string.category));
        // Keeping every page alive lets Reset reach each fragment through getCachedFragment.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.btnApplyFilter).setVisibility(View.VISIBLE);
        findViewById(R.id.btnApplyFilter).setOnClickListener(this);
        findViewById(R.id.btnResetFilter).setVisibility(View.VISIBLE);
        findViewById(R.id.btnResetFilter).setOnClickListener(this);
        setSupportActionBar(findViewById(com.norvirex.cau.R.id.toolbar));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = intent.getStringExtra("activity_title");
        setTitle(AppUtils.isEmptyString(title) ? getString(R.string.activity_filter_title) : title);
    }

    public final void addTab(String title) {
        Bundle arguments = new Bundle();
        // The count before adding equals the index this tab will take.
        arguments.putInt("position", pagerAdapter.getCount());
        pagerAdapter.addFragmentWithArguments(new TournamentFilterFragment(), arguments, title);
    }

    public ArrayList<FilterModel> getStatusFilters() {
        return statusFilters;
    }

    public ArrayList<FilterModel> getLocationFilters() {
        return locationFilters;
    }

    public ArrayList<FilterModel> getBallTypeFilters() {
        return ballTypeFilters;
    }

    public ArrayList<FilterModel> getCategoryFilters() {
        return categoryFilters;
    }

    /**
     * Marks a tab that has something checked with a dot after its title.
     */
    public void setTabIndicator(int position, boolean isActive) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            // The base title comes from the pager adapter, not the tab, so repeated calls never
            // add a second bullet.
            String title = pagerAdapter.getPageTitle(position).toString();
            tab.setText(isActive ? title + " \u2022" : title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnApplyFilter) {
            Intent data = new Intent();
            // All four lists are returned, including ones whose tab was not shown; those come back
            // exactly as they were passed in.
            data.putExtra("extra_status", statusFilters);
            data.putExtra("extra_location", locationFilters);
            data.putExtra("ball_type", ballTypeFilters);
            data.putExtra("categoryName", categoryFilters);
            setResult(RESULT_OK, data);
            finish();
        } else if (v.getId() == R.id.btnResetFilter) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                TournamentFilterFragment fragment = (TournamentFilterFragment) pagerAdapter.getCachedFragment(i);
                // Skips any position where getCachedFragment returned null.
                if (fragment != null) fragment.clearSelection();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing without setResult leaves the result as RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
