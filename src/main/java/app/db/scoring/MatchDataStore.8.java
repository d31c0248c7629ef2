package app.db.scoring;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import app.util.AppUtils;
import app.common.util.FormatUtils;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.InningBattingDetail;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import java.util.ArrayList;
import app.logging.core.Logger;

/**
 * Every method here reopens the database through dbHelper and stores it in the shared database
 * field, so calls on the same instance share that handle.
 */
public class MatchDataStore {

    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    /**
     * With no matching rows, SUM yields NULL and the cursor's getInt reads it as 0, so the method
     * returns 0.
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
     * Wraps a single ball's values in a one-element array so it goes through the same
     * insert-or-replace path as batch writes.
     */
    public long insertBallStatistics(BallStatistics ballStatistics) {
        ContentValues[] ballByBallValues = new ContentValues[1];
        ballByBallValues[0] = ballStatistics.getContentValues();
        return insertOrReplaceAll(BallStatisticsTable.tableName, ballByBallValues);
    }

    /**
     * The key is compared as quoted text, and the values replace only the columns they contain.
     */
    public void updateByPk(int pkPartnershipId, ContentValues values) {
        updateRecords(PartnershipTable.tableName, values, PartnershipTable.pkPartnershipId + "=='" + pkPartnershipId + "'", null);
    }

    // sums the batting spans of a player in an inning and stores the result in minutes (at least 1)
    public void updateMinutesBatted(int matchId, int teamId, int playerId, int inningNo, PlayerBattingInfo playerBattingInfo) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BattingDurationTable.tableName, null, BattingDurationTable.fk_MatchId + "=='" + matchId + "' And " + BattingDurationTable.fk_TeamId + "=='" + teamId + "' And " + BattingDurationTable.inning + "=='" + inningNo + "' And " + BattingDurationTable.fk_PlayerId + "=='" + playerId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                long totalDiff = 0;
                while (true) {
                    String startDate = cursor.getString(cursor.getColumnIndex(BattingDurationTable.startDateTime));
                    String endDate = cursor.getString(cursor.getColumnIndex(BattingDurationTable.endDateTime));

                    long lStartDate = AppUtils.parseDateMillis(endDate, "yyyy-MM-dd'T'HH:mm:ss");
                    long lEndDate = AppUtils.parseDateMillis(startDate, "yyyy-MM-dd'T'HH:mm:ss");
                    long diff = (lStartDate - lEndDate);
                    // spans whose end lies before their start are skipped
                    if (diff > 0) {
                        totalDiff = totalDiff + diff;
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                // Integer division floors the total, so 119 seconds of batting becomes 1 minute
                // and 59 seconds becomes 0.
                totalDiff = totalDiff / (1000 * 60); //get diff in mins
                // A player with any duration rows is never stored with 0 minutes; a zero or
                // negative total is stored as 1. If no duration rows exist, nothing is updated.
                int diffMins = 1;
                if (totalDiff > 0) {
                    diffMins = (int) totalDiff;
                }
                playerBattingInfo.setMinutesBatted(diffMins);
                cursor.close();
                // The write goes through updatePlayerBatting while this transaction is still open,
                // so it commits or rolls back with the reads above.
                ContentValues values = playerBattingInfo.getContentValuesMinutesBated();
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
     * Deletes this inning's bowling rows that have no runs, no no-balls and zero overs, but only
     * for a bowler with no ball-by-ball rows in the inning. A bowler listed in the statistics
     * keeps the row even when all of its figures are zero.
     */
    public void removeEmptyBowlInfo(int matchId, int teamId, int inningNo) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            PlayerBowlingInfo playerBowlingInfo;
            // Overs may be stored as either "0" or "0.0", so both spellings must match for a row
            // to count as empty.
            Cursor cursor = database.query(false, MatchPlayerBowlTable.TABLE_NAME, null, MatchPlayerBowlTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayerBowlTable.FK_TEAM_ID + "=='" + teamId + "' And " + MatchPlayerBowlTable.INNING + "=='" + inningNo + "' And " + MatchPlayerBowlTable.RUNS + "=='0' And " + MatchPlayerBowlTable.NO_BALL + "=='0' And (" + MatchPlayerBowlTable.OVERS + "=='0' OR " + MatchPlayerBowlTable.OVERS + "=='0.0')", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                do {
                    playerBowlingInfo = new PlayerBowlingInfo(cursor);
                    Cursor cur2 = database.query(false, BallStatisticsTable.tableName, null, BallStatisticsTable.fk_MatchId + "=='" + matchId + "' And " + BallStatisticsTable.fk_PlayerId + "=='" + playerBowlingInfo.getFkPlayerId() + "' And " + BallStatisticsTable.inning + "=='" + inningNo + "'", null, null, null, null, null);

                    if (cur2 != null && cur2.getCount() == 0) {
                        int count = database.delete(MatchPlayerBowlTable.TABLE_NAME, MatchPlayerBowlTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayerBowlTable.FK_TEAM_ID + "=='" + teamId + "' And " + MatchPlayerBowlTable.INNING + "=='" + inningNo + "' And " + MatchPlayerBowlTable.FK_PLAYER_ID + "=='" + playerBowlingInfo.getFkPlayerId() + "'", null);

                        Logger.log("deleted BowlInfo record " + count);
                        cur2.close();
                    }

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
     * Returns exactly two entries. The first is a summary such as "wd 3, nb 2", built from
     * lower-cased type codes. The second is the extras total as text, "5" for that example. With
     * no extras, or on any exception, the entries are "" and "0".
     */
    public ArrayList<String> getExtrasSummary(int teamid, int matchid, int inning) {
        ArrayList<String> data = new ArrayList<>();
        StringBuilder strExtra = new StringBuilder();
        int extra = 0;

        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String sqlQuery;
        try {

            // Only balls with fk_extraTypeID above 0 are included. Grouping by typeCode gives one
            // row per kind of extra, and each row adds extraTypeRun and extraRun.
            sqlQuery = "SELECT *,(SELECT typeCode FROM tbl_ExtraType WHERE B.fk_extraTypeID=pk_extraTypeID) as typeCode ,SUM(B.extraTypeRun+ B.extraRun) as teamExtra FROM tbl_BallByBallStatistics as B WHERE B.fk_teamID=" + teamid + " AND B.fk_matchID=" + matchid + " AND B.inning=" + inning + " AND B.fk_extraTypeID > 0 GROUP BY typeCode";


            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    strExtra.append(cursor.getString(cursor.getColumnIndex(ExtraTypeTable.typeCode)).toLowerCase());
                    strExtra.append(" ");
                    strExtra.append(cursor.getInt(cursor.getColumnIndex("teamExtra")));
                    extra = extra + cursor.getInt(cursor.getColumnIndex("teamExtra"));

                    // The separator is added after every row except the last, so the summary never
                    // ends in a comma.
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
     * COUNT always returns a single row, so an inning with no matching batsmen gives 0 and not an
     * empty cursor.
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
     * Sums all runs, extras included, scored while these two batsmen were together. Either one may
     * be on strike, so both pairings match.
     */
    public int getPartnershipRuns(int matchId, int inning, String curOver, int strikeBatsmanId, int nonStrikeBatsmanId) {
        database = dbHelper.getWritableDatabase();
        int runs = 0;

        try {
            database.beginTransaction();
            // curOver is bound as an argument and not concatenated into the SQL. When it is null,
            // the comparison is with NULL, which matches no row, and the method returns 0.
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
        database = dbHelper.getWritableDatabase();
        int playerId;
        try {
            database.beginTransaction();
            // One result row per bowler, ordered by that bowler's earliest statistics row. The
            // CASE lists decide which extra and dismissal types count toward balls, runs, no-balls
            // and wickets. Change them together with the matching maiden rule below.
            String sqlQuery = "SELECT fk_teamID, createdDate,fk_matchID,fk_bowler_playerID AS fk_playerID, inning, \n" +
                    "SUM(CASE when (run = 0 AND isCountBall = 1) then 1 else 0 end) AS rn0s, \n" +
                    "ifnull(SUM(case when(isBoundary=1 AND (run=4 OR (fk_extraTypeID =1 AND extraRun = 4))) then 1 else 0 end ),0) AS rn4s,\n" +
                    "ifnull(SUM(case when(isBoundary=1 AND run=6) then 1 else 0 end),0) AS rn6s, \n" +
                    "SUM(run + ifnull(extraTypeRun,0)+ case when(fk_extraTypeID NOT IN (3,4,6,7,8))then ifnull(extraRun,0) else 0 end ) AS runs, \n" +
                    "nullif(SUM(case when (((ifnull(fk_extraTypeID,0) IN (0,3,4) AND ifnull(fk_dismissTypeID,0) IN (0,1,2,4,5,8,9,10,16,19,6,11,3) AND ball not like '%.7%' AND ball not like '%.8%'AND ball not like '%.9%'AND ball not like '%.10%') OR (fk_dismissTypeID IN (13,14) AND isCountBall=1)))then 1 else 0 end),0) AS balls, \n" +
                    "ifnull(SUM( case when(fk_extraTypeID in (1)) then 1 else 0 end),0) as wides, ifnull(SUM(case when(fk_extraTypeID in (2,6,7)) then 1 else 0 end),0) as noBall, \n" +
                    "SUM(case when((isOut=1) and (fk_dismissTypeID in(1,2,3,4,5,7,8,10,16,17,19)))then 1 else 0 end) as wickets \n" +
                    "FROM tbl_BallByBallStatistics WHERE fk_matchID = '" + matchId + "' AND inning = '" + inning + "'  group by fk_bowler_playerID order by pk_matchStatID asc";
            // Returns one row per over that is a maiden: the over concedes nothing that is charged
            // to the bowler, and six balls in it count. Counting a bowler's rows therefore gives
            // the number of maiden overs.
            String sqlMaiden = "SELECT fk_bowler_playerID, '1' AS maidens FROM tbl_BallByBallStatistics WHERE fk_matchID = " + matchId + " AND inning = " + inning + " GROUP BY fk_bowler_playerID , currentOver\n" +
                    "HAVING (case when (SUM(run + (case when extraTypeRun = 0 then 0 else extraTypeRun end) + (case when fk_extraTypeID NOT IN (3 , 4) then (case when extraRun = 0 then 0 else extraRun end) else 0 end)) = 0\n" +
                    "        AND SUM((case when (fk_extraTypeID = 0 OR fk_extraTypeID IN (3 , 4)) then 1 else 0 end)) = 6)then 1 else 0 end) > 0 ORDER BY pk_matchStatID ASC";

            // The team comes from the bowling table. The rows are read at moveToFirst below,
            // before the delete clears them. Moving the delete earlier would leave teamId at 0.
            String teamIdSql = "SELECT fk_teamID FROM tbl_MatchPlayerBowl WHERE fk_matchID = " + matchId + " AND inning = " + inning + " LIMIT 1";

            Cursor cursor = database.rawQuery(sqlQuery, null);
            Cursor cursor4 = database.rawQuery(sqlMaiden, null);

            Cursor curTeamId = database.rawQuery(teamIdSql, null);

            // The value stays 0 when the inning has no bowling rows yet.
            int teamId = 0;
            if (curTeamId != null && curTeamId.moveToFirst()) {
                teamId = curTeamId.getInt(curTeamId.getColumnIndex("fk_teamID"));
            }

            //as we want updated row, remove all
            database.delete(MatchPlayerBowlTable.TABLE_NAME, MatchPlayerBowlTable.FK_MATCH_ID + "=='" + matchId + "' And " + MatchPlayerBowlTable.INNING + "=='" + inning + "'", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    playerId = cursor.getInt(cursor.getColumnIndex("fk_playerID"));

                    // Rows sorted ascending by pk_matchStatID give the first ball's createdDate,
                    // used as the creation date. The descending query gives the latest ball, used
                    // as the modification date. Both stay "" if the query finds nothing.
                    String createQuery = "select createdDate from tbl_BallByBallStatistics where fk_matchID=" + matchId + " and fk_bowler_playerID=" + playerId + " and inning =" + inning + " order by pk_matchStatID asc limit 1";
                    String modifyQuery = "select createdDate from tbl_BallByBallStatistics where fk_matchID=" + matchId + " and fk_bowler_playerID=" + playerId + " and inning =" + inning + " order by pk_matchStatID desc limit 1";

                    Cursor cur8 = database.rawQuery(createQuery, null);
                    Cursor cur9 = database.rawQuery(modifyQuery, null);

                    String createdDate = "";
                    if (cur8 != null && cur8.moveToFirst()) {
                        createdDate = cur8.getString(cur8.getColumnIndex("createdDate"));
                    }

                    String modifiedDate = "";
                    if (cur9 != null && cur9.moveToFirst()) {
                        modifiedDate = cur9.getString(cur9.getColumnIndex("createdDate"));
                    }
                    Logger.log("query create " + createQuery + "  value " + createdDate);
                    Logger.log("query modify " + modifyQuery + "  value " + modifiedDate);

                    // count the maiden overs of this bowler
                    int maidens = 0;
                    if (cursor4 != null && cursor4.moveToFirst()) {
                        do {
                            int playerId2;
                            playerId2 = cursor4.getInt(cursor4.getColumnIndex("fk_bowler_playerID"));
                            if (playerId == playerId2) {
                                maidens = maidens + 1;
                            }
                        } while (cursor4.moveToNext());
                    }
                    // The constructor reads the aggregate columns from the current row of cursor,
                    // so it must run before moveToNext.
                    PlayerBowlingInfo playerBowlingInfo = new PlayerBowlingInfo(cursor, matchId, inning, teamId, playerId, maidens, createdDate, modifiedDate);
                    insertAll(MatchPlayerBowlTable.TABLE_NAME, new ContentValues[]{playerBowlingInfo.getContentValues()});
                } while (cursor.moveToNext());
                cursor.close();
                curTeamId.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * Rows are grouped per player, so a batsman with several batting rows in the inning appears
     * once with runScored summed, and the list follows batting position.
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
                    // Only a plain "OUT" or "NOTOUT" is replaced by the text from buildCommentary.
                    // Any other out type is shown unchanged.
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

    public ArrayList<InningBowlingDetail> getFallOfWickets(int teamid, int matchid, int inning) {
        ArrayList<InningBowlingDetail> data = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String sqlQuery;
        try {

            // Ordered by wicket number, so the list runs from the first wicket to the last.
            sqlQuery = "SELECT *, (Select type from tbl_DismissType WHERE pk_dismissTypeID=M.fk_dismissTypeID) as  type FROM tbl_FallOfWicket as M LEFT JOIN tbl_UserMaster as user  ON  user.pk_userID=M.fk_dismissPlayerID WHERE M.fk_teamID=" + teamid + " AND  M.fk_matchID=" + matchid + " AND M.inning=" + inning + " ORDER BY M.wicket";
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    InningBowlingDetail detail = new InningBowlingDetail(cursor, true);
                    // A retired-hurt batsman is marked in the name itself, for example "Name
                    // (Retired hurt)", using the dismissal type as it is stored.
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
     * Does nothing when no partnership is open. Otherwise it rewrites the open partnership row
     * with current totals, closing time and duration.
     */
    public void savePartnership(ScoringRule scoringRule, ScoringRuleData scoringRuleData, int bat1run, int bat2run, int bat1Balls, int bat2Balls) {

        if (scoringRuleData.partnership == null) {
            Logger.log("PARTNERSHIP NULL");
            return;
        }
        // Partnership runs come from the team total since the partnership began. A total of 120
        // with fromRun 95 gives 25.
        int runs = scoringRuleData.battingTeamMatchDetail.getTotalRun() - scoringRuleData.partnership.getFromRun();

        // Overs are brought up to date before the run rate and the stored overs are taken from
        // them.
        if (scoringRule.getUpdateOver() == 1)
            scoringRuleData.partnership.updateOvers();

        String curOversPartnership = "0.0";
        // The run rate stays "0.0" when the overs are null or exactly "0", which avoids dividing
        // by zero overs. "0.0" is not excluded here.
        if (scoringRuleData.partnership.getOvers() != null && !scoringRuleData.partnership.getOvers().equalsIgnoreCase("0"))
            curOversPartnership = AppUtils.getRunRate(Float.parseFloat(scoringRuleData.partnership.getOvers()), runs);

        String endDateTime = AppUtils.getCurrentDateTime();
        String duration = FormatUtils.getDuration(scoringRuleData.partnership.getStartDateTime(), endDateTime);
        // The label comes from the team's current wicket count, so it must be computed before the
        // next wicket is recorded.
        String forWicket = FormatUtils.getWicketLabel(scoringRuleData.battingTeamMatchDetail.getTotalWicket());

        int a_player_runs = 0;
        int b_player_runs = 0;
        int a_player_balls = 0;
        int b_player_balls = 0;

        // Player A of the partnership may be either batsmanA or the other batsman. The bat1 and
        // bat2 figures are therefore applied crosswise when the IDs do not match. This keeps each
        // player's runs and balls on that player's own column.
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
        updatePartnershipValues.put(PartnershipTable.forWicket, forWicket);
        updatePartnershipValues.put(PartnershipTable.runs, runs);
        updatePartnershipValues.put(PartnershipTable.overs, scoringRuleData.partnership.getOvers());
        updatePartnershipValues.put(PartnershipTable.runRate, curOversPartnership);
        updatePartnershipValues.put(PartnershipTable.playerARuns, a_player_runs);
        updatePartnershipValues.put(PartnershipTable.playerBRuns, b_player_runs);
        updatePartnershipValues.put(PartnershipTable.playerABalls, a_player_balls);
        updatePartnershipValues.put(PartnershipTable.playerBBalls, b_player_balls);
        updatePartnershipValues.put(PartnershipTable.duration, duration);
        updatePartnershipValues.put(PartnershipTable.endDateTime, endDateTime);
        updatePartnershipValues.put(PartnershipTable.toOver, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        updatePartnershipValues.put(PartnershipTable.toRun, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        updateRecords(PartnershipTable.tableName, updatePartnershipValues, PartnershipTable.pkPartnershipId + "=='" + scoringRuleData.partnership.getPkPartnershipId() + "'", null);
    }

    // updates runs, balls and run rate of the current partnership, leaving its timing fields as they are
    public void saveLightPartnership(ScoringRule scoringRule, ScoringRuleData scoringRuleData, int bat1run, int bat2run, int bat1Balls, int bat2Balls) {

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
        updatePartnershipValues.put(PartnershipTable.runs, runs);
        updatePartnershipValues.put(PartnershipTable.overs, scoringRuleData.partnership.getOvers());
        updatePartnershipValues.put(PartnershipTable.runRate, curOversPartnership);
        updatePartnershipValues.put(PartnershipTable.playerARuns, a_player_runs);
        updatePartnershipValues.put(PartnershipTable.playerBRuns, b_player_runs);
        updatePartnershipValues.put(PartnershipTable.playerABalls, a_player_balls);
        updatePartnershipValues.put(PartnershipTable.playerBBalls, b_player_balls);

        updateRecords(PartnershipTable.tableName, updatePartnershipValues, PartnershipTable.pkPartnershipId + "=='" + scoringRuleData.partnership.getPkPartnershipId() + "'", null);
    }

    /**
     * Returns the row ID of each insert in input order. A failed insert gives -1, and the list is
     * empty for null or empty input, in which case no database call is made.
     */
    public ArrayList<Integer> insertAll(String tableName, ContentValues[] values) {
        if (values == null || values.length == 0) {
            return new ArrayList<>();
        }
        ArrayList<Integer> idList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            // All rows go in one transaction, so a SQLiteException discards the whole batch. Rows
            // already added to idList are still returned.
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
}
