/*
 * Shows a tabbed filter screen with one tab and one pager page for each entry of the "filterMap"
 * intent extra; each page is a FilterFragment fetched back through FilterPagerAdapter. Apply asks
 * the fragments for their selection string and returns it to the caller under "filter_team_data"
 * with RESULT_OK. Reset and the filter menu action clear only the first page's selection. The tabs
 * and the pager keep each other in step through two listeners registered in onCreate, and the
 * incoming team id list is kept and handed out with null replaced by an empty list.
 */
package com.norvirex.norvirex.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;
import app.search.RefreshListener;
import app.ui.filter.FilterPagerAdapter;
import app.logging.core.AppLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, RefreshListener {
    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.tabLayoutMatches)
    public TabLayout tabLayoutMatches;
    @BindView(com.norvirex.cau.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.btnApplyFilter)
    public Button btnApply;
    @BindView(R.id.btnResetFilter)
    public Button btnReset;
    @BindView(com.norvirex.cau.R.id.mainLayoutForTab)
    public RelativeLayout layoutForTab;


    @BindView(com.norvirex.cau.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.fabStartMatch)
    public FloatingActionButton fabStartMatch;
    /**
     * Maps tab index to tab title. onCreate reads keys 0 to size-1, so a map whose keys are not
     * exactly those indexes gives tabs with null text.
     */
    public HashMap<Integer, String> filterMap;
    public FilterPagerAdapter pagerAdapter;
    /**
     * Replaced in onCreate by the intent extra, which can be null; getSelectedTeamIds covers that
     * case.
     */
    public ArrayList<Integer> selectedTeamIds = new ArrayList<>();


    /**
     * Only page 0 is cleared. The null check covers the case where the adapter has no fragment for
     * that page yet.
     */
    public final void resetFilter() {
        FilterFragment filterFragment = (FilterFragment) pagerAdapter.getFragment(0);
        if (filterFragment != null) {
            filterFragment.clearSelection();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Syncs tab to pager; the pager-to-tab direction is the TabLayoutOnPageChangeListener
        // added in onCreate.
        viewPager.setCurrentItem(tab.getPosition());
        tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED and no data.
        AppUtils.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.btnApplyFilter:
                AppUtils.hideKeyboard(this);
                // Stays empty if no page returns a fragment.
                String teamData = "";
                for (int i = 0; i < tabLayoutMatches.getTabCount(); i++) {
                    FilterFragment filterFragment = (FilterFragment) pagerAdapter.getFragment(i);
                    if (filterFragment != null) {
                        // Each pass overwrites the previous value, so the result is the string
                        // from the highest-index page whose fragment is non-null.
                        teamData = filterFragment.applySelection();
                    }
                }
                AppLogger.log("Team data " + teamData);

                Intent intent = new Intent();
                // This key carries a String here, while the incoming intent carries an Integer
                // list under the same key.
                intent.putExtra("filter_team_data", teamData);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

                break;
            case R.id.btnResetFilter:
                resetFilter();


                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle("Filter " + getIntent().getStringExtra("title"));
        layoutNoInternet.setVisibility(View.GONE);
        // Unchecked cast. The extra must be a non-null HashMap<Integer, String>, because size() is
        // called on it right away.
        filterMap = (HashMap<Integer, String>) getIntent().getSerializableExtra("filterMap");

        for (int i = 0; i < filterMap.size(); i++) {
            TabLayout.Tab tab = tabLayoutMatches.newTab();
            tab.setText(filterMap.get(i));
            tabLayoutMatches.addTab(tab);
        }

        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new FilterPagerAdapter(this, getSupportFragmentManager(), tabLayoutMatches.getTabCount(), filterMap);
        // A limit equal to the tab count keeps every page retained when it is off screen, not
        // destroyed.
        viewPager.setOffscreenPageLimit(tabLayoutMatches.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        fabStartMatch.setVisibility(View.GONE);
        // The no-internet layout was hidden just above, so it is only shown again when there is no
        // network.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.mainLayoutForTab);
        }
        selectedTeamIds = new ArrayList<>();
        // Overwrites the list created on the line before; it is null if the caller passed no such
        // extra.
        selectedTeamIds = getIntent().getIntegerArrayListExtra("filter_team_data");
        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);
        getSupportActionBar().setElevation(0f);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menu action and the Reset button share resetFilter.
        if (id == R.id.action_filter) {
            resetFilter();
        } else if (id == android.R.id.home) {
            onBackPressed();
        }

        // Falls through to super even after handling the item, so the return value is whatever
        // BaseActivity reports.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource.
        return true;
    }

    @Override
    public void onRefresh() {

    }


    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    public ArrayList<Integer> getSelectedTeamIds() {
        // When the field is null, each call gets a fresh empty list, so adding to it does not
        // change the activity.
        return selectedTeamIds == null ? new ArrayList<Integer>() : selectedTeamIds;
    }

}
