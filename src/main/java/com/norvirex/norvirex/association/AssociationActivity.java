/*
 * Shows the associations in four category tabs, each a page of AssociationPagerAdapter. A
 * page-change listener and this activity as tab listener keep tab and page in step. The extra
 * "position" picks the start page, and once the pager has run its first layout, onTabSelected is
 * called by hand on the current tab. That matters because no tab-selected event fires for a tab
 * that is already selected, so a non-first start tab could otherwise stay empty.
 */
package com.norvirex.norvirex.association;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.association.pager.AssociationPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The associations list: a tab per category (state, district, ICC, other), each an
 * AssociationFragment. The extra "position" picks the tab shown first.
 */
public class AssociationActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AssociationPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.cricket_associations));

        tabLayout = findViewById(R.id.tabLayoutAssociation);
        viewPager = findViewById(R.id.pagerAssociation);
        int[] titles = {R.string.state_associations, R.string.district_associations, R.string.icc_associations, R.string.other_associations};
        for (int title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new AssociationPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // A limit equal to the page count keeps all four pages alive, so a list that was loaded
        // once is not destroyed when the user swipes away from it.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);
        // With "position" 0 nothing changes here and no event fires, which is why the posted call
        // below is still needed.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // The post runs after the pager has laid out and added its first pages, so
        // getCachedFragment can find the fragment of the current tab.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                onTabSelected(tabLayout.getTabAt(viewPager.getCurrentItem()));
            }
        });
    }

    /**
     * Only the first tab loads by itself; the others load when they are first selected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // This is a no-op when a swipe caused the selection; it moves the pager when the user taps
        // a tab.
        viewPager.setCurrentItem(tab.getPosition());
        AssociationFragment fragment = (AssociationFragment) pagerAdapter.getCachedFragment(tab.getPosition());
        // Tab 0 is skipped, and so is a fragment that is not created yet or whose list already has
        // rows, so a tab is only set up once. The category passed is the index plus one: the ICC
        // tab at index 2 passes 3.
        if (fragment != null && tab.getPosition() > 0 && fragment.associationList.isEmpty()) {
            fragment.setTabPosition(tab.getPosition() + 1);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
