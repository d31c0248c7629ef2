/*
 * Runs the toss screen of a match: the user picks which of two teams won the toss and whether that
 * team bats or fields, then submits the toss to the server. The teams and match come from the
 * datastore by id when the intent carries FromMatches, and otherwise arrive as parcelables. The
 * selection lives in shared state: the toss-won, bat-first and field-first ids on match, plus the
 * inning numbers of the two MatchScore objects, with 0 meaning unset. On a successful response the
 * local scores and match record are rewritten and StartInningsActivity opens with the server
 * flags. The screen also forwards lifecycle callbacks to a camera upload helper and shows a
 * one-time guide for the virtual toss button.
 */
package com.norvirex.norvirex.matches;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.core.common.text.style.CustomTypefaceSpan2;
import com.norvirex.android.util.PrefKeys;
import app.util.DialogUtils;
import com.norvirex.android.util.PreferenceStore;
import app.util.AppUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.live.streaming.MediaUploader;
import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;

import app.logging.core.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateTossDetailsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.CoinFlipActivityKt;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONException;
import org.json.JSONObject;

public class TossActivity extends AppCompatActivity implements View.OnClickListener, ProgressRequestBody.UploadCallbacks {


    /**
     * All direct children of this layout are disabled in onCreate, and nothing in this class
     * enables them again.
     */
    @BindView(R.id.layoutOptSelection)
    public LinearLayout LayoutForOptSelection;
    @BindView(R.id.ivTeamA)
    public CircleImageView ivTeamA;
    @BindView(R.id.ivTeamB)
    public CircleImageView ivTeamB;
    @BindView(R.id.rel_teamA)
    public LinearLayout relTeamA;
    @BindView(R.id.rel_teamB)
    public LinearLayout rel_ivTeamB;
    @BindView(R.id.tvSelectedTeamA)
    public TextView tvSelectedTeamA;
    @BindView(R.id.tvSelectedTeamB)
    public TextView tvSelectedTeamB;
    /**
     * Set once in onCreate, either looked up by id or read from parcelables; every selection
     * handler compares their ids with the ids stored on match.
     */
    public Team teamA;
    public Team teamB;
    /**
     * Built zeroed in onCreate; only the bat and field handlers change them afterwards, setting
     * inning 1 for the team that bats first and 2 for the other.
     */
    public MatchScore teamAScore;
    public MatchScore teamBScore;
    @BindView(R.id.tvBat)
    public TextView tvBat;
    @BindView(com.norvirex.cau.R.id.tvBall)
    public TextView tvBall;
    @BindView(R.id.rel_bat)
    public LinearLayout relBat;
    @BindView(R.id.rel_ball)
    public LinearLayout relBall;
    @BindView(R.id.rel_child_bat)
    public RelativeLayout rel_child_bat;
    @BindView(R.id.rel_child_bowl)
    public RelativeLayout rel_child_bowl;
    /**
     * Holds the live selection: toss-won, bat-first and field-first team ids, where 0 means not
     * chosen yet.
     */
    public Match match;
    @BindView(R.id.btnVirtualToss)
    public Button btnVirtualToss;

    @BindView(R.id.fabCamera)
    public FloatingActionButton fabCamera;
    /**
     * Created in initMediaHelper from the match id; the activity result, permission result and
     * instance state callbacks are all forwarded to it when it is not null.
     */
    public MediaUploader mediaHelper;

    /**
     * The guide currently on screen, kept so it can be dismissed before a new one replaces it.
     */
    public ShowcaseView showcaseView;

    /**
     * Clears the bat/field choice but leaves the toss winner alone, so switching the winning team
     * never carries an earlier bat/field decision over to the other team.
     */
    public final void resetTossSelection() {
        tvBall.setSelected(false);
        relBall.setBackgroundColor(Color.WHITE);
        tvBat.setSelected(false);
        relBat.setBackgroundColor(Color.WHITE);
        match.setFkBatFirstTeamID(0);
        match.setFkFieldFirstTeamID(0);
        teamAScore.setInning(0);
        teamBScore.setInning(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppUtils.initActivity();
        setContentView(R.layout.activity_toss);
        ButterKnife.bind(this);
        // Disables each child of the option-selection layout.
        for (int i = 0; i < LayoutForOptSelection.getChildCount(); i++) {
            LayoutForOptSelection.getChildAt(i).setEnabled(false);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // With FromMatches the ids are resolved through the datastore, and if any team or the
            // match is missing the activity finishes and returns before any view or score setup
            // runs.
            if (bundle.getBoolean("FromMatches", false)) {

                NorviRex.getInstance();
                teamA = NorviRex.datastore.getTeamById(bundle.getInt("team1"));

                NorviRex.getInstance();
                teamB = NorviRex.datastore.getTeamById(bundle.getInt("team2"));

                NorviRex.getInstance();
                match = NorviRex.datastore.getMatch(bundle.getInt("match_id"));

                if (teamA == null || teamB == null || match == null) {
                    finish();
                    return;
                }

            } else {
                teamA = bundle.getParcelable("selected_team_a");
                teamB = bundle.getParcelable("selected_team_b");
                match = bundle.getParcelable("match");
            }

            // A null logo URL falls back to a bundled drawable instead of loading an image.
            if (teamA.getTeamLogoUrl() != null) {
                AppUtils.loadImage(this, teamA.getTeamLogoUrl(), ivTeamA, true, false, -1, false, null, "m", "team_logo/");
            } else {
                ivTeamA.setImageResource(R.drawable.about);
            }
            tvSelectedTeamA.setText(teamA.getName());

            if (teamB.getTeamLogoUrl() != null) {
                AppUtils.loadImage(this, teamB.getTeamLogoUrl(), ivTeamB, true, false, -1, false, null, "m", "team_logo/");
            } else {
                ivTeamB.setImageResource(R.drawable.about);
            }
            tvSelectedTeamB.setText(teamB.getName());

            rel_child_bat.measure(rel_child_bat.getMeasuredWidth(), rel_child_bat.getMeasuredWidth());

            //initialize score variable
            teamAScore = new MatchScore();
            // Apart from the inning number, every total here stays zero and is inserted as-is when
            // the toss is submitted.
            teamAScore.setFkMatchId(match.getPkMatchId());
            teamAScore.setFkTeamId(teamA.getPk_teamID());
            teamAScore.setOversPlayed("0");
            teamAScore.setTotalRun(0);
            teamAScore.setTotalExtra(0);
            teamAScore.setTotalWicket(0);
            teamAScore.setPenaltyRun(0);
            teamAScore.setTrailBy(0);
            teamAScore.setLeadBy(0);
            teamAScore.setIsDeclare(0);
            teamAScore.setIsForfeited(0);
            teamAScore.setIsFollowOn(0);

            teamBScore = new MatchScore();
            teamBScore.setFkMatchId(match.getPkMatchId());
            teamBScore.setFkTeamId(teamB.getPk_teamID());
            teamBScore.setOversPlayed("0");
            teamBScore.setTotalRun(0);
            teamBScore.setTotalExtra(0);
            teamBScore.setTotalWicket(0);
            teamBScore.setPenaltyRun(0);
            teamBScore.setTrailBy(0);
            teamBScore.setLeadBy(0);
            teamBScore.setIsDeclare(0);
            teamBScore.setIsForfeited(0);
            teamBScore.setIsFollowOn(0);

            // Must run after both score objects exist, because it goes through rel_teamA or
            // rel_teamB, which call resetTossSelection and write the innings on teamAScore and
            // teamBScore.
            restoreTossSelection();
        }
        setTitle(getString(R.string.title_toss_activity));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Reads match's id, so it has to come after match is assigned above.
        initMediaHelper();

        fabCamera.setVisibility(View.VISIBLE);
        fabCamera.setOnClickListener(this);
        autoShowVirtualTossHelp();
    }

    /**
     * Checks a stored flag, posts the guide on btnVirtualToss after 1000 ms, and writes the flag
     * as soon as the post is scheduled, so the guide is not offered again even if the screen
     * closes before the delay ends.
     */
    public void autoShowVirtualTossHelp() {
        if (PreferenceStore.getInstance(this, PrefKeys.PREF_NAME).getBoolean("key_virtual_toss", false)) {
            //already shown
            return;
        }

        //display virtual toss showcase only once
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShowcase(btnVirtualToss);
                }
            }, 1000);

            //mark guide shown
            PreferenceStore.getInstance(this, PrefKeys.PREF_NAME).putBoolean("key_virtual_toss", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void initMediaHelper() {
        mediaHelper = new MediaUploader(this, match.getPkMatchId(), false);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Lets the helper restore its own state after the activity is recreated; the null check
        // covers the case where it was never built.
        if (mediaHelper != null) {
            mediaHelper.onRestore(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mediaHelper != null) {
            mediaHelper.onSave(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow leads to the same leave confirmation as the back button; super still runs
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            showLeaveConfirmation();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.rel_teamA)
    public void rel_teamA(View view) {
        resetTossSelection();
        tvSelectedTeamB.setTextColor(Color.BLACK);
        tvSelectedTeamB.setBackgroundColor(Color.WHITE);
        rel_ivTeamB.setBackgroundColor(Color.WHITE);
        relTeamA.setBackgroundColor(ContextCompat.getColor(TossActivity.this, R.color.green_background_color));
        match.setFkTossWonTeamID(teamA.getPk_teamID());
    }

    @OnClick(R.id.rel_teamB)
    public void rel_teamB(View view) {
        resetTossSelection();
        tvSelectedTeamA.setTextColor(Color.BLACK);
        tvSelectedTeamA.setBackgroundColor(Color.WHITE);
        relTeamA.setBackgroundColor(Color.WHITE);
        rel_ivTeamB.setBackgroundColor(ContextCompat.getColor(TossActivity.this, R.color.green_background_color));
        match.setFkTossWonTeamID(teamB.getPk_teamID());
    }

    /**
     * Rebuilds the on-screen selection from ids already stored on match by replaying the click
     * handlers. Example: toss won 5, team A id 5, bat first 5 replays rel_teamA and then
     * rel_child_bat, leaving team A in inning 1. A toss-won id of 0, or one that matches neither
     * team, changes nothing.
     */
    public final void restoreTossSelection() {
        if (match.getFkTossWonTeamID() != 0) {
            int savedBatFirst = match.getFkBatFirstTeamID();
            int savedFieldFirst = match.getFkFieldFirstTeamID();
            if (match.getFkTossWonTeamID() == teamA.getPk_teamID()) {
                // rel_teamA clears the bat and field ids, so the branch below reads the copies
                // taken before it ran.
                rel_teamA(tvSelectedTeamA);

                if (savedBatFirst == teamA.getPk_teamID()) {
                    rel_child_bat(rel_child_bat);
                } else if (savedFieldFirst == teamA.getPk_teamID()) {
                    rel_child_bowl(rel_child_bowl);
                }
            } else if (match.getFkTossWonTeamID() == teamB.getPk_teamID()) {
                rel_teamB(tvSelectedTeamB);
                if (savedBatFirst == teamB.getPk_teamID()) {
                    rel_child_bat(rel_child_bat);
                } else if (savedFieldFirst == teamB.getPk_teamID()) {
                    rel_child_bowl(rel_child_bowl);
                }
            }
        }
    }

    @OnClick(R.id.rel_child_bat)
    public void rel_child_bat(View view) {
        if (!validateTossWon()) {
            return;
        }
        tvBat.setSelected(true);
        tvBall.setSelected(false);
        relBall.setBackgroundColor(Color.WHITE);
        relBat.setBackgroundColor(ContextCompat.getColor(TossActivity.this, R.color.green_background_color));
        if (match.getFkTossWonTeamID() == teamA.getPk_teamID()) {
            match.setFkBatFirstTeamID(teamA.getPk_teamID());
            match.setFkFieldFirstTeamID(teamB.getPk_teamID());
            teamAScore.setInning(1);
            teamBScore.setInning(2);
        } else if (match.getFkTossWonTeamID() == teamB.getPk_teamID()) {
            match.setFkBatFirstTeamID(teamB.getPk_teamID());
            match.setFkFieldFirstTeamID(teamA.getPk_teamID());
            teamAScore.setInning(2);
            teamBScore.setInning(1);
        } else {
            DialogUtils.showError(this, getString(R.string.msg_select_toss_won_team));
        }
    }

    @OnClick(R.id.rel_child_bowl)
    public void rel_child_bowl(View view) {

        if (!validateTossWon()) {
            return;
        }
        tvBall.setSelected(true);
        tvBat.setSelected(false);
        relBat.setBackgroundColor(Color.WHITE);
        relBall.setBackgroundColor(ContextCompat.getColor(TossActivity.this, R.color.green_background_color));
        if (match.getFkTossWonTeamID() == teamA.getPk_teamID()) {
            match.setFkBatFirstTeamID(teamB.getPk_teamID());
            match.setFkFieldFirstTeamID(teamA.getPk_teamID());
            teamAScore.setInning(2);
            teamBScore.setInning(1);
        } else if (match.getFkTossWonTeamID() == teamB.getPk_teamID()) {
            match.setFkBatFirstTeamID(teamA.getPk_teamID());
            match.setFkFieldFirstTeamID(teamB.getPk_teamID());
            teamAScore.setInning(1);
            teamBScore.setInning(2);
        } else {
            DialogUtils.showError(this, getString(R.string.msg_select_toss_won_team));
        }
    }

    /**
     * Guard shared by both bat and bowl handlers; it only rejects the unset value 0.
     */
    public final boolean validateTossWon() {

        if (match.getFkTossWonTeamID() == 0) {
            DialogUtils.showError(this, getString(R.string.select_team_toss_won));
            return false;
        }

        return true;
    }

    /**
     * The checks run in order (network, toss winner, bat-first team), and the first one that fails
     * shows its message and stops. The field-first id is not checked because both handlers always
     * set bat and field together.
     */
    public final boolean validateTossInputs() {
        if (!AppUtils.isNetworkAvailable(TossActivity.this)) {
            DialogUtils.showError(TossActivity.this,
                    getString(R.string.error_internet));
            return false;
        }

        if (match.getFkTossWonTeamID() == 0) {
            DialogUtils.showError(TossActivity.this,
                    getString(R.string.select_team_toss_won));
            return false;
        }


        if (match.getFkBatFirstTeamID() == 0) {
            DialogUtils.showError(TossActivity.this,
                    getString(R.string.select_team_fielf_or_bat));
            return false;
        }
        return true;
    }

    public void showLeaveConfirmation() {
        // Only a click on the btnAction view finishes the activity, with the exit animation; any
        // other view id does nothing here.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == com.norvirex.cau.R.id.btnAction) {
                    finish();
                    AppUtils.applyExitAnimation(TossActivity.this);
                }
            }
        };

        AppUtils.showAlertDialog(this, getString(R.string.leve_start_match_title),
                getString(R.string.alert_msg_confirmed_leave_start_match), "", Boolean.TRUE,
                3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false);
    }

    @Override
    public void onBackPressed() {
        showLeaveConfirmation();
    }

    @OnClick(R.id.btnPlay)
    public void btnPlay(View view) {
        // The server request is sent only when all of the toss inputs are valid.
        if (validateTossInputs()) {
            submitToss();
        }
    }

    /**
     * Sends the toss decision to the server under the tag update_toss. On success it replaces the
     * stored scores, saves the match and hands everything over to StartInningsActivity. On an
     * error it only shows the message, leaving the selection in place for another try.
     */
    public final void submitToss() {

        final Dialog dialog = AppUtils.showProgressDialog(TossActivity.this, true);
        String decision = "bat";

        // The decision is worked out from the ids, not from the views. Example: toss won 5 and bat
        // first 5 gives "bat"; toss won 5 and bat first 8 gives "field".
        if (match.getFkTossWonTeamID() == match.getFkBatFirstTeamID()) {
            decision = "bat";
        } else {
            decision = "field";

        }

        UpdateTossDetailsRequest request = new UpdateTossDetailsRequest(match.getPkMatchId(), match.getFkTossWonTeamID(), decision);
        Logger.debug("TOSS REQUEST " + request.toString());
        ApiClient.enqueue("update_toss", NorviRex.apiService.updateTossDetails(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog closes first, whether the response succeeded or failed.
                AppUtils.dismissProgressDialog(dialog);

                if (errorResponse != null) {
                    Logger.debug("err " + errorResponse);
                    DialogUtils.showError(TossActivity.this, errorResponse.getMessage());
                } else {
                    JSONObject jsonObject = null;
                    // Each flag keeps 0 if its key is missing, since optInt returns 0 for a
                    // missing key, or if parsing throws, in which case jsonObject is also left
                    // null.
                    int isMatchSyncBallScore = 0, isVideoAnalyst = 0, isLiveStreamingEnable = 0, isFiveBall = 0, isLiveMatchEditScore = 0;
                    try {
                        jsonObject = new JSONObject(baseResponse.getData().toString());
                        isMatchSyncBallScore = jsonObject.optInt("match_score_sync_ball");
                        isFiveBall = jsonObject.optInt("is_five_seven_ball_over");
                        isVideoAnalyst = jsonObject.optInt("is_video_analyst");
                        isLiveMatchEditScore = jsonObject.optInt("is_live_match_edit_score");
                        isLiveStreamingEnable = jsonObject.optInt("is_live_streaming_enable");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Logger.debug("jsonObject " + jsonObject);

                    //delete score from datatstore
                    NorviRex.getInstance();
                    // The delete by match id runs before both inserts, so the two score objects
                    // built on this screen take the place of whatever was stored for this match.
                    NorviRex.datastore.deleteMatchScores(match.getPkMatchId());
                    NorviRex.getInstance();
                    NorviRex.datastore.insertMatchScore(teamAScore);
                    NorviRex.getInstance();
                    NorviRex.datastore.insertMatchScore(teamBScore);

                    //Update match data
                    NorviRex.getInstance();
                    // Persists the toss-won, bat-first and field-first ids chosen on this screen.
                    NorviRex.datastore.updateMatchRecordById(match.getPkMatchId(), match.getContentValueAll());

                    // The team order is fixed here: teamAScore always goes under bat_match_detail
                    // and teamBScore under bowl_match_detail, and the five server flags follow as
                    // ints.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("team_A", teamA);
                    bundle.putParcelable("team_B", teamB);
                    bundle.putParcelable("match", match);
                    bundle.putParcelable("bat_match_detail", teamAScore);
                    bundle.putParcelable("bowl_match_detail", teamBScore);
                    bundle.putBoolean("FromStartMatch", true);
                    bundle.putInt("match_sync_ball", isMatchSyncBallScore);
                    bundle.putInt("extra_five_seven_ball", isFiveBall);
                    bundle.putInt("is_live_match_edit_score", isLiveMatchEditScore);
                    bundle.putInt("extra_is_video_analyst", isVideoAnalyst);
                    bundle.putInt("extra_is_live_streaming", isLiveStreamingEnable);
                    Intent intent = new Intent(TossActivity.this, StartInningsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The toss screen finishes once the next screen starts, so going back does not
                    // return to it.
                    finish();
                    AppUtils.applyStartAnimation(TossActivity.this, true);
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Applies the Roboto Slab span across the whole title when an action bar exists, and
        // otherwise falls back to the platform title.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            // no action bar, so use the default title
            super.setTitle(title);
        }
    }

    @Override
    public void onStop() {
        // Uses the same tag that submitToss enqueues under, so a pending toss request is cancelled
        // whenever the screen stops.
        ApiClient.cancel("update_toss");
        super.onStop();
    }

    @OnClick(R.id.btnVirtualToss)
    public void btnVirtualToss(View view) {
        // Opens the coin-flip screen with startActivity, not for a result, so its outcome is never
        // read back and the toss winner is still picked by hand.
        startActivity(new Intent(this, CoinFlipActivityKt.class));
        AppUtils.applyStartAnimation(this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to the helper, which handles the camera flow started from fabCamera.
        if (mediaHelper != null)
            mediaHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The helper sees the permission result before super runs.
        if (mediaHelper != null)
            mediaHelper.onPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // fabCamera is the only view registered with this listener, in onCreate.
        switch (v.getId()) {
            case R.id.fabCamera: {
                if (mediaHelper != null)
                    mediaHelper.showCameraChooser();
            }
        }
    }

    /**
     * Upload progress is ignored on this screen.
     */
    @Override
    public void onProgressUpdate(int percentage) {
    }

    /**
     * Shows the help overlay around the anchor view, and a null anchor does nothing. Any showcase
     * already on screen is dismissed first, so at most one exists at a time. Picking the language
     * option dismisses the guide and builds it again on the same anchor, so its texts are fetched
     * again through getLocalizedString. Tapping the anchor itself simply dismisses it.
     */
    public final void showShowcase(final View anchor) {
        if (anchor == null) {
            return;
        }
        ViewActionListener actionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId, View view) {
                if (actionId == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageOptions(TossActivity.this);
                    showcaseView.dismiss();
                    showShowcase(anchor);
                } else if (actionId == anchor.getId()) {
                    if (showcaseView != null) {
                        showcaseView.dismiss();
                    }
                }
            }
        };

        if (showcaseView != null) {
            showcaseView.dismiss();
        }

        showcaseView = new ShowcaseView(this, anchor);

        showcaseView.setShape(1);
        showcaseView.setTitle(AppUtils.getLocalizedString(TossActivity.this, R.string.virtual_toss_help_title));
        showcaseView.setDescription(AppUtils.getLocalizedString(TossActivity.this, R.string.virtual_toss_help));
        showcaseView.setLanguageText(AppUtils.getLocalizedString(TossActivity.this, R.string.guide_language));
        showcaseView.addClickListener(R.id.tvShowCaseLanguage, actionListener);
        showcaseView.addClickListener(anchor.getId(), actionListener);
        showcaseView.setHighlightPadding(AppUtils.dpToPx(this, 0));
        showcaseView.show();
    }
}
