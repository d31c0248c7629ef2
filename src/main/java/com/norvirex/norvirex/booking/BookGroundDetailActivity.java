/*
 * Shows the details of one ground, chosen by the groundId intent extra. It first gets the user's
 * coordinates, then calls the ground-detail API with them and fills the header, rating, price,
 * distance, image slider and bottom button from the reply. The coordinates come from stored
 * preferences when the intent carries both location keys, and otherwise from a location request
 * handled by the base activity. Five tab fragments sit in a ViewPager. The overview and photo tabs
 * get the same reply when it arrives, while the matches, reviews and stats tabs load their own
 * data the first time they are selected. Fields set from the reply (name, coordinates, phone
 * numbers, contact name, creator id) are then read by the map, share, call and promote actions.
 */
package com.norvirex.norvirex.booking;

import androidx.fragment.app.FragmentManager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import ui.base.activity.BaseActivity2;
import app.core.common.base.LocationHelper;
import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import com.norvirex.android.util.CustomTypefaceSpan;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.standings.nrr.TabPagerAdapter;
import app.dialog.call.GroundStatsFragment;
import app.dialog.call.MediaSlideAdapter;
import app.dialog.call.MatchListFragment;
import app.dialog.call.OverviewCoachFragment;
import app.dialog.call.RatingReviewFragment;
import app.search.AnalyticsHelper;
import app.insights.compare.AlertDialogFragment;
import app.boost.dialog.ValueCallback;
import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.GroundInsightsActivityKt;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.User;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own view clicks and tab selections, and overrides the location, retry and fragment
 * callbacks declared by BaseActivity2. The location request itself is started through the
 * inherited requestLocationUpdates.
 */
public class BookGroundDetailActivity extends BaseActivity2 implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Slider items from the latest detail reply. The same list instance is cleared and refilled on
     * each load and is what the slider adapter is built on.
     */
    private final List<Media> mediaList = new ArrayList<>();
    @BindView(R.id.toolbar)
    Toolbar              toolbar;
    @BindView(R.id.tvCenterTitle)
    TextView             tvCenterTitle;
    @BindView(R.id.tabLayout)
    TabLayout            tabLayout;
    @BindView(R.id.viewPager)
    ViewPager            viewPager;
    @BindView(R.id.app_bar_layout)
    AppBarLayout         appBarLayout;
    @BindView(R.id.ivShare)
    ImageView            ivShare;
    @BindView(R.id.btnViewInsights)
    TextView             btnViewInsights;
    @BindView(R.id.lnr_btm)
    LinearLayout         lnr_btm;
    @BindView(R.id.pagerImages)
    ViewPager            pagerImages;
    @BindView(R.id.indicator)
    CircleIndicator      indicator;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.rltMain)
    RelativeLayout       rltMain;
    @BindView(R.id.tvKms)
    TextView             tvKms;
    @BindView(R.id.tvAddress)
    TextView             tvAddress;
    @BindView(R.id.tvTotalRatings)
    TextView             tvTotalRatings;
    @BindView(R.id.tvRatings)
    TextView             tvRatings;
    @BindView(R.id.lnrRating)
    LinearLayout         lnrRating;
    @BindView(R.id.tvTotalViews)
    TextView             tvTotalViews;
    @BindView(R.id.tvCost)
    TextView             tvCost;
    /**
     * Ground name with the custom font span, built by applyTitleFont and shown as the title only
     * while the app bar is fully collapsed. It stays null until a non-empty name has been seen.
     */
    SpannableString      titleSpan;
    private MediaSlideAdapter imagesAdapter;
    private String contactPersonName = "";
    /**
     * Ground coordinates used by the map button. These starting values stay in place unless the
     * detail reply carries a non-empty latitude or longitude.
     */
    private double latitude          = 23.13128;
    private double longitude         = 72.5384;
    /**
     * User's coordinates sent with the detail request. If location lookup fails before any fix
     * arrives, the request goes out with 0.0 for both.
     */
    private double currentLatitude   = 0.0;
    private double currentLongitude  = 0.0;
    /**
     * Taken from the groundId extra, or 0 when it is absent. It is used by every API call, the
     * share link, promote and insights.
     */
    private int    groundId;
    /**
     * Creator id from the reply. It is compared with the current user's id to choose call or
     * promote, and it is passed to the reviews tab. If that tab opens before the reply arrives,
     * the tab receives 0.
     */
    private int    createdBy;
    private String groundName;
    private String address;
    private String primaryMobile;
    private String secondaryMobile;
    private TabPagerAdapter  pagerAdapter;
    /**
     * These three fields are set the first time their tab is selected. A non-null value marks that
     * tab's data as already requested, so later selections do not request it again.
     */
    private MatchListFragment   mediaFragment;
    private GroundStatsFragment statsFragment;
    private RatingReviewFragment reviewsFragment;
    /**
     * Rebuilt from groundId and groundName on each share tap, just before checkPermissionAndShare.
     */
    private String shareUrl;
    private ProgressBar progressBar;
    private View        emptyView;
    private ImageView   groundImage;
    private LinearLayout mainLayout;
    private FloatingActionButton locationFab;
    private ShowcaseView         helpShowcase;
    private Button               contactButton;
    private ImageView            defaultImage;
    /**
     * Set on the first successful parse so that only one app-bar offset listener is ever added.
     */
    private boolean              collapsingTitleReady;
    /**
     * True from the start of a detail request until its callback runs. onStart reloads while it is
     * still true, which covers a request cancelled in onStop before it answered.
     */
    private boolean              detailLoading;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(this);
        // Starts crash reporting for this process before the layout is inflated.
        Fabric.with(this, new Crashlytics());
        setContentView(com.norvirex.norvirex.R.layout.coach_detail_screen);
        ButterKnife.bind(this);
        // The intent's title is used as the name until the reply replaces it. It also feeds the
        // first applyTitleFont call in initViews.
        groundName = getIntent().getStringExtra("title");
        groundId = getIntent().getIntExtra("groundId", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
            // Both calls need API 21, hence the version check. The transition name lets the app
            // bar take part in a shared-element transition.
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor("#80000000"));
            appBarLayout.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_image_trans));

        }

        // Adding toolbar
        initViews();

        // Page order is fixed here: 0 overview, 1 matches, 2 photos, 3 reviews, 4 stats.
        // loadGroundDetail and selectTabFragment look fragments up by these indices, so reordering
        // must update them too.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pagerAdapter.addFragment(new OverviewCoachFragment(), getString(com.norvirex.norvirex.R.string.tab_title_about));
        pagerAdapter.addFragment(new MatchListFragment(), getString(com.norvirex.norvirex.R.string.matches));
        pagerAdapter.addFragment(new MatchListFragment(), getString(com.norvirex.norvirex.R.string.tab_title_photos));
        pagerAdapter.addFragment(new RatingReviewFragment(), getString(com.norvirex.norvirex.R.string.tab_title_reviews));
        pagerAdapter.addFragment(new GroundStatsFragment(), getString(com.norvirex.norvirex.R.string.tab_title_stats));
        // An offscreen limit equal to the page count keeps all five fragments alive instead of
        // destroying distant pages, so a tab does not lose data it has already loaded.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setAdapter(pagerAdapter);
        // Tab selections reach onTabSelected, which moves the pager and triggers lazy loading. Tab
        // 0 needs none, because its data is pushed by loadGroundDetail.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);
        // When offline, the no-internet view's retry runs loadLocation, which repeats the whole
        // location-then-detail chain rather than only the detail call.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(R.id.layoutNoInternet, R.id.layCoordinate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadLocation();
                }
            });
        } else {
            loadLocation();
        }
        lnr_btm.setVisibility(View.GONE);
        btnViewInsights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGroundInsights();
            }
        });
    }

    /**
     * callback when location is received
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        // Each fix stores the user's coordinates and starts a fresh detail request, so the
        // distance shown comes from a request that carried them.
        com.orhanobut.logger.Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();

        loadGroundDetail();
    }

    private void showPromoteHelp() {
        // The flag is written by showPromoteShowcase, so the promote tip appears at most once for
        // as long as this preference is kept.
        boolean isHelpShown = PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).getBoolean("pref_key_promote_edit_help", false);
        if (isHelpShown)
            return;
        try {
            // The showcase is shown one second after the reply has turned contactButton into the
            // promote button, and it is anchored to that button.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPromoteShowcase(contactButton);
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with a tapped tab, then lets selectTabFragment decide whether
        // that tab still needs its first load.
        viewPager.setCurrentItem(tab.getPosition());
        selectTabFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //NA
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //NA
    }

    /**
     * Showing the empty state also makes the header image INVISIBLE, so it keeps its space in the
     * layout. Hiding the empty state does not bring the image back.
     */
    private void toggleEmptyView(boolean visible, String message) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            groundImage.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadGroundDetail() {
        // The flag is set before the call so that a stop in the middle of the request leads
        // onStart to issue it again.
        detailLoading = true;
        mainLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        toggleEmptyView(false, "");

        // Sends language, access token, ground id and the user's coordinates under the tag
        // get_ground_detail, the same tag onStop cancels.
        ApiClient.execute("get_ground_detail", NorviRex.apiService.getGroundDetail(AppUtils.getLanguage(this), NorviRex.getApp().getAccessToken(), groundId, currentLatitude, currentLongitude, 1), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // The spinner and loading flag are reset before the error check, so both the error
                // and the success path leave the progress bar hidden.
                detailLoading = false;
                progressBar.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);

                // On error, the main layout is hidden again and the empty state is shown. No field
                // set by an earlier successful load is cleared.
                if (err != null) {
                    com.orhanobut.logger.Logger.e("getGroundDetail " + err);
                    toggleEmptyView(true, err.getMessage());

                    mainLayout.setVisibility(View.GONE);
                    return;
                } else {
                    com.orhanobut.logger.Logger.d("getGroundDetail " + response);
                }

                // The payload is a Gson JsonObject. It is re-parsed as org.json through its text
                // so that the opt* getters can be used; they return "", 0 or NaN for missing keys
                // instead of throwing.
                JsonObject groundObject = (JsonObject) response.getData();
                toggleEmptyView(false, "");

                if (groundObject != null)
                    try {
                        JSONObject jsonObjectOverview = new JSONObject(groundObject.toString());
                        try {
                            address = jsonObjectOverview.optString("address");
                            groundName = jsonObjectOverview.optString("name");
                            createdBy = jsonObjectOverview.optInt("created_by");

                            tvCenterTitle.setText(groundName);

                            tvAddress.setText(address);

                            if (!AppUtils.isEmptyString(jsonObjectOverview.optString("description"))) {

                            }

                            // A missing or empty price shows "-". A price of "500" shows the
                            // rupees string followed by 500.
                            if (AppUtils.isEmptyString(jsonObjectOverview.optString("price"))) {
                                tvCost.setText("-");
                            } else {
                                tvCost.setText(getResources().getString(com.norvirex.norvirex.R.string.rupees) + jsonObjectOverview.optString("price"));
                            }

                            bindRatings(jsonObjectOverview);

                            primaryMobile = jsonObjectOverview.optString("primary_mobile");
                            secondaryMobile = jsonObjectOverview.optString("secondary_mobile");
                            contactPersonName = jsonObjectOverview.optString("contact_person_name");
                            // optString returns "" for a missing key, so an absent total_views
                            // shows just " Views".
                            tvTotalViews.setText(jsonObjectOverview.optString("total_views") + " Views");
                            // A coordinate is replaced only when the key has non-empty text.
                            // Otherwise the previous value, or the starting value, remains for the
                            // map button.
                            if (!AppUtils.isEmptyString(jsonObjectOverview.optString("latitude"))) {
                                latitude = jsonObjectOverview.optDouble("latitude");
                            }
                            if (!AppUtils.isEmptyString(jsonObjectOverview.optString("longitude"))) {
                                longitude = jsonObjectOverview.optDouble("longitude");
                            }

                            // Distance is hidden when it is missing or exactly 0, and a value of
                            // "3.2" shows as "3.2Km". Text that is not numeric makes optDouble
                            // return NaN, which is not 0, so that text is shown as is.
                            if (AppUtils.isEmptyString(jsonObjectOverview.optString("distance")) || jsonObjectOverview.optDouble("distance") == 0) {
                                tvKms.setVisibility(View.GONE);
                            } else {
                                tvKms.setVisibility(View.VISIBLE);
                                tvKms.setText(jsonObjectOverview.optString("distance") + "Km");
                            }

                            // The overview tab receives the whole reply. If the fragment is not
                            // yet created or attached, it is skipped and gets nothing from this
                            // response.
                            OverviewCoachFragment overviewCoachFragment = (OverviewCoachFragment) (pagerAdapter).getCachedFragment(0);
                            if (null != overviewCoachFragment && overviewCoachFragment.isAdded()) {
                                overviewCoachFragment.bindCoachData(jsonObjectOverview, true);
                            }

                            // Index 2 is the photos tab, not the matches tab. It receives the
                            // reply along with the ground_media/ string, and it is skipped under
                            // the same attached check.
                            MatchListFragment matchListFragment = (MatchListFragment) pagerAdapter.getCachedFragment(2);
                            if (null != matchListFragment && matchListFragment.isAdded()) {
                                matchListFragment.loadMedia(jsonObjectOverview, "ground_media/");
                            }

                            // optJSONArray gives null if "media" is absent, and the slider then
                            // falls back to the default image.
                            mediaList.clear();
                            JSONArray array = jsonObjectOverview.optJSONArray("media");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    // getJSONObject throws when an entry is not an object. That is
                                    // caught by the inner catch, which also skips everything after
                                    // the loop (title, contact button, slider), while fields
                                    // already set keep their values.
                                    JSONObject mediaObject = array.getJSONObject(i);
                                    Media media = new Media(mediaObject.optInt("media_id"), mediaObject.optString("media_type"), mediaObject.optString("media"), mediaObject.optString("uploaded_by"), "", (mediaObject.optString("orientation")));
                                    // mediaList is cleared above, so a reload, such as a retry,
                                    // does not append the same media again.
                                    mediaList.add(media);
                                }
                            }
                            // The offset listener reads titleSpan each time the bar collapses, so
                            // the span rebuilt by applyTitleFont on the next line is what appears.
                            initCollapsingTitle();
                            applyTitleFont();

                            // The condition reduces to "guest, or current user is not the
                            // creator". Those users get the call button. Only the creator (for
                            // example user 42 viewing createdBy 42) gets promote and the one-time
                            // promote tip.
                            if (NorviRex.getApp().isGuestUser() || (!NorviRex.getApp().isGuestUser() && NorviRex.getApp().getCurrentUser().getUserId() != createdBy)) {
                                contactButton.setText(getString(com.norvirex.norvirex.R.string.call));
                                contactButton.setBackgroundResource(com.norvirex.norvirex.R.drawable.ripple_btn_save_corner);
                            } else {
                                contactButton.setText(getString(com.norvirex.norvirex.R.string.btn_promote));
                                contactButton.setBackgroundResource(com.norvirex.norvirex.R.drawable.ripple_btn_orange);
                                showPromoteHelp();
                            }

                            // With media, a new slider adapter and indicator are attached on each
                            // load. With none, the default image replaces the slider.
                            if (mediaList.size() > 0) {
                                imagesAdapter = new MediaSlideAdapter(BookGroundDetailActivity.this, mediaList);
                                pagerImages.setAdapter(imagesAdapter);
                                indicator.setViewPager(pagerImages);
                                pagerImages.setClipToPadding(false);
                            } else {
                                defaultImage.setVisibility(View.VISIBLE);
                                pagerImages.setVisibility(View.GONE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                else {
                    // A reply with no data object counts as empty, and the main layout made
                    // visible above stays visible under the empty state.
                    toggleEmptyView(true, getString(com.norvirex.norvirex.R.string.error_no_news_detail));
                }
            }

        });

    }

    private void loadLocation() {
        // Both extras must be present, but the coordinates themselves are read from preferences
        // under the same key names, not from the intent.
        if (getIntent().hasExtra("key_eco_latitude") && getIntent().hasExtra("key_eco_longitude")) {
            currentLatitude = PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).getDouble("key_eco_latitude");
            currentLongitude = PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).getDouble("key_eco_longitude");
            // The detail load runs 400 ms later on the main thread, skipping the location request
            // entirely.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGroundDetail();
                }
            }, 400);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Balanced-power updates every 5 seconds, with a helper timeout of 3000. Results
            // arrive in onLocationChanged or onLocationFailed, and both call loadGroundDetail.
            LocationRequest locationRequest = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5000)
                    .setFastestInterval(5000);
            LocationHelper helper = new LocationHelper();
            helper.setRequest(locationRequest);
            helper.setTimeout(3000);
            requestLocationUpdates(helper.build());
        }
    }

    /**
     * Four outcomes: a guest gets a login message; a pro user on a valid device opens insights for
     * this ground; a pro user on another device gets an alert dialog; a non-pro user is sent to
     * the upgrade screen.
     */
    public void openGroundInsights() {
        if (NorviRex.getApp().isGuestUser()) {
            DialogUtils.showMessage(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            User user = NorviRex.getApp().getCurrentUser();
            if (user.getIsPro() == 1) {
                if (user.getIsValidDevice() == 1) {
                    Intent starter = new Intent(this, GroundInsightsActivityKt.class);
                    starter.putExtra("extra_ground_id", groundId);
                    starter.putExtra("extra_ground_name", groundName);
                    starter.putExtra("pro_from_tag", BookGroundDetailActivity.class.getSimpleName());
                    startActivity(starter);
                    // The pro prompt is marked as shown only on the two paths that start an
                    // activity.
                    AppUtils.setProPromptShown(this, true);
                } else {
                    FragmentManager fm = getSupportFragmentManager();
                    AlertDialogFragment alertFragment = AlertDialogFragment.Companion.newInstance();
                    alertFragment.setStyle(AlertDialogFragment.STYLE_NO_TITLE, 0);
                    alertFragment.setCancelable(true);
                    alertFragment.show(fm, "fragment_alert");
                }
            } else {
                Intent intent = new Intent(this, GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "GROUND_INSIGHTS_PRO");
                intent.putExtra("isProFromType", "player");
                intent.putExtra("isProFromTypeId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(intent);
                AppUtils.setProPromptShown(this, true);
            }
        }
    }

    private void initViews() {
        // A single space keeps the collapsing toolbar's large title blank until the offset
        // listener swaps in titleSpan on full collapse.
        collapsing_toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Builds titleSpan from the intent's name, so a collapse before the reply arrives still
        // has a title to show.
        applyTitleFont();


        progressBar = findViewById(R.id.progressBar);
        groundImage = findViewById(R.id.ivImage);
        mainLayout = findViewById(R.id.lnr_main);
        locationFab = findViewById(R.id.fab_Location);
        contactButton = findViewById(R.id.btn_contact);
        defaultImage = findViewById(R.id.ivDefault);
        emptyView = findViewById(R.id.viewEmpty);


        // Both views route to onClick, which tells them apart by id.
        locationFab.setOnClickListener(this);
        contactButton.setOnClickListener(this);

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built from the id and name, with spaces turned into hyphens. For
                // example, id 12 and name "Green Park" give a path ending in 12/city/Green-Park.
                // No other characters are changed.
                shareUrl = "https://sportsapp.example/cricket-ground-detail/" + groundId + "/city/" + groundName;
                shareUrl = shareUrl.replace(" ", "-");
                checkPermissionAndShare();

            }
        });
    }

    private void selectTabFragment(int tabSelected) {
        Fragment f = pagerAdapter.getCachedFragment(tabSelected);

        // Opening reviews collapses the app bar on every selection, but loadReviews runs only
        // once. It uses groundName and createdBy as they are at that moment, which may still be
        // the intent values if the reply has not arrived.
        if (f instanceof RatingReviewFragment) {
            collapseAppBar();
            if (reviewsFragment == null) {
                reviewsFragment = (RatingReviewFragment) pagerAdapter.getCachedFragment(tabSelected);
                if (null != reviewsFragment) {
                    reviewsFragment.loadReviews(groundId, createdBy, groundName, "GROUND", false);
                }
            }
        } else if (f instanceof MatchListFragment && tabSelected == 1) {
            if (mediaFragment == null) {
                mediaFragment = (MatchListFragment) pagerAdapter.getCachedFragment(tabSelected);
                if (null != mediaFragment) {
                    mediaFragment.setupMatches(groundId, 0);
                }
            }
        } else if (f instanceof GroundStatsFragment) {
            if (statsFragment == null) {
                statsFragment = (GroundStatsFragment) pagerAdapter.getCachedFragment(tabSelected);
                if (null != statsFragment) {
                    statsFragment.refreshStats(groundId);
                }
            }
        }

    }

    public void collapseAppBar() {
        // Collapses the app bar with animation 100 ms later on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(false, true);
            }
        }, 100);
    }

    public void callGroundContact() {
        // The progress dialog is dismissed in the callback, whatever the outcome.
        final Dialog progressDialog = AppUtils.showProgressDialog(BookGroundDetailActivity.this, true);
        ServicesContactLogRequest request = new ServicesContactLogRequest("" + groundId, "4", primaryMobile, contactPersonName);
        ApiClient.execute("get_book_service", NorviRex.apiService.logServicesContact(AppUtils.getLanguage(this), NorviRex.getApp().getAccessToken(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(progressDialog);
                // A failed log call is only recorded. The dial or contact step below runs either
                // way.
                if (err != null) {
                    com.orhanobut.logger.Logger.e("servicesContactLog err " + err);

                }

                // The primary number is used first, then the secondary one. When both are empty,
                // the contact screen opens with type GROUND instead.
                if (!AppUtils.isEmptyString(primaryMobile)) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. If no app handles it, the error dialog is shown.
                        Intent sendIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + primaryMobile));
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(sendIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        DialogUtils.showError(BookGroundDetailActivity.this, getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }

                } else if (!AppUtils.isEmptyString(secondaryMobile)) {
                    try {
                        Intent sendIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + secondaryMobile));
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(sendIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        DialogUtils.showError(BookGroundDetailActivity.this, getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    Intent contactIntent = new Intent(BookGroundDetailActivity.this, ContactUsActivity.class);
                    contactIntent.putExtra("extra_contact_type", "GROUND");
                    startActivity(contactIntent);
                }

            }
        });

    }

    public void bindRatings(JSONObject objectInsight) {
        // Ratings show only when total_rating is above 0. A rating of 4.5 with 12 ratings shows
        // "4.5/5" and "12" followed by the review label; a whole rating of 4 shows as "4.0/5".
        if (objectInsight != null && objectInsight.optInt("total_rating") > 0) {
            lnrRating.setVisibility(View.VISIBLE);
            tvRatings.setText(String.valueOf(objectInsight.optDouble("rating")).toString() + "/5");
            tvTotalRatings.setText(String.valueOf(objectInsight.optInt("total_rating")) + " " + getResources().getString(com.norvirex.norvirex.R.string.label_review));
        } else {
            lnrRating.setVisibility(View.GONE);
        }
    }

    private void initCollapsingTitle() {
        if (collapsingTitleReady)
            return;
        collapsingTitleReady = true;
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // The listener is added only once, on the first successful load.
            boolean collapsed = false;
            // The scroll range is read on the first offset event and reused for the lifetime of
            // the listener.
            int     scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (expanded) down to minus the range. With a range of
                // 300, an offset of -300 sums to 0, which means fully collapsed, so the styled
                // title and typeface are set.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar.setTitle(titleSpan);
                    Typeface type = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(type);
                    collapsed = true;
                } else if (collapsed) {
                    collapsing_toolbar.setTitle(" ");
                    collapsed = false;
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK to the caller on back, the same as the toolbar home button.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_Location:
                try {
                    // Locale.ENGLISH keeps the decimal point a '.', since a comma would break the
                    // geo URI. The name goes in as the pin label, encoded.
                    String uriString = String.format(Locale.ENGLISH, "geo:%f,%f?z=17&q=%f,%f(%s)",
                            latitude, longitude, latitude, longitude, Uri.encode(groundName));
                    // With latitude 12.5 and longitude 77.25, the URI becomes
                    // geo:12.500000,77.250000?z=17&q=12.500000,77.250000 followed by the encoded
                    // name in parentheses.
                    Uri uri = Uri.parse(uriString);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                    // Names the Maps activity explicitly. If that app or class is absent,
                    // startActivity throws and the catch leaves the tap with no visible effect.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btn_contact: {
                // Guests get only the login message, whether the button reads call or promote.
                if (NorviRex.getApp().isGuestUser()) {
                    DialogUtils.showMessage(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    // The button's text serves as its state: the promote label set by
                    // loadGroundDetail selects the promote dialog, and any other text leads to the
                    // call confirmation.
                    if (contactButton.getText().toString().equals(getString(com.norvirex.norvirex.R.string.btn_promote))) {
                        DialogUtils.showPromote(BookGroundDetailActivity.this, groundId, "GROUND", new ValueCallback() {
                            @Override
                            public void onSuccess(Object data) {

                            }

                            @Override
                            public void onError(Object data) {

                            }
                        });
                    } else {
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.btnAction) {
                                    callGroundContact();
                                }
                            }
                        };

                        // The confirmation title is formatted with contactPersonName. Only the
                        // button with id btnAction continues to callGroundContact.
                        AppUtils.showAlertDialog(BookGroundDetailActivity.this, getString(com.norvirex.norvirex.R.string.title_call_ground, contactPersonName), getString(com.norvirex.norvirex.R.string.msg_call_ground), "", Boolean.TRUE, 3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), clickListener, false);

                    }
                }
                break;
            }
            case R.id.ivShare:

                shareUrl = "https://sportsapp.example/cricket-ground-detail/" + groundId + "/city/" + groundName;
                shareUrl = shareUrl.replace(" ", "-");
                checkPermissionAndShare();

                break;

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button finishes with RESULT_OK, and super still receives the item after
                // finish.
                setResult(Activity.RESULT_OK);
                finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        com.orhanobut.logger.Logger.d("requestCode " + requestCode);
        // 102 is the request code used by checkPermissionAndShare. The grant is checked again with
        // checkSelfPermission rather than by reading grantResults.
        if (requestCode == 102) {

            // Received permission result for storage permission.
            if (androidx.core.content.ContextCompat.checkSelfPermission(BookGroundDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The image comes from the first child view of the image pager, which is null when
                // the pager has no children.
                shareGroundImage(pagerImages.getChildAt(0));

            } else {
                DialogUtils.showError(BookGroundDetailActivity.this, getString(com.norvirex.norvirex.R.string.permission_not_granted));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onStart() {
        super.onStart();
        // On the first start this is false. It is true only when a detail request was cut off by
        // onStop, and then the load is run again.
        if (detailLoading) {
            loadGroundDetail();
        }
    }

    @Override
    public void onStop() {
        // A detail request that is still running when the user leaves is cancelled here, and
        // onStart starts it again.
        ApiClient.cancel("get_ground_detail");

        super.onStop();
    }


    /**
     * Apply our custom font on action bar title
     */
    private void applyTitleFont() {
        // An empty name leaves titleSpan as it was, so an earlier span, or null, stays in use.
        if (AppUtils.isEmptyString(groundName)) {
        } else {
            titleSpan = new SpannableString(groundName);
            CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(BookGroundDetailActivity.this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
            // The span covers the whole name, from 0 to its length.
            titleSpan.setSpan(typefaceSpan, 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    @Override
    public void onLocationFailed() {
        // When no fix arrives, the detail request goes out with whatever user coordinates are
        // stored, which is 0.0 if none were ever set.
        loadGroundDetail();
    }

    private void shareGroundImage(View view) {
        try {
            Bitmap mImage = null;
            if (view != null) {
                // The bitmap has the view's size. A view that has not been laid out has width or
                // height 0, which makes createBitmap throw; the catch then swallows it and no
                // sheet appears. A null view passes a null bitmap on.
                mImage = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mImage);
                view.draw(canvas);
            }

            String shareMsg = null;
            // Without a share link, the name is still formatted into the message, with an empty
            // link.
            if (!AppUtils.isEmptyString(shareUrl)) {
                shareMsg = getString(com.norvirex.norvirex.R.string.share_ground, groundName, shareUrl) + " " + getString(com.norvirex.norvirex.R.string.share_via_app);
            } else {
                shareMsg = getString(com.norvirex.norvirex.R.string.share_ground, groundName, "") + " " + getString(com.norvirex.norvirex.R.string.share_via_app);

            }

            // The bottom sheet gets the image plus text, type and name arguments, and is shown
            // under its own tag.
            ShareBottomSheetFragment bottomSheetFragment = ShareBottomSheetFragment.newInstance(mImage);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareMsg);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Ground share");
            bundle.putString("extra_share_content_name", groundName);

            bottomSheetFragment.setArguments(bundle);
            bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkPermissionAndShare() {
        // on Marshmallow and above the storage permission is checked before sharing the image
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6, permissions are granted at install, so sharing goes ahead directly.
            shareGroundImage(pagerImages.getChildAt(0));
        } else if (androidx.core.content.ContextCompat.checkSelfPermission(BookGroundDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareGroundImage(pagerImages.getChildAt(0));
        } else {
            // Permission is missing and must be requested.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btnAction) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    }
                }
            };
            // An explanation dialog comes first. Only its btnAction button requests the
            // permission, and the answer comes back through onRequestPermissionsResult with code
            // 102; the other button shares nothing.
            AppUtils.showPermissionDialog(this, com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), clickListener, false);
        }
    }

    /**
     * show help to understand Promote flow
     * and have flow to set language.
     */
    private void showPromoteShowcase(final View anchor) {
        // A null anchor shows nothing and leaves the preference flag unset, so the tip can still
        // appear later.
        if (anchor == null)
            return;

        ViewActionListener viewActionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int whichView, View view) {
                // Tapping the language tip records it as seen, then rebuilds the showcase on the
                // same anchor.
                if (whichView == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.markLanguageTipShown(BookGroundDetailActivity.this);
                    dismissShowcase();
                    showPromoteShowcase(anchor);
                } else if (whichView == anchor.getId()) {
                    dismissShowcase();
                } else if (whichView == R.id.btnSkip) {
                    dismissShowcase();
                }
            }
        };


        // Any showcase still on screen is dismissed first, so only one is shown at a time.
        if (helpShowcase != null) {
            helpShowcase.dismiss();
        }

        helpShowcase = new ShowcaseView(this, anchor);
        helpShowcase.setShape(1);
        helpShowcase.setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.promote_title_help));
        helpShowcase.setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.promote_help));
        helpShowcase.setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language));

        helpShowcase.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, viewActionListener);

        helpShowcase.addClickListener(anchor.getId(), viewActionListener);
        helpShowcase.setDismissOnTouch(true);
        helpShowcase.setDismissOnTouch(true);
        helpShowcase.setHighlightPadding(AppUtils.getMarginDp(this, 1));
        helpShowcase.show();
        // Marks the promote tip as shown as soon as it is displayed, whether or not the user
        // interacts with it.
        PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).putBoolean("pref_key_promote_edit_help", true);
    }

    /**
     * Dismiss showcase view
     */
    public void dismissShowcase() {
        if (helpShowcase != null) { // if showcase is not already dismissed
            helpShowcase.dismiss();
        }
    }

    @Override
    public void onRetry() {
        // Retry reloads only the detail, reusing the user coordinates already stored, without a
        // new location lookup.
        loadGroundDetail();
    }

    @Override
    public void onFragmentAttached() {

    }

    @Override
    public void onFragmentDetached() {

    }

    public void onDataChanged() {

    }
}
