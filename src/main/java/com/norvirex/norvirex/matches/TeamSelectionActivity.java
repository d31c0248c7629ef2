/*
 * Hosts a tabbed team picker with a tournament teams page, shown when the intent carries a
 * positive tournament_id, followed by a search page. setupTabs builds the pager, and
 * onPageSelected configures a page's cached fragment the first time that page is seen.
 * onSearchQuery, called back by the search fragment, moves the pager to the add-team page and
 * hands it the text. getSelectedTeamIds reads the chosen ids from the tournament fragment once
 * that fragment has been captured.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.standings.nrr.TabPagerAdapter;
import app.boost.listener.AddTeamFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;

import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.tournament.TournamentTeamFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class TeamSelectionActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, AddOrSearchTeamFragment.OnSearchQueryListener {
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.pager)
    public ViewPager viewPager;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    public TabPagerAdapter pagerAdapter;
    public MyTeamsFragment myTeamsFragment;
    public TournamentTeamFragment tournamentTeamFragment;
    /**
     * This is zero when the extra is absent, which drops the tournament tab and shifts the page
     * indexes.
     */
    public int tournamentId;

    @Override
    public void onSearchQuery(String searchText) {
        if (pagerAdapter != null) {
            // The add-team page index is 1 without a tournament and 2 with one. Nothing happens if
            // that fragment has not been created yet.
            int index = 1;
            if(tournamentId > 0)
                index = 2;
            AddTeamFragment addTeamFragment = (AddTeamFragment) pagerAdapter.getCachedFragment(index);
            if (addTeamFragment != null) {
                viewPager.setCurrentItem(index);
                addTeamFragment.setSearchText(searchText);
            }
        }
    }

    public ArrayList<Integer> getSelectedTeamIds(){
        // Returns an empty list until onPageSelected has captured the tournament fragment.
        if(tournamentTeamFragment != null)
            return tournamentTeamFragment.getTeamIds();
        return new ArrayList<>();
    }

    /**
     * Initializes the fragment of the given page the first time it is shown.
     */
    public void onPageSelected(int position) {
        if (pagerAdapter != null) {

            Fragment frag = pagerAdapter.getCachedFragment(position);
            if (frag instanceof MyTeamsFragment) {
                // Each fragment field is filled only once, so later visits to the page skip the
                // setup. The isAdded check avoids configuring a fragment that is not yet attached.
                if (myTeamsFragment == null) {
                    myTeamsFragment = (MyTeamsFragment) pagerAdapter.getCachedFragment(position);
                    if (myTeamsFragment != null && myTeamsFragment.isAdded())
                        myTeamsFragment.setSearchMode(false);
                }
            }else if (frag instanceof TournamentTeamFragment && tournamentId > 0) {
                if (tournamentTeamFragment == null) {
                    tournamentTeamFragment = (TournamentTeamFragment) pagerAdapter.getCachedFragment(position);
                    if (tournamentTeamFragment != null && tournamentTeamFragment.isAdded())
                        tournamentTeamFragment.setTournamentId(tournamentId);
                }
            }
        }
    }

    /**
     * Sets up the tabs and the view pager.
     */
    public final void setupTabs() {
        // getExtras() must be non-null, so the activity has to be started with extras.
        tournamentId = getIntent().getExtras().getInt("tournament_id",0);
        if (tournamentId>0)
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        else
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        layoutNoInternet.setVisibility(View.GONE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

       if (tournamentId > 0) {
            pagerAdapter.addFragment(new TournamentTeamFragment(), getString(com.norvirex.norvirex.R.string.fr_trnmt_teams));
       }

        AddOrSearchTeamFragment addOrSearchTeamFragment = new AddOrSearchTeamFragment();
        pagerAdapter.addFragment(addOrSearchTeamFragment, getString(com.norvirex.norvirex.R.string.search));
        tabLayout.setupWithViewPager(viewPager);
        // The limit equals the page count, so no page is destroyed when the user scrolls away from
        // it.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(pagerAdapter);
        // The listener is added after the pager is set up, so the initially selected tab does not
        // trigger onTabSelected. The delayed call below configures page 0 one second later
        // instead, giving the fragments time to attach.
        tabLayout.addOnTabSelectedListener(this);

        Handler firstTimeHandler = new Handler();
        firstTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPageSelected(0);
            }
        }, 1000);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        onPageSelected(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.prepareScreen();
        setContentView(com.norvirex.norvirex.R.layout.activity_team_selection);
        // Views must be bound here, before the toolbar and setupTabs use them.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getBooleanExtra("MainActivity", false);
        setTitle(getIntent().getStringExtra("activity_title"));
        setupTabs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity whether or not it is the task root.
        if (item.getItemId() == android.R.id.home) {
            if (!AppUtils.isRootActivity(this)) {
                finish();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
