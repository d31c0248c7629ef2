package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import app.standings.nrr.TabPagerAdapter;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.MatchesFragmentHome;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TournamentFragmentHome;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;

/**
 * The home: a bottom navigation over a pager of the home screens (my cricket, matches,
 * tournaments, booking). The home screens reach back here by casting their activity, for the
 * filter badge, the guide anchors and the start-match / register / profile actions.
 */
public class NewsFeedActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    public static final int PAGE_MY_CRICKET = 0;
    public static final int PAGE_MATCHES = 1;
    public static final int PAGE_TOURNAMENTS = 2;
    public static final int PAGE_BOOKING = 3;

    // Bound by NewsFeedActivity_ViewBinding.
    public Toolbar toolbar;
    public CustomViewPager viewPager;
    public LinearLayout layoutNoInternet;
    public RelativeLayout layMain;
    public Button btnRetry;
    public ProgressBar progressBar;
    public TextView tvShowPin;
    public TextView tvPhoneNumber;
    public com.norvirex.android.view.Button btnMaybeLate;
    public com.norvirex.android.view.Button btnSubmit;
    public LinearLayout layPin;
    public LinearLayout lnrBtm;
    public TextView btnLogin;
    public ImageView ivAppLogo;
    public BottomNavigationView bottomNavigationView;
    public FloatingActionButton fabCenter;
    public BottomAppBar bottomBar;

    /**
     * The toolbar's filter action, the anchor of the filter guide; null until the menu is laid out.
     */
    public View filterMenuView;
    /**
     * Anchor of the matches filter guide: the same filter action.
     */
    public View anchorLayout;
    public TabPagerAdapter pagerAdapter;
    /**
     * Number of filters applied on the page shown, drawn on the filter action; 0 shows none.
     */
    public int filterCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        layoutNoInternet.setVisibility(View.GONE);
        layPin.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // The login strip shows only for a guest.
        lnrBtm.setVisibility(NorviRex.getInstance().isUserMissing() ? View.VISIBLE : View.GONE);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        pagerAdapter.addFragment(new MyCricketFragmentHome(), getString(R.string.my_cricket));
        pagerAdapter.addFragment(new MatchesFragmentHome(), getString(R.string.title_matches));
        pagerAdapter.addFragment(new TournamentFragmentHome(), getString(R.string.title_tournament));
        pagerAdapter.addFragment(new BookingFragmentHome(), getString(R.string.title_booking));
        // A page loads once its view exists, if it is the page shown (the first page on start).
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (f == pagerAdapter.getCachedFragment(viewPager.getCurrentItem())) {
                    onPageShown(viewPager.getCurrentItem());
                }
            }
        }, false);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                onPageShown(position);
            }
        });
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        btnRetry.setOnClickListener(v -> {
            if (AppUtils.isNetworkAvailable(this)) {
                layoutNoInternet.setVisibility(View.GONE);
                onPageShown(viewPager.getCurrentItem());
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.navigation_my_cricket) {
            viewPager.setCurrentItem(PAGE_MY_CRICKET, false);
        } else if (id == R.id.navigation_matches) {
            viewPager.setCurrentItem(PAGE_MATCHES, false);
        } else if (id == R.id.navigation_tournaments) {
            viewPager.setCurrentItem(PAGE_TOURNAMENTS, false);
        } else if (id == R.id.navigation_booking) {
            viewPager.setCurrentItem(PAGE_BOOKING, false);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Loads the page just shown; the filter badge starts from none on each page.
     */
    public void onPageShown(int position) {
        setFilterCount(0);
        Fragment fragment = pagerAdapter.getCachedFragment(position);
        if (fragment instanceof MyCricketFragmentHome && fragment.getView() != null) {
            ((MyCricketFragmentHome) fragment).refreshCurrentTab();
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        toolbar.post(() -> {
            filterMenuView = toolbar.findViewById(R.id.action_filter);
            anchorLayout = filterMenuView;
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem filter = menu.findItem(R.id.action_filter);
        if (filter != null) {
            int page = viewPager.getCurrentItem();
            filter.setVisible(page == PAGE_MY_CRICKET || page == PAGE_MATCHES);
            filter.setTitle(filterCount > 0 ? getString(R.string.filter) + " (" + filterCount + ")" : getString(R.string.filter));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
        if (item.getItemId() == R.id.action_filter) {
            if (fragment instanceof MyCricketFragmentHome) {
                ((MyCricketFragmentHome) fragment).onFilterClick();
            } else if (fragment instanceof MatchesFragmentHome) {
                ((MatchesFragmentHome) fragment).showFilterPopupFromFeed();
            }
            return true;
        } else if (item.getItemId() == R.id.action_search) {
            if (fragment instanceof MyCricketFragmentHome) {
                ((MyCricketFragmentHome) fragment).openSearch();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setFilterCount(int count) {
        filterCount = count;
    }

    /**
     * The matches home's filter count; drawn on the filter action like the other pages' counts.
     */
    public void setMyCricketBadgeCount(int count) {
        setFilterCount(count);
        invalidateOptionsMenu();
    }

    public void openStartMatch() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(this, getString(R.string.please_login_msg));
            return;
        }
        startActivity(new Intent(this, StartMatchSelectionActivity.class));
        AppUtils.startActivityAnimation(this, true);
    }

    public void openTournamentRegistration() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(this, getString(R.string.please_login_msg));
            return;
        }
        startActivity(new Intent(this, TournamentRegistrationActivity.class));
        AppUtils.startActivityAnimation(this, true);
    }

    /**
     * Opens the signed-in user's own player profile.
     */
    public void openProfile() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(this, getString(R.string.please_login_msg));
            return;
        }
        Intent intent = new Intent(this, PlayerProfileActivity.class);
        intent.putExtra("myProfile", true);
        intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
        startActivity(intent);
        AppUtils.startActivityAnimation(this, true);
    }

    /**
     * A tournament list changed (favourite, invite): the page shown reloads.
     */
    public void updateTournamentView() {
        onPageShown(viewPager.getCurrentItem());
    }

    public void onFabCenterClick() {
        openStartMatch();
    }

    public void btn_Login(View view) {
        startActivity(new Intent(this, com.norvirex.norvirex.login.SignUpActivity.class));
    }
}
