/*
 * Shows a player's insights screen: a collapsing header with the player's profile above a four-tab
 * pager (batting, bowling, compare, face off). onCreate binds the views, builds the pager and
 * seeds the innings filter. It then loads the profile over the network; once the profile arrives,
 * the fragment at the current tab is refreshed after a short delay. Tapping the filter icon either
 * opens the filter screen or first fetches filter options. The filter screen's result becomes
 * comma-joined strings and a badge count, which are pushed to the fragments after their cached
 * references are cleared. The per-tab fragment fields act as "already updated" markers, so
 * resetFragments must run before updateFragmentAt for new filters to reach a fragment.
 */
package com.norvirex.norvirex.insights;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.search.AnalyticsHelper;
import app.standings.nrr.TabPagerAdapter;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.insights.compare.BattingInsightsFragment;
import app.insights.compare.FaceOffFragment;
import app.insights.compare.PlayerFaceOffFragment;
import app.logging.core.Logger;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.FilterPlayerProfile;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerInsights;
import com.norvirex.norvirex.search.SearchActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the tab listener in setupViews; only onTabSelected does any work, while the
 * unselected and reselected callbacks are empty.
 */
public class PlayerInsighsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.txtDOB)
    public TextView txtDOB;
    @BindView(com.norvirex.norvirex.R.id.txtBattingStyle)
    public TextView txtBattingStyle;
    @BindView(com.norvirex.norvirex.R.id.txtBattingOrder)
    public TextView txtBattingOrder;
    @BindView(R.id.imgPlayer)
    public SquaredImageView imgPlayer;
    @BindView(R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(com.norvirex.norvirex.R.id.tabLayoutPlayer)
    public TabLayout tabLayoutScoreCard;
    @BindView(com.norvirex.norvirex.R.id.pagerPlayer)
    public ViewPager viewPager;
    /**
     * The one showcase guide currently on screen; dismissTutorial closes it before a new guide
     * replaces it, so two guides never overlap.
     */
    public ShowcaseView tutorial;
    @BindView(R.id.lnrSampleNote)
    public LinearLayout lnrSampleNote;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why onTabSelected checks it before
     * changing visibility.
     */
    public MenuItem filterMenuItem;
    /**
     * Badge text view inside the filter action view; until the menu exists it is null, so
     * updateFilterBadge returns early and onCreateOptionsMenu redraws the badge later.
     */
    public TextView filterCountView;
    @BindView(R.id.imgBg)
    public ImageView imgBg;
    @BindView(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    @BindView(com.norvirex.norvirex.R.id.txtPlayerStyleText)
    public TextView txtPlayerStyleText;
    @BindView(com.norvirex.norvirex.R.id.txtBattingOrderText)
    public TextView txtBattingOrderText;
    @BindView(R.id.btnRetry)
    public Button btnRetry;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(com.norvirex.norvirex.R.id.mainContent)
    public CoordinatorLayout coordinator;
    /**
     * Holds the four tab fragments in the order added in setupViews; updateFragmentAt looks
     * fragments up through its position cache.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * Null until the profile response is parsed; onTabSelected guards against null, while the
     * compare and face-off fragments receive whatever value it holds at the moment.
     */
    public PlayerInsights playerInsights;

    public Gson gson;
    /**
     * Player name with the slab typeface span, built by applyStyledName and used both for the
     * header title and for the collapsed toolbar title.
     */
    public SpannableString styledName;
    /**
     * Starts from the intent's "position" extra (0 if absent) and is overwritten each time
     * updateFragmentAt runs.
     */
    public int currentPosition;
    /**
     * Taken from the "playerId" intent extra with 0 as the default, and replaced by the player
     * chosen in search (request 4).
     */
    public int playerId;
    public String associationId;
    /**
     * Number shown on the filter badge. initDefaultInnings sets it to 1, the join helpers and
     * loadFilterOptions add to it, and a filter result resets it to 0 before recounting.
     */
    public int checkedFilterCount = 0;

    // Filters
    public ArrayList<FilterPlayerProfile> playerProfiles = new ArrayList<>();
    /**
     * Seeded by initDefaultInnings with two innings options; replaced wholesale by the list
     * returned from the filter screen.
     */
    public ArrayList<FilterModel> inningsFilters = new ArrayList<>();
    public ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> teamFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentFilters = new ArrayList<>();
    public ArrayList<FilterModel> oversFilters = new ArrayList<>();
    public ArrayList<FilterModel> yearFilters = new ArrayList<>();
    public String associationYearId = null;
    /**
     * Each of these strings holds comma-joined ids of the checked options (for ball type, names),
     * or null when nothing is checked; they are passed as they are to the fragments.
     */
    public String teamIds = null;
    public String tournamentIds = null;
    public String ballTypeIds = null;
    public String inningIds = null;
    public String oversIds = null;
    public String yearIds = null;

    /**
     * Source label sent with the visit analytics event; it stays empty when the intent has no
     * "pro_from_tag" extra.
     */
    public String fromTag = "";
    /**
     * A non-null reference means that fragment has already been handed the current filters;
     * resetFragments clears all four references so the next updateFragmentAt pushes again.
     */
    public BattingInsightsFragment battingFragment;
    public BowlingInsightsFragment bowlingFragment;
    public FaceOffFragment compareFragment;
    public PlayerFaceOffFragment faceOffFragment;
    /**
     * Sent to the filter screen under the "filterMap" key; no entries are put into it here.
     */
    public HashMap<Integer, String> filterMap = new HashMap<>();
    public Player player;
    /**
     * Set from the "isSample" extra; it hides the search action and shows the sample note bar.
     */
    public boolean isSample = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(PlayerInsighsActivity.this);
        Fabric.with(this, new Crashlytics());

        setContentView(com.norvirex.norvirex.R.layout.activity_player_insights);
        // Must follow setContentView, because the bound fields are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Order matters: setupViews builds the pager and reads the intent, initDefaultInnings sets
        // inningIds before any fragment is fed, and the network load comes last once the views and
        // filters exist.
        setupViews();
        initDefaultInnings();
        initListeners();
        checkNetworkAndLoad();
    }


    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // Keeps the pager in step with a tapped tab; the reverse direction is handled by the
        // page-change listener added in setupViews.
        viewPager.setCurrentItem(tab.getPosition());

        // Tab positions follow the order fragments were added in setupViews: 0 batting, 1 bowling,
        // 2 compare, 3 face off.
        if (tab.getPosition() == 0) {
            //batting
            txtPlayerStyleText.setText(getResources().getString(com.norvirex.norvirex.R.string.batting_style));
            if (playerInsights != null) {
                txtBattingStyle.setText(playerInsights.getBattingHand());
                txtBattingOrder.setText(playerInsights.getPlayingRole());
            }

            // Re-shown here because the bowling branch hides the batting-order row.
            txtBattingOrderText.setVisibility(View.VISIBLE);
            txtBattingOrder.setVisibility(View.VISIBLE);

            if (filterMenuItem != null)
                filterMenuItem.setVisible(true);
        } else if (tab.getPosition() == 1) {
            //bowling
            txtPlayerStyleText.setText(getResources().getString(com.norvirex.norvirex.R.string.bowling_style));
            if (playerInsights != null) {
                txtBattingStyle.setText(playerInsights.getBowlingStyle());
            }
            txtBattingOrderText.setVisibility(View.GONE);
            txtBattingOrder.setVisibility(View.GONE);

            if (filterMenuItem != null)
                filterMenuItem.setVisible(true);
        } else if (tab.getPosition() == 2) {
            if (filterMenuItem != null)
                filterMenuItem.setVisible(true);
        } else if (tab.getPosition() == 3) {
            // The filter action is hidden only on the face-off tab.
            if (filterMenuItem != null)
                filterMenuItem.setVisible(false);
        }
        // Pushes the current filters to the selected tab's fragment, but only if its cached field
        // is still null, i.e. it has not been fed since the last reset.
        updateFragmentAt(tab.getPosition());
        // A single space rather than the name clears the collapsed title; the offset listener puts
        // the name back when the header is collapsed again.
        collapsing_toolbar.setTitle(" ");
        try {
            // Any exception here, for example from a tab with no text, is caught and printed so
            // that analytics cannot break tab switching.
            AnalyticsHelper.getInstance(PlayerInsighsActivity.this).logEvent("pro_player_insights_activity", "tabName", tab.getText().toString().toUpperCase(),"playerId", String.valueOf(playerId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {

    }

    public final void initListeners() {

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                           @Override
                           public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {

                               // verticalOffset is 0 when fully expanded and falls to
                               // -totalScrollRange when fully collapsed. With a scroll range of
                               // 600, toolbar 56 and tabs 48, the threshold is -496, so an offset
                               // of -500 counts as collapsed and shows the name.
                               if (verticalOffset <= -appBarLayout.getTotalScrollRange() + toolbar.getHeight() + tabLayoutScoreCard.getHeight()) {
                                   // Collapsed
                                   collapsing_toolbar.setTitle(styledName);
                                   // The typeface is loaded from assets again on every collapsed
                                   // offset callback, not cached.
                                   Typeface type = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
                                   collapsing_toolbar.setCollapsedTitleTypeface(type);
                               } else {
                                   //Expanded
                                   collapsing_toolbar.setTitle(" ");
                               }
                           }
                       }
        );

        lnrSampleNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Tapping the sample note closes this screen.
                finish();
            }
        });
    }



    public final void displayFilterHelp(final View anchor) {

        Logger.logTagged("", "displayFilterHelp: " + PreferenceStore.getPreferences(PlayerInsighsActivity.this, PrefKeys.PREFS_NAME).getBoolean("filter_help_insights", false));

        // One-time guide: once the "filter_help_insights" flag is stored, later menu rebuilds
        // return here without showing anything.
        if (PreferenceStore.getPreferences(PlayerInsighsActivity.this, PrefKeys.PREFS_NAME).getBoolean("filter_help_insights", false)) {
            return;
        }

        // The header is expanded so the filter icon is in view, and the guide is posted 1000 ms
        // later, after the expansion animation; the flag is stored only once the guide has been
        // shown.
        appBarLayout.setExpanded(true, true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                showFilterTutorial(anchor);
                PreferenceStore.getPreferences(getApplicationContext(), PrefKeys.PREFS_NAME).putBoolean("filter_help_insights", true);
            }
        }, 1000);
    }



    public void showTabHelp() {

        // Shown once per install, guarded by "pref_tab_help"; it is reached when the user taps the
        // filter icon inside the filter guide.
        if (PreferenceStore.getPreferences(PlayerInsighsActivity.this, PrefKeys.PREFS_NAME).getBoolean("pref_tab_help", false)) {
            return;
        }

        try {
            // The 600 ms delay lets the filter guide finish dismissing before the tab guide
            // anchors on the tab strip.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    showTabTutorial(tabLayoutScoreCard);
                    PreferenceStore.getPreferences(getApplicationContext(), PrefKeys.PREFS_NAME).putBoolean("pref_tab_help", true);
                }
            }, 600);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the names, not the ids, of checked ball-type entries and adds one to
     * checkedFilterCount for each. For example, "A" and "B" checked gives "A,B" and adds 2; an
     * empty, null or all-unchecked list returns null. The local variable shadows the field, which
     * the caller assigns.
     */
    public final String joinCheckedNames() {
        String ballTypeIds = null;
        if (ballTypeFilters != null && ballTypeFilters.size() > 0) {// extract names of all checked items

            for (int i = 0; i < ballTypeFilters.size(); i++) {
                FilterModel model = ballTypeFilters.get(i);
                if (model.isCheck()) {
                    checkedFilterCount++;
                    if (AppUtils.isEmptyString(ballTypeIds))
                        ballTypeIds = model.getName();
                    else
                        ballTypeIds += "," + model.getName();
                }
            }
        }
        return ballTypeIds;
    }

    /**
     * Joins the ids of checked entries in the given list with commas and adds one to
     * checkedFilterCount per checked entry. For example, ids 3 and 7 checked gives "3,7" and adds
     * 2; a null or empty list returns null.
     */
    public final String joinCheckedIds(ArrayList<FilterModel> listFilterBallType) {
        String ballTypeIds = null;
        if (listFilterBallType != null && listFilterBallType.size() > 0) {// extract ids of all checked item

            for (int i = 0; i < listFilterBallType.size(); i++) {
                FilterModel model = listFilterBallType.get(i);
                if (model.isCheck()) {
                    checkedFilterCount++;
                    if (AppUtils.isEmptyString(ballTypeIds))
                        ballTypeIds = model.getId();
                    else
                        ballTypeIds += "," + model.getId();
                }
            }
        }
        return ballTypeIds;
    }

    public void loadFilterOptions() {
        // The progress dialog is dismissed at the top of the callback, so it closes on both error
        // and success.
        final Dialog progressDialog = AppUtils.showProgressDialog(PlayerInsighsActivity.this, true);
        ApiClient.enqueue("get-player-filter-insights",
                NorviRex.apiService.getPlayerFilters(AppUtils.getAccessToken(PlayerInsighsActivity.this), NorviRex.getInstance().getAccessToken2(), playerId), new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse error, BaseResponse response) {
                        AppUtils.dismissProgressDialog(progressDialog);

                        if (error != null) {
                            Logger.debug("err " + error);
                            DialogUtils.showMessage(PlayerInsighsActivity.this, error.getMessage());
                            return;
                        }

                        try {
                            Logger.debug("get-player-filter-insights " + response.getData().toString());
                            JSONArray data = response.getJsonArray();
                            // Cleared first so that a repeated fetch does not duplicate profiles.
                            playerProfiles.clear();
                            for (int i = 0; i < data.length(); i++) {
                                // Each array element is one profile row; rows are kept either when
                                // no association is selected on this screen, or when both the
                                // row's association and year ids match the selected ones.
                                String associationId = data.getJSONObject(i).optString("association_id");
                                String associationYearId = data.getJSONObject(i).optString("association_year_id");

                                //find tournament of current association
                                if ((PlayerInsighsActivity.this.associationYearId == null && PlayerInsighsActivity.this.associationId == null) || (associationId == null && associationYearId == null)) {
                                    FilterPlayerProfile playerProfile = new FilterPlayerProfile(data.getJSONObject(i));
                                    playerProfiles.add(playerProfile);
                                } else if (associationId.equalsIgnoreCase(PlayerInsighsActivity.this.associationId) && associationYearId.equalsIgnoreCase(PlayerInsighsActivity.this.associationYearId)) {
                                    FilterPlayerProfile playerProfile = new FilterPlayerProfile(data.getJSONObject(i));

                                    // For a matching row, its tournament id is appended to
                                    // tournamentIds and counted, unless the string already
                                    // contains it. For example, rows with 12, 15 and 12 give
                                    // "12,15" and add 2 to the count.
                                    if (AppUtils.isEmptyString(tournamentIds)) {
                                        checkedFilterCount++;
                                        tournamentIds = playerProfile.getTournamentId();
                                    } else if (!tournamentIds.contains(playerProfile.getTournamentId())){
                                        checkedFilterCount++;
                                        tournamentIds += "," + playerProfile.getTournamentId();
                                    }
                                    playerProfiles.add(playerProfile);
                                }
                            }

                            // The count starts at 1 from initDefaultInnings, so this branch runs
                            // only once the count has fallen to zero, for example after a filter
                            // result with nothing checked.
                            if (checkedFilterCount <= 0) {
                                // no filter checked yet: build tournament filters from the profiles
                                tournamentFilters = new ArrayList<>();
                                for (int i = 0; i < playerProfiles.size(); i++) {
                                    FilterPlayerProfile playerProfile = playerProfiles.get(i);
                                    if (!AppUtils.isEmptyString(playerProfile.getTournamentId())) {
                                        FilterModel filter = new FilterModel();

                                        // A tournament is pre-checked only when tournamentIds
                                        // equals its id exactly, i.e. it holds that single id.
                                        if (playerProfile.getTournamentId().equalsIgnoreCase(tournamentIds)) {
                                            //select the tournament matching the current tournament ids
                                            filter.setCheck(true);
                                        } else {
                                            filter.setCheck(false);
                                        }
                                        filter.setId(playerProfile.getTournamentId());
                                        filter.setName(playerProfile.getTournamentName());
                                        tournamentFilters.add(filter);
                                    }
                                }

                                //remove duplicates on basis of id
                                Map<Integer, FilterModel> mapFilter = new LinkedHashMap<>();

                                // Keyed by the numeric id in a LinkedHashMap, which keeps the
                                // first-seen order while later duplicates replace the stored
                                // model; ids 4, 9, 4 leave two entries, ordered 4 then 9.
                                for (FilterModel task : tournamentFilters) {
                                    mapFilter.put(Integer.parseInt(task.getId()), task);
                                }

                                tournamentFilters.clear();
                                tournamentFilters.addAll(mapFilter.values());

                                // calculate checked filter
                                for (FilterModel model : tournamentFilters) {
                                    // Recounts the badge from whichever deduplicated tournaments
                                    // ended up checked.
                                    if (model.isCheck()) {
                                        checkedFilterCount++;
                                    }
                                }
                            }

                            // update filters
                            invalidateOptionsMenu();
                            // invalidateOptionsMenu rebuilds the menu and badge; the filter screen
                            // then opens with the freshly built lists.
                            openFilterScreen();

                        } catch (JSONException e) {
                            // JSON errors are only printed; the dialog is already closed and no
                            // filter screen opens.
                            e.printStackTrace();
                        }
                    }
                });
    }

    public final void loadPlayerProfile() {
        // Clears the collapsed title while the profile loads.
        collapsing_toolbar.setTitle(" ");

        ApiClient.enqueue("get_player_profile_insights",
                NorviRex.apiService.getPlayerProfile(AppUtils.getAccessToken(this), NorviRex.getInstance().getAccessToken2(),
                        playerId), new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse error, BaseResponse response) {

                        if (error != null) {
                            Logger.debug("err " + error);
                            DialogUtils.showMessage(PlayerInsighsActivity.this, error.getMessage());
                            return;
                        }

                        // The response data is expected to be a Gson object; a null body shows a
                        // retry message and stops.
                        JsonObject jsonObj = (JsonObject) response.getData();

                        if (jsonObj == null) {
                            DialogUtils.showMessage(PlayerInsighsActivity.this, "Please try again.");
                            return;
                        }

                        try {
                            // The round trip through org.json is only for logging; it can throw
                            // the JSONException caught below.
                            Logger.debug("getPlayerProfileApi " + new JSONObject(jsonObj.toString()));
                            PlayerInsighsActivity.this.playerInsights = gson.fromJson(jsonObj.toString(), PlayerInsights.class);

                            applyStyledName(playerInsights.getName());
                            tvTitle.setText(styledName);

                            // An empty or missing birth date shows "-"; otherwise the text reads
                            // as the date followed by the age in brackets.
                            if (playerInsights.getDob() == null || playerInsights.getDob().equalsIgnoreCase("")) {
                                txtDOB.setText("-");
                            } else {
                                txtDOB.setText(playerInsights.getDob() + " [" + playerInsights.getAge() + "]");
                            }
                            txtBattingStyle.setText(playerInsights.getBattingHand());
                            txtBattingOrder.setText(playerInsights.getPlayingRole());

                            // Without a photo URL, a blurred placeholder drawable is loaded into
                            // the header image instead.
                            if (AppUtils.isEmptyString(playerInsights.getProfilePhoto())) {
                                AppUtils.loadBlurImage(PlayerInsighsActivity.this, "", com.norvirex.norvirex.R.drawable.ic_placeholder_player, null, 600, 200, imgPlayer);
                            } else {
                                AppUtils.loadImage(PlayerInsighsActivity.this, playerInsights.getProfilePhoto(), imgPlayer, false, false, -1, false, null, "m", "user_profile/");
                            }


                            // Posted 100 ms later so the pager's fragments can attach first;
                            // updateFragmentAt sends data only to a fragment that isAdded.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateFragmentAt(currentPosition);
                                }
                            }, 100);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void dismissTutorial() {
        if (tutorial != null)
            tutorial.dismiss();
    }

    public final void setupViews() {
        playerId = getIntent().getIntExtra("playerId", 0);

        AppUtils.loadImage(PlayerInsighsActivity.this, "https://media.example/android_resources/player_profile_bg.png", imgBg, false, false, -1, false, null, "", "");

        //for sample screen
        if (getIntent().hasExtra("isSample") && getIntent().getExtras().getBoolean("isSample", false)) {
            // Sample mode shows the note bar and adds 36 dp of bottom padding to the pager so its
            // content is not covered by the bar.
            isSample = getIntent().getExtras().getBoolean("isSample", false);
            invalidateOptionsMenu();

            lnrSampleNote.setVisibility(View.VISIBLE);
            viewPager.setPadding(0, 0, 0, AppUtils.dpToPx(PlayerInsighsActivity.this, 36));
        } else {
            lnrSampleNote.setVisibility(View.GONE);
            viewPager.setPadding(0, 0, 0, 0);
        }


        // Created here, before any network callback, because loadPlayerProfile parses with it.
        gson = new Gson();
        //Tab Layout
        tabLayoutScoreCard.setTabGravity(TabLayout.GRAVITY_FILL);
        // Fixed mode with fill gravity gives the four tabs equal widths across the strip.
        tabLayoutScoreCard.setTabMode(TabLayout.MODE_FIXED);

        tabLayoutScoreCard.addOnTabSelectedListener(this);

        FragmentManager manager = getSupportFragmentManager();
        currentPosition = getIntent().getIntExtra("position", 0);

        // The tab count passed here is read before setupWithViewPager fills the tabs from the
        // adapter.
        pagerAdapter = new TabPagerAdapter(manager, tabLayoutScoreCard.getTabCount());


        pagerAdapter.addFragment(new BattingInsightsFragment(), getString(com.norvirex.norvirex.R.string.batting));
        pagerAdapter.addFragment(new BowlingInsightsFragment(), getString(com.norvirex.norvirex.R.string.bowling));
        pagerAdapter.addFragment(new FaceOffFragment(), getString(com.norvirex.norvirex.R.string.title_compare));
        pagerAdapter.addFragment(new PlayerFaceOffFragment(), getString(com.norvirex.norvirex.R.string.face_off));

        // Keeping every page offscreen-alive means getCachedFragment keeps returning all four
        // fragments while the user moves between tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutScoreCard.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Mirrors pager swipes back to the tab strip, complementing onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutScoreCard));
        // Opens at the tab requested by the caller; onTabSelected then feeds that tab's fragment.
        viewPager.setCurrentItem(currentPosition);
        collapsing_toolbar.setTitle(" ");

        if (getIntent().hasExtra("pro_from_tag")) {
            fromTag = getIntent().getExtras().getString("pro_from_tag");
        }

        try {
            // Visit event tagged with the source label; exceptions are caught so analytics cannot
            // stop setup.
            AnalyticsHelper.getInstance(PlayerInsighsActivity.this).logEvent("pro_player_insights_visit","source",fromTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update fragment of current position with updated match filter
     *
     * @param position position of current viewpager
     */
    public final void updateFragmentAt(int position) {
        // Each branch caches the fragment and calls its own refresh method only when the field was
        // null. Once set, later calls for that tab do nothing until resetFragments. For example,
        // after a filter result, the current tab refreshes at once and the others refresh when
        // selected.
        Logger.debug(" position " + position);
        currentPosition = position;
        Fragment fragmentAtPos = pagerAdapter.getCachedFragment(position);
        if (fragmentAtPos instanceof BattingInsightsFragment) {
            //batting
            if (battingFragment == null) {
                BattingInsightsFragment fragment = (BattingInsightsFragment) pagerAdapter.getCachedFragment(position);
                battingFragment = fragment;
                if (battingFragment != null && battingFragment.isAdded()) {
                    // Batting and bowling receive playerId plus all six filter strings.
                    battingFragment.reset(playerId, teamIds, tournamentIds, ballTypeIds, inningIds, oversIds, yearIds);
                }
            }
        } else if (fragmentAtPos instanceof BowlingInsightsFragment) {
            //bowling
            if (bowlingFragment == null) {
                BowlingInsightsFragment fragment = (BowlingInsightsFragment) pagerAdapter.getCachedFragment(position);
                bowlingFragment = fragment;

                if (bowlingFragment != null && bowlingFragment.isAdded()) {
                    bowlingFragment.resetInsightsView(playerId, teamIds, tournamentIds, ballTypeIds, inningIds, oversIds, yearIds);
                }
            }
        } else if (fragmentAtPos instanceof FaceOffFragment) {
            //compare Profile
            if (compareFragment == null) {
                FaceOffFragment fragment = (FaceOffFragment) pagerAdapter.getCachedFragment(position);
                compareFragment = fragment;
                if (compareFragment != null && compareFragment.isAdded()) {
                    // Compare receives the parsed profile instead of playerId, together with the
                    // six filter strings.
                    compareFragment.bindInsights(playerInsights, teamIds, tournamentIds, ballTypeIds, inningIds, oversIds, yearIds);
                }
            }
        } else if (fragmentAtPos instanceof PlayerFaceOffFragment) {
            //face off
            if (faceOffFragment == null) {
                PlayerFaceOffFragment fragment = (PlayerFaceOffFragment) pagerAdapter.getCachedFragment(position);
                faceOffFragment = fragment;
                if (faceOffFragment != null && faceOffFragment.isAdded()) {
                    // Face off receives only team, tournament, ball-type and innings strings
                    // alongside the profile and player.
                    faceOffFragment.setupPlayerCards(playerInsights, player, teamIds, tournamentIds, ballTypeIds, inningIds);
                }
            }
        }
    }

    public final void checkNetworkAndLoad() {
        // Clearing the profiles makes the next filter tap fetch options again, since
        // onCreateOptionsMenu's click checks whether this list is empty.
        playerProfiles.clear();
        if (!AppUtils.isNetworkAvailable(this)) {
            layoutNoInternet.setVisibility(View.VISIBLE);
            appBarLayout.setExpanded(false);
            showNoInternetView(R.id.layoutNoInternet, com.norvirex.norvirex.R.id.pagerPlayer, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // On retry the fragment references are cleared first, so the reloaded profile
                    // reaches the current tab.
                    resetFragments();
                    appBarLayout.setExpanded(true);
                    loadPlayerProfile();
                }
            });
        } else {
            layoutNoInternet.setVisibility(View.GONE);
            loadPlayerProfile();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Codes 501 and 4 come from openFilterScreen and the search
        // action; codes 1 and 2 are forwarded to the face-off and compare fragments.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    //result of compare insights
                    if (compareFragment != null) {
                        compareFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 1:
                    //result of face off
                    if (faceOffFragment != null) {
                        faceOffFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 501:
                    // Filters
                    if (data != null) {
                        // Reset before the joins so that the badge reflects only the newly
                        // returned selection.
                        checkedFilterCount = 0;
                        // Each list is replaced by the one the filter screen returns under the
                        // same keys that openFilterScreen sent; a missing extra gives null, which
                        // the join helpers treat as nothing checked.
                        tournamentFilters = data.getParcelableArrayListExtra("tournaments");
                        teamFilters = data.getParcelableArrayListExtra("teams");
                        oversFilters = data.getParcelableArrayListExtra("overs");
                        ballTypeFilters = data.getParcelableArrayListExtra("ball_type");
                        inningsFilters = data.getParcelableArrayListExtra("match_inning");
                        yearFilters = data.getParcelableArrayListExtra("year");

                        tournamentIds = joinCheckedIds(tournamentFilters);
                        teamIds = joinCheckedIds(teamFilters);
                        // Ball type is joined by name, while every other filter is joined by id.
                        ballTypeIds = joinCheckedNames();
                        inningIds = joinCheckedIds(inningsFilters);
                        oversIds = joinCheckedIds(oversFilters);
                        yearIds = joinCheckedIds(yearFilters);

                        // update checked filter count on filter icon
                        if (checkedFilterCount > 0) {
                            // A count of zero hides the badge, and any positive count shows that
                            // number.
                            updateFilterBadge(checkedFilterCount);
                        } else
                            updateFilterBadge(0);

                        invalidateOptionsMenu();

                        // reset fragment and update with updated filter
                        resetFragments();
                        // Clearing the references first lets the visible tab take the new filters
                        // immediately.
                        updateFragmentAt(viewPager.getCurrentItem());
                    }
                    break;

                case 4:
                    // The player picked in search replaces playerId; the current filter strings
                    // are kept as they are.
                    Player playerTwo = data.getExtras().getParcelable("Selected Player");
                    if (playerTwo != null)
                        playerId = playerTwo.getPkPlayerId();

                    // Fragments are reset and the profile reloaded for the new player, which also
                    // clears the cached filter profiles.
                    resetFragments();
                    checkNetworkAndLoad();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK tells the caller the screen closed normally; the toolbar home action does the
        // same.
        setResult(RESULT_OK);
        AppUtils.closeActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_search, menu);
        // Search is hidden in sample mode.
        menu.findItem(com.norvirex.norvirex.R.id.action_search).setVisible(!isSample);

        filterMenuItem = menu.findItem(com.norvirex.norvirex.R.id.action_filter);
        // Each rebuild after invalidateOptionsMenu shows the filter action again, whichever tab is
        // selected.
        filterMenuItem.setVisible(true);

        // The badge lives in the action view, so the first-time guide anchors on it and the count
        // is redrawn on every rebuild.
        View view = menu.findItem(com.norvirex.norvirex.R.id.action_filter).getActionView();
        displayFilterHelp(view);
        filterCountView = view.findViewById(com.norvirex.norvirex.R.id.txtCount);
        updateFilterBadge(checkedFilterCount);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                collapsing_toolbar.setTitle(" ");
                // Profiles that are already loaded open the filter screen directly; otherwise the
                // options are fetched first, and that fetch then opens the screen.
                if (playerProfiles.size() > 0)
                    openFilterScreen();
                else
                    loadFilterOptions();
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_OK);
                AppUtils.closeActivity(this);
                break;
            case com.norvirex.norvirex.R.id.action_search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("extra_search_type", "player");
                intent.putExtra("hasAddOption", false);
                intent.putExtra("searchMassage", getString(com.norvirex.norvirex.R.string.search_player_insights_by_name));
                // Request code 4 is the one onActivityResult treats as a search pick.
                startActivityForResult(intent, 4);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the two requests by the tags they were enqueued under, so their callbacks are
        // not delivered after the screen stops.
        ApiClient.cancelRequest("get_player_profile_insights");
        ApiClient.cancelRequest("get-player-filter-insights");
    }


    public final void resetFragments() {
        battingFragment = null;
        bowlingFragment = null;
        // Only the compare fragment is told to drop its own references before being forgotten; the
        // others are simply unreferenced.
        if (compareFragment != null)
            compareFragment.clearFragmentRefs();

        compareFragment = null;
        faceOffFragment = null;

    }

    public void openFilterScreen() {
        Intent intent = new Intent(PlayerInsighsActivity.this, FilterPlayerProfileActivity.class);
        // The list extras use the same keys that onActivityResult reads back for request 501.
        intent.putExtra("filterMap", filterMap);
        intent.putExtra("playerId", playerId);
        intent.putExtra("title", "Stats");
        intent.putExtra("tournaments", tournamentFilters);
        intent.putExtra("overs", oversFilters);
        intent.putExtra("teams", teamFilters);
        intent.putExtra("ball_type", ballTypeFilters);
        intent.putExtra("match_inning", inningsFilters);
        intent.putExtra("year", yearFilters);
        // The loaded profile rows go as a parcelable list under "filter_data".
        intent.putParcelableArrayListExtra("filter_data", playerProfiles);
        startActivityForResult(intent, 501);
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in, com.norvirex.norvirex.R.anim.activity_out);
    }

    public final void initDefaultInnings() {
        // Innings "1" is the default selection, matching the checked first entry below.
        inningIds = "1";//innings 1

        //must be checked by default
        checkedFilterCount = 1;
        // The first innings is checked and the second is not, which is why the count starts at 1.
        inningsFilters.add(new FilterModel("1", getString(com.norvirex.norvirex.R.string.one_inning), true));
        inningsFilters.add(new FilterModel("2", getString(com.norvirex.norvirex.R.string.two_inning), false));

    }

    public final void applyStyledName(final String playerName) {
        styledName = new SpannableString(playerName);
        CustomTypefaceSpan2 typefaceSpan = new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
        // The span covers the whole name, from 0 to its length.
        styledName.setSpan(typefaceSpan, 0, styledName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void setTitle(final CharSequence title) {
        // With a support action bar, the title gets the slab typeface span; without one, the
        // platform default is used.
        if (getSupportActionBar() != null) {
            SpannableString ss = new SpannableString(title);
            ss.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(ss);
            AppUtils.setActionBarTitle(ss.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    public final void showFilterTutorial(final View anchor) {
        // The header is expanded before the null check, so it expands even when there is no
        // anchor.
        appBarLayout.setExpanded(true, true);
        if (anchor == null) {
            return;
        }
        ViewActionListener viewActionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId, View view) {
                // Picking a language rebuilds this same guide so that it shows in the chosen
                // language.
                if (actionId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    // show the guide again after the language has been chosen
                    AppUtils.showLanguageChooser(PlayerInsighsActivity.this);
                    dismissTutorial();
                    showFilterTutorial(anchor);

                } else if (actionId == anchor.getId()) {
                    // Tapping the highlighted filter icon closes this guide and chains to the
                    // one-time tab guide.
                    dismissTutorial();
                    showTabHelp();

                }
            }
        };

        // Closes any guide already showing before this one is created.
        dismissTutorial();
        tutorial = new ShowcaseView(this, anchor);
        tutorial.setShape(0);
        tutorial.setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.filter_help_insights_title));
        tutorial.setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.filter_help_detail_insights));
        tutorial.setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language));
        tutorial.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, viewActionListener);
        tutorial.addClickListener(anchor.getId(), viewActionListener);
        // Shape 0 with 4 dp of padding highlights the filter icon.
        tutorial.setHighlightPadding(AppUtils.dpToPx(this, 4));
        tutorial.show();
    }

    public final void showTabTutorial(final View anchor) {
        appBarLayout.setExpanded(true, true);
        if (anchor == null) {
            return;
        }
        ViewActionListener viewActionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId, View view) {
                if (actionId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageChooser(PlayerInsighsActivity.this);
                    dismissTutorial();
                    showTabTutorial(anchor);

                } else if (actionId == anchor.getId()) {
                    // Unlike the filter guide, tapping the anchor here only dismisses the guide,
                    // with nothing chained after it.
                    dismissTutorial();

                }
            }
        };

        dismissTutorial();
        tutorial = new ShowcaseView(this, anchor);
        // Shape 1 with -4 dp padding is used for the tab strip, drawing the highlight slightly
        // inside its bounds.
        tutorial.setShape(1);
        tutorial.setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.tab_help_title));
        tutorial.setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.tab_help));
        tutorial.setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language));
        tutorial.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, viewActionListener);
        tutorial.addClickListener(anchor.getId(), viewActionListener);
        tutorial.setHighlightPadding(AppUtils.dpToPx(this, -4));
        tutorial.show();
    }



    // Update Filter Option Count
    public void updateFilterBadge(final int count) {
        if (filterCountView == null)
            return;

        // Posted to the UI thread so the badge can be updated from any caller.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero hides the badge; any other value is shown as its decimal text, for example
                // 3 shows "3".
                if (count == 0) {
                    filterCountView.setVisibility(View.GONE);
                } else {
                    filterCountView.setVisibility(View.VISIBLE);
                    filterCountView.setText(Integer.toString(count));
                }
            }
        });

    }


}
