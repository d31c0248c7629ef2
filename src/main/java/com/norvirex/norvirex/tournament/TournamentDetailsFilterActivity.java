/*
 * Filter screen with two tabs, teams and status, whose starting selections come from the "teams"
 * and "extra_status" intent extras. The lists are handed to the two cached pager fragments, first
 * 500 ms after creation and again on tab selection, until each fragment has been found. Apply
 * sends both lists back under the same keys with RESULT_OK. Reset clears the selection in each
 * fragment and points the activity's lists at that fragment adapter's data. selectedTeams and
 * selectedStatuses are the state shared between these paths.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.search.RefreshListener;
import app.standings.nrr.TabPagerAdapter;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TournamentDetailsFilterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener,RefreshListener {
	@BindView(R.id.pagerMatches)
	public ViewPager viewPager;
	@BindView(R.id.tabLayoutMatches)
	public TabLayout tabLayoutMatches;
	public TabPagerAdapter filterPagerAdapter;
	@BindView(com.norvirex.cau.R.id.mainLayoutForTab)
	public RelativeLayout layoutForTab;
	@BindView(com.norvirex.cau.R.id.layoutNoInternet)
	public LinearLayout layoutNoInternet;
	@BindView(R.id.fabStartMatch)
	public FloatingActionButton fabStartMatch;
	@BindView(com.norvirex.cau.R.id.toolbar)
	public Toolbar toolbar;
	@BindView(R.id.btnApplyFilter)
	public Button btnApply;
	@BindView(R.id.btnResetFilter)
	public Button btnReset;
	/**
	 * Each stays null until attachFragments finds it in the pager's cache; once set it is never
	 * looked up again.
	 */
	public TournamentDetailsFilterFragment teamsFragment, statusFragment;
	/**
	 * This is overwritten in onCreate by the intent extra, which is null when the extra is absent.
	 * The getters replace null with an empty list.
	 */
	public ArrayList<FilterModel> selectedTeams = new ArrayList<>();
	public ArrayList<FilterModel> selectedStatuses = new ArrayList<>();

	/**
	 * Sorts the given list in place by name, ignoring case, and returns the same list object.
	 */
	public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> list){
		Collections.sort(list, new Comparator<FilterModel>() {
			@Override
			public int compare(FilterModel o1, FilterModel o2) {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});

		return list;
	}

	/**
	 * Statuses are returned in their incoming order, without sorting. A null or empty list is
	 * replaced by a fresh empty list.
	 */
	public ArrayList<FilterModel> getStatusList() {
		if (selectedStatuses != null && selectedStatuses.size() > 0) {
		} else {
			selectedStatuses = new ArrayList<>();
		}
		return selectedStatuses;
	}

	// Checked teams come first; both groups are sorted by name.
	public ArrayList<FilterModel> getTeamList() {
		// An empty or null list returns early as a new empty list, so the partitioning below runs
		// only when there is data.
		if (selectedTeams != null && selectedTeams.size() > 0) {
			sortByName(selectedTeams);
		} else {
			selectedTeams = new ArrayList<>();
			return selectedTeams;
		}

		ArrayList<FilterModel> checkedFirst = new ArrayList<>();
		// The walk goes backwards so that removing index i does not shift entries still to be
		// visited. Example: sorted [A checked, B, C checked] gives checkedFirst [C, A] and leaves
		// [B].
		for (int i = selectedTeams.size() - 1; i >= 0; i--) {
			if(selectedTeams.get(i).isCheck()){
				checkedFirst.add(selectedTeams.get(i));
				selectedTeams.remove(i);
			}
		}

		// The backward walk reversed the checked teams, so they are sorted again. In the example,
		// [C, A] becomes [A, C] and the final list is [A, C, B].
		sortByName(checkedFirst);
		checkedFirst.addAll(selectedTeams);
		// selectedTeams is cleared and refilled, not reassigned, so callers holding this list
		// object see the new order.
		selectedTeams.clear();

		selectedTeams.addAll(checkedFirst);

		return selectedTeams;
	}

	/**
	 * Index 0 is the teams fragment and index 1 is the status fragment, matching the addFragment
	 * order in onCreate. A fragment the pager has not created yet stays null, and a later call
	 * tries again.
	 */
	public void attachFragments(int position) {

		if (teamsFragment == null) {
			teamsFragment = (TournamentDetailsFilterFragment) filterPagerAdapter.getCachedFragment(0);
			if (teamsFragment != null) {
				teamsFragment.setFilterData(getTeamList(), 0);
			}
		}
		if (statusFragment == null) {
			statusFragment = (TournamentDetailsFilterFragment) filterPagerAdapter.getCachedFragment(1);
			if (statusFragment != null) {
				statusFragment.setFilterData(getStatusList(), 1);
			}
		}
	}

	/**
	 * Posted with a 500 ms delay from onCreate, so the first lookup runs after the pager has been
	 * set up.
	 */
	public Runnable initTabsRunnable = new Runnable() {
		@Override
		public void run() {
			attachFragments(0);
		}
	};

	/**
	 * Only fragments that exist and have an adapter are cleared. For each of these, the matching
	 * field is then set to the adapter's data list, cast to ArrayList. Otherwise the field keeps
	 * its current list.
	 */
	public final void resetFilters(){
		TournamentDetailsFilterFragment filterFragment = (TournamentDetailsFilterFragment) filterPagerAdapter.getCachedFragment(0);
		if (filterFragment != null && filterFragment.adapter != null) {

			filterFragment.clearSelection();
			selectedTeams = (ArrayList<FilterModel>) filterFragment.adapter.getData();
		}
		filterFragment = (TournamentDetailsFilterFragment) filterPagerAdapter.getCachedFragment(1);
		if (filterFragment != null && filterFragment.adapter != null) {

			filterFragment.clearSelection();
			selectedStatuses = (ArrayList<FilterModel>) filterFragment.adapter.getData();
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matches);
		// Binding must come before any field below is used, since all @BindView fields are null
		// until then.
		ButterKnife.bind(this);
		layoutNoInternet.setVisibility(View.GONE);

		selectedTeams = getIntent().getParcelableArrayListExtra("teams");
		selectedStatuses = getIntent().getParcelableArrayListExtra("extra_status");


		tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);

		filterPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
		// The order of these calls fixes the page indices that getCachedFragment relies on.
		filterPagerAdapter.addFragment(new TournamentDetailsFilterFragment(), getString(R.string.tab_title_teams));
		filterPagerAdapter.addFragment(new TournamentDetailsFilterFragment(), getString(R.string.tab_title_status));

		// The limit equals the page count, so both filter fragments stay alive while the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(filterPagerAdapter.getCount());
		viewPager.setAdapter(filterPagerAdapter);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));

		tabLayoutMatches.addOnTabSelectedListener(this);
		tabLayoutMatches.setupWithViewPager(viewPager);

		fabStartMatch.setVisibility(View.GONE);


		if (!AppUtils.isNetworkAvailable(this))
			showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.mainLayoutForTab);
		btnApply.setVisibility(View.VISIBLE);
		btnApply.setOnClickListener(this);

		btnReset.setVisibility(View.VISIBLE);
		btnReset.setOnClickListener(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setElevation(0F);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setTitle(getString(R.string.filter_title));
		// Handler() with no argument posts to the current thread's looper, which here is the main
		// thread.
		new Handler().postDelayed(initTabsRunnable, 500L);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				onBackPressed();
				break;
			// The filter action resets the selections and does not close the screen.
			case R.id.action_filter:
				resetFilters();
				break;

			default:
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The whole title is styled with the Roboto Slab font span. Without an action bar, the
		// plain title is used instead.
		if (getSupportActionBar() != null) {
			SpannableString styledTitle = new SpannableString(title);
			styledTitle.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, styledTitle.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			getSupportActionBar().setTitle(styledTitle);
			AppUtils.updateActionBarTitle(styledTitle.toString(), getSupportActionBar(), this);

		} else {
			super.setTitle(title);
		}
	}
	/**
	 * This relies on the TabLayout's first child being the tab strip and each tab's child at index
	 * 1 being a TextView. The bottom drawable marks the active state, with 2 dp of padding
	 * converted to pixels.
	 */
	public void setTabIconActive(int tabPosition, boolean isActive) {
		LinearLayout tabStrip = (LinearLayout) tabLayoutMatches.getChildAt(0);
		LinearLayout tabContainer = (LinearLayout) tabStrip.getChildAt(tabPosition);
		TextView tabIcon = (TextView) tabContainer.getChildAt(1);
		if (isActive)
			tabIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_active_tab);
		else
			tabIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_normal_tab);
		tabIcon.setCompoundDrawablePadding(AppUtils.convertDpToPixel(this, 2));
	}
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		viewPager.setCurrentItem(tab.getPosition());
		// Selecting a tab also retries finding any fragment that was not cached yet.
		attachFragments(tab.getPosition());
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onBackPressed() {
		AppUtils.hideKeyboard(this);
		finish();
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnApplyFilter:
				Intent i = new Intent();
				// The extras use the same keys that onCreate reads, so the caller can pass the
				// returned lists back in on the next launch.
				i.putExtra("teams", selectedTeams);
				i.putExtra("extra_status", selectedStatuses);
				setResult(RESULT_OK, i);
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

				break;
			case R.id.btnResetFilter:
				resetFilters();
				break;
		}
	}

	@Override
	public void onRefresh() {

	}
}
