/*
 * Resumes live cricket scoring for one match: it fetches the match's scoring data from the server,
 * may compare it with a copy saved on the device, rewrites the local scoring tables for that match
 * from the chosen copy, and opens the screen that fits the recovered state. The match, teams,
 * innings scores, batters and bowler are kept in public static fields, so all methods here and the
 * screens they launch share one session. Each load clears that session first; storeMatchJson fills
 * it, and switchInnings and handleActivityResult then read and change it. The host activity must
 * forward activity results, permission results and saved state here.
 */
package app.boost.listener;

import static app.util.AppUtils.isEmptyString;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.search.TournamentActionListener;
import app.analytics.ApiCallback;
import app.db.scoring.BallStatisticsTable;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.FallOfWicketTable;
import app.db.scoring.MatchMasterTable;
import app.db.scoring.MatchNoteTable;
import app.db.scoring.MatchOverSummaryTable;
import app.db.scoring.MatchPlayerBatTable;
import app.db.scoring.MatchPlayerBowlTable;
import app.db.scoring.MatchPlayingSquadTable;
import app.db.scoring.MatchScoreTable;
import app.db.scoring.PartnershipTable;
import app.db.scoring.PlayerTable;
import app.db.scoring.TeamMasterTable;
import app.db.scoring.TeamPlayerMappingTable;
import app.core.imaging.ImagePicker;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.logging.core.AppLogger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BattingDuration;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.sync.SyncIntentService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMatchResumer implements ProgressRequestBody.UploadCallbacks, TournamentActionListener {
    /**
     * Session state shared through static fields. resumeMatch, resumeMatchById and clearState
     * reset the object fields and resumeBall, while storeMatchJson and handleActivityResult fill
     * them. resumeBall holds the primary key of the last stored ball statistic as a string and is
     * passed to the scorecard as resume_ball.
     */
    public static String resumeBall = "";
    /**
     * These five flags are filled from checkUserCanStartMatch's response, where optInt gives 0 for
     * any absent key. They are only forwarded as extras to the scoring screens, and clearState
     * leaves them untouched.
     */
    public static int matchSyncBall = 0;
    public static int extraFiveSevenBall = 0;
    public static int isLiveMatchEditScore = 0;
    public static int isVideoAnalyst = 0;
    public static int isLiveStreaming = 0;
    /**
     * Set from the match_id key of whichever JSON storeMatchJson loads, and used there as the key
     * for the per-match deletes.
     */
    public static int matchId = 0;
    /**
     * Once storeMatchJson has matched them to the innings scores, teamA is the side in
     * batMatchDetail and teamB the side in bowlMatchDetail; switchInnings swaps both pairs
     * together so they stay aligned.
     */
    public static Team teamA = null;
    public static Team teamB = null;
    public static Match match = null;
    public static Player striker = null;
    public static Player nonStriker = null;
    public static Player selectBowler = null;
    /**
     * Innings score of the side batting in the current inning and of the side in the field. Either
     * can stay null when the loaded data has no score for the current inning, and the navigation
     * code checks for that before using them.
     */
    public static MatchScore batMatchDetail = null;
    public static MatchScore bowlMatchDetail = null;

    /**
     * 1 when resuming from the resume dialog, 2 when resuming by match id. storeMatchJson uses 2
     * to skip assigning innings scores and to go straight to match setup or innings setup.
     */
    public int resumeType = 0;
    public int tournamentId = 0;
    public int tournamentRoundId = 0;
    /**
     * Bowler of the last stored ball, set by storeMatchJson whether or not that bowler is
     * restored; only openScoreCard sends it on.
     */
    public int bowlerId = 0;
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Receives the plain item tap whenever resuming is declined, fails on the server, or is
     * deferred by pendingResume.
     */
    public MatchItemListener scoreListener;
    public NewsFeed.Match newsMatch;
    /**
     * While this is null, the picker methods return early and unhandled activity and permission
     * results are dropped.
     */
    public ImagePicker scoringController;
    public MultipleMatchItem multiMatchItem;
    /**
     * Next-innings choice: firstScore and firstTeam bat next, secondScore and secondTeam field.
     * switchInnings or the end-match dialog set them, startSecondInnings reads them, and
     * startNextInnings clears the scores.
     */
    public Team firstTeam;
    public MatchScore firstScore;
    public Team secondTeam;
    public MatchScore secondScore;
    /**
     * When true, storeMatchJson still rewrites the tables but then hands control to scoreListener
     * at position 0 instead of opening any scoring screen.
     */
    public boolean pendingResume;

    /**
     * Only stores references; no network or database work starts until one of the resume methods
     * is called.
     */
    public LiveMatchResumer(Activity activity, LayoutInflater inflater, MatchItemListener scoreListener) {
        this.activity = activity;
        this.inflater = inflater;
        this.scoreListener = scoreListener;
    }

    /**
     * Opens the image picker at once if camera access is already granted; otherwise asks for it,
     * and handlePermissionResult opens the picker when the grant arrives.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.requestCameraPermission();
        } else {
            startLiveScoring();
        }
    }

    /**
     * Skips the resume flow entirely and passes the tapped item straight to scoreListener.
     */
    public void resumeScoringScreen(int position, int activeFingerprint, NewsFeed.Match tempNewsMatch, MultipleMatchItem tempMultiMatchItem) {
        scoreListener.onMatchItemClick(position, tempNewsMatch, tempMultiMatchItem);
    }

    public final void requestCameraPermission() {
        // Runtime permission requests exist only from Android 6.0, so on older versions no dialog
        // is shown here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.OnClickListener cancelListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the dialog's action button requests the permission; the 23 used here is
                    // the request code handlePermissionResult checks for.
                    switch (v.getId()) {
                        case R.id.btnAction:
                            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 23);
                            break;
                    }
                }
            };

            AppUtils.showPermissionDialog(activity, R.drawable.files_graphic, activity.getString(R.string.permission_title), activity.getString(R.string.file_permission_msg), activity.getString(R.string.im_ok), activity.getString(R.string.not_now), cancelListener, false);
        }
    }

    /**
     * Loads the server copy of a match's scoring data and resumes from it, or offers the device's
     * saved sync request when that copy is ahead. The session is cleared before the activity
     * check, so even an early return leaves no earlier match in the static fields.
     */
    public void resumeMatch(final int position, int matchId, final int resumeType, final NewsFeed.Match tempNewsMatch, final MultipleMatchItem tempMultiMatchItem) {
        teamA = null;
        teamB = null;
        match = null;
        striker = null;
        nonStriker = null;
        selectBowler = null;
        batMatchDetail = null;
        bowlMatchDetail = null;
        resumeBall = "";
        // Tournament ids come from the news item when present, else from the multi-match item,
        // else 0; here they are only stored for storeMatchJson to pass to match setup.
        this.tournamentId = tempNewsMatch == null ? (tempMultiMatchItem != null ? tempMultiMatchItem.getTournamentId() : 0) : tempNewsMatch.getTournamentId();
        this.tournamentRoundId = tempNewsMatch == null ? (tempMultiMatchItem != null ? tempMultiMatchItem.getTournamentRoundId() : 0) : tempNewsMatch.getTournamentRoundId();
        if (activity == null) {
            return;
        }

        final Dialog loadingDialog = AppUtils.showProgressDialog(activity, true);
        // The request is asynchronous; everything below runs in the callback once the response
        // arrives, and the progress dialog is dismissed first on both outcomes.
        NorviRex.apiClient.getSyncScoringData(AppUtils.getUserId(activity), NorviRex.getInstance().getAccessToken2(), matchId, resumeType).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {

                AppUtils.dismissDialog(loadingDialog);

                if (err != null) {
                    // On failure the filter flag is cleared and, only for resumeType 1 (the resume
                    // dialog path), the item is opened through scoreListener instead.
                    MatchesActivity.filterApplied = false;
                    AppLogger.log("err " + err);
                    if (resumeType == 1) {
                        scoreListener.onMatchItemClick(position, tempNewsMatch, tempMultiMatchItem);
                    }
                } else {
                    JsonElement responseObject = (JsonObject) response.getData();
                    AppLogger.log("JSON RESUME MANGER " + responseObject);
                    // Stored only on success because storeMatchJson's pendingResume branch reads
                    // newsMatch and multiMatchItem later.
                    LiveMatchResumer.this.resumeType = resumeType;
                    newsMatch = tempNewsMatch;
                    multiMatchItem = tempMultiMatchItem;
                    try {
                        // The flag is set before parsing, so it stays true even if the JSON turns
                        // out malformed and nothing opens.
                        MatchesActivity.filterApplied = true;
                        final JSONObject jsonObject = new JSONObject(responseObject.toString());
                        // Looks for a request saved on the device at
                        // NorviRex/syncFile/<matchId>/syncRequest.json on external storage;
                        // without that directory the server data is used as is.
                        File sdCard = Environment.getExternalStorageDirectory();
                        File syncDirectory = new File(sdCard.getAbsolutePath(), "NorviRex/syncFile/" + matchId);
                        if (syncDirectory.exists()) {
                            // An empty file falls through to the server data just like a missing
                            // directory.
                            String json = readSyncFile(new File(syncDirectory.getAbsolutePath(), "syncRequest.json"));

                            if (!isEmptyString(json)) {
                                final JSONObject requestJson = new JSONObject(json);
                                // Each copy's match row is taken as the first element of its match
                                // table array.
                                final Match syncMatch = new Match(requestJson.optJSONArray(MatchMasterTable.TABLE_NAME).getJSONObject(0));
                                final Match serverMatch = new Match(jsonObject.optJSONArray(MatchMasterTable.TABLE_NAME).getJSONObject(0));

                                MatchScore syncInning = null;
                                final ArrayList<MatchScore> syncScores = new ArrayList<>();
                                // Parses every local innings score and remembers the one whose
                                // inning equals the local match's current inning; if several share
                                // it, the last one wins.
                                for (int i = 0; i < requestJson.optJSONArray(MatchScoreTable.TABLE_NAME).length(); i++) {
                                    JSONObject object = requestJson.optJSONArray(MatchScoreTable.TABLE_NAME).getJSONObject(i);
                                    MatchScore httpFile = new MatchScore(object);
                                    syncScores.add(httpFile);
                                    if (httpFile.getInning() == syncMatch.getCurrentInning()) {
                                        syncInning = httpFile;
                                    }
                                }
                                final MatchScore finalSyncInning = syncInning;

                                MatchScore serverInning = null;
                                final ArrayList<MatchScore> serverScores = new ArrayList<>();
                                // Same pass over the server's scores, keyed on the server match's
                                // current inning.
                                for (int i = 0; i < jsonObject.optJSONArray(MatchScoreTable.TABLE_NAME).length(); i++) {
                                    JSONObject object = jsonObject.optJSONArray(MatchScoreTable.TABLE_NAME).getJSONObject(i);
                                    MatchScore httpFile = new MatchScore(object);
                                    serverScores.add(httpFile);

                                    if (httpFile.getInning() == serverMatch.getCurrentInning()) {
                                        serverInning = httpFile;
                                    }
                                }
                                final MatchScore finalServerInning = serverInning;
                                // Decides which copy to resume from. Same inning: the device copy
                                // is offered only if it has more overs played, e.g. local 12.3
                                // against server 12.1 shows the choice dialog, while 12.1 against
                                // 12.3 or an empty overs value loads the server data. Device
                                // inning ahead of the server's: always offer the choice. Device
                                // behind: load the server data.
                                if (syncMatch.getCurrentInning() == serverMatch.getCurrentInning()) {
                                    if (finalSyncInning != null && !isEmptyString(finalSyncInning.getOversPlayed())) {
                                        if (!isEmptyString(finalServerInning.getOversPlayed())) {
                                            // Overs strings are compared as decimals, so 9.5
                                            // against 10.0 compares 9.5 < 10.0 and keeps the
                                            // server data.
                                            if (Double.parseDouble(finalSyncInning.getOversPlayed()) > Double.parseDouble(finalServerInning.getOversPlayed())) {
                                                showSyncResumeDialog(syncMatch, serverMatch, finalSyncInning, finalServerInning, syncScores, serverScores, requestJson, jsonObject, syncDirectory);
                                            } else {
                                                // isUpdateJson true means the server JSON's player,
                                                // team and team-player arrays are written as well.
                                                storeMatchJson(jsonObject, true);
                                            }
                                        } else {
                                            storeMatchJson(jsonObject, true);
                                        }
                                    } else {
                                        storeMatchJson(jsonObject, true);
                                    }
                                } else if (syncMatch.getCurrentInning() > serverMatch.getCurrentInning()) {
                                    showSyncResumeDialog(syncMatch, serverMatch, finalSyncInning, finalServerInning, syncScores, serverScores, requestJson, jsonObject, syncDirectory);
                                } else {
                                    storeMatchJson(jsonObject, true);
                                }
                            } else {
                                storeMatchJson(jsonObject, true);
                            }
                        } else {
                            storeMatchJson(jsonObject, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Resumes straight from the server copy without the resume dialog or the device-file
     * comparison, with resumeType fixed at 2 so storeMatchJson opens match setup or innings setup.
     * The type argument is stored as tournamentId and roundId as tournamentRoundId.
     */
    public void resumeMatchById(int matchId, int type, int roundId) {
        teamA = null;
        teamB = null;
        match = null;
        striker = null;
        nonStriker = null;
        selectBowler = null;
        batMatchDetail = null;
        bowlMatchDetail = null;
        resumeBall = "";
        this.tournamentId = type;
        this.tournamentRoundId = roundId;
        final int resumeType = 2;
        this.resumeType = resumeType;
        if (activity == null) {
            return;
        }

        final Dialog loadingDialog = AppUtils.showProgressDialog(activity, true);
        NorviRex.apiClient.getSyncScoringData(AppUtils.getUserId(activity), NorviRex.getInstance().getAccessToken2(), matchId, resumeType).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {

                AppUtils.dismissDialog(loadingDialog);

                // On failure only the flag is reset and the error logged; no screen opens and no
                // fallback listener call is made.
                if (err != null) {
                    MatchesActivity.filterApplied = false;
                    AppLogger.log("err " + err);
                } else {
                    JsonElement responseObject = (JsonObject) response.getData();
                    AppLogger.log("JSON RESUME MANGER " + responseObject);

                    try {
                        // Always written with isUpdateJson true, so players, teams and mappings in
                        // the response are stored too.
                        MatchesActivity.filterApplied = true;
                        JSONObject jsonObject = new JSONObject(responseObject.toString());
                        storeMatchJson(jsonObject, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handles results from the batter picker (request 5) and bowler picker (request 4) and
     * forwards every other OK result to scoringController. Requests 5 and 4 are handled only while
     * a match and both innings scores are loaded; otherwise the result goes to the picker instead.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logWithTag("RESUME LIVE MATCH", "onActivityResult");

        if (resultCode == Activity.RESULT_OK && match != null && batMatchDetail != null && bowlMatchDetail != null) {
            switch (requestCode) {
                case 5:
                    // Without this extra the result is ignored and nothing opens.
                    if (!data.hasExtra("Selected Player")) {
                        break;
                    }

                    Bundle extras = data.getExtras();
                    Player selectedPlayer = extras.getParcelable("Selected Player");
                    // A null player skips every step below, leaving the session and tables as they
                    // were.
                    if (selectedPlayer != null) {
                        //insert player batting info to db
                        PlayerBattingInfo playerBattingInfo = NorviRex.getInstance().cacheManager.getLastBattingInfo(match.getPkMatchId(), batMatchDetail.getFkTeamId(), selectedPlayer.getPkPlayerId(), match.getCurrentInning());
                        if (playerBattingInfo == null) {
                            playerBattingInfo = new PlayerBattingInfo();
                            playerBattingInfo.setStatus("");
                            playerBattingInfo.setOutOther("");
                            playerBattingInfo.setFkTeamId(batMatchDetail.getFkTeamId());
                            playerBattingInfo.setFkMatchId(match.getPkMatchId());
                            playerBattingInfo.setFkPlayerId(selectedPlayer.getPkPlayerId());
                            playerBattingInfo.setInning(batMatchDetail.getInning());
                            // The new batter goes after every row already stored for this team and
                            // inning: with three rows present the position is 4.
                            int startPosition = NorviRex.getInstance().cacheManager.countPlayerBatRows(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId(), batMatchDetail.getInning());
                            playerBattingInfo.setPosition(startPosition + 1);
                            NorviRex.getInstance().cacheManager.insertBattingInfo(playerBattingInfo);
                        } else {    //update record
                            // An existing row has its status and dismissal type cleared so the
                            // batter is no longer recorded as out.
                            playerBattingInfo.setStatus("");
                            playerBattingInfo.setFkDismissTypeId(0);
                            NorviRex.getInstance().cacheManager.updatePlayerBatting(playerBattingInfo.getPkPlayerBatId(), playerBattingInfo.getContentValueOutUpdate());
                        }
                        // Attached to the player so the striker and non-striker updates below can
                        // read its row id.
                        selectedPlayer.setBattingInfo(playerBattingInfo);

                        //set striker and non-striker
                        if (striker == null) {
                            striker = selectedPlayer;
                            striker.getBattingInfo().setStriker();
                            //update player batting info to db
                            NorviRex.getInstance().cacheManager.updatePlayerBatting(striker.getBattingInfo().getPkPlayerBatId(), striker.getBattingInfo().getContentValueStrikeUpdate());
                            NorviRex.getInstance().cacheManager.insertOverSummary(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId(), striker.getPkPlayerId(), match.getCurrentInning());
                            NorviRex.getInstance().cacheManager.insertPartnership(batMatchDetail, striker, nonStriker);
                        } else {
                            nonStriker = selectedPlayer;
                            //update player batting info to db
                            nonStriker.getBattingInfo().setNonStriker();
                            NorviRex.getInstance().cacheManager.updatePlayerBatting(nonStriker.getBattingInfo().getPkPlayerBatId(), nonStriker.getBattingInfo().getContentValueStrikeUpdate());
                            NorviRex.getInstance().cacheManager.insertOverSummary(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId(), nonStriker.getPkPlayerId(), match.getCurrentInning());
                            NorviRex.getInstance().cacheManager.insertPartnership(batMatchDetail, striker, nonStriker);
                        }

                        //start background sync service
                        Bundle bundle = new Bundle();
                        bundle.putInt("match_id", match.getPkMatchId());
                        bundle.putInt("teamId_A", teamA.getPk_teamID());
                        bundle.putInt("teamId_B", teamB.getPk_teamID());
                        bundle.putInt("is_match_end", 0);
                        bundle.putInt("current_inning", match.getCurrentInning());
                        bundle.putBoolean("leave_scoring", false);
                        bundle.putString("access_token", NorviRex.getInstance().getAccessToken2());

                        // The service is addressed explicitly by class with the
                        // android.intent.action.SYNC action, and every value travels in one bundle
                        // extra named bundle.
                        Intent intent = new Intent("android.intent.action.SYNC", null, activity, SyncIntentService.class);
                        intent.putExtra("bundle", bundle);
                        activity.startService(intent);

                        //open match scorecard activity
                        intent = new Intent(activity, MatchScoreCardActivity.class);
                        intent.putExtra("team_name", AppUtils.getMatchTitle(match, batMatchDetail));
                        intent.putExtra("match", match);
                        intent.putExtra("striker", striker);
                        intent.putExtra("non_striker", nonStriker);
                        intent.putExtra("select_bowler", selectBowler);
                        intent.putExtra("team_A", teamA);
                        intent.putExtra("team_B", teamB);
                        intent.putExtra("bat_match_detail", batMatchDetail);
                        intent.putExtra("bowl_match_detail", bowlMatchDetail);
                        intent.putExtra("resume_ball", resumeBall);
                        intent.putExtra("match_sync_ball", matchSyncBall);
                        intent.putExtra("extra_five_seven_ball", extraFiveSevenBall);
                        intent.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
                        intent.putExtra("extra_is_video_analyst", isVideoAnalyst);
                        intent.putExtra("extra_is_live_streaming", isLiveStreaming);
                        intent.putExtra("overData", true);
                        activity.startActivityForResult(intent, 7);

                        AppUtils.setScoringActive(activity, true);
                    }

                    break;
                case 4:
                    Bundle extras2 = data.getExtras();
                    selectBowler = extras2.getParcelable("Selected Player");
                    if (selectBowler == null)
                        return;

                    // A bowler new to this innings gets a fresh bowling row with 0 overs and 0
                    // runs; a known bowler only has its modified date refreshed.
                    if (selectBowler.getBowlingInfo() == null) {
                        PlayerBowlingInfo bowlingInfo = new PlayerBowlingInfo();
                        bowlingInfo.setFkTeamId(bowlMatchDetail.getFkTeamId());
                        bowlingInfo.setFkMatchId(bowlMatchDetail.getFkMatchId());
                        bowlingInfo.setFkPlayerId(selectBowler.getPkPlayerId());
                        bowlingInfo.setOvers("0");
                        bowlingInfo.setRun(0);
                        bowlingInfo.setCreatedDate(AppUtils.getCurrentDateTime());
                        bowlingInfo.setModifiedDate(AppUtils.getCurrentDateTime());
                        // The inning is taken from the batting side's score, since both sides'
                        // rows belong to the current inning.
                        bowlingInfo.setInning(batMatchDetail.getInning());
                        //insert to db
                        NorviRex.getInstance().cacheManager.insertPlayerBowling(bowlingInfo);

                        selectBowler.setBowlingInfo(bowlingInfo);
                    } else {
                        selectBowler.getBowlingInfo().setModifiedDate(AppUtils.getCurrentDateTime());
                        // The update is keyed on the bowling row's primary key.
                        NorviRex.getInstance().cacheManager.updateRecords(MatchPlayerBowlTable.TABLE_NAME, selectBowler.getBowlingInfo().getContentValueDateUpdate(), MatchPlayerBowlTable.PK_PLAYER_BOWL_ID + "=='" + selectBowler.getBowlingInfo().getPkPlayerBowlId() + "'", null);
                    }

                    //start match
                    if (striker == null || nonStriker == null) {
                        resumeOrStart();
                    } else {
                        //start background sync service
                        Bundle bundle = new Bundle();
                        bundle.putInt("match_id", match.getPkMatchId());
                        bundle.putInt("teamId_A", teamA.getPk_teamID());
                        bundle.putInt("teamId_B", teamB.getPk_teamID());
                        bundle.putInt("is_match_end", 0);
                        bundle.putInt("current_inning", match.getCurrentInning());
                        bundle.putBoolean("leave_scoring", false);
                        bundle.putString("access_token", NorviRex.getInstance().getAccessToken2());

                        // Same sync-and-scorecard sequence as after a batter pick.
                        Intent intent = new Intent("android.intent.action.SYNC", null, activity, SyncIntentService.class);
                        intent.putExtra("bundle", bundle);
                        activity.startService(intent);

                        //open match scorecard activity
                        intent = new Intent(activity, MatchScoreCardActivity.class);
                        intent.putExtra("team_name", AppUtils.getMatchTitle(match, batMatchDetail));
                        intent.putExtra("match", match);
                        intent.putExtra("striker", striker);
                        intent.putExtra("non_striker", nonStriker);
                        intent.putExtra("select_bowler", selectBowler);
                        intent.putExtra("team_A", teamA);
                        intent.putExtra("team_B", teamB);
                        intent.putExtra("bat_match_detail", batMatchDetail);
                        intent.putExtra("bowl_match_detail", bowlMatchDetail);
                        intent.putExtra("resume_ball", resumeBall);
                        intent.putExtra("match_sync_ball", matchSyncBall);
                        intent.putExtra("extra_five_seven_ball", extraFiveSevenBall);
                        intent.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
                        intent.putExtra("extra_is_video_analyst", isVideoAnalyst);
                        intent.putExtra("extra_is_live_streaming", isLiveStreaming);
                        intent.putExtra("overData", true);
                        activity.startActivityForResult(intent, 7);
                        AppUtils.setScoringActive(activity, true);
                    }

                    break;

                default:
                    // Other request codes belong to the image picker.
                    if (scoringController != null) {
                        scoringController.onActivityResult(requestCode, resultCode, data);
                    }
                    break;

            }
        } else {
            // Without a loaded session every OK result goes to the picker, including requests 4
            // and 5.
            if (resultCode == Activity.RESULT_OK && scoringController != null) {
                scoringController.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Only the picker's state is saved; the static session fields are not written to the bundle.
     */
    public void saveState(Bundle outState) {
        if (scoringController != null)
            scoringController.onSaveInstanceState(outState);
    }

    /**
     * Request 23 is the camera request made in requestCameraPermission; exactly one grant opens
     * the picker, and anything else, including an empty result from a cancelled request, shows a
     * message. Other codes go to the picker.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLiveScoring();
            } else {
                DialogUtils.showMessage(activity, "You need to grant camera permission to use camera");
            }
        } else {
            if (scoringController != null) {
                scoringController.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Used when a batter slot is empty: if the batting side still has players not out the
     * scorecard opens, otherwise, or with no batting score, the innings is switched.
     */
    public final void resumeOrStart() {
        if (batMatchDetail != null && !hasNoBalls()) {
            openScoreCard();
        } else {
            switchInnings();
        }
    }

    /**
     * True when the query for the batting team's squad, excluding every batter listed as out in
     * the current inning, returns no one. Requires match and batMatchDetail to be set.
     */
    public final boolean hasNoBalls() {
        String outBatterIds = NorviRex.getInstance().cacheManager.getOutBatterIds(batMatchDetail.getFkTeamId(), match.getPkMatchId(), batMatchDetail.getInning());
        ArrayList<Player> teamASquads = NorviRex.getInstance().cacheManager.getTeamSquadExcludingIds(batMatchDetail.getFkTeamId(), match.getPkMatchId(), outBatterIds);
        return teamASquads.size() <= 0;
    }

    /**
     * Opens the live scorecard with the full session plus the last ball's bowler id; its result
     * returns with request code 7.
     */
    public final void openScoreCard() {
        Intent intent = new Intent(activity, MatchScoreCardActivity.class);
        intent.putExtra("team_name", AppUtils.getMatchTitle(match, batMatchDetail));
        intent.putExtra("match", match);
        intent.putExtra("striker", striker);
        intent.putExtra("non_striker", nonStriker);
        intent.putExtra("select_bowler", selectBowler);
        intent.putExtra("team_A", teamA);
        intent.putExtra("bowler_id", bowlerId);
        intent.putExtra("team_B", teamB);
        intent.putExtra("bat_match_detail", batMatchDetail);
        intent.putExtra("bowl_match_detail", bowlMatchDetail);
        intent.putExtra("resume_ball", resumeBall);
        intent.putExtra("match_sync_ball", matchSyncBall);
        intent.putExtra("extra_five_seven_ball", extraFiveSevenBall);
        intent.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
        intent.putExtra("extra_is_video_analyst", isVideoAnalyst);
        intent.putExtra("extra_is_live_streaming", isLiveStreaming);
        intent.putExtra("overData", true);
        activity.startActivityForResult(intent, 7);
    }

    /**
     * Moves on once the current innings is over, choosing the next batting side from
     * match.getInning() and the current inning number. startNextInnings, called directly or
     * through startSecondInnings, then advances the inning and opens innings setup.
     */
    public final void switchInnings() {
        // match.getInning() of 1 is the format the final-innings check in storeMatchJson ends
        // after inning 2: the fielding side bats next, so the score and team pairs swap before the
        // inning advances.
        if (match.getInning() == 1) {
            MatchScore temp = batMatchDetail;
            batMatchDetail = bowlMatchDetail;
            bowlMatchDetail = temp;
            Team tempTeam = teamA;
            teamA = teamB;
            teamB = tempTeam;

            startNextInnings();
        } else if (match.getCurrentInning() == 2) { //current inning is 2 then either open end match dialog or start inning 3

            // After inning 2, a positive trailBy for the side that just batted lets the user
            // choose who bats third; otherwise the side that batted first bats again and the other
            // side fields.
            if (batMatchDetail.getTrailBy() > 0) {
                showEndMatchDialog();
            } else {
                firstScore = null;
                secondScore = null;
                firstScore = bowlMatchDetail;
                firstTeam = teamB;
                secondScore = batMatchDetail;
                secondTeam = teamA;

                // The new innings row takes its lead and trail from the side that just batted.
                startSecondInnings(batMatchDetail.getTrailBy(), batMatchDetail.getLeadBy(), false);
            }
        } else if (match.getCurrentInning() == 3) { //current inning is 3 so start inning 4
            //if inning 3 is forfeited then delete all created records.
            if (batMatchDetail.getIsForfeited() == 1) {
                NorviRex.getInstance().cacheManager.deleteScoreRecords(batMatchDetail, striker != null ? striker.getPkPlayerId() : 0, nonStriker != null ? nonStriker.getPkPlayerId() : 0, selectBowler, bowlMatchDetail);
            }
            firstScore = null;
            secondScore = null;
            firstScore = bowlMatchDetail;
            firstTeam = teamB;
            secondScore = batMatchDetail;
            secondTeam = teamA;

            startSecondInnings(batMatchDetail.getTrailBy(), batMatchDetail.getLeadBy(), false);
        } else {
            // Any other inning, for example after inning 1 of the multi-innings format: swap sides
            // and set the new batting side's trailBy to the runs just scored, so 250 runs gives
            // trailBy 250, saved before advancing.
            MatchScore temp = batMatchDetail;
            batMatchDetail = bowlMatchDetail;
            bowlMatchDetail = temp;
            Team tempTeam = teamA;
            teamA = teamB;
            teamB = tempTeam;

            batMatchDetail.setTrailBy(temp.getTotalRun());
            NorviRex.getInstance().cacheManager.updateExtraRecordById(batMatchDetail.getPkMatchDetId(), batMatchDetail.getContentValueScoreUpdate());
            startNextInnings();
        }
    }

    /**
     * Creates and stores a zeroed innings row for firstScore's team, numbered one past the current
     * inning, then makes it the batting score with secondScore fielding. With current inning 2 the
     * new row is inning 3, and startNextInnings then raises the match to inning 3. firstScore,
     * secondScore, firstTeam and secondTeam must be set before the call.
     */
    public final void startSecondInnings(int leadBy, int trailBy, boolean isFollowOn) {
        MatchScore newMatchDet = new MatchScore();
        newMatchDet.setFkMatchId(match.getPkMatchId());
        newMatchDet.setFkTeamId(firstScore.getFkTeamId());
        newMatchDet.setInning(match.getCurrentInning() + 1);
        newMatchDet.setOversPlayed("0");
        newMatchDet.setTotalRun(0);
        newMatchDet.setTotalExtra(0);
        newMatchDet.setTotalWicket(0);
        newMatchDet.setPenaltyRun(0);
        newMatchDet.setTrailBy(trailBy);
        newMatchDet.setLeadBy(leadBy);
        newMatchDet.setIsDeclare(0);
        newMatchDet.setIsForfeited(0);
        newMatchDet.setIsFollowOn(isFollowOn ? 1 : 0);

        //insert into db
        NorviRex.getInstance().cacheManager.insertMatchScore(newMatchDet);

        bowlMatchDetail = secondScore;
        batMatchDetail = newMatchDet;
        teamA = firstTeam;
        teamB = secondTeam;

        startNextInnings();
    }

    /**
     * Clears the next-innings choice, both batters and the bowler, advances and saves the match's
     * current inning, and opens innings setup with request code 99. Callers must already have
     * arranged batMatchDetail, bowlMatchDetail, teamA and teamB for the new innings.
     */
    public final void startNextInnings() {
        firstScore = null;
        secondScore = null;
        nonStriker = null;
        striker = null;

        selectBowler = null;

        // Each call raises the inning by exactly one and writes it to the match row.
        match.setCurrentInning(match.getCurrentInning() + 1);
        NorviRex.getInstance().cacheManager.updateMatchRecordById(match.getPkMatchId(), match.getContentValueInning());

        Intent intent = new Intent(activity, StartInningsActivity.class);
        intent.putExtra("match", match);
        intent.putExtra("bat_match_detail", batMatchDetail);
        intent.putExtra("bowl_match_detail", bowlMatchDetail);
        intent.putExtra("team_A", teamA);
        intent.putExtra("team_B", teamB);
        intent.putExtra("FromStartMatch", true);
        intent.putExtra("extra_change_inning", true);
        intent.putExtra("extra_change_inning", true);
        activity.startActivityForResult(intent, 99);
    }

    /**
     * Lets the user pick which side bats next after inning 2 when the side that batted second
     * trails. The first card is the current batting side (teamA) and the second the fielding side;
     * a tap records the choice in the next-innings fields and highlights that card.
     */
    public final void showEndMatchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle);

        View view = activity.getLayoutInflater().inflate(R.layout.raw_dialog_end_match, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        dialog.setCancelable(true);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        final TextView tvMessage1 = view.findViewById(R.id.tvMessage1);
        TextView tvMessage2 = view.findViewById(R.id.tvMessage2);
        EditText edtReason = (com.norvirex.android.view.EditText) view.findViewById(R.id.edtReason);
        final CheckBox cbMatchDrawn = (com.norvirex.android.view.CheckBox) view.findViewById(R.id.cbMatchDrawn);
        // The reason field and drawn checkbox of this layout are hidden here.
        edtReason.setVisibility(View.GONE);
        cbMatchDrawn.setChecked(false);
        cbMatchDrawn.setVisibility(View.GONE);

        tvTitle.setText(activity.getString(R.string.start_next_inning_title));
        final View cvTeam1 = view.findViewById(R.id.viewBatsman1);
        final View cvTeam2 = view.findViewById(R.id.viewBatsman2);
        cvTeam1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                firstScore = null;
                secondScore = null;
                firstTeam = null;
                secondTeam = null;
                firstScore = batMatchDetail;
                firstTeam = teamA;
                secondScore = bowlMatchDetail;
                secondTeam = teamB;

                // The first message is visible only while the batting side is the chosen one.
                tvMessage1.setVisibility(View.VISIBLE);
                highlightCard(cvTeam1);
                unhighlightCard(cvTeam2);
            }
        });

        cvTeam2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                firstScore = null;
                secondScore = null;
                firstTeam = null;
                secondTeam = null;
                tvMessage1.setVisibility(View.INVISIBLE);
                firstScore = bowlMatchDetail;
                firstTeam = teamB;
                secondScore = batMatchDetail;
                secondTeam = teamA;

                highlightCard(cvTeam2);
                unhighlightCard(cvTeam1);
            }
        });

        // Both cards use one layout, so their image and name views are looked up inside each card.
        final ImageView imgPlayer1 = cvTeam1.findViewById(R.id.imgPlayer);
        final ImageView imgPlayer2 = cvTeam2.findViewById(R.id.imgPlayer);
        final TextView tvPlayerName1 = cvTeam1.findViewById(R.id.tvPlayerName);
        final TextView tvPlayerName2 = cvTeam2.findViewById(R.id.tvPlayerName);

        tvPlayerName1.setText(teamA.getName());
        tvPlayerName2.setText(teamB.getName());
        String imgUrl = teamA.getTeamLogoUrl();
        AppUtils.loadImage(activity, imgUrl, imgPlayer1, false, false, -1, false, null, "m", "team_logo/");
        imgUrl = teamB.getTeamLogoUrl();
        AppUtils.loadImage(activity, imgUrl, imgPlayer2, false, false, -1, false, null, "m", "team_logo/");

        // Cancel only closes the dialog; the next-innings fields keep whatever the cards set.
        Button btnNegative = view.findViewById(R.id.btnNegative);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnPositive = view.findViewById(R.id.btnPositive);
        btnPositive.setOnClickListener(new OnClickListener() {

            // If the chosen side is the one that just batted, it bats again as a follow-on with
            // lead 0 and its trail carried over; otherwise the other side starts with the same
            // values the inning-2 branch of switchInnings passes. With firstScore null a message
            // asks for a choice after the dialog has closed.
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (firstScore != null) {
                    if (batMatchDetail.getFkTeamId() == firstScore.getFkTeamId()) {
                        startSecondInnings(0, batMatchDetail.getTrailBy(), true);
                    } else {
                        startSecondInnings(batMatchDetail.getTrailBy(), batMatchDetail.getLeadBy(), false);
                    }
                } else {
                    DialogUtils.showMessage(activity, activity.getString(R.string.select_next_bat_team));
                }
            }
        });
        dialog.show();
    }

    /**
     * Marks a card as selected: green background, selection views shown, elevation raised from 4
     * to 10. The view must be a CardView for the cast to succeed.
     */
    public final void highlightCard(View view) {
        CardView cv = (CardView) view;
        cv.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cv.setCardElevation(10);
    }

    public final void unhighlightCard(View view) {
        CardView cv = (CardView) view;
        cv.setCardBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cv.setCardElevation(4);
    }

    /**
     * Opens the image picker limited to 1000 by 1000.
     */
    public void startLiveScoring() {
        if (scoringController == null)
            return;
        scoringController.setMaxDimensions(1000, 1000);
        scoringController.openPicker(activity);
    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onRefreshRequested() {
        if (scoringController == null)
            return;
        scoringController.setMaxDimensions(1000, 1000);
        scoringController.showPickerDialog((AppCompatActivity) activity);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onDismiss() {

    }

    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
    }

    /**
     * Asks whether to resume scoring or just view the match. Resume calls resumeMatch with
     * resumeType 1, using matchScoreId as the match id; the scorecard button clears the filter
     * flag and passes the item to scoreListener.
     */
    public final void showResumeDialog(final int position, final int matchScoreId, final NewsFeed.Match tempNewsMatch, MultipleMatchItem tempMultiMatchItem) {

        // && binds tighter than ||, so the SDK check guards only the isDestroyed call; a missing,
        // finishing or destroyed activity shows nothing.
        if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && activity.isDestroyed())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle);
        View view = inflater.inflate(R.layout.raw_score_or_resume_match, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        Button btnScoreCard = view.findViewById(R.id.btnScoreCard);
        Button btnResume = view.findViewById(R.id.btnResume);
        tvTitle.setText(activity.getString(R.string.resume_scoring_msg));
        btnResume.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                // The dialog closes before the request starts; resumeMatch shows its own progress
                // dialog.
                resumeMatch(position, matchScoreId, 1, tempNewsMatch, tempMultiMatchItem);
            }
        });

        btnScoreCard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                MatchesActivity.filterApplied = false;
                scoreListener.onMatchItemClick(position, tempNewsMatch, tempMultiMatchItem);
            }
        });

        dialog.show();
    }

    /**
     * Shows the server's and the device's scores side by side so the user picks which copy to
     * resume from. Resume loads the device JSON, Cancel moves the device file aside and loads the
     * server JSON, and Close only dismisses, loading neither. Both loads pass isUpdateJson false,
     * so players and teams come from the local database.
     */
    public final void showSyncResumeDialog(final Match syncMatch, final Match serverMatch, final MatchScore finalSyncInning, final MatchScore finalServerInning, final ArrayList<MatchScore> syncScores, final ArrayList<MatchScore> serverScores, final JSONObject requestJson, final JSONObject jsonObject, final File syncDirectory) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogStyle);
        View view = inflater.inflate(R.layout.raw_dialog_resume_match_option, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);

        LinearLayout layTeamBServer = view.findViewById(R.id.layTeamBServer);
        LinearLayout layTeamBPhone = view.findViewById(R.id.layTeamBPhone);

        TextView tvTeamANameServer = view.findViewById(R.id.tvTeamANameServer);
        TextView tvTeamBNameServer = view.findViewById(R.id.tvTeamBNameServer);
        TextView tvTeamAScoreServer = view.findViewById(R.id.tvTeamAScoreServer);
        TextView tvTeamBScoreServer = view.findViewById(R.id.tvTeamBScoreServer);
        TextView tvTeamAOverServer = view.findViewById(R.id.tvTeamAOverServer);
        TextView tvTeamBOverServer = view.findViewById(R.id.tvTeamBOverServer);


        TextView tvTeamANamePhone = view.findViewById(R.id.tvTeamANamePhone);
        TextView tvTeamBNamePhone = view.findViewById(R.id.tvTeamBNamePhone);
        TextView tvTeamAScorePhone = view.findViewById(R.id.tvTeamAScorePhone);
        TextView tvTeamBScorePhone = view.findViewById(R.id.tvTeamBScorePhone);
        TextView tvTeamAOverPhone = view.findViewById(R.id.tvTeamAOverPhone);
        TextView tvTeamBOverPhone = view.findViewById(R.id.tvTeamBOverPhone);

        ImageButton btnClose = view.findViewById(R.id.btnClose);

        // Row A shows the side that batted first and row B the side that fielded first, each
        // resolved to a team name from the match's A and B ids.
        tvTeamANameServer.setText(serverMatch.getFkBatFirstTeamID() == serverMatch.getFkATeamID() ? serverMatch.getTeamAName() : serverMatch.getTeamBName());
        tvTeamBNameServer.setText(serverMatch.getFkFieldFirstTeamID() == serverMatch.getFkATeamID() ? serverMatch.getTeamAName() : serverMatch.getTeamBName());

        tvTeamANamePhone.setText(syncMatch.getFkBatFirstTeamID() == syncMatch.getFkATeamID() ? syncMatch.getTeamAName() : syncMatch.getTeamBName());
        tvTeamBNamePhone.setText(syncMatch.getFkFieldFirstTeamID() == syncMatch.getFkATeamID() ? syncMatch.getTeamAName() : syncMatch.getTeamBName());

        String scoreServerA = "", scoreServerB = "";
        // Each side's innings are joined with &, so 250/10 then 120/3 gives 250/10&120/3; the
        // overs label keeps only the overs of the last matching innings.
        for (int i = 0; i < serverScores.size(); i++) {
            MatchScore matchScore = serverScores.get(i);
            if (serverMatch.getFkBatFirstTeamID() == matchScore.getFkTeamId()) {
                scoreServerA = isEmptyString(scoreServerA) ? (matchScore.getTotalRun() + "/" + matchScore.getTotalWicket()) : scoreServerA + "&" + (matchScore.getTotalRun() + "/" + matchScore.getTotalWicket());
                tvTeamAOverServer.setText("(" + matchScore.getOversPlayed() + ")");
            }
            if (serverMatch.getFkFieldFirstTeamID() == matchScore.getFkTeamId()) {
                scoreServerB = isEmptyString(scoreServerB) ? (matchScore.getTotalRun() + "/" + matchScore.getTotalWicket()) : scoreServerB + "&" + (matchScore.getTotalRun() + "/" + matchScore.getTotalWicket());
                tvTeamBOverServer.setText("(" + matchScore.getOversPlayed() + ")");
            }
        }

        // Same formatting for the device copy.
        String scorePhoneA = "", scorePhoneB = "";
        for (int i = 0; i < syncScores.size(); i++) {
            MatchScore matchScore = syncScores.get(i);
            if (syncMatch.getFkBatFirstTeamID() == matchScore.getFkTeamId()) {
                scorePhoneA = isEmptyString(scorePhoneA) ? (matchScore.getTotalRun() + "/" + matchScore.getTotalWicket()) : scorePhoneA + "&" + (matchScore.getTotalRun() + "/" + matchScore.getTotalWicket());
                tvTeamAOverPhone.setText("(" + matchScore.getOversPlayed() + ")");
            }
            if (syncMatch.getFkFieldFirstTeamID() == matchScore.getFkTeamId()) {
                scorePhoneB = isEmptyString(scorePhoneB) ? (matchScore.getTotalRun() + "/" + matchScore.getTotalWicket()) : scorePhoneB + "&" + (matchScore.getTotalRun() + "/" + matchScore.getTotalWicket());
                tvTeamBOverPhone.setText("(" + matchScore.getOversPlayed() + ")");
            }
        }

        tvTeamAScoreServer.setText(scoreServerA);
        tvTeamBScoreServer.setText(scoreServerB);

        tvTeamAScorePhone.setText(scorePhoneA);
        tvTeamBScorePhone.setText(scorePhoneB);

        Button btnResume = view.findViewById(R.id.btnResume);
        btnResume.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                // Resume leaves syncRequest.json in place, so the same choice can be offered again
                // on a later resume while the device copy stays ahead.
                storeMatchJson(requestJson, false);
            }
        });

        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();

                try {
                    // Renaming syncRequest.json to syncRequestBackup.json means a later resume of
                    // this match finds no device file to offer, while its content is kept. A
                    // failed rename is only logged and the server data still loads.
                    boolean success = new File(syncDirectory.getAbsolutePath(), "syncRequest.json").renameTo(new File(syncDirectory.getAbsolutePath(), "syncRequestBackup.json"));
                    AppLogger.log("rename " + success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                storeMatchJson(jsonObject, false);
            }
        });

        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close loads nothing, so no scoring screen opens and the session stays empty.
                dialog.dismiss();
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Replaces every locally stored scoring row for one match with the given JSON, rebuilds the
     * session from it, then navigates. Each table array is optional and a missing one is skipped.
     * isUpdateJson also writes players, team mappings and teams from the JSON; without it teams
     * are read from the local database. Match rows load before innings scores, and scores before
     * ball statistics and batting rows, because later steps read match and batMatchDetail.
     */
    public final void storeMatchJson(JSONObject jsonObject, boolean isUpdateJson) {
        try {
            // optInt yields 0 when match_id is absent, and the deletes below then target match 0.
            matchId = jsonObject.optInt("match_id");

            JSONArray jsonMatch = jsonObject.optJSONArray(MatchMasterTable.TABLE_NAME);
            JSONArray jsonMatchBattingInfo = jsonObject.optJSONArray(MatchPlayerBatTable.TABLE_NAME);
            JSONArray jsonBattingDuration = jsonObject.optJSONArray(BattingDurationTable.TABLE_NAME);
            JSONArray jsonMatchBowlingInfo = jsonObject.optJSONArray(MatchPlayerBowlTable.TABLE_NAME);

            JSONArray jsonFallOfWickets = jsonObject.optJSONArray(FallOfWicketTable.TABLE_NAME);
            JSONArray jsonMatchScore = jsonObject.optJSONArray(MatchScoreTable.TABLE_NAME);
            JSONArray jsonBallStatistics = jsonObject.optJSONArray(BallStatisticsTable.TABLE_NAME);
            JSONArray jsonPartnerships = jsonObject.optJSONArray(PartnershipTable.TABLE_NAME);
            JSONArray jsonMatchSquad = jsonObject.optJSONArray(MatchPlayingSquadTable.TABLE_NAME);
            JSONArray tempPlayerList = null;
            JSONArray tempTeamList = null;
            JSONArray tempTeamPlayerList = null;
            if (isUpdateJson) {
                tempPlayerList = jsonObject.optJSONArray(PlayerTable.TABLE_NAME);
                tempTeamList = jsonObject.optJSONArray(TeamMasterTable.TABLE_NAME);
                tempTeamPlayerList = jsonObject.optJSONArray(TeamPlayerMappingTable.TABLE_NAME);
            }
            JSONArray jsonMatchNotes = jsonObject.optJSONArray(MatchNoteTable.TABLE_NAME);
            JSONArray jsonMatchOverSummary = jsonObject.optJSONArray(MatchOverSummaryTable.TABLE_NAME);

            // Old rows for this match are deleted first so a repeated load does not duplicate
            // them. Notes are kept unless the JSON brings new ones; players, teams and mappings
            // are not deleted, only added.
            NorviRex.getInstance().cacheManager.deleteByMatchId(MatchScoreTable.TABLE_NAME, matchId);
            NorviRex.getInstance().cacheManager.deleteByMatchId(MatchPlayingSquadTable.TABLE_NAME, matchId);
            NorviRex.getInstance().cacheManager.deleteByMatchId(MatchPlayerBatTable.TABLE_NAME, matchId);
            NorviRex.getInstance().cacheManager.deleteByMatchId(BattingDurationTable.TABLE_NAME, matchId);
            NorviRex.getInstance().cacheManager.deleteByMatchId(MatchPlayerBowlTable.TABLE_NAME, matchId);
            NorviRex.getInstance().cacheManager.deleteByMatchId(BallStatisticsTable.TABLE_NAME, matchId);
            NorviRex.getInstance().cacheManager.deleteByMatchId(FallOfWicketTable.TABLE_NAME, matchId);
            NorviRex.getInstance().cacheManager.deleteByMatchId(PartnershipTable.TABLE_NAME, matchId);
            if (jsonMatchNotes != null && jsonMatchNotes.length() > 0)
                NorviRex.getInstance().cacheManager.deleteByMatchId(MatchNoteTable.TABLE_NAME, matchId);
            NorviRex.getInstance().cacheManager.deleteByMatchId(MatchOverSummaryTable.TABLE_NAME, matchId);

            // Players and team mappings go in before the rest so the player lookups further down
            // can find them.
            if (tempPlayerList != null) {
                ContentValues[] valuesArrayPlayer = new ContentValues[tempPlayerList.length()];
                for (int i = 0; i < tempPlayerList.length(); i++) {
                    Player player = new Player(tempPlayerList.getJSONObject(i));
                    valuesArrayPlayer[i] = player.getContentValue();
                }
                NorviRex.getInstance().cacheManager.insertAll(PlayerTable.TABLE_NAME, valuesArrayPlayer);
            }

            if (tempTeamPlayerList != null) {
                ContentValues[] valuesArrayPlayer = new ContentValues[tempTeamPlayerList.length()];
                for (int i = 0; i < tempTeamPlayerList.length(); i++) {
                    TeamPlayerMapping teamPlayerMapping = new TeamPlayerMapping(tempTeamPlayerList.getJSONObject(i));
                    valuesArrayPlayer[i] = teamPlayerMapping.getContentValueAll();
                }
                NorviRex.getInstance().cacheManager.insertAll(TeamPlayerMappingTable.TABLE_NAME, valuesArrayPlayer);
            }

            // match ends up as the last row of the array; later steps read it, so this array is
            // expected in every load.
            if (jsonMatch != null) {
                ContentValues[] valuesArrayMatch = new ContentValues[jsonMatch.length()];
                for (int i = 0; i < jsonMatch.length(); i++) {
                    match = new Match(jsonMatch.getJSONObject(i));
                    valuesArrayMatch[i] = match.getContentValueAll();
                }
                NorviRex.getInstance().cacheManager.insertAll(MatchMasterTable.TABLE_NAME, valuesArrayMatch);
            }

            if (jsonBattingDuration != null) {
                ContentValues[] valuesArrayBattingDuration = new ContentValues[jsonBattingDuration.length()];
                for (int i = 0; i < jsonBattingDuration.length(); i++) {
                    BattingDuration battingDuration = new BattingDuration(jsonBattingDuration.getJSONObject(i));
                    valuesArrayBattingDuration[i] = battingDuration.getContentValues();
                }
                NorviRex.getInstance().cacheManager.insertAll(BattingDurationTable.TABLE_NAME, valuesArrayBattingDuration);
            }

            if (jsonFallOfWickets != null) {
                ContentValues[] valuesArrayWicket = new ContentValues[jsonFallOfWickets.length()];
                for (int i = 0; i < jsonFallOfWickets.length(); i++) {
                    FallOfWicket fallOfWicket = new FallOfWicket(jsonFallOfWickets.getJSONObject(i));
                    valuesArrayWicket[i] = fallOfWicket.getContentValues();
                }
                NorviRex.getInstance().cacheManager.insertAll(FallOfWicketTable.TABLE_NAME, valuesArrayWicket);
            }

            if (jsonMatchNotes != null) {
                ContentValues[] valuesArrayNotes = new ContentValues[jsonMatchNotes.length()];
                for (int i = 0; i < jsonMatchNotes.length(); i++) {
                    MatchNote matchNote = new MatchNote(jsonMatchNotes.getJSONObject(i));
                    valuesArrayNotes[i] = matchNote.getContentValues();
                }
                NorviRex.getInstance().cacheManager.insertAll(MatchNoteTable.TABLE_NAME, valuesArrayNotes);
            }

            if (jsonMatchOverSummary != null) {
                ContentValues[] valuesArrayRecords = new ContentValues[jsonMatchOverSummary.length()];
                for (int i = 0; i < jsonMatchOverSummary.length(); i++) {
                    MatchOverSummary matchOverSummary = new MatchOverSummary(jsonMatchOverSummary.getJSONObject(i));
                    valuesArrayRecords[i] = matchOverSummary.getContentValues();
                }

                NorviRex.getInstance().cacheManager.insertAll(MatchOverSummaryTable.TABLE_NAME, valuesArrayRecords);
            }

            ArrayList<MatchScore> scores = new ArrayList<>();
            if (jsonMatchScore != null) {
                ContentValues[] valuesArrayScore = new ContentValues[jsonMatchScore.length()];
                for (int i = 0; i < jsonMatchScore.length(); i++) {
                    MatchScore matchScore = new MatchScore(jsonMatchScore.getJSONObject(i));

                    // Chooses the session's innings scores. resumeType 2 and a current inning of 0
                    // store scores without assigning any. With match.getInning() 1, the current
                    // inning's score is batting and every other score fielding. Otherwise the
                    // current inning's score is batting and afterwards the last score from a
                    // different team becomes fielding: current inning 3 with rows 1 (X), 2 (Y), 3
                    // (X) makes row 3 batting and row 2 fielding.
                    if (match.getInning() == 1) {
                        if (resumeType == 2) {
                        } else if (match.getCurrentInning() == 0) {
                            //for innings starts
                        } else {
                            if (match.getCurrentInning() == matchScore.getInning()) {
                                batMatchDetail = matchScore;
                            } else {
                                bowlMatchDetail = matchScore;
                            }
                        }
                    } else {
                        if (resumeType == 2) {
                        } else if (match.getCurrentInning() == 0) {
                            //for innings starts
                        } else {
                            // Only this branch collects scores, so the fielding pass below runs
                            // only for the multi-innings format.
                            scores.add(matchScore);
                            if (match.getCurrentInning() == matchScore.getInning()) {
                                batMatchDetail = matchScore;
                            }
                        }
                    }
                    valuesArrayScore[i] = matchScore.getContentValues();
                }
                // Needs batMatchDetail from the loop above, which is why the fielding side is
                // resolved afterwards.
                if (scores.size() > 0) {
                    for (int i = 0; i < scores.size(); i++) {
                        if (batMatchDetail != null && batMatchDetail.getFkTeamId() != scores.get(i).getFkTeamId()) {
                            bowlMatchDetail = scores.get(i);
                        }
                    }
                }
                NorviRex.getInstance().cacheManager.insertAll(MatchScoreTable.TABLE_NAME, valuesArrayScore);
            }
            // Works out from the last stored ball whether its bowler was mid-over; if so, that
            // bowler is restored as selectBowler below.
            int lastBowlerId = 0, lastBowlerTeamId = 0;
            if (jsonBallStatistics != null) {
                ContentValues[] valuesArrayStatistics = new ContentValues[jsonBallStatistics.length()];
                for (int i = 0; i < jsonBallStatistics.length(); i++) {
                    BallStatistics ballStatistics = new BallStatistics(jsonBallStatistics.getJSONObject(i));
                    // Every ball is stored; only the last one is examined for the bowler.
                    valuesArrayStatistics[i] = ballStatistics.getContentValuesAll();

                    if (i == jsonBallStatistics.length() - 1) {
                        // For a ball such as 14.3 the part after the dot must be 5 or less. With a
                        // batting score, its overs must also have a nonzero part after the dot:
                        // 14.3 keeps the bowler, while 15.0 or 15 leaves none. A ball value
                        // without a dot keeps the bowler when isCountBall is 0.
                        if (ballStatistics.getBall().contains(".")) {

                            String bowlOvers = ballStatistics.getBall();
                            String[] bowlOver1 = bowlOvers.split("\\.");
                            if (batMatchDetail != null) {

                                String currentOvers = batMatchDetail.getOversPlayed();
                                String[] currentOver = currentOvers.split("\\.");
                                if (Integer.parseInt(bowlOver1[1]) <= 5 && currentOver.length > 1 && Integer.parseInt(currentOver[1]) > 0) {
                                    lastBowlerId = ballStatistics.getFkBowlerPlayerId();
                                    lastBowlerTeamId = ballStatistics.getFkTeamId();
                                }
                            } else if (Integer.parseInt(bowlOver1[1]) <= 5) {
                                lastBowlerId = ballStatistics.getFkBowlerPlayerId();
                                lastBowlerTeamId = ballStatistics.getFkTeamId();
                            }

                        } else if (ballStatistics.getIsCountBall() == 0) {
                            lastBowlerId = ballStatistics.getFkBowlerPlayerId();
                            lastBowlerTeamId = ballStatistics.getFkTeamId();
                        }
                        // resumeBall and bowlerId always take the last ball, whether or not its
                        // bowler is kept.
                        resumeBall = "" + ballStatistics.getPkMatchStatId();
                        bowlerId = ballStatistics.getFkBowlerPlayerId();
                    }
                }
                NorviRex.getInstance().cacheManager.insertAll(BallStatisticsTable.TABLE_NAME, valuesArrayStatistics);
            }

            if (jsonMatchBowlingInfo != null) {
                ContentValues[] valuesArrayBattingInfo = new ContentValues[jsonMatchBowlingInfo.length()];
                for (int i = 0; i < jsonMatchBowlingInfo.length(); i++) {
                    PlayerBowlingInfo bowlingInfo = new PlayerBowlingInfo(jsonMatchBowlingInfo.getJSONObject(i));
                    // Restores the mid-over bowler for the current inning. The array's last row
                    // also sets it when its team equals that bowler's team, and being last it
                    // replaces the earlier choice.
                    if (lastBowlerId == bowlingInfo.getFkPlayerId() && match.getCurrentInning() == bowlingInfo.getInning()) {
                        selectBowler = NorviRex.getInstance().cacheManager.getPlayer(bowlingInfo.getFkPlayerId());
                        if (selectBowler != null)
                            selectBowler.setBowlingInfo(bowlingInfo);
                    }
                    if (i == jsonMatchBowlingInfo.length() - 1 && lastBowlerTeamId == bowlingInfo.getFkTeamId() && match.getCurrentInning() == bowlingInfo.getInning()) {
                        selectBowler = NorviRex.getInstance().cacheManager.getPlayer(bowlingInfo.getFkPlayerId());
                        if (selectBowler != null)
                            selectBowler.setBowlingInfo(bowlingInfo);
                    }
                    // All rows are stored whatever the selection.
                    valuesArrayBattingInfo[i] = bowlingInfo.getContentValues();
                }
                NorviRex.getInstance().cacheManager.insertAll(MatchPlayerBowlTable.TABLE_NAME, valuesArrayBattingInfo);
            }

            if (jsonPartnerships != null) {
                ContentValues[] valuesArrayBattingInfo = new ContentValues[jsonPartnerships.length()];
                for (int i = 0; i < jsonPartnerships.length(); i++) {
                    Partnership partnerships = new Partnership(jsonPartnerships.getJSONObject(i));
                    valuesArrayBattingInfo[i] = partnerships.getContentValues();
                }
                NorviRex.getInstance().cacheManager.insertAll(PartnershipTable.TABLE_NAME, valuesArrayBattingInfo);
            }

            if (jsonMatchSquad != null) {

                AppLogger.log("playing squad size " + jsonMatchSquad.length());
                ContentValues[] valuesArrayBattingInfo = new ContentValues[jsonMatchSquad.length()];
                for (int i = 0; i < jsonMatchSquad.length(); i++) {
                    PlayingSquad playingSquad = new PlayingSquad(jsonMatchSquad.getJSONObject(i));
                    valuesArrayBattingInfo[i] = playingSquad.getContentValues();
                }
                NorviRex.getInstance().cacheManager.insertAll(MatchPlayingSquadTable.TABLE_NAME, valuesArrayBattingInfo);
            } else {
                AppLogger.log("playing squad null");
            }

            if (jsonMatchBattingInfo != null) {
                ContentValues[] valuesArrayBattingInfo = new ContentValues[jsonMatchBattingInfo.length()];
                for (int i = 0; i < jsonMatchBattingInfo.length(); i++) {
                    PlayerBattingInfo battingInfo = new PlayerBattingInfo(jsonMatchBattingInfo.getJSONObject(i));
                    // Only the batting side's rows for the current inning can fill the batter
                    // slots: status SB gives the striker and NSB the non-striker, each loaded from
                    // the player table.
                    if (batMatchDetail != null && batMatchDetail.getFkTeamId() == battingInfo.getFkTeamId() && batMatchDetail.getInning() == battingInfo.getInning()) {
                        if (battingInfo.getStatus().equalsIgnoreCase("SB")) {
                            striker = NorviRex.getInstance().cacheManager.getPlayer(battingInfo.getFkPlayerId());
                            if (striker != null)
                                striker.setBattingInfo(battingInfo);
                        }
                        if (battingInfo.getStatus().equalsIgnoreCase("NSB")) {
                            nonStriker = NorviRex.getInstance().cacheManager.getPlayer(battingInfo.getFkPlayerId());
                            if (nonStriker != null)
                                nonStriker.setBattingInfo(battingInfo);
                        }
                    }
                    valuesArrayBattingInfo[i] = battingInfo.getContentValues();
                }
                NorviRex.getInstance().cacheManager.insertAll(MatchPlayerBatTable.TABLE_NAME, valuesArrayBattingInfo);
            }

            if (tempTeamList != null) {
                ContentValues[] valuesArrayTeam = new ContentValues[tempTeamList.length()];
                for (int i = 0; i < tempTeamList.length(); i++) {
                    Team team = new Team(tempTeamList.getJSONObject(i), true);
                    valuesArrayTeam[i] = team.getContentValue();
                    // With a team list and no batting score, the first team becomes teamA and
                    // every later one teamB; otherwise teams are matched to the batting and
                    // fielding scores by id.
                    if (batMatchDetail == null) {
                        if (i == 0) {
                            teamA = team;
                        } else {
                            teamB = team;
                        }
                    } else {
                        if (batMatchDetail != null && batMatchDetail.getFkTeamId() == team.getPk_teamID()) {
                            teamA = team;
                        }
                        if (bowlMatchDetail != null && bowlMatchDetail.getFkTeamId() == team.getPk_teamID()) {
                            teamB = team;
                        }
                    }
                }
                NorviRex.getInstance().cacheManager.insertAll(TeamMasterTable.TABLE_NAME, valuesArrayTeam);
            } else if (!isUpdateJson) {
                if (batMatchDetail != null)
                    teamA = NorviRex.getInstance().cacheManager.getTeamById(batMatchDetail.getFkTeamId());

                if (bowlMatchDetail != null)
                    teamB = NorviRex.getInstance().cacheManager.getTeamById(bowlMatchDetail.getFkTeamId());

                if (batMatchDetail == null && bowlMatchDetail != null) {
                    int tempTeamId = match.getFkATeamID() == bowlMatchDetail.getFkTeamId() ? match.getFkBTeamID() : match.getFkATeamID();
                    teamA = NorviRex.getInstance().cacheManager.getTeamById(tempTeamId);
                } else if (batMatchDetail != null && bowlMatchDetail == null) {
                    int tempTeamId = match.getFkATeamID() == batMatchDetail.getFkTeamId() ? match.getFkBTeamID() : match.getFkATeamID();
                    teamB = NorviRex.getInstance().cacheManager.getTeamById(tempTeamId);
                }


            }

            // From here on the method only navigates, so a missing activity stops it after the
            // data has been stored.
            if (activity == null)
                return;

            if (pendingResume) {
                scoreListener.onMatchItemClick(0, newsMatch, multiMatchItem);
            } else {

                if (resumeType == 2) { //resume match by match id then start start match activity
                    // && binds tighter than ||: match setup opens when the squad array is present
                    // but empty, no toss winner is recorded, or there is no batting score;
                    // otherwise innings setup opens with the loaded session.
                    if (jsonMatchSquad != null && jsonMatchSquad.length() == 0 || match.getFkTossWonTeamID() == 0 || batMatchDetail == null) {
                        MatchesActivity.filterApplied = true;

                        //open start match activity
                        Intent intent = new Intent(activity, StartMatchActivityNew.class);
                        Bundle bundle = new Bundle();
                        // Match setup takes the teams under selected_team_a and selected_team_b
                        // rather than team_A and team_B, plus the tournament ids kept from the
                        // resume call.
                        bundle.putParcelable("selected_team_a", teamA);
                        bundle.putParcelable("selected_team_b", teamB);
                        bundle.putParcelable("match", match);
                        bundle.putBoolean("resume_score", true);
                        bundle.putInt("tournament_id", this.tournamentId);
                        bundle.putInt("tournament_round_id", this.tournamentRoundId);
                        intent.putExtras(bundle);
                        activity.startActivityForResult(intent, 99);

                        // When launched from the upcoming-match screen, that screen is closed
                        // after starting match setup.
                        if (activity instanceof UpcomingMatchInfoActivityKt) {
                            activity.finish();
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("team_A", teamA);
                        bundle.putParcelable("team_B", teamB);
                        bundle.putParcelable("match", match);
                        bundle.putParcelable("bat_match_detail", batMatchDetail);
                        bundle.putParcelable("bowl_match_detail", bowlMatchDetail);
                        bundle.putBoolean("FromStartMatch", true);
                        bundle.putBoolean("resume_score", true);

                        //FOR EXTRA OVERS MATCH AND VIDEO SCORING
                        bundle.putInt("match_sync_ball", matchSyncBall);
                        bundle.putInt("extra_five_seven_ball", extraFiveSevenBall);
                        bundle.putInt("is_live_match_edit_score", isLiveMatchEditScore);
                        bundle.putInt("extra_is_video_analyst", isVideoAnalyst);
                        bundle.putInt("extra_is_live_streaming", isLiveStreaming);

                        bundle.putBoolean("extra_change_inning", true);

                        // Request code 99 matches the one startNextInnings uses for innings setup.
                        Intent intent = new Intent(activity, StartInningsActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivityForResult(intent, 99);
                    }
                } else if (batMatchDetail != null && !batMatchDetail.getInningEndTime().equalsIgnoreCase("")
                        || (batMatchDetail != null && hasNoBalls() && (striker == null || nonStriker == null))) {

                    // Reached when the innings has an end time, or no batters remain and a batter
                    // slot is empty. After the final innings (batting inning 2 with
                    // match.getInning() 1, or inning 4 with match.getInning() 2) the scorecard
                    // opens; otherwise the next innings starts.
                    if (match.getInning() == 1 && batMatchDetail.getInning() == 2 || match.getInning() == 2 && batMatchDetail.getInning() == 4) {
                        openScoreCard();
                    } else {
                        switchInnings();
                    }
                } else if (nonStriker == null && striker == null) { //both striker is not set so open start inning screen to set all info
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("team_A", teamA);
                    bundle.putParcelable("team_B", teamB);
                    bundle.putParcelable("match", match);
                    bundle.putParcelable("bat_match_detail", batMatchDetail);
                    bundle.putParcelable("bowl_match_detail", bowlMatchDetail);
                    bundle.putBoolean("FromStartMatch", true);
                    bundle.putBoolean("resume_score", true);

                    //FOR EXTRA OVERS MATCH AND VIDEO SCORING
                    bundle.putInt("match_sync_ball", matchSyncBall);
                    bundle.putInt("extra_five_seven_ball", extraFiveSevenBall);
                    bundle.putInt("is_live_match_edit_score", isLiveMatchEditScore);
                    bundle.putInt("extra_is_video_analyst", isVideoAnalyst);
                    bundle.putInt("extra_is_live_streaming", isLiveStreaming);

                    bundle.putBoolean("extra_change_inning", true);

                    Intent intent = new Intent(activity, StartInningsActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 99);
                } else if (selectBowler == null) { //a batsman is set but no bowler is selected yet
                    openScoreCard();
                } else if (striker == null || nonStriker == null) {
                    // One batter missing: resumeOrStart opens the scorecard if players remain,
                    // else switches innings.
                    resumeOrStart();
                } else { //all info set so open score card
                    openScoreCard();
                }
            }
        } catch (
                JSONException e) {
            // On a JSON error the rest of the load and all navigation are skipped; tables already
            // rewritten stay as they are.
            e.printStackTrace();
        }

    }

    /**
     * Reads the file as one string with the line breaks dropped, which is harmless for JSON. It
     * returns null on any failure. The streams are closed before it returns.
     */
    public final String readSyncFile(File file) {
        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader input = new InputStreamReader(fis);
             BufferedReader reader = new BufferedReader(input)) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resets the same session fields as the resume methods; the five flag fields, resumeType and
     * bowlerId keep their values.
     */
    public void clearState() {
        teamA = null;
        teamB = null;
        match = null;
        striker = null;
        nonStriker = null;
        selectBowler = null;
        batMatchDetail = null;
        bowlMatchDetail = null;
        resumeBall = "";
    }

    /**
     * Treated here as a request to open the camera picker, going through the permission check
     * first.
     */
    @Override
    public void onScrollToTop() {
        checkCameraPermission();
    }

    /**
     * Asks the server about scoring rights before offering to resume. The five option flags from
     * the response go into the static fields and on to every scoring screen opened later. A server
     * error skips the dialog and opens the item through scoreListener. activeFingerprint is sent
     * in the request and also passed on as the match id that Resume loads.
     */
    public void checkUserCanStartMatch(final int position, int activeFingerprint, final NewsFeed.Match tempNewsMatch, final MultipleMatchItem tempMultiMatchItem) {
        final Dialog loadingDialog = AppUtils.showProgressDialog(activity, true);
        // The tournament id comes only from the news item, and is 0 otherwise.
        CheckUserTokenRequest request = new CheckUserTokenRequest(activeFingerprint + "", tempNewsMatch != null ? tempNewsMatch.getTournamentId() : 0);
        NorviRex.apiClient.checkUserHasScoringToken(AppUtils.getUserId(activity), NorviRex.getInstance().getAccessToken2(), request).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(loadingDialog);
                if (err != null) {
                    AppLogger.log("err " + err);
                    MatchesActivity.filterApplied = false;
                    scoreListener.onMatchItemClick(position, tempNewsMatch, tempMultiMatchItem);
                } else {
                    try {
                        JSONObject object = new JSONObject(response.getData().toString());
                        // optInt gives 0 for a missing key, so an absent option is stored as 0.
                        matchSyncBall = object.optInt("match_score_sync_ball");
                        extraFiveSevenBall = object.optInt("is_five_seven_ball_over");
                        isLiveMatchEditScore = object.optInt("is_live_match_edit_score");
                        isVideoAnalyst = object.optInt("is_video_analyst");
                        isLiveStreaming = object.optInt("is_live_streaming_enable");

                        AppLogger.log("checkUserCanStartMatch " + object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Shown whenever the request did not fail, even if its data could not be
                    // parsed, in which case the flags keep their earlier values.
                    showResumeDialog(position, activeFingerprint, tempNewsMatch, tempMultiMatchItem);
                }
            }
        });
    }
}
