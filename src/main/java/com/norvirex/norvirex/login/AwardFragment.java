/*
 * Shows awards in two pages, match and tournament, inside a ViewPager tied to a TabLayout, with
 * two text toggles above them that also switch pages. onCreateView binds the views and wires the
 * toggles. onActivityCreated then builds a two-page adapter whose children are AwardListFragment
 * instances told apart by a "matchAward" argument. Selecting a tab recolors its custom view and
 * calls loadTabFragment, which fetches the cached child and passes it the stored filters and its
 * award list. setFilters stores new filters, then later clears both child references so the
 * visible page loads again.
 */
package com.norvirex.norvirex.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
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
import com.norvirex.norvirex.model.AwardModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the tab listener and the click listener for both toggles, so every event
 * funnels into the methods below.
 */
public class AwardFragment extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {



    @BindView(R.id.card_top)
    public CardView cardTop;
    @BindView(R.id.txt_fielder1)
    public TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    public TextView txtFielder2;
    @BindView(R.id.leader_pager)
    public ViewPager viewPager;
    @BindView(com.norvirex.cau.R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;
    /**
     * Filter values start as null or 0 until setFilters runs, and are passed unchanged to each
     * child's configureAndLoad.
     */
    public String filterSort;
    public int filterCount;
    public String filterCategory;
    public String filterMatchType;
    public String filterTeam;
    public String filterTo;
    public String filterFrom;
    public int filterId;
    /**
     * A null reference means that page has not been loaded for the current filters, and a non-null
     * one stops further loads.
     */
    public AwardListFragment tournamentFragment;
    public AwardListFragment matchFragment;
    public TabPagerAdapter pagerAdapter;
    /**
     * The same list instance is handed to the child on every load of that page.
     */
    public List<AwardModel> tournamentAwards = new ArrayList<>();
    public List<AwardModel> matchAwards = new ArrayList<>();


    @Override
    public void onTabSelected(TabLayout.Tab tabLayout) {
        // A tab has a custom view only after the setupTabs loop runs; without one, styling is
        // skipped but the page still loads.
        View view = tabLayout.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_green_fill);
            TextView tabText = view.findViewById(R.id.tvTabText);
            tabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tabText.setPadding(10, 10, 10, 10);
        }

        loadTabFragment(tabLayout.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tabLayout) {
        View view = tabLayout.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_gray_fill);
            TextView tabText = view.findViewById(R.id.tvTabText);
            tabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tabLayout) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupTabs runs here, after onCreateView has bound tabLayout and viewPager, because it
        // uses them and needs the activity for strings and tab views.
        setupTabs();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_fielder1:

                    // Index 0 is the match page and 1 the tournament page, matching the order
                    // setupTabs adds them; the page listener then selects the matching tab, which
                    // triggers a load.
                    viewPager.setCurrentItem(0);
                highlightMatchTab();
                break;
            case R.id.txt_fielder2:

                    viewPager.setCurrentItem(1);
                highlightTournamentTab();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, v);
        tabLayout.setVisibility(View.VISIBLE);
        cardTop.setVisibility(View.GONE);
        txtFielder1.setText("Match");
        txtFielder2.setText("Tournament");
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        return v;
    }

    /**
     * Loads a tab at most once per filter set. The pager may not have created the child yet, or it
     * may be detached. In that case the method returns with the field left null, so a later
     * selection tries the load again.
     */
    public final void loadTabFragment(int position) {
        // Any position other than 1, in practice 0, is treated as the match page.
        if (position == 1) {
            if (tournamentFragment == null) {
                tournamentFragment = (AwardListFragment) pagerAdapter.getCachedFragment(1);
                if (tournamentFragment == null || tournamentFragment.getActivity() == null) {
                    tournamentFragment = null;
                    return;
                }


                // For example, after setFilters clears the reference, the first selection of tab 1
                // loads it, and reselecting tab 1 afterwards does nothing because the field is now
                // set.
                tournamentFragment.configureAndLoad(tournamentAwards, filterId, filterFrom, filterTo, filterTeam, filterMatchType, filterCategory, filterSort, filterCount);

            }
        } else {

            if (matchFragment == null) {
                matchFragment = (AwardListFragment) pagerAdapter.getCachedFragment(0);
                if (matchFragment == null || matchFragment.getActivity() == null) {
                    matchFragment = null;
                    return;
                }

                matchFragment.configureAndLoad(matchAwards, filterId, filterFrom, filterTo, filterTeam, filterMatchType, filterCategory, filterSort, filterCount);
            }
        }
    }
    public final void setupTabs() {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 2);

        Bundle matchArgs = new Bundle();
        // The children differ only by this flag, true for the match page and false for the
        // tournament page.
        matchArgs.putBoolean("matchAward", true);
        pagerAdapter.addFragmentWithArguments(new AwardListFragment(), matchArgs, getString(R.string.matches));

        Bundle tournamentArgs = new Bundle();
        tournamentArgs.putBoolean("matchAward", false);
        pagerAdapter.addFragmentWithArguments(new AwardListFragment(), tournamentArgs, getString(R.string.tab_tournament));


        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(this);

        tabLayout.setupWithViewPager(viewPager);

        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the page count (2), both children stay alive, so
        // getCachedFragment can find either one.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // This keeps the selected tab in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Each tab gets the adapter's custom view, which onTabSelected and onTabUnselected
        // recolor.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabLayout = this.tabLayout.getTabAt(i);
            if (tabLayout != null) {
                tabLayout.setCustomView(pagerAdapter.createTabView(i, getActivity()));
            }
        }
    }

    public void setFilters(int tournamentId, String from, String to, String teamName, String matchType, String category, String sort, int count) {
        filterId = tournamentId;
        filterFrom = from;
        filterTo = to;
        filterTeam = teamName;
        filterMatchType = matchType;
        filterCategory = category;
        filterSort = sort;
        filterCount = count;

        // Drop the cached tab fragments and reload the visible tab after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing both references means each page loads again with the new filters, the
                // current page now and the other on its next selection.
                matchFragment = null;
                tournamentFragment = null;

                loadTabFragment(viewPager.getCurrentItem());
            }
        }, 400);
    }

    public final void highlightMatchTab() {
        // txtFielder1 is labelled "Match" in onCreateView, so this gives it the selected colors
        // and gives txtFielder2 the unselected ones.
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setTextColor(Color.WHITE);
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
    }

    public final void highlightTournamentTab() {
        // This is the mirror of highlightMatchTab: the two toggles swap their text and background
        // colors.
        txtFielder2.setTextColor(Color.WHITE);
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }
}
