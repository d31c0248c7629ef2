/*
 * Shows the detail screen for one association: a collapsing header with logo, cover and a location
 * line, over a tabbed pager of tournament, match, leaderboard, team, player and about pages.
 * onCreate builds the tabs and requests the association detail. The response fills the header,
 * seeds the year filter and its count, and pushes data into the about tab. Filter choices go out
 * to a filter screen and come back through onActivityResult, where buildIdList turns checked items
 * into comma-separated ids that loadFragmentData hands to the visible tab. Sharing draws the
 * header into a framed bitmap and opens a share sheet, asking for storage permission first on API
 * 23 and above.
 */
package com.norvirex.norvirex.association;

import android.Manifest;
import android.app.Dialog;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.logging.core.Logger;
import app.standings.nrr.TabPagerAdapter;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesLiveFragment;
import com.norvirex.norvirex.MatchesPastFragment;
import com.norvirex.norvirex.MatchesUpcomingFragment;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.TeamFragment;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.team.MeamberFragment;
import com.norvirex.norvirex.tournament.LeaderBoardFragment;
import com.norvirex.norvirex.tournament.TournamentAboutUsFragment;
import com.norvirex.norvirex.tournament.TournamentFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssociationDetailActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, android.view.View.OnClickListener {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.tvPlayerName)
    public TextView tvTitle;

    @BindView(com.norvirex.norvirex.R.id.tabLayoutPlayer)
    public TabLayout tabLayout;

    @BindView(com.norvirex.norvirex.R.id.pagerPlayer)
    public ViewPager viewPager;

    /**
     * Shown in onCreate and dismissed by the detail callback on both success and error.
     */
    public Dialog progressDialog;

    public TabPagerAdapter pagerAdapter;

    @BindView(com.norvirex.norvirex.R.id.txt_date)
    public TextView tvDetail;

    /**
     * Built by applyTitleSpan from the current name; the app bar listener shows it as the title
     * only while the header is collapsed.
     */
    public SpannableString titleSpan;
    @BindView(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.imgPlayer)
    public CircleImageView imgPlayer;
    @BindView(R.id.layoutNoInternet)
    public View vHide;
    @BindView(R.id.imgBlurBackground)
    public ImageView imgBlurBackground;

    @BindView(com.norvirex.norvirex.R.id.lnrIcons)
    public LinearLayout lnrIcons;
    @BindView(com.norvirex.norvirex.R.id.fabFollow)
    public FloatingActionButton fabFollow;


    @BindView(com.norvirex.norvirex.R.id.fabShare)
    public FloatingActionButton fabShare;
    @BindView(R.id.layoutcollapse)
    public RelativeLayout layoutcollapse;

    /**
     * Set when the share action is chosen; shareScreenshot uses the deep-link message only when
     * this is non-empty.
     */
    public String shareUrl;
    public String logoUrl,coverUrl;
    /**
     * These fragment fields act as load-once markers. A non-null field means that tab was already
     * given data for the current filter, so loadFragmentData skips it. resetFragmentRefs nulls
     * them so the next visit loads again.
     */
    public TeamFragment teamFragment;
    public MeamberFragment playerFragment;
    public AssociationFragment associationFragment;
    public LeaderBoardFragment leaderBoardFragment;
    public String associationName;
    public MatchesLiveFragment liveMatchesFragment;
    public MatchesUpcomingFragment upcomingMatchesFragment;
    public MatchesPastFragment pastMatchesFragment;

    /**
     * Filled by fetchAssociationFilter or replaced by the list returned from the filter screen.
     * The checked flags on its items are what buildIdList reads.
     */
    public ArrayList<FilterModel> yearList = new ArrayList();
    public String associationId;
    public ArrayList<FilterModel> tournamentList = new ArrayList();

    /**
     * Year name from the detail response; fetchAssociationFilter pre-checks the year whose name
     * matches it, ignoring case.
     */
    public String selectedYear = "";

    /**
     * yearIds holds comma-separated checked year ids, or null when none are checked. The detail
     * response sets it first, and later filter results replace it. tournamentIds is set only from
     * filter results.
     */
    public String yearIds = null, tournamentIds = null, associationYear = null;
    /**
     * Number of active filter selections shown on the badge. It is reset to 0 before each recount,
     * and buildIdList increments it as a side effect.
     */
    public int selectedCount = 0;

    /**
     * Custom action view of the filter menu item, set in onCreateOptionsMenu; also the anchor for
     * the filter hint.
     */
    public View filterView;
    public boolean filterVisible = true;
    /**
     * Stays null until the menu is inflated, so badge updates made before then are dropped and
     * re-applied in onCreateOptionsMenu.
     */
    public TextView filterCountBadge;
    /**
     * The hint overlay on screen now; each new hint dismisses the previous one first.
     */
    public ShowcaseView showcaseHelper;
    /**
     * Chooses how the location line is worded in the detail callback.
     */
    public String categoryId="";
    /**
     * A value of "Club" changes the wording of the share message for the first tab.
     */
    public String categoryName="";
    /**
     * Start tab from the intent. When it is 5 or 6, the detail callback loads that tab itself,
     * after yearIds is known.
     */
    public int initialPosition = 0;
    /**
     * Set to false once a filter response came back with an empty year or tournament list;
     * openFilter then stops requesting filters again.
     */
    public boolean hasFilterData = true;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_tournament_profile);

        // Binding must run before any annotated view field is touched below.
        ButterKnife.bind(AssociationDetailActivity.this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Assumes the launching intent carries extras; the id is read as a string.
        associationId = getIntent().getExtras().getString("association_id");
        Logger.log("ID--- " + associationId);


        // A blank title keeps the expanded header clean; setupAppBarListener swaps the styled
        // title in on collapse.
        collapsing_toolbar.setTitle(" ");
        // The header height is 250 dp, converted to pixels for the layout params.
        collapsing_toolbar.getLayoutParams().height= AppUtils.dpToPx(AssociationDetailActivity.this,250);
        associationName = getIntent().getExtras().getString("title", "");

        // Prepares titleSpan from the intent title so a collapsed header has a title before the
        // response arrives; an empty name leaves titleSpan unset until then.
        if (!AppUtils.isEmptyString(associationName)) {
            applyTitleSpan(associationName);
        }


        vHide.setVisibility(View.GONE);

        tvTitle.setText(associationName);
        lnrIcons.setVisibility(View.GONE);

        progressDialog = AppUtils.showProgressDialog(AssociationDetailActivity.this, false);
        tvDetail.setVisibility(View.VISIBLE);
        fabShare.setVisibility(View.GONE);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // Start page from the intent, defaulting to 0 when the extra is absent.
        int position = 0;
        if (getIntent().hasExtra("position"))
            position = getIntent().getIntExtra("position", 0);

        // The first four pages share this one bundle carrying the association id. The last four
        // are added without arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("position", 4);
        bundle.putString("association_id", associationId + "");
        // Adding order fixes the tab indices: 0 tournaments, 1 live, 2 upcoming, 3 past, 4
        // leaderboard, 5 teams, 6 players, 7 about. Indices 0, 5, 6 and 7 are hard-coded elsewhere
        // in this class, so reordering these lines changes which page they reach.
        pagerAdapter.addFragmentWithArguments(new TournamentFragment(), bundle, getString(com.norvirex.norvirex.R.string.tab_tournament));
        pagerAdapter.addFragmentWithArguments(new MatchesLiveFragment(), bundle, getString(com.norvirex.norvirex.R.string.fr_live_matches_title));
        pagerAdapter.addFragmentWithArguments(new MatchesUpcomingFragment(), bundle, getString(com.norvirex.norvirex.R.string.fr_Upcoming_matches));
        pagerAdapter.addFragmentWithArguments(new MatchesPastFragment(), bundle, getString(com.norvirex.norvirex.R.string.fr_past_matches));
        pagerAdapter.addFragment(new LeaderBoardFragment(), getString(com.norvirex.norvirex.R.string.tab_title_Leaderboard));
        pagerAdapter.addFragment(new TeamFragment(), getString(com.norvirex.norvirex.R.string.fr_association_teams));
        pagerAdapter.addFragment(new MeamberFragment(), getString(com.norvirex.norvirex.R.string.fr_association_players));
        pagerAdapter.addFragment(new TournamentAboutUsFragment(), getString(com.norvirex.norvirex.R.string.tab_title_about_us));
        // Setting the limit to the page count keeps every created page in the pager, so a tab's
        // fragment remains available after the user moves to other tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Linked before the adapter is set; the TabLayout then builds its tabs from the adapter's
        // page titles when the adapter arrives.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        // Keeps the tab indicator in step when the user swipes pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        initialPosition = getIntent().getIntExtra("position", 0);
        // The start page is selected before this activity registers as tab listener, so
        // onTabSelected does not fire for it. Tabs 5 and 6 are loaded from the detail callback
        // instead.
        viewPager.setCurrentItem(position);
        tabLayout.addOnTabSelectedListener(AssociationDetailActivity.this);

        // Its callback also installs the app bar listener and may load the start tab.
        fetchAssociationDetail();

        // The drawer stays closed and cannot be swiped open on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Shows the share hint on the first visit only; that hint then chains into the filter
        // hint.
        showShareHelpOnce();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // on change of tab
        viewPager.setCurrentItem(tab.getPosition());
        // Feeds the newly selected tab its data; this does nothing when that tab's load-once field
        // is already set.
        loadFragmentData(tab.getPosition());
    }

    public void fetchAssociationDetail() {
        // Sends the language code, access token and association id. The callback runs once with
        // either an error or a response.
        ApiClient.makeApiCall("get_association_detail", NorviRex.apiService.getAssociationDetail(AppUtils.getLanguageCode(this),NorviRex.getInstance().getAccessToken2(), String.valueOf(associationId)), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // Dismissed before branching, so the spinner closes on failure as well as on
                // success.
                AppUtils.dismissDialog(progressDialog);
                if (err != null) {
                    Logger.log("err " + err);
                    DialogUtils.showMessage(AssociationDetailActivity.this, err.getMessage());
                    // The collapse listener is still installed on error, so the title from the
                    // intent appears when the header is collapsed.
                    setupAppBarListener();
                } else {
                    // The Gson object is reparsed through its string form into an org.json object
                    // so the opt accessors below can be used.
                    JsonObject jsonObjectResponse = (JsonObject) baseResponse.getData();
                    Logger.log("getAssociationDetail " + jsonObjectResponse);
                    if (jsonObjectResponse != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonObjectResponse.toString());

                            // optString yields an empty string for missing keys, so these fields
                            // become empty strings rather than null.
                            yearIds = jsonObject.optString("association_year_id");
                            associationYear = jsonObject.optString("association_year");
                            associationName = jsonObject.optString("name");
                            logoUrl = jsonObject.optString("logo");
                            coverUrl = jsonObject.optString("cover");
                            categoryId = jsonObject.optString("association_category_id");
                            categoryName = jsonObject.optString("category_name");
                            Logger.log("Category Name:" + categoryName);

                            applyTitleSpan(associationName);
                            loadHeaderImages();
                            // Recount from zero. The year counts as one selection only when both
                            // its id and its name are present. invalidateOptionsMenu rebuilds the
                            // menu, which pushes the new count to the badge.
                            selectedCount = 0;
                            if (!TextUtils.isEmpty(yearIds) && !TextUtils.isEmpty(associationYear)) {
                                selectedCount++;
                                selectedYear = associationYear;
                                invalidateOptionsMenu();
                            }

                            // Each city's "text" value is joined with ", ", and the trailing
                            // separator is trimmed. For example, "A" and "B" give "A, B, ", which
                            // becomes "A, B".
                            JSONArray cities = jsonObject.optJSONArray("cities");
                            StringBuilder city = new StringBuilder();
                            String zone = jsonObject.optString("zone");
                            for (int i = 0; cities != null && i < cities.length(); i++) {
                                city.append(cities.getJSONObject(i).optString("text") + ", ");
                            }
                            if (city.length() > 0)
                                city.replace(city.length() - 2, city.length(), "");

                            // One category shows only the cities; every other category shows the
                            // zone and then the cities as districts.
                            if(categoryId.equalsIgnoreCase("4")) {
                                tvDetail.setText("City(s): " + city);
                            } else {
                                tvDetail.setText("Zone: " + zone + "     •    Districts: " + city);
                            }

                            // The about page sits at index 7. A null result means it is not yet
                            // created, and it is then skipped.
                            TournamentAboutUsFragment fragment = (TournamentAboutUsFragment) pagerAdapter.getCachedFragment(7);
                            if (fragment != null) {
                                fragment.showTournament(jsonObject, getResources().getString(com.norvirex.norvirex.R.string.association_about_blank_stat));
                            }
                            // Tabs 5 and 6 were skipped at startup, so they are loaded here once
                            // yearIds from the response is known.
                            if(initialPosition == 5 || initialPosition == 6) {
                                loadFragmentData(initialPosition);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Reached after a successful reply even when its data is null or fails to
                    // parse.
                    setupAppBarListener();
                }
            }

        });
    }


    public void fetchAssociationFilter() {
        // A local dialog, separate from the field, so the detail spinner is unaffected.
        Dialog progressDialog = AppUtils.showProgressDialog(this, true);

        ApiClient.makeApiCall("getAssociationFilter", NorviRex.apiService.getAssociationFilter(AppUtils.getLanguageCode(this),NorviRex.getInstance().getAccessToken2(), associationId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissDialog(progressDialog);
                if (err != null) {
                    Logger.log("getAssociationFilter err " + err);
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.log("getAssociationFilter response: " + jsonObject);

                        if (jsonObject != null) {
                            JSONArray years = jsonObject.optJSONArray("years");
                            // Entries are appended to the existing lists; openFilter only calls
                            // this method when one of the lists is empty.
                            for (int i = 0; i < years.length(); i++) {
                                FilterModel filterModel = new FilterModel();
                                filterModel.setId(years.getJSONObject(i).getString("association_year_id"));
                                filterModel.setName(years.getJSONObject(i).getString("year"));
                                // Pre-checks the year whose name matches the year from the detail
                                // response, so the filter screen opens with it selected.
                                if (selectedYear != null && !selectedYear.isEmpty() && selectedYear.equalsIgnoreCase(years.getJSONObject(i).getString("year"))) {
                                    filterModel.setCheck(true);
                                } else {
                                    filterModel.setCheck(false);
                                }

                                yearList.add(filterModel);
                            }

                            JSONArray tournaments = jsonObject.optJSONArray("tournaments");
                            for (int i = 0; i < tournaments.length(); i++) {
                                FilterModel filterModel = new FilterModel();
                                filterModel.setId(tournaments.getJSONObject(i).getString("tournament_id"));
                                filterModel.setName(tournaments.getJSONObject(i).getString("tournament_name"));
                                tournamentList.add(filterModel);
                            }

                            // An empty year or tournament list turns off further fetching.
                            // Otherwise both lists are non-empty, so the openFilter call below
                            // launches the filter screen instead of fetching again.
                            if(yearList.size() == 0 || tournamentList.size() == 0) {
                                hasFilterData = false;
                            } else {
                                hasFilterData = true;
                            }

                            openFilter();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {
            // 501 is the request code used by openFilter for the filter screen.
            if (requestCode == 501) {
                if (intent != null) {
                    // Reset first because buildIdList adds one for each checked item. With one
                    // year and two tournaments checked, the count ends at 3.
                    selectedCount = 0;
                    yearList = intent.getParcelableArrayListExtra("associations_years");
                    tournamentList = intent.getParcelableArrayListExtra("tournaments");
                    // Null when nothing is checked, which the tabs receive as no filter.
                    yearIds = buildIdList(yearList);
                    tournamentIds = buildIdList(tournamentList);

                    if (selectedCount > 0) {
                        updateFilterBadge(selectedCount);
                    } else {
                        updateFilterBadge(0);
                    }
                    // Rebuilding the menu re-applies the badge through onCreateOptionsMenu.
                    invalidateOptionsMenu();

                    // Clears the load-once markers and reloads the current tab with the new ids;
                    // other tabs reload when next selected.
                    resetFragmentRefs();
                    // The tournament tab at index 0 is filtered by year ids only.
                    TournamentFragment tournamentFragment = (TournamentFragment) pagerAdapter.getCachedFragment(0);
                    if (tournamentFragment != null && tournamentFragment.getActivity() != null) {
                        tournamentFragment.applyFilters(yearIds, null, null, null);
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_book_ground, menu);
        // A custom action view does not route its clicks to onOptionsItemSelected, so the listener
        // is attached to the view directly.
        filterView = menu.findItem(com.norvirex.norvirex.R.id.action_filter).getActionView();
        MenuItem filterMenu = menu.findItem(com.norvirex.norvirex.R.id.action_filter);
        MenuItem share =menu.findItem(com.norvirex.norvirex.R.id.action_share);
        share.setVisible(true);
        filterMenu.setVisible(filterVisible);

        filterCountBadge = filterView.findViewById(com.norvirex.norvirex.R.id.txtCount);
        // Runs on every menu rebuild, so the badge always reflects the latest selectedCount.
        updateFilterBadge(selectedCount);

        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });


        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When a restart is needed, the splash screen is started before this screen
                // finishes. RESULT_OK is returned either way.
                if (AppUtils.shouldRestartApp(this)) {
                    Intent intent = new Intent(AssociationDetailActivity.this, SplashActivity.class);
                    startActivity(intent);
                }
                setResult(RESULT_OK);
                AppUtils.finishActivity(AssociationDetailActivity.this);
                break;
            case com.norvirex.norvirex.R.id.action_share:

                // Spaces in the name become hyphens; for example, "North Zone" becomes
                // "North-Zone".
                shareUrl = "https://sports-app.example/association/" + associationId + "/" + associationName;
                shareUrl = shareUrl.replace(" ", "-");

                // Permission is checked before the screenshot is taken.
                checkSharePermissionAndShare();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the toolbar home button.
        if (AppUtils.shouldRestartApp(this)) {
            Intent intent = new Intent(AssociationDetailActivity.this, SplashActivity.class);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        AppUtils.finishActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Logger.log("requestCode " + requestCode);
        // 102 matches the request made from the permission dialog. The permission is checked again
        // instead of reading grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(layoutcollapse);


            } else {
                DialogUtils.showMessage(this, getString(com.norvirex.norvirex.R.string.permission_not_granted));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void openFilter() {
        // If either list is empty, the filters are fetched, and a successful fetch calls back into
        // this method. No fetch is made once an earlier one found no data. Otherwise the filter
        // screen opens with the current lists under request code 501.
        if(yearList.size() == 0 || tournamentList.size() == 0) {
            if (hasFilterData) {
                fetchAssociationFilter();
            }
        } else {
            Intent intent = new Intent(this, AssociationFilterActivity.class);
            intent.putExtra("associations_years", yearList);
            intent.putExtra("tournaments", tournamentList);
            startActivityForResult(intent, 501);
            overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in, com.norvirex.norvirex.R.anim.activity_out);
        }
    }



    public final void loadHeaderImages() {
        tvTitle.setText(associationName);
        // An empty URL shows a bundled placeholder drawable instead of a remote image.
        if (AppUtils.isEmptyString(logoUrl)) {
            AppUtils.loadImageWithPlaceholder(AssociationDetailActivity.this, "", imgPlayer, true, true, com.norvirex.norvirex.R.drawable.about,false,null,"","");
        } else {
            AppUtils.loadImage(AssociationDetailActivity.this, logoUrl, imgPlayer, false);// logo
        }

        // A missing cover falls back to a blurred placeholder.
        if (AppUtils.isEmptyString(coverUrl)) {
            AppUtils.loadBlurImage(AssociationDetailActivity.this, "", com.norvirex.norvirex.R.drawable.about, null, 600, 200, imgBlurBackground);
        } else {
            AppUtils.loadImage(AssociationDetailActivity.this, coverUrl, imgBlurBackground, false);// cover
        }


    }

    @Override
    public void onClick(View v) {

    }


    public final void setupAppBarListener() {

        // Each call adds one more listener; the detail callback calls this once per response.
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The header counts as collapsed when no more than the tab strip's height of it
                // remains visible. For example, with a scroll range of 600 and tabs 48 high,
                // offsets at or below -552 count as collapsed.
                if (verticalOffset <= -appBarLayout.getTotalScrollRange() + tabLayout.getHeight()) {
                    //collapsed
                    collapsing_toolbar.setTitle(titleSpan);
                    Typeface font = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(font);


                } else {
                    //expanded
                    collapsing_toolbar.setTitle(" ");
                }
            }
        });

    }

    public final void applyTitleSpan(String title) {
        titleSpan = new SpannableString(title);
        CustomTypefaceSpan2 font = new CustomTypefaceSpan2(AssociationDetailActivity.this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
        // The span covers the whole title, so every character uses the slab font.
        titleSpan.setSpan(font, 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    public final void shareScreenshot(View v) {
        try {
            // The bitmap takes the view's current size, so the view must be laid out. A zero-sized
            // view makes createBitmap throw, and the catch below absorbs it.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            v.draw(c);

            String messageText="";
            if (!AppUtils.isEmptyString(shareUrl)) {
                // The array is indexed by the current tab, so it needs one entry for each pager
                // page.
                String[] sharearray = getResources().getStringArray(com.norvirex.norvirex.R.array.association_detail_array);
                // On the first tab, the label is prefixed with "official " unless the category is
                // Club.
                if (viewPager.getCurrentItem() == 0 && categoryName.equalsIgnoreCase("Club")){
                    messageText = getString(com.norvirex.norvirex.R.string.share_association_club_msg_deep_link, sharearray[viewPager.getCurrentItem()],
                            AppUtils.isEmptyString(associationName) ? getTitle().toString() : associationName,
                            getString(com.norvirex.norvirex.R.string.deep_link_common, shareUrl)) + " " + getString(com.norvirex.norvirex.R.string.share_via_app);
                } else{
                    messageText = getString(com.norvirex.norvirex.R.string.share_association_club_msg_deep_link,
                            viewPager.getCurrentItem()==0?("official "+sharearray[viewPager.getCurrentItem()]):sharearray[viewPager.getCurrentItem()],
                            AppUtils.isEmptyString(associationName) ? getTitle().toString() : associationName,
                            getString(com.norvirex.norvirex.R.string.deep_link_common, shareUrl)) + " " + getString(com.norvirex.norvirex.R.string.share_via_app);
                }
            } else {
                // Without a share URL, the message carries only the name and no link.
                messageText = getString(com.norvirex.norvirex.R.string.share_association_club_msg, AppUtils.isEmptyString(associationName) ? getTitle().toString() : associationName) + " " + getString(com.norvirex.norvirex.R.string.share_via_app);
            }
            // The capture is copied onto a fresh bitmap of equal size before it is framed.
            Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bitmap, 0, 0, null);

            // createShareImage returns null on failure, and that null is passed to the sheet
            // unchanged.
            ShareBottomSheetFragment shareDialog = ShareBottomSheetFragment.newInstance(createShareImage(bmOverlay));
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", messageText);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "");
            bundle.putString("extra_share_content_name", associationName);
            shareDialog.setArguments(bundle);
            shareDialog.show(getSupportFragmentManager(), shareDialog.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Bitmap createShareImage(Bitmap currentBitmap) {
        try {

            // The margin is in pixels: one margin above the logo, and three between the screenshot
            // and the website strip.
            int margin = 10;
            Bitmap iconBmp = BitmapFactory.decodeResource(this.getResources(),
                    com.norvirex.norvirex.R.drawable.norvirex_logo);
            Bitmap bitmapWebSite = Bitmap.createBitmap(currentBitmap.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas cs = new Canvas(bitmapWebSite);
            Typeface font = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint tPaint = new Paint();
            tPaint.setColor(ContextCompat.getColor(AssociationDetailActivity.this, com.norvirex.norvirex.R.color.black_text));
            tPaint.setTextAlign(Paint.Align.CENTER);
            tPaint.setTypeface(font);
            tPaint.setTextSize(40);
            cs.drawColor(ContextCompat.getColor(AssociationDetailActivity.this, com.norvirex.norvirex.R.color.background_color));
            // The link text is centred horizontally with its baseline 50 px down the 80 px strip.
            cs.drawText(getString(com.norvirex.norvirex.R.string.website_link), cs.getWidth() / 2, 50, tPaint);
            // The final image is a logo on top, then the screenshot, then the 80 px website strip.
            // The strip's top edge is logoHeight + shotHeight + 30. For example, with a 100 px
            // logo and a 500 px screenshot, the screenshot starts at y=110, the strip starts at
            // y=630, and the bitmap is 710 high.
            Bitmap resultBmp = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight() + iconBmp.getHeight() + bitmapWebSite.getHeight() + (margin * 3), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBmp);

            canvas.drawColor(ContextCompat.getColor(AssociationDetailActivity.this, com.norvirex.norvirex.R.color.background_color));
            // Centres the logo horizontally, one margin below the top edge.
            canvas.drawBitmap(iconBmp, (currentBitmap.getWidth() / 2) - (iconBmp.getWidth() / 2), margin, null);

            canvas.drawBitmap(currentBitmap, 0, iconBmp.getHeight() + margin, null);

            canvas.drawBitmap(bitmapWebSite, 0, iconBmp.getHeight() + currentBitmap.getHeight() + (margin * 3), null);
            return resultBmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while decoding or drawing ends here with a null image.
        return null;
    }


    public final void checkSharePermissionAndShare() {
        // Below API 23 permissions are granted at install, so sharing proceeds at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareScreenshot(layoutcollapse);

        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(layoutcollapse);

            } else {
                // Only the dialog's action button requests the permission; the result arrives in
                // onRequestPermissionsResult under code 102.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btnAction) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        102);
                            }
                        }
                    }
                };

                AppUtils.showPermissionDialog(
                        AssociationDetailActivity.this,
                        com.norvirex.norvirex.R.drawable.files_graphic,
                        getString(com.norvirex.norvirex.R.string.permission_title),
                        getString(com.norvirex.norvirex.R.string.file_permission_msg),
                        getString(com.norvirex.norvirex.R.string.im_ok),
                        getString(com.norvirex.norvirex.R.string.not_now), listener, false);
            }
        }
    }

    /**
     * Returns the ids of checked items joined by commas, or null when the list is null, empty or
     * has nothing checked. It adds one to selectedCount for each checked item. For example, ids 7
     * (checked), 9 and 12 (checked) give "7,12" and add 2.
     */
    public final String buildIdList(ArrayList<FilterModel> list) {
        String idlist = null;
        if (list != null) {
            if (list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    FilterModel filterModel = list.get(i);

                    if (filterModel.isCheck()) {
                        selectedCount++;
                        if (AppUtils.isEmptyString(idlist)) {
                            idlist = filterModel.getId();
                        } else {
                            idlist = idlist + "," + filterModel.getId();
                        }

                    }
                }
            }
        }

        return idlist;
    }

    public final void loadFragmentData(int position) {
        // The fragment's type decides which loader runs. Each branch runs only while its marker
        // field is null, so a tab is loaded once per filter state.
        Fragment fragment = pagerAdapter.getCachedFragment(position);
        if (fragment instanceof MatchesLiveFragment) {
            if(liveMatchesFragment == null) {
                liveMatchesFragment = (MatchesLiveFragment) pagerAdapter.getCachedFragment(position);
                if (liveMatchesFragment != null) {
                    liveMatchesFragment.setFilters(String.valueOf(associationId), yearIds, tournamentIds, false);
                }
            }
        } else if (fragment instanceof MatchesUpcomingFragment) {
            if(upcomingMatchesFragment == null) {
                upcomingMatchesFragment = (MatchesUpcomingFragment) pagerAdapter.getCachedFragment(position);
                if (upcomingMatchesFragment != null) {
                    upcomingMatchesFragment.applyFilters(String.valueOf(associationId), yearIds, tournamentIds, false);
                }
            }
        } else if (fragment instanceof MatchesPastFragment) {
            if(pastMatchesFragment == null) {
                pastMatchesFragment = (MatchesPastFragment) pagerAdapter.getCachedFragment(position);
                if (pastMatchesFragment != null) {
                    pastMatchesFragment.setFiltersAndRefresh(String.valueOf(associationId), yearIds, tournamentIds, false);
                }
            }
        } else if (fragment instanceof TeamFragment) {
            if(teamFragment == null) {
                teamFragment = (TeamFragment) pagerAdapter.getCachedFragment(position);
                if (teamFragment != null) {
                    teamFragment.searchTeams(String.valueOf(associationId), yearIds);
                }
            }
        } else if (fragment instanceof MeamberFragment) {
            if (playerFragment == null) {
                playerFragment = (MeamberFragment) pagerAdapter.getCachedFragment(position);
                if (playerFragment != null){
                    playerFragment.loadAssociationPlayers(String.valueOf(associationId), yearIds);
                }
            }
        } else if (fragment instanceof AssociationFragment) {
            if (associationFragment == null) {
                associationFragment = (AssociationFragment) pagerAdapter.getCachedFragment(position);
                if (associationFragment != null) {
                    associationFragment.applyFilter(true, String.valueOf(associationId));
                }
            }
        } else if (fragment instanceof LeaderBoardFragment) {
            if(leaderBoardFragment == null) {
                leaderBoardFragment = (LeaderBoardFragment) pagerAdapter.getCachedFragment(position);
                if (leaderBoardFragment != null) {
                    leaderBoardFragment.applyFilter(String.valueOf(associationId), yearIds, tournamentIds);
                }
            }
        }
    }


    public final void resetFragmentRefs() {
        liveMatchesFragment = null;
        upcomingMatchesFragment = null;
        pastMatchesFragment = null;
        teamFragment = null;
        playerFragment = null;
        leaderBoardFragment = null;

        // Reloads the page now on screen straight away; the others wait for their next selection.
        loadFragmentData(viewPager.getCurrentItem());
    }

    public final void showFilterHelp(final View anchor) {
        // A null anchor, such as a menu not yet inflated, shows no hint.
        if (anchor == null) {
            return;
        }

        ViewActionListener viewActionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId, View v) {
                // After the language dialog opens, the hint is rebuilt so its texts are fetched
                // again in the chosen language.
                if (actionId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(AssociationDetailActivity.this);
                    showcaseHelper.dismiss();

                    showFilterHelp(anchor);
                } else if (actionId == anchor.getId()) {
                    if (showcaseHelper != null){
                        showcaseHelper.dismiss();

                    }
                    openFilter();
                }
            }
        };
        // Only one overlay is kept at a time; the old one is dismissed before the field is
        // replaced.
        if (showcaseHelper != null) {
            showcaseHelper.dismiss();
        }

        ShowcaseView scv = new ShowcaseView(this, anchor);
        showcaseHelper = scv;
        scv.setShape(0);
        scv.setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.title_filter_help));
        scv.setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.filter_help));
        scv.setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language));
        scv.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, viewActionListener);
        scv.addClickListener(anchor.getId(), viewActionListener);
        scv.setHighlightPadding(AppUtils.dpToPx(this, 4));

        showcaseHelper.show();
    }

    public final void showShareHelp(final View anchor) {
        if (anchor == null) {
            return;
        }

        ViewActionListener viewActionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId, View v) {
                if (actionId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(AssociationDetailActivity.this);
                    showcaseHelper.dismiss();

                    showShareHelp(anchor);
                } else if (actionId == anchor.getId()) {
                    if (showcaseHelper != null){
                        showcaseHelper.dismiss();

                    }
                    // after the share hint, offer the filter hint
                    showFilterHelpOnce();
                }
            }
        };
        if (showcaseHelper != null) {
            showcaseHelper.dismiss();
        }

        ShowcaseView scv = new ShowcaseView(this, anchor);
        showcaseHelper = scv;
        scv.setShape(0);
        scv.setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.share_help_title));
        scv.setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.share_help));
        scv.setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language));
        scv.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, viewActionListener);
        scv.addClickListener(anchor.getId(), viewActionListener);
        scv.setHighlightPadding(AppUtils.dpToPx(this, 4));

        showcaseHelper.show();
    }

    public void showFilterHelpOnce() {
        // The flag is stored right after posting, so the hint counts as shown even if the delayed
        // call finds no anchor.
        if (PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).getBoolean("key_association_filter_help", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // filterView is read when the delayed task runs, not when it is posted.
                    showFilterHelp(filterView);
                }
            }, 1000L);
            PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).putBoolean("key_association_filter_help", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShareHelpOnce() {
        if (PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).getBoolean("key_share_help", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The share action view is looked up inside the toolbar when the task runs; a
                    // null result shows no hint.
                    showShareHelp(toolbar.findViewById(com.norvirex.norvirex.R.id.action_share));
                }
            }, 1000L);
            PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).putBoolean("key_share_help", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateFilterBadge(int count) {
        // Ignored before the menu exists; onCreateOptionsMenu re-applies the count once the badge
        // is found.
        if (filterCountBadge != null) {
            // Posted to the UI thread so callers on any thread can update the badge.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A count of zero hides the badge instead of showing "0".
                    if (count == 0) {
                        filterCountBadge.setVisibility(View.GONE);
                    } else {
                        filterCountBadge.setVisibility(View.VISIBLE);
                        filterCountBadge.setText(Integer.toString(count));
                    }
                }
            });
        }
    }

}
