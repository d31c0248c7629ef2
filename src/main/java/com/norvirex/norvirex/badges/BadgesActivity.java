/*
 * Shows the signed-in user's badges in two tabs, batting then bowling. BadgesPagerAdapter gets the
 * tab count (2) as its page count. A page-change listener and a tab listener keep tab and page
 * selection in step. The up arrow closes the screen with the back animation.
 */
package com.norvirex.norvirex.badges;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import app.badges.pager.BadgesPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * All badges of the signed-in user, in two tabs (batting, bowling), each a BadgesListFragment.
 */
public class BadgesActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badges);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.cric_badges));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager pager = findViewById(R.id.pager);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.batting_short)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.bowling_short)));
        // The page count is read from the tabs just added, so pages and tabs match one to one.
        pager.setAdapter(new BadgesPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A tab tap moves the pager, and the listener above moves the tab on a swipe.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // The back animation replaces the default exit transition, and super's result is still
            // returned.
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
        return super.onOptionsItemSelected(item);
    }
}
