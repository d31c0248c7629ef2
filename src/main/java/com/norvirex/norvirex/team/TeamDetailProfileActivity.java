/*
 * Runs a team profile screen: a collapsing header with logo, name and city sits above six tabs,
 * with actions to follow, share, challenge and leave the team. onCreate builds the tabs and pager,
 * then fetchTeamProfile fills teamData, team, followState, challengeId and teamName from the
 * server, and most later actions read those fields. Filters picked in a separate filter screen
 * come back through onActivityResult, are joined into comma-separated id strings, and reach the
 * tab fragments through updateFragmentAt, which loads a fragment only while its cached reference
 * is null. Each network call is queued under a string tag, onStop cancels six of those tags by
 * name, and onRestart sends the profile request again if it had not yet answered.
 */
package com.norvirex.norvirex.team;

import androidx.fragment.app.FragmentManager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.logging.core.Logger;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.search.AnalyticsHelper;
import app.insights.compare.AlertDialogFragment;
import app.player.matches.TeamPagerAdapter;
import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.SelectPlayerActivity;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.login.TeamStatsFragment;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.FilterPlayerProfile;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.scorecard.MediaFragment;
import com.norvirex.norvirex.user.ViewScanTagActivityKt;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own tab listener and its own click listener, so tvFollow, tvShare and
 * tvChallenge all route through the single onClick switch below.
 */
public class TeamDetailProfileActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    @BindView(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;

    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.imgPlayer)
    public CircleImageView imgPlayer;
    @BindView(R.id.tvPlayerName)
    public TextView tvPlayerName;
    @BindView(com.norvirex.norvirex.R.id.tvSkills)
    public TextView tvDetail;
    @BindView(R.id.imgBlurBackground)
    public ImageView imgBlurBackground;
    @BindView(R.id.layoutcollapse)
    public RelativeLayout layoutcollapse;
    @BindView(com.norvirex.norvirex.R.id.tabLayoutPlayer)
    public TabLayout tabLayoutScoreCard;
    @BindView(com.norvirex.norvirex.R.id.pagerPlayer)
    public ViewPager viewPager;
    @BindView(com.norvirex.norvirex.R.id.container)
    public RelativeLayout layoutPlayerProfile;
    @BindView(com.norvirex.norvirex.R.id.lnrIcons)
    public LinearLayout lnrIcons;
    @BindView(R.id.tvShare)
    public TextView tvShare;
    @BindView(com.norvirex.norvirex.R.id.tvChallenge)
    public TextView tvChallenge;
    @BindView(com.norvirex.norvirex.R.id.tvFollow)
    public TextView tvFollow;
    @BindView(R.id.viewDivider)
    public View viewDivider;
    @BindView(com.norvirex.norvirex.R.id.tvInsight)
    public TextView tvInsight;
    @BindView(com.norvirex.norvirex.R.id.fabShare)
    public FloatingActionButton fabShare;


    /**
     * teamId comes from the "teamId" intent extra and is passed to several calls through
     * Integer.parseInt, so a non-numeric id makes those calls throw. yearIds holds the checked
     * year ids joined by joinFilterIds, or null when no year is checked.
     */
    public String teamId = "0", yearIds;
    /**
     * A value of 1 means the user follows the team; every other value is treated as not following.
     * It is read from "is_follow" when the profile loads and flipped locally after each successful
     * toggle.
     */
    public int followState;
    /**
     * teamData stays null until the profile response is parsed; toggleFollow and dialPhone return
     * early while it is null, and arrangeMatch reads it without a null check.
     */
    public TeamData teamData;
    /**
     * Rebuilt on every share click from teamId and teamName, then read by shareScreenshot to
     * choose the share text.
     */
    public String shareLink;
    /**
     * Shown as the toolbar title only while the app bar is collapsed; setTitleText replaces it
     * once the team name arrives.
     */
    public SpannableString titleSpan;
    /**
     * Keeps this default text until the profile loads, and is used in dialog messages and the
     * share text.
     */
    public String teamName = "Team Profile";
    /**
     * canViewQrCode becomes true only after checkQrCodeAccess succeeds, and onCreateOptionsMenu
     * reads it to show the QR item. isArrangeMatch is taken from the intent and decides whether
     * the challenge button is used at all.
     */
    public boolean canViewQrCode = false, isArrangeMatch = false;
    /**
     * filterCount is summed as a side effect of joinFilterIds. challengeId of -1 means no
     * challenge: accept, reject and cancel do nothing at -1. The profile response later overwrites
     * it with the team's mapping id.
     */
    public int filterCount = 0, challengeId = -1;
    /**
     * Stays null until the options menu is built; updateFilterCount does nothing while it is null.
     */
    public TextView filterCount_tv;
    /**
     * filters and filtersMap are passed to the filter screen as they are, and this class never
     * writes to them.
     */
    public ArrayList<FilterPlayerProfile> filters = new ArrayList<>();
    public HashMap<Integer, String> filtersMap = new HashMap<>();
    /**
     * These option lists carry the checked state of each filter item, and a filter-screen result
     * replaces them all at once. tournaments and years also act as the marker that filter data was
     * already fetched.
     */
    public ArrayList<FilterModel> match_inning = new ArrayList<>();
    public ArrayList<FilterModel> ball_type = new ArrayList<>();
    public ArrayList<FilterModel> teams = new ArrayList<>();
    public ArrayList<FilterModel> tournaments = new ArrayList<>();
    public ArrayList<FilterModel> years = new ArrayList<>();
    public ArrayList<FilterModel> overs = new ArrayList<>();

    /**
     * Each holds the checked ids of one filter joined by commas, with null meaning that filter is
     * not applied. They are handed unchanged to every tab fragment.
     */
    public String tournamentIds = null, ballTypeIds = null, matchInningIds = null, oversIds = null;
    @BindView(com.norvirex.norvirex.R.id.btnLeaveTeam)
    public Button btnLeaveTeam;
    /**
     * Controls whether the leave button is shown after the profile loads; onLeftTeam clears it.
     */
    public boolean isMember;
    public TeamPagerAdapter pagerAdapter;
    /**
     * Cached fragment references. A non-null reference means that tab was already loaded with the
     * current filters, and resetFragments nulls them to force a reload.
     */
    public MediaFragment mediaFragment;
    public TeamLeaderBoardFragment leaderBoardFragment;
    public MeamberFragment memberFragment;
    public TeamStatsFragment statsFragment;
    public MatchesFragment matchesFragment;
    public PlayerInfoFragment playerInfoFragment;
    /**
     * The raw profile JSON, stored after teamData and team are built from it.
     */
    public JSONObject profileJson;
    /**
     * True from the start of fetchTeamProfile until a response or error arrives, so onRestart can
     * tell whether the request was cut off.
     */
    public boolean isLoadingProfile;
    /**
     * Built from the same profile JSON as teamData and passed to the QR screen; it is null before
     * the profile loads.
     */
    public Team team;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_team_detail_profile);
        // ButterKnife looks up the bound views in the inflated layout, so this call has to follow
        // setContentView, and any bound field used earlier would still be null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A blank title keeps the expanded header free of text; the offset listener swaps in
        // titleSpan only when the bar collapses.
        collapsing_toolbar.setTitle(" ");
        setTitleText("Profile");
        AppUtils.setStatusBarColor(this);

        // The tab order must match the adapter's page order: shareScreenshot treats index 1 as the
        // stats page and indexes team_array by page, and onLeftTeam casts page 0 to the member
        // fragment.
        tabLayoutScoreCard.addTab(tabLayoutScoreCard.newTab().setText(com.norvirex.norvirex.R.string.tab_title_member));
        tabLayoutScoreCard.addTab(tabLayoutScoreCard.newTab().setText(com.norvirex.norvirex.R.string.tab_title_stats));
        tabLayoutScoreCard.addTab(tabLayoutScoreCard.newTab().setText(com.norvirex.norvirex.R.string.tab_title_matches));
        tabLayoutScoreCard.addTab(tabLayoutScoreCard.newTab().setText(com.norvirex.norvirex.R.string.tab_title_Leaderboard));
        tabLayoutScoreCard.addTab(tabLayoutScoreCard.newTab().setText(com.norvirex.norvirex.R.string.tab_title_photos));
        tabLayoutScoreCard.addTab(tabLayoutScoreCard.newTab().setText(com.norvirex.norvirex.R.string.tab_title_profile));

        tabLayoutScoreCard.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutScoreCard.setTabMode(TabLayout.MODE_SCROLLABLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter =
                new TeamPagerAdapter
                        (fragmentManager, tabLayoutScoreCard.getTabCount());
        // Keeping as many pages as there are tabs off screen keeps all six fragments alive, so
        // getExistingFragment can find a page that is not visible.
        viewPager.setOffscreenPageLimit(tabLayoutScoreCard.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        // The page-change listener moves the tab strip when the user swipes, and the tab listener
        // below moves the pager when a tab is tapped, which keeps the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutScoreCard));
        tabLayoutScoreCard.addOnTabSelectedListener(this);
        fabShare.setVisibility(View.GONE);

        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showWarning(TeamDetailProfileActivity.this, getString(com.norvirex.norvirex.R.string.msg_under_development));
            }
        });
        // The challenge button is hidden until arrange-match mode or a status update shows it.
        tvChallenge.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        tvChallenge.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        teamId = getIntent().getStringExtra("teamId");
        getIntent().getStringExtra("association_id");
        getIntent().getStringExtra("associations_years");
        tvFollow.setOnClickListener(this);

        // Arrange-match mode needs the flag to be present and true. It then takes the challenge id
        // from "arrangeMatchId", falling back to -1, and shows the challenge button.
        if (getIntent().hasExtra("isArrangeMatch") && getIntent().getExtras().getBoolean("isArrangeMatch", false)) {
            isArrangeMatch = true;
            challengeId = getIntent().getExtras().getInt("arrangeMatchId", -1);
            tvChallenge.setVisibility(View.VISIBLE);
            tvChallenge.setText(getString(com.norvirex.norvirex.R.string.btn_challenge));
        } else {
            // Outside arrange-match mode the follow button is hidden; in that mode it stays as
            // laid out.
            tvFollow.setVisibility(View.GONE);
        }

        // With no connection the no-internet view replaces the container, and its retry click runs
        // the same fetchTeamProfile that a connected start calls directly.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(R.id.layoutNoInternet, com.norvirex.norvirex.R.id.container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchTeamProfile();
                }
            });
        } else {
            fetchTeamProfile();
        }
        setupAppBarListener();

        // The drawer is locked closed, so it cannot be opened by swiping on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tvInsight.setVisibility(View.GONE);
    }

    /**
     * Only a click on btnAction runs cancelChallenge; any other button in the dialog just closes
     * it.
     */
    public final void showCancelChallengeDialog() {
        View.OnClickListener nagativeButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnAction) {
                    cancelChallenge();
                }
            }
        };
        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.cancel_challenge), getString(com.norvirex.norvirex.R.string.cancel_challenge_msg, teamName), "", false, 3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), nagativeButtonClick, false);
    }

    /**
     * Confirming opens team selection with request code 502, and onActivityResult turns the chosen
     * team into the send-challenge dialog.
     */
    public final void showChallengeDialog() {
        View.OnClickListener challengeButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnAction) {
                    Intent intent = new Intent(TeamDetailProfileActivity.this, SelectPlayerActivity.class);
                    intent.putExtra("isSelectTeam", true);
                    intent.putExtra("team_name", teamName);
                    startActivityForResult(intent, 502);
                }
            }
        };

        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.challenge), getString(com.norvirex.norvirex.R.string.challenge_request_msg, teamName), "", false, 3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), challengeButtonClick, false);

    }

    /**
     * Request code 501 ties this launch to the filter branch of onActivityResult. The lists travel
     * as they are, so the filter screen sees the current checked state.
     */
    public void openFilterScreen() {
        Intent i = new Intent(this, FilterPlayerProfileActivity.class);
        i.putExtra("filterMap", filtersMap);
        i.putExtra("playerId", 0);
        i.putExtra("title", "Stats");
        i.putExtra("tournaments", tournaments);
        i.putExtra("teams", teams);
        i.putExtra("ball_type", ball_type);
        i.putExtra("match_inning", match_inning);
        i.putExtra("overs", overs);
        i.putExtra("year", years);
        i.putParcelableArrayListExtra("filter_data", filters);
        startActivityForResult(i, 501);
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in, com.norvirex.norvirex.R.anim.activity_out);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moving the pager to the tapped position keeps the pager in step when the user taps a tab
        // rather than swiping.
        viewPager.setCurrentItem(tab.getPosition());

        tab.getPosition();
        // The options menu is rebuilt on each tab change, which also re-applies the filter badge
        // count.
        invalidateOptionsMenu();

        // Loads the selected page's fragment the first time it is shown with the current filters,
        // and collapses the header for any tab after the first.
        updateFragmentAt(tab.getPosition());

        // Analytics is wrapped in try/catch so a logging failure, such as a tab with no text,
        // cannot stop the tab switch. The tab name is sent upper-cased with the team id.
        try {
            AnalyticsHelper.getInstance(TeamDetailProfileActivity.this).logEvent("team_profile_visit", "tabName", tab.getText().toString().toUpperCase(), "teamId", String.valueOf(teamId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Does nothing when there is no challenge id. On success it shows the server message and puts
     * the button back into its plain challenge state.
     */
    public void rejectChallenge() {
        if (challengeId != -1) {
            Dialog progressDialog = AppUtils.showProgressDialog(this, true);
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                    AppUtils.dismissProgressDialog(progressDialog);
                    if (errorResponse != null) {
                        Logger.log("rejectChallenge err " + errorResponse);
                        DialogUtils.showError(TeamDetailProfileActivity.this, errorResponse.getMessage());
                    } else {
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        Logger.log("rejectChallenge " + jsonObject);
                        try {
                            JSONObject job = new JSONObject(jsonObject.toString());
                            String message = job.optString("message");
                            DialogUtils.showInfo(TeamDetailProfileActivity.this, "", message);
                            updateChallengeButton("CHALLENGE");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            ApiClient.enqueue("rejectChallenge", NorviRex.apiService.rejectChallenge(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(), challengeId), callback);
        }
    }


    /**
     * A new Handler posts to the looper of the thread that calls this, which is the UI thread
     * here. The 100 ms delay lets the page switch settle before the bar animates shut.
     */
    public void collapseAppBar() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                appBarLayout.setExpanded(false, true);


            }
        }, 100);
    }

    /**
     * Sends the picked team's id and this team's id. The progress dialog closes on both success
     * and error.
     */
    public void arrangeMatch(final Team team) {
        Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                if (errorResponse != null) {
                    Logger.log("arrangeMatch err " + errorResponse);
                    DialogUtils.showError(TeamDetailProfileActivity.this, errorResponse.getMessage());
                } else {
                    // The button switches to SENT before the body is parsed, so it changes even if
                    // the JSON cannot be read.
                    updateChallengeButton("SENT");
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.log("arrangeMatch " + jsonObject);
                    try {
                        JSONObject job = new JSONObject(jsonObject.toString());
                        // The returned mapping_id becomes challengeId so a later cancel targets
                        // this challenge; optInt yields 0 when the key is missing.
                        challengeId = job.optInt("mapping_id");
                        String message = job.optString("message");
                        DialogUtils.showInfo(TeamDetailProfileActivity.this, "", message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiClient.enqueue("arrangeMatch", NorviRex.apiService.arrangeMatch(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(), team.getPk_teamID(), teamData.getTeamId()), callback);
    }


    /**
     * Maps a status string, compared without regard to case, onto the button's icon, text and
     * visibility. EXPIRED hides the button, and an unknown status leaves it unchanged. Outside
     * arrange-match mode the button is always hidden, whatever the status.
     */
    public void updateChallengeButton(String status) {
        if (isArrangeMatch) {
            if (status.equalsIgnoreCase("SENT")) {
                tvChallenge.setVisibility(View.VISIBLE);
                tvChallenge.setCompoundDrawablesWithIntrinsicBounds(0, com.norvirex.norvirex.R.drawable.ic_cancel_challenge, 0, 0);
                tvChallenge.setText(getString(com.norvirex.norvirex.R.string.btn_cancel_challenge));
                tvChallenge.setOnClickListener(this);
            } else if (status.equalsIgnoreCase("CHALLENGE")) {
                tvChallenge.setVisibility(View.VISIBLE);
                tvChallenge.setCompoundDrawablesWithIntrinsicBounds(0, com.norvirex.norvirex.R.drawable.ic_challenge, 0, 0);
                tvChallenge.setText(getString(com.norvirex.norvirex.R.string.btn_challenge));
                tvChallenge.setOnClickListener(this);
            } else if (status.equalsIgnoreCase("ACCEPT")) {
                tvChallenge.setVisibility(View.VISIBLE);
                tvChallenge.setCompoundDrawablesWithIntrinsicBounds(0, com.norvirex.norvirex.R.drawable.ic_accept_challenge, 0, 0);
                tvChallenge.setText(getString(com.norvirex.norvirex.R.string.btn_accept_reject));
                tvChallenge.setOnClickListener(this);
            } else if (status.equalsIgnoreCase("CALL")) {
                tvChallenge.setVisibility(View.VISIBLE);
                tvChallenge.setCompoundDrawablesWithIntrinsicBounds(0, com.norvirex.norvirex.R.drawable.ic_call_white, 0, 0);
                tvChallenge.setText(getString(com.norvirex.norvirex.R.string.call));
                tvChallenge.setOnClickListener(this);
            } else if (status.equalsIgnoreCase("EXPIRED")) {
                tvChallenge.setVisibility(View.GONE);
            }
        } else {
            tvChallenge.setVisibility(View.GONE);
        }
    }

    public final void setupAppBarListener() {
        ((AppBarLayout) findViewById(R.id.app_bar_layout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar counts as collapsed once it has scrolled to within the tab strip's
                // height of its full range. For example, with a scroll range of 500 px and a 120
                // px tab strip, the title shows when verticalOffset is -380 or lower.
                if (verticalOffset <= -appBarLayout.getTotalScrollRange() + tabLayoutScoreCard.getHeight()) {
                    // Collapsed

                    collapsing_toolbar.setTitle(titleSpan);


                    // The font is read from assets on each collapsed offset callback, not cached.
                    Typeface tp = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));

                    collapsing_toolbar.setCollapsedTitleTypeface(tp);

                } else {
                    // Not collapsed
                    collapsing_toolbar.setTitle(" ");
                }
            }
        });
    }


    /**
     * Wraps the whole title in a custom typeface span; an empty title gives a span of length zero.
     */
    public final void setTitleText(String title) {
        titleSpan = new SpannableString(title);
        CustomTypefaceSpan2 roboto_regular = null;

        roboto_regular = new
                CustomTypefaceSpan2(TeamDetailProfileActivity.this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));

        titleSpan.setSpan(roboto_regular, 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * Asks for confirmation with the team name in the message; leaveTeam runs only when btnAction
     * is clicked.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnLeaveTeam)
    public void btnLeaveTeam(View view) {
        View.OnClickListener nagativeButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnAction) {
                    leaveTeam();
                }
            }
        };
        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.title_team_leave), getString(com.norvirex.norvirex.R.string.leave_team_msg, teamName), "", true, 3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), nagativeButtonClick, false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_team_detail_profile, menu);

        MenuItem itemQrCode = menu.findItem(com.norvirex.norvirex.R.id.action_view_qr_code);
        MenuItem itemShare = menu.findItem(com.norvirex.norvirex.R.id.action_share);
        itemShare.setVisible(true);
        // The QR item's visibility follows canViewQrCode, so checkQrCodeAccess must call
        // invalidateOptionsMenu for the item to appear.
        itemQrCode.setVisible(canViewQrCode);

        MenuItem itemFilter = menu.findItem(com.norvirex.norvirex.R.id.action_filter);
        itemFilter.setVisible(true);

        // The filter item uses a custom action view, so its clicks go to this listener rather than
        // onOptionsItemSelected. The badge TextView is found again on every menu rebuild, and the
        // stored count is applied to it.
        View view = menu.findItem(com.norvirex.norvirex.R.id.action_filter).getActionView();
        filterCount_tv = view.findViewById(com.norvirex.norvirex.R.id.txtCount);
        updateFilterCount(filterCount);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filter options are fetched only while both tournaments and years are empty; once
                // either list has items, later clicks open the filter screen straight away.
                if ((tournaments.size() > 0) || (years.size() > 0)) {
                    openFilterScreen();
                } else {
                    loadFilterDataAndOpen();
                }

            }
        });
        return true;
    }

    /**
     * Fetches tournaments and years for the team, rebuilds both lists with nothing checked, and
     * then opens the filter screen.
     */
    public void loadFilterDataAndOpen() {
        Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    DialogUtils.showError(TeamDetailProfileActivity.this, errorResponse.getMessage());
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.log("getTeamFilter response: " + jsonObject);

                        // Both lists are cleared before the null check, so a response with no body
                        // leaves them empty and the filter screen is not opened.
                        tournaments.clear();
                        years.clear();
                        if (jsonObject != null) {
                            JSONArray tempTournaments = jsonObject.optJSONArray("tournaments");
                            if (tempTournaments != null) {
                                for (int i = 0; i < tempTournaments.length(); i++) {
                                    FilterModel fm = new FilterModel();
                                    fm.setId(tempTournaments.optJSONObject(i).optString("tournament_id"));
                                    fm.setName(tempTournaments.optJSONObject(i).optString("tournament_name"));
                                    fm.setCheck(false);
                                    tournaments.add(fm);
                                }
                            }
                            JSONArray tempYear = jsonObject.optJSONArray("years");
                            if (tempYear != null) {
                                for (int i = 0; i < tempYear.length(); i++) {
                                    FilterModel fm = new FilterModel();
                                    // A year is a bare string, so it serves as both id and name;
                                    // for example "2021" gives id "2021" and name "2021".
                                    fm.setId(tempYear.optString(i));
                                    fm.setName(tempYear.optString(i));
                                    fm.setCheck(false);
                                    years.add(fm);
                                }
                            }

                            // Opened only when the response body is present, after both lists are
                            // filled.
                            openFilterScreen();


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // teamId is parsed here, so a non-numeric id throws before the request is queued.
        ApiClient.enqueue("team_filter_data", NorviRex.apiService.getTeamFilterNew(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(), Integer.parseInt(teamId)), callback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        switch (id) {
            case android.R.id.home:
                // Up navigation first starts the splash screen if no user is stored, then finishes
                // with RESULT_OK, the same path onBackPressed takes.
                if (AppUtils.isUserMissing(this)) {
                    startActivity(new Intent(this, SplashActivity.class));
                }
                setResult(RESULT_OK);
                AppUtils.finishWithResult(this);
                break;
            case com.norvirex.norvirex.R.id.action_share:
                // Share from the menu reuses the tvShare click path, so both entry points build
                // the link and check permission the same way.
                tvShare.callOnClick();
                break;
            case com.norvirex.norvirex.R.id.action_view_qr_code:
                Intent intent = new Intent(TeamDetailProfileActivity.this, ViewScanTagActivityKt.class);
                intent.putExtra("barcodeScanType", "team");
                // Passes the Team parsed from the profile, which is null if the profile has not
                // loaded.
                intent.putExtra("Selected Team", team);
                startActivity(intent);
                overridePendingTransition(com.norvirex.norvirex.R.anim.activity_zoom_in, com.norvirex.norvirex.R.anim.activity_zoom_out);
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * A count of 0 hides the badge, and any other value shows it as text. The update is posted
     * with runOnUiThread so the view is changed on the UI thread.
     */
    public void updateFilterCount(final int count) {
        if (filterCount_tv != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) {
                        filterCount_tv.setVisibility(View.GONE);
                    } else {
                        filterCount_tv.setVisibility(View.VISIBLE);
                        filterCount_tv.setText(Integer.toString(count));
                    }
                }
            });
    }


    @Override
    public void onBackPressed() {
        if (AppUtils.isUserMissing(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        setResult(RESULT_OK);
        AppUtils.finishWithResult(this);

    }

    @Override
    public void onStop() {
        // Requests are cancelled by the same tags used when they were queued. The follow-team,
        // left_team, contact_us and cancelChallenge requests are not in this list, so they can
        // still finish after the screen stops.
        ApiClient.cancel("get_team_profile");
        ApiClient.cancel("team_filter_data");
        ApiClient.cancel("acceptChallenge");
        ApiClient.cancel("arrangeMatch");
        ApiClient.cancel("rejectChallenge");
        ApiClient.cancel("checkUserCanViewTeamQrCode");
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The profile request that onStop cancelled before its answer came is sent again.
        if (isLoadingProfile) {
            fetchTeamProfile();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norvirex.norvirex.R.id.tvFollow:
                if (followState == 1) {
                    toggleFollow();
                } else {
                    //follow
                    toggleFollow();
                }
                break;
            case R.id.tvShare:

                // The icon row and divider are hidden so they are not drawn into the screenshot;
                // the share, cancel and permission-denied paths turn them back on.
                setIconsVisible(false);
                String deepLinkUrl = "https://sportsapp.example/team-profile/" + teamId + "/" + teamName;
                // Spaces in the team name become hyphens in the link, so "Blue Hawks" gives
                // ".../Blue-Hawks".
                shareLink = (deepLinkUrl.replace(" ", "-"));

                checkStoragePermissionAndShare();

                break;
            case com.norvirex.norvirex.R.id.tvChallenge:
                // The action is chosen by comparing the button's current text with string
                // resources, so the text that updateChallengeButton sets is what decides the
                // behaviour.
                if (tvChallenge.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.challenge))) {
                    showChallengeDialog();
                } else if (tvChallenge.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.btn_accept_reject))) {
                    // Accept mode highlights "<teamName>'s" inside the message and passes no team,
                    // so the dialog's positive button calls acceptChallenge.
                    showSendChallengeDialog(false, getString(com.norvirex.norvirex.R.string.accept_challenge), AppUtils.getHighlightedText(this, getString(com.norvirex.norvirex.R.string.accept_challenge_msg, teamName + "'s"), (teamName + "'s")), null);
                } else if (tvChallenge.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.call))) {
                    dialPhone();
                } else if (tvChallenge.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.btn_cancel_challenge))) {
                    showCancelChallengeDialog();
                }
                break;

            case com.norvirex.norvirex.R.id.tvInsight:
                // Not logged in shows a warning. A pro user on a valid device opens insights, a
                // pro user on an invalid device sees an alert dialog, and any other user is sent
                // to the upgrade screen with the team id parsed as an int.
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showWarning(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    User user = NorviRex.getInstance().getCurrentUser();
                    if (user.getIsPro() == 1) {
                        if (user.getIsValidDevice() == 1) {
                            Intent i = new Intent(this, TeamInsighsActivity.class);
                            i.putExtra("pro_from_tag", TeamDetailProfileActivity.class.getSimpleName());
                            i.putExtra("teamId", teamId);
                            startActivity(i);
                        } else {
                            FragmentManager fm = getSupportFragmentManager();
                            AlertDialogFragment alertDialog = AlertDialogFragment.Companion.newInstance();
                            alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            alertDialog.setCancelable(true);
                            alertDialog.show(fm, "fragment_alert");
                        }
                    } else {
                        Intent i = new Intent(this, GoProActivityKt.class);
                        i.putExtra("pro_from_tag", "TEAM_PROFILE_PRO");
                        i.putExtra("isProFromType", "team");
                        i.putExtra("isProFromTypeId", Integer.parseInt(teamId));
                        startActivity(i);
                        AppUtils.setProStatus(this, true);
                    }
                }
                break;
        }
    }


    public final void checkStoragePermissionAndShare() {
        // Below API 23 storage permission is granted at install time, so the screenshot is shared
        // at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareScreenshot(layoutcollapse);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(layoutcollapse);
            } else {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        switch (id) {
                            case R.id.btnAction:
                                // Request code 102 is matched in onRequestPermissionsResult, which
                                // shares once the permission is present.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                                break;
                            case R.id.btnCancel:
                                // Choosing "not now" only restores the icons hidden for the
                                // screenshot; nothing is shared.
                                setIconsVisible(true);
                                break;
                        }
                    }
                };
                AppUtils.showPermissionDialog(this, com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);
            }
        }
    }

    public final void shareScreenshot(View view) {
        try {
            // The header is drawn at its current laid-out size. A zero width or height makes
            // createBitmap throw, which the catch below turns into restored icons and no share.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            // Special handling for Stats tab (index 1)
            Bitmap statsBitmap = null;
            // Only the stats page, index 1, adds a second capture, and only when that page's
            // fragment exists and is still attached to an activity.
            if (viewPager.getCurrentItem() == 1) {
                if (pagerAdapter.getExistingFragment(1) instanceof TeamStatsFragment) {
                    TeamStatsFragment statsFragment = (TeamStatsFragment) pagerAdapter.getExistingFragment(1);
                    if (statsFragment.getActivity() != null) {
                        statsBitmap = statsFragment.captureRootView("Statistics of team " + teamName);
                    }
                }
            }

            // Merge bitmaps if stats shared
            int totalHeight = bitmap.getHeight();
            // Example: a 600 px header and a 1400 px stats capture give a 2000 px canvas, with the
            // stats image drawn starting at y = 600.
            if (statsBitmap != null) {
                totalHeight += statsBitmap.getHeight();
            }

            // The canvas width comes from the header bitmap alone, so a wider stats capture is cut
            // off at the right.
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
            Canvas merged = new Canvas(finalBitmap);
            merged.drawBitmap(bitmap, 0, 0, null);
            if (statsBitmap != null) {
                merged.drawBitmap(statsBitmap, 0, bitmap.getHeight(), null);
            }

            // append logo and website link
            Bitmap shareBitmap = appendLogoAndWebsiteLink(finalBitmap);

            // Build share command
            String shareCommand;
            // With a link, the text names the current tab using team_array at the pager position,
            // so that array needs an entry for every tab index.
            if (!AppUtils.isEmptyString(shareLink)) {
                shareCommand = (getString(com.norvirex.norvirex.R.string.share_team_stats_deep_link, getResources().getStringArray(com.norvirex.norvirex.R.array.team_array)[viewPager.getCurrentItem()], teamName, shareLink) + " " + getString(com.norvirex.norvirex.R.string.share_via_app));
            } else {
                shareCommand = (getString(com.norvirex.norvirex.R.string.share_team_stats, teamName)) + " " + getString(com.norvirex.norvirex.R.string.share_via_app);
            }

            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(shareBitmap);

            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareCommand);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Team Profile Insights");
            bundle.putString("extra_share_content_name", teamName);
            shareBottomSheetFragment.setArguments(bundle);

            shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());
            // Icons come back once the sheet is shown; the sheet keeps its own reference to the
            // bitmap.
            setIconsVisible(true);

        } catch (Exception e) {
            e.printStackTrace();
            setIconsVisible(true);
        }
    }


    /**
     * The logo is drawn onto the passed bitmap itself, centred at y=20. A new bitmap taller by the
     * logo's height plus 80 px is then built: the input is copied shifted down by the logo's height,
     * and the 80 px footer with the website text follows directly below it. Any exception returns null,
     * and that null is handed on to the share sheet.
     */
    public final Bitmap appendLogoAndWebsiteLink(Bitmap bitmap) {
        try {
            Canvas canvas = new Canvas(bitmap);

            // get logo
            Bitmap bmpLogo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo_white);

            // The logo is centred horizontally: on a 1080 px wide bitmap with a 300 px logo it is
            // drawn at x = 390.
            canvas.drawBitmap(bmpLogo, bitmap.getWidth() / 2 - bmpLogo.getWidth() / 2, 20, null);

            // The footer strip is as wide as the input bitmap and a fixed 80 px tall.
            Bitmap bmpWeb = Bitmap.createBitmap(canvas.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(bmpWeb);

            Typeface type = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(type);
            paint.setTextSize(40);

            tempCanvas.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color));
            // With centre alignment, x is the middle of the strip and y = 40 is the text baseline
            // halfway down the strip.
            tempCanvas.drawText(getString(com.norvirex.norvirex.R.string.website_link), tempCanvas.getWidth() / 2, 40, paint);

            // Example: a 2000 px input with a 150 px logo gives 2000 + 150 + 80 = 2230 px of
            // height.
            Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + bmpLogo.getHeight() + bmpWeb.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas overlayCanvas = new Canvas(bmOverlay);

            // draw the image below the logo height
            overlayCanvas.drawBitmap(bitmap, 0, bmpLogo.getHeight(), null);

            // draw footer to image
            overlayCanvas.drawBitmap(bmpWeb, 0, bitmap.getHeight() + bmpLogo.getHeight(), null);

            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Logger.log("requestCode " + requestCode);
        switch (requestCode) {
            case 102:
                // The grant is read back with checkSelfPermission instead of from grantResults; a
                // denial shows an error and restores the icons.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    shareScreenshot(layoutcollapse);
                } else {
                    DialogUtils.showError(this, getString(com.norvirex.norvirex.R.string.permission_not_granted));
                    setIconsVisible(true);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The icon row and its divider are always shown or hidden together.
     */
    public final void setIconsVisible(final boolean isVisible) {

        lnrIcons.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        viewDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public final void updateFollowButton() {
        // In arrange-match mode the menu is rebuilt whenever the follow state changes.
        if (isArrangeMatch)
            invalidateOptionsMenu();
        // A logged-out user loses both the challenge and follow buttons, but the follow icon and
        // text below are still updated.
        if (NorviRex.getInstance().isUserMissing()) {
            tvChallenge.setVisibility(View.GONE);
            tvFollow.setVisibility(View.GONE);
        }
        if (followState == 1) {
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, com.norvirex.norvirex.R.drawable.ic_tick_white, 0, 0);
            tvFollow.setText(getString(com.norvirex.norvirex.R.string.following));
        } else {
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, com.norvirex.norvirex.R.drawable.ic_add_light, 0, 0);
            tvFollow.setText(getString(com.norvirex.norvirex.R.string.follow));
        }
    }

    /**
     * Any successful response whose data parses as JSON turns the QR menu item on. An error leaves
     * it off and only logs, with no message to the user.
     */
    public final void checkQrCodeAccess() {
        Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                } else {
                    try {
                        JSONObject jobj = new JSONObject((baseResponse.getData()).toString());
                        Logger.log("checkUserCanViewTeamQrCode " + jobj);
                        canViewQrCode = true;
                        invalidateOptionsMenu();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiClient.enqueue("checkUserCanViewTeamQrCode", NorviRex.apiService.checkUserForTeamScanCode(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(), teamId), callback);

    }

    public final void toggleFollow() {
        // Nothing is sent before the profile has loaded, since the request needs the team id from
        // teamData.
        if (teamData == null) {
            return;
        }
        // Only a follow, made from followState 0, is logged to analytics; an unfollow is not.
        if (followState == 0) {
            try {
                AnalyticsHelper.getInstance(TeamDetailProfileActivity.this)
                        .logEvent("global_follow_click", "destination", "team", "destinationId", teamData.getTeamId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.log("jsonObject " + jsonObject.toString());
                        // The local state flips only when the response carries data. Example:
                        // followState 0 sends 1, and on success becomes 1 and shows the follow
                        // message.
                        followState = (followState == 1) ? 0 : 1;
                        if (followState == 1) {
                            DialogUtils.showInfo(TeamDetailProfileActivity.this, "", getString(com.norvirex.norvirex.R.string.follow_team_msg));
                        }
                        updateFollowButton();
                    }
                }
            }
        };
        // The flag sent is 1 to follow when currently not following and 0 to unfollow; a
        // followState other than 0 is treated as following.
        ApiClient.enqueue("follow-team",
                NorviRex.apiService.followUnfollowTeam(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(),
                        Integer.parseInt(teamData.getTeamId()), (followState == 0) ? 1 : 0), callback);
    }

    public final void fetchTeamProfile() {
        // The flag is raised before the request so a stop that cancels it can be seen in
        // onRestart.
        isLoadingProfile = true;
        Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A request cancelled in onStop closes its dialog; onRestart sends it again.
                AppUtils.dismissProgressDialog(progressDialog);
                ApiCallback.super.onFailure(call, t);
            }

            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // On error the profile container is hidden and the server message shown in its
                // place, and the flag is cleared so onRestart will not retry.
                if (errorResponse != null) {
                    AppUtils.dismissProgressDialog(progressDialog);
                    isLoadingProfile = false;
                    Logger.log("err " + errorResponse);
                    layoutPlayerProfile.setVisibility(View.GONE);
                    txt_error.setVisibility(View.VISIBLE);
                    txt_error.setText(errorResponse.getMessage());
                } else {

                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    // A response with no data closes the screen.
                    if (jsonObject == null) {
                        AppUtils.dismissProgressDialog(progressDialog);
                        finish();
                        return;
                    }
                    Logger.log("getTeamProfileApi " + jsonObject);
                    try {
                        JSONObject jsonObjectReq = new JSONObject(jsonObject.toString());
                        followState = jsonObjectReq.optInt("is_follow", 0);
                        teamData = new TeamData(jsonObjectReq);
                        team = new Team(jsonObjectReq);
                        // The profile's mapping id replaces any challenge id taken from the
                        // intent.
                        challengeId = teamData.getMappingId();
                        if (isArrangeMatch)
                            updateChallengeButton(teamData.getArrangeMatchStatus());

                        teamName = teamData.getTeamName();
                        setTitleText(teamName);
                        tvPlayerName.setText(teamName);
                        // With no logo, a placeholder is blurred for the background and a fixed
                        // image shown in the avatar; otherwise the same logo URL fills both.
                        if (AppUtils.isEmptyString(teamData.getLogo())) {
                            AppUtils.loadBlurImage(TeamDetailProfileActivity.this, "", com.norvirex.norvirex.R.drawable.ic_placeholder_player, null, 600, 200, imgBlurBackground);
                            imgPlayer.setImageResource(com.norvirex.norvirex.R.drawable.about);
                        } else {
                            AppUtils.loadBlurImage(TeamDetailProfileActivity.this, teamData.getLogo(), -1, null, 600, 200, imgBlurBackground);
                            AppUtils.loadImage(TeamDetailProfileActivity.this, teamData.getLogo(), imgPlayer, true, true, -1, false, null, "m", "team_logo/");
                        }
                        imgPlayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preview reads teamData.getLogo() when clicked, so it shows
                                // whatever teamData holds at that time.
                                AppUtils.showImagePreview(TeamDetailProfileActivity.this, teamData.getLogo());
                            }
                        });
                        updateFollowButton();
                        profileJson = jsonObjectReq;
                        btnLeaveTeam.setVisibility(isMember ? View.VISIBLE : View.GONE);

                        // Page 0 is loaded as soon as the profile arrives, since no tab selection
                        // event fires for the first tab.
                        updateFragmentAt(0);

                        // In arrange-match mode with a status note, the detail line switches to
                        // italic; the text it shows is still the city set below.
                        if (isArrangeMatch && !AppUtils.isEmptyString(teamData.getArrangeMatchStatusNote())) {
                            Typeface type = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_italic));
                            tvDetail.setTypeface(type);
                        }
                        if (!AppUtils.isEmptyString(teamData.getCity())) {
                            tvDetail.setVisibility(View.VISIBLE);
                            tvDetail.setText(teamData.getCity());
                        } else
                            tvDetail.setVisibility(View.GONE);

                        onProfileLoaded();

                        // The QR access check runs only after a profile has parsed.
                        checkQrCodeAccess();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // These lines run even when parsing threw, so the flag is always cleared and
                    // the dialog closed on a successful response.
                    isLoadingProfile = false;
                    AppUtils.dismissProgressDialog(progressDialog);

                }
            }
        };
        // On first load challengeId is the intent's "arrangeMatchId" in arrange-match mode and -1
        // otherwise.
        ApiClient.enqueue("get_team_profile", NorviRex.apiService.getTeamProfileInfo(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(),
                teamId, challengeId), callback);
    }

    public final void onProfileLoaded() {


    }

    /**
     * Looks up the fragment already created at a position and passes it the team id and current
     * filter ids. Each type is loaded only while its cached reference is null, so repeated tab
     * selections do not reload it until resetFragments clears the cache.
     */
    public final void updateFragmentAt(int position) {
        Logger.log(" position " + position);
        Fragment fragment = pagerAdapter.getExistingFragment(position);
        // A page not yet created returns null, which fails every instanceof check, so nothing
        // happens and the page loads later when selected.
        if (fragment instanceof MeamberFragment) {
            if (memberFragment == null) {
                memberFragment = (MeamberFragment) pagerAdapter.getExistingFragment(position);
                if (memberFragment != null) {
                    memberFragment.loadTeamPlayers(teamId, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds);
                }
            }
        } else if (fragment instanceof TeamLeaderBoardFragment) {
            if (leaderBoardFragment == null) {
                leaderBoardFragment = (TeamLeaderBoardFragment) pagerAdapter.getExistingFragment(position);
                if (leaderBoardFragment != null) {
                    leaderBoardFragment.applyFilters(teamId, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds);
                }
            }
        } else if (fragment instanceof MatchesFragment) {
            if (matchesFragment == null) {
                matchesFragment = (MatchesFragment) pagerAdapter.getExistingFragment(position);
                if (matchesFragment != null) {
                    matchesFragment.applyTeamFilter(teamId, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds);
                }
            }
        } else if (fragment instanceof TeamStatsFragment) {
            if (statsFragment == null) {
                statsFragment = (TeamStatsFragment) pagerAdapter.getExistingFragment(position);
                if (statsFragment != null) {
                    statsFragment.reloadTeamStats(teamId, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds);
                }
            }
        } else if (fragment instanceof MediaFragment) {
            if (mediaFragment == null) {
                mediaFragment = (MediaFragment) pagerAdapter.getExistingFragment(position);
                if (mediaFragment != null) {
                    mediaFragment.setTeamFilters(teamId, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds);
                }
            }
        } else if (fragment instanceof PlayerInfoFragment) {
            if (playerInfoFragment == null) {
                playerInfoFragment = (PlayerInfoFragment) pagerAdapter.getExistingFragment(position);
                if (playerInfoFragment != null) {
                    // The profile tab gets teamData as it is now, which is null if this runs
                    // before the profile has loaded.
                    playerInfoFragment.setTeamData(teamData);
                }
            }
        }

        // Any tab after the first collapses the header after a short delay.
        if (position > 0)
            collapseAppBar();
    }


    public final void leaveTeam() {
        Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    DialogUtils.showError(TeamDetailProfileActivity.this, errorResponse.getMessage());
                } else {

                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.log("JSON " + jsonObject);
                    try {
                        JSONObject jsonObjectReq = new JSONObject(jsonObject.toString());
                        NorviRex.getInstance();
                        // The team is removed from the local cache as soon as the server confirms
                        // the leave, before any follow-up dialog.
                        NorviRex.cacheManager.deleteTeam(Integer.parseInt(teamId));


                        // A "data" array means the user is still listed in some matches. The
                        // dialog offers to ask support to remove them, and declining still marks
                        // the user as having left.
                        if (jsonObjectReq.optJSONArray("data") != null) {
                            final JSONArray matches = jsonObjectReq.getJSONArray("data");

                            View.OnClickListener nagativeButtonClick = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int id = v.getId();
                                    switch (id) {
                                        case R.id.btnAction:
                                            // The request text is built from the current user's
                                            // name and the raw JSON of the matches.
                                            sendContactUs(NorviRex.getInstance().getCurrentUser().getName() + " want to leave from these matches " + matches.toString(), "LEFT_TEAM");
                                            break;
                                        case R.id.btnCancel:

                                            DialogUtils.showInfo(TeamDetailProfileActivity.this, "", getString(com.norvirex.norvirex.R.string.not_remove_from_match_msg));
                                            onLeftTeam();
                                            break;
                                    }
                                }
                            };
                            AppUtils.showAlertDialog(TeamDetailProfileActivity.this, getString(com.norvirex.norvirex.R.string.title_team_leave), jsonObjectReq.optString("message"), "", true, 3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), nagativeButtonClick, false);

                        } else {
                            DialogUtils.showInfo(TeamDetailProfileActivity.this, "", jsonObjectReq.optString("message"));
                            onLeftTeam();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ApiClient.enqueue("left_team", NorviRex.apiService.leaveTeam(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(), Integer.parseInt(teamId)), callback);

    }

    public final void onLeftTeam() {
        // Page 0 is cast straight to the member fragment, relying on the tab order set in
        // onCreate.
        MeamberFragment fragment = (MeamberFragment) pagerAdapter.getExistingFragment(0);
        if (fragment != null) {
            fragment.removeCurrentUser();
        }
        isMember = false;
        btnLeaveTeam.setVisibility(View.GONE);
    }

    public void sendContactUs(String message, String category) {

        Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        // The request carries the current user's name, mobile and country code; unlike the other
        // calls, no access token is passed.
        ContactUsRequest contactUs = new ContactUsRequest(NorviRex.getInstance().getCurrentUser().getName(), NorviRex.getInstance().getCurrentUser().getMobile(), message, category, NorviRex.getInstance().getCurrentUser().getCountryCode());
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                if (errorResponse != null) {
                    Logger.log("writeContactApi err " + errorResponse);
                    DialogUtils.showError(TeamDetailProfileActivity.this, errorResponse.getMessage());
                } else {

                    // Once support is contacted the user is shown as having left the team.
                    DialogUtils.showInfo(TeamDetailProfileActivity.this, "", getString(com.norvirex.norvirex.R.string.remove_from_match_msg));
                    onLeftTeam();
                }
            }
        };

        ApiClient.enqueue("contact_us", NorviRex.apiService.saveContactUsDetail(AppUtils.getApiHeader(this), contactUs), callback);


    }


    /**
     * Joins the ids of checked items with commas and returns null when the list is null, empty or
     * has nothing checked. It also adds one to filterCount for each checked item, so callers reset
     * filterCount first. Example: items "3" and "7" checked out of five give "3,7" and add 2.
     */
    public final String joinFilterIds(ArrayList<FilterModel> list) {
        String ids = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FilterModel fm = list.get(i);
                if (fm.isCheck()) {
                    filterCount++;
                    // The first id starts the string and later ids are appended after a comma.
                    if (AppUtils.isEmptyString(ids))
                        ids = fm.getId();
                    else
                        ids += "," + fm.getId();
                }
            }
        }
        return ids;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 501) {
                if (data != null) {
                    // The count is reset before the five joins below add to it, so the badge shows
                    // the total number of checked items across them. The teams list is stored but
                    // not joined or counted.
                    filterCount = 0;
                    tournaments = data.getParcelableArrayListExtra("tournaments");
                    teams = data.getParcelableArrayListExtra("teams");
                    ball_type = data.getParcelableArrayListExtra("ball_type");
                    match_inning = data.getParcelableArrayListExtra("match_inning");
                    overs = data.getParcelableArrayListExtra("overs");
                    years = data.getParcelableArrayListExtra("year");
                    tournamentIds = joinFilterIds(tournaments);
                    ballTypeIds = joinFilterIds(ball_type);
                    matchInningIds = joinFilterIds(match_inning);
                    oversIds = joinFilterIds(overs);
                    yearIds = joinFilterIds(years);

                    if (filterCount > 0) {
                        updateFilterCount(filterCount);
                    } else {
                        updateFilterCount(0);
                    }
                    invalidateOptionsMenu();

                    // Cached fragments are cleared so each tab reloads with the new filter ids.
                    resetFragments();
                }

            } else if (requestCode == 502) {
                // The team chosen on the selection screen becomes the target of the send-challenge
                // dialog.
                Team selectedTeam = data.getParcelableExtra("Selected Team");
                showSendChallengeDialog(true, getString(com.norvirex.norvirex.R.string.send_challenge), SpannableString.valueOf(getString(com.norvirex.norvirex.R.string.send_challenge_msg)), selectedTeam);
            }
        }
    }

    /**
     * Clearing the references makes updateFragmentAt reload the current page now and every other
     * page when it is next selected. The leaderboard's batting, bowling and fielding references
     * are cleared too, and the profile tab's reference is kept.
     */
    public final void resetFragments() {
        matchesFragment = null;
        memberFragment = null;
        if (leaderBoardFragment != null) {
            leaderBoardFragment.battingFragment = null;
            leaderBoardFragment.bowlingFragment = null;
            leaderBoardFragment.fieldingFragment = null;
        }
        leaderBoardFragment = null;
        statsFragment = null;
        mediaFragment = null;
        updateFragmentAt(viewPager.getCurrentItem());
    }

    /**
     * Send mode shows one confirm button that calls arrangeMatch with the chosen team. Accept mode
     * shows accept and reject, which call acceptChallenge and rejectChallenge. With no current
     * user the dialog is built but never shown.
     */
    public void showSendChallengeDialog(final boolean isSend, String title, SpannableString msg, final Team challengedTeam) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this, com.norvirex.norvirex.R.style.DialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(com.norvirex.norvirex.R.layout.dialog_send_challenge, null);
        builderSingle.setView(dialogLayout);

        final AlertDialog dialog = builderSingle.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be dismissed by tapping outside or pressing back; only its buttons and
        // the close icon close it.
        dialog.setCancelable(false);

        User user = NorviRex.getInstance().getCurrentUser();
        if (user != null) {
            TextView tvTitle = dialogLayout.findViewById(R.id.tvTitle);
            TextView tvMsg = dialogLayout.findViewById(R.id.tvMsg);
            TextView tvNote = dialogLayout.findViewById(R.id.tvNote);
            TextView tvMobile = dialogLayout.findViewById(com.norvirex.norvirex.R.id.tvMobile);
            Button btnPositive = dialogLayout.findViewById(R.id.btnPositive);
            Button btnNegative = dialogLayout.findViewById(R.id.btnNegative);

            tvTitle.setText(title);
            tvMsg.setText(msg);
            // Shows the current user's own country code and number, which are shared with the
            // other team.
            tvMobile.setText(user.getCountryCode() + " " + user.getMobile());

            if (isSend) {
                btnPositive.setText(getString(com.norvirex.norvirex.R.string.btn_sure_send_challenge));
                btnNegative.setVisibility(View.GONE);
                tvNote.setVisibility(View.VISIBLE);
            } else {
                btnPositive.setText(getString(com.norvirex.norvirex.R.string.btn_accept));
                btnNegative.setText(getString(com.norvirex.norvirex.R.string.btn_reject));
                btnNegative.setVisibility(View.VISIBLE);
                tvNote.setVisibility(View.VISIBLE);
                tvNote.setText(getString(com.norvirex.norvirex.R.string.reject_note));
            }
            tvMsg.setMovementMethod(new ScrollingMovementMethod());
            //if button is clicked, close the custom dialog
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isSend) {
                        arrangeMatch(challengedTeam);
                    } else {
                        acceptChallenge();
                    }
                }
            });

            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    rejectChallenge();
                }
            });
            dialogLayout.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public void acceptChallenge() {
        if (challengeId != -1) {
            Dialog progressDialog = AppUtils.showProgressDialog(this, true);
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                    AppUtils.dismissProgressDialog(progressDialog);
                    if (errorResponse != null) {
                        Logger.log("acceptChallenge err " + errorResponse);
                        DialogUtils.showError(TeamDetailProfileActivity.this, errorResponse.getMessage());
                    } else {
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        Logger.log("acceptChallenge " + jsonObject);
                        try {
                            JSONObject job = new JSONObject(jsonObject.toString());
                            // An is_expired of 1 warns and hides the button. Otherwise the button
                            // switches to a call action and the other side's contact details are
                            // shown.
                            if (job.optInt("is_expired") == 1) {
                                DialogUtils.showWarning(TeamDetailProfileActivity.this, job.optString("message"));
                                updateChallengeButton("EXPIRED");
                            } else {
                                updateChallengeButton("CALL");
                                showAcceptedChallengeDialog(job);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            ApiClient.enqueue("acceptChallenge", NorviRex.apiService.acceptChallenge(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(), challengeId), callback);
        }
    }

    /**
     * Reuses the send-challenge layout, hiding the mobile line and note and showing the contact
     * grid filled from the response. The positive button dials the response's "mobile" without its
     * country code.
     */
    public void showAcceptedChallengeDialog(JSONObject b) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this, com.norvirex.norvirex.R.style.DialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(com.norvirex.norvirex.R.layout.dialog_send_challenge, null);
        builderSingle.setView(dialogLayout);

        final AlertDialog dialog = builderSingle.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        User user = NorviRex.getInstance().getCurrentUser();
        if (user != null) {
            TextView tvTitle = dialogLayout.findViewById(R.id.tvTitle);
            TextView tvMsg = dialogLayout.findViewById(R.id.tvMsg);
            TextView tvNote = dialogLayout.findViewById(R.id.tvNote);
            TextView tvMobile = dialogLayout.findViewById(com.norvirex.norvirex.R.id.tvMobile);
            Button btnPositive = dialogLayout.findViewById(R.id.btnPositive);
            Button btnNegative = dialogLayout.findViewById(R.id.btnNegative);
            TextView tvNumber = dialogLayout.findViewById(R.id.tvNumber);
            TextView tvPlayerName = dialogLayout.findViewById(R.id.tvPlayerName);
            CircleImageView imgPlayer = dialogLayout.findViewById(R.id.imgPlayer);
            LinearLayout linearLayoutGrid = dialogLayout.findViewById(R.id.linearLayoutGrid);
            tvMobile.setVisibility(View.GONE);
            tvNote.setVisibility(View.GONE);
            linearLayoutGrid.setVisibility(View.VISIBLE);

            tvTitle.setText(getString(com.norvirex.norvirex.R.string.alert_title_accepted));
            // The server's statement is rendered as HTML in the message view.
            tvMsg.setText(Html.fromHtml(b.optString("statement")));

            tvNumber.setText(b.optString("country_code") + " " + b.optString("mobile"));
            tvPlayerName.setText(b.optString("player_name"));
            tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.norvirex.norvirex.R.drawable.ic_squad_captain, 0);
            tvPlayerName.setCompoundDrawablePadding(10);

            // The photo is loaded only when the response gives a non-empty path.
            if (!AppUtils.isEmptyString(b.optString("profile_photo")))
                AppUtils.loadImage(this, b.optString("profile_photo"), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
            btnPositive.setText(getString(com.norvirex.norvirex.R.string.call));

            btnNegative.setText(getString(com.norvirex.norvirex.R.string.btn_later));
            btnNegative.setVisibility(View.VISIBLE);
            tvMsg.setMovementMethod(new ScrollingMovementMethod());
            //if button is clicked, close the custom dialog
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + b.optString("mobile")));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showError(TeamDetailProfileActivity.this, getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                }
            });

            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialogLayout.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    /**
     * Does nothing if the profile or its mobile is missing. ACTION_DIAL opens the dialer with the
     * number filled in without placing the call, and a device without a dialer gets an error
     * message.
     */
    public final void dialPhone() {
        if (teamData != null) {
            String number = teamData.getMobile();
            if (!AppUtils.isEmptyString(number)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showError(TeamDetailProfileActivity.this, getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                }
            }
        }
    }

    /**
     * Does nothing without a challenge id. On success it shows the server message and returns the
     * button to its plain challenge state, though challengeId keeps its old value.
     */
    public void cancelChallenge() {
        if (challengeId != -1) {
            Dialog progressDialog = AppUtils.showProgressDialog(this, true);
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                    AppUtils.dismissProgressDialog(progressDialog);
                    if (errorResponse != null) {
                        Logger.log("cancelChallenge err " + errorResponse);
                        DialogUtils.showError(TeamDetailProfileActivity.this, errorResponse.getMessage());
                    } else {
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        Logger.log("cancelChallenge " + jsonObject);
                        try {
                            JSONObject job = new JSONObject(jsonObject.toString());
                            String message = job.optString("message");
                            DialogUtils.showInfo(TeamDetailProfileActivity.this, "", message);
                            updateChallengeButton("CHALLENGE");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            ApiClient.enqueue("cancelChallenge", NorviRex.apiService.cancelChallenge(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(), challengeId), callback);
        }
    }
}
