/*
 * Filters an association profile by year and by tournament, using the matches layout with its
 * no-internet panel and start-match button hidden. The two lists come in as Parcelable extras and
 * are held in yearList and tournamentList. arrangeYears and arrangeTournaments hand those same
 * objects out, and Apply returns them under the keys they came in with. Each list gets a tab
 * holding an AssociationFilterFragment, built with its tab index and a FilterCategory. Reset calls
 * clearSelection on every page fragment that exists. setTabIconState draws the active or normal
 * underline under a tab's title.
 */
package com.norvirex.norvirex.association;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.search.RefreshListener;
import app.standings.nrr.TabPagerAdapter;
import app.ui.filter.FilterCategory;
import app.util.AppUtils;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * Year and tournament filter of an association profile. Takes the two lists ("associations_years",
 * "tournaments"), lets the user check items in a tab each, and Apply returns both lists.
 */
public class AssociationFilterActivity extends BaseActivity implements View.OnClickListener, RefreshListener {
    public ViewPager viewPager;
    public TabLayout tabLayoutMatches;
    public LinearLayout layoutNoInternet;
    public RelativeLayout layoutForTab;
    public FloatingActionButton fabStartMatch;
    public Button btnApply;
    public Button btnReset;
    public Toolbar toolbar;

    public TabPagerAdapter filterPagerAdapter;
    public ArrayList<FilterModel> yearList = new ArrayList<>();
    public ArrayList<FilterModel> tournamentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        // The binding runs before the first use of the view fields below.
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        fabStartMatch.setVisibility(View.GONE);

        // Without the extra, the list stays the empty one from its field initialiser, so Apply
        // still sends a list.
        if (getIntent().hasExtra("associations_years")) {
            yearList = getIntent().getParcelableArrayListExtra("associations_years");
        }
        if (getIntent().hasExtra("tournaments")) {
            tournamentList = getIntent().getParcelableArrayListExtra("tournaments");
        }

        // The two pages are added in a fixed order, years at tab 0 and tournaments at tab 1. The
        // position argument of each equals that tab index.
        filterPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        filterPagerAdapter.addFragmentWithArguments(new AssociationFilterFragment(), arguments(0, FilterCategory.YEARS), getString(R.string.filter_years));
        filterPagerAdapter.addFragmentWithArguments(new AssociationFilterFragment(), arguments(1, FilterCategory.TOURNAMENT), getString(R.string.tab_tournament));
        // Keeping both pages alive means Reset can reach both fragments, and checks are not lost
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(filterPagerAdapter.getCount());
        viewPager.setAdapter(filterPagerAdapter);
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);
        // This makes one tab per adapter page and links tab and page selection. That is why the
        // fixed mode and fill gravity set just above decide how the two tabs share the width.
        tabLayoutMatches.setupWithViewPager(viewPager);

        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.filter_title));
    }

    /**
     * Packs a page's tab index and its filter category, an enum stored as Serializable, into the
     * fragment's arguments.
     */
    public final Bundle arguments(int position, FilterCategory category) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("filterType", category);
        return bundle;
    }

    /**
     * Returns the field itself, not a copy, so changes made to its items are what Apply sends
     * back.
     */
    public ArrayList<FilterModel> arrangeYears() {
        return yearList;
    }

    /**
     * This is the same object that Apply returns under "tournaments".
     */
    public ArrayList<FilterModel> arrangeTournaments() {
        return tournamentList;
    }

    /**
     * Marks a tab whose list has a checked item with the active underline.
     */
    public void setTabIconState(int position, boolean isActive) {
        TabLayout.Tab tab = tabLayoutMatches.getTabAt(position);
        if (tab == null) {
            return;
        }
        // This relies on the tab's view being a LinearLayout whose second child is the title
        // TextView. A position with no tab returns earlier.
        TextView tabText = (TextView) ((LinearLayout) tab.view).getChildAt(1);
        // The drawable goes in the bottom slot, the fourth argument, so it shows as a bar under
        // the title text.
        tabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, isActive ? R.drawable.shape_active_tab : R.drawable.shape_normal_tab);
        // The 2dp gap between text and bar is converted to pixels for this screen's density.
        tabText.setCompoundDrawablePadding(AppUtils.convertDpToPixel(this, 2));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Apply puts both lists back under the keys they were read from and closes with RESULT_OK.
        if (view.getId() == R.id.btnApplyFilter) {
            Intent data = new Intent();
            data.putExtra("associations_years", yearList);
            data.putExtra("tournaments", tournamentList);
            setResult(RESULT_OK, data);
            finish();
        } else if (view.getId() == R.id.btnResetFilter) {
            // Reset only touches fragments the adapter still holds; a null slot is skipped.
            for (int i = 0; i < filterPagerAdapter.getCount(); i++) {
                AssociationFilterFragment fragment = (AssociationFilterFragment) filterPagerAdapter.getCachedFragment(i);
                if (fragment != null) {
                    fragment.clearSelection();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
    }
}
