package app.db.scoring;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BattingDuration;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.OverBall;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.UndoRuleData;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Database reads and writes used while scoring a match.
 */
public class MatchDataStore {


    public DatabaseHelper databasehelper;
    public SQLiteDatabase database;

    /**
     * Re-points a player in one inning of one team: first rewrites the saved undo rows that
     * mention the old player, then every scoring table that holds the player as striker,
     * non-striker, batter or partner. All steps share one transaction, so an SQLiteException rolls
     * back every change made so far.
     */
    public void replacePlayerWithUndoLog(int matchId, int teamId, int previousPlayerId, int newPlayerId, int inning) {
        database = databasehelper.getWritableDatabase();

        try {
            database.beginTransaction();

            // The undo join matches on ball number only and has no inning filter, so undo rows
            // from any inning of this team whose ball also appears in a row naming the old player
            // are picked up.
            String selectQuery = "SELECT undo.* FROM tbl_BallByBallStatistics as b inner join tbl_UndoTransaction as  undo on b.ball == undo.ball where undo.fk_matchID=" + matchId + " And undo.fk_teamID=" + teamId + " And (b.fk_SB_playerID=" + previousPlayerId + " OR b.fk_NSB_playerID=" + previousPlayerId + ")";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                // The cursor holds at least one row here, so the do-while reads the first row
                // before it advances.
                cursor.moveToFirst();
                do {
                    // Text replace inside the stored row snapshot. The pattern includes the
                    // closing comma, so with old id 12 and new id 120, "playerID":12, becomes
                    // "playerID":120, while "playerID":125, stays as it is. A key that is last in
                    // the object, with no comma after it, is not matched.
                    String updateQuery = "UPDATE tbl_UndoTransaction SET table_old_row = replace(table_old_row, 'playerID\":" + previousPlayerId + ",','playerID\":" + newPlayerId + ",') WHERE pk_TransactionID ==" + cursor.getInt(cursor.getColumnIndex(UndoTransactionTable.pkTransactionId));
                    com.orhanobut.logger.Logger.d("UPDATE QUERY " + updateQuery);
                    database.execSQL(updateQuery);
                } while (cursor.moveToNext());
                // The cursor is closed only on the non-empty path.
                cursor.close();
            }

            // Striker and non-striker are updated by two separate statements, so a row where the
            // old player holds both slots gets both of them changed.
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
     * Removes the bowling row of one player for one match, team and inning. The deleted count is
     * only logged, so a call that matches nothing gives no signal to the caller.
     */
    public void deleteBowlingInfo(int matchId, int teamId, int inning, int playerId) {

        database = databasehelper.getWritableDatabase();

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
     * With no logged-in user this returns "INR" without reading the database. With a user, it
     * returns an empty string when the user's city has no active city and country pair.
     */
    public String getCurrencySymbol() {
        String currencySymbol = "";
        if (NorviRex.getInstance().getCurrentUser() == null) {
            return "INR";
        }
        database = databasehelper.getWritableDatabase();
        try {

            database.beginTransaction();
            String selectQuery = "SELECT CoM.currencySymbol FROM tbl_CityMaster AS CM JOIN tbl_CountryMaster AS CoM ON CoM.pk_countryID=CM.fk_countryID AND CoM.isActive=1 AND CM.isActive=1\n" + "WHERE CM.pk_cityID='" + NorviRex.getInstance().getCurrentUser().getCityId() + "'";
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null && cursor.moveToFirst()) {
                currencySymbol = cursor.getString(cursor.getColumnIndex(CountryMasterColumns.currencySymbol));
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
     * idsInString is pasted into NOT IN (...) as it stands, so it must be a comma-separated id
     * list that SQL can parse. An empty string makes "NOT IN ()", which SQLite accepts and which
     * then excludes nobody.
     */
    public ArrayList<Player> getSquadPlayers(int pk_teamID, int matchId, String idsInString, boolean checkForWicketKeeper) {
        ArrayList<Player> listSquad = new ArrayList<>();
        database = databasehelper.getReadableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor;

            //if wicket keeper is yes then return wicketKeeper first
            if (checkForWicketKeeper) {
                // The pk_userID filter sits in WHERE, so squad rows with no matching user are
                // dropped even though the join is a LEFT JOIN.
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
     * Returns the value column of the first batting-duration row that matches, or an empty string
     * when no row matches.
     */
    public String lookupStringValue(int matchId, int teamId, int inning, int playerId) {
        database = databasehelper.getWritableDatabase();
        String value = "";
        try {

            database.beginTransaction();
            Cursor cursor = database.query(false, BattingDurationTable.tableName, null, BattingDurationTable.fkMatchId + "=='" + matchId + "' And " + BattingDurationTable.fkTeamId + "=='" + teamId + "' And " + BattingDurationTable.inning + "=='" + inning + "' And " + BattingDurationTable.fkPlayerId + "=='" + playerId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                value = cursor.getString(cursor.getColumnIndex(BattingDurationTable.value));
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
     * The fall-of-wicket row must also match the batting team's current overs played, so this has
     * to run before the overs count moves on. If it runs after, nothing is deleted.
     */
    public final void deleteFallOfWicket(ScoringRuleData modalScoreRule) {

        try {
            database = databasehelper.getWritableDatabase();
            database.beginTransaction();

            String delete = FallOfWicketTable.fkMatchId + "=='" + modalScoreRule.match.getPkMatchId() + "' And " +
                    FallOfWicketTable.fkTeamId + "=='" + modalScoreRule.battingTeamMatchDetail.getFkTeamId() + "' And " +
                    FallOfWicketTable.inning + "=='" + modalScoreRule.battingTeamMatchDetail.getInning() + "' And " +
                    FallOfWicketTable.fkPlayerId + "=='" + modalScoreRule.dismissedBatsman.getPkPlayerId() + "' And " +
                    FallOfWicketTable.overs + "=='" + modalScoreRule.battingTeamMatchDetail.getOversPlayed() + "'";
            database.delete(FallOfWicketTable.tableName, delete, null);

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns an empty object when the previous ball has no stored row.
     */
    public JSONObject getPreviousBallJson(UndoRuleData modalUndoRule) {
        JSONObject jsonObject = new JSONObject();
        database = databasehelper.getWritableDatabase();

        try {

            database.beginTransaction();
            Cursor cursor = database.query(false, BallStatisticsTable.tableName, null, BallStatisticsTable.fkTeamId + "=='" + modalUndoRule.battingTeamMatchDetail.getFkTeamId() + "' And " + BallStatisticsTable.fkMatchId + "=='" + modalUndoRule.battingTeamMatchDetail.getFkMatchId() + "' And " + BallStatisticsTable.ball + "=='" + modalUndoRule.previousBall + "' And " + BallStatisticsTable.inning + "=='" + modalUndoRule.battingTeamMatchDetail.getInning() + "'", null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {

                // When several rows share the same ball number, the last row in cursor order is
                // used.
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
     * Counts only players with isSubstitute=0.
     */
    public  int getSquadCount(int matchId, int pk_teamID) {

        int squad = 0;
        database = databasehelper.getWritableDatabase();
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
     * Same as replacePlayerWithUndoLog, except that it skips the undo log and also rewrites the
     * dismissed-player column of the ball rows.
     */
    public  void replacePlayerInInnings(int matchId, int teamId, int previousPlayerId, int newPlayerId, int inning) {
        database = databasehelper.getWritableDatabase();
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
     * Unlike deleteFallOfWicket, there is no overs filter here, so every fall-of-wicket row for
     * this player in the inning is removed.
     */
    public  void deleteFallOfWicketRecord(int matchId, int teamId, int dissmisPlayerId, int inning) {


        database = databasehelper.getWritableDatabase();
        try {

            database.beginTransaction();

            String strFilter = FallOfWicketTable.fkMatchId + "=='" + matchId + "' And " + FallOfWicketTable.fkTeamId + "=='" + teamId + "' And " + FallOfWicketTable.inning + "=='" + inning + "' And " + FallOfWicketTable.fkPlayerId + "=='" + dissmisPlayerId + "'";
            int idFallOfWicket = database.delete(FallOfWicketTable.tableName, strFilter, null);
            com.orhanobut.logger.Logger.d("DELETE PLAYER RECORD idFallOfWicket " + idFallOfWicket);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Reads the rows of both current batters for the match and team, across all innings, because
     * no inning filter is applied. The result is null when a query error stops the array from
     * being created.
     */
    public  JSONArray getBattingDurationsJson(UndoRuleData modalUndoRule) {

        database = databasehelper.getWritableDatabase();
        // With player ids 7 and 9 this builds "7,9" for the IN list.
        String playerIds = modalUndoRule.playerA.getPkPlayerId() + "," + modalUndoRule.playerB.getPkPlayerId();
        JSONArray jsonArray = null;

        try {

            database.beginTransaction();
            Cursor cursor = database.query(false, BattingDurationTable.tableName, null, BattingDurationTable.fkMatchId + "=='" + modalUndoRule.battingTeamMatchDetail.getFkMatchId() + "' And " + BattingDurationTable.fkTeamId + "=='" + modalUndoRule.battingTeamMatchDetail.getFkTeamId() + "' And " + BattingDurationTable.fkPlayerId + " IN(" + playerIds + ")", null, null, null, null, null);

            jsonArray = new JSONArray();

            // There is no null check here, unlike the other readers.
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

        int squad = 0;
        int absent = 0;
        int remaining = 0;
        database = databasehelper.getWritableDatabase();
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

            // Dismiss type 21 is counted as absent. With a squad of 11 and 2 absent, the result is
            // 9.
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
     * Conflicts are resolved with REPLACE, so a row that would break a unique key is swapped in
     * rather than rejected. A null contentValues returns 0 without opening the database.
     */
    public Integer updateRecords(String tableName, ContentValues contentValues, String selection, String[] whereArgs) {

        int update = 0;

        if (contentValues == null) {
            return update;
        }
        database = databasehelper.getWritableDatabase();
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

    public void deleteUndoTransaction(int pkTransactionId) {

        database = databasehelper.getWritableDatabase();
        try {

            database.beginTransaction();
            database.delete(UndoTransactionTable.tableName, UndoTransactionTable.pkTransactionId + "=='" + pkTransactionId + "'", null);

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Only the first fall-of-wicket row for the team and match is returned, across all innings, or
     * an empty object when there is none.
     */
    public JSONObject getFallOfWicketJson(MatchScore matchScore) {
        JSONObject jsonObject = new JSONObject();
        database = databasehelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, FallOfWicketTable.tableName, null, FallOfWicketTable.fkTeamId + "=='" + matchScore.getFkTeamId() + "' and " + FallOfWicketTable.fkMatchId + "=='" + matchScore.getFkMatchId() + "'", null, null, null, null, null);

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
        Player player = null;
        database = databasehelper.getWritableDatabase();
        int playerId = 0;
        // The over column holds completed overs, so the bowler is read from the over before the
        // current overs count. For example, overs played "5" looks up over 4. A value that does
        // not parse as an integer, such as "5.3", throws NumberFormatException outside the try
        // block.
        int oversBowled = Integer.parseInt(matchScore.getOversPlayed()) - 1;

        try {

            database.beginTransaction();
            Cursor cursor = database.query(false, BallStatisticsTable.tableName, null, BallStatisticsTable.fkMatchId + "=='" + matchScore.getFkMatchId() + "' And " + BallStatisticsTable.fkTeamId + "=='" + matchScore.getFkTeamId() + "' And " + BallStatisticsTable.inning + "=='" + matchScore.getInning() + "' And " + BallStatisticsTable.over + "=='" + oversBowled + "'", null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                playerId = cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.fkBowlerPlayerId));
                com.orhanobut.logger.Logger.d("playerId " + playerId);
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        // An id of 0 means no ball was found, and the method then returns null.
        if (playerId != 0) {
            player = getPlayer(playerId);
            // Bowling info is looked up with the opening detail's team id rather than the team id
            // in matchScore.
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

        ContentValues contentValuesBallStatistics = new ContentValues();
        contentValuesBallStatistics.put(BallStatisticsTable.fkBowlerPlayerId, ball.getBowlerPlayerID());
        contentValuesBallStatistics.put(BallStatisticsTable.fkSbPlayerId, ball.getSbPlayerID());
        contentValuesBallStatistics.put(BallStatisticsTable.fkNsbPlayerId, ball.getNsbPlayerID());
        contentValuesBallStatistics.put(BallStatisticsTable.run, ball.getRun());
        contentValuesBallStatistics.put(BallStatisticsTable.extraTypeId, ball.getExtraTypeId());
        contentValuesBallStatistics.put(BallStatisticsTable.extraTypeRun, ball.getExtraTypeRun());
        contentValuesBallStatistics.put(BallStatisticsTable.extraRun, ball.getExtraRun());
        contentValuesBallStatistics.put(BallStatisticsTable.isOut, ball.isOut());
        contentValuesBallStatistics.put(BallStatisticsTable.dismissTypeId, ball.getDismissTypeId());
        contentValuesBallStatistics.put(BallStatisticsTable.dismissPlayerId, ball.getDismissPlayerId());
        contentValuesBallStatistics.put(BallStatisticsTable.isBoundary, ball.isBoundry());
        contentValuesBallStatistics.put(BallStatisticsTable.wagonPart, ball.getWagonPart());
        contentValuesBallStatistics.put(BallStatisticsTable.wagonDegrees, ball.getWagonDegrees());
        contentValuesBallStatistics.put(BallStatisticsTable.wagonPercentage, ball.getWagonPercentage());
        contentValuesBallStatistics.put(BallStatisticsTable.dcPlayerId, ball.getDcPlayerId());
        contentValuesBallStatistics.put(BallStatisticsTable.fkRsPlayerId, ball.getFkRSPlayerID());
        contentValuesBallStatistics.put(BallStatisticsTable.savedRuns, ball.getSavedRuns());
        contentValuesBallStatistics.put(BallStatisticsTable.fkRmPlayerId, ball.getFkRMPlayerID());
        contentValuesBallStatistics.put(BallStatisticsTable.missedRuns, ball.getMissedRuns());
        // Writes to the existing row matched by the match stat id. This updates a row and never
        // inserts a new one.
        updateRecords(BallStatisticsTable.tableName, contentValuesBallStatistics, BallStatisticsTable.pkBallStatId + "=='" + ball.getMatchStatId() + "'", null);

    }

    public void deleteMatchNotes(int matchId, int pkTeamId, int inningNo) {
        int result = 0;
        try {

            database = databasehelper.getWritableDatabase();
            database.beginTransaction();

            // Only notes of type 1 and 25 are removed, and other note types for the inning are
            // kept.
            result = database.delete(MatchNoteTable.tableName, MatchNoteTable.fkMatchId + "=='" + matchId + "' And " + MatchNoteTable.fkTeamId + "=='" + pkTeamId + "' And " + MatchNoteTable.inning + "=='" + inningNo + "' And (fk_matchNoteTypeID=1 OR fk_matchNoteTypeID=25)", null);
            // The transaction is marked successful before the log line runs, so the log never
            // affects the commit.
            database.setTransactionSuccessful();
            com.orhanobut.logger.Logger.d("deleteMatchNotes Records " + result);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }
}
