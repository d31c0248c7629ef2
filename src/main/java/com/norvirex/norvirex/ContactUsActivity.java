package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.search.ContactPagerAdapter;

import com.google.android.material.tabs.TabLayout;

/**
 * Contact us: write to support (tab 0) or speak to it (tab 1). Callers say what the contact is
 * about in "extra_contact_type" (HOME, GROUND, COACH, MERGE_PROFILE, ...) and may pass the user's
 * mobile number ("phone_no", or "phone_no_new" when it is changing).
 */
public class ContactUsActivity extends BaseActivity {

    public ViewPager pager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Toolbar toolbar = findViewById(R.id.toolbarContactUs);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.contact_us));
        tabLayout = findViewById(R.id.tabLayoutContactUs);
        pager = findViewById(R.id.pagerContactUs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.contact_write));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.contact_speak));
        pager.setAdapter(new ContactPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }

    /**
     * What the contact is about, as the caller named it; HOME when opened from nowhere special.
     */
    public String getContactType() {
        String type = getIntent().getStringExtra("extra_contact_type");
        return type == null ? "HOME" : type;
    }

    /**
     * The mobile number the caller gave, the new one first when the number is changing.
     */
    public String getContactMobile() {
        if (getIntent().hasExtra("phone_no_new")) {
            return getIntent().getStringExtra("phone_no_new");
        }
        return getIntent().getStringExtra("phone_no");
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
