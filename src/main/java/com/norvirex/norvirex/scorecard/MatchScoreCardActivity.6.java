package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import ui.base.activity.BaseActivity2;
import app.util.AppUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.MatchPlayerBowlTable;
import com.norvirex.norvirex.ActivityCallbacks;
import app.logging.core.Logger;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.sync.SyncIntentService;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener, ChangeMaxOverFragment.OverSelectionListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static Match currentMatch;
    public static MatchScore battingMatchScore;
    public static MatchScore bowlingMatchScore;
    public static Player strikerPlayer;
    public static Player nonStrikerPlayer;
    public static Player nextBowler;
    public static Player currentBowler;
    public static BallStatistics currentBall;
    public static int isVideoAnalyst = 0;
    public static int fiveSevenBall = 0;

    @BindView(R.id.nav_view_match_setting)
    public NavigationView navigationView;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvTarget)
    public TextView tvTarget;
    @BindView(R.id.btnHighlightStriker)
    public CircleImageView btnHighlightStriker;
    @BindView(R.id.tvStrikerName)
    public TextView tvStrikerName;
    @BindView(R.id.btnHighlightNonStriker)
    public CircleImageView btnHighlightNonStriker;
    @BindView(R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    @BindView(R.id.btn_record)
    public ImageButton btnRecord;

    @BindView(R.id.layPlayerA)
    public RelativeLayout layPlayerA;

    @BindView(R.id.layPlayerB)
    public RelativeLayout layPlayerB;

    public Team selectedTeam;
    public int bowlerSelectionMode = 0;
    public boolean isSyncing = false;
    public int selectedStriker = 0;
    public List<BallTypeText> ballTypeTexts;
    public int currentOverIndex = 0;
    public MatchAuditLog lastAuditLog;
    public MatchScore battingScoreSnapshot;
    public MatchScore awayTeamScore;
    public boolean inningPaused;
    public MqttEventReceiver mqttReceiver;

    /**
     * Changes the menu item only when fiveSevenBall is 1. Otherwise the call does nothing.
     */
    public final void setAddAnotherBallMenuVisible(boolean isVisible) {
        if (MatchScoreCardActivity.fiveSevenBall == 1) {
            navigationView.getMenu().findItem(R.id.navAddAnotherBall).setVisible(isVisible);
            navigationView.invalidate();
        }
    }

    /**
     * Publishes a START_BALL or END_BALL command only when isVideoAnalyst is non-zero. The record
     * button is disabled while a ball is recording, so a second START_BALL cannot be sent until
     * END_BALL re-enables it.
     */
    public final void sendRecordingState(boolean isRecording) {
        if (MatchScoreCardActivity.isVideoAnalyst == 0) {
            return;
        }

        JSONObject j = new JSONObject();
        try {
            // Only END_BALL carries the current ball's JSON. The command and team fields are then
            // written over it, so those keys in the ball data are replaced.
            if (!isRecording && currentBall != null)
                j = currentBall.toJSON();

            btnRecord.setEnabled(!isRecording);
            btnRecord.setImageResource(isRecording ? R.drawable.ic_video_recording : R.drawable.ic_video);

            j.put("command", isRecording ? "START_BALL" : "END_BALL");
            j.put("teamId_A", MatchScoreCardActivity.currentMatch.getFkATeamID());
            j.put("teamId_B", MatchScoreCardActivity.currentMatch.getFkBTeamID());
            j.put("current_inning", MatchScoreCardActivity.currentMatch.getCurrentInning());
            j.put("match_name", MatchScoreCardActivity.currentMatch.getTeamAName() + " vs " + MatchScoreCardActivity.currentMatch.getTeamBName());

            if (j != null)
                NorviRex.getInstance().publishRawMessage(j.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Innings-completion check. With inning 1 it returns true as soon as a result string is cached
     * for the bowling side. With inning 2 it compares wickets against the squad count and team
     * totals. Every path reads the static match state, so currentMatch, battingMatchScore and
     * bowlingMatchScore must be set first.
     */
    public final boolean isInningsComplete() {

        if (currentMatch.getInning() == 1 && !NorviRex.getInstance().cacheManager.getInningResult(bowlingMatchScore).equalsIgnoreCase(""))
            return true;

        if (MatchScoreCardActivity.currentMatch.getInning() == 2) {
            NorviRex.getInstance();
            int allOutCount = NorviRex.cacheManager.getBattingPlayersCount(MatchScoreCardActivity.battingMatchScore.getFkMatchId(), MatchScoreCardActivity.battingMatchScore.getFkTeamId(), MatchScoreCardActivity.battingMatchScore.getInning());
            // Two wickets are held back from the all-out count when the out type is
            // "retired_hurt", otherwise one. With 11 batting players the side counts as all out at
            // 10 wickets, or at 9 under the retired-hurt rule.
            int allout = MatchScoreCardActivity.scoringRule.getOutType().equalsIgnoreCase("retired_hurt") ? 2 : 1;

            // Inning 3 is complete only when the side is all out and the bowling side's total is
            // already above the batting team's aggregate. All out without that lead falls through
            // and returns false.
            if (MatchScoreCardActivity.currentMatch.getCurrentInning() == 3) {
                if (MatchScoreCardActivity.battingMatchScore.getTotalWicket() >= allOutCount - allout) {
                    NorviRex.getInstance();
                    if (MatchScoreCardActivity.bowlingMatchScore.getTotalRun() > NorviRex.cacheManager.getTeamTotalRuns(MatchScoreCardActivity.battingMatchScore.getFkTeamId(), MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                        return true;
                    }
                } else {
                    return false;
                }
            } else if (MatchScoreCardActivity.currentMatch.getCurrentInning() == 4) {
                NorviRex.getInstance();
                if (NorviRex.cacheManager.getTeamTotalRuns(MatchScoreCardActivity.battingMatchScore.getFkTeamId(), MatchScoreCardActivity.currentMatch.getPkMatchId()) >
                        NorviRex.cacheManager.getTeamTotalRuns(MatchScoreCardActivity.bowlingMatchScore.getFkTeamId(), MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                    return true;
                } else {
                    if (MatchScoreCardActivity.battingMatchScore.getTotalWicket() >= allOutCount - allout) {
                        return true;
                    }

                }
            }
        }

        return false;
    }

    /**
     * Asks the scorer which batsman faces next. It returns without a dialog if either batsman is
     * missing. selectedStriker is reset to 0 first so that confirming with no pick shows an error
     * instead of reusing a stale choice.
     */
    public final void showStrikerSelectionDialog() {
        if (strikerPlayer == null)
            return;

        if (nonStrikerPlayer == null)
            return;

        MatchScoreCardActivity.this.selectedStriker = 0;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MatchScoreCardActivity.this, R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.raw_dialog_strike_change, null);
        dialogBuilder.setView(dialogLayout);


        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        TextView tvTitle = dialogLayout.findViewById(com.norvirex.cau.R.id.tvTitle);
        tvTitle.setText(getString(R.string.title_select_striker));
        final View batsman1 = dialogLayout.findViewById(com.norvirex.cau.R.id.viewBatsman1);
        final View batsman2 = dialogLayout.findViewById(com.norvirex.cau.R.id.viewBatsman2);
        batsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MatchScoreCardActivity.setSelectedStriker(MatchScoreCardActivity.this, 1);

                // inningPaused is reused here as the choice flag. True keeps the current striker
                // and false swaps the two batsmen when the positive button is pressed.
                inningPaused = true;
                MatchScoreCardActivity.markPlayerSelected(MatchScoreCardActivity.this, batsman1);
                MatchScoreCardActivity.markPlayerUnselected(MatchScoreCardActivity.this, batsman2);
            }
        });
        batsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MatchScoreCardActivity.setSelectedStriker(MatchScoreCardActivity.this, 2);

                inningPaused = false;
                MatchScoreCardActivity.markPlayerSelected(MatchScoreCardActivity.this, batsman2);
                MatchScoreCardActivity.markPlayerUnselected(MatchScoreCardActivity.this, batsman1);
            }
        });

        ImageView imgPlayerStrike = (ImageView) batsman1.findViewById(com.norvirex.cau.R.id.imgPlayer);
        ImageView imgPlayerNonStrike = (ImageView) batsman2.findViewById(com.norvirex.cau.R.id.imgPlayer);
        TextView tvStrikerName = (TextView) batsman1.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        TextView tvNonStrikerName = (TextView) batsman2.findViewById(com.norvirex.cau.R.id.tvPlayerName);


        tvStrikerName.setText(MatchScoreCardActivity.strikerPlayer.getName());

        AppUtils.loadImage(this, MatchScoreCardActivity.strikerPlayer.getPhoto(), imgPlayerStrike, false, false, -1, false, null, "m", "user_profile/");
        AppUtils.loadImage(this, MatchScoreCardActivity.nonStrikerPlayer.getPhoto(), imgPlayerNonStrike, false, false, -1, false, null, "m", "user_profile/");

        tvNonStrikerName.setText(MatchScoreCardActivity.nonStrikerPlayer.getName());
        Button negativeBtn = dialogLayout.findViewById(com.norvirex.cau.R.id.btnNegative);
        // The negative button is hidden, and the dialog is not cancelable, so the only way out is
        // to confirm a striker.
        negativeBtn.setVisibility(View.GONE);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (MatchScoreCardActivity.currentBowler == null) {
                    MatchScoreCardActivity.openBowlerSelection(MatchScoreCardActivity.this);
                }
            }
        });

        Button positiveButton = dialogLayout.findViewById(com.norvirex.cau.R.id.btnPositive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MatchScoreCardActivity.getSelectedStriker(MatchScoreCardActivity.this) == 0) {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.error_msg_please_select_any_player), 1, true);
                    return;
                }
                dialog.dismiss();
                // The striker and non-striker flags are set as a pair so exactly one batsman is
                // striker before the batting info is refreshed.
                if (inningPaused) {
                    MatchScoreCardActivity.strikerPlayer.getBattingInfo().setStriker();
                    MatchScoreCardActivity.nonStrikerPlayer.getBattingInfo().setNonStriker();
                } else {
                    MatchScoreCardActivity.nonStrikerPlayer.getBattingInfo().setStriker();
                    MatchScoreCardActivity.strikerPlayer.getBattingInfo().setNonStriker();
                }

                MatchScoreCardActivity.updateBatsmenInfo(MatchScoreCardActivity.this);
                // Bowler selection opens only when no bowler is set yet, so this dialog can lead
                // straight into bowler choice at the start of an innings.
                if (MatchScoreCardActivity.currentBowler == null) {
                    MatchScoreCardActivity.openBowlerSelection(MatchScoreCardActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * Same gate as the add-another-ball item. The force-end-over item is touched only when
     * fiveSevenBall is 1.
     */
    public final void setForceEndOverMenuVisible(boolean isVisible) {
        if (MatchScoreCardActivity.fiveSevenBall == 1) {
            navigationView.getMenu().findItem(R.id.navForceEndOver).setVisible(isVisible);
            navigationView.invalidate();
        }
    }

    /**
     * A match counts as not started only when runs are zero, overs read "0" or "0.0", and no ball
     * texts exist. A null ballTypeTexts throws here.
     */
    public final boolean isMatchYetToStart() {
        return battingMatchScore.getTotalRun() == 0 && (battingMatchScore.getOversPlayed().equalsIgnoreCase("0") || battingMatchScore.getOversPlayed().equalsIgnoreCase("0.0")) && ballTypeTexts.size() == 0;
    }

    /**
     * Colours whichever batsman is striker. If neither is striker, the highlight is left
     * unchanged.
     */
    public final void updateStrikerHighlight() {
        if (scoringRuleData.batsmanA != null && scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
            btnHighlightStriker.setImageResource(R.color.orange_dark);
            btnHighlightNonStriker.setImageResource(R.color.white_20_opacity);
            tvStrikerName.setTextColor(ContextCompat.getColor(this, R.color.orange_dark));
            tvNonStrikerName.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else if (scoringRuleData.batsmanB != null && scoringRuleData.batsmanB.getBattingInfo().isStriker()) {
            btnHighlightNonStriker.setImageResource(R.color.orange_dark);
            btnHighlightStriker.setImageResource(R.color.white_20_opacity);
            tvNonStrikerName.setTextColor(ContextCompat.getColor(this, R.color.orange_dark));
            tvStrikerName.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        // Only one layout is hidden per call. The branch for a null batsmanA never checks
        // batsmanB, and a hidden layout becomes visible again only once both batsmen are set.
        if (scoringRuleData.batsmanA == null) {
            layPlayerA.setVisibility(View.INVISIBLE);
        } else if (scoringRuleData.batsmanB == null) {
            layPlayerB.setVisibility(View.INVISIBLE);
        } else {
            layPlayerA.setVisibility(View.VISIBLE);
            layPlayerB.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs at the end of an over. Only a six-ball over with no extra runs triggers a recount of
     * the bowler's maidens from the cache. The recount is then stored on the bowling row matched
     * by its id and inning.
     */
    public final void updateBowlerMaidens() {
        if (MatchScoreCardActivity.currentBowler == null)
            return;

        NorviRex.getInstance();
        EndOverSummary endOverSummary = NorviRex.cacheManager.getEndOverSummary(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), currentBowler.getPkPlayerId(), currentBall.getCurrentOver(), battingMatchScore.getInning());

        // A six-ball over with no extras may be a maiden; recount and store the bowler's maidens
        if (endOverSummary != null && (endOverSummary.getBalls() == 6 && endOverSummary.getExtraTypeRuns() == 0)) {
            NorviRex.getInstance();
            int totalMaidens = NorviRex.cacheManager.getBowlerMaidens(battingMatchScore.getFkTeamId(), currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkPlayerId(), battingMatchScore.getInning());
            currentBowler.getBowlingInfo().setMaidens(totalMaidens);
            NorviRex.getInstance();
            NorviRex.cacheManager.updateRecord(MatchPlayerBowlTable.TABLE_NAME, currentBowler.getBowlingInfo().getContentValuesMaidenUpdate(),
                    MatchPlayerBowlTable.PK_PLAYER_BOWL_ID + "==" + "'" + currentBowler.getBowlingInfo().getPkPlayerBowlId() + "' And " + MatchPlayerBowlTable.INNING + "==" + "'" + currentBowler.getBowlingInfo().getInning() + "'", null);
        }
    }

    /**
     * Lists the out types treated as wickets here, compared without case. Null returns false.
     */
    public final boolean isWicketOutType(String outType) {
        return (outType != null && (outType.equalsIgnoreCase("retired_hurt") || outType.equalsIgnoreCase("caught_and_bowled")
                || outType.equalsIgnoreCase("caught_out") || outType.equalsIgnoreCase("caught_out_by_sub")
                || outType.equalsIgnoreCase("run_out") || outType.equalsIgnoreCase("run_out_by_sub")
                || outType.equalsIgnoreCase("retired_out") || outType.equalsIgnoreCase("obstructing_the_field")));
    }

    /**
     * Any running sync service is stopped before a new one starts, so each sync uses the latest
     * bundle. is_over_complete takes bowlerSelectionMode, which is cleared from 1 to 0 after the
     * request so the same over is not reported twice.
     */
    public final void startSyncService(boolean isLeavingScoring, int actionType, boolean isInningEnd) {
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", currentMatch.getPkMatchId());
        bundle.putInt("teamId_A", battingMatchScore.getFkTeamId());
        bundle.putInt("teamId_B", bowlingMatchScore.getFkTeamId());
        bundle.putInt("is_match_end", actionType);
        bundle.putInt("current_inning", currentMatch.getCurrentInning());
        bundle.putBoolean("leave_scoring", isLeavingScoring);
        bundle.putBoolean("is_inning_end", isInningEnd);
        bundle.putInt("is_over_complete", bowlerSelectionMode);
        bundle.putInt("is_edit_score", currentOverIndex);
        // The target text shown on screen is sent as the match summary, so it must be current
        // before this call.
        bundle.putString("extra_match_summary", tvTarget.getText().toString());
        bundle.putString("access_token", NorviRex.getInstance().getAccessToken2());

        stopService(new Intent(this, SyncIntentService.class));
        Intent syncIntent = new Intent("android.intent.action.SYNC", null, this, SyncIntentService.class);
        syncIntent.putExtra("bundle", bundle);
        startService(syncIntent);

        if (bowlerSelectionMode == 1) {
            bowlerSelectionMode = 0;
        }
    }

    /**
     * Re-titles a menu item in the semibold asset font. If the font fails to load, the item keeps
     * its plain title instead of crashing the menu setup.
     */
    public final void applyMenuItemFont(MenuItem menuItem) {
        try {
            SpannableString s = new SpannableString(menuItem.getTitle());
            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_semibold));
            s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the bowler against bowling type ids 1, 4, 13 and 14. currentBowler must not be null.
     */
    public final boolean isSpinBowler() {
        return currentBowler.getFkBowlingTypeId() == 1 || currentBowler.getFkBowlingTypeId() == 4 || currentBowler.getFkBowlingTypeId() == 13 || currentBowler.getFkBowlingTypeId() == 14;
    }

    /**
     * Asks the server to hand scoring to nextBowler's player id. It does nothing unless both the
     * match and nextBowler are set.
     */
    public final void requestScoringTokenTransfer() {
        if (currentMatch != null && nextBowler != null) {
            JsonObject request = new JsonObject();
            request.addProperty("match_id", currentMatch.getPkMatchId());
            request.addProperty("to_player_id", nextBowler.getPkPlayerId());
            Logger.log("request " + request.toString());
            Dialog requestTokenDialog = AppUtils.showProgressDialog(this, true);
            ApiClient.request("generateScoringToken", NorviRex.apiService.generateScoringToken(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
                @Override
                public void onResponse(ErrorResponse errResponse, BaseResponse response) {
                    if (errResponse != null) {
                        AppUtils.dismissProgressDialog(requestTokenDialog);
                        Logger.log("generateScoringToken err " + errResponse);
                        AppUtils.showToast(MatchScoreCardActivity.this, errResponse.getMessage(), 1, false);
                    } else {
                        // The progress dialog is dismissed on both paths before the response is
                        // read, so a parse failure does not leave it showing.
                        AppUtils.dismissProgressDialog(requestTokenDialog);
                        JsonObject jsonObject = (JsonObject) response.getData();
                        Logger.log("generateScoringToken jsonObject " + jsonObject.toString());
                        JSONObject object = null;
                        try {
                            object = new JSONObject(jsonObject.toString());
                            AppUtils.showToast(MatchScoreCardActivity.this, object.optString("message"), 2, false);
                            // On success the activity closes with RESULT_OK, and the audit event
                            // is logged after finish().
                            setResult(Activity.RESULT_OK);
                            finish();
                            logAuditEvent("leave_scoring_sync_success_change_scorer");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * A chosen match event pauses the match and is logged with the event name as a suffix.
     */
    @Override
    public void onEventSelected(String event, String description) {
        requestMatchPause(event, description);
        logAuditEvent("set_match_event_of_" + event);
    }

    /**
     * Handles scorer alerts pushed over MQTT. Only messages whose topic starts with the alert
     * topic plus this match id are acted on.
     */
    public class MqttEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");

            // The topic extra must be present. A null topic throws here.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopic + MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                try {
                    JSONObject object = new JSONObject(msg);
                    String event = object.optString("event");
                    // batteryLow and streamingStops are checked separately, so one message can
                    // raise both alerts.
                    if (event.equalsIgnoreCase("batteryLow")) {
                        MatchScoreCardActivity.showBatteryLowAlert(MatchScoreCardActivity.this);
                    }

                    if (event.equalsIgnoreCase("streamingStops")) {
                        MatchScoreCardActivity.showStreamingStoppedAlert(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
