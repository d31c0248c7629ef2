/*
 * Shows one tournament's profile: a collapsing header first filled from intent extras and then
 * from a detail request, plus ten tabbed fragments. onCreate builds every fragment once, registers
 * them in TabPagerAdapter in tab order, shows a progress dialog and calls loadTournamentDetail.
 * Its callback parses the detail and passes it to showTournamentDetail. That method fills the
 * public state fields, hands data to several fragments, loads the current tab and rebuilds the
 * menu so the admin-only delete item can appear. Later tab selections call loadTab, but only once
 * tournamentDetail is set. Following, media upload and deletion each start their own request.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.live.streaming.MediaUploader;
import app.logging.core.Logger;
import app.search.MediaSelectListener;
import app.standings.nrr.TabPagerAdapter;
import app.util.AppUtils;
import app.util.DialogUtils;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.SelectionDialogFragmentKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tournament's screen: a collapsing header with logo and cover and a tab per section
 * (matches, standings, leaderboard, boundary tracker, teams, heroes, media, news, sponsors,
 * about). The tournament comes from the extra "tournamentId"; its detail fills the fields the
 * hosted fragments read.
 */
public class TournamentMatchesActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, MediaSelectListener {

    public DrawerLayout drawerLayout;
    public View vHide;
    public ViewPager viewPager;
    public TabLayout tabLayoutScoreCard;
    public CircleImageView imgPlayer;
    public ImageView imgBlurBackground;
    public TextView tvPlayerName;
    public TextView txt_date;
    public TextView tvFollow;
    public TextView tvInsight;
    public TextView tvParticipate;
    public TextView tvShare;
    public FloatingActionButton fabFollow;
    public FloatingActionButton fabShare;
    public TextView tvViewer;
    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsing_toolbar;
    public LinearLayout lnrDownloadYourApp;
    public TextView tvDownloadMsg;
    public CircleIndicator indicatorVideos;
    public ViewPager pagerVideos;
    public AppBarLayout appBarLayout;
    public RelativeLayout layoutcollapse;
    public ImageView imgPremiumIcon;
    public NavigationView navigationView;
    public TextView tvShowHideVideos;
    public LinearLayout lnrShowHelpVideos;
    public LinearLayout lnrHelpVideos;
    public TextView tvCall;
    public ImageView ivNext;
    public ImageView ivBack;

    /**
     * Read from the "tournamentId" extra in onCreate, 0 when missing, and passed to every request
     * and child screen.
     */
    public int tournamentId;
    public String tournamentName = "";
    /**
     * Null until the detail arrives; toggleFavourite returns early while it is null, and loadTab
     * reads it for the standings config.
     */
    public TournamentModel tournamentModel;
    /** The same model; the teams tab reads its help video ids through this name. */
    public TournamentModel tournamentInfo;
    /**
     * Stays null until showTournamentDetail runs; onTabSelected uses it as the sign that the
     * detail has loaded.
     */
    public JSONObject tournamentDetail;
    public JSONArray teamsJsonArray;
    /**
     * These three hold raw optInt values, 0 when a key is absent; only isBonusPointEnabled is
     * compared with 1 here.
     */
    public int tournamentStatus;
    public int isBonusPointEnabled;
    public int isSmartNrrEnabled;
    /**
     * False until the detail arrives, so the admin-only menu item stays hidden until then.
     */
    public boolean isTournamentAdmin;
    public boolean isEditable;
    public boolean canAddMedia;
    public boolean showPremiumAction;
    public boolean sharePinEnabled;
    public String footerText = "";

    public TabPagerAdapter pagerAdapter;
    public Dialog progressDialog;
    public MediaUploader mediaUploader;

    /**
     * Each tab's fragment is created once in onCreate and kept here; loadTab identifies a tab by
     * comparing these references with pagerAdapter.getItem.
     */
    public TournamentMatchesFragment matchesFragment;
    public StandingsFragment standingsFragment;
    public LeaderBoardFragment leaderBoardFragment;
    public BoundaryTrackerFragment boundaryTrackerFragment;
    public TournamentTeamFragment teamFragment;
    public TournamentHeroesFragment heroesFragment;
    public TournamentMediaFragment mediaFragment;
    public TournamentNewsFragment newsFragment;
    public SponsorsFragment sponsorsFragment;
    public TournamentAboutUsFragment aboutUsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_profile);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tournamentId = getIntent().getIntExtra("tournamentId", 0);
        if (getIntent().hasExtra("title")) {
            tournamentName = getIntent().getStringExtra("title");
        }
        // A single-space title keeps the collapsing toolbar blank; the tournament name is shown in
        // tvPlayerName instead.
        collapsing_toolbar.setTitle(" ");
        tvPlayerName.setText(tournamentName);
        vHide.setVisibility(View.GONE);
        lnrDownloadYourApp.setVisibility(View.GONE);
        lnrShowHelpVideos.setVisibility(View.GONE);
        imgPremiumIcon.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The logo and cover passed by the caller fill the header before the detail loads;
        // showTournamentDetail loads them again from the model, and empty values are skipped.
        loadHeaderImages(getIntent().getStringExtra("tournament_logo"), getIntent().getStringExtra("tournament_cover"));
        // One listener serves both the follow text and the follow button, so both toggle the same
        // favourite state.
        View.OnClickListener followListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite();
            }
        };
        tvFollow.setOnClickListener(followListener);
        fabFollow.setOnClickListener(followListener);

        matchesFragment = new TournamentMatchesFragment();
        standingsFragment = new StandingsFragment();
        leaderBoardFragment = new LeaderBoardFragment();
        boundaryTrackerFragment = new BoundaryTrackerFragment();
        teamFragment = new TournamentTeamFragment();
        heroesFragment = new TournamentHeroesFragment();
        mediaFragment = new TournamentMediaFragment();
        newsFragment = new TournamentNewsFragment();
        sponsorsFragment = new SponsorsFragment();
        aboutUsFragment = new TournamentAboutUsFragment();

        // Tab positions follow the order of these addFragment calls: matches 0 through about 9.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        pagerAdapter.addFragment(matchesFragment, getString(R.string.matches));
        pagerAdapter.addFragment(standingsFragment, getString(R.string.standings));
        pagerAdapter.addFragment(leaderBoardFragment, getString(R.string.leaderboard));
        pagerAdapter.addFragment(boundaryTrackerFragment, getString(R.string.boundary_tracker));
        pagerAdapter.addFragment(teamFragment, getString(R.string.team));
        pagerAdapter.addFragment(heroesFragment, getString(R.string.heroes));
        pagerAdapter.addFragment(mediaFragment, getString(R.string.gallery));
        pagerAdapter.addFragment(newsFragment, getString(R.string.cricket_news));
        pagerAdapter.addFragment(sponsorsFragment, getString(R.string.sponsors));
        pagerAdapter.addFragment(aboutUsFragment, getString(R.string.tab_title_about_us));

        tabLayoutScoreCard.setTabMode(TabLayout.MODE_SCROLLABLE);
        // With the limit equal to the page count (10), the pager keeps every tab's fragment
        // instead of destroying distant ones, so the stored fragment references stay attached.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayoutScoreCard.setupWithViewPager(viewPager);
        tabLayoutScoreCard.addOnTabSelectedListener(this);
        // The extra value is matched ignoring case; count minus 2 is 8, the sponsors tab, because
        // about is last at 9.
        if ("sponsered".equalsIgnoreCase(getIntent().getStringExtra("extra_selected_tab_name"))) {
            viewPager.setCurrentItem(pagerAdapter.getCount() - 2);
        }

        // Dismissed in the detail callback before either the error or the success path runs.
        progressDialog = AppUtils.showProgressDialog(this, false);
        loadTournamentDetail();
    }

    /** The tournament's drawer screen, its officials, and the association's representatives and grounds; its admin may delete it. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tournament_more, menu);
        // Re-evaluated when showTournamentDetail calls invalidateOptionsMenu, so the delete item
        // appears once the admin flag is known.
        menu.findItem(R.id.action_delete_tournament).setVisible(isTournamentAdmin);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_tournament_menu) {
            startActivity(new Intent(this, MainActivity.class).putExtra("tournamentId", tournamentId));
            return true;
        } else if (item.getItemId() == R.id.action_officials) {
            // The scorerId is the current user's id for a tournament admin, and 0 for anyone else.
            startActivity(new Intent(this, TournamentOfficialsActivityKt.class).putExtra("tournament_id", tournamentId)
                    .putExtra("scorerId", isTournamentAdmin ? NorviRex.getInstance().getCurrentUser().getUserId() : 0));
            return true;
        } else if (item.getItemId() == R.id.action_representatives) {
            startActivity(new Intent(this, RepresentativesActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_grounds) {
            startActivity(new Intent(this, GroundListingActivityKt.class));
            return true;
        } else if (item.getItemId() == R.id.action_delete_tournament) {
            openDeleteTournament();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each image is loaded only when its string is non-empty, so a missing value leaves whatever
     * image is already shown.
     */
    public final void loadHeaderImages(String logo, String cover) {
        if (!AppUtils.isEmptyString(logo)) {
            AppUtils.loadImage(this, logo, imgPlayer, true, true, -1, false, null, "", "");
        }
        if (!AppUtils.isEmptyString(cover)) {
            AppUtils.loadImage(this, cover, imgBlurBackground, true, true, -1, false, null, "", "");
        }
    }

    /**
     * Reads the tournament detail into the fields the tabs read, then hands each tab its data.
     */
    public void loadTournamentDetail() {
        ApiClient.enqueue("get_tournament_detail", NorviRex.apiService.getTournamentDetail(AppUtils.getApiContext(this), NorviRex.getInstance().getAccessToken(), tournamentId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(progressDialog);
                if (err != null) {
                    Logger.log("err " + err);
                    AppUtils.showToast(TournamentMatchesActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }
                // The data is cast to a Gson JsonObject; null data ends the callback with nothing
                // updated.
                JsonObject jsonObject = (JsonObject) response.getData();
                if (jsonObject == null) {
                    return;
                }
                try {
                    // Reserialised and parsed as an org.json JSONObject, which is what
                    // showTournamentDetail takes; a parse failure is only printed.
                    showTournamentDetail(new JSONObject(jsonObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void showTournamentDetail(JSONObject detail) {
        tournamentDetail = detail;
        tournamentModel = new TournamentModel(detail);
        tournamentInfo = tournamentModel;
        tournamentName = tournamentModel.getName();
        tournamentStatus = detail.optInt("status");
        isBonusPointEnabled = detail.optInt("is_bonus_point_enable");
        isSmartNrrEnabled = detail.optInt("is_smart_NRR_calculator_enable");
        // Admin if is_admin is 1 or the model reports an organizer; for example is_admin 0 with an
        // organizer still gives true.
        isTournamentAdmin = detail.optInt("is_admin") == 1 || tournamentModel.isOrganizer();
        // Editing, media adding and the premium action all simply mirror the admin flag.
        isEditable = isTournamentAdmin;
        canAddMedia = isTournamentAdmin;
        sharePinEnabled = detail.optInt("is_share_pin_enable") == 1;
        showPremiumAction = isTournamentAdmin;
        footerText = detail.optString("footer_text");
        // Null when "teams" is missing or not an array, in which case loadTab skips the teams tab.
        teamsJsonArray = detail.optJSONArray("teams");

        tvPlayerName.setText(tournamentName);
        // The start date is converted from the server's yyyy-MM-dd'T'HH:mm:ss form to dd MMM,
        // yyyy, prefixed by the city and " • " only when a city is set.
        txt_date.setText(AppUtils.isEmptyString(tournamentModel.getCityName()) ? AppUtils.changeDateFormat(tournamentModel.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy")
                : tournamentModel.getCityName() + " • " + AppUtils.changeDateFormat(tournamentModel.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        loadHeaderImages(tournamentModel.getLogo(), tournamentModel.getCoverPhoto());
        showFollowState();

        // Matches, leaderboard, team state, heroes and about get their data here once per load,
        // whichever tab is showing.
        matchesFragment.setTournamentData(tournamentModel, isEditable, "", "", 0, 0);
        leaderBoardFragment.setTeamFilters(teamsJsonArray);
        teamFragment.setState(isTournamentAdmin, sharePinEnabled, isTournamentAdmin ? 1 : 0);
        heroesFragment.refresh(tournamentId, isTournamentAdmin, tournamentName, isTournamentAdmin);
        aboutUsFragment.showTournament(detail, getString(R.string.about_blank_stat));
        // onTabSelected skips loading until the detail exists, so the tab already showing is
        // loaded here.
        loadTab(viewPager.getCurrentItem());
        invalidateOptionsMenu();
    }

    /** Delete the tournament: the reasons (id, name) from the backend, then the dialog that sends the pick and a comment. */
    public void openDeleteTournament() {
        Bundle args = new Bundle();
        args.putString("dialog_title", getString(R.string.tournament_more_delete));
        args.putString("dialog_msg", getString(R.string.tournament_delete_message));
        args.putString("extra_type", "tournament");
        args.putInt("tournament_id", tournamentId);
        SelectionDialogFragmentKt.showWithReasons(this, "get-delete-tournament-reasons", NorviRex.apiService.getDeleteTournamentReasons(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2()), args, "delete_tournament");
    }

    public final void showFollowState() {
        // An isFavourite of 1 shows "following"; any other value shows "follow".
        tvFollow.setText(getString(tournamentModel.getIsFavourite() == 1 ? R.string.following : R.string.follow));
    }

    /**
     * Sends the request TournamentFragment.toggleFavourite builds, with the detail's favourite flag
     * flipped; the flag and the follow text change once the server confirms.
     */
    public void toggleFavourite() {
        if (tournamentModel == null) {
            return;
        }
        // Sends the flipped flag: 1 becomes 0, and any other value becomes 1.
        final SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(tournamentId, tournamentModel.getIsFavourite() == 1 ? 0 : 1);
        ApiClient.enqueue("set_tournament_favourite", NorviRex.apiService.setTournamentsAsFavourite(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.log("err " + err);
                    AppUtils.showToast(TournamentMatchesActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }
                // The local flag takes the sent value only after the server succeeds, so a failed
                // request leaves the follow text unchanged.
                tournamentModel.setIsFavourite(request.isFavourite);
                showFollowState();
                JsonObject jsonObject = (JsonObject) response.getData();
                // The server's message is shown only when following, and only if the data carries
                // a "message" key.
                if (request.isFavourite == 1 && jsonObject != null && jsonObject.has("message")) {
                    DialogUtils.showAlert(TournamentMatchesActivity.this, "", jsonObject.get("message").getAsString());
                }
            }
        });
    }

    /**
     * Tabs that load on demand are loaded when selected.
     */
    public void loadTab(int position) {
        Fragment fragment = pagerAdapter.getItem(position);
        // A fragment not yet attached is skipped; selecting its tab again after it attaches loads
        // it.
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment == standingsFragment) {
            standingsFragment.setTournamentConfig(isBonusPointEnabled == 1, tournamentModel.getType(), tournamentModel.getTournamentInning());
            standingsFragment.reloadData();
        } else if (fragment == boundaryTrackerFragment) {
            boundaryTrackerFragment.setTournamentIdAndLoad(tournamentId);
        } else if (fragment == teamFragment && teamsJsonArray != null) {
            teamFragment.showTeams(teamsJsonArray, tournamentId);
        } else if (fragment == sponsorsFragment) {
            sponsorsFragment.refreshSponsors("PREMIUM");
        } else if (fragment == newsFragment) {
            newsFragment.reload();
        } else if (fragment == mediaFragment) {
            mediaFragment.refreshMedia();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        // Before the detail arrives, a selection only moves the pager; showTournamentDetail later
        // loads whichever tab is current.
        if (tournamentDetail != null) {
            loadTab(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Opens the photo chooser; the picked photo is uploaded to this tournament's media.
     */
    public void takePhoto() {
        // Each call replaces the previous uploader, and activity and permission results go only to
        // the latest one.
        mediaUploader = new MediaUploader(this, tournamentId, true);
        mediaUploader.showGalleryChooser();
    }

    @Override
    public void onMediaSelected(Media media) {
        // The media from the uploader is added to the gallery tab's list.
        mediaFragment.addUploadedMedia(media);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after takePhoto has created an uploader; otherwise the base
        // class alone handles them.
        if (mediaUploader != null) {
            mediaUploader.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mediaUploader != null) {
            mediaUploader.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
