/*
 * Runs the launch screen: it shows the app version, asks the server whether this build may run,
 * and then sends the user on. A version reply either opens a maintenance, forced or optional
 * update dialog or, after a one second delay, runs performMandatoryTasks. A failed check shows the
 * retry button, which starts the check again. performMandatoryTasks picks sign-up, profile setup
 * or proceed from the stored user; with no stored user it first loads country metadata, and
 * onMetadataLoaded then makes the same choice. proceed opens the screen a deep link names, or the
 * main screen.
 */
package com.norvirex.norvirex;

import com.norvirex.norvirex.BaseActivity;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.util.AppUtils;
import app.core.common.utils.AESUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.search.AnalyticsHelper;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.CountryMasterColumns;
import app.logging.core.Logger;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.ProfileActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * progressBar and tryButton swap places: showNoInternetMessage hides the bar and shows the
     * button, and a retry with a network does the reverse before checking again.
     */
    public ProgressBar progressBar;
    /**
     * Deep-link data taken from the launching intent in onCreate. proceed routes on it and sets it
     * to null before calling itself again, so that second pass opens the main screen.
     */
    public Uri appLinkUri;
    public Button tryButton;
    public TextView versionText;
    public boolean versionChecked;
    /**
     * Whether the last version check has answered; one cancelled at stop is asked again at restart.
     */
    public boolean versionAnswered;
    /**
     * Set by onMetadataLoaded, from the metadata call's success or else from the stored logged-in
     * flag; the metadata error path reads it right after that call to decide whether to show the
     * retry message.
     */
    public boolean isLoggedIn = false;
    /**
     * Stays -1 until a version reply chooses a dialog (1, 2 or 3, as set in checkVersion). The
     * cancel listener reads this field, while the click listener uses its own argument; every
     * caller passes this field's value, so the two agree.
     */
    public int updateState = -1;
    /**
     * Made when the activity is constructed on the main thread, so tasks posted to it, proceedTask
     * included, run on the main thread.
     */
    public Handler handler = new Handler();

    /**
     * Posted with a 1000 ms delay by each path that lets the launch go on: a version reply that
     * needs no dialog, a stored NOT NOW, and the optional dialog's NOT NOW or cancel.
     */
    public Runnable proceedTask = new Runnable() {
        @Override
        public void run() {
            performMandatoryTasks();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AnalyticsHelper.getInstance(SplashActivity.this);
        Fabric.with(this, new Crashlytics());
        appLinkUri = getIntent().getData();
        versionText = findViewById(R.id.splash_txt_version);
        tryButton = findViewById(R.id.btn_try);
        progressBar = findViewById(R.id.progressBarSync);
        // Starts the network check. Nothing on this screen moves past it until a reply arrives or
        // the user retries.
        checkVersion();
        //Load App version
        performVersioning();

        tryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry checks again only when a network is reachable; otherwise it shows the
                // message again and leaves the retry button visible.
                if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                    tryButton.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    checkVersion();
                } else {
                    progressBar.setVisibility(View.GONE);
                    showNoInternetMessage(getResources().getString(R.string.alert_no_internet_found));
                }

            }
        });

    }

    /**
     * May run several times: from onCreate, from the retry button and from onRestart. Each run
     * starts again with versionAnswered set to false.
     */
    public final void checkVersion() {
        versionAnswered = false;
        PackageInfo pinfo;
        String versionName = null;
        String appSuffix = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
            // The suffix is the last dot-separated part of the package name; for example, a.b.c
            // gives c. If the package info can't be read, versionName and appSuffix stay null and
            // are passed to the call as null.
            appSuffix = getPackageName().split("\\.")[getPackageName().split("\\.").length - 1];

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The value is copied because versionName is assigned twice and so can't be read from the
        // callback. It builds the NOT NOW key, which depends on the version name, so a build with
        // a new version name asks again.
        String appVersion = versionName;
        // The call is tagged "version_check" so that onStop can cancel it by that name.
        ApiClient.call("version_check", NorviRex.apiService.checkAppVersion(AppUtils.getDeviceId(this), NorviRex.getApp().getToken(), "android", versionName, appSuffix), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {
                // Set for every reply, error or not, so onRestart won't repeat a check that
                // already got an answer.
                versionAnswered = true;
                if (errorResponse == null) {
                    Logger.debug("CHECK FOR VERSION", "response: " + response);

                    try {
                        // The reply data is taken as a Gson object and turned into an org.json one
                        // for its opt getters, which give defaults instead of throwing when a key
                        // is missing. A missing code therefore reads as 0, and the launch goes on.
                        JsonObject jsonObject = (JsonObject) response.getData();
                        final JSONObject json = new JSONObject(jsonObject.toString());

                        // The preference writes, dialogs and handler posts below all run on the UI
                        // thread.
                        SplashActivity.this.runOnUiThread(new Runnable() {
                            public void run() {

                                // The server's current version is stored whatever code the reply
                                // carries.
                                PreferenceStore.getInstance(SplashActivity.this, PrefKeys.PREF_NAME).putString("pref_new_app_version", json.optString("current_app_version"));

                                int versionCode = json.optInt("code");
                                // The flags are checked in order: maintenance wins over forced
                                // update, which wins over the optional update. For example,
                                // is_maintenance 1 together with is_force_update 1 gives state 1.
                                if (versionCode == 1)//1 for update app
                                {
                                    String title = json.optString("title");

                                    if (json.optInt("is_maintenance") == 1) {
                                        String message = json.optString("maintenance_message");
                                        updateState = 1; //maintenance
                                        showUpdateDialog(title, message, updateState);
                                    } else if (json.optInt("is_force_update") == 1) {
                                        String message = json.optString("message");
                                        updateState = 2; //force update
                                        showUpdateDialog(title, message, updateState);
                                    } else {
                                        versionChecked = true;
                                        // A NOT NOW stored for this version name skips the
                                        // optional dialog, and the launch goes on after 1000 ms.
                                        if (PreferenceStore.getInstance(SplashActivity.this, PrefKeys.PREF_NAME).getBoolean("update_app_not_now_" + appVersion, false)) {
                                            handler.postDelayed(proceedTask, 1000);
                                        } else {
                                            updateState = 3; //normal update
                                            String message = json.optString("message");
                                            showUpdateDialog(title, message, updateState);
                                        }
                                    }
                                } else {
                                    // Any code other than 1 lets the launch go on after one
                                    // second, with no dialog.
                                    handler.postDelayed(proceedTask, 1000);
                                }
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // On an error the launch stops here, showing the message and the retry button
                    // until the user retries.
                    showNoInternetMessage(errorResponse.getMessage());
                    Logger.debug("Error ", errorResponse.toString());
                }


            }
        });


    }

    /**
     * Runs on the main thread from proceedTask once the version check allows the launch to go on,
     * and chooses the next screen.
     */
    public final void performMandatoryTasks() {
        PreferenceStore sp = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME);

        // KEY_FIRST_LAUNCH defaults to true, so a fresh install enters this branch. The flag is
        // written before the load, so the load runs on the first launch only, whatever it does.
        if (sp.getBoolean(PrefKeys.KEY_FIRST_LAUNCH, true)) {
            sp.putBoolean(PrefKeys.KEY_FIRST_LAUNCH, false);
            getCountryList();
        }
        // profile_flow_started defaults to false. When it is set, a stored user is sent back to
        // ProfileActivity with their phone number and country code.
        boolean isProfileRequired = PreferenceStore.getInstance(SplashActivity.this, PrefKeys.PREF_NAME).getBoolean("profile_flow_started", false);
        final User userObj = NorviRex.getApp().getCurrentUser();
        // With no stored user, routing waits for the country metadata call, which always ends in
        // onMetadataLoaded.
        if (userObj == null) {
            fetchCountryList(AppUtils.getDeviceId(this));
        } else if (NorviRex.getApp().isWidgetUser()) {
            Intent intent = new Intent(this, SignUpActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (isProfileRequired) {
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("phone_no", userObj.getMobile());
                intent.putExtra("is_campaign_start", false);
                intent.putExtra("country_code", userObj.getCountryCode());
                startActivity(intent);
                finish();
            } else {
                proceed();
            }
        }
    }


    /**
     * Loads the scoring rules from raw resources into the app database.
     */
    public final void getCountryList() {
        NorviRex.getApp();
        NorviRex.database.loadScoringRulesFromRaw();
    }


    /**
     * fetchRequest is the device id the caller passes. The reply is a list of countries that is
     * stored before routing goes on.
     */
    public final void fetchCountryList(String fetchRequest) {
        ApiClient.call("get_metadata", NorviRex.apiService.getAllCountries(fetchRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse == null) {
                    SplashActivity.this.runOnUiThread(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              Logger.debug("SplashActivity", "response: " + response);

                                                              try {
                                                                  // Each entry becomes one Country row, and all rows
                                                                  // go to the country master table in a single
                                                                  // insertAll call. An empty list inserts nothing, but
                                                                  // routing still goes on.
                                                                  JsonArray jsonArray = (JsonArray) response.getData();
                                                                  Logger.print("JSON " + jsonArray);
                                                                  final JSONArray countryList = new JSONArray(jsonArray.toString());
                                                                  if (countryList.length() > 0) {
                                                                      ContentValues[] countryValues = new ContentValues[countryList.length()];

                                                                      for (int i = 0; i < countryList.length(); i++) {
                                                                          countryValues[i] = new Country(countryList.getJSONObject(i)).getContentValue();
                                                                      }
                                                                      NorviRex.getApp();
                                                                      NorviRex.database.insertAll(CountryMasterColumns.TABLE_NAME, countryValues);
                                                                  }

                                                              } catch (JSONException e) {
                                                                  e.printStackTrace();
                                                              }

                                                              // This call sits after the catch, so routing goes on
                                                              // as a success even when parsing threw.
                                                              onMetadataLoaded(true);
                                                          }
                                                      }
                    );

                } else {

                    // This must run before the check below, because it sets isLoggedIn from the
                    // stored flag. When that flag is true, the user is routed on and no message is
                    // shown.
                    onMetadataLoaded(false);
                    // Not entered on the stored flag: the retry button asks again, as after a
                    // failed version check.
                    if (!isLoggedIn)
                        showNoInternetMessage(errorResponse.getMessage());
                }
            }
        });
    }

    public final void onMetadataLoaded(boolean isSuccess) {
        // On failure, falls back to the stored logged-in flag; if that is false no navigation
        // happens here and the caller shows the retry button.
        if (!isSuccess) {
            PreferenceStore sp = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME);
            isLoggedIn = sp.getBoolean(PrefKeys.KEY_IS_LOGGED_IN, false);
        } else {
            isLoggedIn = isSuccess;
        }
        boolean isProfileRequired = PreferenceStore.getInstance(SplashActivity.this, PrefKeys.PREF_NAME).getBoolean("profile_flow_started", false);
        final User userObj = NorviRex.getApp().getCurrentUser();

        Logger.debug("User data: %s", userObj);

        // For example, a fresh install with no stored user and a successful metadata call counts
        // as logged in here; with userObj null the profile branch is skipped, so proceed runs.
        if (isLoggedIn) {
            if (NorviRex.getApp().isWidgetUser()) {
                Intent intent = new Intent(this, SignUpActivity.class);
                startActivity(intent);
                finish();
            } else {
                if (isProfileRequired && userObj != null) {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtra("phone_no", userObj.getMobile());
                    intent.putExtra("is_campaign_start", false);
                    intent.putExtra("country_code", userObj.getCountryCode());
                    startActivity(intent);
                    finish();
                } else {
                    proceed();
                }
            }
        }
    }


    /**
     * Ends a failed step: it shows a long toast with the message, hides the progress bar and shows
     * the retry button.
     */
    public final void showNoInternetMessage(String message) {
        AppUtils.showToast(this, message, Toast.LENGTH_LONG, false);
        progressBar.setVisibility(View.INVISIBLE);
        tryButton.setVisibility(View.VISIBLE);
    }

    /**
     * updateState chooses the labels: 1 gives CANCEL as the negative label, 2 gives UPDATE and
     * CANCEL, and 3 gives UPDATE and NOT NOW. Any other value shows nothing. Each case is skipped
     * while the activity is finishing.
     */
    public final void showUpdateDialog(String title, String message, final int updateState) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // UPDATE opens the store page with ACTION_VIEW and closes this screen. If no
                    // app can open the page, the exception is printed and the screen still closes.
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.scoreapp")));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        // For maintenance and forced update, declining closes this screen. For the
                        // optional update, it stores NOT NOW under the current version name and
                        // goes on after one second.
                        if (updateState == 1 || updateState == 2) {
                            finish();
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                            String versionName = null;
                            try {
                                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // For example, version 3.2 stores update_app_not_now_3.2, the same key
                            // checkVersion reads, so the optional dialog stays away until the
                            // version name changes.
                            PreferenceStore.getInstance(SplashActivity.this, PrefKeys.PREF_NAME).putBoolean("update_app_not_now_" + versionName, true);
                            handler.postDelayed(proceedTask, 1000);
                        }
                        break;
                }


            }
        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Dismissing the dialog without pressing a button follows the negative path but
                // stores no NOT NOW, so the optional dialog comes back on the next check.
                if (SplashActivity.this.updateState == 1 || SplashActivity.this.updateState == 2) {
                    finish();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    handler.postDelayed(proceedTask, 1000);
                }
            }
        };

        switch (updateState) {
            case 1:
                if (!isFinishing())
                    AppUtils.showPermissionDialog(this, title, message, "", "CANCEL", onClickListener, true, cancelListener);
                break;
            case 2:
                if (!isFinishing())
                    AppUtils.showPermissionDialog(this, title, message, "UPDATE", "CANCEL", onClickListener, true, cancelListener);
                break;
            case 3:
                if (!isFinishing())
                    AppUtils.showPermissionDialog(this, title, message, "UPDATE", "NOT NOW", onClickListener, true, cancelListener);
                break;
        }
    }

    /**
     * Fills the version label, for example with Version 3.2. Any failure while reading the package
     * leaves the label as it was.
     */
    public final void performVersioning() {
        PackageInfo pinfo;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            String versionName = pinfo.versionName;
            int versionCode = pinfo.versionCode;
            versionText.setText("Version " + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void proceed() {
        Logger.print("appLinkData " + appLinkUri);
        // A deep link opens its target screen for a result; with no link, an unmatched one, or one
        // whose id can't be read, the main screen opens and the splash finishes.
        if (appLinkUri != null && !AppUtils.isEmptyString(appLinkUri.toString())) {

            String link = appLinkUri.toString();
            if (link.contains("www"))
                link = link.replace("www.", "");
            // The path segments come from the original Uri, not from the stripped string; for
            // /scorecard/12/x they are scorecard, 12 and x.
            List<String> path = appLinkUri.getPathSegments();
            try {
                if (link.contains("http://matchapp.example/scorecard/") || link.contains("https://matchapp.example/scorecard/")) {
                    // For these routes the id is the second path segment; a shorter path throws
                    // IndexOutOfBoundsException, caught below.
                    String matchId = path.get(1);
                    // The character class strips - + . ^ : and commas before parsing, so 1-2.3
                    // becomes 123. Any other non-digit, or a value too large for an int, throws
                    // NumberFormatException.
                    int match_id = Integer.parseInt(matchId.replaceAll("[-+.^:,]", ""));

                    Intent intentScoreCard = new Intent(this, ScoreBoardActivity.class);
                    intentScoreCard.putExtra("showHeroes", true);
                    intentScoreCard.putExtra("fromMatch", true);
                    intentScoreCard.putExtra("match_id", match_id);
                    intentScoreCard.putExtra("extra_from_notification", true);
                    // Every deep-link screen opens with request code 1, which ties it to
                    // onActivityResult; that method opens the main screen when the deep-link
                    // screen returns RESULT_OK.
                    startActivityForResult(intentScoreCard, 1);

                } else if (link.contains("http://matchapp.example/match-detail/") || link.contains("http://matchapp.example/upcoming-match/") ||
                        link.contains("https://matchapp.example/match-detail/") || link.contains("https://matchapp.example/upcoming-match/")) {
                    // Match detail and upcoming match links take the id from the last path segment
                    // rather than the second.
                    int match_id = Integer.parseInt(appLinkUri.getLastPathSegment().replaceAll("[-+.^:,]", ""));
                    Intent intent = new Intent(SplashActivity.this, MatchTeamActivity.class);
                    intent.putExtra("matchId", match_id);
                    intent.putExtra("from_notification", true);

                    startActivityForResult(intent, 1);
                } else if (link.contains("http://matchapp.example/gamification/") || link.contains("https://matchapp.example/gamification/")) {
                    String badgeId = path.get(1);
                    int gamificationId = Integer.parseInt(badgeId.replaceAll("[-+.^:,]", ""));

                    // The badge screen gets position 0, an empty badges list, and the gamification
                    // id read from the second segment.
                    Intent intentLeaderBoard = new Intent(this, BadgeDetailActivity.class);
                    intentLeaderBoard.putExtra("position", 0);
                    intentLeaderBoard.putExtra("my_badges", false);
                    intentLeaderBoard.putExtra("extra_is_news_feed", true);
                    ArrayList<Object> alBadges = new ArrayList<>();
                    intentLeaderBoard.putExtra("badges_list", alBadges);
                    intentLeaderBoard.putExtra("gamification_id", gamificationId);
                    startActivityForResult(intentLeaderBoard, 1);


                } else if (link.contains("http://matchapp.example/player-profile/") || link.contains("https://matchapp.example/player-profile/")) {
                    String playerId = path.get(1);
                    int player_id = Integer.parseInt(playerId.replaceAll("[-+.^:,]", ""));

                    Intent intent = new Intent(this, PlayerProfileActivity.class);
                    if (!NorviRex.getApp().isWidgetUser()) {
                        // With no stored user (a guest after a fresh install) the profile is someone else's.
                        if (NorviRex.getApp().getCurrentUser() != null && player_id == NorviRex.getApp().getCurrentUser().getUserId()) {
                            intent.putExtra("myProfile", true);
                        } else {
                            intent.putExtra("myProfile", false);
                        }
                    } else {
                        intent.putExtra("myProfile", false);
                    }
                    intent.putExtra("playerId", player_id);
                    startActivityForResult(intent, 1);

                } else if (link.contains("http://matchapp.example/team-profile/") || link.contains("https://matchapp.example/team-profile/")) {
                    String teamId = path.get(1);
                    int team_id = Integer.parseInt(teamId.replaceAll("[-+.^:,]", ""));

                    Intent intent = new Intent(this, TeamDetailProfileActivity.class);
                    // The team id is passed as a string extra; for example, 42 becomes "42".
                    intent.putExtra("teamId", team_id + "");
                    startActivityForResult(intent, 1);
                } else if (link.contains("http://invite.example/invite-team/") || link.contains("https://invite.example/invite-team/")) {
                    // A team's invite link as "Invite via link" (AddPlayerFragment) shares it
                    // (invite-team/<AESUtils.encrypt(team id)>/<link time>): the home offers TeamInviteDialog.
                    // A link whose team id can't be read opens the plain home.
                    Intent intent = new Intent(this, AssociationMainActivity.class);
                    // This inner catch takes any failure. A team id that can't be read leaves both
                    // extras off, while a readable id with a bad or missing time keeps only
                    // teamId; the home screen opens either way.
                    try {
                        intent.putExtra("teamId", Integer.parseInt(AESUtils.decrypt(path.get(1))));
                        intent.putExtra("extra_time_stamp", Long.parseLong(path.get(2).replaceAll("[-+.^:,]", "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    finish();
                } else if (link.contains("https://matchapp.example/association-quiz")) {
                    // Quiz and poll links match only their https form. Both open the same screen
                    // and are told apart by extra_is_quiz.
                    Intent intent = new Intent(this, AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", true);
                    startActivityForResult(intent, 1);
                } else if (link.contains("https://matchapp.example/association-poll")) {
                    Intent intent = new Intent(this, AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", false);
                    startActivityForResult(intent, 1);
                } else {
                    // An unmatched link opens the main screen with the launching intent's extras
                    // copied over.
                    Intent intent = new Intent(SplashActivity.this, AssociationMainActivity.class);
                    if (getIntent().getExtras() != null)
                        intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                    finish();
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // A link whose id can't be read (a name in its place, or no id) opens the plain home.
                appLinkUri = null;
                proceed();
            }
        } else {
            // With no link, the launching intent's extras are also passed to the main screen, and
            // the splash finishes.
            Intent intent = new Intent(SplashActivity.this, AssociationMainActivity.class);
            if (getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a deep-link screen moves on: the link is dropped, so proceed opens
        // the main screen. Any other result leaves the splash as it is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            appLinkUri = null;
            proceed();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only a check that was cancelled or never answered is done again; one that got an answer,
        // even an error, is not.
        if (!versionAnswered)
            checkVersion();
    }

    @Override
    public void onStop() {
        // Cancelling on stop keeps the version check callback from showing dialogs or posting
        // tasks after the activity leaves the screen; onRestart asks again.
        ApiClient.cancelCall("version_check");
        super.onStop();
    }
}
