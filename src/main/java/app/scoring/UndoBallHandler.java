/*
 * Snapshots the scoring rows around a ball into one JSON object keyed by table name, stores it as
 * an undo transaction, and later writes that snapshot back to roll the ball back. saveUndo gathers
 * rows from the shared NorviRex.cacheManager: bowling, batting, partnership, batting durations,
 * fall of wicket, match score, previous ball, over summary, match notes and the match itself. It
 * saves them under the batting team's match id, team id and inning plus the ball label.
 * restoreUndo fetches the latest transaction for those same keys and writes each row back. It then
 * rebuilds the bowlers, batsmen, new batsman, dismissed batsman and dismissal assistants on the
 * ScoringRuleData it is given, using dismissPlayer to drop the rows of a dismissal being undone.
 */
package app.scoring;

import android.app.Activity;
import android.content.ContentValues;

import app.util.AppUtils;
import app.db.scoring.BallStatisticsTable;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.FallOfWicketTable;
import app.db.scoring.MatchMasterTable;
import app.db.scoring.MatchNoteTable;
import app.db.scoring.MatchOverSummaryTable;
import app.db.scoring.MatchPlayerBatTable;
import app.db.scoring.MatchPlayerBowlTable;
import app.db.scoring.MatchScoreTable;
import app.db.scoring.PartnershipTable;
import app.logging.core.Logger;

import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BattingDuration;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.UndoRuleData;
import com.norvirex.norvirex.model.UndoTransaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no scoring state of its own beyond the Activity used for string resources and the last
 * transaction built by saveUndo; all reads and writes go through NorviRex.cacheManager.
 */
public class UndoBallHandler {
    /**
     * restoreUndo resolves the batting status labels through this, so it must be non-null once a
     * snapshot with batting rows is restored.
     */
    public Activity activity;
    /**
     * Assigned only by saveUndo, after every table has been put into the JSON; restoreUndo never
     * reads it and looks its transaction up again from the cache.
     */
    public UndoTransaction transaction;

    /**
     * Use this constructor when restoreUndo will run, since the no-argument one at the end leaves
     * activity null.
     */
    public UndoBallHandler(Activity activity) {
        this.activity = activity;
    }


    /**
     * restoreUndo writes these rows back exactly as stored here, so whatever the cache holds at
     * the moment of this call is the state an undo returns to.
     */
    public void saveUndo(UndoRuleData undoRuleData) {
        // Bowling, batting, durations and notes go in as arrays; partnership, fall of wicket,
        // score, ball, over summary and match go in as objects. restoreUndo reads each key with
        // the matching getJSONArray or getJSONObject, so the shapes here and there must stay
        // paired.
        JSONObject undoJSON = new JSONObject();
        try {
            JSONArray table_old_row;
            // The returned instance is discarded and cacheManager is read as a static field; the
            // same call precedes every cache access in this class.
            NorviRex.getInstance();
            // restoreUndo treats row 0 of this array as the current bowler and row 1, when
            // present, as the previous bowler, so the order of the returned rows matters.
            table_old_row = NorviRex.cacheManager.getBowlingInfoJson(undoRuleData);
            undoJSON.put(MatchPlayerBowlTable.TABLE_NAME, table_old_row);
            NorviRex.getInstance();
            table_old_row = NorviRex.cacheManager.getPlayerBattingInfoJson(undoRuleData.ballStatistics);
            undoJSON.put(MatchPlayerBatTable.TABLE_NAME, table_old_row);
            NorviRex.getInstance();
            // restoreUndo reads this key with no emptiness check, unlike fall of wicket, score,
            // ball and over summary, so it has to hold a partnership row with its primary key.
            JSONObject row = NorviRex.cacheManager.getPartnershipJson(undoRuleData);
            undoJSON.put(PartnershipTable.TABLE_NAME, row);
            NorviRex.getInstance();
            table_old_row = NorviRex.cacheManager.getBattingDurationsJson(undoRuleData);
            undoJSON.put(BattingDurationTable.TABLE_NAME, table_old_row);

            NorviRex.getInstance();
            // May be an empty object; restoreUndo skips the fall of wicket update when it has no
            // keys.
            row = NorviRex.cacheManager.getFallOfWicketJson(undoRuleData.battingTeamMatchDetail);
            undoJSON.put(FallOfWicketTable.TABLE_NAME, row);

            NorviRex.getInstance();
            // When restored, this row also replaces battingTeamMatchDetail, which supplies the
            // match, team and inning ids used by the later deletes.
            row = NorviRex.cacheManager.getMatchScoreJson(undoRuleData.battingTeamMatchDetail);
            undoJSON.put(MatchScoreTable.TABLE_NAME, row);

            NorviRex.getInstance();
            // An empty object here makes restoreUndo set currentBall to null instead of restoring
            // a ball row.
            row = NorviRex.cacheManager.getPreviousBallJson(undoRuleData);
            undoJSON.put(BallStatisticsTable.TABLE_NAME, row);

            NorviRex.getInstance();
            // An empty object here makes restoreUndo delete the over summaries for the data rather
            // than update one by primary key.
            row = NorviRex.cacheManager.getMatchOverSummaryJson(undoRuleData);
            undoJSON.put(MatchOverSummaryTable.TABLE_NAME, row);

            NorviRex.getInstance();
            // The full note list is kept because restoreUndo deletes all notes for the data and
            // reinserts exactly these.
            table_old_row = NorviRex.cacheManager.getMatchNotesJson(undoRuleData);
            undoJSON.put(MatchNoteTable.TABLE_NAME, table_old_row);

            // Stored through toJSON and rebuilt by the Match JSON constructor in restoreUndo, so
            // both sides must agree on the field set.
            JSONObject jsonMatchTable = undoRuleData.match.toJSON();
            undoJSON.put(MatchMasterTable.TABLE_NAME, jsonMatchTable);

            Logger.log("UNDO JSON INSERT FOR BALL " + undoRuleData.currentBall + " JSON " + undoJSON.toString());
            // restoreUndo looks the transaction up by these same four values, so the ball string
            // passed there has to match currentBall as written here.
            transaction = new UndoTransaction(undoRuleData.battingTeamMatchDetail.getFkMatchId(),
                    undoRuleData.battingTeamMatchDetail.getFkTeamId(), undoRuleData.battingTeamMatchDetail.getInning(),
                    undoRuleData.currentBall, undoJSON.toString());
            NorviRex.getInstance();
            NorviRex.cacheManager.saveUndoTransaction(transaction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a dismissed player's fall of wicket row and then that player's records for the
     * inning. restoreUndo calls it with a batsman's id as the third argument and the incoming
     * batsman as the Player.
     */
    public final void dismissPlayer(int fkTeamId, int fkMatchId, int fkPlayerBowlerId, Player dismissedPlayer, int currentInning) {

        // A null player leaves the id at 0, and both deletes still run with that 0 as the player
        // id.
        int dismissedPlayerId = 0;
        if (dismissedPlayer != null)
            dismissedPlayerId = dismissedPlayer.getPkPlayerId();

        NorviRex.getInstance();
        // Dismissal entries are deleted before player entries: the fall of wicket is the dismissed
        // player's.
        NorviRex.cacheManager.deleteFallOfWicketRecord(fkMatchId, fkTeamId, dismissedPlayerId, currentInning);

        Logger.logWithTag("DELETE ", "DISMISS PLAYER ID " + (dismissedPlayer != null ? dismissedPlayer.getName() : null));
        NorviRex.getInstance();
        NorviRex.cacheManager.deletePlayerRecords(fkMatchId, fkTeamId, fkPlayerBowlerId, dismissedPlayerId, currentInning);
    }

    /**
     * Returns the same ScoringRuleData it was given, updated in place. Any exception is caught and
     * printed, including the null dereference when no transaction matches; the data then comes
     * back with whatever steps had already run, because each table is written separately rather
     * than in one database transaction.
     */
    public ScoringRuleData restoreUndo(String currentBall, ScoringRuleData scoringRuleData) {

        NorviRex.getInstance();
        UndoTransaction undoTransaction = NorviRex.cacheManager.getLastUndoTransaction(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.battingTeamMatchDetail.getInning(),
                currentBall);
        try {
            Logger.log("UNDO JSON GET FOR BALL " + currentBall + "  JSON " + undoTransaction.getTable_old_row());
            // currentBall is dereferenced here, so a null current ball raises before anything is
            // deleted or restored.
            Logger.log("" + scoringRuleData.currentBall.getIsOut());

            // A transaction with no stored JSON is left in place and nothing is changed.
            if (undoTransaction.getTable_old_row() != null) {

                //First Delete Transaction
                NorviRex.getInstance();
                // Both deletes run before the JSON is parsed, so a malformed snapshot still loses
                // the transaction and the last ball row.
                NorviRex.cacheManager.deleteUndoTransaction(undoTransaction.getPk_ID());
                // The undone ball's own row, the last one stored, goes too.
                NorviRex.cacheManager.deleteLastBall();

                JSONObject jsonObject = new JSONObject(undoTransaction.getTable_old_row());
                JSONArray jsonTableRow = new JSONArray();
                JSONObject jsonTableRowObject = new JSONObject();
                ContentValues contentValues = new ContentValues();

                PlayerBattingInfo playerBatStriker = null, playerBatNonStriker = null;
                // The match is restored first so that later calls to match.getCurrentInning use
                // the snapshot's inning.
                jsonTableRowObject = jsonObject.getJSONObject(MatchMasterTable.TABLE_NAME);
                Match match = new Match(jsonTableRowObject);
                scoringRuleData.match = match;
                NorviRex.getInstance();
                NorviRex.cacheManager.updateMatchRecordById(match.getPkMatchId(), match.getContentValueAll());

                jsonTableRow = jsonObject.getJSONArray(MatchPlayerBowlTable.TABLE_NAME);
                //undo new over if any
                if (jsonTableRow.length() == 1) {
                    // Example: overs played "0.1", snapshot bowler id 7, current bowler id 9;
                    // bowler 9's bowling row for this inning is deleted, and the loop below writes
                    // bowler 7's row back.
                    if (scoringRuleData.battingTeamMatchDetail.getOversPlayed().equalsIgnoreCase("0.1")) {
                        PlayerBowlingInfo playerBowlingInfo = new PlayerBowlingInfo(jsonTableRow.getJSONObject(0));
                        if (playerBowlingInfo.getFkPlayerId() != scoringRuleData.bowler.getPkPlayerId()) {
                            NorviRex.getInstance();
                            NorviRex.cacheManager.deleteBowlingInfo(scoringRuleData.bowlingTeamMatchDetail.getFkMatchId(),
                                    scoringRuleData.bowlingTeamMatchDetail.getFkTeamId(), scoringRuleData.match.getCurrentInning(), scoringRuleData.bowler.getPkPlayerId());
                        }
                    }
                }
                // Every bowling row is written back by its primary key with the modified date set
                // to now; row 0 becomes bowler and row 1 becomes prevBowler, each refetched as a
                // Player from the cache.
                for (int i = 0; i < jsonTableRow.length(); i++) {
                    PlayerBowlingInfo playerBowlingInfo = new PlayerBowlingInfo(jsonTableRow.getJSONObject(i));
                    Logger.log("UPDATE PLAYER BOWL ID " + playerBowlingInfo.getPkPlayerBowlId());
                    Logger.log("UPDATE PLAYER ID " + playerBowlingInfo.getFkPlayerId());
                    playerBowlingInfo.setModifiedDate(AppUtils.getCurrentDateString());
                    contentValues = playerBowlingInfo.getContentValues();
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updateBowlingInfoById(playerBowlingInfo.getPkPlayerBowlId(), contentValues);
                    if (i == 0) {
                        scoringRuleData.bowler = NorviRex.getInstance().cacheManager.getPlayer(playerBowlingInfo.getFkPlayerId());
                        scoringRuleData.bowler.setBowlingInfo(playerBowlingInfo);
                    }
                    if (i == 1) {
                        scoringRuleData.prevBowler = NorviRex.getInstance().cacheManager.getPlayer(playerBowlingInfo.getFkPlayerId());
                        scoringRuleData.prevBowler.setBowlingInfo(playerBowlingInfo);
                    }
                }
                // A single bowling row means the snapshot had no previous bowler, so any earlier
                // prevBowler is cleared.
                if (jsonTableRow.length() == 1)
                    scoringRuleData.prevBowler = null;

                // restore batting rows and pick striker, non-striker and dismissal assistants
                jsonTableRow = jsonObject.getJSONArray(MatchPlayerBatTable.TABLE_NAME);
                // Zero means no assistant; if several rows carry the out status, the last one read
                // sets both ids.
                int dismissAssistantPlayerId1 = 0, dismissAssistantPlayerId2 = 0;
                for (int i = 0; i < jsonTableRow.length(); i++) {
                    jsonTableRowObject = jsonTableRow.getJSONObject(i);
                    PlayerBattingInfo playerBattingInfo = new PlayerBattingInfo(jsonTableRowObject);
                    contentValues = playerBattingInfo.getContentValues();
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updatePlayerBatting(playerBattingInfo.getPkPlayerBatId(), contentValues);
                    // Status is compared case-insensitively with the string resources; rows with
                    // the not-out status or any other status are written back but picked for
                    // nothing.
                    if (playerBattingInfo.getStatus().equalsIgnoreCase(activity.getString(R.string.playerbat_striker))) {
                        playerBatStriker = playerBattingInfo;
                    } else if (playerBattingInfo.getStatus().equalsIgnoreCase(activity.getString(R.string.playerbat_nonstriker))) {
                        playerBatNonStriker = playerBattingInfo;
                    } else if (playerBattingInfo.getStatus().equalsIgnoreCase(activity.getString(R.string.playerbat_out))) {
                        dismissAssistantPlayerId1 = playerBattingInfo.getFkDAP1PlayerId();
                        dismissAssistantPlayerId2 = playerBattingInfo.getFkDAP2PlayerId();
                    } else if (playerBattingInfo.getStatus().equalsIgnoreCase(activity.getString(R.string.playerbat_not_out))) {
                    }
                }
                jsonTableRowObject = jsonObject.getJSONObject(PartnershipTable.TABLE_NAME);
                Partnership partnership = new Partnership(jsonTableRowObject);
                contentValues = partnership.getContentValues();
                NorviRex.getInstance();
                // Written back by primary key and also set on the data, replacing the partnership
                // the undone ball changed.
                NorviRex.cacheManager.updateByPk(partnership.getPkPartnershipId(), contentValues);

                scoringRuleData.partnership = partnership;

                jsonTableRow = jsonObject.getJSONArray(BattingDurationTable.TABLE_NAME);
                // Duration rows are only updated by their primary keys; rows added after the
                // snapshot are not removed here.
                for (int i = 0; i < jsonTableRow.length(); i++) {
                    jsonTableRowObject = jsonTableRow.getJSONObject(i);
                    BattingDuration battingDuration = new BattingDuration(jsonTableRowObject);
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updateBattingDurationById(battingDuration.getPk_batDurID(), battingDuration.getContentValues());

                }

                jsonTableRowObject = jsonObject.getJSONObject(FallOfWicketTable.TABLE_NAME);
                // An empty object means there was no fall of wicket row to restore at snapshot
                // time.
                if (jsonTableRowObject.length() != 0) {
                    FallOfWicket fallOfWicket = new FallOfWicket(jsonTableRowObject);
                    contentValues = fallOfWicket.getContentValues();
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updateInningRecordById(fallOfWicket.getPkFallWicketId(), contentValues);
                }

                jsonTableRowObject = jsonObject.getJSONObject(MatchScoreTable.TABLE_NAME);
                if (jsonTableRowObject.length() != 0) {
                    MatchScore matchScore = new MatchScore(jsonTableRowObject);
                    contentValues = matchScore.getContentValues();
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updateExtraRecordById(matchScore.getPkMatchDetId(), contentValues);
                    // From here on the match, team and inning ids used for deletes come from this
                    // restored row.
                    scoringRuleData.battingTeamMatchDetail = matchScore;
                }

                jsonTableRowObject = jsonObject.getJSONObject(BallStatisticsTable.TABLE_NAME);
                if (jsonTableRowObject.length() != 0) {
                    BallStatistics ballStatistics = new BallStatistics(jsonTableRowObject);
                    contentValues = ballStatistics.getContentValues();
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updateBallStatistics(ballStatistics.getPkMatchStatId(), contentValues);
                    scoringRuleData.currentBall = ballStatistics;
                } else {
                    scoringRuleData.currentBall = null;
                }

                // A present summary is written back and then passed to deleteOverSummary;
                // otherwise all summaries matching the data are deleted.
                jsonTableRowObject = jsonObject.getJSONObject(MatchOverSummaryTable.TABLE_NAME);
                if (jsonTableRowObject != null && jsonTableRowObject.length() != 0) {
                    MatchOverSummary matchOverSummary = new MatchOverSummary(jsonTableRowObject);
                    contentValues = matchOverSummary.getContentValues();
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updateOverSummaryRecordById(matchOverSummary.getPkMatchOverSummaryID(), contentValues);
                    NorviRex.getInstance();
                    NorviRex.cacheManager.deleteOverSummary(matchOverSummary);
                } else {
                    NorviRex.getInstance();
                    NorviRex.cacheManager.deleteOverSummaries(scoringRuleData);
                }
                ContentValues[] matchNoteContentValues;
                JSONArray jsonTableRowArray = jsonObject.getJSONArray(MatchNoteTable.TABLE_NAME);
                NorviRex.getInstance();
                // Notes are wiped before reinsertion, so any note added after the snapshot is
                // lost, and an empty array leaves no notes at all.
                NorviRex.cacheManager.deleteMatchNotes(scoringRuleData);
                if (jsonTableRowArray != null && jsonTableRowArray.length() != 0) {

                    matchNoteContentValues = new ContentValues[jsonTableRowArray.length()];
                    for (int i = 0; i < jsonTableRowArray.length(); i++) {
                        jsonTableRowObject = jsonTableRowArray.getJSONObject(i);
                        MatchNote matchNote = new MatchNote(jsonTableRowObject);
                        matchNoteContentValues[i] = matchNote.getContentValues();
                    }
                    NorviRex.getInstance();
                    NorviRex.cacheManager.insertOrReplaceAll(MatchNoteTable.TABLE_NAME, matchNoteContentValues);
                }

                jsonTableRowArray = jsonObject.getJSONArray(MatchNoteTable.TABLE_NAME);
                NorviRex.getInstance();
                NorviRex.cacheManager.deleteMatchNotes(scoringRuleData);
                if (jsonTableRowArray != null && jsonTableRowArray.length() != 0) {

                    matchNoteContentValues = new ContentValues[jsonTableRowArray.length()];
                    for (int i = 0; i < jsonTableRowArray.length(); i++) {
                        jsonTableRowObject = jsonTableRowArray.getJSONObject(i);
                        MatchNote matchNote = new MatchNote(jsonTableRowObject);
                        matchNoteContentValues[i] = matchNote.getContentValues();
                    }
                    NorviRex.getInstance();
                    NorviRex.cacheManager.insertOrReplaceAll(MatchNoteTable.TABLE_NAME, matchNoteContentValues);
                }

                // Both the striker and the non-striker must have been found among the batting
                // rows; if either is missing, the null dereference lands in the catch with the
                // tables already restored but the players not rebuilt.
                Logger.log("UNDO NEW playerBatStriker " + playerBatStriker.getFkPlayerId());
                Logger.log("UNDO NEW playerBatNonStriker " + playerBatNonStriker.getFkPlayerId());
                // batsman A is empty or not in the restored pair
                if (scoringRuleData.batsmanA == null || (playerBatStriker.getFkPlayerId() != scoringRuleData.batsmanA.getPkPlayerId() &&
                        playerBatNonStriker.getFkPlayerId() != scoringRuleData.batsmanA.getPkPlayerId())) {

                    // With no batsman A, the restored player who is not batsman B becomes
                    // newBatsman. Example: B id 4, striker 4, non-striker 6 gives newBatsman 6,
                    // and that player's entry for the inning is then deleted.
                    if (scoringRuleData.batsmanA == null) {
                        scoringRuleData.dismissedBatsman = null;
                        if (playerBatStriker.getFkPlayerId() != scoringRuleData.batsmanB.getPkPlayerId()) {
                            scoringRuleData.newBatsman = NorviRex.getInstance().cacheManager.getPlayer(playerBatStriker.getFkPlayerId());
                            scoringRuleData.newBatsman.setBattingInfo(playerBatStriker);//on strike
                        } else {
                            scoringRuleData.newBatsman = NorviRex.getInstance().cacheManager.getPlayer(playerBatNonStriker.getFkPlayerId());
                            scoringRuleData.newBatsman.setBattingInfo(playerBatNonStriker);//on non strike
                        }
                        NorviRex.getInstance();
                        NorviRex.cacheManager.deleteNewBatsmanEntry(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                                scoringRuleData.newBatsman.getPkPlayerId(), scoringRuleData.match.getCurrentInning());
                    } else {
                        Logger.log("OUT OTHER A " + scoringRuleData.batsmanA.getBattingInfo().getOutOther());
                        // A is not in the restored pair, so A is recorded as dismissedBatsman.
                        // newBatsman is the restored striker if that is neither A nor B, otherwise
                        // the restored non-striker.
                        scoringRuleData.dismissedBatsman = scoringRuleData.batsmanA;
                        if ((playerBatStriker.getFkPlayerId() != scoringRuleData.batsmanA.getPkPlayerId()
                                && playerBatStriker.getFkPlayerId() != scoringRuleData.batsmanB.getPkPlayerId())) {
                            scoringRuleData.newBatsman = NorviRex.getInstance().cacheManager.getPlayer(playerBatStriker.getFkPlayerId());
                            scoringRuleData.newBatsman.setBattingInfo(playerBatStriker);//on strike
                        } else {
                            scoringRuleData.newBatsman = NorviRex.getInstance().cacheManager.getPlayer(playerBatNonStriker.getFkPlayerId());
                            scoringRuleData.newBatsman.setBattingInfo(playerBatNonStriker);//on non strike
                        }
                        // out other "1": update the record, otherwise delete it
                        if (scoringRuleData.batsmanA.getBattingInfo().getOutOther().equalsIgnoreCase("1")) {
                            Logger.log("UPDATE PLAYER A RECORD " + scoringRuleData.batsmanA.getPkPlayerId());
                            Logger.logWithTag("UPDATE ", "DISMISS PLAYER NAME " + scoringRuleData.batsmanA.getName());
                            NorviRex.getInstance();
                            NorviRex.cacheManager.revertDismissal(scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                                    scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.batsmanA.getPkPlayerId(),
                                    scoringRuleData.newBatsman.getPkPlayerId(), scoringRuleData.match.getCurrentInning());
                        } else {
                            Logger.log("DELETE PLAYER A RECORD " + scoringRuleData.batsmanA.getPkPlayerId());
                            dismissPlayer(scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                                    scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                                    scoringRuleData.batsmanA.getPkPlayerId(),
                                    scoringRuleData.newBatsman,
                                    scoringRuleData.match.getCurrentInning()
                            );
                        }
                    }
                }

                // Because && binds tighter than ||, this runs when batsmanB is null, or when B is
                // in neither restored slot and A's out-other flag is not "1"; when B is null the
                // flag is not read.
                if (scoringRuleData.batsmanB == null ||
                        (playerBatStriker.getFkPlayerId() != scoringRuleData.batsmanB.getPkPlayerId() &&
                                playerBatNonStriker.getFkPlayerId() != scoringRuleData.batsmanB.getPkPlayerId())
                        &&
                        !scoringRuleData.batsmanA.getBattingInfo().getOutOther().equalsIgnoreCase("1")
                        ) {
                    // Mirrors the batsman A case with the roles swapped: the restored player who
                    // is not A becomes newBatsman and its entry for the inning is deleted.
                    if (scoringRuleData.batsmanB == null) {
                        scoringRuleData.dismissedBatsman = null;
                        if (playerBatStriker.getFkPlayerId() != scoringRuleData.batsmanA.getPkPlayerId()) {
                            scoringRuleData.newBatsman = NorviRex.getInstance().cacheManager.getPlayer(playerBatStriker.getFkPlayerId());
                            scoringRuleData.newBatsman.setBattingInfo(playerBatStriker);//on strike
                        } else {
                            scoringRuleData.newBatsman = NorviRex.getInstance().cacheManager.getPlayer(playerBatNonStriker.getFkPlayerId());
                            scoringRuleData.newBatsman.setBattingInfo(playerBatNonStriker);//on non strike
                        }

                        NorviRex.getInstance();
                        NorviRex.cacheManager.deleteNewBatsmanEntry(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                                scoringRuleData.newBatsman.getPkPlayerId(), scoringRuleData.match.getCurrentInning());
                    } else {
                        Logger.log("OUT OTHER B " + scoringRuleData.batsmanB.getBattingInfo().getOutOther());
                        // B is not in the restored pair, so B is recorded as dismissedBatsman,
                        // overwriting any value set in the A branch above.
                        scoringRuleData.dismissedBatsman = scoringRuleData.batsmanB;
                        if ((playerBatStriker.getFkPlayerId() != scoringRuleData.batsmanA.getPkPlayerId()
                                && playerBatStriker.getFkPlayerId() != scoringRuleData.batsmanB.getPkPlayerId())) {
                            scoringRuleData.newBatsman = NorviRex.getInstance().cacheManager.getPlayer(playerBatStriker.getFkPlayerId());
                            scoringRuleData.newBatsman.setBattingInfo(playerBatStriker);//on strike
                        } else {
                            scoringRuleData.newBatsman = NorviRex.getInstance().cacheManager.getPlayer(playerBatNonStriker.getFkPlayerId());
                            scoringRuleData.newBatsman.setBattingInfo(playerBatNonStriker);//on non strike
                        }

                        // out other "1": update the record, otherwise delete it
                        if (scoringRuleData.batsmanB.getBattingInfo().getOutOther().equalsIgnoreCase("1")) {
                            Logger.log("UPDATE PLAYER B RECORD " + scoringRuleData.batsmanB.getPkPlayerId());
                            Logger.logWithTag("UPDATE ", "DISMISS PLAYER NAME " + scoringRuleData.dismissedBatsman.getName());
                            NorviRex.getInstance();
                            NorviRex.cacheManager.revertDismissal(scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                                    scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.batsmanB.getPkPlayerId(),
                                    scoringRuleData.newBatsman.getPkPlayerId(), scoringRuleData.match.getCurrentInning());
                        } else {
                            Logger.log("DELETE PLAYER B RECORD " + scoringRuleData.batsmanB.getPkPlayerId());
                            dismissPlayer(scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                                    scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                                    scoringRuleData.batsmanB.getPkPlayerId(),
                                    scoringRuleData.newBatsman,
                                    scoringRuleData.match.getCurrentInning()
                            );
                        }
                    }
                }

                // if current playerBatStriker model is batsman A
                // then replace with new insert playerBatStriker
                if (scoringRuleData.batsmanA != null && scoringRuleData.batsmanA.getPkPlayerId() == playerBatStriker.getFkPlayerId()) {
                    // Both slots are refetched, so the final pair always equals the restored
                    // striker and non-striker, and A keeps the striker only if it was the restored
                    // striker. Example: A id 3, striker 5, non-striker 3 gives B as 5 on strike
                    // and A as 3 off strike.
                    scoringRuleData.batsmanA = NorviRex.getInstance().cacheManager.getPlayer(playerBatStriker.getFkPlayerId());
                    scoringRuleData.batsmanA.setBattingInfo(playerBatStriker);//on strike
                    scoringRuleData.batsmanB = NorviRex.getInstance().cacheManager.getPlayer(playerBatNonStriker.getFkPlayerId());
                    scoringRuleData.batsmanB.setBattingInfo(playerBatNonStriker);//on non strike
                } else {
                    scoringRuleData.batsmanB = NorviRex.getInstance().cacheManager.getPlayer(playerBatStriker.getFkPlayerId());
                    scoringRuleData.batsmanB.setBattingInfo(playerBatStriker);//on strike
                    scoringRuleData.batsmanA = NorviRex.getInstance().cacheManager.getPlayer(playerBatNonStriker.getFkPlayerId());
                    scoringRuleData.batsmanA.setBattingInfo(playerBatNonStriker);//on non strike
                }

                // Assistants are only replaced when the snapshot named one; otherwise the values
                // already on the data are kept.
                if (dismissAssistantPlayerId1 != 0) {
                    scoringRuleData.dismissAssistantPlayer1 = NorviRex.getInstance().cacheManager.getPlayer(dismissAssistantPlayerId1);
                }

                if (dismissAssistantPlayerId2 != 0) {
                    scoringRuleData.dismissAssistantPlayer2 = NorviRex.getInstance().cacheManager.getPlayer(dismissAssistantPlayerId2);
                }


                NorviRex.getInstance();
                // Runs last, after every bowling row has been written back, for the bowling team
                // in the restored match's current inning.
                NorviRex.cacheManager.removeEmptyBowlInfo(scoringRuleData.match.getPkMatchId(),
                        scoringRuleData.bowlingTeamMatchDetail.getFkTeamId(),
                        scoringRuleData.match.getCurrentInning());

            }

        } catch (Exception exception) {
            // Errors are only printed, so callers get the data back with no signal that the
            // restore stopped early.
            exception.printStackTrace();
        }
        return scoringRuleData;
    }

    /**
     * Leaves activity null, so this instance cannot run restoreUndo's batting status matching.
     */
    public UndoBallHandler() {}
}
