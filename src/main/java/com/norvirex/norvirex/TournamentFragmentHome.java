/*
 * Hosts two TournamentFragment pages behind a tab strip in a view pager. onCreateView inflates the
 * layout, binds the fields and hides the collapsing toolbar, the top bar and the no-internet view.
 * onViewCreated then builds the adapter, passing each page its position, links the tabs to the
 * pager and listens for tab selection. Loading is driven from here: each selected tab asks its
 * cached page to fetch if it is visible, and a post after setup does the same for the first page.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.standings.nrr.TabPagerAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.tournament.TournamentFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class TournamentFragmentHome extends Fragment implements TabLayout.OnTabSelectedListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before that call.
     * Each id must exist in the inflated layout, because bind requires these views.
     */
    @BindView(R.id.pagerTournament)
    public ViewPager pagerTournament;

    @BindView(com.norvirex.cau.R.id.mainLayoutForTab)
    public RelativeLayout mainRel;

    @BindView(com.norvirex.cau.R.id.layoutNoInternet)
    public View vHide;

    @BindView(com.norvirex.cau.R.id.btnRetry)
    public Button btnRetry;

    @BindView(com.norvirex.cau.R.id.btn_contact)
    public TextView btnContact;

    @BindView(com.norvirex.cau.R.id.btnRegister)
    public TextView btnRegister;

    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;

    @BindView(com.norvirex.cau.R.id.tabLayoutTournament)
    public TabLayout tabLayoutTournament;
    @BindView(com.norvirex.cau.R.id.toolbar)
    public Toolbar toolbar;

    @BindView(com.norvirex.cau.R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.lnr_top)
    public LinearLayout lnr_top;
    @BindView(com.norvirex.cau.R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(com.norvirex.cau.R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;

    /**
     * Set in onViewCreated; onTabSelected reads the cached pages from it.
     */
    public TabPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_tournament, container, false);
        // Binding must come before the visibility calls below, which use the bound fields.
        ButterKnife.bind(this, v);
        // Hides the collapsing toolbar, the top bar and the no-internet view, leaving the tab
        // strip and the pager.
        collapsing_toolbar.setVisibility(View.GONE);
        lnr_top.setVisibility(View.GONE);
        vHide.setVisibility(View.GONE);
        return v;
    }

    /**
     * Two pages, as TournamentFragment's "position" argument reads them: 0 my tournaments, 1 all
     * tournaments.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 0);
        for (int position = 0; position < 2; position++) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            // Page 0 is titled with my_tournaments and page 1 with title_tournament, both
            // upper-cased.
            pagerAdapter.addFragmentWithArguments(new TournamentFragment(), bundle, getString(position == 0 ? R.string.my_tournaments : R.string.title_tournament).toUpperCase());
        }
        // The limit equals the page count, 2, so once both pages exist, showing one never destroys
        // the other.
        pagerTournament.setOffscreenPageLimit(pagerAdapter.getCount());
        pagerTournament.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps the tabs and
        // pager in step.
        tabLayoutTournament.setupWithViewPager(pagerTournament);
        tabLayoutTournament.addOnTabSelectedListener(this);
        // Inside the home a TournamentFragment doesn't load by itself; the first page loads once
        // the pager has made its view.
        pagerTournament.post(() -> onTabSelected(tabLayoutTournament.getTabAt(pagerTournament.getCurrentItem())));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // If no fragment is cached for the tab, or the cached one has no view yet, nothing is
        // fetched; instanceof is false for null.
        Fragment fragment = pagerAdapter.getCachedFragment(tab.getPosition());
        if (fragment instanceof TournamentFragment && fragment.getView() != null) {
            ((TournamentFragment) fragment).fetchTournamentsIfVisible();
        }
    }

    /**
     * Leaving a tab needs no work, because the page keeps its content.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Selecting the current tab again triggers no new fetch.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

}
