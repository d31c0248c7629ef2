/*
 * Local SQLite storage for live cricket scoring: ball-by-ball rows, batting and bowling rows,
 * partnerships, fall of wickets, over summaries, innings scores, match notes, playing squads, undo
 * records and lookup tables such as cities, grounds and dismiss types. Most methods fetch a handle
 * from dbHelper into the shared database field and run inside a transaction that commits only once
 * setTransactionSuccessful is reached. On SQLiteException they print the trace and return a
 * default such as null, 0, "" or an empty collection. Inserts go through insertAll and updates
 * through updateRecords, so a caller already inside a transaction nests theirs. getLastBallValues
 * and getInningValue use the field as an earlier call left it, so a fetching call must run first.
 */
package app.db.scoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.common.util.FormatUtils;
import app.logging.core.AppLogger;
import app.logging.core.Logger;
import app.util.AppUtils;
import app.util.RawJsonReader;

import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BattingDuration;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.InningBattingDetail;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.OverBall;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.ScoringRules;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.norvirex.norvirex.model.UndoTransaction;
import com.norvirex.norvirex.model.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Database access layer for match scoring data: teams, squads, ball statistics, partnerships,
// fall of wickets, innings, overs and match notes.
/**
 * Database reads and writes used while scoring a match.
 * <p>
 * Every method here reopens the database through dbHelper and stores it in the shared database
 * field, so calls on the same instance share that handle.
 */
public class MatchDataStore {

    /**
     * Used only for resource access: loadScoringRulesFromRaw opens the bundled JSON rule file
     * through this context's resources.
     */
    public Context context;
    /**
     * Holds the handle from the latest call, and nearly every method overwrites it.
     * getLastBallValues and getInningValue query it without fetching, so they use whatever handle
     * the previous call left here.
     */
    public SQLiteDatabase database;
    /**
     * Source of every handle. refreshCache closes it, and the next getWritableDatabase or
     * getReadableDatabase call then opens the database again.
     */
    public DatabaseHelper dbHelper;

    /**
     * Only builds the helper. No database is opened until the first method call or initialize().
     */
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
        // The status change and the fall-of-wicket deletion share one transaction, so if the
        // delete throws a SQLiteException the status change is rolled back as well. The batting
        // row is chosen by currentBatsmanId and the fall-of-wicket row by pkPlayerId; each id is
        // used only for its own table.
        int count = 0;
        database = dbHelper.getWritableDatabase();
        try {
            Logger.log("UPDATE DISMISS PLAYER ID " + pkPlayerId);
            database.beginTransaction();

            //revert player status
            ContentValues placeholderValue = new ContentValues();
            placeholderValue.put(MatchPlayerBatTable.STATUS, "NOTOUT");
            // The dismiss type is cleared, as a not out batsman has none.
            placeholderValue.put(MatchPlayerBatTable.FK_DISMISS_TYPE_ID, 0);
            // Values are inlined inside quotes. If a column has numeric affinity, SQLite converts
            // the quoted literal before comparing, so '7' matches a stored 7.
            String whereClause = MatchPlayerBatTable.FK_TEAM_ID + "=='" + teamId +
                    "' And " + MatchPlayerBatTable.FK_MATCH_ID + "=='" + fkMatchId + "' And " + MatchPlayerBatTable.INNING + "=='" + inning + "' " +
                    "And " + MatchPlayerBatTable.FK_PLAYER_ID + "=='" + currentBatsmanId + "'";
            // Holds the number of batting rows changed: 1 when the batsman has a row for that
            // team, match and inning, 0 when nothing matched.
            count = database.update(MatchPlayerBatTable.TABLE_NAME,
                    placeholderValue,
                    whereClause,
                    null);

            Logger.log("UPDATE MATCH Player BAT OF " + currentBatsmanId + "  IS " + count);

            //delete fall of wicket record by matchId, teamId, inning and pkPlayerId (batsmanId)
            whereClause = FallOfWicketTable.FK_MATCH_ID + "=='" + fkMatchId + "' And " + FallOfWicketTable.FK_TEAM_ID +
                    "=='" + teamId + "' And " + FallOfWicketTable.INNING + "==? And " + FallOfWicketTable.FK_DISMISS_PLAYER_ID + "=='" + pkPlayerId + "'";
            // Only inning is bound, to the single ? in this clause; the other values are inlined.
            // The delete count is logged and not returned.
            Logger.log("DELETE PLAYER RECORD idFallOfWicket " + database.delete(FallOfWicketTable.TABLE_NAME, whereClause, new String[]{String.valueOf(inning)}));

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // Returns the batting-row update count. It is 0 when the update matched nothing or when an
        // exception came before the update ran.
        return count;
    }

    /**
     * Get second teams except selected team
     */
    public ArrayList<Team> getTeamsExcluding(int userId, int excludeTeamId) {
        // Returns teams the user created plus teams where the user appears as a player in the team
        // mapping, minus excludeTeamId, sorted by name. Each row becomes a Team. An empty list
        // comes back when nothing matches or the query fails.
        database = dbHelper.getWritableDatabase();
        ArrayList<Team> list = new ArrayList<>();
        try {
            database.beginTransaction();
            String selectQuery = "Select * from tbl_TeamMaster" + " where" + " " + "(fk_createdBy = " + userId + " OR pk_teamID in (select fk_teamID from tbl_TeamPlayerMapping where fk_playerID = " + userId + ")) and pk_teamID NOT IN (" + excludeTeamId + ") order by name";
            Cursor cursor = database.rawQuery(selectQuery, null);
            // moveToFirst returns false on an empty result, so the do-while runs only when at
            // least one row exists.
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

    /**
     * Returns the squad row of the team's current keeper, which needs both the wicket-keeper flag
     * and the active-wicket-keeper flag set to 1. A keeper who is not marked active is not found.
     * With no such row the result is null; with several, the first the cursor returns wins.
     */
    public PlayingSquad getPlayingSquad(int teamId, int matchId) {
        database = dbHelper.getWritableDatabase();
        PlayingSquad squadObj = null;
        Cursor cursor = null;
        try {
            database.beginTransaction();
            cursor = database.query(false, MatchPlayingSquadTable.TABLE_NAME, null,
                    MatchPlayingSquadTable.FK_TEAM_ID + "=='" + teamId + "' And " + MatchPlayingSquadTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayingSquadTable.IS_WICKET_KEEPER + "=='1' " +
                            "And " + MatchPlayingSquadTable.IS_ACTIVE_WICKET_KEEPER + "=='1'", null,
                    null, null, null, null);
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

        // A null or empty array returns 0 before the database is touched. All rows are written in
        // one transaction, so the batch either commits whole or is rolled back by a
        // SQLiteException. CONFLICT_REPLACE deletes any existing row that clashes on a unique or
        // primary key before inserting, so this also works as an update by key.
        long updatedRows = 0;
        if (valuesArray == null || valuesArray.length == 0)
            return 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            for (ContentValues contentValues : valuesArray) {
                // Overwritten on each pass, so only the id of the final row survives.
                // insertWithOnConflict returns -1 for a row it could not insert.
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
        // Uses the same team filter as getTeamsExcluding but no ordering. It reads only the
        // primary key and turns each into a String, e.g. teams 3 and 9 give ["3", "9"].
        database = dbHelper.getWritableDatabase();
        ArrayList<String> list = new ArrayList<>();
        try {
            database.beginTransaction();
            String selectQuery = "Select * from tbl_TeamMaster" + " where" + " " + "(fk_createdBy = " + userId + " OR pk_teamID in (select fk_teamID from tbl_TeamPlayerMapping where fk_playerID = " + userId + ")) and pk_teamID NOT IN (" + excludeTeamId + ")";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    list.add(String.valueOf(cursor.getInt(cursor.getColumnIndex(TeamMasterTable.PK_TEAM_ID))));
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
        // Searches the balls of one over for one team, match and inning, and returns the row the
        // cursor holds last, or null when the over has no balls.
        Logger.log("fkMatchId " + fkMatchId + "  fkTeamId " + fkTeamId + "  overPlayed " + overPlayed);
        BallStatistics objStatistics = null;
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        database.beginTransaction();
        try {
            cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null,
                    BallStatisticsTable.FK_TEAM_ID + "=='" + fkTeamId + "' And " + BallStatisticsTable.FK_MATCH_ID + "=='" + fkMatchId +
                            "' And " + BallStatisticsTable.CURRENT_OVER + "=='" + overPlayed + "' And " + BallStatisticsTable.INNING + "=='" + inning + "'", null,
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // moveToLast positions on the final row. The do-while builds it once, then
                // moveToNext fails, so only that row is kept. There is no ORDER BY, so "last"
                // follows the order SQLite returns rows in.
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

    /**
     * Opens a batting spell: a batting-duration row for the player starting now, with no end time.
     */
    public void insertOverSummary(int fkMatchId, int fkTeamId, int fkPlayerId, int inning) {
        // The row goes through insertAll, so it is its own transaction and replaces any row that
        // clashes on a unique key. updateMinutesBatted later adds up the start-to-end span of each
        // such spell for the player.
        ContentValues overSummaryValue = new ContentValues();

        overSummaryValue.put(BattingDurationTable.FK_MATCH_ID, fkMatchId);
        overSummaryValue.put(BattingDurationTable.FK_TEAM_ID, fkTeamId);
        overSummaryValue.put(BattingDurationTable.FK_PLAYER_ID, fkPlayerId);
        overSummaryValue.put(BattingDurationTable.START_DATE_TIME, AppUtils.getCurrentDateTime());
        overSummaryValue.put(BattingDurationTable.INNING, inning);

        ContentValues insertValue[] = new ContentValues[1];
        insertValue[0] = overSummaryValue;
        // Wrapped in a one-element array because insertAll takes a batch. The returned id list is
        // discarded.
        insertAll(BattingDurationTable.TABLE_NAME, insertValue);
    }

    /**
     * Get active states
     */
    public ArrayList<State> getStates() {
        // Reads every row whose active column equals '1' and builds a State from each. An empty
        // list is returned when there are no rows or the query fails.
        ArrayList<State> stateMasterList = new ArrayList<>();
        Cursor cursor;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            cursor = database.query(false, StateMasterTable.TABLE_NAME, null,
                    CityTable.IS_ACTIVE + "=='" + 1 + "'", null,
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
        // Returns the primary keys of every ball in one over of an inning, for both teams, since
        // no team filter is applied. The HashSet drops duplicates and keeps no order, e.g. balls
        // 41, 42 and 43 come back as an unordered set of three.
        database = dbHelper.getWritableDatabase();
        Cursor cursor;
        HashSet<Integer> list = new HashSet<>();
        try {
            database.beginTransaction();
            cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null,
                    BallStatisticsTable.FK_MATCH_ID + "=='" + fkMatchId + "' And "
                            + BallStatisticsTable.INNING + "=='" + inning + "' And " + BallStatisticsTable.CURRENT_OVER + "=='" + overPlayed + "'", null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    list.add(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.PK_MATCH_STAT_ID)));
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

    /**
     * Unlike insertAll, this uses CONFLICT_IGNORE. A row that clashes on a unique or primary key
     * is skipped, the stored row stays unchanged, and -1 goes into the list. Ids come back in
     * input order, one per row, so index i tells whether row i was inserted. Null or empty input
     * returns an empty list without opening the database.
     */
    public ArrayList<Integer> insertAllWithIds(String tableName, ContentValues[] valuesArray) {
        int updatedRows = 0;
        if (valuesArray == null || valuesArray.length == 0)
            return new ArrayList<>();
        ArrayList<Integer> list = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            for (ContentValues contentValues : valuesArray) {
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
        // Sets the inning end time only once: a later call finds the column filled and leaves it
        // alone. The read and the write share one transaction, so they commit together.
        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();

            // Check if the column is empty
            Cursor cursor = database.query(false, MatchScoreTable.TABLE_NAME, null,
                    MatchScoreTable.FK_MATCH_ID + "=='" + matchId + "'" +
                            " AND " + MatchScoreTable.INNING + "=='" + inningNumber + "'", null,
                    null, null, null, null);

            String currentValue = "";
            // When no score row exists for the match and inning, currentValue stays "". The update
            // below then runs but matches no row.
            if (cursor != null && cursor.moveToFirst()) {
                currentValue = cursor.getString(cursor.getColumnIndex(MatchScoreTable.INNING_END_TIME));
                cursor.close();
            }

            // If the column is empty, update it with the new value
            if (AppUtils.isEmptyString(currentValue)) {
                ContentValues values = new ContentValues();
                values.put(MatchScoreTable.INNING_END_TIME, newValue);
                database.update(MatchScoreTable.TABLE_NAME, values, MatchScoreTable.FK_MATCH_ID + "=='" + matchId + "'" + " AND " + MatchScoreTable.INNING + "=='" + inningNumber + "'", null);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the last partnership row of the team in the match, across all innings, in the order
     * the query returns rows; null when there is none. As in getLastBallStatistics, the loop
     * builds only that final row.
     */
    public Partnership getPartnership(int fkMatchId, int fkTeamId) {
        database = dbHelper.getWritableDatabase();
        Partnership objPartnership = null;
        Cursor cursor = null;
        try {
            database.beginTransaction();
            cursor = database.query(false, PartnershipTable.TABLE_NAME, null,
                    PartnershipTable.FK_MATCH_ID + "=='" + fkMatchId + "' And " +
                            PartnershipTable.FK_TEAM_ID + "=='" + fkTeamId + "'", null,
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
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

    /**
     * Records the wicket from the batting team's current totals: runs, wicket count and overs at
     * the moment of dismissal, plus the dismissed batsman and his dismiss type id.
     */
    public void insertFallOfWicket(ScoringRuleData scoringRuleData) {

        //Fall of wicket table update
        ContentValues fallOfWicket = new ContentValues();
        fallOfWicket.put(FallOfWicketTable.FK_MATCH_ID, scoringRuleData.battingTeamMatchDetail.getFkMatchId());
        fallOfWicket.put(FallOfWicketTable.FK_TEAM_ID, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        fallOfWicket.put(FallOfWicketTable.RUN, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        // A wicket count of 0 is stored as 1, and any other count is kept. For example, totals of
        // 0 wickets store wicket 1, and 3 wickets store 3.
        fallOfWicket.put(FallOfWicketTable.WICKET, scoringRuleData.battingTeamMatchDetail.getTotalWicket() == 0 ? 1 : scoringRuleData.battingTeamMatchDetail.getTotalWicket());
        fallOfWicket.put(FallOfWicketTable.OVER, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        fallOfWicket.put(FallOfWicketTable.FK_DISMISS_PLAYER_ID, scoringRuleData.dismissedBatsman.getPkPlayerId());
        fallOfWicket.put(FallOfWicketTable.FK_DISMISS_TYPE_ID, scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId());
        fallOfWicket.put(FallOfWicketTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        fallOfWicket.put(FallOfWicketTable.INNING, scoringRuleData.battingTeamMatchDetail.getInning());
        // The row for the same batsman, inning and overs is removed first, so recording the same
        // wicket again leaves one row. Delete and insert are separate transactions, so a failed
        // insert still leaves the old row deleted.
        deleteFallOfWicket(scoringRuleData);
        insertAll(FallOfWicketTable.TABLE_NAME, new ContentValues[]{fallOfWicket});

    }

    /**
     * Returns balls of one inning, from both teams, that either have isOut set or carry dismiss
     * type 13 or 15, excluding dismiss type 21. In SQL, NULL != 21 is not true, so a row with a
     * NULL dismiss type never matches even with isOut set.
     */
    public ArrayList<BallStatistics> getDismissalBalls(int matchId, int inning) {
        database = dbHelper.getWritableDatabase();
        ArrayList<BallStatistics> list = new ArrayList<>();
        try {
            database.beginTransaction();
            String selectQuery = "select *" + " " + "from" + " " + "tbl_BallByBallStatistics" + " " + "where (isOut = 1 OR (fk_dismissTypeID IN (15, 13))) AND fk_dismissTypeID" + " != 21" + " AND fk_matchID = " + matchId + " and inning = " + inning;


            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    BallStatistics obj = new BallStatistics(cursor);
                    list.add(obj);
                } while (cursor.moveToNext());

            }
            if (cursor != null)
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
     * Reads the batting row through getBattingInfo, then loads the player whose id is stored on
     * that row and attaches the row to him. Null comes back when no batting row matches or the
     * player is not stored.
     */
    public Player getPlayerWithBattingInfo(int matchId, int teamId, int fkPlayerId, String currentBattingStatus) {
        PlayerBattingInfo battingInfo = getBattingInfo(matchId, teamId, fkPlayerId, currentBattingStatus);
        Player objPlayer = null;
        if (battingInfo != null) {
            objPlayer = getPlayer(battingInfo.getFkPlayerId());
            if (objPlayer != null) {
                objPlayer.setBattingInfo(battingInfo);
            }
        }
        return objPlayer;
    }

    /**
     * Writes one inning note for the batting team. Run and overs come from the team's current
     * totals, the player is 0, the day comes from AppUtils.getMatchDay on the match start time,
     * and the creator is the current user on the application singleton.
     */
    public void insertInningRecord(ScoringRuleData scoringRuleData, String data, int isCloseOfPlay) {
        ContentValues value = new ContentValues();
        value.put(MatchNoteTable.FK_MATCH_ID, scoringRuleData.battingTeamMatchDetail.getFkMatchId());
        value.put(MatchNoteTable.FK_TEAM_ID, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        value.put(MatchNoteTable.INNING, scoringRuleData.battingTeamMatchDetail.getInning());
        value.put(MatchNoteTable.FK_PLAYER_ID, 0);
        value.put(MatchNoteTable.DAY, AppUtils.getMatchDay(scoringRuleData.match.getMatchDateTime()));
        value.put(MatchNoteTable.FK_CREATED_BY, NorviRex.getInstance().getCurrentUser().getUserId());
        value.put(MatchNoteTable.RUN, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        value.put(MatchNoteTable.BALL, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        NorviRex.getInstance();
        // The note type id is looked up by its code through the singleton's cache manager, not
        // through this store's getNoteTypeId.
        value.put(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID, NorviRex.cacheManager.getNoteTypeId("INNING"));
        // The free text is wrapped by AppUtils.buildInningNoteData and stored as the string form
        // of that JSON.
        value.put(MatchNoteTable.DATA, AppUtils.buildInningNoteData(data).toString());
        value.put(MatchNoteTable.IS_CLOSE_OF_PLAY, isCloseOfPlay);
        value.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        insertAll(MatchNoteTable.TABLE_NAME, new ContentValues[]{value});
    }

    /**
     * Note for the very start of play: team 0, inning fixed at 1, run 0 and an empty ball value.
     * The day comes from inningStartTime instead of the match start time.
     */
    public void insertInningStart(int matchId, String inningStartTime, String data, int isCloseOfPlay) {
        ContentValues value = new ContentValues();
        value.put(MatchNoteTable.FK_MATCH_ID, matchId);
        value.put(MatchNoteTable.FK_TEAM_ID, 0);
        value.put(MatchNoteTable.INNING, 1);
        value.put(MatchNoteTable.FK_PLAYER_ID, 0);
        value.put(MatchNoteTable.DAY, AppUtils.getMatchDay(inningStartTime));
        value.put(MatchNoteTable.FK_CREATED_BY, NorviRex.getInstance().getCurrentUser().getUserId());
        value.put(MatchNoteTable.RUN, 0);
        value.put(MatchNoteTable.BALL, "");
        NorviRex.getInstance();
        value.put(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID, NorviRex.cacheManager.getNoteTypeId("INNING"));
        value.put(MatchNoteTable.DATA, AppUtils.buildInningNoteData(data).toString());
        value.put(MatchNoteTable.IS_CLOSE_OF_PLAY, isCloseOfPlay);
        value.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        insertAll(MatchNoteTable.TABLE_NAME, new ContentValues[]{value});
    }

    /**
     * Returns every ball of the match and inning, for both teams, in stored order. The null check
     * and the close are separate, so an empty cursor is still closed.
     */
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
            if (cursor != null)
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
     * Returns null when no match row has that id or when the query fails.
     */
    public Match getMatch(int matchId) {
        Match objMatch;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, MatchMasterTable.TABLE_NAME, null,
                    MatchMasterTable.PK_MATCH_ID + "==" + matchId, null,
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                objMatch = new Match(cursor);
                cursor.close();
            } else {
                // The empty case marks the read as successful before returning; the finally block
                // still runs endTransaction.
                database.setTransactionSuccessful();
                return null;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            database.endTransaction();
        }
        return objMatch;
    }

    /**
     * Returns all balls of one over for a team, match and inning, in the order SQLite returns
     * them. An empty list comes back when the over has no balls.
     */
    public ArrayList<BallStatistics> getBallStatisticsList(int fkMatchId, int fkTeamId, int overPlayed, int inning) {
        ArrayList<BallStatistics> list = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor;
        try {
            database.beginTransaction();
            cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null,
                    BallStatisticsTable.FK_TEAM_ID + "=='" + fkTeamId + "' And " + BallStatisticsTable.FK_MATCH_ID + "=='" + fkMatchId +
                            "' And " + BallStatisticsTable.CURRENT_OVER + "=='" + overPlayed + "' And " + BallStatisticsTable.INNING + "=='" + inning + "'", null,
                    null, null, null, null);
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

    /**
     * Uses a readable handle with no transaction and matches by match id only. Once past the null
     * check, the cursor is closed on every path.
     */
    public ArrayList<MatchAuditLog> getMatchAuditLogs(int matchId) {
        database = dbHelper.getReadableDatabase();
        ArrayList<MatchAuditLog> scoreLogBeforeDate = new ArrayList<>();
        Cursor squadCursor = database.query(MatchAuditLogColumns.TABLE_NAME, null, MatchAuditLogColumns.FK_MATCH_ID + "='" + matchId + "'", null, null, null, null);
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

    /**
     * Works like insertInningRecord but with type "INTERVAL". The note data is built from the
     * whole scoring state by AppUtils.buildIntervalNoteData.
     */
    public void insertIntervalRecord(ScoringRuleData scoringRuleData, String data, int isCloseOfPlay) {

        ContentValues value = new ContentValues();
        value.put(MatchNoteTable.FK_MATCH_ID, scoringRuleData.battingTeamMatchDetail.getFkMatchId());
        value.put(MatchNoteTable.FK_TEAM_ID, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        value.put(MatchNoteTable.INNING, scoringRuleData.battingTeamMatchDetail.getInning());
        value.put(MatchNoteTable.FK_PLAYER_ID, 0);
        value.put(MatchNoteTable.DAY, AppUtils.getMatchDay(scoringRuleData.match.getMatchDateTime()));
        value.put(MatchNoteTable.FK_CREATED_BY, NorviRex.getInstance().getCurrentUser().getUserId());
        value.put(MatchNoteTable.RUN, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        value.put(MatchNoteTable.BALL, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        NorviRex.getInstance();
        value.put(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID, NorviRex.cacheManager.getNoteTypeId("INTERVAL"));
        value.put(MatchNoteTable.DATA, AppUtils.buildIntervalNoteData(scoringRuleData, data).toString());
        value.put(MatchNoteTable.IS_CLOSE_OF_PLAY, isCloseOfPlay);
        value.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        insertAll(MatchNoteTable.TABLE_NAME, new ContentValues[]{value});
    }
    /**
     * The cursor must sit on a row that carries the dismiss type's display template, a "bname"
     * column and both dismissal-assist player ids, as the query in getBattingDetails provides. A
     * placeholder is filled only when the template mentions it, and each fielder name costs one
     * getUserName query.
     */
    public final String buildCommentary(Cursor c) {
        String commentary = c.getString(c.getColumnIndex(DismissTypeTable.DISPLAY_TEMPLATE));
        Logger.log( "template " + commentary);
        // A null or empty template yields "", so the caller's out type becomes an empty string.
        if (AppUtils.isEmptyString(commentary))
            return "";
        if (commentary.contains("bowler_name")) {
            String s = c.getString(c.getColumnIndex("bname"));
            commentary = commentary.replace("{{bowler_name}}", s);
        }

        if (commentary.contains("fielder_name")) {
            // Fielder and wicket keeper both come from the first assist column. getUserName
            // returns "" for id 0, so an absent assist leaves an empty name.
            String s = getUserName(c.getInt(c.getColumnIndex(MatchPlayerBatTable.FK_DAP1_PLAYER_ID)));
            commentary = commentary.replace("{{fielder_name}}", s);
        }

        if (commentary.contains("wicketkeeper_name")) {
            String s = getUserName(c.getInt(c.getColumnIndex(MatchPlayerBatTable.FK_DAP1_PLAYER_ID)));
            commentary = commentary.replace("{{wicketkeeper_name}}", s);
        }

        // Joins up to two assist names. Names "A" and "B" give "A, B"; an empty first name gives
        // "B"; an empty second name gives the first name, which may itself be "".
        if (commentary.contains("fielders")) {
            String name = "";
            String firstFielderName = getUserName(c.getInt(c.getColumnIndex(MatchPlayerBatTable.FK_DAP1_PLAYER_ID)));
            String secondFielderName = getUserName(c.getInt(c.getColumnIndex(MatchPlayerBatTable.FK_DAP2_PLAYER_ID)));
            if (secondFielderName.length() > 0) {
                if (firstFielderName.length() > 0)
                    name = firstFielderName + ", " + secondFielderName;
                else
                    name = secondFielderName;
            } else {
                name = firstFielderName;
            }
            commentary = commentary.replace("{{fielders}}", name);
        }

        return commentary;
    }
    /**
     * Returns notes of the match whose type id is 18, whatever their team or inning, in stored
     * order.
     */
    public ArrayList<MatchNote> getMatchNotes(int fkMatchId, int inning) {
        database = dbHelper.getWritableDatabase();

        ArrayList<MatchNote> matchNotes = new ArrayList<>();
        try {
            database.beginTransaction();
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

    /**
     * Stores the penalty as a note. The RUN column holds penaltyType, not a run total. The
     * "PENALTY" type id comes from the singleton's store through getNoteTypeId. The data JSON from
     * AppUtils.buildPenaltyNoteData records the penalised team, the ball, the type, the
     * description and the short name.
     */
    public void insertPenaltyEvent(Match match, MatchScore matchScore, BallStatistics ballStatistics,
                                   int penaltyType, int penaltyTeamID, String description, String shortName) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.FK_MATCH_ID, matchScore.getFkMatchId());
        values.put(MatchNoteTable.FK_TEAM_ID, matchScore.getFkTeamId());
        values.put(MatchNoteTable.INNING, matchScore.getInning());
        values.put(MatchNoteTable.FK_PLAYER_ID, 0);
        values.put(MatchNoteTable.DAY, AppUtils.getMatchDay(match.getMatchDateTime()));
        values.put(MatchNoteTable.FK_CREATED_BY, NorviRex.getInstance().getCurrentUser().getUserId());
        values.put(MatchNoteTable.RUN, penaltyType);
        values.put(MatchNoteTable.BALL, matchScore.getOversPlayed());
        NorviRex.getInstance();
        values.put(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID,
                NorviRex.matchDataStore.getNoteTypeId("PENALTY"));
        values.put(MatchNoteTable.DATA, AppUtils.buildPenaltyNoteData(penaltyTeamID, ballStatistics, penaltyType,
                description, shortName).toString());
        values.put(MatchNoteTable.IS_CLOSE_OF_PLAY, 0);
        values.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());

        ContentValues[] v = {values};
        insertAll(MatchNoteTable.TABLE_NAME, v);
    }

    /**
     * Starts with getPlayer, which runs its own transaction, then opens a second transaction for
     * that player's batting row in the given match, team and inning. When no batting row exists,
     * the player comes back without batting info being set here.
     */
    public Player loadBattingInfo(int fkMatchID, int fkTeamID, int inning, int playerID) {
        Player player = getPlayer(playerID);

        // get Batting Info
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            Cursor cursor = database.query(false, MatchPlayerBatTable.TABLE_NAME, null, MatchPlayerBatTable.FK_MATCH_ID
                            + "=='" + fkMatchID + "' And " + MatchPlayerBatTable.FK_TEAM_ID + "=='" + fkTeamID + "' And "
                            + MatchPlayerBatTable.INNING + "=='" + inning + "' And " + MatchPlayerBatTable.FK_PLAYER_ID
                            + "=='" + playerID + "'", null, null, null, null,

                    null);

            if (cursor != null && cursor.moveToFirst()) {
                player.setBattingInfo(new PlayerBattingInfo(cursor));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return player;
    }

    /**
     * LIKE with a bound argument. SQLite's LIKE ignores ASCII case and treats % and _ in code as
     * wildcards, so "team" matches "TEAM". Returns the first id found, or 0 when none matches.
     */
    public int getNoteTypeId(String code) {
        int noteTypeID = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String selectQuery = "SELECT pk_matchNoteTypeID FROM tbl_MatchNoteType where typeCode LIKE ?";

            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(code)});

            if (cursor != null && cursor.moveToFirst()) {
                noteTypeID = cursor.getInt(cursor.getColumnIndex(MatchNoteTypeTable.PK_MATCH_NOTE_TYPE_ID));
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return noteTypeID;
    }

    /**
     * Partnership note: RUN holds the partnership's runs, the type is resolved from "PARTNERSHIP",
     * and the data is built from the match, the score and the partnership.
     */
    public void insertPartnershipEvent(Match match, MatchScore matchScore, Partnership partnership) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.FK_MATCH_ID, matchScore.getFkMatchId());
        values.put(MatchNoteTable.FK_TEAM_ID, matchScore.getFkTeamId());
        values.put(MatchNoteTable.INNING, matchScore.getInning());
        values.put(MatchNoteTable.FK_PLAYER_ID, 0);
        values.put(MatchNoteTable.DAY, AppUtils.getMatchDay(match.getMatchDateTime()));
        values.put(MatchNoteTable.FK_CREATED_BY, NorviRex.getInstance().getCurrentUser().getUserId());
        values.put(MatchNoteTable.RUN, partnership.getRuns());
        values.put(MatchNoteTable.BALL, matchScore.getOversPlayed());
        NorviRex.getInstance();
        values.put(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID,
                NorviRex.matchDataStore.getNoteTypeId("PARTNERSHIP"));
        values.put(MatchNoteTable.DATA, AppUtils.buildPartnershipNoteData(match, matchScore, partnership).toString());
        values.put(MatchNoteTable.IS_CLOSE_OF_PLAY, 0);
        values.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());

        ContentValues[] mC = {values};
        insertAll(MatchNoteTable.TABLE_NAME, mC);
    }

    /**
     * Returns a comma-separated list of batsmen whose status is OUT, SB or NSB in the inning, e.g.
     * rows for players 12 and 7 give "12,7"; "" when there are none. The string has the shape the
     * NOT IN (...) lists of the squad queries take.
     */
    public String getOutBatterIds(int fkTeamID, int fkMatchId, int inning) {

        String outBatterIds = "";
        database = dbHelper.getWritableDatabase();
        String selectQuery = "Select fk_playerID from tbl_MatchPlayerBat" + " where fk_matchID=='" + fkMatchId
                + "' And fk_teamID=='" + fkTeamID + "' And inning=='" + inning + "' And (status =='OUT'"
                + " Or status =='SB' Or status =='NSB')";

        try {
            database.beginTransaction();

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                outBatterIds = "";
                do {
                    // The first id is written without a leading comma; each later id is appended
                    // after one.
                    if (outBatterIds.equalsIgnoreCase("")) {
                        outBatterIds = "" + cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable
                                .FK_PLAYER_ID));
                    } else {
                        outBatterIds = outBatterIds + "," + cursor.getInt(cursor.getColumnIndex
                                (MatchPlayerBatTable.FK_PLAYER_ID));
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return outBatterIds;
    }

    /**
     * Counts the batting rows for the team in the match and inning. The count stays 0 when the
     * cursor is empty or the query fails.
     */
    public int countPlayerBatRows(int fkMatchID, int fkTeamId, int inning) {
        database = dbHelper.getWritableDatabase();
        int count = 0;
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, MatchPlayerBatTable.TABLE_NAME,
                    null, MatchPlayerBatTable.FK_MATCH_ID + "=='" + fkMatchID + "' And " + MatchPlayerBatTable.FK_TEAM_ID
                            + "=='" + fkTeamId + "' And " + MatchPlayerBatTable.INNING + "=='" + inning + "'",
                    null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * Player note: the player's id and the runs from his batting info go into the row, so the
     * player must already have batting info set.
     */
    public void insertPlayerEvent(Match match, MatchScore matchScore, Player player) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.FK_MATCH_ID, matchScore.getFkMatchId());
        values.put(MatchNoteTable.FK_TEAM_ID, matchScore.getFkTeamId());
        values.put(MatchNoteTable.INNING, matchScore.getInning());
        values.put(MatchNoteTable.FK_PLAYER_ID, player.getPkPlayerId());
        values.put(MatchNoteTable.DAY, AppUtils.getMatchDay(match.getMatchDateTime()));
        values.put(MatchNoteTable.FK_CREATED_BY, NorviRex.getInstance().getCurrentUser().getUserId());
        values.put(MatchNoteTable.RUN, player.getBattingInfo().getRunScored());
        values.put(MatchNoteTable.BALL, matchScore.getOversPlayed());
        NorviRex.getInstance();
        values.put(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID,
                NorviRex.matchDataStore.getNoteTypeId("PLAYER"));
        values.put(MatchNoteTable.DATA, AppUtils.buildPlayerNoteData(match, matchScore, player).toString());
        values.put(MatchNoteTable.IS_CLOSE_OF_PLAY, 0);
        values.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());

        ContentValues[] mC = {values};
        insertAll(MatchNoteTable.TABLE_NAME, mC);
    }

    /**
     * Same as getOutBatterIds with NOTOUT added, so it lists every batsman who has come in,
     * whether out or not.
     */
    public String getBattedPlayerIds(int fkTeamID, int fkMatchId, int inning) {
        String battedIds = "";
        database = dbHelper.getWritableDatabase();
        String selectQuery = "Select fk_playerID from tbl_MatchPlayerBat" + " where fk_matchID=='" + fkMatchId
                + "' And fk_teamID=='" + fkTeamID + "' And inning=='" + inning + "' And (status =='NOTOUT'"
                + " Or status =='OUT' Or status =='SB' Or status =='NSB')";

        try {
            database.beginTransaction();

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                battedIds = "";
                do {
                    if (battedIds.equalsIgnoreCase("")) {
                        battedIds = "" + cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable
                                .FK_PLAYER_ID));
                    } else {
                        battedIds = battedIds + "," + cursor.getInt(cursor.getColumnIndex
                                (MatchPlayerBatTable.FK_PLAYER_ID));
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return battedIds;
    }

    /**
     * Returns the first score row for the match and inning. No team filter is applied, so if
     * several rows share the inning, the first the cursor returns is used.
     */
    public MatchScore getMatchScore(int fk_matchID, int inning) {
        database = dbHelper.getWritableDatabase();
        MatchScore matchScore = null;
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, MatchScoreTable.TABLE_NAME, null, MatchScoreTable.FK_MATCH_ID +
                            "=='" + fk_matchID + "' And " + MatchScoreTable.INNING + "=='" + inning + "'",
                    null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                matchScore = new MatchScore(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return matchScore;
    }

    /**
     * Team score note: RUN is the team's total and the data comes from AppUtils.buildTeamNoteData.
     */
    public void insertTeamScoreEvent(Match match, MatchScore matchScore) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.FK_MATCH_ID, matchScore.getFkMatchId());
        values.put(MatchNoteTable.FK_TEAM_ID, matchScore.getFkTeamId());
        values.put(MatchNoteTable.INNING, matchScore.getInning());
        values.put(MatchNoteTable.FK_PLAYER_ID, 0);
        values.put(MatchNoteTable.DAY, AppUtils.getMatchDay(match.getMatchDateTime()));
        values.put(MatchNoteTable.FK_CREATED_BY, NorviRex.getInstance().getCurrentUser().getUserId());
        values.put(MatchNoteTable.RUN, matchScore.getTotalRun());
        values.put(MatchNoteTable.BALL, matchScore.getOversPlayed());
        NorviRex.getInstance();
        values.put(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID,
                NorviRex.matchDataStore.getNoteTypeId("TEAM"));
        values.put(MatchNoteTable.DATA, AppUtils.buildTeamNoteData(match, matchScore).toString());
        values.put(MatchNoteTable.IS_CLOSE_OF_PLAY, 0);
        values.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        ContentValues[] contentValues = {values};
        insertAll(MatchNoteTable.TABLE_NAME, contentValues);
    }

    /**
     * Reads the inning start time of the score row chosen by its primary key and team. A missing
     * row and a NULL column both give "".
     */
    public String getMatchDetailField(MatchScore matchScore) {
        String whereClause;
        String reqFieldValue = "";
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            whereClause = MatchScoreTable.PK_MATCH_SCORE_ID + "=='" + matchScore.getPkMatchDetId() + "'"
                    + " AND " + MatchScoreTable.FK_TEAM_ID + "=='" + matchScore.getFkTeamId() + "'";
            Cursor cursor = database.query(false, MatchScoreTable.TABLE_NAME, null, whereClause, null,
                    null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                reqFieldValue = cursor.getString(cursor.getColumnIndex(MatchScoreTable.INNING_START_TIME));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return reqFieldValue != null ? reqFieldValue : "";
    }

    /**
     * Returns the first country with that id, or null. The mobile length is only logged.
     */
    public Country getCountry(int countryId) {
        Country country = null;

        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();

            String whereClause = CountryMasterColumns.COUNTRY_ID + "=='" + countryId + "'";
            Cursor cursor = database.query(false, CountryMasterColumns.TABLE_NAME, null, whereClause,
                    null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                country = new Country(cursor);
                AppLogger.log("length " + country.getMobileMaxLength());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return country;
    }

    /**
     * Generic note: the caller supplies the type id and the data string, which is stored
     * unchanged. The match id comes from match, not from matchScore.
     */
    public void insertMatchNote(Match match, MatchScore matchScore, String data, int matchNoteTypeId) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.FK_MATCH_ID, match.getPkMatchId());
        values.put(MatchNoteTable.FK_TEAM_ID, matchScore.getFkTeamId());
        values.put(MatchNoteTable.INNING, matchScore.getInning());
        values.put(MatchNoteTable.FK_PLAYER_ID, 0);
        values.put(MatchNoteTable.DAY, AppUtils.getMatchDay(match.getMatchDateTime()));
        values.put(MatchNoteTable.FK_CREATED_BY, NorviRex.getInstance().getCurrentUser().getUserId());
        values.put(MatchNoteTable.RUN, matchScore.getTotalRun());
        values.put(MatchNoteTable.BALL, matchScore.getOversPlayed());
        values.put(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID, matchNoteTypeId);
        values.put(MatchNoteTable.DATA, data);
        values.put(MatchNoteTable.IS_CLOSE_OF_PLAY, 0);
        values.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());

        ContentValues[] mcntentValues = {values};
        insertAll(MatchNoteTable.TABLE_NAME, mcntentValues);
    }

    /**
     * Mirror of loadBattingInfo for the bowling table: the player comes from getPlayer, and his
     * bowling row is attached when one exists.
     */
    public Player loadBowlingInfo(int fkMatchID, int fkTeamID, int inning, int playerID) {
        Player player = getPlayer(playerID);
        // get Bowling Info
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            Cursor cursor = database.query(false, MatchPlayerBowlTable.TABLE_NAME,
                    null, MatchPlayerBowlTable.FK_MATCH_ID + "=='" + fkMatchID + "' And "
                            + MatchPlayerBowlTable.FK_TEAM_ID + "=='" + fkTeamID + "' And "
                            + MatchPlayerBowlTable.INNING + "=='" + inning + "' And " +
                            MatchPlayerBowlTable.FK_PLAYER_ID + "=='" + playerID + "'", null, null,
                    null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                player.setBowlingInfo(new PlayerBowlingInfo(cursor));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return player;
    }

    /**
     * Returns all batting rows of the match and inning, for both teams.
     */
    public ArrayList<PlayerBattingInfo> getBattingInfos(int fkMatchID, int inning) {
        database = dbHelper.getWritableDatabase();
        ArrayList<PlayerBattingInfo> playerList = new ArrayList<>();
        try {
            database.beginTransaction();
            String selectQuery = "select * FROM tbl_MatchPlayerBat where fk_matchID = " + fkMatchID
                    + " and inning = " + inning;
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PlayerBattingInfo playerBattingInfo = new PlayerBattingInfo(cursor);
                    playerList.add(playerBattingInfo);
                }
                while (cursor.moveToNext());
                cursor.close();
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return playerList;
    }

    /**
     * Copies every total and flag of the score into a new row. The id from insertAll is written
     * back as the score's primary key, so later updates by id, such as updateExtraRecordById,
     * address this row.
     */
    public MatchScore insertMatchScore(MatchScore matchScore) {
        ContentValues values = new ContentValues();
        values.put(MatchScoreTable.FK_MATCH_ID, matchScore.getFkMatchId());
        values.put(MatchScoreTable.FK_TEAM_ID, matchScore.getFkTeamId());
        values.put(MatchScoreTable.INNING, matchScore.getInning());
        values.put(MatchScoreTable.OVERS_PLAYED, matchScore.getOversPlayed());
        values.put(MatchScoreTable.TOTAL_EXTRA, matchScore.getTotalExtra());
        values.put(MatchScoreTable.TOTAL_RUN, matchScore.getTotalRun());
        values.put(MatchScoreTable.TOTAL_WICKET, matchScore.getTotalWicket());
        values.put(MatchScoreTable.PENALTY_RUN, matchScore.getPenaltyRun());
        values.put(MatchScoreTable.IS_DECLARE, matchScore.getIsDeclare());
        values.put(MatchScoreTable.IS_FORFEITED, matchScore.getIsForfeited());
        values.put(MatchScoreTable.IS_FOLLOW_ON, matchScore.getIsFollowOn());
        values.put(MatchScoreTable.LEAD_BY, matchScore.getLeadBy());
        values.put(MatchScoreTable.TRAIL_BY, matchScore.getTrailBy());

        ContentValues matchstatvalues[] = {values};
        ArrayList<Integer> list = insertAll(MatchScoreTable.TABLE_NAME, matchstatvalues);
        matchScore.setPkMatchDetId(list.get(0));
        return matchScore;
    }

    /**
     * Finds maidens per over: rows are grouped by currentOver, and an over counts when it has
     * exactly six rows and both run sums are 0.
     */
    public int countMaidens(int fkTeamId, int fkMatchId, int bowlerId, int inning) {
        int maidens = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            // one row per over; an over is a maiden when it has six balls and no runs or extras
            String selectQuery = "SELECT * , count(ball) as totalBall, sum(run) as totRun, sum(extraTypeRun)"
                    + " as totExtRun FROM tbl_BallByBallStatistics"
                    + " WHERE fk_teamID=" + fkTeamId
                    + " AND fk_matchID=" + fkMatchId
                    + " AND fk_bowler_playerID="
                    + bowlerId + " AND inning=" + inning
                    + " And ballType!='dot_ball'"
                    + " GROUP BY currentOver";

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Six rows with no runs and no extras count as a maiden. An over with a
                    // seventh row has totalBall 7 and is skipped. Rows typed 'dot_ball' are
                    // filtered out before counting.
                    if ((cursor.getInt(cursor.getColumnIndex("totalBall")) == 6)) {
                        if (cursor.getInt(cursor.getColumnIndex("totRun")) == 0
                                && cursor.getInt(cursor.getColumnIndex("totExtRun")) == 0) {
                            maidens++;
                        }
                    }
                }
                while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return maidens;
    }

    /**
     * The aggregate always yields one row, even when no ball matches; the sums are then NULL and
     * the count is 0. EndOverSummary is built from that row, so null is returned only when the
     * query fails.
     */
    public EndOverSummary getOverSummary(int fkmatchId, int fk_teamId, int fkbowlerId, int currentOver, int inning) {
        EndOverSummary overSummary = null;

        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            String selectQuery = "SELECT SUM(run) as run"
                    + ", SUM(extraTypeRun) as extraTypeRun, SUM("
                    + "extraRun) as extraRun, SUM("
                    + "isOut) as isOut, COUNT("
                    + "pk_matchStatID) as balls FROM tbl_BallByBallStatistics"
                    + " Where fk_teamID='" + fk_teamId + "' And "
                    + "fk_matchID='" + fkmatchId + "' And "
                    + "fk_bowler_playerID='" + fkbowlerId + "' And "
                    + "currentOver='" + currentOver + "' And "
                    + "inning='" + inning + "'";

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null && cursor.moveToFirst()) {
                overSummary = new EndOverSummary(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return overSummary;
    }

    /**
     * Replaces a team's fall-of-wicket rows for the inning: the delete runs in one transaction and
     * insertAll in another. An empty list clears the inning and inserts nothing. A failing insert
     * leaves the inning cleared.
     */
    public void replaceFallOfWickets(int fkMatchID, int fkTeamID, ArrayList<FallOfWicket> data, int inning) {
        // delete existing records
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(FallOfWicketTable.TABLE_NAME, FallOfWicketTable.FK_MATCH_ID + " = '" + fkMatchID + "' And " +
                    FallOfWicketTable.FK_TEAM_ID + " = '" + fkTeamID + "'" + " And " + FallOfWicketTable.INNING + " = '"
                    + inning + "'", null);
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        // insert new records
        ContentValues[] contentValues = new ContentValues[data.size()];
        for (int i = 0; i < data.size(); i++) {
            contentValues[i] = data.get(i).getContentValues();
        }
        insertAll(FallOfWicketTable.TABLE_NAME, contentValues);
    }

    /**
     * Reads only active types. With isIncludeNA false, the type whose code is 'NA' is left out.
     * Each row fills id, code and type on a new BowlingType.
     */
    public ArrayList<BowlingType> getBowlingTypes(boolean isIncludeNA) {
        ArrayList<BowlingType> typeList = new ArrayList<BowlingType>();
        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();
            String selectQuery = isIncludeNA ? "SELECT * FROM tbl_BowlingType WHERE isActive=1"
                    : "SELECT * FROM tbl_BowlingType WHERE isActive=1 And typeCode != 'NA'";

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BowlingType bowlingType = new BowlingType();
                    bowlingType.setPkBowlingTypeId(cursor.getInt(cursor.getColumnIndex(BowlingTypeTable.PK_BOWLING_TYPE_ID)));
                    bowlingType.setTypeCode(cursor.getString(cursor.getColumnIndex(BowlingTypeTable.TYPE_CODE)));
                    bowlingType.setType(cursor.getString(cursor.getColumnIndex(BowlingTypeTable.TYPE)));
                    typeList.add(bowlingType);

                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return typeList;
    }

    /**
     * Same aggregate as getOverSummary, except that rows typed 'dot_ball' are left out of every
     * sum and of the ball count.
     */
    public EndOverSummary getOverSummaryExcludingDots(int fkmatchId, int fk_teamId, int fkbowlerId, int currentOver, int inning) {
        EndOverSummary overSummary = null;

        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            String selectQuery = "SELECT SUM(run) as run"
                    + ", SUM(extraTypeRun) as extraTypeRun, SUM("
                    + "extraRun) as extraRun, SUM("
                    + "isOut) as isOut, COUNT("
                    + "pk_matchStatID) as balls FROM tbl_BallByBallStatistics"
                    + " Where fk_teamID='" + fk_teamId + "' And "
                    + "fk_matchID='" + fkmatchId + "' And "
                    + "fk_bowler_playerID='" + fkbowlerId + "' And "
                    + "currentOver='" + currentOver + "' And "
                    + "inning='" + inning + "' And "
                    + "ballType!='dot_ball'";

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null && cursor.moveToFirst()) {
                overSummary = new EndOverSummary(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return overSummary;
    }

    /**
     * Clears the over summaries of the match and inning for both teams, then inserts the given
     * ones. The two steps commit separately.
     */
    public void replaceOverSummaries(final int matchId, final int inning, ArrayList<MatchOverSummary> models) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(MatchOverSummaryTable.TABLE_NAME, MatchOverSummaryTable.FK_MATCH_ID + " = " + "'"+matchId + "'" + " And " + MatchOverSummaryTable.INNING + " = " + "'"+inning + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        ContentValues[] contentValues = new ContentValues[models.size()];

        for (int i = 0; i < models.size(); i++) {
            contentValues[i] = models.get(i).getContentValues();
        }
        insertAll(MatchOverSummaryTable.TABLE_NAME, contentValues);
    }


    /**
     * Runs without a transaction and closes the cursor in finally. The subquery with = takes the
     * first squad row flagged as captain, so only one user comes back even if several are flagged.
     * Null is returned when there is none or when any exception occurs.
     */
    public Player getCaptain(int matchId, int teamId) {
        database = dbHelper.getWritableDatabase();
        String selectUnStoredDearie = "SELECT * FROM tbl_UserMaster WHERE pk_userID = (Select fk_playerID FROM tbl_MatchPlayingSquad WHERE isCaptain= 1 And fk_matchID = " + matchId + " And fk_teamID =  " + teamId + " )";
        Cursor cursor = null;
        Player player = null;
        try {
            cursor = database.rawQuery(selectUnStoredDearie, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    player = new Player(cursor, false);
                }
            }

        } catch (Exception e) {
            //showing error message
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return player;
    }

    /**
     * Looks up a partnership by primary key. insertPartnership and createPartnership use it to
     * return the row as stored.
     */
    public Partnership getPartnership(int pkPartnershipId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        Partnership partnership = null;
        try {
            database.beginTransaction();
            cursor = database.query(false, PartnershipTable.TABLE_NAME, null, PartnershipTable.PK_PARTNERSHIP_ID + "==" + "'" + pkPartnershipId + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                partnership = new Partnership(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return partnership;
    }

    /**
     * models must hold at least one element, because the team id for the delete is read from the
     * first one. An empty list throws IndexOutOfBoundsException, which the SQLiteException handler
     * does not catch. That team's rows for the match and inning are deleted, then the list is
     * inserted in a separate transaction.
     */
    public void replaceBattingInfos(int matchId, int inning, ArrayList<PlayerBattingInfo> models) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(MatchPlayerBatTable.TABLE_NAME, MatchPlayerBatTable.FK_MATCH_ID + " = " + "'"+matchId + "'" + " And " + MatchPlayerBatTable.INNING + " = " + "'"+inning + "'" + " And " + MatchPlayerBatTable.FK_TEAM_ID+ " = " + "'"+models.get(0).getFkTeamId() + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        ContentValues[] contentValues = new ContentValues[models.size()];

        for (int i = 0; i < models.size(); i++) {
            contentValues[i] = models.get(i).getContentValues();
        }
        insertAll(MatchPlayerBatTable.TABLE_NAME, contentValues);
    }


    /**
     * Returns every city whose active flag is '1', each built into a City.
     */
    public ArrayList<City> getActiveCities() {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<City> cityArrayList = new ArrayList<>();

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.TABLE_NAME, null, CityTable.IS_ACTIVE + "==" + "'1'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                //fetching data and storing in arraylist
                do {
                    cityArrayList.add(new City(cursor));
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return cityArrayList;
    }

    // Comma-separated ids of the players who batted or bowled in the match
    public String getPlayerIdList(int matchId) {
        // Batting ids come first, then bowling ids, with no removal of duplicates. For example,
        // batting rows for players 3 and 5 and bowling rows for 5 and 9 give "3,5,5,9". Rows from
        // every inning are included.
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String ids = "";
        try {
            database.beginTransaction();
            cursor = database.query(false, MatchPlayerBatTable.TABLE_NAME, null, MatchPlayerBatTable.FK_MATCH_ID + "==" + "'" + matchId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (AppUtils.isEmptyString(ids))
                        ids = String.valueOf(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.FK_PLAYER_ID)));
                    else
                        ids += "," + String.valueOf(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.FK_PLAYER_ID)));
                } while (cursor.moveToNext());
                cursor.close();
            }
            // The batting cursor variable is reused for the bowling query, and the same ids string
            // keeps growing across both tables.
            cursor = database.query(false, MatchPlayerBowlTable.TABLE_NAME, null, MatchPlayerBowlTable.FK_MATCH_ID + "==" + "'" + matchId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (AppUtils.isEmptyString(ids))
                        ids = String.valueOf(cursor.getInt(cursor.getColumnIndex(MatchPlayerBowlTable.FK_PLAYER_ID)));
                    else
                        ids += "," + String.valueOf(cursor.getInt(cursor.getColumnIndex(MatchPlayerBowlTable.FK_PLAYER_ID)));
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    /**
     * Same shape and precondition as replaceBattingInfos: the team id comes from the first
     * partnership, so the list must not be empty.
     */
    public void replacePartnerships(int matchId, int inning, ArrayList<Partnership> models) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(PartnershipTable.TABLE_NAME, PartnershipTable.FK_MATCH_ID + " = " + "'"+matchId + "'" + " And " + PartnershipTable.INNING + " = " + "'"+inning + "'" + " And " + PartnershipTable.FK_TEAM_ID + " = " + "'"+models.get(0).getFkTeamId() + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        ContentValues[] contentValues = new ContentValues[models.size()];
        for (int i = 0; i < models.size(); i++) {
            contentValues[i] = models.get(i).getContentValues();
        }
        insertAll(PartnershipTable.TABLE_NAME, contentValues);
    }


    /**
     * Returns the active cities whose country id matches.
     */
    public ArrayList<City> getCitiesByCountryId(int countryId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<City> cityArrayList = new ArrayList<>();

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.TABLE_NAME, null, CityTable.IS_ACTIVE + "==" + "'1'" + " And " + CityTable.FK_COUNTRY_ID + "==" + "'" + countryId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                //fetching data and storing in arraylist
                do {
                    cityArrayList.add(new City(cursor));
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return cityArrayList;
    }

    /**
     * The status is bound as an argument and the first batting row in that state is returned. For
     * example, status "NOTOUT" gives one of the batsmen at the crease, or null when none matches.
     */
    public PlayerBattingInfo getBattingInfo(int matchId, int teamId, int inning, String status) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        PlayerBattingInfo player = null;

        try {
            database.beginTransaction();
            cursor = database.query(false, MatchPlayerBatTable.TABLE_NAME, null, MatchPlayerBatTable.FK_TEAM_ID + "==" + "'" + teamId + "'" + " And " + MatchPlayerBatTable.FK_MATCH_ID + "==" + "'" + matchId + "'" + " And " + MatchPlayerBatTable.INNING + "==" + "'" + inning + "'" + " And " + MatchPlayerBatTable.STATUS + "==?", new String[]{String.valueOf(status)}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                player = new PlayerBattingInfo(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return player;
    }

    /**
     * The returned Match is assembled from the arguments, not read back, except its id, which is
     * the row id insertAll reports. Both teams supply an id and a name, so neither may be null.
     */
    public Match insertMatch(int matchId, String matchType, String ballType, String overs, int fkCityId, int fkGroundId, String matchDateTime, int fkCreatedBy, String createdDate, int inning, Team teamA, Team teamB, int tournamentId, int isTournamentRoundId, int oversPerBowler) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(MatchMasterTable.PK_MATCH_ID, matchId);
        contentValue.put(MatchMasterTable.MATCH_TYPE, matchType);
        contentValue.put(MatchMasterTable.BALL_TYPE, ballType);
        contentValue.put(MatchMasterTable.OVERS, overs);
        contentValue.put(MatchMasterTable.FK_GROUND_ID, fkGroundId);
        contentValue.put(MatchMasterTable.FK_CITY_ID, fkCityId);
        contentValue.put(MatchMasterTable.MATCH_DATE_TIME, matchDateTime);
        contentValue.put(MatchMasterTable.FK_CREATED_BY, fkCreatedBy);
        contentValue.put(MatchMasterTable.CREATED_DATE, createdDate);
        contentValue.put(MatchMasterTable.INNING, inning);
        contentValue.put(MatchMasterTable.FK_A_TEAM_ID, teamA.getPk_teamID());
        contentValue.put(MatchMasterTable.FK_B_TEAM_ID, teamB.getPk_teamID());
        contentValue.put(MatchMasterTable.TEAM_A_NAME, teamA.getName());
        contentValue.put(MatchMasterTable.TEAM_B_NAME, teamB.getName());
        contentValue.put(MatchMasterTable.FK_TOURNAMENT_ID, tournamentId);
        contentValue.put(MatchMasterTable.FK_TOURNAMENT_ROUND_ID, isTournamentRoundId);
        contentValue.put(MatchMasterTable.OVERS_PER_BOWLER, oversPerBowler);

        ArrayList<Integer> ids = insertAll(MatchMasterTable.TABLE_NAME, new ContentValues[]{contentValue});
        Match match = new Match();
        match.setPkMatchId(ids.get(0));
        match.setMatchType(matchType);
        match.setBallType(ballType);
        match.setOvers(overs);
        match.setFkGroundId(fkGroundId);
        match.setFkCityId(fkCityId);
        match.setMatchDateTime(matchDateTime);
        match.setFkCreatedBy(fkCreatedBy);
        match.setCreatedDate(createdDate);
        match.setInning(inning);
        match.setFkATeamID(teamA.getPk_teamID());
        match.setFkBTeamID(teamB.getPk_teamID());
        match.setTeamAName(teamA.getName());
        match.setTeamBName(teamB.getName());
        match.setFkTournamentId(tournamentId);
        match.setFkTournamentRoundID(isTournamentRoundId);
        match.setOversPerBowler(oversPerBowler);
        return match;
    }

    /**
     * Returns the active cities whose region id matches.
     */
    public ArrayList<City> getCitiesByRegion(int regionId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<City> cityArrayList = new ArrayList<>();

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.TABLE_NAME, null, CityTable.IS_ACTIVE + "==" + "'1'" + " And " + CityTable.FK_REGION_ID + "==" + "'" + regionId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                //fetching data and storing in arraylist
                do {
                    cityArrayList.add(new City(cursor));
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return cityArrayList;
    }

    /**
     * Returns the primary key of the player's batting row in the inning, or 0 when there is none.
     */
    public int getBattingInfoId(int matchId, int fkTeamId, int fkPlayerId, int inning) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        int pkBatInfoId = 0;
        try {
            database.beginTransaction();
            cursor = database.query(false, MatchPlayerBatTable.TABLE_NAME, null, MatchPlayerBatTable.FK_TEAM_ID + "==" + "'" + fkTeamId + "'" + " And " + MatchPlayerBatTable.FK_MATCH_ID + "==" + "'" + matchId + "'" + " And " + MatchPlayerBatTable.INNING + "==" + "'" + inning + "'" + " And " + MatchPlayerBatTable.FK_PLAYER_ID + "==" + fkPlayerId, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                pkBatInfoId = cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.PK_PLAYER_BAT_ID));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return pkBatInfoId;
    }



    /**
     * Captures the state at the end of an over: the over's runs and wickets, the running score as
     * "runs/wickets" (57 runs and 3 wickets give "57/3"), the run rate, and JSON snapshots of both
     * batsmen and the bowlers.
     */
    public void insertEndOverSummary(ScoringRuleData scoringRuleData, EndOverSummary endOverSummary, Player bowler) {
        //total run = normal runs + extra run + extra wide or no ball runs
        int totalRuns = endOverSummary.getRuns() + endOverSummary.getExtraTypeRuns() + endOverSummary.getExtraRun();
        // Overs are parsed as a double, so "12.3" works, but a non-numeric value throws
        // NumberFormatException before anything is stored. The run rate comes from
        // AppUtils.getRunRate using overs and total runs.
        String rr = AppUtils.getRunRate(Double.parseDouble(scoringRuleData.battingTeamMatchDetail.getOversPlayed()), scoringRuleData.battingTeamMatchDetail.getTotalRun());
        ContentValues contentValues = new ContentValues();
        contentValues.put(MatchOverSummaryTable.FK_MATCH_ID, scoringRuleData.match.getPkMatchId());
        contentValues.put(MatchOverSummaryTable.FK_TEAM_ID, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        contentValues.put(MatchOverSummaryTable.INNING, scoringRuleData.battingTeamMatchDetail.getInning());
        contentValues.put(MatchOverSummaryTable.OVER, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        contentValues.put(MatchOverSummaryTable.RUN, totalRuns);
        contentValues.put(MatchOverSummaryTable.WICKET, endOverSummary.getWickets());
        contentValues.put(MatchOverSummaryTable.SCORE, scoringRuleData.battingTeamMatchDetail.getTotalRun() + "/" + scoringRuleData.battingTeamMatchDetail.getTotalWicket());
        contentValues.put(MatchOverSummaryTable.RUN_RATE, rr);
        // A missing batsman or bowler is stored as id 0 with empty data, so a summary can be
        // written with fewer than two batsmen.
        contentValues.put(MatchOverSummaryTable.FK_A_BATSMAN_ID, scoringRuleData.batsmanA == null ? 0 : scoringRuleData.batsmanA.getPkPlayerId());
        contentValues.put(MatchOverSummaryTable.FK_B_BATSMAN_ID, scoringRuleData.batsmanB == null ? 0 : scoringRuleData.batsmanB.getPkPlayerId());
        contentValues.put(MatchOverSummaryTable.BATSMAN_A_DATA, scoringRuleData.batsmanA == null ? "" : AppUtils.getBatsmanJsonData(scoringRuleData.batsmanA).toString());
        contentValues.put(MatchOverSummaryTable.BATSMAN_B_DATA, scoringRuleData.batsmanB == null ? "" : AppUtils.getBatsmanJsonData(scoringRuleData.batsmanB).toString());
        contentValues.put(MatchOverSummaryTable.FK_A_BOWLER_ID, scoringRuleData.bowler == null ? 0 : scoringRuleData.bowler.getPkPlayerId());
        contentValues.put(MatchOverSummaryTable.BOWLER_A_DATA, scoringRuleData.bowler == null ? "" : AppUtils.getBowlerJsonData(scoringRuleData.bowler).toString());

        // The second bowler's columns are written only when a bowler is passed; otherwise they
        // keep the table's defaults.
        if (bowler != null) {
            contentValues.put(MatchOverSummaryTable.FK_B_BOWLER_ID, bowler == null ? 0 : bowler.getPkPlayerId());
            contentValues.put(MatchOverSummaryTable.BOWLER_B_DATA, bowler == null ? "" : AppUtils.getBowlerJsonData(bowler).toString());
        }
        contentValues.put(MatchOverSummaryTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        insertAll(MatchOverSummaryTable.TABLE_NAME, new ContentValues[]{contentValues});


    }

    /**
     * Returns the city with that primary key, or null.
     */
    public City getCity(int cityId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        City city = null;

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.TABLE_NAME, null, CityTable.PK_CITY_ID + "==" + "'" + cityId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                city = new City(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return city;
    }

    /**
     * Returns the player's last batting row in the inning, in cursor order; a player with several
     * rows yields the final one. Null when he has none.
     */
    public PlayerBattingInfo getLastBattingInfo(int matchId, int teamId, int playerId, int inning) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        PlayerBattingInfo p = null;

        try {
            database.beginTransaction();
            cursor = database.query(false, MatchPlayerBatTable.TABLE_NAME, null, MatchPlayerBatTable.FK_MATCH_ID + "==" + "'" + matchId + "'" + " And " + MatchPlayerBatTable.FK_TEAM_ID + "==" + "'" + teamId + "'" + " And " + MatchPlayerBatTable.INNING + "==" + "'" + inning + "'" + " And " + MatchPlayerBatTable.FK_PLAYER_ID + "==" + "'" + playerId + "'", null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                p = new PlayerBattingInfo(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return p;
    }

    /**
     * Opens a partnership at the current score. From-over and from-run are the current totals,
     * overs start at "0", and the wicket label is for the next wicket, e.g. 2 wickets down gives
     * the label for wicket 3. The row is read back by its new id, so the caller also gets the
     * table's defaults.
     */
    public Partnership insertPartnership(MatchScore matchScore, Player playerA, Player playerB) {

        String wicketString = FormatUtils.getWicketLabel(matchScore.getTotalWicket() + 1);

        ContentValues contentValue = new ContentValues();
        contentValue.put(PartnershipTable.FK_MATCH_ID, matchScore.getFkMatchId());
        contentValue.put(PartnershipTable.FK_TEAM_ID, matchScore.getFkTeamId());
        contentValue.put(PartnershipTable.INNING, matchScore.getInning());
        contentValue.put(PartnershipTable.FK_A_PLAYER_ID, playerA.getPkPlayerId());
        contentValue.put(PartnershipTable.FK_B_PLAYER_ID, playerB.getPkPlayerId());
        contentValue.put(PartnershipTable.START_DATE_TIME, AppUtils.getCurrentDateTime());
        contentValue.put(PartnershipTable.FROM_OVER, matchScore.getOversPlayed());
        contentValue.put(PartnershipTable.FROM_RUN, matchScore.getTotalRun());
        contentValue.put(PartnershipTable.OVERS, "0");
        contentValue.put(PartnershipTable.FOR_WICKET, wicketString);
        contentValue.put(PartnershipTable.CREATED_DATE, AppUtils.getCurrentDateTime());


        ArrayList<Integer> ids = insertAll(PartnershipTable.TABLE_NAME, new ContentValues[]{contentValue});

        return getPartnership(ids.get(0));
    }

    /**
     * Returns the city name for the id, or "" when the city is absent.
     */
    public String getCityName(int cityId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String cityName = "";

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.TABLE_NAME, null, CityTable.PK_CITY_ID + "==" + "'" + cityId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cityName = cursor.getString(cursor.getColumnIndex(CityTable.CITY_NAME));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return cityName;
    }

    /**
     * Returns the user row with that primary key as a Player, or null when it is absent.
     */
    public Player getPlayer(int pkPlayerId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        Player player = null;

        try {
            database.beginTransaction();
            cursor = database.query(false, PlayerTable.TABLE_NAME, null, PlayerTable.PK_PLAYER_ID + "==" + "'" + pkPlayerId + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                player = new Player(cursor, false);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return player;
    }

    /**
     * Same as insertPartnership, but takes the score and both batsmen from the scoring state.
     * batsmanA and batsmanB must not be null.
     */
    public Partnership createPartnership(ScoringRuleData scoringRuleData) {

        String wicketString = FormatUtils.getWicketLabel(scoringRuleData.battingTeamMatchDetail.getTotalWicket() + 1);

        ContentValues contentValue = new ContentValues();
        contentValue.put(PartnershipTable.FK_MATCH_ID, scoringRuleData.battingTeamMatchDetail.getFkMatchId());
        contentValue.put(PartnershipTable.FK_TEAM_ID, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        contentValue.put(PartnershipTable.INNING, scoringRuleData.battingTeamMatchDetail.getInning());
        contentValue.put(PartnershipTable.FK_A_PLAYER_ID, scoringRuleData.batsmanA.getPkPlayerId());
        contentValue.put(PartnershipTable.FK_B_PLAYER_ID, scoringRuleData.batsmanB.getPkPlayerId());
        contentValue.put(PartnershipTable.START_DATE_TIME, AppUtils.getCurrentDateTime());
        contentValue.put(PartnershipTable.FROM_OVER, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        contentValue.put(PartnershipTable.FROM_RUN, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        contentValue.put(PartnershipTable.OVERS, "0");
        contentValue.put(PartnershipTable.FOR_WICKET, wicketString);
        contentValue.put(PartnershipTable.CREATED_DATE, AppUtils.getCurrentDateTime());


        ArrayList<Integer> ids = insertAll(PartnershipTable.TABLE_NAME, new ContentValues[]{contentValue});

        return getPartnership(ids.get(0));
    }

    /**
     * Returns the first city whose name matches under LIKE, so ASCII case differences are ignored;
     * 0 when none matches.
     */
    public int getCityIdByName(String cityName) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        int cityId = 0;

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.TABLE_NAME, null, CityTable.CITY_NAME + " Like ?", new String[]{String.valueOf(cityName)}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cityId = cursor.getInt(cursor.getColumnIndex(CityTable.PK_CITY_ID));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return cityId;
    }

    /**
     * Id 0 returns "" without a query; buildCommentary depends on this for absent fielders. There
     * is no transaction; any exception is printed, and "" or the name read so far is returned.
     */
    public String getUserName(int pkUserId) {

        if (pkUserId == 0)
            return "";

        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String userName = "";
        try {
            String selectQuery = "SELECT * FROM tbl_UserMaster WHERE pk_userID=" + pkUserId;
            cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Reads every matching row and keeps the last name. Since the filter is on the
                // primary key, there is at most one row.
                do {
                    userName = cursor.getString(cursor.getColumnIndex(PlayerTable.NAME));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            //showing error message
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return userName;
    }

    /**
     * Inserts a fresh batting row: status and position come from the argument, every counter is
     * zero, and the created date is now. The row id is written back onto the argument, which is
     * then returned.
     */
    public PlayerBattingInfo insertBattingInfo(PlayerBattingInfo playerBattingInfo) {

        ContentValues contentValue = new ContentValues();
        contentValue.put(MatchPlayerBatTable.FK_MATCH_ID, playerBattingInfo.getFkMatchId());
        contentValue.put(MatchPlayerBatTable.FK_TEAM_ID, playerBattingInfo.getFkTeamId());
        contentValue.put(MatchPlayerBatTable.FK_PLAYER_ID, playerBattingInfo.getFkPlayerId());
        contentValue.put(MatchPlayerBatTable.STATUS, playerBattingInfo.getStatus());

        contentValue.put(MatchPlayerBatTable.BALL_FACED, 0);
        contentValue.put(MatchPlayerBatTable.RUN_SCORED, 0);
        contentValue.put(MatchPlayerBatTable.RN_0S, 0);
        contentValue.put(MatchPlayerBatTable.RN_1S, 0);
        contentValue.put(MatchPlayerBatTable.RN_2S, 0);
        contentValue.put(MatchPlayerBatTable.RN_3S, 0);
        contentValue.put(MatchPlayerBatTable.RN_4S, 0);
        contentValue.put(MatchPlayerBatTable.RN_6S, 0);
        contentValue.put(MatchPlayerBatTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        contentValue.put(MatchPlayerBatTable.INNING, playerBattingInfo.getInning());
        contentValue.put(MatchPlayerBatTable.POSITION, playerBattingInfo.getPosition());
        ArrayList<Integer> ids = insertAll(MatchPlayerBatTable.TABLE_NAME, new ContentValues[]{contentValue});
        playerBattingInfo.setPkPlayerBatId(ids.get(0));
        return playerBattingInfo;
    }

    /**
     * Returns the city id stored on the ground with that primary key, or 0 when there is no such
     * ground.
     */
    public int getValueById(int id) {
        int value = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, GroundTable.TABLE_NAME, null,
                    GroundTable.PK_GROUND_ID + "=='" + id + "'", null, null, null,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = (cursor.getInt(cursor.getColumnIndex(GroundTable.FK_CITY_ID)));
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return value;
    }

    /**
     * Returns the active playing roles, each with its id and role text.
     */
    public ArrayList<PlayingRole> getPlayingRoles() {
        ArrayList<PlayingRole> roles = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String query = "SELECT * FROM tbl_PlayingRole WHERE isActive=1";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    PlayingRole role = new PlayingRole();
                    role.setPkPlayingRoleId(cursor.getInt(cursor.getColumnIndex(PlayingRoleTable.PK_PLAYING_ROLE_ID)));
                    role.setRole(cursor.getString(cursor.getColumnIndex(PlayingRoleTable.ROLE)));
                    roles.add(role);
                } while (cursor.moveToNext());

                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return roles;
    }

    /**
     * Stores the given overs, runs and dates unchanged, writes the new row id back into info, and
     * returns info.
     */
    public PlayerBowlingInfo insertPlayerBowling(final PlayerBowlingInfo info) {
        ContentValues cValues = new ContentValues();
        cValues.put(MatchPlayerBowlTable.FK_MATCH_ID, info.getFkMatchId());
        cValues.put(MatchPlayerBowlTable.FK_TEAM_ID, info.getFkTeamId());
        cValues.put(MatchPlayerBowlTable.FK_PLAYER_ID, info.getFkPlayerId());
        cValues.put(MatchPlayerBowlTable.OVERS, info.getOvers());
        cValues.put(MatchPlayerBowlTable.RUNS, info.getRun());
        cValues.put(MatchPlayerBowlTable.CREATED_DATE, info.getCreatedDate());
        cValues.put(MatchPlayerBowlTable.MODIFIED_DATE, info.getModifiedDate());
        cValues.put(MatchPlayerBowlTable.INNING, info.getInning());

        ArrayList<Integer> integers = this.insertAll(MatchPlayerBowlTable.TABLE_NAME, new ContentValues[]{cValues});
        info.setPkPlayerBowlId(integers.get(0));

        return info;
    }

    /**
     * Uses a readable handle with no transaction. The ordering "position is null, position" puts
     * rows with a position first, ascending, and rows with NULL last; positions 2, NULL, 1 come
     * back as 1, 2, NULL.
     */
    public ArrayList<Country> getCountries() {
        database = dbHelper.getReadableDatabase();
        ArrayList<Country> countries = new ArrayList<>();
        Cursor cursor = database.query(CountryMasterColumns.TABLE_NAME, null,
                CountryMasterColumns.IS_ACTIVE + "=?", new String[]{"1"}, null,
                null, "position is null, position");
        if (cursor == null) {
            return countries;
        }
        // A fresh cursor sits before its first row, so moveToNext visits every row.
        while (cursor.moveToNext()) {
            countries.add(new Country(cursor));
        }
        cursor.close();
        return countries;
    }

    /**
     * Returns non-substitute squad members of the team in the match, minus the excluded ids,
     * ordered by name. excludeIds is pasted into NOT IN (...), so it must be a comma list of
     * numbers such as getOutBatterIds returns. The LEFT JOIN keeps a squad row whose user is
     * missing, with NULL user columns.
     */
    public ArrayList<Player> getTeamSquadExcludingIds(int fkTeamId, int fkMatchId, String excludeIds) {
        Logger.info("teamId= " + fkTeamId + " matchId=" + fkMatchId + " ids=" + excludeIds);
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            String query = "SELECT user.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID="
                    + fkTeamId + " AND team.fk_matchID=" + fkMatchId + " AND team.isSubstitute=0 AND team.fk_playerID  NOT IN ("
                    + excludeIds + ") Order By user.name ASC";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        players.add(new Player(cursor, false));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return players;
    }

    /**
     * Single-row upsert: a row that clashes on a key is replaced. Errors are printed and the call
     * returns normally.
     */
    public void insertRow(String tableName, ContentValues initialValues) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.insertWithOnConflict(tableName, "", initialValues, SQLiteDatabase.CONFLICT_REPLACE);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns "1" when the city is missing, inactive, or has no active country.
     */
    public String getCountryIdForCity(int cityId) {
        String countryId = "1";
        database = dbHelper.getWritableDatabase();
        //Note : We are getting COUNTRY ID from here....
        try {
            database.beginTransaction();
            String query = "SELECT CoM.pk_countryID FROM tbl_CityMaster AS CM JOIN tbl_CountryMaster AS CoM ON CoM.pk_countryID=CM.fk_countryID AND CoM.isActive=1 AND CM.isActive=1\nWHERE CM.pk_cityID='"
                    + cityId + "'";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                countryId = cursor.getString(cursor.getColumnIndex(CountryMasterColumns.COUNTRY_ID));
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return countryId;
    }

    /**
     * Runs the same query, filter and order as getTeamSquadExcludingIds.
     */
    public ArrayList<Player> getTeamSquadExcludingIdsOrdered(int fkTeamId, int fkMatchId, String excludeIds) {
        Logger.info("teamId= " + fkTeamId + " matchId=" + fkMatchId + " ids=" + excludeIds);
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            String query = "SELECT user.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID="
                    + fkTeamId + " AND team.fk_matchID=" + fkMatchId + " AND team.isSubstitute=0 AND team.fk_playerID  NOT IN ("
                    + excludeIds + ") Order By user.name ASC";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        players.add(new Player(cursor, false));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return players;
    }

    /**
     * Loads the rule table from the bundled JSON array. Each object must carry every key read
     * below; a missing key throws JSONException, which ends the load with nothing inserted,
     * because insertAll runs only after the loop. Rows are written with replace, so reloading
     * overwrites rules that clash on a key. getScoringRule later looks them up by run, extra and
     * out type.
     */
    public void loadScoringRulesFromRaw() {
        try {
            RawJsonReader reader = new RawJsonReader(context.getResources(), R.raw.scoring_rules);
            JSONArray jsonArray = reader.readJsonArray();

            ContentValues[] valuesArray = new ContentValues[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                ScoringRules rules = new ScoringRules();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                rules.setOutType(jsonObject.getString("outType"));
                rules.setRunType(jsonObject.getString("runType"));
                rules.setExtraType(jsonObject.getString("extraType"));
                rules.setUpdateBatsmanScore(jsonObject.getInt("updateBatsmanScore"));
                rules.setCountBallForBatsman(jsonObject.getInt("countBallForBatsman"));
                rules.setCountBallForBowler(jsonObject.getInt("countBallForBowler"));
                rules.setCountBowlerRun(jsonObject.getInt("countBowlerRun"));
                // JSON key "updateTotScore" feeds setUpdateToScore, and "changeStrike" feeds
                // setStrikeChange. Renaming a key in the file means changing the string here.
                rules.setUpdateToScore(jsonObject.getInt("updateTotScore"));
                rules.setUpdateOver(jsonObject.getInt("updateOver"));
                rules.setStrikeChange(jsonObject.getInt("changeStrike"));
                rules.setFormula(jsonObject.getString("formula"));
                valuesArray[i] = rules.getContentValues();
            }
            insertAll(ScoringRulesTable.TABLE_NAME, valuesArray);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the overs value has a decimal part, the inning's last ball decides which over to
     * search. If that ball's value is 0, the next over is used; otherwise the last ball's own
     * over. For "3.2", a last ball of 0 gives "4", and a last ball in over 3 gives "3". With no
     * balls, or a whole-number value, overPlayed is used unchanged.
     */
    public BallStatistics getBallStatistics(int fkMatchId, int fkTeamId, String overPlayed, int inning) {
        Logger.debug("fkMatchId " + fkMatchId + "  fkTeamId " + fkTeamId + "  overPlayed " + overPlayed);
        database = dbHelper.getWritableDatabase();
        // The transaction starts before the lookup, so getLastBallValues, which queries the shared
        // field without a transaction of its own, runs inside it.
        database.beginTransaction();
        if (overPlayed.contains(".")) {
            int over = Integer.parseInt(overPlayed.split("\\.")[0]);
            Integer.parseInt(overPlayed.split("\\.")[1]);
            ArrayList<Integer> list = getLastBallValues(fkMatchId, fkTeamId, inning);
            if (list.size() > 0) {
                if (list.get(0) == 0) {
                    overPlayed = "" + (over + 1);
                } else
                    overPlayed = "" + list.get(1);
            }
        }


        BallStatistics ballStatistics = null;
        try {
            Cursor cursor = database.query(false,
                    BallStatisticsTable.TABLE_NAME, null,
                    BallStatisticsTable.FK_TEAM_ID + "=='" + fkTeamId + "'"
                            + " And " + BallStatisticsTable.FK_MATCH_ID + "=='"
                            + fkMatchId + "'" + " And " + BallStatisticsTable.CURRENT_OVER + "=='" + overPlayed + "' And " +
                            BallStatisticsTable.INNING + "=='" + inning + "'", null, null, null, null, null);
            // As in getLastBallStatistics, only the last row of the over is built; null when the
            // over has none.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                do {
                    ballStatistics = new BallStatistics(cursor);
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return ballStatistics;
    }

    /**
     * Returns squad players who are neither substitutes nor the active wicket keeper, minus
     * excludeIds. There is no ORDER BY, so the order is SQLite's.
     */
    public ArrayList<Player> getNonWicketKeeperPlayers(int fkTeamId, int fkMatchId, String excludeIds) {
        Logger.info("teamId= " + fkTeamId + " matchId=" + fkMatchId);
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            String query = "SELECT user.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID="
                    + fkTeamId + " AND team.fk_matchID=" + fkMatchId
                    + " AND team.isSubstitute=0 AND team.isActiveWicketKeeper=0 AND team.fk_playerID  NOT IN (" + excludeIds
                    + ")";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        players.add(new Player(cursor, false));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return players;
    }

    /**
     * Stores one undo record through insertAll; a record that clashes on a key replaces the stored
     * one.
     */
    public void saveUndoTransaction(UndoTransaction undoTransaction) {
        insertAll(UndoTransactionTable.TABLE_NAME, new ContentValues[]{undoTransaction.getContentValues()});
    }

    /**
     * Sets the striker on every ball of that over in the match and inning, for both teams, through
     * updateRecords.
     */
    public void updateBallBatsman(int matchId, int inning, int over, Player player) {

        ContentValues values = new ContentValues();
        values.put(BallStatisticsTable.FK_SB_PLAYER_ID, player.getPkPlayerId());
        updateRecords(BallStatisticsTable.TABLE_NAME, values, BallStatisticsTable.FK_MATCH_ID + "=='" + matchId + "'" + " And " + BallStatisticsTable.INNING + "=='" + inning + "'" + " And " + BallStatisticsTable.CURRENT_OVER + "=='" + over + "'", null);
    }

    /**
     * Queries the shared field without fetching a handle or starting a transaction, so a handle
     * must already be open there. Returns [ball, currentOver] of the inning's last ball row for
     * the team, or an empty list when there is none. getBallStatistics reads index 0 and then
     * index 1.
     */
    public ArrayList<Integer> getLastBallValues(int fkMatchId, int fkTeamId, int inning) {
        ArrayList<Integer> values = new ArrayList<>();
        Logger.debug("fkMatchId " + fkMatchId + "  fkTeamId " + fkTeamId);
        try {
            Cursor cursor = database.query(false,
                    BallStatisticsTable.TABLE_NAME, null,
                    BallStatisticsTable.FK_TEAM_ID + "=='" + fkTeamId + "'"
                            + " And " + BallStatisticsTable.FK_MATCH_ID + "=='"
                            + fkMatchId + "'" + " And " + BallStatisticsTable.INNING + "=='" + inning + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                values.add(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.BALL)));
                values.add(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.CURRENT_OVER)));
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return values;
    }

    /**
     * Returns every player mapped to the team, with the mapping's playerSkill column added,
     * ordered by name. The INNER JOIN drops mappings that have no user row.
     */
    public ArrayList<Player> getTeamPlayers(int fkTeamId) {
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            String query = "SELECT user.pk_userID, user.fk_userTypeID, user.name, user.email, user.countryCode," +
                    "user.mobile, user.password, user.facebookID, user.googleID, user.fk_bowlingTypeID, user.battingHand, user.photo, user.DOB," +
                    "user.createdDate,user.modifiedDate,user.fk_cityID,user.fk_playingRoleID,user.isActive,user.isVerified,user.fk_pathID," +
                    "user.photoType, user.isPro, user.isValidDevice, user.sellerID, user.gender," +
                    "user.fk_countryID, team.playerSkill FROM tbl_TeamPlayerMapping as team \nINNER JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID= "
                    + fkTeamId + " Order By user.name ASC";
            Cursor cursor = database.rawQuery(query, null);
            Logger.info("pk_teamID= " + fkTeamId);
            if (cursor.moveToFirst()) {
                do {
                    players.add(new Player(cursor, false));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return players;
    }

    /**
     * Reads the last ball of the team's inning and reports whether its dismiss type id is one of
     * the eight listed ids. An inning with no balls gives false.
     */
    public boolean isWicketEvent(MatchScore matchScore) {
        database = dbHelper.getWritableDatabase();
        boolean isWicket = false;
        // A boxed Integer array, so Arrays.asList(ids).contains(id) compares by value once the int
        // id is autoboxed.
        Integer[] ids = {2, 4, 6, 10, 11, 16, 18, 19};
        try {
            database.beginTransaction();
            Cursor cursor = database
                    .query(false,
                            BallStatisticsTable.TABLE_NAME,
                            null,
                            BallStatisticsTable.FK_MATCH_ID
                                    + "=='"
                                    + matchScore.getFkMatchId()
                                    + "'"
                                    + " And "
                                    + BallStatisticsTable.FK_TEAM_ID
                                    + "=='"
                                    + matchScore.getFkTeamId()
                                    + "'"
                                    + " And "
                                    + BallStatisticsTable.INNING + "=='" + matchScore.getInning() + "'",
                            null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToLast()) {
                    Logger.debug("COUNT " + cursor.getCount());
                    int id = cursor.getInt(cursor
                            .getColumnIndex(BallStatisticsTable.FK_DISMISS_TYPE_ID));

                    Logger.debug("id >>  " + id);
                    isWicket = (Arrays.asList(ids).contains(id));
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return isWicket;
    }

    /**
     * Deletes the ball with the highest primary key in the whole table, not limited to one match
     * or inning. The id is read before the transaction starts.
     */
    public int deleteLastBall() {
        database = dbHelper.getWritableDatabase();
        long ballId = getMaxBallId();
        int deleteCount = 0;
        try {
            database.beginTransaction();
            deleteCount = database.delete(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.PK_MATCH_STAT_ID + "=='" + ballId + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return deleteCount;
    }

    /**
     * Returns the number of the next ball in the over, counting only rows with isCountBall==1 that
     * are not 'dot_ball'. No rows, or any query failure, gives 1.
     */
    public int getBallCountInOver(int fkMatchId, int fkTeamId, int inning, int currentOver) {
        // Worked values: no counted balls gives 1; counts 1 to 4 give count + 1, so 3 gives 4;
        // exactly 5 gives 0; 6 or more gives 1, since 7 is not below 7. Only balls with
        // isCountBall 1 that are not typed 'dot_ball' are counted, and no transaction is used.
        Cursor cursor;
        int count;
        database = dbHelper.getWritableDatabase();
        try {
            String query = "SELECT *  FROM tbl_BallByBallStatistics WHERE fk_teamID=" + fkTeamId
                    + " AND fk_matchID=" + fkMatchId
                    + " AND inning=" + inning
                    + " AND currentOver=" + currentOver
                    + " And isCountBall==1 And ballType!='dot_ball'";
            Logger.debug("query " + query);
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
                try {
                    cursor.close();
                } catch (SQLiteException e) {
                    // a failed close still reports the counted balls
                    e.printStackTrace();
                    return count;
                }

                if (count == 5)
                    return 0;
                else {
                    return ((count + 1) < 7) ? (count + 1) : 1;
                }
            } else {
                return 1;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns players mapped to the team whose ids are not in ids, ordered by name. ids is pasted
     * into NOT IN (...) and must be a comma list of numbers.
     */
    public ArrayList<Player> getTeamPlayersExcluding(int fkTeamId, String ids) {
        Logger.info("ids= " + ids);
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            String query = "SELECT user.* FROM tbl_TeamPlayerMapping as team INNER JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID="
                    + fkTeamId + " And user.pk_userID NOT IN (" + ids + ") Order By user.name ASC";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    players.add(new Player(cursor, false));
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return players;
    }

    /**
     * Takes MAX over the entire table. An aggregate returns one row even on an empty table, so
     * moveToFirst always has a row to land on.
     */
    public Long getMaxBallId() {
        database = dbHelper.getWritableDatabase();
        Long id;
        String uRawQuery = "SELECT MAX(" + BallStatisticsTable.PK_MATCH_STAT_ID + ") FROM " + BallStatisticsTable.TABLE_NAME;
        Cursor query = database.rawQuery(uRawQuery, null);
        query.moveToFirst();
        id = query.getLong(0);
        query.close();
        return id;
    }

    /**
     * Deletes one ball by primary key and returns how many rows went, 0 or 1.
     */
    public int deleteBallById(Long ballId) {
        database = dbHelper.getWritableDatabase();
        int deleteCount = 0;
        try {
            database.beginTransaction();
            deleteCount = database.delete(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.PK_MATCH_STAT_ID + "=='" + ballId + "'", null);
            database.setTransactionSuccessful();
            Logger.debug("delete Ball " + deleteCount);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return deleteCount;
    }

    /**
     * Returns null when there is no current user, an empty string when no active country matches
     * its city, otherwise that country's id.
     */
    public String getCurrentCountryId() {
        // Joins the current user's city to its country, requiring both to be active.
        String id = "";
        if (NorviRex.getInstance().getCurrentUser() == null)
            return null;
        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();
            String query = "SELECT CoM.pk_countryID FROM tbl_CityMaster AS CM JOIN tbl_CountryMaster AS CoM ON CoM.pk_countryID=CM.fk_countryID AND CoM.isActive=1 AND CM.isActive=1\nWHERE CM.pk_cityID='"
                    + NorviRex.getInstance().getCurrentUser().getCityId() + "'";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getString(cursor.getColumnIndex(CountryMasterColumns.COUNTRY_ID));
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return id;
    }

    /**
     * With wicketKeeperFirst, the squad columns are selected too and keepers sort first
     * (isWicketKeeper DESC), then by name; otherwise only user columns are read, ordered by name.
     * The same flag goes to the Player constructor, matching the columns the query returned.
     * Substitutes are excluded either way.
     */
    public ArrayList<Player> getMatchPlayers(int fkTeamId, int fkMatchId, String excludeIds, boolean wicketKeeperFirst) {
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            String query;
            if (wicketKeeperFirst) {
                query = "SELECT user.*,team.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID="
                        + fkTeamId + " AND team.isSubstitute=0 AND user.pk_userID NOT IN (" + excludeIds + ") AND team.fk_matchID="
                        + fkMatchId + " order By team.isWicketKeeper DESC, team.isSubstitute ASC, user.name ASC";

            } else {
                query = "SELECT user.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID="
                        + fkTeamId + " AND team.isSubstitute=0 AND user.pk_userID NOT IN (" + excludeIds + ") AND team.fk_matchID="
                        + fkMatchId + " order By team.isSubstitute ASC , user.name ASC";
            }

            Cursor cursor = database.rawQuery(query, null);

            Logger.info("pk_teamID", "= " + fkTeamId);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        players.add(new Player(cursor, wicketKeeperFirst));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return players;
    }

    /**
     * Swaps one batsman for another across the inning in one transaction. It updates undo records,
     * striker and non-striker ids on balls, batting spells, batting rows, and both ends of
     * partnerships. Unlike replacePlayerInInnings, it rewrites undo records and leaves the
     * dismissed-player column of balls alone.
     */
    public void replacePlayerWithUndoLog(int matchId, int teamId, int previousPlayerId, int newPlayerId, int inning) {
        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();

            String selectQuery = "SELECT undo.* FROM tbl_BallByBallStatistics as b inner join tbl_UndoTransaction as  undo on b.ball == undo.ball where undo.fk_matchID=" + matchId + " And undo.fk_teamID=" + teamId + " And (b.fk_SB_playerID=" + previousPlayerId + " OR b.fk_NSB_playerID=" + previousPlayerId + ")";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Text replace inside each undo record's stored old-row JSON. With previous id
                    // 12 and new id 40, every playerID":12, becomes playerID":40, for any key
                    // ending in playerID. A value followed by } instead of a comma is not matched.
                    String updateQuery = "UPDATE tbl_UndoTransaction SET table_old_row = replace(table_old_row, 'playerID\":" + previousPlayerId + ",','playerID\":" + newPlayerId + ",') WHERE pk_TransactionID ==" + cursor.getInt(cursor.getColumnIndex(UndoTransactionTable.PK_TRANSACTION_ID));
                    com.orhanobut.logger.Logger.d("UPDATE QUERY " + updateQuery);
                    database.execSQL(updateQuery);
                } while (cursor.moveToNext());
                cursor.close();
            }

            // Undo records are rewritten before the ball rows change, because the select above
            // finds them through balls that still hold the previous id.
            String updateBallByBalQuery = "UPDATE tbl_BallByBallStatistics SET fk_SB_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_SB_playerID=" + previousPlayerId;
            database.execSQL(updateBallByBalQuery);

            updateBallByBalQuery = "UPDATE tbl_BallByBallStatistics SET fk_NSB_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_NSB_playerID=" + previousPlayerId;
            database.execSQL(updateBallByBalQuery);

            String updateBattingDurationQuery = "UPDATE tbl_BattingDurations SET fk_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_playerID=" + previousPlayerId;
            database.execSQL(updateBattingDurationQuery);

            String updateMatchPlayerBatQuery = "UPDATE tbl_MatchPlayerBat SET fk_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_playerID=" + previousPlayerId;
            database.execSQL(updateMatchPlayerBatQuery);

            String updatePartnershipQuery = "UPDATE tbl_Partnership SET fk_A_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_A_playerID=" + previousPlayerId;
            database.execSQL(updatePartnershipQuery);

            updatePartnershipQuery = "UPDATE tbl_Partnership SET fk_B_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_B_playerID=" + previousPlayerId;
            database.execSQL(updatePartnershipQuery);

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes one player's bowling row for the inning. The count is only logged.
     */
    public void deleteBowlingInfo(int matchId, int teamId, int inning, int playerId) {

        database = dbHelper.getWritableDatabase();

        try {

            database.beginTransaction();
            int result = database.delete(MatchPlayerBowlTable.TABLE_NAME, MatchPlayerBowlTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayerBowlTable.FK_TEAM_ID + "=='" + teamId + "' And " + MatchPlayerBowlTable.INNING + "=='" + inning + "' And " + MatchPlayerBowlTable.FK_PLAYER_ID + "=='" + playerId + "'", null);
            com.orhanobut.logger.Logger.d("deleted BowlInfo record " + result);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Without a current user it returns "INR" and runs no query. With a user, the active country
     * of the user's city supplies the symbol, or "" when none is found.
     */
    public String getCurrencySymbol() {
        String currencySymbol = "";
        if (NorviRex.getInstance().getCurrentUser() == null) {
            return "INR";
        }
        database = dbHelper.getWritableDatabase();
        try {

            database.beginTransaction();
            String selectQuery = "SELECT CoM.currencySymbol FROM tbl_CityMaster AS CM JOIN tbl_CountryMaster AS CoM ON CoM.pk_countryID=CM.fk_countryID AND CoM.isActive=1 AND CM.isActive=1\n" + "WHERE CM.pk_cityID='" + NorviRex.getInstance().getCurrentUser().getCityId() + "'";
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null && cursor.moveToFirst()) {
                currencySymbol = cursor.getString(cursor.getColumnIndex(CountryMasterColumns.CURRENCY_SYMBOL));
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return currencySymbol;
    }

    /**
     * Unlike getMatchPlayers, this keeps substitutes and sorts them after regular players. team.*
     * is selected in both forms, so Player is always built with the squad columns.
     */
    public ArrayList<Player> getSquadPlayers(int pk_teamID, int matchId, String idsInString, boolean checkForWicketKeeper) {
        ArrayList<Player> listSquad = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor;

            //if wicket keeper is yes then return wicketKeeper first
            if (checkForWicketKeeper) {
                cursor = database.rawQuery("SELECT user.*,team.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID=" + pk_teamID + " AND user.pk_userID NOT IN (" + idsInString + ") AND team.fk_matchID=" + matchId + " order By team.isWicketKeeper DESC, team.isSubstitute ASC, user.name ASC", null);
            } else {
                cursor = database.rawQuery("SELECT user.*,team.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID=" + pk_teamID + " AND user.pk_userID NOT IN (" + idsInString + ") AND team.fk_matchID=" + matchId + " order By team.isSubstitute ASC, user.name ASC", null);
            }


            com.orhanobut.logger.Logger.d("pk_teamID= " + pk_teamID);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Player player = new Player(cursor, true);
                        listSquad.add(player);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return listSquad;
    }

    /**
     * Returns the start time of the player's first batting spell in the inning, or "" when he has
     * none.
     */
    public String lookupStringValue(int matchId, int teamId, int inning, int playerId) {
        database = dbHelper.getWritableDatabase();
        String value = "";
        try {

            database.beginTransaction();
            Cursor cursor = database.query(false, BattingDurationTable.TABLE_NAME, null, BattingDurationTable.FK_MATCH_ID + "=='" + matchId + "' And " + BattingDurationTable.FK_TEAM_ID + "=='" + teamId + "' And " + BattingDurationTable.INNING + "=='" + inning + "' And " + BattingDurationTable.FK_PLAYER_ID + "=='" + playerId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                value = cursor.getString(cursor.getColumnIndex(BattingDurationTable.START_DATE_TIME));
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return value;
    }

    /**
     * Deletes the fall-of-wicket row for the dismissed batsman at the current overs.
     * insertFallOfWicket calls it before inserting.
     */
    public final void deleteFallOfWicket(ScoringRuleData modalScoreRule) {

        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            String delete = FallOfWicketTable.FK_MATCH_ID + "=='" + modalScoreRule.match.getPkMatchId() + "' And " +
                    FallOfWicketTable.FK_TEAM_ID + "=='" + modalScoreRule.battingTeamMatchDetail.getFkTeamId() + "' And " +
                    FallOfWicketTable.INNING + "=='" + modalScoreRule.battingTeamMatchDetail.getInning() + "' And " +
                    FallOfWicketTable.FK_DISMISS_PLAYER_ID + "=='" + modalScoreRule.dismissedBatsman.getPkPlayerId() + "' And " +
                    FallOfWicketTable.OVER + "=='" + modalScoreRule.battingTeamMatchDetail.getOversPlayed() + "'";
            database.delete(FallOfWicketTable.TABLE_NAME, delete, null);

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns, as JSON, the ball row whose ball value equals previousBall in the team's inning,
     * taking the last such row when several exist. An empty JSONObject comes back when there is
     * none.
     */
    public JSONObject getPreviousBallJson(UndoRuleData modalUndoRule) {
        JSONObject jsonObject = new JSONObject();
        database = dbHelper.getWritableDatabase();

        try {

            database.beginTransaction();
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_TEAM_ID + "=='" + modalUndoRule.battingTeamMatchDetail.getFkTeamId() + "' And " + BallStatisticsTable.FK_MATCH_ID + "=='" + modalUndoRule.battingTeamMatchDetail.getFkMatchId() + "' And " + BallStatisticsTable.BALL + "=='" + modalUndoRule.previousBall + "' And " + BallStatisticsTable.INNING + "=='" + modalUndoRule.battingTeamMatchDetail.getInning() + "'", null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToLast();
                BallStatistics ballStatistics = new BallStatistics(cursor);
                jsonObject = ballStatistics.toJSON();
                cursor.close();
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();

        } finally {

            database.endTransaction();
        }
        return jsonObject;
    }

    /**
     * Returns the number of non-substitute squad players. COUNT always yields a row, so 0 means no
     * such players.
     */
    public  int getSquadCount(int matchId, int pk_teamID) {

        int squad = 0;
        database = dbHelper.getWritableDatabase();
        try {

            database.beginTransaction();
            String selectQuery = "SELECT COUNT(*) as squad FROM tbl_MatchPlayingSquad Where fk_teamID='" + pk_teamID + "' And fk_matchID='" + matchId + "' And isSubstitute=0";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                squad = cursor.getInt(cursor.getColumnIndex("squad"));
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return squad;
    }

    /**
     * Same id swap as replacePlayerWithUndoLog, but it also updates the dismissed-player column of
     * balls and leaves undo records untouched.
     */
    public  void replacePlayerInInnings(int matchId, int teamId, int previousPlayerId, int newPlayerId, int inning) {
        database = dbHelper.getWritableDatabase();
        try {

            database.beginTransaction();

            String updateBallByBalQuery = "UPDATE tbl_BallByBallStatistics SET fk_SB_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_SB_playerID=" + previousPlayerId;
            database.execSQL(updateBallByBalQuery);

            updateBallByBalQuery = "UPDATE tbl_BallByBallStatistics SET fk_NSB_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_NSB_playerID=" + previousPlayerId;
            database.execSQL(updateBallByBalQuery);

            updateBallByBalQuery = "UPDATE tbl_BallByBallStatistics SET fk_dismissPlayerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_dismissPlayerID=" + previousPlayerId;
            database.execSQL(updateBallByBalQuery);

            String updateBattingDurationQuery = "UPDATE tbl_BattingDurations SET fk_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_playerID=" + previousPlayerId;
            database.execSQL(updateBattingDurationQuery);

            String updateMatchPlayerBatQuery = "UPDATE tbl_MatchPlayerBat SET fk_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_playerID=" + previousPlayerId;
            database.execSQL(updateMatchPlayerBatQuery);

            String updatePartnershipQuery = "UPDATE tbl_Partnership SET fk_A_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_A_playerID=" + previousPlayerId;
            database.execSQL(updatePartnershipQuery);

            updatePartnershipQuery = "UPDATE tbl_Partnership SET fk_B_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + " And fk_teamID=" + teamId + " And inning=" + inning + " And fk_B_playerID=" + previousPlayerId;
            database.execSQL(updatePartnershipQuery);

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes the fall-of-wicket rows of one dismissed player in the inning, at any overs.
     */
    public  void deleteFallOfWicketRecord(int matchId, int teamId, int dissmisPlayerId, int inning) {


        database = dbHelper.getWritableDatabase();
        try {

            database.beginTransaction();

            String strFilter = FallOfWicketTable.FK_MATCH_ID + "=='" + matchId + "' And " + FallOfWicketTable.FK_TEAM_ID + "=='" + teamId + "' And " + FallOfWicketTable.INNING + "=='" + inning + "' And " + FallOfWicketTable.FK_DISMISS_PLAYER_ID + "=='" + dissmisPlayerId + "'";
            int idFallOfWicket = database.delete(FallOfWicketTable.TABLE_NAME, strFilter, null);
            com.orhanobut.logger.Logger.d("DELETE PLAYER RECORD idFallOfWicket " + idFallOfWicket);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the batting spells of the two undo batsmen, for the team in the match across all
     * innings; both players must be set. Null comes back if the query itself throws, since the
     * array is created only after it.
     */
    public  JSONArray getBattingDurationsJson(UndoRuleData modalUndoRule) {

        database = dbHelper.getWritableDatabase();
        String playerIds = modalUndoRule.playerA.getPkPlayerId() + "," + modalUndoRule.playerB.getPkPlayerId();
        JSONArray jsonArray = null;

        try {

            database.beginTransaction();
            Cursor cursor = database.query(false, BattingDurationTable.TABLE_NAME, null, BattingDurationTable.FK_MATCH_ID + "=='" + modalUndoRule.battingTeamMatchDetail.getFkMatchId() + "' And " + BattingDurationTable.FK_TEAM_ID + "=='" + modalUndoRule.battingTeamMatchDetail.getFkTeamId() + "' And " + BattingDurationTable.FK_PLAYER_ID + " IN(" + playerIds + ")", null, null, null, null, null);

            jsonArray = new JSONArray();

            if (cursor.moveToFirst()) {
                do {
                    BattingDuration duration = new BattingDuration(cursor);
                    jsonArray.put(duration.toJSON());

                } while (cursor.moveToNext());
            }

            cursor.close();
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return jsonArray;
    }

    /**
     * Get Remaining Player count: the non-substitute squad size minus the
     * batsmen marked absent in the given inning
     *
     * @param matchId
     * @param teamId
     * @param inningNo
     */
    public int getRemainingPlayerCount(int matchId, int teamId, int inningNo) {

        // Worked value: 11 non-substitutes and 2 batting rows with dismiss type 21 give 9; with no
        // such rows the full 11 is returned.
        int squad = 0;
        int absent = 0;
        int remaining = 0;
        database = dbHelper.getWritableDatabase();
        try {

            database.beginTransaction();
            String selectQuery = "SELECT COUNT(*) as squad FROM tbl_MatchPlayingSquad Where fk_teamID='" + teamId + "' And fk_matchID='" + matchId + "' And isSubstitute=0";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                squad = cursor.getInt(cursor.getColumnIndex("squad"));
                // the full squad is returned if the absent count below fails
                remaining = squad;
                cursor.close();
            }

            String absentQuery = "SELECT COUNT(*) as absent FROM tbl_MatchPlayerBat Where fk_teamID='" + teamId + "' And fk_matchID='" + matchId + "' AND inning='" + inningNo + "' AND fk_dismissTypeID=21";

            cursor = database.rawQuery(absentQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                absent = cursor.getInt(cursor.getColumnIndex("absent"));
                cursor.close();
            }

            if (absent > 0) {
                remaining = squad - absent;
            } else {
                remaining = squad;
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }


        return remaining;
    }

    /**
     * Null values return 0 without opening the database. CONFLICT_REPLACE makes an update that
     * would break a unique constraint delete the clashing rows first. Inside another method's
     * transaction this one nests, and a failure here makes the outer transaction roll back when it
     * ends.
     */
    public Integer updateRecords(String tableName, ContentValues contentValues, String selection, String[] whereArgs) {

        int update = 0;

        if (contentValues == null) {
            return update;
        }
        database = dbHelper.getWritableDatabase();
        try {

            database.beginTransaction();
            update = database.updateWithOnConflict(tableName, contentValues, selection, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
            com.orhanobut.logger.Logger.d("Updated records " + update);

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return update;
    }

    /**
     * Deletes one undo record by primary key.
     */
    public void deleteUndoTransaction(int pkTransactionId) {

        database = dbHelper.getWritableDatabase();
        try {

            database.beginTransaction();
            database.delete(UndoTransactionTable.TABLE_NAME, UndoTransactionTable.PK_TRANSACTION_ID + "=='" + pkTransactionId + "'", null);

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns, as JSON, the first fall-of-wicket row of the team in the match, from any inning. An
     * empty object comes back when there is none.
     */
    public JSONObject getFallOfWicketJson(MatchScore matchScore) {
        JSONObject jsonObject = new JSONObject();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, FallOfWicketTable.TABLE_NAME, null, FallOfWicketTable.FK_TEAM_ID + "=='" + matchScore.getFkTeamId() + "' and " + FallOfWicketTable.FK_MATCH_ID + "=='" + matchScore.getFkMatchId() + "'", null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                FallOfWicket fallOfWicket = new FallOfWicket(cursor);
                jsonObject = fallOfWicket.toJSON();
                cursor.close();
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();

        } finally {
            database.endTransaction();
        }
        return jsonObject;
    }

    /**
     * display current bowler info
     *
     * @param matchScore
     * @param openingDetail
     */
    public Player getCurrentBowler(MatchScore matchScore, MatchScore openingDetail) {
        // Overs played must be a whole number such as "5"; the over before it, 4 here, is
        // searched. A value like "5.2" throws NumberFormatException before any query. The first
        // ball of that over names the bowler, whose bowling row is then read using the opening
        // detail's team id. No ball found gives null.
        Player player = null;
        database = dbHelper.getWritableDatabase();
        int playerId = 0;
        int oversBowled = Integer.parseInt(matchScore.getOversPlayed()) - 1;

        try {

            database.beginTransaction();
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_MATCH_ID + "=='" + matchScore.getFkMatchId() + "' And " + BallStatisticsTable.FK_TEAM_ID + "=='" + matchScore.getFkTeamId() + "' And " + BallStatisticsTable.INNING + "=='" + matchScore.getInning() + "' And " + BallStatisticsTable.CURRENT_OVER + "=='" + oversBowled + "'", null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                playerId = cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_BOWLER_PLAYER_ID));
                com.orhanobut.logger.Logger.d("playerId " + playerId);
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        // Both lookups run after the transaction above has ended, each in its own transaction.
        if (playerId != 0) {
            player = getPlayer(playerId);
            player.setBowlingInfo(getPlayerBowlingInfo(playerId, openingDetail.getFkTeamId(), matchScore.getFkMatchId(), matchScore.getInning()));
        }


        return player;
    }

    /**
     * update ball statistics
     *
     * @param ball
     */
    public void saveBallStatistics(OverBall ball) {

        // Overwrites only the listed columns of the ball row matched by its primary key. Match,
        // team, inning, over and ball number stay as stored.
        ContentValues contentValuesBallStatistics = new ContentValues();
        contentValuesBallStatistics.put(BallStatisticsTable.FK_BOWLER_PLAYER_ID, ball.getBowlerPlayerID());
        contentValuesBallStatistics.put(BallStatisticsTable.FK_SB_PLAYER_ID, ball.getSbPlayerID());
        contentValuesBallStatistics.put(BallStatisticsTable.FK_NSB_PLAYER_ID, ball.getNsbPlayerID());
        contentValuesBallStatistics.put(BallStatisticsTable.RUN, ball.getRun());
        contentValuesBallStatistics.put(BallStatisticsTable.FK_EXTRA_TYPE_ID, ball.getExtraTypeId());
        contentValuesBallStatistics.put(BallStatisticsTable.EXTRA_TYPE_RUN, ball.getExtraTypeRun());
        contentValuesBallStatistics.put(BallStatisticsTable.EXTRA_RUN, ball.getExtraRun());
        contentValuesBallStatistics.put(BallStatisticsTable.IS_OUT, ball.isOut());
        contentValuesBallStatistics.put(BallStatisticsTable.FK_DISMISS_TYPE_ID, ball.getDismissTypeId());
        contentValuesBallStatistics.put(BallStatisticsTable.FK_DISMISS_PLAYER_ID, ball.getDismissPlayerId());
        contentValuesBallStatistics.put(BallStatisticsTable.IS_BOUNDARY, ball.isBoundry());
        contentValuesBallStatistics.put(BallStatisticsTable.WAGON_PART, ball.getWagonPart());
        contentValuesBallStatistics.put(BallStatisticsTable.WAGON_DEGREES, ball.getWagonDegrees());
        contentValuesBallStatistics.put(BallStatisticsTable.WAGON_PERCENTAGE, ball.getWagonPercentage());
        contentValuesBallStatistics.put(BallStatisticsTable.FK_DROP_PLAYER_ID, ball.getDcPlayerId());
        contentValuesBallStatistics.put(BallStatisticsTable.FK_RS_PLAYER_ID, ball.getFkRSPlayerID());
        contentValuesBallStatistics.put(BallStatisticsTable.SAVED_RUNS, ball.getSavedRuns());
        contentValuesBallStatistics.put(BallStatisticsTable.FK_RM_PLAYER_ID, ball.getFkRMPlayerID());
        contentValuesBallStatistics.put(BallStatisticsTable.MISSED_RUNS, ball.getMissedRuns());
        updateRecords(BallStatisticsTable.TABLE_NAME, contentValuesBallStatistics, BallStatisticsTable.PK_MATCH_STAT_ID + "=='" + ball.getMatchStatId() + "'", null);

    }

    /**
     * Deletes only notes of type 1 or 25 in the team's inning; notes of other types stay.
     */
    public void deleteMatchNotes(int matchId, int pkTeamId, int inningNo) {
        int result = 0;
        try {

            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            result = database.delete(MatchNoteTable.TABLE_NAME, MatchNoteTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchNoteTable.FK_TEAM_ID + "=='" + pkTeamId + "' And " + MatchNoteTable.INNING + "=='" + inningNo + "' And (fk_matchNoteTypeID=1 OR fk_matchNoteTypeID=25)", null);
            database.setTransactionSuccessful();
            com.orhanobut.logger.Logger.d("deleteMatchNotes Records " + result);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }

	/**
	 * Returns the score row of the team's inning as JSON, or an empty object when there is none.
	 */
	public JSONObject getMatchScoreJson(MatchScore matchScore) throws JSONException {
		JSONObject json = new JSONObject();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, MatchScoreTable.TABLE_NAME, null, MatchScoreTable.FK_TEAM_ID + "=='" + matchScore.getFkTeamId() + "' And " + MatchScoreTable.FK_MATCH_ID
					+ "=='" + matchScore.getFkMatchId() + "' And " + MatchScoreTable.INNING + "=='" + matchScore.getInning() + "'", null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				MatchScore ms = new MatchScore(cursor);
				json = ms.toJSON();
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return json;
	}

	/**
	 * The three strings are bound as arguments and must match exactly. When no rule matches, a
	 * default ScoringRule is returned, never null, so callers read its default fields.
	 */
	public ScoringRule getScoringRule(String runType, String extraType, String outType) {
		ScoringRule sr = new ScoringRule();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, ScoringRulesTable.TABLE_NAME, null, ScoringRulesTable.RUN_TYPE + "==? And " + ScoringRulesTable.EXTRA_TYPE
					+ "==? And " + ScoringRulesTable.OUT_TYPE + "==?", new String[] { String.valueOf(runType), String.valueOf(extraType), String.valueOf(outType) }, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				sr = new ScoringRule(cursor);
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return sr;
	}

	/**
	 * Updates one ball by primary key through updateRecords.
	 */
	public void updateBallStatistics(long id, ContentValues values) {
		updateRecords(BallStatisticsTable.TABLE_NAME, values, BallStatisticsTable.PK_MATCH_STAT_ID + "=='" + id + "'", null);
	}

	/**
	 * Deletes every note of the batting team's inning, of all types, unlike the overload that
	 * takes ids.
	 */
	public void deleteMatchNotes(ScoringRuleData ruleData) {
		try {
			this.database = this.dbHelper.getWritableDatabase();
			this.database.beginTransaction();
			int res = this.database.delete(MatchNoteTable.TABLE_NAME, MatchNoteTable.FK_MATCH_ID + "=='" + ruleData.match.getPkMatchId() + "' And " + MatchNoteTable.FK_TEAM_ID + "=='"
					+ ruleData.battingTeamMatchDetail.getFkTeamId() + "' And " + MatchNoteTable.INNING + "=='" + ruleData.battingTeamMatchDetail.getInning() + "'", null);
			this.database.setTransactionSuccessful(); 
			Logger.log("deleteMatchNotes Records " + res);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}



	/**
	 * Returns every note of the batting team's inning as JSON, in stored order.
	 */
	public JSONArray getMatchNotesJson(UndoRuleData undoRuleData) {
		this.database = this.dbHelper.getWritableDatabase();
		Cursor cu = null;
		JSONArray notes = new JSONArray();
		try {
			this.database.beginTransaction();
			cu = this.database.query(false, MatchNoteTable.TABLE_NAME, null, MatchNoteTable.FK_TEAM_ID + "=='" + undoRuleData.battingTeamMatchDetail.getFkTeamId() + "' And "
					+ MatchNoteTable.FK_MATCH_ID + "=='" + undoRuleData.battingTeamMatchDetail.getFkMatchId() + "' And " + MatchNoteTable.INNING + "=='"
					+ undoRuleData.battingTeamMatchDetail.getInning() + "'", null, null, null, null, null);
			if (cu != null && cu.moveToFirst()) {
				do {
					MatchNote note = new MatchNote(cu);
					notes.put(note.toJSON());
				} while (cu.moveToNext());
				cu.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return notes;
	}

	/**
	 * This mehtod returns the list of match score for current match
	 * 
	 * @param matchId
	 *            match id
	 * @return List of match score
	 */
	public ArrayList<MatchScore> getMatchScores(int matchId) {
		// Returns every score row of the match. The list is sorted in memory after the transaction
		// has ended.
		ArrayList<MatchScore> matchScores = new ArrayList<MatchScore>();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, MatchScoreTable.TABLE_NAME, null, MatchScoreTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					matchScores.add(new MatchScore(cursor));
				} while (cursor.moveToNext());
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		Collections.sort(matchScores, new Comparator<MatchScore>() {

			@Override
			public int compare(MatchScore lhs, MatchScore rhs) {
				return lhs.getInning() < rhs.getInning() ? 1 : 0;
			}
		});

		return matchScores;
	}

	/**
	 * Updates the batting record with the given primary key
	 * 
	 * @param newStrike
	 *            id on which the values are needed to be updated
	 * @param values
	 *            contents which need to be updated
	 */

	public void updatePlayerBatting(int newStrike, ContentValues values) {
		// Runs through updateRecords as its own transaction. Inside a caller's transaction it
		// nests, as it does in updateMinutesBatted.
		updateRecords(MatchPlayerBatTable.TABLE_NAME, values, MatchPlayerBatTable.PK_PLAYER_BAT_ID + "=='" + newStrike + "'", null);
	}

	/**
	 * Deletes every score row of the match, for all innings and teams.
	 */
	public void deleteMatchScores(int matchId) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			this.database.delete(MatchScoreTable.TABLE_NAME, MatchScoreTable.FK_MATCH_ID + "=='" + matchId + "'", null);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * Returns the over summary for the over before the ball's current over; a ball in over 5 reads
	 * the summary stored for over 4. An empty object comes back when there is none.
	 */
	public JSONObject getMatchOverSummaryJson(UndoRuleData undoRuleData) {
		JSONObject figure = new JSONObject();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, MatchOverSummaryTable.TABLE_NAME, null, MatchOverSummaryTable.FK_TEAM_ID + "=='"
					+ undoRuleData.battingTeamMatchDetail.getFkTeamId() + "' And " + MatchOverSummaryTable.FK_MATCH_ID + "=='" + undoRuleData.battingTeamMatchDetail.getFkMatchId()
					+ "' And " + MatchOverSummaryTable.INNING + "=='" + undoRuleData.battingTeamMatchDetail.getInning() + "' And " + MatchOverSummaryTable.OVER + "=='"
					+ (undoRuleData.ballStatistics.getCurrentOver() - 1) + "'", null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				MatchOverSummary mos = new MatchOverSummary(cursor);
				figure = mos.toJSON();
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return figure;
	}


	/**
	 * Returns the first city whose state id matches, or 0 when there is none.
	 */
	public int getCityId2(int stateId) {
		int cityId = 0;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, CityTable.TABLE_NAME, null, CityTable.FK_STATE_ID + "=='" + stateId + "'", null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				cityId = cursor.getInt(cursor.getColumnIndex(CityTable.PK_CITY_ID));
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return cityId;
	}

	/**
	 * Closes an open spell: only rows whose end time is exactly '' are updated. A spell already
	 * closed, or one with a NULL end time, is left alone.
	 */
	public void updateBattingDuration(int matchId, int bowlingTeamId, int newOutId, int inningNumber, ContentValues values) {
		updateRecords(BattingDurationTable.TABLE_NAME, values, BattingDurationTable.FK_MATCH_ID + "=='" + matchId + "' And " + BattingDurationTable.FK_TEAM_ID + "=='"
				+ bowlingTeamId + "' And " + BattingDurationTable.FK_PLAYER_ID + "=='" + newOutId + "' And " + BattingDurationTable.INNING + "=='" + inningNumber + "' And "
				+ BattingDurationTable.END_DATE_TIME + "==''", null);

	}

	/**
	 * Filters on a column named fk_matchID, so tbl must have that column. Otherwise a
	 * SQLiteException is printed and nothing changes.
	 */
	public void deleteByMatchId(String tbl, int id) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			this.database.delete(tbl, "fk_matchID = '" + id + "'", null);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * Finds the partnership of the two undo batsmen in either order (A with B, or B with A) in the
	 * team's inning. Returns the first match as JSON, or an empty object.
	 */
	public JSONObject getPartnershipJson(UndoRuleData undoRuleData) throws JSONException {
		JSONObject partnership = new JSONObject();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			String query = "SELECT * FROM tbl_Partnership WHERE fk_teamID=='" + undoRuleData.battingTeamMatchDetail.getFkTeamId()
					+ "' And fk_matchID=='" + undoRuleData.battingTeamMatchDetail.getFkMatchId() + "' And inning=='"
					+ undoRuleData.battingTeamMatchDetail.getInning() + "' And ((fk_A_playerID=='"
					+ undoRuleData.playerB.getPkPlayerId() + "' And fk_B_playerID=='" + undoRuleData.playerA.getPkPlayerId()
					+ "') OR (fk_A_playerID=='" + undoRuleData.playerA.getPkPlayerId() + "' And fk_B_playerID=='"
					+ undoRuleData.playerB.getPkPlayerId() + "'))";

			Cursor cursor = this.database.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				Partnership ms = new Partnership(cursor);
				partnership = ms.toJSON();
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return partnership;
	}

	/**
	 * Returns every ball of the match as JSON, whatever its inning or team.
	 */
	public JSONArray getBallStatisticsJson(int matchId, int inningNumber) {
		JSONArray ballStats = new JSONArray();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					BallStatistics mos = new BallStatistics(cursor);
					ballStats.put(mos.toJSON());
				} while (cursor.moveToNext());
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return ballStats;
	}


	/**
	 * Updates one batting spell by primary key.
	 */
	public void updateBattingDurationById(int idInning, ContentValues values) {
		updateRecords(BattingDurationTable.TABLE_NAME, values, BattingDurationTable.PK_BAT_DUR_ID + "=='" + idInning + "'", null);
	}

	/**
	 * A where clause of "1" deletes every row and still returns how many went, which the log shows
	 * for each table.
	 */
	public void deleteLookupData() {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			int idState = database.delete(StateMasterTable.TABLE_NAME, "1", null);
			int idCity = database.delete(CityTable.TABLE_NAME, "1", null);
			int idGround = database.delete(GroundTable.TABLE_NAME, "1", null);
			Logger.log("idState " + idState + " idCity " + idCity + " idGround " + idGround);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * This method returns on Striker and non striker player info as JSONArray
	 * 
	 * @param ballStatisticsBeforeSwitch
	 *            latest ball Statistics object
	 * @return JSONArray
	 * @throws JSONException
	 */
	public JSONArray getPlayerBattingInfoJson(BallStatistics ballStatisticsBeforeSwitch) throws JSONException {
		// Returns the batting rows of the striker and non-striker named on the ball, for its team,
		// match and inning; up to two entries. Null is returned if the query throws, since the
		// array is created after it.
		JSONArray batInfo = null;
		this.database = dbHelper.getWritableDatabase();
		final String ids = ballStatisticsBeforeSwitch.getFkSbPlayerId() + "," + ballStatisticsBeforeSwitch.getFkNsbPlayerId();
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, MatchPlayerBatTable.TABLE_NAME, null, MatchPlayerBatTable.FK_TEAM_ID + "=='" + ballStatisticsBeforeSwitch.getFkTeamId() + "' And "
					+ MatchPlayerBatTable.FK_MATCH_ID + "=='" + ballStatisticsBeforeSwitch.getFkMatchId() + "' And " + MatchPlayerBatTable.INNING + "=='"
					+ ballStatisticsBeforeSwitch.getInning() + "' And " + MatchPlayerBatTable.FK_PLAYER_ID + " IN(" + ids + ")", null, null, null, null, null);
			batInfo = new JSONArray();
			if (cursor.moveToFirst()) {
				do {
					PlayerBattingInfo pbi = new PlayerBattingInfo(cursor);
					batInfo.put(pbi.toJSON());
				} while (cursor.moveToNext());
			}
			cursor.close();
			this.database.setTransactionSuccessful();
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return batInfo;
	}

	/**
	 * Returns every batting spell of the match as JSON, across all innings.
	 */
	public JSONArray getBattingDurationsJson(int matchId, int inningNumber) {
		JSONArray durations = new JSONArray();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, BattingDurationTable.TABLE_NAME, null, BattingDurationTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					BattingDuration mos = new BattingDuration(cursor);
					durations.put(mos.toJSON());
				} while (cursor.moveToNext());
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return durations;
	}

	/**
	 * update bowling info details by specified id
	 * 
	 * @param id
	 *            primary key id
	 * @param values
	 *            values needs to be updated
	 */
	public void updateBowlingInfoById(int id, ContentValues values) {
		// Runs through updateRecords, so a unique-key clash replaces the clashing row.
		updateRecords(MatchPlayerBowlTable.TABLE_NAME, values, MatchPlayerBowlTable.PK_PLAYER_BOWL_ID + "=='" + id + "'", null);
	}

	/**
	 * Deletes the inning's summaries for overs after the given one; over 4 removes 5, 6 and later
	 * and keeps 4.
	 */
	public void deleteOverSummary(MatchOverSummary overSummary) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			int id = this.database.delete(MatchOverSummaryTable.TABLE_NAME, MatchOverSummaryTable.FK_MATCH_ID + "=='" + overSummary.getFkMatchId() + "' And "
					+ MatchOverSummaryTable.FK_TEAM_ID + "=='" + overSummary.getFkTeamId() + "' And " + MatchOverSummaryTable.INNING + "=='" + overSummary.getInnings() + "' And "
					+ MatchOverSummaryTable.OVER + ">" + overSummary.getOver(), null);
			Logger.log("DELETE OVER SUMMARY Record " + id);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * It will return the the PlayerBowlingInfo Object
	 * 
	 * @param bowlerId
	 *            - Player id
	 * @param bowlingTeamId
	 *            team id
	 * @param matchId
	 *            match id
	 * @param inn
	 *            inning
	 * @return PlayerBowlingInfo of player
	 */
	public PlayerBowlingInfo getPlayerBowlingInfo(int bowlerId, int bowlingTeamId, int matchId, int inn) {
		// Returns null when the bowler has no row for that team, match and inning.
		PlayerBowlingInfo bowlInf = null;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, MatchPlayerBowlTable.TABLE_NAME, null, MatchPlayerBowlTable.FK_PLAYER_ID + "=='" + bowlerId + "' And "
					+ MatchPlayerBowlTable.FK_TEAM_ID + "=='" + bowlingTeamId + "' And " + MatchPlayerBowlTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayerBowlTable.INNING
					+ "=='" + inn + "'", null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				bowlInf = new PlayerBowlingInfo(cursor);
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return bowlInf;
	}

	/**
	 * This method will return the FallOfWickets list
	 * 
	 * @param matchId
	 *            match id
	 * @param inningNumber
	 * @return list of FallOfWickets
	 */
	public JSONArray getFallOfWicketsJson(int matchId, int inningNumber) {
		// Returns every fall-of-wicket row of the match, for all innings and teams.
		JSONArray figure = new JSONArray();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, FallOfWicketTable.TABLE_NAME, null, FallOfWicketTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					FallOfWicket mos = new FallOfWicket(cursor);
					figure.put(mos.toJSON());
				} while (cursor.moveToNext());
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return figure;
	}

	/**
	 * Sets the brilliant catch flag on the batting record of the given player
	 * 
	 * @param matchId
	 *            match id
	 * @param teamId
	 *            team id
	 * @param inningNumber
	 *            inning
	 * @param playerId
	 *            playerId
	 */
	public void markBatterOut(int matchId, int teamId, int inningNumber, int playerId) {
		// Only the brilliant-catch flag changes; status and dismissal columns stay. Unlike
		// setBrilliantCatch, the ball row is not touched.
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			ContentValues values = new ContentValues();
			values.put(MatchPlayerBatTable.IS_BRILLIANT_CATCH, Integer.valueOf(1));
			database.update(MatchPlayerBatTable.TABLE_NAME, values, MatchPlayerBatTable.FK_TEAM_ID + "=='" + teamId + "' And " + MatchPlayerBatTable.FK_MATCH_ID + "=='" + matchId
					+ "' And " + MatchPlayerBatTable.INNING + "=='" + inningNumber + "' And " + MatchPlayerBatTable.FK_PLAYER_ID + "=='" + playerId + "'", null);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * Deletes every over summary of the batting team's inning in this match (the summaries are
	 * stored under the batting team, see insertEndOverSummary).
	 */
	public void deleteOverSummaries(ScoringRuleData d) {
		// Removes every over of the inning, unlike deleteOverSummary, which keeps overs up to a
		// given one.
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			int id = this.database.delete(MatchOverSummaryTable.TABLE_NAME, MatchOverSummaryTable.FK_MATCH_ID + "=='" + d.match.getPkMatchId() + "' And "
					+ MatchOverSummaryTable.FK_TEAM_ID + "=='" + d.battingTeamMatchDetail.getFkTeamId() + "' And " + MatchOverSummaryTable.INNING + "=='"
					+ d.battingTeamMatchDetail.getInning() + "'", null);
			Logger.log("DELETE OVER SUMMARY Record " + id);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * Returns the bowling rows of the current bowler and, when a different previous bowler is set,
	 * of that bowler too: up to two JSON entries, current bowler first. The team comes from the
	 * bowling side; match and inning come from the batting side.
	 */
	public JSONArray getBowlingInfoJson(UndoRuleData undoRuleData) throws JSONException {
		JSONArray infoBowl = new JSONArray();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, MatchPlayerBowlTable.TABLE_NAME, null, MatchPlayerBowlTable.FK_TEAM_ID + "=='"
					+ undoRuleData.bowlingTeamMatchDetail.getFkTeamId() + "' And " + MatchPlayerBowlTable.FK_MATCH_ID + "=='" + undoRuleData.battingTeamMatchDetail.getFkMatchId()
					+ "' And " + MatchPlayerBowlTable.INNING + "=='" + undoRuleData.battingTeamMatchDetail.getInning() + "' And " + MatchPlayerBowlTable.FK_PLAYER_ID + "=='"
					+ undoRuleData.bowler.getPkPlayerId() + "'", null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				PlayerBowlingInfo pbi = new PlayerBowlingInfo(cursor);
				infoBowl.put(pbi.toJSON());
				cursor.close();
			}
			if (undoRuleData.previousBowler != null && undoRuleData.previousBowler.getPkPlayerId() != undoRuleData.bowler.getPkPlayerId()) {
				cursor = this.database.query(false, MatchPlayerBowlTable.TABLE_NAME, null, MatchPlayerBowlTable.FK_TEAM_ID + "=='"
						+ undoRuleData.bowlingTeamMatchDetail.getFkTeamId() + "' And " + MatchPlayerBowlTable.FK_MATCH_ID + "=='" + undoRuleData.battingTeamMatchDetail.getFkMatchId()
						+ "' And " + MatchPlayerBowlTable.INNING + "=='" + undoRuleData.battingTeamMatchDetail.getInning() + "' And " + MatchPlayerBowlTable.FK_PLAYER_ID + "=='"
						+ undoRuleData.previousBowler.getPkPlayerId() + "'", null, null, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					PlayerBowlingInfo pbi = new PlayerBowlingInfo(cursor);
					infoBowl.put(pbi.toJSON());
					cursor.close();
				}
			}

			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return infoBowl;
	}

	/**
	 * Returns the match row with that id as a one-element array, or an empty array.
	 */
	public JSONArray getMatchesJson(int matchId) {
		JSONArray matches = new JSONArray();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, MatchMasterTable.TABLE_NAME, null, MatchMasterTable.PK_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					Match match = new Match(cursor);
					matches.put(match.toJSON());
				} while (cursor.moveToNext());
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return matches;
	}

	/**
	 * Adds runs to the total bye runs of the bowling team's active wicket keeper; 3 stored plus 2
	 * gives 5. The stored value is CAST to integer before adding. With no active keeper, no row
	 * changes.
	 */
	public void addByeRuns(ScoringRuleData d, int runs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			String query = "Update tbl_MatchPlayingSquad set totalByeRun =((Select (CAST(totalByeRun  as integer)+" + runs
					+ ") from  tbl_MatchPlayingSquad where fk_matchID =" + d.match.getPkMatchId() + " And fk_teamID="
					+ d.bowlingTeamMatchDetail.getFkTeamId()
					+ " And isWicketKeeper=1 And isActiveWicketKeeper=1 ))  where fk_matchID ="
					+ d.match.getPkMatchId() + " And fk_teamID=" + d.bowlingTeamMatchDetail.getFkTeamId()
					+ " And isWicketKeeper=1 And isActiveWicketKeeper=1";
			this.database.execSQL(query);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * Removes a batsman's entry: his spells, his batting row and his partnerships go, plus the
	 * fall-of-wicket row with the given wicket number, all in one transaction.
	 */
	public void deletePlayerRecords(int matchId, int teamId, int playerId, int wicketNumber, int inning) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			int idDur = this.database.delete(BattingDurationTable.TABLE_NAME, BattingDurationTable.FK_MATCH_ID + "=='" + matchId + "' And " + BattingDurationTable.FK_TEAM_ID
					+ "=='" + teamId + "' And " + BattingDurationTable.INNING + "=='" + inning + "' And " + BattingDurationTable.FK_PLAYER_ID + "=='" + playerId + "'", null);

			int idBat = this.database.delete(MatchPlayerBatTable.TABLE_NAME, MatchPlayerBatTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayerBatTable.FK_TEAM_ID + "=='" + teamId
					+ "' And " + MatchPlayerBatTable.INNING + "=='" + inning + "' And " + MatchPlayerBatTable.FK_PLAYER_ID + "=='" + playerId + "'", null);

			int idPart = this.database.delete(PartnershipTable.TABLE_NAME, PartnershipTable.FK_MATCH_ID + "=='" + matchId + "' And " + PartnershipTable.FK_TEAM_ID + "=='" + teamId
					+ "' And " + PartnershipTable.INNING + "=='" + inning + "' And (" + PartnershipTable.FK_A_PLAYER_ID + "=='" + playerId + "' OR " + PartnershipTable.FK_B_PLAYER_ID + "=='"
					+ playerId + "')", null);

			int idFallOfWicket = this.database.delete(FallOfWicketTable.TABLE_NAME, FallOfWicketTable.FK_MATCH_ID + "=='" + matchId + "' And " + FallOfWicketTable.FK_TEAM_ID + "=='"
					+ teamId + "' And " + FallOfWicketTable.INNING + "=='" + inning + "' And " + FallOfWicketTable.WICKET + "=='" + wicketNumber + "'", null);

			Logger.log("DELETE PLAYER RECORD idDur " + idDur);
			Logger.log("DELETE PLAYER RECORD idBat " + idBat);
			Logger.log("DELETE PLAYER RECORD idPart " + idPart);
			Logger.log("DELETE PLAYER RECORD idFallOfWicket " + idFallOfWicket);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * Returns the newest undo record for the ball id in the team's inning, taken by descending
	 * primary key with limit 1. An empty UndoTransaction is returned when none exists, never null.
	 */
	public UndoTransaction getLastUndoTransaction(int matchId, int battingTeamId, int inningNumber, String overId) {
		UndoTransaction undoTransaction = new UndoTransaction();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, UndoTransactionTable.TABLE_NAME, null, UndoTransactionTable.BALL + "==? AND "
					+ UndoTransactionTable.FK_MATCH_ID + "=='" + matchId + "' AND " + UndoTransactionTable.INNING + "=='" + inningNumber + "' AND " + UndoTransactionTable.FK_TEAM_ID
					+ "=='" + battingTeamId + "'", new String[] { String.valueOf(overId) }, null, null, UndoTransactionTable.PK_TRANSACTION_ID + " DESC", "1");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				undoTransaction = new UndoTransaction(cursor);
				cursor.close();
			}
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
		return undoTransaction;
	}

    /**
     * Update bowler and dismissal details on the dismissed batsman's batting record
     *
     * @param liveOverBall {@link OverBall}
     * @param matchId      Match id
     * @param inning       inning number
     */
    public void updateBallDismissDetails(OverBall liveOverBall, int matchId, int inning) {
        // The batting row updated belongs to the dismissed player on the ball, within the ball's
        // team.
        ContentValues values = new ContentValues();
        values.put(MatchPlayerBatTable.FK_BOWLER_ID, liveOverBall.getBowlerPlayerID());
        values.put(MatchPlayerBatTable.FK_DISMISS_TYPE_ID, liveOverBall.getDismissTypeId());
        values.put(MatchPlayerBatTable.FK_DAP1_PLAYER_ID, liveOverBall.getDAP1Player());
        values.put(MatchPlayerBatTable.FK_DAP2_PLAYER_ID, liveOverBall.getDAP2Player());
        updateRecords(MatchPlayerBatTable.TABLE_NAME, values, MatchPlayerBatTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayerBatTable.INNING + "=='" + inning +
                "' And " + MatchPlayerBatTable.FK_TEAM_ID + "=='" + liveOverBall.getTeamId() + "' And " + MatchPlayerBatTable.FK_PLAYER_ID + "=='" + liveOverBall.getDismissPlayerId() + "'", null);
    }

    /**
     * Removes one player from a match's playing squad (his row, with any keeper/active-keeper
     * flag it carried), after the server has taken him out of the squad.
     *
     * @param matchId  match of the squad
     * @param teamId   team of the player
     * @param playerId player taken out
     */
    public void deletePlayerActiveWicketkeeperFromSquadDb(int matchId, int teamId, int playerId) {
        // Runs with no transaction and no catch, so a SQLiteException reaches the caller.
        database = dbHelper.getWritableDatabase();
        database.delete(MatchPlayingSquadTable.TABLE_NAME, MatchPlayingSquadTable.FK_MATCH_ID + "=? AND "
                        + MatchPlayingSquadTable.FK_TEAM_ID + "=? AND " + MatchPlayingSquadTable.FK_PLAYER_ID + "=?",
                new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(playerId)});
    }

    /**
     * Delete match playing squad
     *
     * @param matchId match id of which entries to delete
     */
    public void deleteMatchPlayingSquad(int matchId) {
        // Deletes every squad row of the match, for both teams.
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(MatchPlayingSquadTable.TABLE_NAME, MatchPlayingSquadTable.FK_MATCH_ID + "=='" + matchId + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Delete single match player record from match playing squad
     *
     * @param matchId  Match id of which record to delete
     * @param teamId   Team id of which team record to delete
     * @param playerId Player id of which record to delete
     */
    public void deleteMatchPlayerRecord(int matchId,int teamId, int playerId) {
        // Runs in one transaction; a row that does not exist deletes nothing.
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(MatchPlayingSquadTable.TABLE_NAME, MatchPlayingSquadTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayingSquadTable.FK_TEAM_ID + "=='" + teamId + "' And "
                    + MatchPlayingSquadTable.FK_PLAYER_ID + "=='" + playerId + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Get dismiss type id for given dismiss type
     *
     * @param type Dismiss type
     * @return dismiss type id
     */
    public int getDismissTypeIdByName(String type) {
        // LIKE match, so ASCII case is ignored. Returns the first id, or 0.
        int dismissTypeId = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String selectQuery = "SELECT pk_dismissTypeID FROM tbl_DismissType where type LIKE ?";

            Cursor detIdCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(type)});
            if (detIdCursor != null && detIdCursor.moveToFirst()) {
                dismissTypeId = detIdCursor.getInt(detIdCursor.getColumnIndex(DismissTypeTable.PK_DISMISS_TYPE_ID));
                detIdCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return dismissTypeId;
    }

    /**
     * Get extra type id for given extra type
     *
     * @param extraTypeCode Extra type code
     * @return Extra type id
     */
    public int getExtraTypeIdByCode(String extraTypeCode) {
        // Same LIKE lookup against extra types; returns 0 when none matches.
        int extraTypeId = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String selectQuery = "SELECT pk_extraTypeID FROM tbl_ExtraType where typeCode LIKE ?";

            Cursor detIdCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(extraTypeCode)});
            if (detIdCursor != null && detIdCursor.moveToFirst()) {
                extraTypeId = detIdCursor.getInt(detIdCursor.getColumnIndex(ExtraTypeTable.PK_EXTRA_TYPE_ID));
                detIdCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return extraTypeId;
    }

    /**
     * Get dismiss type code
     *
     * @param typeId Dismiss type id
     * @return Dismiss type code
     */
    public String getDismissTypeCode(int typeId) {
        // Returns the dismiss type's code, or "" when no row has that id.
        String type = "";
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String selectQuery = "SELECT typeCode FROM tbl_DismissType where pk_dismissTypeID == '" + typeId + "'";

            Cursor dismissTypeCursor = database.rawQuery(selectQuery, null);
            if (dismissTypeCursor != null && dismissTypeCursor.moveToFirst()) {
                type = dismissTypeCursor.getString(dismissTypeCursor.getColumnIndex(DismissTypeTable.TYPE_CODE));
                dismissTypeCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return type;
    }

    /**
     * Get dismission by id
     *
     * @param dismissTypeId Dismissed type id
     * @return Current dismissed type
     */
    public DismissType getDismissType(int dismissTypeId) {
        // Returns null when no dismiss type has that id.
        DismissType dismissType = null;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor dismissTypeCursor = database.query(DismissTypeTable.TABLE_NAME, null, DismissTypeTable.PK_DISMISS_TYPE_ID + "='" + dismissTypeId + "'", null, null, null, null);
            if (dismissTypeCursor != null && dismissTypeCursor.moveToFirst()) {
                dismissType = new DismissType(dismissTypeCursor);
                dismissTypeCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return dismissType;
    }

    /**
     * Get the match scores as JSON
     *
     * @param matchId Match id
     * @return Match score records
     */
    public JSONArray getMatchScoresJson(int matchId) {
        // Returns every score row of the match as JSON.
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor matchScoreCursor = database.query(false, MatchScoreTable.TABLE_NAME, null, MatchScoreTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
            if (matchScoreCursor != null && matchScoreCursor.getCount() > 0) {
                matchScoreCursor.moveToFirst();
                do {
                    MatchScore matchScore = new MatchScore(matchScoreCursor);
                    records.put(matchScore.toJSON());
                } while (matchScoreCursor.moveToNext());
                matchScoreCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return records;
    }

    /**
     * Get match over summaries
     *
     * @param matchId Match id
     * @param inning  Inning number
     * @return Match over summaries records
     */
    public JSONArray getOverSummariesJson(int matchId, int inning) {
        // Returns every over summary of the match, across all innings, as JSON.
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor matchQtOverSummaryCursor = database.query(false, MatchOverSummaryTable.TABLE_NAME, null, MatchOverSummaryTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
            if (matchQtOverSummaryCursor != null && matchQtOverSummaryCursor.getCount() > 0) {
                matchQtOverSummaryCursor.moveToFirst();
                do {
                    MatchOverSummary matchQtOverSummary = new MatchOverSummary(matchQtOverSummaryCursor);
                    records.put(matchQtOverSummary.toJSON());
                } while (matchQtOverSummaryCursor.moveToNext());
                matchQtOverSummaryCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return records;
    }

    /**
     * Get player's match batting information/score
     *
     * @param matchId match id
     * @param inning  inning number
     * @return player batting informations
     */
    public JSONArray getPlayerBattingInfoJson(int matchId, int inning) {
        // Returns every batting row of the match ordered by position, each serialised with
        // toJSONForSync.
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor matchPlayerBatCursor = database.query(false, MatchPlayerBatTable.TABLE_NAME, null, MatchPlayerBatTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null, MatchPlayerBatTable.POSITION, null);
            if (matchPlayerBatCursor != null && matchPlayerBatCursor.getCount() > 0) {
                matchPlayerBatCursor.moveToFirst();
                do {
                    PlayerBattingInfo matchPlayerBat = new PlayerBattingInfo(matchPlayerBatCursor);
                    records.put(matchPlayerBat.toJSONForSync());
                } while (matchPlayerBatCursor.moveToNext());
                matchPlayerBatCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return records;
    }

    /**
     * Get match partnerships
     *
     * @param matchId Match id
     * @param inning  Inning number
     * @return Inning partnership collection
     */
    public JSONArray getPartnershipsJson(int matchId, int inning) {
        // Returns every partnership of the match, across all innings.
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor partnershipCursor = database.query(false, PartnershipTable.TABLE_NAME, null, PartnershipTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
            if (partnershipCursor != null && partnershipCursor.getCount() > 0) {
                partnershipCursor.moveToFirst();
                do {
                    Partnership partnership = new Partnership(partnershipCursor);
                    records.put(partnership.toJSON());
                } while (partnershipCursor.moveToNext());
                partnershipCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return records;
    }

    /**
     * Get player bowling information/score
     *
     * @param matchId Match id
     * @param inning  inning number
     * @return player's bowling details
     */
    public JSONArray getPlayerBowlingInfoJson(int matchId, int inning) {
        // Returns every bowling row of the match, each serialised with toJSONForSync.
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor matchPlayerBowlCursor = database.query(false, MatchPlayerBowlTable.TABLE_NAME, null, MatchPlayerBowlTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
            if (matchPlayerBowlCursor != null && matchPlayerBowlCursor.getCount() > 0) {
                matchPlayerBowlCursor.moveToFirst();
                do {
                    PlayerBowlingInfo matchPlayerBowl = new PlayerBowlingInfo(matchPlayerBowlCursor);
                    records.put(matchPlayerBowl.toJSONForSync());
                } while (matchPlayerBowlCursor.moveToNext());
                matchPlayerBowlCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return records;
    }

    /**
     * Get player's bowling score for given inning
     *
     * @param teamId  Team id
     * @param matchId Match id
     * @param inning  Inning number
     * @return bowling score details
     */
    public ArrayList<InningBowlingDetail> getInningBowlingDetails(int teamId, int matchId, int inning) {
        // Returns bowlers with more than zero overs, joined with their user data, in the insertion
        // order of their bowling rows. There is no transaction, the cursor is closed in finally,
        // and any exception yields the list built so far.
        ArrayList<InningBowlingDetail> inningBowlingDetails = new ArrayList<>();


        database = dbHelper.getWritableDatabase();
        Cursor bowlingCursor = null;
        try {

            String selectQuery = "SELECT * FROM tbl_MatchPlayerBowl as M LEFT JOIN tbl_UserMaster as user  ON  user.pk_userID=M.fk_playerID WHERE M.fk_teamID="
                    + teamId + " AND M.fk_matchID=" + matchId + " AND M.inning=" + inning
                    + " AND M.overs>0 Order by M.pk_playerBowlID";
            bowlingCursor = database.rawQuery(selectQuery, null);
            if (bowlingCursor != null && bowlingCursor.getCount() > 0) {
                bowlingCursor.moveToFirst();
                do {
                    InningBowlingDetail inningBowlingDetail = new InningBowlingDetail(bowlingCursor);
                    inningBowlingDetails.add(inningBowlingDetail);
                } while (bowlingCursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bowlingCursor != null) {
                bowlingCursor.close();
            }
        }
        return inningBowlingDetails;
    }

    /**
     * Get all match notes
     *
     * @param matchId Match id
     * @param inning  Inning number
     * @return Current match notes
     */
    public JSONArray getMatchNotesJson(int matchId, int inning) {
        // Returns every note of the match, across all innings.
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor matchNoteCursor = database.query(false, MatchNoteTable.TABLE_NAME, null, MatchNoteTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
            if (matchNoteCursor != null && matchNoteCursor.getCount() > 0) {
                matchNoteCursor.moveToFirst();
                do {
                    MatchNote matchNote = new MatchNote(matchNoteCursor);
                    records.put(matchNote.toJSON());
                } while (matchNoteCursor.moveToNext());
                matchNoteCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return records;
    }

    /**
     * Get runs at the fall of wicket on the given ball; uses the already opened database
     */
    public final int getInningValue(int matchId, int inning, int ball, int teamId) {
        // Uses the shared field without fetching a handle or opening a transaction. Returns the
        // runs at the wicket that fell at overs value ball, or 0 when there is none.
        int runs = 0;
        Cursor fowCursor = database.query(false, FallOfWicketTable.TABLE_NAME, null, FallOfWicketTable.FK_MATCH_ID + "=='"
                + matchId + "' AND " + FallOfWicketTable.FK_TEAM_ID + "=='" + teamId + "' AND " + FallOfWicketTable.INNING + "=='" + inning + "' AND " +
                FallOfWicketTable.OVER + "=='" + ball + "'", null, null, null, null, null);
        if (fowCursor != null && fowCursor.moveToFirst()) {
            runs = fowCursor.getInt(fowCursor.getColumnIndex(FallOfWicketTable.RUN));
            fowCursor.close();

        }

        return runs;
    }

    /**
     * Get ground name by id
     *
     * @param groundId Ground id
     * @return Ground name, empty if not found
     */
    public String getGroundName(int groundId) {
        // Returns the ground's name, or "" when the ground is absent.
        String groundName = "";
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor groundCursor = database.query(false, GroundTable.TABLE_NAME, null, GroundTable.PK_GROUND_ID + "=='" + groundId + "'", null, null, null, null, null);
            if (groundCursor != null && groundCursor.moveToFirst()) {
                groundName = groundCursor.getString(groundCursor.getColumnIndex(GroundTable.GROUND_NAME));
                groundCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return groundName;
    }

    /**
     * get match venue list for particular city
     *
     * @param cityId City id
     * @return Active grounds
     */
    public ArrayList<Ground> getActiveGrounds(int cityId) {
        // Returns the active grounds in the city.
        ArrayList<Ground> groundList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor groundCursor = database.query(false, GroundTable.TABLE_NAME, null,
                    GroundTable.FK_CITY_ID + "=='" + cityId + "' And " + GroundTable.IS_ACTIVE + "=='" + 1 + "'", null, null,
                    null, null, null);
            if (groundCursor != null && groundCursor.moveToFirst()) {
                do {
                    groundList.add(new Ground(groundCursor));
                } while (groundCursor.moveToNext());
                groundCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return groundList;
    }

    /**
     * Delete all records of the given table
     */
    public void deleteTable(String tableName) {
        // Deletes every row of the named table and logs the count.
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            int n = database.delete(tableName, "1", null);
            AppLogger.e("tableName record deleted " + n);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Delete the team's players that belong to no other team, then the team's player mappings
     */
    public void deleteTeamPlayers(int teamId) {
        // Users are deleted while the team's mappings still exist, because the first statement
        // finds them through those mappings. A player also mapped to another team is kept: a
        // player in teams 4 and 7 survives deleting team 4 but loses his team-4 mapping.
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            String query = "Delete from tbl_userMaster where pk_userID IN (Select fk_playerID from tbl_TeamPlayerMapping where fk_teamID ="
                    + teamId + ") and pk_userID NOT IN (Select fk_playerID from tbl_TeamPlayerMapping where fk_teamID !=" + teamId
                    + ")";
            String query2 = "Delete from tbl_TeamPlayerMapping where fk_teamID =" + teamId;
            database.execSQL(query);
            database.execSQL(query2);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Delete the team and its players
     */
    public void deleteTeam(int teamId) {
        // The team row and the player cleanup are removed in two transactions, and the player
        // cleanup runs even if the team delete fails.
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            int n = database.delete(TeamMasterTable.TABLE_NAME, TeamMasterTable.PK_TEAM_ID + "=='" + teamId + "'", null);
            database.setTransactionSuccessful();
            AppLogger.e("deleteTeam ID " + n);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        deleteTeamPlayers(teamId);
    }

    /**
     * Get match playing squads
     *
     * @param matchId match id
     * @param teamId  team id
     * @return Playing squad list
     */
    public JSONArray getPlayingSquadJson(int matchId, int teamId) {
        // Returns every squad row of the match, for both teams, as JSON.
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor playingSquadCursor = database.query(false, MatchPlayingSquadTable.TABLE_NAME, null, MatchPlayingSquadTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null,
                    null, null);
            if (playingSquadCursor != null && playingSquadCursor.getCount() > 0) {
                playingSquadCursor.moveToFirst();
                do {
                    PlayingSquad playingSquad = new PlayingSquad(playingSquadCursor);
                    records.put(playingSquad.toJson());
                } while (playingSquadCursor.moveToNext());
                playingSquadCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return records;
    }

    /**
     * Make the given player the team's active wicket keeper in the match
     */
    public void changeWicketKeeper(int teamId, int matchId, Player player) {
        // Clears the current active keeper before setting the new one; in reverse order the first
        // statement would also clear the newly set player. Both statements share one transaction.
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String deActiveKeeper = "Update tbl_MatchPlayingSquad set isActiveWicketKeeper =0 where fk_matchID =" + matchId
                    + " And fk_teamID=" + teamId + " And isWicketKeeper=1 And isActiveWicketKeeper=1";
            database.execSQL(deActiveKeeper);
            String activeKeeper = "Update tbl_MatchPlayingSquad set isActiveWicketKeeper =1, isWicketKeeper=1 where fk_matchID ="
                    + matchId + " And fk_teamID=" + teamId + " And fk_playerID =" + player.getPkPlayerId();
            database.execSQL(activeKeeper);
            database.setTransactionSuccessful();
            AppLogger.e(" Change keeper");
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Delete the two batsmen's batting and partnership records and the bowling team's empty bowling records
     */
    public void deleteScoreRecords(MatchScore currentMatchScore, int playerA, int playerB, Player newfrontPlayer, MatchScore battingTeam) {
        // For the two batsmen in the current inning, removes their spells, batting rows and any
        // partnership involving either. Bowling rows with 0 runs and overs "0" or "0.0" are
        // removed for battingTeam's team id.
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(BattingDurationTable.TABLE_NAME, BattingDurationTable.FK_MATCH_ID + "=='" + currentMatchScore.getFkMatchId() + "' And " + BattingDurationTable.FK_TEAM_ID + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + BattingDurationTable.INNING + "=='" + currentMatchScore.getInning() + "' And " + BattingDurationTable.FK_PLAYER_ID + "=='" + playerA + "'", null);
            database.delete(BattingDurationTable.TABLE_NAME, BattingDurationTable.FK_MATCH_ID + "=='" + currentMatchScore.getFkMatchId() + "' And " + BattingDurationTable.FK_TEAM_ID + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + BattingDurationTable.INNING + "=='" + currentMatchScore.getInning() + "' And " + BattingDurationTable.FK_PLAYER_ID + "=='" + playerB + "'", null);

            database.delete(MatchPlayerBatTable.TABLE_NAME, MatchPlayerBatTable.FK_MATCH_ID + "=='" + currentMatchScore.getFkMatchId() + "' And " + MatchPlayerBatTable.FK_TEAM_ID + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + MatchPlayerBatTable.INNING + "=='" + currentMatchScore.getInning() + "' And " + MatchPlayerBatTable.FK_PLAYER_ID + "=='" + playerA + "'", null);
            database.delete(MatchPlayerBatTable.TABLE_NAME, MatchPlayerBatTable.FK_MATCH_ID + "=='" + currentMatchScore.getFkMatchId() + "' And " + MatchPlayerBatTable.FK_TEAM_ID + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + MatchPlayerBatTable.INNING + "=='" + currentMatchScore.getInning() + "' And " + MatchPlayerBatTable.FK_PLAYER_ID + "=='" + playerB + "'", null);

            database.delete(PartnershipTable.TABLE_NAME, PartnershipTable.FK_MATCH_ID + "=='" + currentMatchScore.getFkMatchId() + "' And " + PartnershipTable.FK_TEAM_ID + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + PartnershipTable.INNING + "=='" + currentMatchScore.getInning() + "' And (" + PartnershipTable.FK_A_PLAYER_ID + "=='" + playerA + "' OR " + PartnershipTable.FK_B_PLAYER_ID
                    + "=='" + playerA + "')", null);
            database.delete(PartnershipTable.TABLE_NAME, PartnershipTable.FK_MATCH_ID + "=='" + currentMatchScore.getFkMatchId() + "' And " + PartnershipTable.FK_TEAM_ID + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + PartnershipTable.INNING + "=='" + currentMatchScore.getInning() + "' And (" + PartnershipTable.FK_A_PLAYER_ID + "=='" + playerB + "' OR " + PartnershipTable.FK_B_PLAYER_ID
                    + "=='" + playerB + "')", null);

            database.delete(MatchPlayerBowlTable.TABLE_NAME, MatchPlayerBowlTable.FK_MATCH_ID + "=='" + currentMatchScore.getFkMatchId() + "' And " + MatchPlayerBowlTable.FK_TEAM_ID + "=='" +
                    battingTeam.getFkTeamId() + "' And " + MatchPlayerBowlTable.INNING + "=='" + currentMatchScore.getInning() + "' And " + MatchPlayerBowlTable.RUNS +
                    "=='0' And (" + MatchPlayerBowlTable.OVERS + "=='0' OR " + MatchPlayerBowlTable.OVERS + "=='0.0')", null);

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Delete match undo data
     *
     * @param matchId Match id
     */
    public void deleteUndoData(int matchId) {
        // Deletes every undo record of the match.
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            int n = database.delete(UndoTransactionTable.TABLE_NAME, UndoTransactionTable.FK_MATCH_ID + "=='" + matchId + "'",
                    null);
            database.setTransactionSuccessful();
            AppLogger.e("delete undo data ID " + n);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Get team by id
     *
     * @param teamId Team id
     * @return Team if exists, else null
     */
    public Team getTeamById(int teamId) {
        // Returns null when no team has that id.
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        Team team = null;
        try {
            Cursor teamCursor = database.query(false, TeamMasterTable.TABLE_NAME, null, TeamMasterTable.PK_TEAM_ID + "==" + teamId, null, null, null, null, null);
            if (teamCursor.moveToFirst()) {
                team = new Team(teamCursor);
                teamCursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return team;
    }

    /**
     * Delete all users except the given one
     *
     * @param user User to keep
     */
    public void deleteOtherUsers(User user) {
        // A null user deletes nothing, but the empty transaction still commits.
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            if (user != null) {
                int n = database.delete(PlayerTable.TABLE_NAME, PlayerTable.PK_PLAYER_ID + " NOT IN (" + user.getUserId() + ")", null);
                AppLogger.e("DELETE USERS " + n);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Update match record
     *
     * @param id      match id
     * @param values  ContentValues | Key: Column name, Value: new value
     */
    public void updateMatchRecordById(int id, ContentValues values) {
        // Updates the match row by primary key through updateRecords.
        updateRecords(MatchMasterTable.TABLE_NAME, values, MatchMasterTable.PK_MATCH_ID + "=='" + id + "'", null);
    }

    /**
     * Update fall of wicket record
     *
     * @param id     fall of wicket id
     * @param values | Key: Column name, Value: new value
     */
    public void updateInningRecordById(int id, ContentValues values) {
        // Updates the fall-of-wicket row by primary key through updateRecords.
        updateRecords(FallOfWicketTable.TABLE_NAME, values, FallOfWicketTable.PK_FALL_WICKET_ID + "=='" + id + "'", null);
    }

    /**
     * Update over summary record
     *
     * @param id     over summary id
     * @param values | Key: Column name, Value: new value
     */
    public void updateOverSummaryRecordById(int id, ContentValues values) {
        // Updates the over summary row by primary key through updateRecords.
        updateRecords(MatchOverSummaryTable.TABLE_NAME, values, MatchOverSummaryTable.PK_MATCH_OVER_SUMMARY_ID + "=='" + id + "'", null);
    }

    /**
     * Update match score record
     *
     * @param id     match score id
     * @param values | Key: Column name, Value: new value
     */
    public void updateExtraRecordById(int id, ContentValues values) {
        // Updates the score row by primary key through updateRecords.
        updateRecords(MatchScoreTable.TABLE_NAME, values, MatchScoreTable.PK_MATCH_SCORE_ID + "=='" + id + "'", null);
    }

    /**
     * Recalculate inning totals from ball by ball statistics
     * <ul>
     * <li>Total runs including penalty runs</li>
     * <li>Total extras</li>
     * </ul>
     *
     * @param matchId    Match id
     * @param inning     Inning number
     * @param resetTrail Reset trail and lead
     */
    public void updateInningTotals(int matchId, int inning, boolean resetTrail) {
        // Worked value: ball runs 120, extraRun 5, extraTypeRun 8 and penaltyRun 5 give a total of
        // 138 and extras of 13. The team id is read from the same aggregate row, so it belongs to
        // one of the inning's ball rows. An inning with no balls still yields one aggregate row.
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String selectQuery = "select SUM(run) as runs, SUM(extraRun) as extraRuns, SUM(extraTypeRun) as extraTypeRun, fk_teamID FROM tbl_BallByBallStatistics where fk_matchID = "
                    + matchId + " and inning = " + inning;

            String wicketQuery = "select SUM(isOut) as wicket FROM tbl_BallByBallStatistics where fk_matchID = " + matchId
                    + " and inning = " + inning + " And fk_dismissTypeID Not IN (13,21)";
            Cursor inningScoreCursor = database.rawQuery(selectQuery, null);
            int runScored;
            int extraRunScored;
            int extraTypeRunScored;
            int teamId;

            int penaltyRuns;
            int totalRunScored;
            if (inningScoreCursor != null && inningScoreCursor.moveToFirst()) {
                runScored = inningScoreCursor.getInt(inningScoreCursor.getColumnIndex("runs"));
                extraRunScored = inningScoreCursor.getInt(inningScoreCursor.getColumnIndex("extraRuns"));
                extraTypeRunScored = inningScoreCursor.getInt(inningScoreCursor.getColumnIndex("extraTypeRun"));
                teamId = inningScoreCursor.getInt(inningScoreCursor.getColumnIndex("fk_teamID"));
                // The extras are added into the total first; extraRunScored is then reused to hold
                // both extra columns together.
                totalRunScored = runScored + extraRunScored + extraTypeRunScored;
                extraRunScored = extraRunScored + extraTypeRunScored;


                Cursor penaltyCursor = database.rawQuery("select penaltyRun from tbl_MatchScore where " + MatchScoreTable.FK_MATCH_ID + " = '" + matchId +
                        "' And " + MatchScoreTable.INNING + " = '" + inning + "' And " + MatchScoreTable.FK_TEAM_ID + " = '" + teamId + "'", null);
                if (penaltyCursor != null && penaltyCursor.moveToFirst()) {
                    penaltyRuns = penaltyCursor.getInt(penaltyCursor.getColumnIndex("penaltyRun"));
                    totalRunScored = totalRunScored + penaltyRuns;
                }
                if (penaltyCursor != null)
                    penaltyCursor.close();
                inningScoreCursor.close();
                // Writes through updateRecords, whose transaction nests inside this one.
                updateInningTotalValues(matchId, inning, teamId, totalRunScored, extraRunScored, resetTrail);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Update inning total runs and extras, optionally resetting trail and lead
     *
     * @param matchId     Match id
     * @param inning      Inning number
     * @param teamId      Team id
     * @param totalRun    Total runs
     * @param totalExtras Total extras
     * @param resetTrail  Reset trail and lead to 0
     */
    public final void updateInningTotalValues(int matchId, int inning, int teamId, int totalRun, int totalExtras, boolean resetTrail) {
        // Trail and lead keep their stored values unless resetTrail is set. The row is chosen by
        // match, inning and team.
        ContentValues values = new ContentValues();
        values.put(MatchScoreTable.TOTAL_RUN, totalRun);
        values.put(MatchScoreTable.TOTAL_EXTRA, totalExtras);
        if (resetTrail) {
            values.put(MatchScoreTable.TRAIL_BY, 0);
            values.put(MatchScoreTable.LEAD_BY, 0);
        }

        updateRecords(MatchScoreTable.TABLE_NAME, values, MatchScoreTable.FK_MATCH_ID + " = '" + matchId + "' And " + MatchScoreTable.INNING + " = '" + inning +
                "' And " + MatchScoreTable.FK_TEAM_ID + " = '" + teamId + "'", null);
    }

    /**
     * Returns the sum of totalRun over every inning of the team in the match, or 0 when the query
     * fails.
     */
    public int getTeamTotalRuns(int teamId, int matchId) {
        int TotalRuns = 0;
        database = dbHelper.getWritableDatabase();
        String sqlQuery;
        Cursor cursor = null;
        try {
            database.beginTransaction();
            sqlQuery = "SELECT sum(totalRun) as totalRun FROM tbl_MatchScore WHERE fk_teamID=" + teamId + " AND fk_matchID=" + matchId;
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                TotalRuns = cursor.getInt(cursor.getColumnIndex("totalRun"));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return TotalRuns;
    }


    /**
     * Inserts one ball with replace and returns its row id.
     */
    public long insertBallStatistics(BallStatistics ballStatistics) {
        ContentValues[] ballByBallValues = new ContentValues[1];
        ballByBallValues[0] = ballStatistics.getContentValues();
        return insertOrReplaceAll(BallStatisticsTable.TABLE_NAME, ballByBallValues);
    }

    /**
     * Updates the partnership by primary key through updateRecords.
     */
    public void updateByPk(int pkPartnershipId, ContentValues values) {
        updateRecords(PartnershipTable.TABLE_NAME, values, PartnershipTable.PK_PARTNERSHIP_ID + "=='" + pkPartnershipId + "'", null);
    }

    // sums the batting spans of a player in an inning and stores the result in minutes (at least 1)
    public void updateMinutesBatted(int matchId, int teamId, int playerId, int inningNo, PlayerBattingInfo playerBattingInfo) {
        // Worked value: spans of 1,500,000 ms and 720,000 ms add up to 2,220,000 ms, which is 37
        // minutes. A total under a minute, such as 59,000 ms, divides to 0 and is stored as 1.
        // Times are parsed with pattern yyyy-MM-dd'T'HH:mm:ss. With no spells, nothing is written.
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BattingDurationTable.TABLE_NAME, null, BattingDurationTable.FK_MATCH_ID + "=='" + matchId + "' And " + BattingDurationTable.FK_TEAM_ID + "=='" + teamId + "' And " + BattingDurationTable.INNING + "=='" + inningNo + "' And " + BattingDurationTable.FK_PLAYER_ID + "=='" + playerId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                long totalDiff = 0;
                while (true) {
                    String startDate = cursor.getString(cursor.getColumnIndex(BattingDurationTable.START_DATE_TIME));
                    String endDate = cursor.getString(cursor.getColumnIndex(BattingDurationTable.END_DATE_TIME));

                    long lStartDate = AppUtils.parseDateMillis(endDate, "yyyy-MM-dd'T'HH:mm:ss");
                    long lEndDate = AppUtils.parseDateMillis(startDate, "yyyy-MM-dd'T'HH:mm:ss");
                    // lStartDate holds the parsed end time and lEndDate the start time, so diff is
                    // end minus start.
                    long diff = (lStartDate - lEndDate);
                    // spans whose end lies before their start are skipped
                    if (diff > 0) {
                        totalDiff = totalDiff + diff;
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                totalDiff = totalDiff / (1000 * 60); //get diff in mins
                int diffMins = 1;
                if (totalDiff > 0) {
                    diffMins = (int) totalDiff;
                }
                playerBattingInfo.setMinutesBatted(diffMins);
                cursor.close();
                ContentValues values = playerBattingInfo.getContentValuesMinutesBated();
                // The update runs through updatePlayerBatting and nests inside this transaction.
                updatePlayerBatting(playerBattingInfo.getPkPlayerBatId(), values);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * Removes the inning's bowling rows that show no runs, no no-balls and overs of "0" or "0.0",
     * but only for bowlers with no ball rows in the inning. A bowler who has bowled keeps his row.
     */
    public void removeEmptyBowlInfo(int matchId, int teamId, int inningNo) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            PlayerBowlingInfo playerBowlingInfo;
            Cursor cursor = database.query(false, MatchPlayerBowlTable.TABLE_NAME, null, MatchPlayerBowlTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayerBowlTable.FK_TEAM_ID + "=='" + teamId + "' And " + MatchPlayerBowlTable.INNING + "=='" + inningNo + "' And " + MatchPlayerBowlTable.RUNS + "=='0' And " + MatchPlayerBowlTable.NO_BALL + "=='0' And (" + MatchPlayerBowlTable.OVERS + "=='0' OR " + MatchPlayerBowlTable.OVERS + "=='0.0')", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    playerBowlingInfo = new PlayerBowlingInfo(cursor);
                    Cursor cur2 = database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_MATCH_ID + "=='" + matchId + "' And " + BallStatisticsTable.FK_BOWLER_PLAYER_ID + "=='" + playerBowlingInfo.getFkPlayerId() + "' And " + BallStatisticsTable.INNING + "=='" + inningNo + "'", null, null, null, null, null);

                    if (cur2 != null && cur2.getCount() == 0) {
                        int count = database.delete(MatchPlayerBowlTable.TABLE_NAME, MatchPlayerBowlTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayerBowlTable.FK_TEAM_ID + "=='" + teamId + "' And " + MatchPlayerBowlTable.INNING + "=='" + inningNo + "' And " + MatchPlayerBowlTable.FK_PLAYER_ID + "=='" + playerBowlingInfo.getFkPlayerId() + "'", null);

                        Logger.log("deleted BowlInfo record " + count);
                    }
                    if (cur2 != null)
                        cur2.close();

                } while (cursor.moveToNext());
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * Returns two strings: a summary by extra type, and the total. Balls are grouped by extra type
     * code; codes A totalling 3 and B totalling 2 give "a 3, b 2" and "5". Only balls with an
     * extra type above 0 count. There is no transaction, and the cursor is closed in finally.
     */
    public ArrayList<String> getExtrasSummary(int teamid, int matchid, int inning) {
        ArrayList<String> data = new ArrayList<>();
        StringBuilder strExtra = new StringBuilder();
        int extra = 0;

        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String sqlQuery;
        try {

            sqlQuery = "SELECT *,(SELECT typeCode FROM tbl_ExtraType WHERE B.fk_extraTypeID=pk_extraTypeID) as typeCode ,SUM(B.extraTypeRun+ B.extraRun) as teamExtra FROM tbl_BallByBallStatistics as B WHERE B.fk_teamID=" + teamid + " AND B.fk_matchID=" + matchid + " AND B.inning=" + inning + " AND B.fk_extraTypeID > 0 GROUP BY typeCode";


            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    strExtra.append(cursor.getString(cursor.getColumnIndex(ExtraTypeTable.TYPE_CODE)).toLowerCase());
                    strExtra.append(" ");
                    strExtra.append(cursor.getInt(cursor.getColumnIndex("teamExtra")));
                    extra = extra + cursor.getInt(cursor.getColumnIndex("teamExtra"));

                    // A comma separator follows every entry except the cursor's last row.
                    if ((cursor.getCount() - 1) != cursor.getPosition()) {
                        strExtra.append(", ");
                    }
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        data.add(strExtra.toString());
        data.add("" + extra);
        return data;
    }

    /**
     * Counts the inning's batting rows with dismiss type 21, as getRemainingPlayerCount does.
     */
    public int getAbsentCount(int matchId, int teamId, int inning) {
        int players = 0;
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {

            database.beginTransaction();

            String sqlQuery = "SELECT COUNT(*) as absent FROM tbl_MatchPlayerBat Where fk_teamID='" + teamId + "' And fk_matchID='" + matchId + "' AND inning='" + inning + "' AND fk_dismissTypeID=21";
            cursor = database.rawQuery(sqlQuery, null);

            if (cursor != null && cursor.moveToFirst()) {
                players = cursor.getInt(cursor.getColumnIndex("absent"));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return players;
    }

    /**
     * Sums the runs scored while these two batsmen were together, at either end, up to overs
     * curOver. ball is cast to a number and compared with the bound curOver, so "12.3" includes
     * ball 12.3 and earlier. A null curOver puts NULL into the comparison, which matches no row
     * and gives 0.
     */
    public int getPartnershipRuns(int matchId, int inning, String curOver, int strikeBatsmanId, int nonStrikeBatsmanId) {
        database = dbHelper.getWritableDatabase();
        int runs = 0;

        try {
            database.beginTransaction();
            // IFNULL turns missing extras into 0, so a ball with only bat runs still adds to the
            // sum.
            String sqlQuery = "SELECT SUM(run + IFNULL(extraTypeRun, 0) + IFNULL(extraRun, 0)) AS runs FROM tbl_BallByBallStatistics WHERE fk_matchID = " + matchId + " AND inning = " + inning + " AND CAST(ball AS DECIMAL(8, 1)) <= " + (curOver != null ? "?" : "NULL") + " AND  (( fk_SB_playerID = " + strikeBatsmanId + " AND fk_NSB_playerID = " + nonStrikeBatsmanId + ") OR ( fk_SB_playerID = " + nonStrikeBatsmanId + " AND fk_NSB_playerID = " + strikeBatsmanId + "))";
            String[] args = curOver != null ? new String[]{curOver} : null;
            Cursor cur = database.rawQuery(sqlQuery, args);

            if (cur != null && cur.moveToFirst()) {
                runs = cur.getInt(cur.getColumnIndex("runs"));
                cur.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return runs;
    }

    // rebuilds the bowling rows of an inning from the ball-by-ball statistics
    public void rebuildBowlingStats(int matchId, int inning) {
        // Deletes the inning's bowling rows and rebuilds them from the balls, one row per bowler,
        // in one transaction, so a failure restores the old rows.
        database = dbHelper.getWritableDatabase();
        int playerId;
        try {
            database.beginTransaction();
            String sqlQuery = "SELECT fk_teamID, createdDate,fk_matchID,fk_bowler_playerID AS fk_playerID, inning, \n" +
                    "SUM(CASE when (run = 0 AND isCountBall = 1) then 1 else 0 end) AS rn0s, \n" +
                    "ifnull(SUM(case when(isBoundary=1 AND (run=4 OR (fk_extraTypeID =1 AND extraRun = 4))) then 1 else 0 end ),0) AS rn4s,\n" +
                    "ifnull(SUM(case when(isBoundary=1 AND run=6) then 1 else 0 end),0) AS rn6s, \n" +
                    "SUM(run + ifnull(extraTypeRun,0)+ case when(fk_extraTypeID NOT IN (3,4,6,7,8))then ifnull(extraRun,0) else 0 end ) AS runs, \n" +
                    "nullif(SUM(case when (((ifnull(fk_extraTypeID,0) IN (0,3,4) AND ifnull(fk_dismissTypeID,0) IN (0,1,2,4,5,8,9,10,16,19,6,11,3) AND ball not like '%.7%' AND ball not like '%.8%'AND ball not like '%.9%'AND ball not like '%.10%') OR (fk_dismissTypeID IN (13,14) AND isCountBall=1)))then 1 else 0 end),0) AS balls, \n" +
                    "ifnull(SUM( case when(fk_extraTypeID in (1)) then 1 else 0 end),0) as wides, ifnull(SUM(case when(fk_extraTypeID in (2,6,7)) then 1 else 0 end),0) as noBall, \n" +
                    "SUM(case when((isOut=1) and (fk_dismissTypeID in(1,2,3,4,5,7,8,10,16,17,19)))then 1 else 0 end) as wickets \n" +
                    "FROM tbl_BallByBallStatistics WHERE fk_matchID = '" + matchId + "' AND inning = '" + inning + "'  group by fk_bowler_playerID order by pk_matchStatID asc";
            // Yields one row per bowler and over that conceded nothing and had six counting
            // deliveries; each row is one maiden.
            String sqlMaiden = "SELECT fk_bowler_playerID, '1' AS maidens FROM tbl_BallByBallStatistics WHERE fk_matchID = " + matchId + " AND inning = " + inning + " GROUP BY fk_bowler_playerID , currentOver\n" +
                    "HAVING (case when (SUM(run + (case when extraTypeRun = 0 then 0 else extraTypeRun end) + (case when fk_extraTypeID NOT IN (3 , 4) then (case when extraRun = 0 then 0 else extraRun end) else 0 end)) = 0\n" +
                    "        AND SUM((case when (fk_extraTypeID = 0 OR fk_extraTypeID IN (3 , 4)) then 1 else 0 end)) = 6)then 1 else 0 end) > 0 ORDER BY pk_matchStatID ASC";

            String teamIdSql = "SELECT fk_teamID FROM tbl_MatchPlayerBowl WHERE fk_matchID = " + matchId + " AND inning = " + inning + " LIMIT 1";

            Cursor cursor = database.rawQuery(sqlQuery, null);
            Cursor maidenCursor = database.rawQuery(sqlMaiden, null);

            Cursor curTeamId = database.rawQuery(teamIdSql, null);

            // The team id is read from an existing bowling row before the delete below removes
            // them. With no bowling rows it stays 0.
            int teamId = 0;
            if (curTeamId != null && curTeamId.moveToFirst()) {
                teamId = curTeamId.getInt(curTeamId.getColumnIndex("fk_teamID"));
            }

            //as we want updated row, remove all
            database.delete(MatchPlayerBowlTable.TABLE_NAME, MatchPlayerBowlTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayerBowlTable.INNING + "=='" + inning + "'", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    playerId = cursor.getInt(cursor.getColumnIndex("fk_playerID"));

                    String createQuery = "select createdDate from tbl_BallByBallStatistics where fk_matchID=" + matchId + " and fk_bowler_playerID=" + playerId + " and inning =" + inning + " order by pk_matchStatID asc limit 1";
                    String modifyQuery = "select createdDate from tbl_BallByBallStatistics where fk_matchID=" + matchId + " and fk_bowler_playerID=" + playerId + " and inning =" + inning + " order by pk_matchStatID desc limit 1";

                    Cursor createdDateCursor = database.rawQuery(createQuery, null);
                    Cursor modifiedDateCursor = database.rawQuery(modifyQuery, null);

                    String createdDate = "";
                    if (createdDateCursor != null && createdDateCursor.moveToFirst()) {
                        createdDate = createdDateCursor.getString(createdDateCursor.getColumnIndex("createdDate"));
                    }

                    String modifiedDate = "";
                    if (modifiedDateCursor != null && modifiedDateCursor.moveToFirst()) {
                        modifiedDate = modifiedDateCursor.getString(modifiedDateCursor.getColumnIndex("createdDate"));
                    }
                    Logger.log("query create " + createQuery + "  value " + createdDate);
                    Logger.log("query modify " + modifyQuery + "  value " + modifiedDate);
                    if (createdDateCursor != null)
                        createdDateCursor.close();
                    if (modifiedDateCursor != null)
                        modifiedDateCursor.close();

                    // count the maiden overs of this bowler
                    int maidens = 0;
                    // The maiden cursor is rescanned from its first row for each bowler, counting
                    // rows with his id; maiden rows for bowlers 8, 8 and 11 give bowler 8 two
                    // maidens.
                    if (maidenCursor != null && maidenCursor.moveToFirst()) {
                        do {
                            int maidenBowlerId;
                            maidenBowlerId = maidenCursor.getInt(maidenCursor.getColumnIndex("fk_bowler_playerID"));
                            if (playerId == maidenBowlerId) {
                                maidens = maidens + 1;
                            }
                        } while (maidenCursor.moveToNext());
                    }
                    // createdDate is the creation time of the bowler's first ball and modifiedDate
                    // that of his last ball, from the two queries above.
                    PlayerBowlingInfo playerBowlingInfo = new PlayerBowlingInfo(cursor, matchId, inning, teamId, playerId, maidens, createdDate, modifiedDate);
                    // insertAll nests its transaction inside this one.
                    insertAll(MatchPlayerBowlTable.TABLE_NAME, new ContentValues[]{playerBowlingInfo.getContentValues()});
                } while (cursor.moveToNext());
                cursor.close();
                curTeamId.close();
            }
            if (maidenCursor != null)
                maidenCursor.close();

            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * Returns one row per batsman, with runs summed over his batting rows, the bowler's name as
     * bname and the captain flag, ordered by batting position. There is no transaction, and the
     * cursor is closed in finally.
     */
    public ArrayList<InningBattingDetail> getBattingDetails(int teamid, int matchid, int inning) {
        ArrayList<InningBattingDetail> data = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String sqlQuery;
        try {

            sqlQuery = "SELECT *, (Select name from tbl_UserMaster WHERE pk_userID=M.fk_BowlerID) as  bname, (Select isCaptain from tbl_MatchPlayingSquad WHERE fk_playerID=M.fk_playerID AND fk_teamID=M.fk_teamID AND fk_matchID=M.fk_matchID) as  isCaptain, SUM(M.runScored) as runScored FROM tbl_MatchPlayerBat as M LEFT JOIN tbl_UserMaster as user ON user.pk_userID=M.fk_playerID LEFT JOIN tbl_DismissType as D ON D.pk_dismissTypeID=M.fk_DismissTypeID WHERE M.fk_teamID=" + teamid + " AND M.fk_matchID=" + matchid + " AND M.inning=" + inning + " GROUP BY M.fk_playerID Order by M.position";
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    InningBattingDetail battingDetail = new InningBattingDetail(cursor);
                    // Only OUT and NOTOUT rows get dismissal wording from buildCommentary; other
                    // statuses keep their stored out-type text.
                    if (battingDetail.getOutType().equalsIgnoreCase("OUT") || battingDetail.getOutType().equalsIgnoreCase("NOTOUT")) {
                        String commentry = buildCommentary(cursor);
                        battingDetail.setOutType(commentry);
                    }
                    data.add(battingDetail);
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return data;
    }

    /**
     * Returns the inning's fall of wickets ordered by wicket number, with each dismiss type's name
     * joined in.
     */
    public ArrayList<InningBowlingDetail> getFallOfWickets(int teamid, int matchid, int inning) {
        ArrayList<InningBowlingDetail> data = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String sqlQuery;
        try {

            sqlQuery = "SELECT *, (Select type from tbl_DismissType WHERE pk_dismissTypeID=M.fk_dismissTypeID) as  type FROM tbl_FallOfWicket as M LEFT JOIN tbl_UserMaster as user  ON  user.pk_userID=M.fk_dismissPlayerID WHERE M.fk_teamID=" + teamid + " AND  M.fk_matchID=" + matchid + " AND M.inning=" + inning + " ORDER BY M.wicket";
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    InningBowlingDetail detail = new InningBowlingDetail(cursor, true);
                    // A retired-hurt dismissal is appended to the name, so "X" becomes "X (Retired
                    // hurt)".
                    if (detail.getDimisType().equalsIgnoreCase("Retired hurt")) {
                        detail.setPlayerName(detail.getPlayerName() + " (" + detail.getDimisType() + ")");
                    }
                    data.add(detail);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return data;
    }

    /**
     * Brings the current partnership up to date and stamps its end. Runs are the team total minus
     * the total at the start, so 85 now and 60 at the start give 25. Without a partnership in the
     * state, nothing is written.
     */
    public void savePartnership(ScoringRule scoringRule, ScoringRuleData scoringRuleData, int bat1run, int bat2run, int bat1Balls, int bat2Balls) {

        if (scoringRuleData.partnership == null) {
            Logger.log("PARTNERSHIP NULL");
            return;
        }
        int runs = scoringRuleData.battingTeamMatchDetail.getTotalRun() - scoringRuleData.partnership.getFromRun();

        // Overs advance only for rules whose updateOver is 1.
        if (scoringRule.getUpdateOver() == 1)
            scoringRuleData.partnership.updateOvers();

        String curOversPartnership = "0.0";
        // The run rate stays "0.0" until the partnership has non-zero overs.
        if (scoringRuleData.partnership.getOvers() != null && !scoringRuleData.partnership.getOvers().equalsIgnoreCase("0"))
            curOversPartnership = AppUtils.getRunRate(Float.parseFloat(scoringRuleData.partnership.getOvers()), runs);

        String endDateTime = AppUtils.getCurrentDateTime();
        String duration = FormatUtils.getDuration(scoringRuleData.partnership.getStartDateTime(), endDateTime);
        // The label uses the current wicket count; insertPartnership and createPartnership used
        // count + 1 when opening.
        String forWicket = FormatUtils.getWicketLabel(scoringRuleData.battingTeamMatchDetail.getTotalWicket());

        int a_player_runs = 0;
        int b_player_runs = 0;
        int a_player_balls = 0;
        int b_player_balls = 0;

        // Runs and balls arrive as bat1 for batsmanA and bat2 for batsmanB. When the partnership's
        // A player is batsmanB, they are swapped so each adds to the right end; bat1run 4 then
        // goes to the B player.
        if (scoringRuleData.partnership.getFkAPlayerId() == scoringRuleData.batsmanA.getPkPlayerId()) {
            a_player_runs = scoringRuleData.partnership.getPlayerARuns() + bat1run;
            b_player_runs = scoringRuleData.partnership.getPlayerBRuns() + bat2run;
            a_player_balls = scoringRuleData.partnership.getPlayerABalls() + bat1Balls;
            b_player_balls = scoringRuleData.partnership.getPlayerBBalls() + bat2Balls;
        } else {
            a_player_runs = scoringRuleData.partnership.getPlayerARuns() + bat2run;
            b_player_runs = bat1run + scoringRuleData.partnership.getPlayerBRuns();
            a_player_balls = scoringRuleData.partnership.getPlayerABalls() + bat2Balls;
            b_player_balls = bat1Balls + scoringRuleData.partnership.getPlayerBBalls();
        }

        ContentValues updatePartnershipValues = new ContentValues();
        updatePartnershipValues.put(PartnershipTable.FOR_WICKET, forWicket);
        updatePartnershipValues.put(PartnershipTable.RUNS, runs);
        updatePartnershipValues.put(PartnershipTable.OVERS, scoringRuleData.partnership.getOvers());
        updatePartnershipValues.put(PartnershipTable.RUN_RATE, curOversPartnership);
        updatePartnershipValues.put(PartnershipTable.PLAYER_A_RUNS, a_player_runs);
        updatePartnershipValues.put(PartnershipTable.PLAYER_B_RUNS, b_player_runs);
        updatePartnershipValues.put(PartnershipTable.PLAYER_A_BALLS, a_player_balls);
        updatePartnershipValues.put(PartnershipTable.PLAYER_B_BALLS, b_player_balls);
        updatePartnershipValues.put(PartnershipTable.DURATION, duration);
        updatePartnershipValues.put(PartnershipTable.END_DATE_TIME, endDateTime);
        updatePartnershipValues.put(PartnershipTable.TO_OVER, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        updatePartnershipValues.put(PartnershipTable.TO_RUN, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        updateRecords(PartnershipTable.TABLE_NAME, updatePartnershipValues, PartnershipTable.PK_PARTNERSHIP_ID + "=='" + scoringRuleData.partnership.getPkPartnershipId() + "'", null);
    }

    // updates runs, balls and run rate of the current partnership, leaving its timing fields as they are
    public void saveLightPartnership(ScoringRule scoringRule, ScoringRuleData scoringRuleData, int bat1run, int bat2run, int bat1Balls, int bat2Balls) {

        // Runs, the end swap and the run rate follow savePartnership, except that both "0" and
        // "0.0" overs leave the run rate at "0.0". A null partnership returns at once.
        if (scoringRuleData.partnership == null) {
            return;
        }
        int runs = scoringRuleData.battingTeamMatchDetail.getTotalRun() - scoringRuleData.partnership.getFromRun();

        if (scoringRule.getUpdateOver() == 1)
            scoringRuleData.partnership.updateOvers();

        String curOversPartnership = "0.0";
        if (!(scoringRuleData.partnership.getOvers().equalsIgnoreCase("0") || scoringRuleData.partnership.getOvers().equalsIgnoreCase("0.0")))
            curOversPartnership = AppUtils.getRunRate(Float.parseFloat(scoringRuleData.partnership.getOvers()), runs);


        int a_player_runs = 0;
        int b_player_runs = 0;
        int a_player_balls = 0;
        int b_player_balls = 0;

        if (scoringRuleData.partnership.getFkAPlayerId() == scoringRuleData.batsmanA.getPkPlayerId()) {
            a_player_runs = scoringRuleData.partnership.getPlayerARuns() + bat1run;
            b_player_runs = scoringRuleData.partnership.getPlayerBRuns() + bat2run;
            a_player_balls = scoringRuleData.partnership.getPlayerABalls() + bat1Balls;
            b_player_balls = scoringRuleData.partnership.getPlayerBBalls() + bat2Balls;
        } else {
            a_player_runs = scoringRuleData.partnership.getPlayerARuns() + bat2run;
            b_player_runs = bat1run + scoringRuleData.partnership.getPlayerBRuns();
            a_player_balls = scoringRuleData.partnership.getPlayerABalls() + bat2Balls;
            b_player_balls = bat1Balls + scoringRuleData.partnership.getPlayerBBalls();
        }

        ContentValues updatePartnershipValues = new ContentValues();
        updatePartnershipValues.put(PartnershipTable.RUNS, runs);
        updatePartnershipValues.put(PartnershipTable.OVERS, scoringRuleData.partnership.getOvers());
        updatePartnershipValues.put(PartnershipTable.RUN_RATE, curOversPartnership);
        updatePartnershipValues.put(PartnershipTable.PLAYER_A_RUNS, a_player_runs);
        updatePartnershipValues.put(PartnershipTable.PLAYER_B_RUNS, b_player_runs);
        updatePartnershipValues.put(PartnershipTable.PLAYER_A_BALLS, a_player_balls);
        updatePartnershipValues.put(PartnershipTable.PLAYER_B_BALLS, b_player_balls);

        updateRecords(PartnershipTable.TABLE_NAME, updatePartnershipValues, PartnershipTable.PK_PARTNERSHIP_ID + "=='" + scoringRuleData.partnership.getPkPartnershipId() + "'", null);
    }

    /**
     * Null or empty values give an empty list without opening the database. One transaction covers
     * the batch, and ids come back in input order, -1 for any row insertWithOnConflict could not
     * insert. Inside a caller's transaction this one nests.
     */
    public ArrayList<Integer> insertAll(String tableName, ContentValues[] values) {
        if (values == null || values.length == 0) {
            return new ArrayList<>();
        }
        ArrayList<Integer> idList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            for (ContentValues value : values) {
                // a row that clashes on a unique key is replaced
                int id = (int) database.insertWithOnConflict(tableName, "", value, SQLiteDatabase.CONFLICT_REPLACE);
                idList.add(id);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return idList;
    }

    /**
     * Undo of a wicket: removes the batting row, batting duration and partnership rows of the
     * batsman who came in on the undone ball.
     */
    public void deleteNewBatsmanEntry(int matchId, int teamId, int playerId, int inning) {
        // The four values bind to the first four ? marks. The partnership clause uses ?4 twice,
        // which in SQLite reuses the fourth argument, the player id, for both ends.
        database = dbHelper.getWritableDatabase();
        String[] args = {String.valueOf(matchId), String.valueOf(teamId), String.valueOf(inning), String.valueOf(playerId)};
        try {
            database.beginTransaction();
            database.delete(BattingDurationTable.TABLE_NAME, BattingDurationTable.FK_MATCH_ID + "=? And " + BattingDurationTable.FK_TEAM_ID + "=? And "
                    + BattingDurationTable.INNING + "=? And " + BattingDurationTable.FK_PLAYER_ID + "=?", args);
            database.delete(MatchPlayerBatTable.TABLE_NAME, MatchPlayerBatTable.FK_MATCH_ID + "=? And " + MatchPlayerBatTable.FK_TEAM_ID + "=? And "
                    + MatchPlayerBatTable.INNING + "=? And " + MatchPlayerBatTable.FK_PLAYER_ID + "=?", args);
            database.delete(PartnershipTable.TABLE_NAME, PartnershipTable.FK_MATCH_ID + "=? And " + PartnershipTable.FK_TEAM_ID + "=? And "
                    + PartnershipTable.INNING + "=? And (" + PartnershipTable.FK_A_PLAYER_ID + "=?4 OR " + PartnershipTable.FK_B_PLAYER_ID + "=?4)", args);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Opens the local database, creating its tables and their fixed rows on first use.
     */
    public void initialize() {
        // Sets the shared field, so getLastBallValues and getInningValue can run right after this
        // call.
        database = dbHelper.getWritableDatabase();
    }

    /** The state of a city, or 0 when the city is not stored. */
    public int getStateIdByCityId(int cityId) {
        // Try-with-resources closes the cursor. Returns 0 when the city is not stored.
        database = dbHelper.getReadableDatabase();
        try (Cursor cursor = database.query(CityTable.TABLE_NAME, new String[]{CityTable.FK_STATE_ID},
                CityTable.PK_CITY_ID + "=?", new String[]{String.valueOf(cityId)}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Pending score data of an innings: its ball rows as JSON text, or "" when the innings has none.
     */
    public String getPendingScoreData(MatchScore matchScore) {
        // moveToNext from the cursor's starting position visits every row; each row becomes
        // BallStatistics.toJSON.
        JSONArray balls = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_MATCH_ID + "=? And "
                    + BallStatisticsTable.FK_TEAM_ID + "=? And " + BallStatisticsTable.INNING + "=?", new String[]{String.valueOf(matchScore.getFkMatchId()),
                    String.valueOf(matchScore.getFkTeamId()), String.valueOf(matchScore.getInning())}, null, null, null);
            while (cursor.moveToNext()) {
                balls.put(new BallStatistics(cursor).toJSON());
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return balls.length() == 0 ? "" : balls.toString();
    }

    /**
     * Marks the catch that dismissed the player as brilliant, on the ball row and the batting row.
     */
    public void setBrilliantCatch(int matchId, int teamId, int inning, int dismissPlayerId) {
        // Runs as two separate updateRecords transactions, so the batting row is updated even if
        // the ball update fails. Every ball on which the player was dismissed in the inning is
        // flagged.
        String[] args = {String.valueOf(matchId), String.valueOf(teamId), String.valueOf(inning), String.valueOf(dismissPlayerId)};
        ContentValues ball = new ContentValues();
        ball.put(BallStatisticsTable.IS_BRILLIANT_CATCH, 1);
        updateRecords(BallStatisticsTable.TABLE_NAME, ball, BallStatisticsTable.FK_MATCH_ID + "=? And " + BallStatisticsTable.FK_TEAM_ID + "=? And "
                + BallStatisticsTable.INNING + "=? And " + BallStatisticsTable.FK_DISMISS_PLAYER_ID + "=?", args);
        ContentValues bat = new ContentValues();
        bat.put(MatchPlayerBatTable.IS_BRILLIANT_CATCH, 1);
        updateRecords(MatchPlayerBatTable.TABLE_NAME, bat, MatchPlayerBatTable.FK_MATCH_ID + "=? And " + MatchPlayerBatTable.FK_TEAM_ID + "=? And "
                + MatchPlayerBatTable.INNING + "=? And " + MatchPlayerBatTable.FK_PLAYER_ID + "=?", args);
    }

    /** City of the match being scored. */
    public int currentCityId;

    /**
     * Only stores the id; nothing is queried.
     */
    public void setCurrentCity(int cityId) {
        currentCityId = cityId;
    }

    /**
     * The store keeps no rows in memory; closing the helper makes the next read open the database
     * afresh, after an undo has rewritten the rows.
     */
    public void refreshCache() {
        // After closing, the shared field holds a closed handle until a fetching method runs, so
        // getLastBallValues and getInningValue need such a call first.
        dbHelper.close();
    }
}
