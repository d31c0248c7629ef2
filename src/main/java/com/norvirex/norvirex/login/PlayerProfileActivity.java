/*
 * Shows one player's profile as a collapsing header with name, photo, skills and counters, above a
 * tab pager of per-section fragments. onCreate builds the pager and starts loadPlayerProfile. Its
 * callback fills the header, sets the starting tournament ids, then hands playerId and the filter
 * id strings to the chosen tab's fragment through createTabFragment. Filter choices go out to
 * FilterPlayerProfileActivity and come back in onActivityResult, which rebuilds the comma-joined
 * id strings and re-primes the fragments. Other paths follow or unfollow the player, share a
 * watermarked header screenshot, and upload a newly captured photo whose path onResume picks up.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.util.AppUtils;
import app.search.AnalyticsHelper;
import app.standings.nrr.TabPagerAdapter;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.analytics.ApiConstants;
import app.analytics.ApiService;
import app.db.scoring.PlayerTable;
import app.insights.compare.AlertDialogFragment;
import app.main.media.picker.image.camera.ImageCaptureHelper;
import app.logging.core.Logger;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.FilterPlayerProfile;
import com.norvirex.norvirex.model.PlayerData;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.scorecard.MediaFragment;
import com.norvirex.norvirex.team.MatchesFragment;
import com.norvirex.norvirex.team.PlayerInfoFragment;
import com.norvirex.norvirex.user.ViewScanTagActivityKt;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as the tab listener for the pager tabs and as the shared click listener for several header
 * views; onClick dispatches on the view id.
 */
public class PlayerProfileActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tvPlayerName)
    TextView tvPlayerName;
    @BindView(R.id.imgPlayer)
    ImageView imgPlayer;
    @BindView(R.id.tvAssociationTag)
    TextView tvAssociationTag;
    @BindView(R.id.ivProTag)
    ImageView ivProTag;
    @BindView(R.id.tabLayoutPlayer)
    TabLayout tabLayoutScoreCard;
    @BindView(R.id.pagerPlayer)
    ViewPager viewPager;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.container)
    RelativeLayout layoutPlayerProfile;
    @BindView(R.id.tvChallenge)
    TextView tvChallenge;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.layoutcollapse)
    RelativeLayout layoutcollapse;
    @BindView(R.id.viewDivider)
    View viewDivider;
    @BindView(R.id.imgBlurBackground)
    ImageView imgBlurBackground;
    @BindView(R.id.fabShare)
    FloatingActionButton fabShare;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.lnrIcons)
    LinearLayout lnrIcons;
    @BindView(R.id.tvViewer)
    TextView tvViewer;
    @BindView(R.id.rlLogo)
    RelativeLayout rlLogo;
    @BindView(R.id.tvSkills)
    TextView tvSkills;
    @BindView(R.id.tvInsight)
    TextView tvInsight;
    /**
     * Becomes true once camera permission is found granted, either in checkAndRequestPermissions
     * or in the result for request code 1. The shown code only ever sets it to true.
     */
    boolean cameraPermissionGranted = false;
    /**
     * Option lists for each filter dimension. They are sent to the filter screen and replaced
     * wholesale by the lists it returns. The check flag on each FilterModel marks a selected
     * option.
     */
    ArrayList<FilterModel> matchInningFilters = new ArrayList<>();
    ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    ArrayList<FilterModel> teamFilters = new ArrayList<>();
    ArrayList<FilterModel> tournamentFilters = new ArrayList<>();
    ArrayList<FilterModel> oversFilters = new ArrayList<>();
    ArrayList<FilterModel> yearFilters = new ArrayList<>();
    /**
     * Holds the tab fragments in the order they are added, so a tab index equals the case number
     * used in createTabFragment.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Comes from the playerId extra, else from the logged-in user; stays 0 when neither exists,
     * and that 0 is then sent in the API calls.
     */
    private int playerId;
    /**
     * Association scope from the intent. When both this and associationYears are null,
     * loadFilterData keeps every filter entry; otherwise it keeps only entries whose association
     * id and year equal them, ignoring case.
     */
    String associationId;
    String associationYears = null;
    private PlayerData playerData;
    /**
     * Starts empty. It is set to null just before a capture so that onResume treats the next
     * stored path as new and uploads it. After that it holds the last stored path seen.
     */
    private String imagePath = "";
    private String shareLink;
    /**
     * Styled copy of playerName that the app-bar offset listener shows as the collapsed title.
     */
    private SpannableString titleText;
    boolean isMyProfile;
    /**
     * Tab to open first, from the intent. It also decides which fragments loadPlayerProfile primes
     * with filters once the profile arrives.
     */
    private int position;
    private String playerName = "Profile";
    private PlayerInfoFragment playerInfoFragment;
    /**
     * Raw profile response kept for PlayerInfoFragment, which receives it together with
     * playerData.
     */
    private JSONObject profileJson;
    /**
     * Passed to the filter screen as its title map; only key 0 is filled, in onCreate.
     */
    private HashMap<Integer, String> filterTitles = new HashMap<>();
    /**
     * Each selected-id string is comma-joined, or null for no selection. These strings are what
     * the tab fragments receive as filters.
     */
    private String teamIds = null;
    private String tournamentIds = null;
    /**
     * ballTypeIds is built from option names rather than ids (see buildBallTypeIds); the other
     * three hold ids.
     */
    private String ballTypeIds = null, matchInningIds = null, oversIds = null, yearIds = null;
    /**
     * 1 when the viewer follows this player, 0 otherwise. It is read from is_follow and flipped
     * locally after a follow or unfollow call returns data.
     */
    private int followState;
    /**
     * Cached once looked up. Unlike most of the fragment references, resetTabFragments does not
     * clear it.
     */
    private ConnectionsFragment connectionsFragment;
    private boolean editMode;
    /**
     * Count badge inside the filter menu item's action view. It is null until onCreateOptionsMenu
     * runs, and updateFilterCountBadge does nothing while it is null.
     */
    private TextView filterCountView;
    /**
     * Filter entries returned by the server. While the list is empty, tapping the filter icon runs
     * loadFilterData before the filter screen opens.
     */
    private ArrayList<FilterPlayerProfile> playerProfiles = new ArrayList<>();
    /**
     * Number of active filter selections shown on the badge. Several paths reset it and recount
     * it: loadFilterData, loadPlayerProfile and onActivityResult.
     */
    private int filterCount = 0;
    /**
     * Taken from city_id, defaulting to 1 when the field is absent.
     */
    private int cityId;
    /**
     * Fragment references taken from the adapter. A null value means the fragment has not yet been
     * given the current filters, so createTabFragment will look it up and push them.
     */
    private StateFragment stateFragment;
    public MatchesFragment matchesFragment;
    private AwardFragment awardFragment;
    private BadgesFragment badgesFragment;
    private TeamFragment teamFragment;
    private MediaFragment mediaFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up analytics and Crashlytics before the layout is inflated and the views are bound.
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(PlayerProfileActivity.this);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_team_detail_profile);
        // Binds every @BindView field above; no view field may be used before this call.
        ButterKnife.bind(this);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_text));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With a playerId extra, the rest of the screen state comes from the intent. Without one,
        // the screen shows the logged-in user's own profile.
        if (getIntent().hasExtra("playerId")) {
            playerId = getIntent().getIntExtra("playerId", 0);
            associationId = getIntent().getStringExtra("association_id");
            associationYears = getIntent().getStringExtra("associations_years");
            isMyProfile = getIntent().getBooleanExtra("myProfile", false);
            position = getIntent().getIntExtra("position", 0);
            editMode = getIntent().getBooleanExtra("edit", false);
        } else {
            // When there are no extras and no logged-in user, playerId stays 0 and isMyProfile
            // stays false.
            if (!NorviRex.getInstance().isUserMissing()) {
                playerId = NorviRex.getInstance().getCurrentUser().getUserId();
                isMyProfile = true;
            }
        }

        AppUtils.setupActivity(this);

        Logger.debug("PLAYER ID ", "IS " + playerId);

        // A single-space title keeps the collapsing title empty while the bar is expanded; the
        // offset listener swaps in titleText once the bar collapses.
        collapsing_toolbar.setTitle(" ");
        applyTitleSpan(playerName);
        tvChallenge.setVisibility(View.GONE);
        tvShare.setOnClickListener(this);


        tabLayoutScoreCard.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutScoreCard.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutScoreCard.addOnTabSelectedListener(PlayerProfileActivity.this);

        FragmentManager fragmentManager = getSupportFragmentManager();

        Logger.log("POS " + position);

        // The order of addFragment fixes the indexes createTabFragment switches on: 0 matches, 1
        // stats, 2 awards, 3 badges, 4 teams, 5 photos, 6 connections, 7 profile.
        pagerAdapter = new TabPagerAdapter(fragmentManager, tabLayoutScoreCard.getTabCount());
        pagerAdapter.addFragment(new MatchesFragment(), getString(R.string.tab_title_matches));
        pagerAdapter.addFragment(new StateFragment(), getString(R.string.tab_title_stats));
        pagerAdapter.addFragment(new AwardFragment(), getString(R.string.tab_title_awards));
        pagerAdapter.addFragment(new BadgesFragment(), getString(R.string.tab_title_badges));
        pagerAdapter.addFragment(new TeamFragment(), getString(R.string.tab_title_teams));
        pagerAdapter.addFragment(new MediaFragment(), getString(R.string.tab_title_photos));
        pagerAdapter.addFragment(new ConnectionsFragment(), getString(R.string.tab_title_connections));
        // Only other players get the profile tab. On one's own profile the last tab is connections
        // at index 6, and on another player's it is the profile at index 7.
        if (!isMyProfile) {
            pagerAdapter.addFragment(new PlayerInfoFragment(), getString(R.string.tab_title_profile));
        }

        // Sets the offscreen limit to the page count, so once created every page stays alive and
        // is not destroyed when scrolled away.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutScoreCard.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab indicator in step with swipes, while onTabSelected drives the pager from
        // tab taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutScoreCard));
        viewPager.setCurrentItem(position);

        Animation animFadein = AnimationUtils.loadAnimation(PlayerProfileActivity.this,
                R.anim.bottom_up);
        viewPager.startAnimation(animFadein);

        fabShare.setVisibility(View.GONE);

        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtils.showInfoMessage(PlayerProfileActivity.this, getString(R.string.msg_under_development));
            }
        });

        layoutNoInternet.setVisibility(View.GONE);
        tvFollow.setOnClickListener(this);
        tvInsight.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        tvFollow.setVisibility(View.VISIBLE);
        btnRetry.setOnClickListener(this);

        // Without a network, the no-internet view replaces the container and its callback retries
        // loadPlayerProfile. Otherwise the profile loads at once.
        if (!AppUtils.isNetworkAvailable(PlayerProfileActivity.this)) {
            showNoInternetView(R.id.layoutNoInternet, R.id.container, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPlayerProfile();
                }
            });
        } else {
            loadPlayerProfile();
        }

        // For one's own profile, the name is shown from the stored user before the server
        // responds. The follow button becomes a QR-code button, and tapping the photo starts a new
        // capture.
        if (isMyProfile && !NorviRex.getInstance().isUserMissing() && NorviRex.getInstance().getCurrentUser() != null) {
            playerName = NorviRex.getInstance().getCurrentUser().getName();
            tvPlayerName.setText(playerName);
            tvFollow.setVisibility(View.VISIBLE);
            tvFollow.setText(getString(R.string.my_qr_code));
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_qr_code_white_18, 0, 0);
            ivCamera.setVisibility(View.VISIBLE);

            imgPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing imagePath makes onResume upload whatever path the capture stores,
                    // even one equal to the previous path.
                    imagePath = null;
                    startImageCapture();
                }
            });

        } else {
            ivCamera.setVisibility(View.GONE);
            // For other players, tapping the photo opens it full size, but only after
            // loadPlayerProfile has set playerData.
            imgPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playerData != null) {
                        AppUtils.showFullImage(PlayerProfileActivity.this, playerData.getProfilePhoto());
                    }
                }
            });
        }

        filterTitles.put(0, getString(R.string.title_teams));
        // The drawer is locked closed, so it cannot be swiped open on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        tvInsight.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu call. Each run re-finds the badge view and
        // redraws it from the current filterCount.
        getMenuInflater().inflate(R.menu.menu_book_ground, menu);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        filterItem.setVisible(true);
        View view = menu.findItem(R.id.action_filter).getActionView();
        filterCountView = view.findViewById(R.id.txtCount);
        updateFilterCountBadge(filterCount);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AnalyticsHelper.getInstance(PlayerProfileActivity.this).logEvent("player_profile_visit", "action", "filter");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When filter entries are already loaded, the filter screen opens directly.
                // Otherwise loadFilterData fetches them and opens the screen from its callback.
                if (playerProfiles.size() > 0) {
                    openFilterScreen();
                } else {
                    loadFilterData();
                }
            }
        });
        shareItem.setVisible(true);
        return true;
    }

    /**
     * Fetches the filter entries and keeps those within the association scope. It merges their
     * tournament ids into tournamentIds and builds tournament options with duplicate ids removed.
     * It then recounts the badge and opens the filter screen, which happens only when the response
     * parses.
     */
    public void loadFilterData() {
        final Dialog progressDialog = AppUtils.showProgressDialog(PlayerProfileActivity.this, true);
        ApiService apiService = NorviRex.apiService;
        Call<JsonObject> call = apiService.getPlayerFilter(AppUtils.getApiHeader(PlayerProfileActivity.this), NorviRex.getInstance().getAccessToken2(), playerId);

        ApiClient.makeApiCall("player_filter_data", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {

                // The progress dialog is dismissed before any branch, so it closes on both error
                // and success.
                AppUtils.dismissProgressDialog(progressDialog);
                if (err != null) {
                    Logger.log("err " + err);
                    DialogUtils.showError(PlayerProfileActivity.this, err.getMessage());
                    return;
                }
                try {
                    filterCount = 0;
                    JSONArray teamsJsonArray = response.getJsonArray();
                    Logger.info("", "onApiResponse: " + teamsJsonArray);
                    // Clearing first means a repeated load replaces the entries instead of
                    // appending duplicates.
                    playerProfiles.clear();
                    for (int i = 0; i < teamsJsonArray.length(); i++) {
                        // These locals shadow the fields of the same names; the fields are reached
                        // through PlayerProfileActivity.this.
                        String associationId = teamsJsonArray.getJSONObject(i).optString("association_id");
                        String associationYears = teamsJsonArray.getJSONObject(i).optString("association_year_id");
                        // When the activity has no association scope, every entry is kept and
                        // tournamentIds is left untouched. Entries that fit neither branch are
                        // dropped.
                        if ((PlayerProfileActivity.this.associationYears == null && PlayerProfileActivity.this.associationId == null)
                                || (associationId == null && associationYears == null)) {

                            FilterPlayerProfile profile = new FilterPlayerProfile(teamsJsonArray.getJSONObject(i));
                            playerProfiles.add(profile);
                        } else if (associationId.equalsIgnoreCase(PlayerProfileActivity.this.associationId)
                                && associationYears.equalsIgnoreCase(PlayerProfileActivity.this.associationYears)) {

                            FilterPlayerProfile profile = new FilterPlayerProfile(teamsJsonArray.getJSONObject(i));
                            // The first matching tournament starts the list and counts as one
                            // filter; later tournaments are appended and counted only when not
                            // already present.
                            if (AppUtils.isEmptyString(tournamentIds)) {
                                filterCount++;
                                tournamentIds = profile.getTournamentId();
                            } else {
                                // An id is treated as present only if it matches a whole
                                // comma-separated entry of the joined text.
                                if (!("," + tournamentIds + ",").contains("," + profile.getTournamentId() + ",")) {
                                    // For example, with tournamentIds "4,12", id 2 is tested as
                                    // ",2," against ",4,12,". It is not found, so it is appended,
                                    // giving "4,12,2". A plain substring test would have matched
                                    // the 2 inside 12.
                                    filterCount++;
                                    tournamentIds = tournamentIds + "," + profile.getTournamentId();
                                }
                            }
                            playerProfiles.add(profile);
                        }
                    }
                    int j = filterCount;
                    // A fresh list each time, so options from an earlier load do not carry over.
                    tournamentFilters = new ArrayList<>();

                    for (int i = 0; i < playerProfiles.size(); i++) {
                        FilterPlayerProfile playerProfile = playerProfiles.get(i);
                        // Entries with an empty tournament id produce no option. Each remaining
                        // entry becomes an option, checked when its id is an exact comma-separated
                        // entry of tournamentIds.
                        if (!AppUtils.isEmptyString(playerProfile.getTournamentId())) {
                            FilterModel filterModel = new FilterModel();
                            if (tournamentIds != null && ("," + tournamentIds + ",").contains("," + playerProfile.getTournamentId() + ",")) {
                                filterModel.setCheck(true);
                            } else {
                                filterModel.setCheck(false);
                            }
                            filterModel.setId(playerProfile.getTournamentId());
                            filterModel.setName(playerProfile.getTournamentName());
                            tournamentFilters.add(filterModel);


                        }
                    }

                    // Keying by the parsed integer id merges duplicates. A put on an existing key
                    // replaces the value but keeps the key's first position, so ids 5, 7, 5 give
                    // the order 5, 7 holding the later 5. A non-numeric id throws
                    // NumberFormatException, which the JSONException catch below does not cover.
                    LinkedHashMap<Integer, FilterModel> linkedHashMap = new LinkedHashMap<>();

                    for (FilterModel tournamentFilter : tournamentFilters) {
                        linkedHashMap.put(Integer.parseInt(tournamentFilter.getId()), tournamentFilter);
                    }
                    tournamentFilters.clear();

                    tournamentFilters.addAll(linkedHashMap.values());
                    // The count is recomputed from the deduplicated list, so the badge shows the
                    // number of distinct checked tournaments.
                    filterCount = 0;
                    for (FilterModel tournamentFilter : tournamentFilters) {

                        if (tournamentFilter.isCheck()) {
                            filterCount++;
                        }
                    }

                    // Rebuilds the menu, which calls onCreateOptionsMenu and redraws the badge
                    // from filterCount.
                    invalidateOptionsMenu();


                    openFilterScreen();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // When AppUtils reports this as the last activity, SplashActivity is started before
            // this screen finishes. This is the same exit sequence as onBackPressed.
            case android.R.id.home:
                if (AppUtils.isLastActivity(PlayerProfileActivity.this)) {
                    startActivity(new Intent(this, SplashActivity.class));
                }
                setResult(RESULT_OK);
                AppUtils.finishActivity(PlayerProfileActivity.this);

                try {
                    AnalyticsHelper.getInstance(PlayerProfileActivity.this).logEvent("player_profile_visit", "action", "exit");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.action_share:
                // The share menu item reuses the tvShare click path in onClick.
                tvShare.callOnClick();
                break;

        }

        // The superclass is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; leaving the screen relies on AppUtils.finishActivity.
        if (AppUtils.isLastActivity(PlayerProfileActivity.this)) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        setResult(RESULT_OK);
        AppUtils.finishActivity(PlayerProfileActivity.this);

        try {
            AnalyticsHelper.getInstance(PlayerProfileActivity.this).logEvent("player_profile_visit", "action", "exit");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the profile for playerId, sending the configured association id when it is positive
     * and -1 otherwise. On success it fills the header, playerData, the stored user's flags and
     * the starting tournament filter, then primes the fragments.
     */
    private void loadPlayerProfile() {
        final Dialog progressDialog = AppUtils.showProgressDialog(PlayerProfileActivity.this, true);
        ApiService apiService = NorviRex.apiService;
        Call<JsonObject> call = apiService.getPlayerProfileInfo(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(), playerId,
                ApiConstants.ASSOCIATION_ID > 0 ? ApiConstants.ASSOCIATION_ID : -1);

        ApiClient.makeApiCall("get_player_profile", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // Even on error the app-bar listener is attached, so the collapsed title still
                // works with the default "Profile" text.
                if (err != null) {
                    AppUtils.dismissProgressDialog(progressDialog);
                    Logger.log("err " + err);
                    DialogUtils.showError(PlayerProfileActivity.this, err.getMessage());
                    addAppBarOffsetListener();
                    return;
                }

                JsonObject jsonObject = (JsonObject) response.getData();
                // A null payload shows a retry message and returns early, before the app-bar
                // listener is attached.
                if (jsonObject == null) {
                    AppUtils.dismissProgressDialog(progressDialog);
                    DialogUtils.showError(PlayerProfileActivity.this, "Please try again.");
                    return;
                }

                try {
                    // The Gson tree is converted to org.json so that the opt* getters can supply
                    // defaults for missing fields.
                    JSONObject object = new JSONObject(jsonObject.toString());

                    Logger.log("getPlayerProfileApi " + object);
                    profileJson = object;


                    PlayerData playerData = new PlayerData();
                    playerData.setPlayerId(object.optString("player_id"));
                    playerData.setName(object.optString("name"));
                    cityId = object.optInt("city_id", 1);
                    followState = object.optInt("is_follow", 0);

                    // Role, batting hand and bowling style are joined into one skills line.
                    // tvSkills is hidden only when all three parts are empty.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(object.optString("playing_role"));
                    if (!AppUtils.isEmptyString(stringBuilder.toString())) {
                        stringBuilder.append(", ");
                    }

                    stringBuilder.append(object.optString("batting_hand"));
                    if (!AppUtils.isEmptyString(stringBuilder.toString())) {
                        stringBuilder.append(", ");
                    }

                    stringBuilder.append(object.optString("bowling_style"));
                    if (AppUtils.isEmptyString(stringBuilder.toString())) {
                        tvSkills.setVisibility(View.GONE);

                    } else {
                        tvSkills.setVisibility(View.VISIBLE);
                        tvSkills.setText(stringBuilder.toString());
                    }

                    // The view counter is shown only for a positive total; a missing field reads
                    // as 0 and hides it.
                    int totalView = object.optInt("total_views");
                    if (totalView > 0) {
                        tvViewer.setVisibility(View.VISIBLE);
                        tvViewer.setText(getString(R.string.views, String.valueOf(totalView)));
                    } else
                        tvViewer.setVisibility(View.GONE);

                    tvPlayerName.setText(playerData.getName());
                    playerName = playerData.getName();
                    // Refreshes titleText so the collapsed toolbar title shows the loaded name.
                    applyTitleSpan(playerName);

                    playerData.setProfilePhoto(object.optString("profile_photo"));

                    // With no photo URL, both the blurred background and the avatar fall back to
                    // the placeholder drawable.
                    if (AppUtils.isEmptyString(playerData.getProfilePhoto())) {
                        AppUtils.loadBlurImage(PlayerProfileActivity.this, "", R.drawable.ic_placeholder_player, null, 600, 200, imgBlurBackground);
                        imgPlayer.setImageResource(R.drawable.ic_placeholder_player);
                    } else {

                        AppUtils.loadBlurImage(PlayerProfileActivity.this, playerData.getProfilePhoto(), -1, null, -1
                                , -1, imgBlurBackground);
                        AppUtils.loadImage(PlayerProfileActivity.this, playerData.getProfilePhoto(), imgPlayer, false,
                                false, -1, false, null, "m", "user_profile/");
                    }

                    // Called after followState is read from the response, so the button reflects
                    // the server's value.
                    updateFollowButton();

                    playerData.setDob(object.optString("dob"));
                    playerData.setPlayerSkill(object.optString("player_skill"));
                    playerData.setCityName(object.optString("city_name"));
                    playerData.setBattingHand(object.optString("batting_hand"));
                    playerData.setPlayingRole(object.optString("playing_role"));
                    playerData.setBowlingTypeCode(object.optString("bowling_type_code"));
                    playerData.setBowlingStyle(object.optString("bowling_style"));
                    playerData.setCountryId(object.optString("country_code"));
                    playerData.setPlayingRoleId(object.optInt("playing_role_id"));
                    playerData.setBowlingTypeId(object.optInt("bowling_type_id"));
                    playerData.setIsPlayerPro(object.optInt("is_player_pro"));
                    playerData.setAge(object.optString("age"));
                    playerData.setGender(object.optInt("gender"));
                    // Assigned to the field only after every setter has run. Handlers that check
                    // playerData for null therefore see either nothing or a filled object.
                    PlayerProfileActivity.this.playerData = playerData;

                    // Any logged-in user's pro and valid-device flags are refreshed from this
                    // response and saved, even while viewing another player. The insight branch of
                    // onClick reads these stored flags.
                    if (!NorviRex.getInstance().isUserMissing()) {
                        User user = NorviRex.getInstance().getCurrentUser();
                        user.setIsPro(object.optInt("is_pro"));
                        user.setIsValidDevice(object.optInt("is_valid_device"));
                        NorviRex.getInstance().saveCurrentUser(user.toJson());
                    }

                    if (object.optInt("is_player_pro") == 1) {
                        ivProTag.setVisibility(View.VISIBLE);
                    } else {
                        ivProTag.setVisibility(View.GONE);
                    }

                    if (!AppUtils.isEmptyString(object.optString("association_tag"))) {
                        tvAssociationTag.setVisibility(View.VISIBLE);
                        tvAssociationTag.setText(object.optString("association_tag"));
                    } else {
                        tvAssociationTag.setVisibility(View.GONE);
                        tvAssociationTag.setText("");
                    }

                    // When present, tournament_ids becomes the active filter and sets the badge to
                    // its entry count, so "3,8,15" gives 3. Otherwise association_tournament_ids
                    // is used as the filter without raising the badge.
                    tournamentIds = object.optString("tournament_ids");
                    if (!AppUtils.isEmptyString(tournamentIds)) {
                        filterCount = tournamentIds.split(",").length;
                        updateFilterCountBadge(filterCount);
                        invalidateOptionsMenu();
                    } else {
                        tournamentIds = object.optString("association_tournament_ids");
                    }

                    // An empty string is turned into null, the value that means no tournament
                    // filter for the fragments.
                    if (AppUtils.isEmptyString(tournamentIds)) {
                        tournamentIds = null;
                    }

                    // Position 1 (stats) also primes the matches fragment; any other position
                    // primes only its own tab. Tabs not primed here receive their filters when
                    // they are selected.
                    if (position == 0) {
                        createTabFragment(position);
                    } else if (position == 1) {
                        createTabFragment(0);
                        createTabFragment(position);
                    } else
                        createTabFragment(position);


                    // Edit mode jumps to the last tab, which is the profile tab when viewing
                    // another player.
                    if (editMode) {
                        viewPager.setCurrentItem(tabLayoutScoreCard.getTabCount() - 1);
                    }

                    // On one's own profile, the loaded skills and photo are also copied into the
                    // stored user and the player cache table.
                    if (isMyProfile && !NorviRex.getInstance().isUserMissing() && NorviRex.getInstance().getCurrentUser() != null) {

                        AnalyticsHelper.getInstance(PlayerProfileActivity.this).logEvent("player_profile_visit", "tab_name", "own_profile");
                        updateUserFromPlayerData(playerData);
                    } else {
                        AnalyticsHelper.getInstance(PlayerProfileActivity.this).logEvent("Users_Viewing_Other_Users_Profiles", "tab_name", "others_profile");

                    }

                } catch (JSONException e) {
                    // Any exception is only printed. The dismiss and the listener below still run,
                    // so the dialog always closes.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AppUtils.dismissProgressDialog(progressDialog);
                // Attached after the load, so titleText normally holds the player's name by the
                // time the bar collapses.
                addAppBarOffsetListener();
            }
        });
    }


    /**
     * Looks up the fragment at a tab index and gives it playerId and the current filter strings. A
     * non-null reference means it was already given the filters, so nothing happens. If the
     * adapter has not built that fragment yet, the reference stays null and a later call tries
     * again.
     */
    private void createTabFragment(int tabPostion) {
        switch (tabPostion) {
            case 0:
                if (matchesFragment == null) {

                    matchesFragment = (MatchesFragment) pagerAdapter.getCachedFragment(tabPostion);
                    if (matchesFragment != null) {
                        matchesFragment.applyPlayerFilter(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds);
                    }
                }
                break;
            case 1:

                // The stats, awards and teams fragments also receive filterCount along with the
                // six filter strings.
                if (stateFragment == null) {
                    stateFragment = (StateFragment) pagerAdapter.getCachedFragment(tabPostion);
                    if (stateFragment != null) {
                        stateFragment.setPlayerParams(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds, filterCount);
                    }
                }
                break;

            case 2:
                if (awardFragment == null) {
                    awardFragment = (AwardFragment) pagerAdapter.getCachedFragment(tabPostion);
                    if (awardFragment != null) {
                        awardFragment.setFilters(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds, filterCount);
                    }
                }
                break;

            case 3:
                if (badgesFragment == null) {
                    badgesFragment = (BadgesFragment) pagerAdapter.getCachedFragment(tabPostion);
                    if (badgesFragment != null) {
                        // Badges receive playerData instead of the overs and year filters;
                        // playerData is still null if the profile has not loaded.
                        badgesFragment.reloadForPlayer(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, playerData);
                    }
                }
                break;

            case 4:
                if (teamFragment == null) {
                    teamFragment = (TeamFragment) pagerAdapter.getCachedFragment(tabPostion);
                    if (teamFragment != null) {
                        teamFragment.applyFilters(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds, filterCount);
                    }
                }
                break;
            case 5:
                if (mediaFragment == null) {
                    mediaFragment = (MediaFragment) pagerAdapter.getCachedFragment(tabPostion);
                    if (mediaFragment != null) {
                        mediaFragment.setMatchFilters(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds);
                    }
                }
                break;
            case 6:
                if (connectionsFragment == null) {
                    connectionsFragment = (ConnectionsFragment) pagerAdapter.getCachedFragment(tabPostion);
                    if (connectionsFragment != null) {
                        // Connections receive only the player, team, tournament, ball type and
                        // innings filters.
                        connectionsFragment.loadData(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds);
                    }
                }
                break;

            case 7:
                if (playerInfoFragment == null) {
                    playerInfoFragment = (PlayerInfoFragment) pagerAdapter.getCachedFragment(tabPostion);
                    if (playerInfoFragment != null) {
                        // The profile tab gets the parsed playerData plus the raw response kept in
                        // profileJson.
                        playerInfoFragment.setPlayerData(playerData, profileJson);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager is moved first, then the tab's fragment is primed on demand.
        viewPager.setCurrentItem(tab.getPosition());
        Logger.log("Pos ---" + tab.getPosition() + " " + tab.getText());
        //cache fragment on demand
        createTabFragment(tab.getPosition());
        // Tabs other than the first and the last collapse the app bar shortly after selection.
        if (tab.getPosition() > 0 && tab.getPosition() != tabLayoutScoreCard.getTabCount() - 1) {
            Logger.log("count  " + tabLayoutScoreCard.getTabCount());
            collapseAppBarDelayed();
        }


        try {
            // The tab text is upper-cased for the event. A null text would throw here, and the
            // catch absorbs it.
            AnalyticsHelper.getInstance(PlayerProfileActivity.this).logEvent("player_cricket_profile_visit", "tabName", tab.getText().toString().toUpperCase(), "playerId", String.valueOf(playerId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the current option lists and the raw entries. The chosen filters come back in
     * onActivityResult under request code 501, which must match the code checked there.
     */
    public void openFilterScreen() {
        Intent intent = new Intent(PlayerProfileActivity.this, FilterPlayerProfileActivity.class);
        intent.putExtra("filterMap", filterTitles);
        intent.putExtra("playerId", playerId);
        intent.putExtra("title", "Stats");
        intent.putExtra("tournaments", tournamentFilters);
        intent.putExtra("teams", teamFilters);
        intent.putExtra("ball_type", ballTypeFilters);
        intent.putExtra("match_inning", matchInningFilters);
        intent.putExtra("overs", oversFilters);
        intent.putExtra("year", yearFilters);
        intent.putParcelableArrayListExtra("filter_data", playerProfiles);
        startActivityForResult(intent, 501);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvShare:
                // The action icons, divider and view count are hidden before the header is
                // captured, so they are absent from the screenshot. The share and permission paths
                // make them visible again.
                applyActionIconsVisibility(false);
                // Spaces in the name become hyphens, so player 42 named "Player Name" ends in
                // "/42/Player-Name".
                shareLink = "https://players.example/player-profile/" + playerId + "/" + playerName;
                shareLink = shareLink.replace(" ", "-");
                requestStoragePermissionAndShare();
                try {
                    AnalyticsHelper.getInstance(PlayerProfileActivity.this).logEvent("player_profile_visit", "action", "share");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tvFollow:
                // On one's own profile this button shows the QR code screen, as set up in
                // onCreate. Otherwise the follow check below runs for a logged-in user.
                if (isMyProfile) {
                    Intent intent = new Intent(PlayerProfileActivity.this, ViewScanTagActivityKt.class);
                    intent.putExtra("barcodeScanType", "player");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
                } else if (playerData != null && !NorviRex.getInstance().isUserMissing()) {
                    // toggleFollow itself chooses follow or unfollow from followState, so both
                    // branches lead to the same call.
                    if (followState == 1) {
                        toggleFollow();
                    } else {
                        toggleFollow();
                    }
                }
                break;

            case R.id.ivCamera:
                imagePath = null;
                startImageCapture();
                break;
            // Logged-out users get a login prompt, non-pro users go to the upgrade screen, and pro
            // users on an invalid device get an alert dialog. A pro user on a valid device opens
            // insights when the matches tab has data or has not been looked up yet. When that tab
            // was looked up but is empty, the user gets a no-insights message.
            case R.id.tvInsight:
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showInfoMessage(this, getString(R.string.please_login_msg));
                } else {
                    User user = NorviRex.getInstance().getCurrentUser();
                    if (user.getIsPro() == 1) {
                        if (user.getIsValidDevice() == 1) {

                            if (matchesFragment != null && matchesFragment.matchesAdapter != null && matchesFragment.matchesAdapter.getData().size() > 0) {
                                Intent intent = new Intent(PlayerProfileActivity.this, PlayerInsighsActivity.class);
                                intent.putExtra("pro_from_tag", PlayerProfileActivity.class.getSimpleName());
                                intent.putExtra("playerId", playerId);
                                startActivity(intent);
                            } else {
                                if (matchesFragment == null) {
                                    Intent intent = new Intent(PlayerProfileActivity.this, PlayerInsighsActivity.class);
                                    intent.putExtra("pro_from_tag", PlayerProfileActivity.class.getSimpleName());
                                    intent.putExtra("playerId", playerId);
                                    startActivity(intent);
                                } else {
                                    DialogUtils.showInfoMessage(this, getString(R.string.no_player_insights));
                                }
                            }
                        } else {
                            FragmentManager ft = getSupportFragmentManager();
                            AlertDialogFragment alertDialogFragment = AlertDialogFragment.Companion.newInstance();
                            alertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            alertDialogFragment.setCancelable(true);
                            alertDialogFragment.show(ft, "fragment_alert");
                        }
                    } else {
                        Intent intent = new Intent(PlayerProfileActivity.this, GoProActivityKt.class);
                        intent.putExtra("pro_from_tag", "PLAYER_PROFILE_PRO");
                        intent.putExtra("isProFromType", "player");
                        intent.putExtra("isProFromTypeId", playerId);
                        startActivity(intent);
                        AppUtils.animateActivity(PlayerProfileActivity.this, true);

                    }
                }
                break;
        }
    }


    /**
     * Sends follow when followState is 0 and unfollow otherwise. Only a non-null response flips
     * followState, refreshes the button and reloads the connections tab; an error is only logged
     * and leaves the state unchanged.
     */
    private void toggleFollow() {
        if (playerData == null)
            return;

        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(playerData.getPlayerId()));
        Call<JsonObject> call;
        if (followState == 0) {
            call = NorviRex.apiService.followPlayer(AppUtils.getApiHeader(PlayerProfileActivity.this), NorviRex.getInstance().getAccessToken2(), request);
            try {
                AnalyticsHelper.getInstance(PlayerProfileActivity.this).logEvent("global_follow_click", "destination", "player"
                        , "destinationId", String.valueOf(playerData.getPlayerId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            call = NorviRex.apiService.unfollowPlayer(AppUtils.getApiHeader(PlayerProfileActivity.this), NorviRex.getInstance().getAccessToken2(), request);
        }

        ApiClient.makeApiCall("follow-player", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.log("err " + err);
                } else {
                    JsonObject jsonObject = (JsonObject) response.getData();
                    if (jsonObject != null) {
                        Logger.log("jsonObject " + jsonObject.toString());

                        // The flip is local, based on the value before the call, rather than read
                        // back from the response.
                        followState = followState == 1 ? 0 : 1;

                        if (followState == 1) {
                            DialogUtils.showSuccess(PlayerProfileActivity.this, "", getString(R.string.follow_player_msg));
                        }

                        updateFollowButton();

                        if (connectionsFragment == null) {
                            // The connections index is derived from the tab count: minus 2 when a
                            // profile tab follows it, minus 1 on one's own profile. With 8 tabs
                            // that gives 6, and with 7 tabs also 6.
                            connectionsFragment = (ConnectionsFragment) pagerAdapter.getCachedFragment(tabLayoutScoreCard.getTabCount() - (isMyProfile ? 1 : 2));
                            if (connectionsFragment != null) {
                                connectionsFragment.loadData(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds);
                            }
                        } else {
                            connectionsFragment.loadData(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds);
                        }

                    }
                }
            }
        });
    }

    /**
     * Hides the button for logged-out users, then sets its icon and text from followState for
     * other players' profiles. On one's own profile the QR label set in onCreate is kept.
     */
    private void updateFollowButton() {
        if (NorviRex.getInstance().isUserMissing()) {
            tvFollow.setVisibility(View.GONE);
        }

        if (!isMyProfile) {
            if (followState == 1) {
                tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tick_white, 0, 0);
                tvFollow.setText(getString(R.string.following));
            } else {
                tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_light, 0, 0);
                tvFollow.setText(getString(R.string.follow));
            }
        }
    }

    /**
     * Collapses the app bar with animation 100 ms after the call, through a Handler bound to the
     * calling thread's looper.
     */
    public void collapseAppBarDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(false, true);
            }
        }, 100L);
    }


    private void addAppBarOffsetListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and falls to minus the total scroll range when
                // fully collapsed. The title shows once the offset is within one tab-strip height
                // of full collapse; with a range of 600 and a 48 px tab strip, it shows at -552 or
                // below.
                if (verticalOffset <= -appBarLayout.getTotalScrollRange() + tabLayoutScoreCard.getHeight()) {
                    collapsing_toolbar.setTitle(titleText);
                    // The typeface is loaded from assets on each collapsed offset callback.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(typeface);
                } else {
                    collapsing_toolbar.setTitle(" ");
                }
            }
        });
    }

    private void applyTitleSpan(String title) {
        // The span covers the whole text, so every character of the title uses the custom font.
        titleText = new SpannableString(title);
        CustomTypefaceSpan2 customTypefaceSpan2 = new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular));
        titleText.setSpan(customTypefaceSpan2, 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Draws the view into an ARGB bitmap at its current size, copies it, watermarks it and hands
     * the result with a message to the share sheet. A view that has not been laid out has zero
     * width or height, createBitmap then throws, and the catch restores the icons.
     */
    private void shareProfileScreenshot(View view) {

        try {
            Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            view.draw(canvas);

            Bitmap finalBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight()
                    , Bitmap.Config.ARGB_8888);
            Canvas finalCanvas = new Canvas(finalBitmap);
            finalCanvas.drawBitmap(bm, 0, 0, null);

            finalBitmap = addLogoWatermark(finalBitmap);

            // The message names the current tab by indexing player_profile_array with the pager
            // position, so the array needs an entry for every tab index.
            String[] profileSelectArray = getResources().getStringArray(R.array.player_profile_array);

            String shareMsg = "";
            // With a share link the deep-link messages are used; otherwise the plain messages,
            // each followed by the share-via-app text.
            if (!AppUtils.isEmptyString(shareLink)) {

                shareMsg = isMyProfile ? getString(R.string.share_my_profile_deep_link, shareLink) + " " + getString(R.string.share_via_app)
                        : getString(R.string.share_player_profile_deep_link_message, profileSelectArray[viewPager.getCurrentItem()], playerName, shareLink) + " " + getString(R.string.share_via_app);
            } else {
                shareMsg = isMyProfile ? getString(R.string.share_my_profile) + " " + getString(R.string.share_via_app)
                        : getString(R.string.share_player_profile_message, profileSelectArray[viewPager.getCurrentItem()], playerName) + " " + getString(R.string.share_via_app);
            }


            ShareBottomSheetFragment bottomSheetFragment = ShareBottomSheetFragment.newInstance(finalBitmap);

            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareMsg);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Player stats share");
            bundle.putString("extra_share_content_name", playerName);
            bottomSheetFragment.setArguments(bundle);

            bottomSheetFragment.show(getSupportFragmentManager(),
                    bottomSheetFragment.getTag());
            applyActionIconsVisibility(true);

        } catch (Exception e) {
            e.printStackTrace();
            applyActionIconsVisibility(true);
        }
    }

    private void requestStoragePermissionAndShare() {

        // Below API 23, permissions are granted at install time, so the screenshot is shared at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareProfileScreenshot(layoutcollapse);
        } else {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(PlayerProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                shareProfileScreenshot(layoutcollapse);
            } else {
                // OK on the explanation dialog requests write access with code 102, handled in
                // onRequestPermissionsResult; "not now" restores the hidden icons.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.btnAction:
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                                break;
                            case R.id.btnCancel:
                                applyActionIconsVisibility(true);
                                break;
                        }
                    }
                };
                AppUtils.showPermissionDialog(PlayerProfileActivity.this, R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 comes from checkAndRequestPermissions. Capture launches whenever camera
            // access is held, even if a storage permission was denied.
            case 1:
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                                Logger.debug("msg", "storage granted");
                        } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                                Logger.debug("msg", "READ granted");
                        } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.debug("msg", "CAMERA granted");
                                cameraPermissionGranted = true;
                            }
                        }
                    }
                }

                if (cameraPermissionGranted) {
                    launchImageCapture();
                }

                break;
            case 102:
                // For code 102 the permission is checked again rather than reading grantResults.
                // Granted shares the header; denied shows an error and restores the icons.
                if (ContextCompat.checkSelfPermission(PlayerProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (layoutcollapse != null) {
                        shareProfileScreenshot(layoutcollapse);
                    }
                } else {
                    DialogUtils.showError(PlayerProfileActivity.this, getString(R.string.permission_not_granted));
                    applyActionIconsVisibility(true);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void applyActionIconsVisibility(boolean isVisible) {
        // Toggles together the three views that onClick hides before a screenshot.
        lnrIcons.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        viewDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tvViewer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {

        // When an action bar exists, the title is shown in the custom font; otherwise the platform
        // title is used.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            CustomTypefaceSpan2 customTypefaceSpan2 = new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular));
            s.setSpan(customTypefaceSpan2, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), PlayerProfileActivity.this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Returns true when nothing needs asking. Otherwise it requests the missing permissions with
     * code 1 and returns false, leaving the capture to onRequestPermissionsResult. Camera access
     * already held sets the flag even when storage must still be requested.
     */
    private boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int externalStorageWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int externalStorageRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            List<String> listPermissionsNeeded = new ArrayList<>();
            if (externalStorageWrite != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (externalStorageRead != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA);
            } else {
                cameraPermissionGranted = true;
            }


            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
                return false;
            }
        }

        return true;
    }

    private void startImageCapture() {
        // Capture starts now only when every permission is already held; otherwise it starts from
        // the permission result.
        if (checkAndRequestPermissions()) {
            launchImageCapture();
        }
    }

    /**
     * Uploads the file at imagePath as multipart media for playerId. On success it stores the
     * returned URL as the user's photo, both in the saved user and in the player cache table. The
     * header image was already shown locally by onResume.
     */
    private void uploadProfilePhoto() {

        MultipartBody.Part fileToUpload = ProgressRequestBody.createMultipartBodyPart(new File(imagePath), null);
        final Dialog progressDialog = AppUtils.showProgressDialog(PlayerProfileActivity.this, true);

        // call API
        ApiService apiService = NorviRex.apiService;
        // The access token is sent only for a logged-in user, null otherwise; the remaining
        // optional ids are all null.
        Call<JsonObject> call = apiService.uploadMediaWithIds(AppUtils.getApiHeader(PlayerProfileActivity.this)
                , !NorviRex.getInstance().isUserMissing() ? NorviRex.getInstance().getAccessToken2() : null
                , playerId
                , null, null, null, null, null, null, null
                , null, null, null, null, fileToUpload);

        ApiClient.makeApiCall("upload_media", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // The dialog closes before any branch. A null payload ends quietly with nothing
                // saved.
                AppUtils.dismissProgressDialog(progressDialog);
                if (err != null) {
                    Logger.log("err " + err);
                    DialogUtils.showError(PlayerProfileActivity.this, err.getMessage());
                    return;
                }

                JsonObject jsonObject = (JsonObject) response.getData();
                Logger.log("uploadPlayerProfilePic " + jsonObject);
                if (jsonObject == null) {
                    return;
                }
                try {

                    User user = NorviRex.getInstance().getCurrentUser();
                    JSONObject responseJson = new JSONObject(jsonObject.toString());
                    user.setProfilePhoto(responseJson.optString("url"));
                    // The URL is set both on the fetched user and on a fresh getCurrentUser
                    // result, then the first is saved and written to the player table.
                    NorviRex.getInstance().getCurrentUser().setProfilePhoto(responseJson.optString("url"));
                    NorviRex.getInstance().saveCurrentUser(user.toJson());
                    NorviRex.getInstance();
                    NorviRex.cacheManager.insertOrReplaceAll(PlayerTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Cancels the four requests this screen starts; each tag must match the name passed to
        // makeApiCall.
        ApiClient.cancelApiCall("upload_media");
        ApiClient.cancelApiCall("get_player_profile");
        ApiClient.cancelApiCall("follow-player");
        ApiClient.cancelApiCall("player_filter_data");
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful return from the filter screen (request code 501); other
        // results are ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 501) {
            if (data != null) {
                // filterCount is reset before the build helpers, because each of them adds its
                // checked count. The badge therefore shows the total over all six dimensions; for
                // example, 2 tournaments and 1 year give 3.
                filterCount = 0;
                tournamentFilters = data.getParcelableArrayListExtra("tournaments");
                teamFilters = data.getParcelableArrayListExtra("teams");
                ballTypeFilters = data.getParcelableArrayListExtra("ball_type");
                matchInningFilters = data.getParcelableArrayListExtra("match_inning");
                oversFilters = data.getParcelableArrayListExtra("overs");
                yearFilters = data.getParcelableArrayListExtra("year");

                tournamentIds = buildIdList(tournamentFilters);
                teamIds = buildIdList(teamFilters);
                ballTypeIds = buildBallTypeIds();
                matchInningIds = buildIdList(matchInningFilters);
                oversIds = buildIdList(oversFilters);
                yearIds = buildIdList(yearFilters);

                if (filterCount > 0) {
                    updateFilterCountBadge(filterCount);
                } else {
                    updateFilterCountBadge(0);
                }
                invalidateOptionsMenu();

                // Clears the cached fragment references so the next createTabFragment calls push
                // the new filter strings.
                resetTabFragments();

            }
        }
    }

    /* ************************************************************************************************
     * Returns the names of the selected ball types, counting each selection
     ***************************************************************************************************/
    private String buildBallTypeIds() {
        // Joins the checked names with commas and adds one to filterCount for each. It returns
        // null when the list is null, empty or has nothing checked; checked names A and B give
        // "A,B".
        String strBallTypeIds = null;

        if (ballTypeFilters != null && ballTypeFilters.size() > 0) {
            for (int k = 0; k < ballTypeFilters.size(); k++) {
                FilterModel ballType = ballTypeFilters.get(k);
                if (ballType.isCheck()) {
                    filterCount++;
                    if (AppUtils.isEmptyString(strBallTypeIds)) {
                        strBallTypeIds = ballType.getName();
                    } else {
                        strBallTypeIds = strBallTypeIds + "," + ballType.getName();
                    }

                }
            }
        }
        return strBallTypeIds;
    }

    /**
     * Same as buildBallTypeIds but joins ids. Because of its filterCount side effect, callers must
     * reset the count first, as onActivityResult does.
     */
    private String buildIdList(ArrayList<FilterModel> filterModelArrayList) {
        String strIds = null;

        if (filterModelArrayList != null && filterModelArrayList.size() > 0) {
            for (int k = 0; k < filterModelArrayList.size(); k++) {
                FilterModel model = filterModelArrayList.get(k);
                if (model.isCheck()) {
                    filterCount++;
                    if (AppUtils.isEmptyString(strIds)) {
                        strIds = model.getId();
                    } else {
                        strIds = strIds + "," + model.getId();
                    }

                }
            }
        }
        return strIds;
    }

    /* ************************************************************************************************
     * Draws the logo on the bitmap and appends a footer with the website link
     ***************************************************************************************************/
    private Bitmap addLogoWatermark(Bitmap bitmap) {

        // Returns a new bitmap 80 px taller than the input, with the footer at the bottom, or null
        // if any step throws. For example, a 1080x600 capture gives a 1080x680 result. The logo is
        // drawn onto the input at 20 px from the top. The input is then placed at the top, and the
        // footer directly below it.
        try {
            Canvas canvas;
            canvas = new Canvas(bitmap);

            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo_white);
            // The logo is centered by integer division and drawn 20 px from the top; a 1080 px
            // capture with a 200 px logo places it at x 440.
            canvas.drawBitmap(logoBitmap, (bitmap.getWidth() / 2) - (logoBitmap.getWidth() / 2), 20, null);

            int logoFooterHeight = 80;
            Bitmap footerResized;
            Canvas canvasFooter;
            // Footer bitmap of the same width for the website text.
            footerResized = Bitmap.createBitmap(canvas.getWidth(), logoFooterHeight, Bitmap.Config.ARGB_8888);

            canvasFooter = new Canvas(footerResized);

            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(this, R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(font);
            paint.setTextSize(40);

            canvasFooter.drawColor(ContextCompat.getColor(this, R.color.background_color));
            // The website text is centered horizontally, with its baseline 40 px down the 80 px
            // footer, over the background colour.
            canvasFooter.drawText(getString(R.string.website_link), canvasFooter.getWidth() / 2, 40, paint);

            //return the bitmap with added space at bottom.
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + footerResized.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas tempCanvas = new Canvas(resultBitmap);

            tempCanvas.drawBitmap(bitmap, 0, 0, null);
            tempCanvas.drawBitmap(footerResized, 0, bitmap.getHeight(), null);

            return resultBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the path the capture flow stored in preferences; an empty value means no new
        // photo.
        String filePath = PreferenceStore.getInstance(PlayerProfileActivity.this, PrefKeys.PREFS_NAME).getString(PrefKeys.KEY_IMAGE_PATH);

        if (!filePath.equalsIgnoreCase("")) {
            Logger.debug("filePath", "= " + filePath);
            if (AppUtils.isEmptyString(filePath)) return;
            File finalFile = new File(filePath);

            // A null imagePath, set just before capture, uploads unconditionally and shows the
            // file in the avatar and background.
            if (imagePath == null) {
                Logger.debug("userImagePath null", "= " + filePath);
                imagePath = filePath;
                uploadProfilePhoto();
                AppUtils.loadImage(PlayerProfileActivity.this, "", imgPlayer, false, false, -1, true
                        , finalFile, "", "");
                AppUtils.loadBlurImage(PlayerProfileActivity.this, "", -1, finalFile, -1
                        , -1, imgBlurBackground);
            } else if (!AppUtils.isEmptyString(imagePath)) {

                if (!imagePath.equalsIgnoreCase(filePath)) {

                    imagePath = filePath;
                    uploadProfilePhoto();
                    AppUtils.loadImage(PlayerProfileActivity.this, "", imgPlayer, false, false, -1, true
                            , finalFile, "", "");
                    AppUtils.loadBlurImage(PlayerProfileActivity.this, "", -1, finalFile, -1
                            , -1, imgBlurBackground);
                }
            }
            imagePath = filePath;
        }
    }

    private void launchImageCapture() {
        // The stored path is cleared first, so onResume ignores any old value until a new path is
        // stored.
        PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).putString(PrefKeys.KEY_IMAGE_PATH, "");
        ImageCaptureHelper.getInstance().start(this);
    }

    /**
     * Only the current tab is re-primed now; the other tabs pick up the new filters when selected.
     * The connections and profile references are left as they are.
     */
    public void resetTabFragments() {
        // resetting fragments to null to clear previous selected filters data
        matchesFragment = null;
        stateFragment = null;
        awardFragment = null;
        teamFragment = null;
        badgesFragment = null;
        mediaFragment = null;
        createTabFragment(viewPager.getCurrentItem());

    }

    /**
     * The parameter shadows the field of the same name. The update runs on the UI thread, and 0
     * hides the badge.
     */
    public void updateFilterCountBadge(final int filterCount) {

        if (filterCountView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (filterCount == 0)
                        filterCountView.setVisibility(View.GONE);
                    else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(filterCount));
                    }

                }
            });
        }
    }

    /**
     * Copies role, batting, bowling and photo details from the loaded profile into the stored
     * user, then saves it in both the user store and the player cache table.
     */
    private void updateUserFromPlayerData(PlayerData playerData) {
        User user = NorviRex.getInstance().getCurrentUser();
        user.setBattingHand(playerData.getBattingHand());
        user.setBowlingType(playerData.getBowlingStyle());
        user.setPkBowlingTypeId(playerData.getBowlingTypeId());
        user.setPkPlayingRoleId(playerData.getPlayingRoleId());
        user.setPlayerRole(playerData.getPlayingRole());
        user.setProfilePhoto(playerData.getProfilePhoto());
        NorviRex.getInstance().saveCurrentUser(user.toJson());
        NorviRex.getInstance();
        NorviRex.cacheManager.insertOrReplaceAll(PlayerTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only logs the new intent's extras; the screen keeps showing the player loaded in
        // onCreate.
        super.onNewIntent(intent);
        Logger.info("PlayerProfile", "on new intent : " + intent.getExtras());
    }
}
