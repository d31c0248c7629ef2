/*
 * Hosts a three-tab team leaderboard. A ViewPager holds TeamLeaderBoardListFragment pages for
 * batting, bowling and fielding, and boolean arguments tell each page which one it is. A TabLayout
 * with custom tab views is restyled as tabs are selected and unselected. onCreateView binds the
 * views, hides the top card and builds the tabs, and onActivityCreated builds them again.
 * applyFilters later reaches the pages through the adapter's fragment cache and passes filter
 * values to them.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.standings.nrr.TabPagerAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The fragment is its own click listener for the three fielder text views and its own
 * tab-selection listener for the TabLayout.
 */
public class TeamLeaderBoardFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    @BindView(R.id.btn_ViewInsights)
    public TextView btnLogin;
    @BindView(R.id.card_top)
    public CardView cardTop;
    @BindView(com.norvirex.cau.R.id.ivDivider)
    public ImageView ivDivider;
    @BindView(com.norvirex.cau.R.id.lnr_btm)
    public LinearLayout lnrBtm;
    @BindView(R.id.leader_pager)
    public ViewPager viewPager;
    @BindView(com.norvirex.cau.R.id.tabLayout)
    public TabLayout tabLayout;
    /**
     * These start null and are filled lazily by applyFilters from the pager adapter's cache, at
     * positions 0, 1 and 2.
     */
    public TeamLeaderBoardListFragment battingFragment, bowlingFragment, fieldingFragment;
    public View rootView;
    @BindView(R.id.txt_fielder1)
    public TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    public TextView txtFielder2;
    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;

    @BindView(com.norvirex.cau.R.id.txt_fielding)
    public TextView txt_fielding;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Replaced by a new adapter on every setupTabs call, so applyFilters always reads from the
     * most recently built one.
     */
    public TabPagerAdapter pagerAdapter;

    public TeamLeaderBoardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_player_stats, container, false);
        // Binding must come before any bound field is touched; until then every @BindView field is
        // null.
        ButterKnife.bind(this, rootView);
        tabLayout.setVisibility(View.VISIBLE);
        String teamId = getActivity().getIntent().getStringExtra("teamId");

        tabLayout.setBackgroundColor(getResources().getColor(R.color.background_color));
        viewPager.setVisibility(View.VISIBLE);
        cardTop.setVisibility(View.GONE);
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        txt_fielding.setOnClickListener(this);

        txt_fielding.setVisibility(View.VISIBLE);
        ivDivider.setVisibility(View.VISIBLE);
        // Builds the adapter and tabs here, and again in onActivityCreated, so each call creates
        // three fresh list fragments.
        setupTabs();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTabs();
    }

    /**
     * Fills the adapter with three pages in the order batting, bowling, fielding, then links it to
     * the pager and tab strip. The order fixes the positions applyFilters later looks up.
     */
    public final void setupTabs() {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 3);

        Bundle bundleBatsman = new Bundle();
        // Each page is told its kind only through the batsman, fielder and mvp flags; mvp is false
        // for all three.
        bundleBatsman.putBoolean("batsman", true);
        bundleBatsman.putBoolean("mvp", false);
        bundleBatsman.putBoolean("fielder", false);
        pagerAdapter.addFragmentWithArguments(new TeamLeaderBoardListFragment(), bundleBatsman, getString(R.string.batting_short));
        // The bowling page is marked only by all three flags being false, while batting and
        // fielding each set one flag true.
        Bundle bundleBowler = new Bundle();
        bundleBowler.putBoolean("batsman", false);
        bundleBowler.putBoolean("fielder", false);
        bundleBowler.putBoolean("mvp", false);
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.addFragmentWithArguments(new TeamLeaderBoardListFragment(), bundleBowler, getString(R.string.bowling_short));

        Bundle bundleFielder = new Bundle();
        bundleFielder.putBoolean("fielder", true);
        bundleFielder.putBoolean("batsman", false);
        bundleFielder.putBoolean("mvp", false);
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.addFragmentWithArguments(new TeamLeaderBoardListFragment(), bundleFielder, getString(R.string.fielding_short));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(this);
        // setupWithViewPager is called before setAdapter, so the TabLayout builds its tabs from
        // the adapter's titles once the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so pages are kept alive when they scroll off screen
        // instead of being destroyed. That keeps them available to getCachedFragment.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // This runs after setAdapter, because only then do the tabs exist to receive the adapter's
        // custom views.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i, getActivity()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Resets a tab's custom view to the gray pill with black text; tabs without a custom view are
     * left alone.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_gray_fill);
            TextView tvTabText = view.findViewById(R.id.tvTabText);
            tvTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        }
    }

    /**
     * Marks the chosen tab with the green pill and white text; the padding is 10 pixels on each
     * side.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_green_fill);
            TextView tvTabText = view.findViewById(R.id.tvTabText);
            tvTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvTabText.setPadding(10, 10, 10, 10);
        }
    }

    /**
     * Looks up each page by its position from setupTabs and passes it the same six filter values.
     * A lookup is tried only while the field is still null, and if the cache returns null the
     * field stays null, so a later call tries again.
     */
    public void applyFilters(String teamIds, String years, String tournamentIds, String seasonIds, String format, String matchTypes) {
        if (battingFragment == null) {
            battingFragment = (TeamLeaderBoardListFragment) pagerAdapter.getCachedFragment(0);
            if (battingFragment != null)
                battingFragment.setData(teamIds, years, tournamentIds, seasonIds, format, matchTypes);
        }
        if (bowlingFragment == null) {
            bowlingFragment = (TeamLeaderBoardListFragment) pagerAdapter.getCachedFragment(1);
            if (bowlingFragment != null)
                bowlingFragment.setData(teamIds, years, tournamentIds, seasonIds, format, matchTypes);
        }
        if (fieldingFragment == null) {
            fieldingFragment = (TeamLeaderBoardListFragment) pagerAdapter.getCachedFragment(2);
            if (fieldingFragment != null)
                fieldingFragment.setData(teamIds, years, tournamentIds, seasonIds, format, matchTypes);
        }
    }
}
