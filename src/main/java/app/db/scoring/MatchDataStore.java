package app.db.scoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import app.util.AppUtils;
import app.logging.core.Logger;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.Team;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import org.json.JSONException;

// Database access layer for match scoring data: teams, squads, ball statistics, partnerships,
// fall of wickets, innings, overs and match notes.
public class MatchDataStore {

    public Context context;
    public SQLiteDatabase database;
    public DatabaseHelper dbHelper;

    public MatchDataStore(Context context) throws IOException, JSONException {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Reverts a dismissal: sets the batsman back to not out and deletes the fall of wicket record.
     *
     * @param currentBatsmanId Batsman whose status is reverted
     * @param pkPlayerId       Dismissed player Id
     * @return number of batting rows updated
     */
    public int revertDismissal(int teamId, int fkMatchId, int currentBatsmanId, int pkPlayerId, int inning) {
        // Stays 0 when the update throws, so callers cannot tell a failure from a batsman with no
        // matching row.
        int count = 0;
        database = dbHelper.getWritableDatabase();
        try {
            Logger.log("UPDATE DISMISS PLAYER ID " + pkPlayerId);
            database.beginTransaction();

            //revert player status
            ContentValues placeholderValue = new ContentValues();
            placeholderValue.put(MatchPlayerBatTable.status, "NOTOUT");
            // The dismiss type is reset to the value read back for this batsman and inning rather
            // than cleared, so the row keeps whatever type the inning lookup returns.
            placeholderValue.put(MatchPlayerBatTable.fkDismissTypeId, getInningValue(fkMatchId, teamId, currentBatsmanId, inning));
            String whereClause = MatchPlayerBatTable.fkTeamId + "=='" + teamId +
                    "' And " + MatchPlayerBatTable.fkMatchId + "=='" + fkMatchId + "' And " + MatchPlayerBatTable.inning + "=='" + inning + "' " +
                    "And " + MatchPlayerBatTable.fkPlayerId + "=='" + currentBatsmanId + "'";
            count = database.update(MatchPlayerBatTable.tableName,
                    placeholderValue,
                    whereClause,
                    null);

            Logger.log("UPDATE MATCH Player BAT OF " + currentBatsmanId + "  IS " + count);

            //delete fall of wicket record by matchId, teamId and pkPlayerId (batsmanId)
            whereClause = FallOfWicketTable.fkMatchId + "=='" + fkMatchId + "' And " + FallOfWicketTable.fkTeamId +
                    "=='" + teamId + "' And " + FallOfWicketTable.fkBatsmanId + "=='" + pkPlayerId + "'";
            Logger.log("DELETE PLAYER RECORD idFallOfWicket " + database.delete(FallOfWicketTable.tableName, whereClause, null));

            // Both the status update and the delete commit together; if either throws
            // SQLiteException the transaction ends unmarked and neither change is kept, while the
            // method still returns the count of the update.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * Get second teams except selected team
     */
    public ArrayList<Team> getTeamsExcluding(int userId, int excludeTeamId) {
        database = dbHelper.getWritableDatabase();
        ArrayList<Team> list = new ArrayList<>();
        try {
            database.beginTransaction();
            // Teams the user created or belongs to through the mapping table, minus one team,
            // sorted by name.
            String selectQuery = "Select * from tbl_TeamMaster" + " where" + " " + "(fk_createdBy = " + userId + " OR pk_teamID in (select fk_teamID from tbl_TeamPlayerMapping where fk_playerID = " + userId + ")) and pk_teamID NOT IN (" + excludeTeamId + ") order by name";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Team obj = new Team(cursor);
                    list.add(obj);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return list;
    }

    public PlayingSquad getPlayingSquad(int teamId, int matchId) {
        database = dbHelper.getWritableDatabase();
        PlayingSquad squadObj = null;
        Cursor cursor = null;
        try {
            database.beginTransaction();
            cursor = database.query(false, MatchPlayingSquadTable.tableName, null,
                    MatchPlayingSquadTable.fkTeamId + "=='" + teamId + "' And " + MatchPlayingSquadTable.fkMatchId + "=='" + matchId + "' And " + MatchPlayingSquadTable.isWicketKeeper + "=='1' " +
                            "And " + MatchPlayingSquadTable.isActiveWicketKeeper + "=='1'", null,
                    null, null, null, null);
            // Only the first matching row is used; the filter requires both keeper flags set to 1,
            // so a squad with no active wicketkeeper returns null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                squadObj = new PlayingSquad(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }


        return squadObj;
    }

    /**
     * This method is used to insert or updated multiple records at</br>
     * faster ways in one transaction.This method is not handle</br>
     * background thread way please use it in background thread only.
     *
     * @return row id of the last inserted record.
     */
    public long insertOrReplaceAll(String tableName, ContentValues[] valuesArray) {

        long updatedRows = 0;
        // Null or empty input returns 0 without opening the database.
        if (valuesArray == null || valuesArray.length == 0)
            return 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            for (ContentValues contentValues : valuesArray) {
                // Each row replaces any existing row that conflicts on a unique key; the variable
                // holds the row id of the latest insert only, or -1 if that insert failed, not a
                // count.
                updatedRows = database.insertWithOnConflict(tableName, "", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {

            database.endTransaction();
        }
        return updatedRows;
    }

    /**
     * Get ids of the user's teams excluding selected team
     */
    public ArrayList<String> getTeamNames(int userId, int excludeTeamId) {
        database = dbHelper.getWritableDatabase();
        ArrayList<String> list = new ArrayList<>();
        try {
            database.beginTransaction();
            // Same filter as getTeamsExcluding but unsorted, and only the team id column is read,
            // as a string.
            String selectQuery = "Select * from tbl_TeamMaster" + " where" + " " + "(fk_createdBy = " + userId + " OR pk_teamID in (select fk_teamID from tbl_TeamPlayerMapping where fk_playerID = " + userId + ")) and pk_teamID NOT IN (" + excludeTeamId + ")";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    list.add(String.valueOf(cursor.getInt(cursor.getColumnIndex(TeamMasterTable.pkTeamId))));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return list;
    }


    /**
     * Get last ball statistics detail for attach commentry
     */

    public BallStatistics getLastBallStatistics(int fkMatchId, int fkTeamId, int overPlayed, int inning) {
        Logger.log("fkMatchId " + fkMatchId + "  fkTeamId " + fkTeamId + "  overPlayed " + overPlayed);
        BallStatistics objStatistics = null;
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        // The transaction begins outside the try, unlike the other readers, so an exception from
        // beginTransaction itself skips the finally block.
        database.beginTransaction();
        try {
            cursor = database.query(false, BallStatisticsTable.tableName, null,
                    BallStatisticsTable.fkTeamId + "=='" + fkTeamId + "' And " + BallStatisticsTable.fkMatchId + "=='" + fkMatchId +
                            "' And " + BallStatisticsTable.overPlayed + "=='" + overPlayed + "' And " + BallStatisticsTable.inning + "=='" + inning + "'", null,
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Moving to the last row and then calling moveToNext runs the loop body exactly
                // once, so only the final row of the over is built; no ORDER BY is given, so
                // "last" is the last row in the order SQLite returns.
                cursor.moveToLast();
                //get last object to get exact last ball out or not detail
                do {
                    objStatistics = new BallStatistics(cursor);
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return objStatistics;
    }

    public void insertOverSummary(int fkMatchId, int fkTeamId, int overNumber, int run) {
        ContentValues overSummaryValue = new ContentValues();

        overSummaryValue.put(BattingDurationTable.fkMatchId, fkMatchId);
        overSummaryValue.put(BattingDurationTable.fkTeamId, fkTeamId);
        overSummaryValue.put(BattingDurationTable.overNumber, overNumber);
        overSummaryValue.put(BattingDurationTable.createdDate, AppUtils.getCurrentDateTime());
        overSummaryValue.put(BattingDurationTable.runs, run);

        ContentValues insertValue[] = new ContentValues[1];
        insertValue[0] = overSummaryValue;
        insertAll(BattingDurationTable.tableName, insertValue);
    }

    /**
     * Get active states
     */
    public ArrayList<State> getStates() {
        ArrayList<State> stateMasterList = new ArrayList<>();
        Cursor cursor;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The filter uses CityTable's isActive column name on the state table, so it relies on
            // both tables naming that column the same way.
            cursor = database.query(false, StateMasterTable.tableName, null,
                    CityTable.isActive + "=='" + 1 + "'", null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    State stateMaster = new State(cursor);
                    stateMasterList.add(stateMaster);

                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return stateMasterList;
    }

    /**
     * get {@link BallStatisticsTable#pkBallStatisticsId} list
     *
     * @return set of ids
     */
    public HashSet<Integer> getBallStatisticsIds(int fkMatchId, int inning, int overPlayed) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor;
        // A set, so duplicate ids collapse; this query does not filter on team.
        HashSet<Integer> list = new HashSet<>();
        try {
            database.beginTransaction();
            cursor = database.query(false, BallStatisticsTable.tableName, null,
                    BallStatisticsTable.fkMatchId + "=='" + fkMatchId + "' And "
                            + BallStatisticsTable.inning + "=='" + inning + "' And " + BallStatisticsTable.overPlayed + "=='" + overPlayed + "'", null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    list.add(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.pkBallStatisticsId)));
                } while (cursor.moveToNext());

                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return list;
    }

    public ArrayList<Integer> insertAllWithIds(String tableName, ContentValues[] valuesArray) {
        int updatedRows = 0;
        // Null or empty input yields an empty list without touching the database.
        if (valuesArray == null || valuesArray.length == 0)
            return new ArrayList<>();
        ArrayList<Integer> list = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            for (ContentValues contentValues : valuesArray) {
                // Conflicting rows are skipped rather than replaced; a skipped or failed insert
                // adds -1 to the list, so the list always has one entry per input row in input
                // order.
                updatedRows = (int) database.insertWithOnConflict(tableName, "", contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                list.add(updatedRows);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return list;
    }

    /**
     * Update inningEndTime if inningEndTime was empty
     */
    public void updateColumnIfEmpty(int inningNumber, int matchId, String newValue) {
        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();

            // Check if the column is empty
            Cursor cursor = database.query(false, MatchScoreTable.tableName, null,
                    MatchScoreTable.fkMatchId + "=='" + matchId + "'" +
                            " AND " + MatchScoreTable.inning + "=='" + inningNumber + "'", null,
                    null, null, null, null);

            // Stays empty when no score row exists, which sends the code on to an update that then
            // matches nothing.
            String currentValue = "";
            if (cursor != null && cursor.moveToFirst()) {
                currentValue = cursor.getString(cursor.getColumnIndex(MatchScoreTable.inningEndTime));
                cursor.close();
            }

            // If the column is empty, update it with the new value
            if (AppUtils.isEmptyString(currentValue)) {
                ContentValues values = new ContentValues();
                values.put(MatchScoreTable.inningEndTime, newValue);
                database.update(MatchScoreTable.tableName, values, MatchScoreTable.fkMatchId + "=='" + matchId + "'" + " AND " + MatchScoreTable.inning + "=='" + inningNumber + "'", null);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public Partnership getPartnership(int fkMatchId, int fkTeamId) {
        database = dbHelper.getWritableDatabase();
        Partnership objPartnership = null;
        Cursor cursor = null;
        try {
            database.beginTransaction();
            cursor = database.query(false, PartnershipTable.tableName, null,
                    PartnershipTable.fkMatchId + "=='" + fkMatchId + "' And " +
                            PartnershipTable.fkTeamId + "=='" + fkTeamId + "'", null,
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Same pattern as getLastBallStatistics: only the last returned row for the match
                // and team is built, with no inning filter and no explicit ordering.
                cursor.moveToLast();
                //get last partnership
                do {
                    objPartnership = new Partnership(cursor);
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return objPartnership;
    }

    public void insertFallOfWicket(ScoringRuleData scoringRuleData) {

        //Fall of wicket table update
        ContentValues fallOfWicket = new ContentValues();
        fallOfWicket.put(FallOfWicketTable.fkMatchId, scoringRuleData.battingTeamMatchDetail.getFkMatchId());
        fallOfWicket.put(FallOfWicketTable.fkTeamId, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        fallOfWicket.put(FallOfWicketTable.totalRun, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        // A total of 0 is stored as 1, so a fall of wicket row always carries a wicket count of at
        // least 1.
        fallOfWicket.put(FallOfWicketTable.totalWicket, scoringRuleData.battingTeamMatchDetail.getTotalWicket() == 0 ? 1 : scoringRuleData.battingTeamMatchDetail.getTotalWicket());
        fallOfWicket.put(FallOfWicketTable.oversPlayed, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        fallOfWicket.put(FallOfWicketTable.fkBatsmanId, scoringRuleData.dismissedBatsman.getPkPlayerId());
        fallOfWicket.put(FallOfWicketTable.fkDismissTypeId, scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId());
        fallOfWicket.put(FallOfWicketTable.createdDate, AppUtils.getCurrentDateTime());
        fallOfWicket.put(FallOfWicketTable.inning, scoringRuleData.battingTeamMatchDetail.getInning());
        // Any earlier record is deleted before the new one is inserted, so repeating the call does
        // not leave duplicates.
        deleteFallOfWicket(scoringRuleData);
        insertAll(FallOfWicketTable.tableName, new ContentValues[]{fallOfWicket});

    }

    public ArrayList<BallStatistics> getDismissalBalls(int matchId, int inning) {
        database = dbHelper.getWritableDatabase();
        ArrayList<BallStatistics> list = new ArrayList<>();
        try {
            database.beginTransaction();
            // Includes balls flagged out plus two dismiss types counted even when isOut is not
            // set, and excludes type 21 even when isOut is set.
            String selectQuery = "select *" + " " + "from" + " " + "tbl_BallByBallStatistics" + " " + "where (isOut = 1 OR (fk_dismissTypeID IN (15, 13))) AND fk_dismissTypeID" + " != 21" + " AND fk_matchID = " + matchId + " and inning = " + inning;


            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    BallStatistics obj = new BallStatistics(cursor);
                    list.add(obj);
                } while (cursor.moveToNext());

            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return list;
    }

    public Player getPlayerWithBattingInfo(int matchId, int teamId, int fkPlayerId, String currentBattingStatus) {
        PlayerBattingInfo battingInfo = getBattingInfo(matchId, teamId, fkPlayerId, currentBattingStatus);
        Player objPlayer = null;
        // Returns null when either the batting row or the player row is missing; the batting info
        // is attached only when both exist.
        if (battingInfo != null) {
            objPlayer = getPlayer(battingInfo.getFkPlayerId());
            if (objPlayer != null) {
                objPlayer.setBattingInfo(battingInfo);
            }
        }
        return objPlayer;
    }

    /**
     * Writes an INNING match note for the current batting team; the ball column stores overs
     * played.
     */
    public void insertInningRecord(ScoringRuleData scoringRuleData, String data, int isCloseOfPlay) {
        ContentValues value = new ContentValues();
        value.put(MatchNoteTable.fkMatchId, scoringRuleData.battingTeamMatchDetail.getFkMatchId());
        value.put(MatchNoteTable.fkTeamId, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        value.put(MatchNoteTable.inning, scoringRuleData.battingTeamMatchDetail.getInning());
        value.put(MatchNoteTable.fkPlayerId, 0);
        value.put(MatchNoteTable.day, AppUtils.getMatchDay(scoringRuleData.match.getMatchDateTime()));
        value.put(MatchNoteTable.fkCreatedBy, NorviRex.getInstance().getCurrentUser().getUserId());
        value.put(MatchNoteTable.run, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        value.put(MatchNoteTable.ball, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        NorviRex.getInstance();
        value.put(MatchNoteTable.fkMatchNoteTypeId, NorviRex.cacheManager.getMatchNoteTypeId("INNING"));
        value.put(MatchNoteTable.data, AppUtils.buildInningNoteData(data).toString());
        value.put(MatchNoteTable.isCloseOfPlay, isCloseOfPlay);
        value.put(MatchNoteTable.createdDate, AppUtils.getCurrentDateTime());
        insertAll(MatchNoteTable.tableName, new ContentValues[]{value});
    }

    /**
     * Note for the start of the match: team 0, inning 1, zero runs and an empty ball value, with
     * the day taken from the start time.
     */
    public void insertInningStart(int matchId, String inningStartTime, String data, int isCloseOfPlay) {
        ContentValues value = new ContentValues();
        value.put(MatchNoteTable.fkMatchId, matchId);
        value.put(MatchNoteTable.fkTeamId, 0);
        value.put(MatchNoteTable.inning, 1);
        value.put(MatchNoteTable.fkPlayerId, 0);
        value.put(MatchNoteTable.day, AppUtils.getMatchDay(inningStartTime));
        value.put(MatchNoteTable.fkCreatedBy, NorviRex.getInstance().getCurrentUser().getUserId());
        value.put(MatchNoteTable.run, 0);
        value.put(MatchNoteTable.ball, "");
        NorviRex.getInstance();
        value.put(MatchNoteTable.fkMatchNoteTypeId, NorviRex.cacheManager.getMatchNoteTypeId("INNING"));
        value.put(MatchNoteTable.data, AppUtils.buildInningNoteData(data).toString());
        value.put(MatchNoteTable.isCloseOfPlay, isCloseOfPlay);
        value.put(MatchNoteTable.createdDate, AppUtils.getCurrentDateTime());
        insertAll(MatchNoteTable.tableName, new ContentValues[]{value});
    }

    public ArrayList<BallStatistics> getBallStatisticsForInning(int matchId, int inning) {
        database = dbHelper.getWritableDatabase();
        ArrayList<BallStatistics> list = new ArrayList<>();
        try {
            database.beginTransaction();
            String selectQuery = "select *" + " " + "from" + " " + "tbl_BallByBallStatistics" + " " + "where fk_matchID = " + matchId + " and inning = " + inning;
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    BallStatistics obj = new BallStatistics(cursor);
                    list.add(obj);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return list;
    }

    public Match getMatch(int matchId) {
        Match objMatch;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, MatchMasterTable.tableName, null,
                    MatchMasterTable.pkMatchId + "==" + matchId, null,
                    null, null, null, null);
            // When no row matches, the transaction is marked successful before returning null; the
            // finally block still ends it.
            if (cursor.moveToFirst()) {
                objMatch = new Match(cursor);
                cursor.close();
            } else {
                database.setTransactionSuccessful();
                return null;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            // On SQLite errors null is returned, same as for a missing match.
            return null;
        } finally {
            database.endTransaction();
        }
        return objMatch;
    }

    public ArrayList<BallStatistics> getBallStatisticsList(int fkMatchId, int fkTeamId, int overPlayed, int inning) {
        ArrayList<BallStatistics> list = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor;
        try {
            database.beginTransaction();
            cursor = database.query(false, BallStatisticsTable.tableName, null,
                    BallStatisticsTable.fkTeamId + "=='" + fkTeamId + "' And " + BallStatisticsTable.fkMatchId + "=='" + fkMatchId +
                            "' And " + BallStatisticsTable.overPlayed + "=='" + overPlayed + "' And " + BallStatisticsTable.inning + "=='" + inning + "'", null,
                    null, null, null, null);
            // Rows come back in SQLite's natural order for that over, team and inning; an empty
            // result gives an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    BallStatistics obj = new BallStatistics(cursor);
                    list.add(obj);
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return list;
    }

    public ArrayList<MatchAuditLog> getMatchAuditLogs(int matchId) {
        // Unlike the other readers this runs without a transaction and does not catch
        // SQLiteException.
        database = dbHelper.getReadableDatabase();
        ArrayList<MatchAuditLog> scoreLogBeforeDate = new ArrayList<>();
        // Single '=' is used here, which SQLite treats the same as '=='.
        Cursor squadCursor = database.query(MatchAuditLogColumns.tableName, null, MatchAuditLogColumns.fkMatchId + "='" + matchId + "'", null, null, null, null);
        if (squadCursor == null)
            return scoreLogBeforeDate;

        if (squadCursor.moveToFirst()) {
            do {
                scoreLogBeforeDate.add(new MatchAuditLog(squadCursor));
            } while (squadCursor.moveToNext());
        }
        squadCursor.close();

        return scoreLogBeforeDate;
    }

    public void insertIntervalRecord(ScoringRuleData scoringRuleData, String data, int isCloseOfPlay) {

        ContentValues value = new ContentValues();
        value.put(MatchNoteTable.fkMatchId, scoringRuleData.battingTeamMatchDetail.getFkMatchId());
        value.put(MatchNoteTable.fkTeamId, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        value.put(MatchNoteTable.inning, scoringRuleData.battingTeamMatchDetail.getInning());
        value.put(MatchNoteTable.fkPlayerId, 0);
        value.put(MatchNoteTable.day, AppUtils.getMatchDay(scoringRuleData.match.getMatchDateTime()));
        value.put(MatchNoteTable.fkCreatedBy, NorviRex.getInstance().getCurrentUser().getUserId());
        value.put(MatchNoteTable.run, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        value.put(MatchNoteTable.ball, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        NorviRex.getInstance();
        value.put(MatchNoteTable.fkMatchNoteTypeId, NorviRex.cacheManager.getMatchNoteTypeId("INTERVAL"));
        value.put(MatchNoteTable.data, AppUtils.buildIntervalNoteData(scoringRuleData, data).toString());
        value.put(MatchNoteTable.isCloseOfPlay, isCloseOfPlay);
        value.put(MatchNoteTable.createdDate, AppUtils.getCurrentDateTime());
        insertAll(MatchNoteTable.tableName, new ContentValues[]{value});
    }
    /**
     * The cursor must be positioned on a row with the template column, a "bname" column and both
     * dap player id columns; an empty template returns "".
     */
    public final String buildCommentary(Cursor c) {
        String commentary = c.getString(c.getColumnIndex(CommentaryTemplateTable.template));
        Logger.log( "template " + commentary);
        if (AppUtils.isEmptyString(commentary))
            return "";
        // Each placeholder is checked by bare name but replaced with its braced form, so a
        // template mentioning the name without braces is left unchanged.
        if (commentary.contains("bowler_name")) {
            String s = c.getString(c.getColumnIndex("bname"));
            commentary = commentary.replace("{{bowler_name}}", s);
        }

        if (commentary.contains("fielder_name")) {
            String s = getUserName(c.getInt(c.getColumnIndex(MatchPlayerBatTable.fkDap1PlayerId)));
            commentary = commentary.replace("{{fielder_name}}", s);
        }

        // The wicketkeeper name is read from the same first dap player column as the fielder name.
        if (commentary.contains("wicketkeeper_name")) {
            String s = getUserName(c.getInt(c.getColumnIndex(MatchPlayerBatTable.fkDap1PlayerId)));
            commentary = commentary.replace("{{wicketkeeper_name}}", s);
        }

        if (commentary.contains("fielders")) {
            String name = "";
            String s1 = getUserName(c.getInt(c.getColumnIndex(MatchPlayerBatTable.fkDap1PlayerId)));
            String s2 = getUserName(c.getInt(c.getColumnIndex(MatchPlayerBatTable.fkDap2PlayerId)));
            // Names are joined only when both are non-empty: "A" and "B" give "A, B", "" and "B"
            // give "B", "A" and "" give "A".
            if (s2.length() > 0) {
                if (s1.length() > 0)
                    name = s1 + ", " + s2;
                else
                    name = s2;
            } else {
                name = s1;
            }
            commentary = commentary.replace("{{fielders}}", name);
        }

        return commentary;
    }
    public ArrayList<MatchNote> getMatchNotes(int fkMatchId, int inning) {
        database = dbHelper.getWritableDatabase();

        ArrayList<MatchNote> matchNotes = new ArrayList<>();
        try {
            database.beginTransaction();
            // The inning argument is not used in the query; every note of type 18 for the match is
            // returned.
            String selectQuery = "SELECT * FROM " + "tbl_MatchNote" + " WHERE " +
                    "fk_matchId" + " = " + fkMatchId + " and " + "fk_matchNoteTypeID" + " = 18";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MatchNote matchNote = new MatchNote(cursor);
                    matchNotes.add(matchNote);
                } while (cursor.moveToNext());

                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return matchNotes;
    }
}
