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
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.chat.ChatActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The home: a bottom navigation over a pager of the home screens (my cricket, matches,
 * tournaments, booking). The home screens reach back here by casting their activity, for the
 * filter badge, the guide anchors, the start-match / register / profile / chat actions and the
 * switch to another home screen.
 * <p>
 * The home screens and the screens opened from here belong to other parts of the app; they are
 * named here, not linked, so the home runs with those of them that are in the build: a home
 * screen that is not is left out of the pager and the bottom navigation, a screen that is not
 * only logs that it can't be opened.
 */
public class NewsFeedActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    public static final int PAGE_MY_CRICKET = 0;
    public static final int PAGE_MATCHES = 1;
    public static final int PAGE_TOURNAMENTS = 2;
    public static final int PAGE_BOOKING = 3;

    /** The home screens in pager order, by class name, with their bottom navigation items. */
    public static final String[] PAGE_CLASSES = {
            "com.norvirex.norvirex.MyCricketFragmentHome",
            "com.norvirex.norvirex.MatchesFragmentHome",
            "com.norvirex.norvirex.TournamentFragmentHome",
            "com.norvirex.norvirex.booking.BookingFragmentHome"};
    public static final int[] PAGE_NAV_IDS = {R.id.navigation_my_cricket, R.id.navigation_matches,
            R.id.navigation_tournaments, R.id.navigation_booking};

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
     * Home screen (PAGE_*) shown at each pager position; a home screen not in the build has none.
     */
    public ArrayList<Integer> pagePositions = new ArrayList<>();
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

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        int[] titles = {R.string.my_cricket, R.string.title_matches, R.string.title_tournament, R.string.title_booking};
        for (int page = 0; page < PAGE_CLASSES.length; page++) {
            Fragment fragment = newPage(PAGE_CLASSES[page]);
            if (fragment != null) {
                pagerAdapter.addFragment(fragment, getString(titles[page]));
                pagePositions.add(page);
            } else {
                bottomNavigationView.getMenu().findItem(PAGE_NAV_IDS[page]).setVisible(false);
            }
        }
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
                bottomNavigationView.getMenu().findItem(PAGE_NAV_IDS[pagePositions.get(position)]).setChecked(true);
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

    /**
     * A new instance of the named home screen, or null when it is not in the build.
     */
    public final Fragment newPage(String className) {
        try {
            return getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        } catch (Fragment.InstantiationException e) {
            Logger.log("home screen not in the build: " + className);
            return null;
        }
    }

    /**
     * Shows the given home screen (PAGE_*), if it is in the build.
     */
    public void showPage(int page) {
        int position = pagePositions.indexOf(page);
        if (position >= 0) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * The fragment of the given home screen (PAGE_*), once it exists.
     */
    public Fragment getPage(int page) {
        int position = pagePositions.indexOf(page);
        return position < 0 ? null : pagerAdapter.getCachedFragment(position);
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
     * Loads the page just shown; the filter badge starts from none on each page.
     */
    public void onPageShown(int position) {
        setFilterCount(0);
        Fragment fragment = pagerAdapter.getCachedFragment(position);
        if (pagePositions.get(position) == PAGE_MY_CRICKET && fragment != null && fragment.getView() != null) {
            callPage(fragment, "refreshCurrentTab");
        }
        invalidateOptionsMenu();
    }

    /**
     * Calls a no-argument method of a home screen (home screens are named, not linked, see above).
     */
    public final void callPage(Fragment fragment, String method) {
        callPage(fragment, method, new Class<?>[0]);
    }

    public final void callPage(Fragment fragment, String method, Class<?>[] types, Object... args) {
        if (fragment == null) {
            return;
        }
        try {
            Method m = fragment.getClass().getMethod(method, types);
            m.invoke(fragment, args);
        } catch (ReflectiveOperationException e) {
            Logger.log("home screen " + fragment.getClass().getSimpleName() + " has no " + method + ": " + e);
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
        if (filter != null) {
            int page = pagePositions.isEmpty() ? -1 : pagePositions.get(viewPager.getCurrentItem());
            filter.setVisible(page == PAGE_MY_CRICKET || page == PAGE_MATCHES);
            filter.setTitle(filterCount > 0 ? getString(R.string.filter) + " (" + filterCount + ")" : getString(R.string.filter));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (pagePositions.isEmpty()) {
            return super.onOptionsItemSelected(item);
        }
        int page = pagePositions.get(viewPager.getCurrentItem());
        Fragment fragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
        if (item.getItemId() == R.id.action_filter) {
            if (page == PAGE_MY_CRICKET) {
                callPage(fragment, "onFilterClick");
            } else if (page == PAGE_MATCHES) {
                callPage(fragment, "showFilterPopupFromFeed");
            }
            return true;
        } else if (item.getItemId() == R.id.action_search) {
            if (page == PAGE_MY_CRICKET) {
                callPage(fragment, "openSearch");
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

    /**
     * Opens a screen of another part by class name; false (and a log line) when it is not in the
     * build.
     */
    public final boolean startScreen(String className, Intent extras) {
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        intent.setClassName(this, className);
        if (getPackageManager().resolveActivity(intent, 0) == null) {
            Logger.log("screen not in the build: " + className);
            return false;
        }
        startActivity(intent);
        AppUtils.startActivityAnimation(this, true);
        return true;
    }

    public void openStartMatch() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(this, getString(R.string.please_login_msg));
            return;
        }
        startScreen(com.norvirex.norvirex.matches.StartMatchActivityNew.class.getName(), null);
    }

    public void openTournamentRegistration() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(this, getString(R.string.please_login_msg));
            return;
        }
        startScreen(TournamentRegistrationActivity.class.getName(), null);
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
        startScreen("com.norvirex.norvirex.login.PlayerProfileActivity", intent);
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
        startScreen("com.norvirex.norvirex.team.TeamDetailProfileActivity", intent);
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
            startScreen(ChatActivity.class.getName(), intent);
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
        callPage(getPage(PAGE_MY_CRICKET), "selectTab", new Class<?>[]{int.class}, 0);
    }

    /**
     * My cricket, on its second tab (my tournaments).
     */
    public void showMyCricketSectionTwo() {
        showPage(PAGE_MY_CRICKET);
        callPage(getPage(PAGE_MY_CRICKET), "selectTab", new Class<?>[]{int.class}, 1);
    }

    public void showMyCricketTab() {
        showPage(PAGE_MY_CRICKET);
    }

    /**
     * The booking home on the given service (2 grounds, 3 umpires, 4 scorers, 5 commentators).
     */
    public void onEcosystemTabSelected(int type) {
        showPage(PAGE_BOOKING);
        String[] types = {"", "", "GROUND", "UMPIRE", "SCORER", "COMMENTATOR"};
        Fragment booking = getPage(PAGE_BOOKING);
        if (booking == null || type < 2 || type >= types.length) {
            return;
        }
        try {
            Object list = booking.getClass().getField("ecoSystemList").get(booking);
            for (Object model : (java.util.List<?>) list) {
                if (model instanceof com.norvirex.norvirex.model.EcoSystemModel
                        && types[type].equalsIgnoreCase(((com.norvirex.norvirex.model.EcoSystemModel) model).typeText)) {
                    callPage(booking, "showEcoSystemFragment", new Class<?>[]{com.norvirex.norvirex.model.EcoSystemModel.class}, model);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            Logger.log("booking home has no services list: " + e);
        }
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
     * The guide to the bottom navigation, after the booking home's guides.
     */
    public void showBottomNavHelp2() {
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
        startScreen(SignUpActivity.class.getName(), null);
    }
}
