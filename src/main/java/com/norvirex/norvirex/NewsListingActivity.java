/*
 * Shows news in two swipeable tabs, local at index 0 and international at index 1, behind a
 * toolbar with an up button. At creation it checks the network, wires the tab strip and the pager
 * so that each follows the other, and opens the tab given by the "position" intent extra after a
 * one-second delay. The first time the international tab is selected, the activity asks the pager
 * adapter for that page's cached NewsFragment. If one is found, it tells the fragment to fetch
 * news once.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.search.NewsPagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class NewsListingActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(com.norvirex.cau.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.cau.R.id.tabLayoutTournament)
    public TabLayout tabLayoutNews;
    @BindView(com.norvirex.cau.R.id.pagerNews)
    public ViewPager pagerNews;
    @BindView(com.norvirex.cau.R.id.layoutNoInternet)
    public View vHide;
    @BindView(com.norvirex.cau.R.id.mainLayoutForTab)
    public RelativeLayout mainRel;
    @BindView(com.norvirex.cau.R.id.btnRetry)
    public Button btnRetry;
    /**
     * This field is only set once a cached fragment is found for tab 1. While it stays null, each
     * later selection of that tab tries the lookup again.
     */
    public NewsFragment newsFragment;
    public NewsPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_listing);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        setTitle(getString(R.string.cricket_news));

        //check internet connection
        if (!AppUtils.isNetworkAvailable(this)) {
            // When offline, the no-internet layout replaces the tab area. Tabs and pager are still
            // set up below, so they are ready once the user retries.
            showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.mainLayoutForTab);
        } else {
            vHide.setVisibility(View.GONE);
        }

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry only swaps the views back while the network is up. It does not reload any
                // page, and when still offline the tap does nothing.
                if (AppUtils.isNetworkAvailable(NewsListingActivity.this)) {
                    mainRel.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                }
            }
        });

        // Tab order fixes the indexes that onTabSelected relies on: local is 0, international is
        // 1.
        TabLayout.Tab localTab = tabLayoutNews.newTab();
        localTab.setText(getString(R.string.local));
        tabLayoutNews.addTab(localTab);
        TabLayout.Tab internationalTab = tabLayoutNews.newTab();
        internationalTab.setText(getString(R.string.international));
        tabLayoutNews.addTab(internationalTab);
        tabLayoutNews.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutNews.setTabMode(TabLayout.MODE_FIXED);

        // The adapter is sized from the tab count, so there are two pages.
        pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(), tabLayoutNews.getTabCount());
        pagerNews.setOffscreenPageLimit(1);
        pagerNews.setAdapter(pagerAdapter);
        // Swiping the pager selects the matching tab, so page changes, including the delayed one
        // below, also reach onTabSelected.
        pagerNews.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutNews));
        tabLayoutNews.addOnTabSelectedListener(this);

        // After 1000 ms the pager moves to the page index in the intent extra, or to 0 if it is
        // absent. Index 1 thus triggers the international fetch through the tab listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = getIntent().getIntExtra("position", 0);
                pagerNews.setCurrentItem(position);
            }
        }, 1000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow closes the screen through the same helper as the back key.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        AppUtils.finishActivity(this);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pagerNews.setCurrentItem(tab.getPosition());

        // Only the international tab starts a fetch, and only once. The local tab's page is
        // expected to load its own content.
        if ((tab.getPosition() == 1)) {
            if (newsFragment == null) {
                newsFragment = (NewsFragment) pagerAdapter.getCachedFragment(tab.getPosition());
                if (newsFragment != null) {
                    // The two nulls and false are passed unchanged to the fragment's fetchNews.
                    newsFragment.fetchNews(null, null, false);
                }
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
