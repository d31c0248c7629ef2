package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.net.Uri;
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

import app.analytics.ApiClient;
import app.logging.core.Logger;
import app.standings.nrr.TabPagerAdapter;
import app.ui.events.ShowcaseView;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WhatsNewActivity;
import com.norvirex.norvirex.MatchesFragmentHome;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.TournamentFragmentHome;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.chat.ChatActivity;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;

import app.boost.dialog.MarketPlaceFeedFragment;
import app.lookingfor.LookingForFragment;

/**
 * The home: a pager of the home screens, numbered as "extra_parent_position" numbers them (0 the
 * feed, 1 the marketplace, 2 looking-for, 3 booking, 4 my cricket with "child_position" 0 my
 * matches / 1 my tournaments), then matches and tournaments. The first five are on the bottom
 * navigation, the last two in the toolbar menu. The home screens reach back here by casting
 * their activity, for the filter badge, the guide anchors, the start-match / register / profile /
 * chat actions and the switch to another home screen.
 */
public class NewsFeedActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    public static final int PAGE_FEED = 0;
    public static final int PAGE_MARKETPLACE = 1;
    public static final int PAGE_LOOKING_FOR = 2;
    public static final int PAGE_BOOKING = 3;
    public static final int PAGE_MY_CRICKET = 4;
    public static final int PAGE_MATCHES = 5;
    public static final int PAGE_TOURNAMENTS = 6;

    /** The navigation item of each page (PAGE_*): the bottom navigation's, then the toolbar menu's. */
    public static final int[] PAGE_NAV_IDS = {R.id.navigation_feed, R.id.navigation_marketplace,
            R.id.navigation_looking_for, R.id.navigation_booking, R.id.navigation_my_cricket,
            R.id.navigation_matches, R.id.navigation_tournaments};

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
     * The my cricket tab asked for with "child_position", selected once my cricket is shown; -1
     * for none.
     */
    public int childPosition = -1;
    /**
     * Number of filters applied on the page shown, drawn on the filter action; 0 shows none.
     */
    public int filterCount = 0;
    /**
     * Server time of the last answer of the looking-for list and of the market feed, kept by those
     * screens across reloads.
     */
    public Long lastClickTime;
    public Long cachedId;
    /**
     * The chat's signed-in user and its id (the title of the chat session).
     */
    public FirebaseUser firebaseUser;
    public String titleText;
    public ShowcaseView showcase;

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
        // A new user (from the suggested players after sign-up) is welcomed first.
        if (getIntent().getBooleanExtra("new_user", false) && savedInstanceState == null) {
            startActivity(new Intent(this, WhatsNewActivity.class).putExtra("new_user", true));
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        pagerAdapter.addFragment(new NewsFeedFragment(), getString(R.string.home_feed));
        pagerAdapter.addFragment(new MarketPlaceFeedFragment(), getString(R.string.home_market_place));
        pagerAdapter.addFragment(new LookingForFragment(), getString(R.string.home_looking_for));
        pagerAdapter.addFragment(new BookingFragmentHome(), getString(R.string.title_booking));
        pagerAdapter.addFragment(new MyCricketFragmentHome(), getString(R.string.my_cricket));
        pagerAdapter.addFragment(new MatchesFragmentHome(), getString(R.string.home_matches));
        pagerAdapter.addFragment(new TournamentFragmentHome(), getString(R.string.home_tournaments));
        // A page loads once its view exists, if it is the page shown (the first page on start).
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (f == pagerAdapter.getCachedFragment(viewPager.getCurrentItem())) {
                    onPageShown(viewPager.getCurrentItem());
                }
            }
        }, false);
        viewPager.setOffscreenPageLimit(Math.max(1, pagerAdapter.getCount()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MenuItem item = bottomNavigationView.getMenu().findItem(PAGE_NAV_IDS[position]);
                if (item != null) {
                    item.setChecked(true);
                }
                onPageShown(position);
            }
        });
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        childPosition = getIntent().getIntExtra("child_position", -1);
        showPage(getIntent().getIntExtra("extra_parent_position", PAGE_FEED));
        btnRetry.setOnClickListener(v -> {
            if (AppUtils.isNetworkAvailable(this)) {
                layoutNoInternet.setVisibility(View.GONE);
                onPageShown(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Shows the given home screen (PAGE_*).
     */
    public void showPage(int page) {
        if (page >= 0 && page < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(page, false);
        }
    }

    /**
     * The fragment of the given home screen (PAGE_*), once it exists.
     */
    public Fragment getPage(int page) {
        return pagerAdapter.getCachedFragment(page);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        for (int page = 0; page < PAGE_NAV_IDS.length; page++) {
            if (id == PAGE_NAV_IDS[page]) {
                showPage(page);
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the page just shown (the booking categories the first time); the filter badge starts
     * from none on each page.
     */
    public void onPageShown(int position) {
        setFilterCount(0);
        Fragment fragment = pagerAdapter.getCachedFragment(position);
        if (fragment != null && fragment.getView() != null) {
            if (position == PAGE_MY_CRICKET) {
                if (childPosition >= 0) {
                    ((MyCricketFragmentHome) fragment).selectTab(childPosition);
                    childPosition = -1;
                }
                ((MyCricketFragmentHome) fragment).refreshCurrentTab();
            } else if (position == PAGE_MARKETPLACE) {
                ((MarketPlaceFeedFragment) fragment).scrollToTopAndRefresh();
            } else if (position == PAGE_LOOKING_FOR) {
                ((LookingForFragment) fragment).refreshFeedIfStale();
            } else if (position == PAGE_BOOKING && ((BookingFragmentHome) fragment).ecoSystemList.isEmpty()) {
                ((BookingFragmentHome) fragment).refreshEcoSystem();
            }
        }
        // A category asked for on the booking page opens only while that page is shown.
        if (position != PAGE_BOOKING && getPage(PAGE_BOOKING) != null) {
            ((BookingFragmentHome) getPage(PAGE_BOOKING)).askedType = null;
        }
        invalidateOptionsMenu();
    }

    /**
     * Back on the booking page with a category open returns to the categories.
     */
    @Override
    public void onBackPressed() {
        BookingFragmentHome booking = (BookingFragmentHome) getPage(PAGE_BOOKING);
        if (viewPager.getCurrentItem() == PAGE_BOOKING && booking != null && booking.layRootContainer.isShown()) {
            booking.resetToEcoSystemHome();
        } else {
            super.onBackPressed();
        }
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
        MenuItem search = menu.findItem(R.id.action_search);
        if (search != null) {
            search.setVisible(viewPager.getCurrentItem() == PAGE_MY_CRICKET);
        }
        if (filter != null) {
            int page = viewPager.getCurrentItem();
            filter.setVisible(page == PAGE_MY_CRICKET || page == PAGE_MATCHES);
            filter.setTitle(filterCount > 0 ? getString(R.string.filter) + " (" + filterCount + ")" : getString(R.string.filter));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int page = viewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.getCachedFragment(page);
        if (item.getItemId() == R.id.action_filter) {
            if (page == PAGE_MY_CRICKET && fragment != null) {
                ((MyCricketFragmentHome) fragment).onFilterClick();
            } else if (page == PAGE_MATCHES && fragment != null) {
                ((MatchesFragmentHome) fragment).onFilterClicked();
            }
            return true;
        } else if (item.getItemId() == R.id.action_search) {
            if (page == PAGE_MY_CRICKET && fragment != null) {
                ((MyCricketFragmentHome) fragment).openSearch();
            }
            return true;
        }
        return onNavigationItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * The matches page's filter for the tab shown, with that tab's lists, as
     * MatchesActivity.openFilterActivity opens it; the page reads the answer (501).
     */
    public void openMatchFilter(MatchesFragmentHome matches) {
        Intent in = new Intent(this, MatchFilterActivity.class);
        int tab = matches.viewPager.getCurrentItem();
        if (tab == 0) {
            in.putExtra("location", matches.locationFilters);
            in.putExtra("ball_type", matches.ballTypeFilters);
            in.putExtra("match_type", matches.matchTypeFilters);
            in.putExtra("tournaments", matches.tournamentFilters);
        } else if (tab == 1) {
            in.putExtra("location", matches.liveLocationFilters);
            in.putExtra("ball_type", matches.liveBallTypeFilters);
            in.putExtra("match_type", matches.liveMatchTypeFilters);
        } else if (tab == 2) {
            in.putExtra("location", matches.upcomingLocationFilters);
            in.putExtra("ball_type", matches.upcomingBallTypeFilters);
            in.putExtra("match_type", matches.upcomingMatchTypeFilters);
        } else if (tab == 3) {
            in.putExtra("location", matches.pastLocationFilters);
            in.putExtra("ball_type", matches.pastBallTypeFilters);
            in.putExtra("match_type", matches.pastMatchTypeFilters);
        }
        matches.startActivityForResult(in, 501);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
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

    /**
     * Opens one of the app's screens, with the extras of the given intent.
     */
    public final void startScreen(Class<?> screen, Intent extras) {
        startActivity(extras == null ? new Intent(this, screen) : new Intent(extras).setClass(this, screen));
        AppUtils.startActivityAnimation(this, true);
    }

    public void openStartMatch() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(this, getString(R.string.please_login_msg));
            return;
        }
        startScreen(StartMatchActivityNew.class, null);
    }

    public void openTournamentRegistration() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(this, getString(R.string.please_login_msg));
            return;
        }
        startScreen(TournamentRegistrationActivity.class, null);
    }

    /**
     * "Register your tournament" on the organiser and stream-provider lists and the tournament list.
     */
    public void onRegisterTournamentClick() {
        openTournamentRegistration();
    }

    /**
     * Opens the signed-in user's own player profile.
     */
    public void openProfile() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(this, getString(R.string.please_login_msg));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("myProfile", true);
        intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
        startScreen(PlayerProfileActivity.class, intent);
    }

    /**
     * A team's profile (after joining it from an invite).
     */
    public void openTeamProfile(Team team) {
        if (team == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("teamId", String.valueOf(team.getPk_teamID()));
        startScreen(TeamDetailProfileActivity.class, intent);
    }

    /**
     * A seller's or poster's web site, in the browser.
     */
    public void openWebUrl(String url) {
        if (AppUtils.isEmptyString(url)) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            Logger.log("no browser for " + url);
        }
    }

    /**
     * Chat with a user about a looking-for post or a market item; opens the sign-in to the chat
     * first when there is no chat user yet.
     */
    public void startChat(int playerId, String chatType, int marketPlaceId, String chatMsg) {
        openChat(playerId, chatType, marketPlaceId, chatMsg);
    }

    public void openChat(int playerId, String chatType, int marketPlaceId, String chatMsg) {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(this, getString(R.string.please_login_msg));
            return;
        }
        if (getFirebaseAuth(this).getCurrentUser() != null) {
            firebaseUser = getFirebaseAuth(this).getCurrentUser();
            Intent intent = new Intent();
            intent.putExtra("playerId", playerId);
            intent.putExtra("extra_chat_type", chatType);
            intent.putExtra("market_place_id", marketPlaceId);
            intent.putExtra("extra_chat_msg", chatMsg);
            startScreen(ChatActivity.class, intent);
            return;
        }
        // The custom token signs in to the chat; its callback opens the chat afterwards.
        ApiClient.enqueue("get-custom-token", NorviRex.apiService.getCustomToken(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken()), new CustomTokenCallback(this, playerId, chatType, marketPlaceId, chatMsg));
    }

    public static FirebaseAuth getFirebaseAuth(NewsFeedActivity activity) {
        return FirebaseAuth.getInstance();
    }

    public static FirebaseUser getFirebaseUser(NewsFeedActivity activity) {
        return activity.firebaseUser;
    }

    public static void setFirebaseUser(NewsFeedActivity activity, FirebaseUser user) {
        activity.firebaseUser = user;
    }

    public static void setTitleText(NewsFeedActivity activity, String text) {
        activity.titleText = text;
    }

    /**
     * My cricket, on its first tab (my matches).
     */
    public void goToMyMatches() {
        showPage(PAGE_MY_CRICKET);
        MyCricketFragmentHome myCricket = (MyCricketFragmentHome) getPage(PAGE_MY_CRICKET);
        if (myCricket != null) {
            myCricket.selectTab(0);
        }
    }

    /**
     * My cricket, on its second tab (my tournaments).
     */
    public void showMyCricketSectionTwo() {
        showPage(PAGE_MY_CRICKET);
        MyCricketFragmentHome myCricket = (MyCricketFragmentHome) getPage(PAGE_MY_CRICKET);
        if (myCricket != null) {
            myCricket.selectTab(1);
        }
    }

    public void showMyCricketTab() {
        showPage(PAGE_MY_CRICKET);
    }

    /**
     * The booking home on the given service (2 grounds, 3 umpires, 4 scorers, 5 commentators, 6 academies).
     */
    public void onEcosystemTabSelected(int type) {
        showPage(PAGE_BOOKING);
        String[] types = {"", "", "GROUND", "UMPIRE", "SCORER", "COMMENTATOR", "ACADEMY"};
        BookingFragmentHome booking = (BookingFragmentHome) getPage(PAGE_BOOKING);
        if (booking == null || type < 2 || type >= types.length) {
            return;
        }
        booking.openEcoSystemByType(types[type]);
    }

    /**
     * The guide to the filter of the matches list.
     */
    public void showMatchFilterHelp() {
        showGuide(filterMenuView, getString(R.string.title_filter_help), getString(R.string.filter_help));
    }

    /**
     * The guide to the looking-for list's filter.
     */
    public void showLookingFilterHelp() {
        showGuide(filterMenuView, getString(R.string.title_filter_help), getString(R.string.looking_location_change_help));
    }

    /**
     * The guide to the bottom navigation, after the booking home's guides. Shown once per install:
     * "pref_key_bottom_nav_help" is set as it shows.
     */
    public void showBottomNavHelp2() {
        if (PreferenceStore.getInstance(this, PrefKeys.PREF_NAME).getBoolean("pref_key_bottom_nav_help", false)) {
            return;
        }
        PreferenceStore.getInstance(this, PrefKeys.PREF_NAME).putBoolean("pref_key_bottom_nav_help", true);
        showGuide(bottomNavigationView, getString(R.string.nav_help), getString(R.string.nav_help));
    }

    public final void showGuide(View target, CharSequence title, CharSequence description) {
        if (target == null || isFinishing()) {
            return;
        }
        if (showcase != null) {
            showcase.dismiss();
        }
        showcase = new ShowcaseView(this, target);
        showcase.setShape(ShowcaseView.SHAPE_RECTANGLE);
        showcase.setTitle(title);
        showcase.setDescription(description);
        showcase.setDismissOnTouch(true);
        showcase.show();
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
        startScreen(SignUpActivity.class, null);
    }
}
