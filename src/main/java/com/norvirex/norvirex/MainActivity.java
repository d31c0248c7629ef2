/*
 * Hosts one tournament's screens in a single activity. The navigation drawer, a horizontal
 * top-menu bar and the toolbar actions each swap fragments into R.id.container, and an about
 * fragment is added first in onCreate. onCreate reads tournamentId from the intent, then
 * loadTournamentDetail fetches the tournament JSON, caches it in fields and chains loadSponsors.
 * refreshFragment later hands those cached values to whichever fragment is shown, after a 500 ms
 * delay. Filter choices round-trip through TournamentDetailsFilterActivity under request code 501
 * and are pushed to the matches fragment, while the drawer header shows the signed-in user and a
 * profile-completion bar driven by fetchPlayerProgress and animateProgress.
 */
package com.norvirex.norvirex;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.insights.compare.AlertDialogFragment;
import app.logging.core.AppLogger;
import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import common.core.base.view.EdgeSnapHelper;
import com.norvirex.core.view.SnackbarStyle;
import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.core.common.util.ProgressBarAnimation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.TournamentInsightsActivityKt;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.TopMenu;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AboutUsFragment;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.BoundaryTrackerFragment;
import com.norvirex.norvirex.tournament.HomeTopMenuAdapter;
import com.norvirex.norvirex.tournament.LeaderBoardFragment;
import com.norvirex.norvirex.tournament.SponsorsFragment;
import com.norvirex.norvirex.tournament.StandingsFragment;
import com.norvirex.norvirex.tournament.TournamentDetailsFilterActivity;
import com.norvirex.norvirex.tournament.TournamentHeroesFragment;
import com.norvirex.norvirex.tournament.TournamentMatchesFragment;
import com.norvirex.norvirex.tournament.TournamentMediaFragment;
import com.norvirex.norvirex.tournament.TournamentNewsFragment;
import com.norvirex.norvirex.tournament.TournamentTeamFragment;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the drawer item listener and the click listener for the header views. Most fields
 * are public, and the static helpers below read or write them on an instance passed in explicitly.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {


    /**
     * Decides whether onCreateOptionsMenu shows the filter action. refreshFragment clears it on
     * every switch and its matches branch sets it back after the delay; setFilterMenuVisible also
     * writes it.
     */
    public boolean filterMenuVisible;

    /**
     * Profile completion percentage from the last progress response, 0 before any. A value of 100
     * hides the header bar, and the drawer-close listener replays the animation while it is below
     * 100.
     */
    public int playerProgress;
    public RelativeLayout headerLayout;
    public TextView settingsText, toolbarTitleText, userNameText, userTypeText, progressPercentageText;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ImageView checkImage, logoImage;
    public CircleImageView userImage;
    public ProgressBar profileProgressBar;
    public Dialog loadingDialog;
    /**
     * Last local image path shown in the header. refreshUserHeader compares it with the stored
     * path so the same file is not reloaded on each resume.
     */
    public String userImagePath;
    /**
     * Chooses the toolbar icon tint in onCreateOptionsMenu. True gives dark icons for the white
     * about toolbar and for items that open no fragment; false gives white icons over the primary
     * color.
     */
    public boolean menuDarkIcons = true;
    /**
     * Stays 0 unless the launching intent carried "tournamentId". Every tournament request and the
     * scorer match check use it.
     */
    public int tournamentId;
    /**
     * Set only after a successful detail response and left null on error. While it is null,
     * onRestart requests the detail again and refreshFragment skips the about and team updates.
     */
    public JSONObject tournamentDetailJson;

    public LinearLayout progressLayout;

    /**
     * Horizontal quick-menu bar, hidden by every drawer selection and by top-menu position 4.
     */
    public RecyclerView topBarRecycler;

    /**
     * Fragments for the container. Matches, my matches, boundary tracker, sponsors, news and
     * standings are created once and reused; leaderboard, heroes, teams and gallery are rebuilt on
     * each drawer selection.
     */
    public AboutUsFragment aboutUsFragment;
    public TournamentMatchesFragment matchesFragment;
    public MatchesMyMatchesFragment myMatchesFragment;
    public LeaderBoardFragment leaderBoardFragment;
    public BoundaryTrackerFragment boundaryTrackerFragment;
    public StandingsFragment standingsFragment;
    public TournamentTeamFragment teamFragment;
    public SponsorsFragment sponsorsFragment;
    public TournamentNewsFragment newsFragment;
    public TournamentHeroesFragment heroesFragment;
    public TournamentMediaFragment mediaFragment;

    /**
     * The transaction begun here at construction is used only by onCreate to add the about
     * fragment. Every other path begins a fresh one first, because a committed transaction cannot
     * be committed again.
     */
    public FragmentManager fragmentManager = getSupportFragmentManager();
    public FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    /**
     * filterValueOne, Two and Three are passed unchanged to the my-matches fragment's setFilters,
     * and no method of this class assigns them. tournamentIdText is set to the tournament id just
     * before that call.
     */
    public String filterValueOne = null;
    public String tournamentIdText = null;
    public String filterValueTwo = null;
    public String filterValueThree = null;
    /**
     * Badge inside the filter action view. It is null until onCreateOptionsMenu binds it, so
     * updateFilterCount does nothing before the menu exists.
     */
    public TextView txtCount;

    public Toolbar toolbar;
    public NavigationView secondNavigationView;
    /**
     * Copied from the tournament model by the detail callback and passed to the standings
     * fragment's config.
     */
    public int tournamentInning;
    /**
     * The detail's "teams" array, or null when the key is absent or the detail has not arrived. It
     * feeds the team filter list, the leaderboard's team filters and the team fragment.
     */
    public JSONArray teamsJsonArray;
    /**
     * Current filter choices. They stay empty until loadFilterOptions fills the defaults, then are
     * replaced by the lists returned from the filter screen.
     */
    public ArrayList<FilterModel> selectedTeams = new ArrayList<>();
    public ArrayList<FilterModel> selectedStatuses = new ArrayList<>();
    /**
     * Comma-joined ids of checked entries built by buildFilterIds, or null when none is checked.
     * Both start as empty strings before any filter result.
     */
    public String selectedTeamIds = "";
    public String selectedStatusIds = "";
    /**
     * Total of checked teams plus checked statuses. It is reset to zero before each rebuild
     * because buildFilterIds only adds to it.
     */
    public int filterCount = 0;
    /**
     * The single help overlay kept at a time; showNavigationHelp dismisses the old one before
     * building another.
     */
    public ShowcaseView navHelpShowcase;
    public TournamentModel tournamentModel;
    public int isSmartNrrEnabled;


    /**
     * Maps a drawer item to a screen or an action. A fresh transaction is begun and the top bar
     * hidden first. Fragment branches set the title and toolbar colors, replace the container and
     * call refreshFragment, while share, rate, start match, insights and logout lead elsewhere.
     * The transaction is committed in every case. The drawer then closes, and
     * invalidateOptionsMenu re-runs onCreateOptionsMenu so the filter action and icon tint follow
     * the new state.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        fragmentTransaction = fragmentManager.beginTransaction();
        topBarRecycler.setVisibility(View.GONE);
        // White icons by default; branches that keep the light toolbar or open no fragment set the
        // flag back to true.
        menuDarkIcons = false;

        // Uses the light toolbar with a black title. If the about fragment was never created, the
        // container is left as it is.
        if (id == R.id.navAbousUs) {
            menuDarkIcons = true;
            toolbarTitleText.setTextColor(ContextCompat.getColor(this, R.color.black_text));
            toolbarTitleText.setText(getString(R.string.app_name));
            applyLightToolbar();
            if (aboutUsFragment != null) {
                fragmentTransaction.replace(R.id.container, aboutUsFragment);
                refreshFragment(aboutUsFragment);
            }

        } else if (id == R.id.navStartMatch) {
            menuDarkIcons = true;
            // The outcome depends on the scorer lookup, which either starts the match selection
            // screen or shows a snackbar.
            checkScorerAndStartMatch();
        } else if (id == R.id.navMyMatches) {
            toolbarTitleText.setText(getString(R.string.fr_my_matches));
            applyPrimaryToolbar();
            // Created on first use and reused afterwards.
            if (myMatchesFragment == null) {
                myMatchesFragment = new MatchesMyMatchesFragment();
            }
            fragmentTransaction.replace(R.id.container, myMatchesFragment);
            refreshFragment(myMatchesFragment);
        } else if (id == R.id.navMatches) {
            toolbarTitleText.setText(getString(R.string.matches));
            applyPrimaryToolbar();
            if (matchesFragment == null) {
                matchesFragment = new TournamentMatchesFragment();
            }
            fragmentTransaction.replace(R.id.container, matchesFragment);

            refreshFragment(matchesFragment);

        } else if (id == R.id.navLeaderboard) {
            toolbarTitleText.setText(getString(R.string.leaderboard));
            applyPrimaryToolbar();
            // A new leaderboard fragment each time, so refreshFragment hands it the team filters
            // afresh.
            leaderBoardFragment = new LeaderBoardFragment();
            fragmentTransaction.replace(R.id.container, leaderBoardFragment);

            refreshFragment(leaderBoardFragment);

        } else if (id == R.id.navBoundaryTracker) {
            toolbarTitleText.setText(getString(R.string.boundary_tracker));
            applyPrimaryToolbar();
            if (boundaryTrackerFragment == null) {
                boundaryTrackerFragment = new BoundaryTrackerFragment();
            }
            fragmentTransaction.replace(R.id.container, boundaryTrackerFragment);

            refreshFragment(boundaryTrackerFragment);

        } else if (id == R.id.navInsights) {
            // Insights open as a separate activity or dialog. Nothing is added to the transaction,
            // and menuDarkIcons stays false.
            openInsights();
        } else if (id == R.id.navHeroes) {
            toolbarTitleText.setText(getString(R.string.heroes));
            applyPrimaryToolbar();
            heroesFragment = new TournamentHeroesFragment();
            fragmentTransaction.replace(R.id.container, heroesFragment);

            refreshFragment(heroesFragment);

        } else if (id == R.id.navSponsors) {
            toolbarTitleText.setText(getString(R.string.sponsors));
            applyPrimaryToolbar();
            if (sponsorsFragment == null) {
                sponsorsFragment = new SponsorsFragment();
            }
            fragmentTransaction.replace(R.id.container, sponsorsFragment);

            refreshFragment(sponsorsFragment);
        } else if (id == R.id.navNews) {
            toolbarTitleText.setText(getString(R.string.cricket_news));
            applyPrimaryToolbar();
            if (newsFragment == null) {
                newsFragment = new TournamentNewsFragment();
            }
            fragmentTransaction.replace(R.id.container, newsFragment);

            refreshFragment(newsFragment);
        } else if (id == R.id.navTeams) {
            toolbarTitleText.setText(getString(R.string.team));
            applyPrimaryToolbar();
            teamFragment = new TournamentTeamFragment();
            fragmentTransaction.replace(R.id.container, teamFragment);

            refreshFragment(teamFragment);

        } else if (id == R.id.navStandings) {
            toolbarTitleText.setText(getString(R.string.standings));
            applyPrimaryToolbar();
            if (standingsFragment == null) {
                standingsFragment = new StandingsFragment();
            }
            fragmentTransaction.replace(R.id.container, standingsFragment);

            refreshFragment(standingsFragment);


        } else if (id == R.id.navGallery) {
            toolbarTitleText.setText(getString(R.string.gallery));
            applyPrimaryToolbar();
            mediaFragment = new TournamentMediaFragment();
            fragmentTransaction.replace(R.id.container, mediaFragment);

            refreshFragment(mediaFragment);
        } else if (id == R.id.navShareTheApp) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            menuDarkIcons = true;
            // The shared text is a formatted string filled with the app name and this package's
            // name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_white_label, getString(R.string.app_name), getApplicationContext().getPackageName()));
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } else if (id == R.id.navRateTheApp) {
            // Only sets the dark-icon flag; no screen opens.
            menuDarkIcons = true;
        } else if (id == R.id.navLogOut) {
            menuDarkIcons = true;
            // With no current user there is no server session to end. Preferences are cleared, and
            // sign-up opens as a new task that clears this one.
            User currentUser = NorviRex.getInstance().getCurrentUser();
            if (currentUser == null) {
                PreferenceStore.get(MainActivity.this, PrefKeys.PREF_NAME).clear();
                Intent i = new Intent(MainActivity.this, SignUpActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            } else {
                logoutUser(currentUser);
            }
        }

        // Committed even after branches that added nothing; an empty transaction leaves the
        // container unchanged.
        fragmentTransaction.commit();

        drawerLayout.closeDrawer(GravityCompat.START);
        MainActivity.this.invalidateOptionsMenu();

        return true;

    }

    /**
     * Signs the user out on the server under the "sign_out" request tag, then clears local state
     * and restarts at AssociationMainActivity. The callback runs the same cleanup whether err is
     * set or not, so the local logout happens in both cases.
     */
    private void logoutUser(User currentUser) {
        final ProgressDialog dialog = AppUtils.showProgressDialog(MainActivity.this, getString(R.string.logging_out), false);
        ApiClient.enqueue("sign_out", NorviRex.apiService.signOut(AppUtils.getApiContext(this), currentUser.getAccessToken()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(dialog);
                PreferenceStore.get(MainActivity.this, PrefKeys.PREF_NAME).clear();

                // Blanks the stored header image path so refreshUserHeader falls back to the
                // remote profile photo.
                PreferenceStore.get(MainActivity.this, PrefKeys.PREF_IMAGE).putString(PrefKeys.KEY_IMAGE_PATH, "");

                // Blanks the key named "key_app_version" followed by the current app version.
                PreferenceStore.get(MainActivity.this, PrefKeys.PREF_NAME).putString("key_app_version" + AppUtils.getAppVersion(MainActivity.this), "");
                NorviRex.getInstance().logout();
                Intent menuIntent = new Intent(MainActivity.this, AssociationMainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this activity and the rest of its task
                // from the back stack.
                menuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(menuIntent);
            }
        });
    }

    /**
     * Rewraps the item title with the typeface loaded from the asset path in
     * font_sourcesans_pro_regular, at 1.2 times the text size; both spans cover the whole title.
     * Any exception, such as a missing font asset, is printed and leaves the title unchanged,
     * because setTitle is the last step.
     */
    public final void applyMenuItemFont(MenuItem menuItem) {
        try {
            SpannableString s = new SpannableString(menuItem.getTitle());
            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            s.setSpan(new RelativeSizeSpan(1.2f), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the side-menu help once, since showNavigationHelp stores key_nav_help as true. The
     * anchor is the toolbar's child at index 1. When the toolbar has fewer children the anchor is
     * null, so nothing is shown or stored. The 1500 ms post runs the help after the rest of
     * onCreate has finished.
     */
    public final void showNavHelpIfNeeded() {
        // Show help on first launch
        if (!PreferenceStore.get(MainActivity.this, PrefKeys.PREF_NAME).getBoolean("key_nav_help", false)) {
            // Toolbar child used as the anchor for the help
            final View anchor = toolbar.getChildAt(1);
            if (anchor != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNavigationHelp(anchor);
                    }
                }, 1500);
            }
        }
    }

    /**
     * Builds default filter lists with nothing checked, then opens the filter screen. Statuses get
     * ids "1" to "3" for Live, Upcoming and Past. Teams come from teamsJsonArray by team_id and
     * team_name, so before the detail response the team list is empty. A JSONException on one
     * entry is printed, and that model is still added, which keeps positions aligned with the
     * array.
     */
    public void loadFilterOptions() {
        selectedStatuses.clear();
        selectedStatuses.add(new FilterModel("1", "Live", false));
        selectedStatuses.add(new FilterModel("2", "Upcoming", false));
        selectedStatuses.add(new FilterModel("3", "Past", false));

        selectedTeams.clear();
        if (teamsJsonArray != null) {
            for (int i = 0; i < teamsJsonArray.length(); i++) {
                FilterModel filterModel = new FilterModel();
                try {
                    filterModel.setId(teamsJsonArray.getJSONObject(i).optString("team_id"));
                    filterModel.setName(teamsJsonArray.getJSONObject(i).optString("team_name"));
                    filterModel.setCheck(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                selectedTeams.add(filterModel);
            }
        }

        openFilterScreen();
    }

    /**
     * Joins the ids of checked entries with commas and adds one to filterCount per checked entry,
     * so callers must reset filterCount first. When AppUtils.isEmptyString treats the running
     * value as empty, the id starts the string; otherwise it follows a comma. For example, checked
     * ids 2 and 5 give "2,5" and raise filterCount by 2. A null list, an empty list or one with
     * nothing checked returns null.
     */
    public final String buildFilterIds(ArrayList<FilterModel> list) {
        String ids = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FilterModel filterModel = list.get(i);
                if (filterModel.isCheck()) {
                    filterCount++;
                    if (AppUtils.isEmptyString(ids)) {
                        ids = filterModel.getId();
                    } else {
                        ids += "," + filterModel.getId();
                    }
                }
            }
        }

        return ids;
    }

    /**
     * Static forwarding helpers take the activity explicitly and either read a field or call the
     * matching instance method.
     */
    public static void refreshPlayerProgress(MainActivity mainActivity, boolean animate) {
        mainActivity.fetchPlayerProgress(animate);
    }

    /**
     * Requests the signed-in user's profile completion under "get_player_progress" and stores
     * "progress" in playerProgress. With animate false and a value of 100, the header bar is
     * hidden at once; every other successful response runs animateProgress. Errors are only
     * logged. It reads getCurrentUser().getUserId(), and the callers in this class reach it only
     * after checking that a user is present.
     */
    public final void fetchPlayerProgress(final boolean animate) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    AppLogger.log("err " + err);
                } else {
                    try {
                        JSONObject jsonObject = response.getJsonObject();
                        AppLogger.log("player progress " + jsonObject.toString());

                        // optInt gives 0 for a missing key, which animateProgress treats as
                        // nothing to animate.
                        playerProgress = jsonObject.optInt("progress");
                        if(!animate && playerProgress==100) {
                            MainActivity.getProgressLayout(MainActivity.this).setVisibility(View.GONE);
                        }else {
                            MainActivity.refreshProgressBar(MainActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiClient.enqueue("get_player_progress", NorviRex.apiService.getPlayerProfileProgress(AppUtils.getApiContext(this), NorviRex.getInstance().getAccessToken(), NorviRex.getInstance().getCurrentUser().getUserId()),callback);
    }

    public static LinearLayout getProgressLayout(MainActivity mainActivity) {
        return mainActivity.progressLayout;
    }

    public static void refreshProgressBar(MainActivity mainActivity) {
        mainActivity.animateProgress();
    }

    public static TextView getProgressPercentageText(MainActivity mainActivity) {
        return mainActivity.progressPercentageText;
    }

    public static String getTournamentIdText(MainActivity mainActivity) {
        return mainActivity.tournamentIdText;
    }


    public static void loadSponsorsFor(MainActivity mainActivity, int tournamentId) {
        mainActivity.loadSponsors(tournamentId);
    }

    /**
     * Stores the text and returns it, so refreshFragment can assign the result back to the same
     * field.
     */
    public static String setTournamentIdText(MainActivity mainActivity, String tournamentId) {
        mainActivity.tournamentIdText = tournamentId;
        return tournamentId;
    }

    public static boolean setFilterMenuVisible(MainActivity mainActivity, boolean b) {
        mainActivity.filterMenuVisible = b;
        return b;
    }

    public static String getFilterValueOne(MainActivity mainActivity) {
        return mainActivity.filterValueOne;
    }

    public static String getStatusIds(MainActivity mainActivity) {
        return mainActivity.selectedStatusIds;
    }

    public static String getTeamIds(MainActivity mainActivity) {
        return mainActivity.selectedTeamIds;
    }

    public static int getFilterCount(MainActivity mainActivity) {
        return mainActivity.filterCount;
    }

    public static String getFilterValueTwo(MainActivity mainActivity) {
        return mainActivity.filterValueTwo;
    }

    public static String getFilterValueThree(MainActivity mainActivity) {
        return mainActivity.filterValueThree;
    }

    public static DrawerLayout getDrawerLayout(MainActivity mainActivity) {
        return mainActivity.drawerLayout;
    }

    public static void showNavHelpFor(MainActivity mainActivity, View view) {
        mainActivity.showNavigationHelp(view);
    }

    /**
     * Shows a progress dialog and lists the tournaments the current user scores for, under
     * "get-tournaments-by-scorer", keeping only those whose id equals tournamentId. A match opens
     * StartMatchSelectionActivity with them as the "tournaments" parcelable list. No match, or an
     * error response, shows the only-scorer snackbar instead. A JSONException is printed, and then
     * only the dialog is dismissed.
     */
    public final void checkScorerAndStartMatch() {
        final Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        ApiCallback callBack = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(progressDialog);
                if (err != null) {
                    AppLogger.log("err " + err);
                    AppUtils.showSnackbar(MainActivity.this, SnackbarStyle.Position.BOTTOM, 3000L, "", getString(R.string.only_scorer_can_start_match), 1, true, "", null, "", null);
                } else {
                    try {
                        // The data is reserialized and parsed as a JSON array; a payload that is
                        // not an array throws JSONException and lands in the catch.
                        JSONArray jsonArray = new JSONArray(response.getData().toString());
                        ArrayList<TournamentModel> tournamentModels = new ArrayList<TournamentModel>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            TournamentModel tournament = new TournamentModel(jsonArray.getJSONObject(i));
                            // Example: with tournamentId 12 and scorer tournaments 7, 12 and 30,
                            // only 12 is kept and passed on.
                            if (tournamentId == tournament.getTournamentId()) {
                                tournamentModels.add(tournament);
                            }
                        }

                        if (tournamentModels.size() > 0) {
                            Intent scoreIntent = new Intent(MainActivity.this, StartMatchSelectionActivity.class);
                            scoreIntent.putParcelableArrayListExtra("tournaments", tournamentModels);
                            startActivity(scoreIntent);
                            AppUtils.applyForwardTransition(MainActivity.this, true);
                        } else {
                            AppUtils.showSnackbar(MainActivity.this, SnackbarStyle.Position.BOTTOM, 3000L, "", getString(R.string.only_scorer_can_start_match), 1, true, "", null, "", null);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiClient.enqueue("get-tournaments-by-scorer", NorviRex.apiService.getTournamentsByScorer(AppUtils.getApiContext(this), NorviRex.getInstance().getAccessToken()), callBack);
    }

    /**
     * Fetches the tournament under "get_tournament_detail", the same tag onStop cancels. The
     * callback dismisses the loading dialog shown in onCreate and caches the JSON, model, inning
     * count, smart-NRR flag and teams array. It pushes the info into the about fragment when that
     * exists, then chains loadSponsors. Errors show a toast and leave tournamentDetailJson null,
     * so onRestart tries again.
     */
    public void loadTournamentDetail() {
        toolbarTitleText.setText(getString(R.string.app_name));
        ApiCallback callBack = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(loadingDialog);
                if (err != null) {
                    AppLogger.log("err " + err);
                    AppUtils.showToast(MainActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
                } else {
                    // The payload is a Gson JsonObject. It is converted through its string form
                    // into the org.json object that the model and the fragments take.
                    JsonObject jsonObject = (JsonObject) response.getData();
                    AppLogger.log("getTournamentDetail " + jsonObject);
                    if (jsonObject != null) {
                        try {
                            tournamentDetailJson = new JSONObject(jsonObject.toString());
                            tournamentModel = new TournamentModel(tournamentDetailJson);
                            tournamentInning = tournamentModel.getTournamentInning();
                            isSmartNrrEnabled = tournamentDetailJson.optInt("is_smart_NRR_calculator_enable");
                            teamsJsonArray = tournamentDetailJson.optJSONArray("teams");

                            if (aboutUsFragment != null) {
                                aboutUsFragment.showTournamentInfo(tournamentDetailJson, getResources().getString(R.string.about_blank_stat));
                            }

                            // Sponsors are requested only after a successful detail response.
                            loadSponsors(tournamentId);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        };
        ApiClient.enqueue("get_tournament_detail", NorviRex.apiService.getTournamentDetail(AppUtils.getApiContext(this), NorviRex.getInstance().getAccessToken(), tournamentId), callBack);
    }

    /**
     * Fetches sponsors for the given tournament under "get-tournament-sponsor-detail" and hands a
     * non-null array, with the id, to the about fragment. It also dismisses loadingDialog. Errors
     * are only logged.
     */
    public final void loadSponsors(final int tournamentId) {
        ApiCallback callBack = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(loadingDialog);
                if (err != null) {
                    AppLogger.log("getSponsorsList err " + err);
                } else {
                    try {
                        JSONArray jsonArray = response.getJsonArray();
                        if (jsonArray != null) {
                            AppLogger.log("getSponsorsList " + jsonArray);

                            if (aboutUsFragment != null) {
                                aboutUsFragment.loadSponsors(jsonArray, tournamentId);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiClient.enqueue("get-tournament-sponsor-detail", NorviRex.apiService.getTournamentSponsorDetail(AppUtils.getApiContext(this), NorviRex.getInstance().getAccessToken(), tournamentId), callBack);
    }


    /**
     * Routes by account. A guest gets a login toast. A pro user (getIsPro 1) on a valid device
     * (getIsValidDevice 1) opens the insights activity with tournament_id and a title. A pro user
     * with any other device value sees the alert dialog fragment. Everyone else goes to the go-pro
     * screen, tagged as coming from tournament details.
     */
    public void openInsights() {
        if (NorviRex.getInstance().isUserMissing()) {
            //Show please login message to see insights screen
            AppUtils.showToast(MainActivity.this, getString(R.string.please_login_msg), AppUtils.TOAST_INFO, false);
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            if (user.getIsPro() == 1) {
                //PRO USER
                if (user.getIsValidDevice() == 1) {

                    //Show insights screen
                    Intent profileIntent = new Intent(MainActivity.this, TournamentInsightsActivityKt.class);
                    profileIntent.putExtra("tournament_id", tournamentId);
                    // The title falls back to the app name while the detail response has not yet
                    // built tournamentModel.
                    if (tournamentModel != null)
                        profileIntent.putExtra("title", tournamentModel.getName());
                    else
                        profileIntent.putExtra("title", getString(R.string.app_name));

                    startActivity(profileIntent);
                } else {
                    //Show alert dialog
                    FragmentManager fm = getSupportFragmentManager();
                    AlertDialogFragment f = AlertDialogFragment.FACTORY.newInstance();
                    f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    f.setCancelable(true);
                    f.show(fm, "fragment_alert");
                }
            } else {
                //Non-pro user
                Intent proIntent = new Intent(MainActivity.this, GoProActivityKt.class);
                proIntent.putExtra("pro_from_tag", "TOURNAMENT_DETAILS_PRO");
                proIntent.putExtra("isProFromType", "tournament");
                startActivity(proIntent);
                AppUtils.applyForwardTransition(MainActivity.this, true);
            }

        }
    }

    /**
     * Does nothing when no overlay has been created.
     */
    public void dismissNavHelp() {
        if (navHelpShowcase != null) {
            navHelpShowcase.dismiss();
        }

    }


    /**
     * Binds the drawer: it sets this activity as the item listener, restyles every item's font,
     * and shows logout, start match and my matches only for a signed-in user. The header is then
     * filled either as a guest card, whose tap opens sign-up and finishes this activity, or with
     * the user's photo, name, mobile, progress bar and a PRO or Free badge. onResume depends on
     * userImage being bound here before refreshUserHeader runs.
     */
    public final void setupNavigationHeader() {
        //setting navigation header view
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //applying font to side menu items
        Menu m = navigationView.getMenu();
        for (int i = 0; i < m.size(); i++) {
            applyMenuItemFont(m.getItem(i));
        }

        MenuItem logoutMenuItem = m.findItem(R.id.navLogOut);
        MenuItem startMenuItem = m.findItem(R.id.navStartMatch);
        MenuItem myMenuItem = m.findItem(R.id.navMyMatches);
        if (NorviRex.getInstance().isUserMissing()) {
            logoutMenuItem.setVisible(false);
            startMenuItem.setVisible(false);
            myMenuItem.setVisible(false);
        } else {
            logoutMenuItem.setVisible(true);
            startMenuItem.setVisible(true);
            myMenuItem.setVisible(true);
        }

        View mHeader = navigationView.getHeaderView(0);
        userImage = mHeader.findViewById(R.id.imgVUser);
        checkImage = mHeader.findViewById(com.norvirex.cau.R.id.check);
        settingsText = mHeader.findViewById(R.id.imgVSettings);
        headerLayout = mHeader.findViewById(com.norvirex.cau.R.id.layHeader);
        headerLayout.setOnClickListener(this);
        progressLayout = mHeader.findViewById(com.norvirex.cau.R.id.layProgress);
        userNameText = mHeader.findViewById(R.id.tvUname);
        profileProgressBar = mHeader.findViewById(com.norvirex.cau.R.id.progressBarProfile);
        progressPercentageText = mHeader.findViewById(com.norvirex.cau.R.id.tvPercentage);
        userTypeText = mHeader.findViewById(R.id.tvUserType);
        // Hidden for everyone here; the signed-in branch below makes it visible again with the
        // badge.
        mHeader.findViewById(R.id.tvUserType).setVisibility(View.GONE);
        TextView tvUserPhone = mHeader.findViewById(R.id.tvUserPhone);
        mHeader.setOnClickListener(this);

        User user = NorviRex.getInstance().getCurrentUser();


        if (NorviRex.getInstance().isUserMissing()) {
            settingsText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);

            userImage.setImageResource(R.drawable.ic_placeholder_player);
            userNameText.setText(getString(R.string.welcome_guest));
            tvUserPhone.setText(getString(R.string.sign_in));

            // Replaces the header listener set above, so a guest's tap goes to sign-up instead of
            // onClick.
            mHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent signUpIntent = new Intent(MainActivity.this, SignUpActivity.class);
                    startActivity(signUpIntent);
                    finish();
                    AppUtils.applyForwardTransition(MainActivity.this, true);
                }
            });
        } else {

            settingsText.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            settingsText.setOnClickListener(this);
            userImage.setOnClickListener(this);
            AppUtils.loadImage(this, user.getProfilePhoto(), userImage, false, false, -1, false, null, "s", "user_profile/");

            userNameText.setText(user.getName());

            tvUserPhone.setText(user.getMobile());

            // Passes false, so an already complete profile hides the bar at once instead of
            // playing the check animation.
            fetchPlayerProgress(false);

            userTypeText.setVisibility(View.VISIBLE);
            if (user.getIsPro() == 1) {
                userTypeText.setText("PRO USER");
                userTypeText.setBackgroundResource(R.drawable.round_corner_green_background);
            } else {
                userTypeText.setText("Free User");
                userTypeText.setBackgroundResource(R.drawable.border_white);
            }
        }
    }


    /**
     * Switches screens by top-menu position: 0 matches, 1 leaderboard, 2 insights, 3 sponsors, and
     * 4 opens the drawer. The toolbar always gets the primary style and the options menu is
     * rebuilt. Position 4 keeps the drawer open and hides the top bar; every other position closes
     * the drawer. An unlisted position commits an empty transaction and changes only the toolbar.
     */
    public void selectTopMenu(int position) {
        fragmentTransaction = fragmentManager.beginTransaction();
        menuDarkIcons = false;
        switch (position) {
            case 0:
                toolbarTitleText.setText(getString(R.string.matches));
                if (matchesFragment == null) {
                    matchesFragment = new TournamentMatchesFragment();
                }
                fragmentTransaction.replace(R.id.container, matchesFragment);
                refreshFragment(matchesFragment);
                break;

            case 1:
                toolbarTitleText.setText(getString(R.string.leaderboard));

                leaderBoardFragment = new LeaderBoardFragment();
                fragmentTransaction.replace(R.id.container, leaderBoardFragment);
                refreshFragment(leaderBoardFragment);

                break;

            case 2:
                openInsights();
                break;

            case 3:
                toolbarTitleText.setText(getString(R.string.sponsors));
                if (sponsorsFragment == null) {
                    sponsorsFragment = new SponsorsFragment();
                }
                fragmentTransaction.replace(R.id.container, sponsorsFragment);
                refreshFragment(sponsorsFragment);

                break;

            case 4:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
        }
        fragmentTransaction.commit();

        applyPrimaryToolbar();
        MainActivity.this.invalidateOptionsMenu();

        if (position != 4)
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            topBarRecycler.setVisibility(View.GONE);

    }

    /**
     * Sends both current lists to the filter screen under request code 501, which onActivityResult
     * matches to read the edited lists back.
     */
    public void openFilterScreen() {
        Intent filterIntent = new Intent(MainActivity.this, TournamentDetailsFilterActivity.class);
        filterIntent.putExtra("teams", selectedTeams);
        filterIntent.putExtra("extra_status", selectedStatuses);
        startActivityForResult(filterIntent, 501);

        // Replaces the default activity transition with the activity_in and activity_out
        // animations.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Feeds cached tournament data to a newly shown fragment. The filter action is hidden first.
     * Each branch posts its update 500 ms later instead of calling the fragment at once, because
     * callers invoke this method before committing their transaction. About and team updates are
     * skipped while tournamentDetailJson is null, and the heroes fragment gets nothing.
     */
    public void refreshFragment(final Fragment fragment) {

        filterMenuVisible = false;

        if (fragment instanceof AboutUsFragment) {
            if (tournamentDetailJson != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aboutUsFragment.showTournamentInfo(tournamentDetailJson, getResources().getString(R.string.about_blank_stat));
                    }
                }, 500);

            }
        } else if (fragment instanceof TournamentMatchesFragment) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Turns the filter action back on and passes the status ids, team ids and
                    // count from the last filter result; the ids are null when nothing was
                    // checked. The menu is then rebuilt so the action appears.
                    filterMenuVisible = true;
                    ((TournamentMatchesFragment) fragment).setFilter(MainActivity.getStatusIds(MainActivity.this), getTeamIds(MainActivity.this), getFilterCount(MainActivity.this));
                    MainActivity.this.invalidateOptionsMenu();
                }
            }, 500);

        } else if (fragment instanceof MatchesMyMatchesFragment) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Writes the current tournament id as text into tournamentIdText before the
                    // my-matches filters read it back.
                    tournamentIdText = setTournamentIdText(MainActivity.this, String.valueOf(tournamentId));
                    ((MatchesMyMatchesFragment) fragment).setFilters(getFilterValueOne(MainActivity.this), getTournamentIdText(MainActivity.this), getFilterValueTwo(MainActivity.this), getFilterValueThree(MainActivity.this), "");
                }
            }, 500);

        } else if (fragment instanceof LeaderBoardFragment) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((LeaderBoardFragment) fragment).setTeamFilters(teamsJsonArray);
                }
            }, 500);
        } else if (fragment instanceof BoundaryTrackerFragment) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BoundaryTrackerFragment) fragment).setTournamentIdAndLoad(tournamentId);
                }
            }, 500);
        } else if (fragment instanceof TournamentHeroesFragment) {

        } else if (fragment instanceof SponsorsFragment) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((SponsorsFragment) fragment).refreshSponsors("PREMIUM");
                }
            }, 500);
        } else if (fragment instanceof TournamentNewsFragment) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((TournamentNewsFragment) fragment).reload();
                }
            }, 500);
        } else if (fragment instanceof TournamentTeamFragment) {
            if (tournamentDetailJson != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((TournamentTeamFragment) fragment).showTeams(teamsJsonArray, tournamentId);
                    }
                }, 500);
            }
        } else if (fragment instanceof StandingsFragment) {
            // Tournament type falls back to 0 while tournamentModel is null; the inning count is
            // whatever the last detail response set, or 0 before it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((StandingsFragment) fragment).setTournamentConfig(false, tournamentModel != null ? tournamentModel.getType() : 0, tournamentInning);
                    ((StandingsFragment) fragment).reloadData();
                }
            }, 500);
        } else if (fragment instanceof TournamentMediaFragment) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((TournamentMediaFragment) fragment).refreshMedia();
                }
            }, 500);
        }
    }


    /**
     * Acts only on an OK result for request 501 that carries data. It replaces both lists with the
     * returned ones and rebuilds the team and status id strings, so filterCount ends as their
     * combined checked total. It then updates the badge and the menu, and applies the filter to
     * the matches fragment when attached. Example: two teams and one status checked give
     * filterCount 3 and a badge of 3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 501 && data != null) {

            // Must come before buildFilterIds, which only increments it.
            filterCount = 0;
            selectedTeams = data.getParcelableArrayListExtra("teams");
            selectedStatuses = data.getParcelableArrayListExtra("extra_status");

            selectedTeamIds = buildFilterIds(selectedTeams);
            selectedStatusIds = buildFilterIds(selectedStatuses);

            if (filterCount > 0)
                updateFilterCount(filterCount);
            else
                updateFilterCount(0);


            MainActivity.this.invalidateOptionsMenu();
            // getActivity is null when the fragment is not attached; the stored ids then reach it
            // later through refreshFragment.
            if (matchesFragment != null && matchesFragment.getActivity() != null) {
                matchesFragment.setFilter(selectedStatusIds, selectedTeamIds, filterCount);
            }

        }
    }

    /**
     * The lookup uses the tag given in onCreate's add. super.onBackPressed is never called, so the
     * back stack is never popped here.
     */
    @Override
    public void onBackPressed() {
        // Finish when the about screen is showing, otherwise return to it
        AboutUsFragment fragment = (AboutUsFragment) fragmentManager.findFragmentByTag("AboutUsFragment");
        if (fragment != null && fragment.isVisible()) {
            finish();
        } else {
            // Re-shows the about fragment with the light toolbar, closes the drawer and refills
            // the fragment from the cached detail.
            fragmentTransaction = fragmentManager.beginTransaction();
            toolbarTitleText.setText(getString(R.string.app_name));
            applyLightToolbar();
            fragmentTransaction.replace(R.id.container, aboutUsFragment);
            fragmentTransaction.commit();
            drawerLayout.closeDrawer(GravityCompat.START);
            refreshFragment(aboutUsFragment);
        }
    }

    /**
     * Handles the header's settings text, user image and header layout. A guest goes to sign-up
     * and this activity finishes; a signed-in user opens their own profile in edit mode with their
     * user id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgVSettings || id == R.id.imgVUser || id == com.norvirex.cau.R.id.layHeader) {
            if (NorviRex.getInstance().isUserMissing()) {
                Intent signUpIntent = new Intent(MainActivity.this, SignUpActivity.class);
                startActivity(signUpIntent);
                finish();
                AppUtils.applyForwardTransition(MainActivity.this, true);
            } else {
                Intent profileIntent = new Intent(MainActivity.this, UserProfileActivityKt.class);
                profileIntent.putExtra("myProfile", true);
                profileIntent.putExtra("edit", true);
                profileIntent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(profileIntent);
                AppUtils.applyForwardTransition(MainActivity.this, true);
            }
        }
    }

    /**
     * Builds the screen in this order: layout and views, toolbar and drawer toggle, the about
     * fragment added under the tag "AboutUsFragment", the drawer header, a drawer-close listener,
     * the top menu, the detail request and the one-time help. The loading dialog shown here is
     * dismissed by the detail or sponsor callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the window draw the system bar backgrounds on API 21 and later.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_main);
        // Without the extra, tournamentId stays 0.
        if (getIntent().hasExtra("tournamentId"))
            tournamentId = getIntent().getExtras().getInt("tournamentId");

        // Marks the session as started in preferences each time this activity is created.
        PreferenceStore.get(this, PrefKeys.PREF_NAME).putBoolean(PrefKeys.KEY_SESSION_STARTED, true);

        topBarRecycler = findViewById(R.id.rvTopBar);

        super.onCreate(savedInstanceState);
        // Writes the id back into the intent, so it carries "tournamentId" even when launched
        // without one, with value 0.
        getIntent().putExtra("tournamentId", tournamentId);

        toolbar = findViewById(com.norvirex.cau.R.id.toolbar);

        secondNavigationView = findViewById(R.id.nav_view2);
        toolbar = findViewById(com.norvirex.cau.R.id.toolbar);

        View footerView = secondNavigationView.getHeaderView(0);
        logoImage = footerView.findViewById(R.id.imgNorviRexLogo);

        // The logo in the second navigation view's header opens the store page URL held in
        // app_playstore_url.
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_playstore_url)));
                startActivity(marketIntent);
            }
        });

        drawerLayout = findViewById(com.norvirex.cau.R.id.drawer_layout);

        toolbarTitleText = findViewById(R.id.tvToolBarName);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // The toggle links the drawer to the toolbar's navigation button; syncState sets its
        // indicator to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        aboutUsFragment = new AboutUsFragment();
        loadingDialog = AppUtils.showProgressDialog(this, false);

        // Uses the transaction begun at construction; the tag lets onBackPressed find this
        // fragment.
        fragmentTransaction.add(R.id.container, aboutUsFragment, "AboutUsFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        setupNavigationHeader();

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            // For a signed-in user only. After a profile edit (flag is_update_profile), the flag
            // is cleared and progress is refetched with animation. Otherwise an incomplete profile
            // replays the animation from playerProgress.
            @Override
            public void onDrawerClosed(View drawerView) {

                if (!NorviRex.getInstance().isUserMissing()) {
                    boolean isUpdateProfile = PreferenceStore.get(MainActivity.this, PrefKeys.PREF_NAME).getBoolean("is_update_profile", false);
                    if (isUpdateProfile) {
                        PreferenceStore.get(MainActivity.this, PrefKeys.PREF_NAME).putBoolean("is_update_profile", false);
                        refreshPlayerProgress(MainActivity.this, true);
                    } else {
                        // Replaying below 100 also reveals the bar if it had been hidden.
                        if (playerProgress < 100)
                            MainActivity.refreshProgressBar(MainActivity.this);
                    }
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Marks the first drawer item as checked at startup.
        navigationView.getMenu().getItem(0).setChecked(true);
        setupTopMenu();
        loadTournamentDetail();

        showNavHelpIfNeeded();
    }

    /**
     * Runs on every invalidateOptionsMenu. It shows the filter action only when filterMenuVisible
     * is true and rebinds txtCount to the new action view before redrawing the badge. It then
     * tints every ImageButton in the toolbar dark or white according to menuDarkIcons.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_book_ground, menu);
        final View menu_hotlist = menu.findItem(R.id.action_filter).getActionView();

        menu.findItem(R.id.action_filter).setVisible(filterMenuVisible);
        menu.findItem(R.id.action_search).setVisible(true);

        // A new action view is inflated on each rebuild, so the badge reference must be refreshed
        // every time.
        txtCount = menu_hotlist.findViewById(R.id.txtCount);

        updateFilterCount(filterCount);



        menu_hotlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With both lists empty there are no filter choices yet, so defaults are built
                // first; otherwise the previous selections are reopened as they were.
                if (!(selectedTeams.size() == 0 && selectedStatuses.size() == 0))
                    openFilterScreen();
                else
                    loadFilterOptions();
            }
        });


        int color;
        if (menuDarkIcons)
            color = ContextCompat.getColor(this, R.color.black_text);
        else
            color = ContextCompat.getColor(this, R.color.white);
        // SRC_ATOP keeps each icon's shape and paints it in the chosen color.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);

            if (v instanceof ImageButton) {
                //Tint toolbar image buttons
                ((ImageButton) v).setColorFilter(colorFilter);
            }
        }
        return true;
    }


    /**
     * Search opens the global search screen for matches. Every item, search included, is still
     * passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        if (id == R.id.action_search) {
            Intent searchIntent = new Intent(this, GlobalSearchActivity.class);
            searchIntent.putExtra("extra_search_type", getString(R.string.title_matches));
            startActivity(searchIntent);
            AppUtils.applyBackTransition(this, true);

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Refreshes the header for a signed-in user once setupNavigationHeader has bound userImage.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log("onResume");

        if (!NorviRex.getInstance().isUserMissing()) {
            if (userImage != null) {
                refreshUserHeader();
            }
        }
    }

    /**
     * Prefers a locally stored image path from the PREF_IMAGE store. The first non-empty path seen
     * is loaded from its file; later it is reloaded only when it differs from userImagePath, so
     * resumes with the same path leave the image alone. With no stored path, the current user's
     * name and remote profile photo are shown instead.
     */
    public final void refreshUserHeader() {
        if (!PreferenceStore.get(this, PrefKeys.PREF_IMAGE).getString(PrefKeys.KEY_IMAGE_PATH).equalsIgnoreCase("")) {
            String filePath = PreferenceStore.get(this, PrefKeys.PREF_IMAGE).getString(PrefKeys.KEY_IMAGE_PATH);
            AppLogger.logWithTag("filePath", "= " + filePath);
            if (!AppUtils.isEmptyString(filePath)) {
                File fileObject = new File(filePath);
                if (userImagePath == null) {
                    AppLogger.logWithTag("userImagePath null", "= " + filePath);

                    userImagePath = filePath;
                    AppUtils.loadImage(this, "", userImage, false, false, -1, true, fileObject, "s", "default/");
                } else if (!AppUtils.isEmptyString(userImagePath) && !userImagePath.equalsIgnoreCase(filePath)) {
                    userImagePath = filePath;
                    AppUtils.loadImage(this, "", userImage, false, false, -1, true, fileObject, "", "");
                }

                // Keeps the field equal to the stored path in every branch.
                userImagePath = filePath;
            }


        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            userNameText.setText(user.getName());
            AppUtils.loadImage(this, user.getProfilePhoto(), userImage, false, false, -1, false, null, "s", "user_profile/");
        }
    }


    /**
     * Cancels a pending detail request by the tag used to enqueue it. A stop before the response
     * leaves tournamentDetailJson null, so onRestart requests it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        ApiClient.cancelRequest("get_tournament_detail");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (tournamentDetailJson == null) {
            loadTournamentDetail();
        }
    }

    /**
     * Gives a white title on the primary color. The icon tint is left to onCreateOptionsMenu,
     * which uses white while menuDarkIcons is false.
     */
    public final void applyPrimaryToolbar() {
        toolbarTitleText.setTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    /**
     * Gives a white background with a black title and tints toolbar image buttons with black_text
     * at once, without waiting for a menu rebuild.
     */
    public void applyLightToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        toolbarTitleText.setTextColor(ContextCompat.getColor(this, R.color.black));
        int color = ContextCompat.getColor(this, R.color.black_text);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);

            if (v instanceof ImageButton) {
                //Tint toolbar image buttons
                ((ImageButton) v).setColorFilter(colorFilter);
            }
        }
    }

    /**
     * Animates the header bar only when progress is above 0. At exactly 100, it swaps the
     * percentage for the check icon after one second, starting its drawable if it is animatable,
     * and hides the whole bar after three seconds. Below 100, it shows the percentage, hides the
     * check and reveals the bar if it was gone. Example: moving from 40 to 75 animates 40 to 75,
     * shows "75%" and keeps the bar visible.
     */
    public final void animateProgress() {
        if (playerProgress > 0) {
            // Starts from the bar's current value, so repeated calls continue from where the bar
            // is instead of restarting at 0.
            ProgressBarAnimation animation = new ProgressBarAnimation(profileProgressBar, profileProgressBar.getProgress(), playerProgress);
            animation.setDuration(1000);
            profileProgressBar.startAnimation(animation);
            progressPercentageText.setText(playerProgress + "%");
        }

        if (playerProgress == 100) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getProgressPercentageText(MainActivity.this).setVisibility(View.GONE);
                    checkImage.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The animated check is set only on API 21 and later; older versions keep
                        // whatever drawable the view already has.
                        checkImage.setImageDrawable(getDrawable(R.drawable.animated_vector_check));
                    }
                    Drawable drawable = checkImage.getDrawable();
                    if (drawable instanceof Animatable) {
                        ((Animatable) drawable).start();
                    }
                }
            }, 1000);

            // Runs two seconds after the check appears and hides the bar through
            // AppUtils.hideView.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideView(getProgressLayout(MainActivity.this));
                }
            }, 3000);

        } else {
            progressPercentageText.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.GONE);
            if (progressLayout.getVisibility() == View.GONE) {
                AppUtils.showView(progressLayout);
            }
        }
    }

    /**
     * Builds the horizontal top bar: a snap helper aligns items to the start edge, a touch
     * listener maps positions to screens, and items come from parallel title and image resource
     * arrays. The mapping differs from selectTopMenu. Position 2 opens the boundary tracker rather
     * than insights, and position 0 replaces the container without calling refreshFragment, so
     * filterMenuVisible keeps its previous value.
     */
    public final void setupTopMenu() {
        // Setup RecyclerView

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        topBarRecycler.setLayoutManager(llm);
        topBarRecycler.setOnFlingListener(null);

        // Attach snap helper
        EdgeSnapHelper snapHelper = new EdgeSnapHelper(Gravity.START, false);
        snapHelper.attachToRecyclerView(topBarRecycler);

        topBarRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                fragmentTransaction = fragmentManager.beginTransaction();

                switch (position) {
                    case 0:
                        toolbarTitleText.setText(getString(R.string.matches));
                        if (matchesFragment == null) {
                            matchesFragment = new TournamentMatchesFragment();
                        }
                        fragmentTransaction.replace(R.id.container, matchesFragment);
                        break;

                    case 1:
                        toolbarTitleText.setText(getString(R.string.leaderboard));
                        leaderBoardFragment = new LeaderBoardFragment();
                        fragmentTransaction.replace(R.id.container, leaderBoardFragment);
                        refreshFragment(leaderBoardFragment);
                        break;

                    case 2:
                        toolbarTitleText.setText(getString(R.string.boundary_tracker));
                        if (boundaryTrackerFragment == null) {
                            boundaryTrackerFragment = new BoundaryTrackerFragment();
                        }
                        fragmentTransaction.replace(R.id.container, boundaryTrackerFragment);
                        refreshFragment(boundaryTrackerFragment);
                        break;

                    case 3:
                        toolbarTitleText.setText(getString(R.string.sponsors));
                        if (sponsorsFragment == null) {
                            sponsorsFragment = new SponsorsFragment();
                        }
                        fragmentTransaction.replace(R.id.container, sponsorsFragment);
                        refreshFragment(sponsorsFragment);
                        break;

                    case 4:
                        getDrawerLayout(MainActivity.this).openDrawer(GravityCompat.START);
                        break;
                }
                fragmentTransaction.commit();

                // Position 4 leaves the drawer open and hides the bar; every other position closes
                // the drawer.
                if (position != 4)
                    getDrawerLayout(MainActivity.this).closeDrawer(GravityCompat.START);
                else
                    topBarRecycler.setVisibility(View.GONE);

            }
        });


        ArrayList<TopMenu> menuList = new ArrayList<>();

        String[] menuTitle = getResources().getStringArray(R.array.bhantu_sports_home_top_menu_name);
        TypedArray imgs = getResources().obtainTypedArray(R.array.bhantu_sports_home_top_menu_images);

        // The title array sets the item count; an index with no image resource gets -1 from
        // getResourceId.
        for (int i = 0; i < menuTitle.length; i++) {
            TopMenu menu = new TopMenu();
            menu.setName(menuTitle[i]);
            menu.setResImageId(imgs.getResourceId(i, -1));
            menuList.add(menu);
        }
        // The TypedArray is recycled after use, once its ids have been copied into the menu items.
        imgs.recycle();

        HomeTopMenuAdapter menuAdapter = new HomeTopMenuAdapter(menuList);
        topBarRecycler.setAdapter(menuAdapter);

    }

    /**
     * Closes the drawer, records key_nav_help as shown, and builds a showcase overlay around the
     * anchor with localized title, description and language text. Tapping the language entry opens
     * the language dialog and rebuilds the overlay on the same anchor, so its texts are fetched
     * again. Tapping the anchor or the skip button dismisses it. A null anchor returns before the
     * preference is written, so the help can still appear on a later launch.
     */
    public final void showNavigationHelp(final View anchor) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (anchor == null) return;

        PreferenceStore.get(MainActivity.this, PrefKeys.PREF_NAME).putBoolean("key_nav_help", true);

        ViewActionListener listener = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId, View v) {
                if (actionId == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(MainActivity.this);
                    dismissNavHelp();
                    showNavHelpFor(MainActivity.this, anchor);
                } else if (actionId == anchor.getId()) {
                    dismissNavHelp();
                } else if (actionId == com.norvirex.cau.R.id.btnSkip) {
                    dismissNavHelp();
                }
            }
        };

        if (navHelpShowcase != null) {
            navHelpShowcase.dismiss();
        }

        navHelpShowcase = new ShowcaseView(this, anchor);
        navHelpShowcase.setShape(0);
        navHelpShowcase.setTitle(AppUtils.getLocalizedString(this, R.string.side_menu_title));
        navHelpShowcase.setDescription(AppUtils.getLocalizedString(this, R.string.side_menu_help));
        navHelpShowcase.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language));

        navHelpShowcase.addClickListener(R.id.tvShowCaseLanguage, listener);
        navHelpShowcase.addClickListener(anchor.getId(), listener);

        navHelpShowcase.setDismissOnTouch(true);
        navHelpShowcase.setDismissOnTouch(true);
        navHelpShowcase.setHighlightPadding(AppUtils.dpToPx(this, 4));
        navHelpShowcase.show();
    }

    /**
     * Posts the badge update to the UI thread: 0 hides the badge and any other value shows it as
     * text. Before the options menu exists txtCount is null and the call is ignored;
     * onCreateOptionsMenu repeats it with the current count.
     */
    public void updateFilterCount(final int filterCount) {
        if (txtCount != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (filterCount == 0) {
                        txtCount.setVisibility(View.GONE);
                    } else {
                        txtCount.setVisibility(View.VISIBLE);
                        txtCount.setText(Integer.toString(filterCount));
                    }
                }
            });
        }
    }
}
