package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.search.ContactPagerAdapter;

import com.google.android.material.tabs.TabLayout;

/**
 * Contact support: write to us (tab 0) or speak to us (tab 1). The extra extra_contact_type says
 * what the message is about (COACH, GROUND, a premium feature, ...) and goes with it.
 */
public class ContactUsActivity extends BaseActivity {

    public String contactType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_selection);
        contactType = getIntent().getStringExtra("extra_contact_type");
        setTitle(getString(R.string.contact_us));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager pager = findViewById(R.id.pager);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_write_to_us)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_speak_to_us)));
        pager.setAdapter(new ContactPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
