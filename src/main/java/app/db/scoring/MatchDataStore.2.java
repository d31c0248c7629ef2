package app.db.scoring;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import app.util.AppUtils;
import app.logging.core.AppLogger;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import java.util.ArrayList;

public class MatchDataStore {
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    /**
     * Writes one PENALTY note for the current innings. The run column holds penaltyType rather
     * than a run total, and fkPlayerId is 0 because the note belongs to no player. Note type ids
     * are looked up by their code each time, so a code missing from tbl_MatchNoteType stores type
     * id 0.
     */
    public void insertPenaltyEvent(Match match, MatchScore matchScore, BallStatistics ballStatistics,
                                   int penaltyType, int penaltyTeamID, String description, String shortName) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.fkMatchId, matchScore.getFkMatchId());
        values.put(MatchNoteTable.fkTeamId, matchScore.getFkTeamId());
        values.put(MatchNoteTable.inning, matchScore.getInning());
        values.put(MatchNoteTable.fkPlayerId, 0);
        values.put(MatchNoteTable.day, AppUtils.getMatchDay(match.getMatchDateTime()));
        values.put(MatchNoteTable.fkCreatedBy, NorviRex.getInstance().getCurrentUser().getUserId());
        values.put(MatchNoteTable.run, penaltyType);
        values.put(MatchNoteTable.ball, matchScore.getOversPlayed());
        // The value of getInstance() is discarded here. The type lookup goes through the static
        // matchDataStore field, not through this instance.
        NorviRex.getInstance();
        values.put(MatchNoteTable.fkMatchNoteTypeId,
                NorviRex.matchDataStore.getNoteTypeId("PENALTY"));
        values.put(MatchNoteTable.data, AppUtils.buildPenaltyNoteData(penaltyTeamID, ballStatistics, penaltyType,
                description, shortName).toString());
        values.put(MatchNoteTable.isCloseOfPlay, 0);
        values.put(MatchNoteTable.createdDate, AppUtils.getCurrentDateTime());

        ContentValues[] v = {values};
        insertAll(MatchNoteTable.tableName, v);
    }

    /**
     * Always returns the player from getPlayer. Batting info is set only when a row exists for
     * this match, team, innings and player, so otherwise the player keeps whatever batting info it
     * already had.
     */
    public Player loadBattingInfo(int fkMatchID, int fkTeamID, int inning, int playerID) {
        Player player = getPlayer(playerID);

        // get Batting Info
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            Cursor cursor = database.query(false, MatchPlayerBatTable.tableName, null, MatchPlayerBatTable.fkMatchId
                            + "=='" + fkMatchID + "' And " + MatchPlayerBatTable.fkTeamId + "=='" + fkTeamID + "' And "
                            + MatchPlayerBatTable.inning + "=='" + inning + "' And " + MatchPlayerBatTable.fkPlayerId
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
     * Looks up a note type id by its code. LIKE compares ASCII letters without regard to case, and
     * '%' or '_' in the code act as wildcards. When several rows match, the first one returned
     * wins. Returns 0 when nothing matches or the query fails.
     */
    public int getNoteTypeId(String code) {
        int noteTypeID = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String selectQuery = "SELECT pk_matchNoteTypeID FROM tbl_MatchNoteType where typeCode LIKE ?";

            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(code)});

            if (cursor != null && cursor.moveToFirst()) {
                noteTypeID = cursor.getInt(cursor.getColumnIndex(MatchNoteTypeTable.pkMatchNoteTypeId));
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
     * Writes one PARTNERSHIP note. The run column holds the partnership's runs, and the ball
     * column holds the team's overs played at the time of the call.
     */
    public void insertPartnershipEvent(Match match, MatchScore matchScore, Partnership partnership) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.fkMatchId, matchScore.getFkMatchId());
        values.put(MatchNoteTable.fkTeamId, matchScore.getFkTeamId());
        values.put(MatchNoteTable.inning, matchScore.getInning());
        values.put(MatchNoteTable.fkPlayerId, 0);
        values.put(MatchNoteTable.day, AppUtils.getMatchDay(match.getMatchDateTime()));
        values.put(MatchNoteTable.fkCreatedBy, NorviRex.getInstance().getCurrentUser().getUserId());
        values.put(MatchNoteTable.run, partnership.getRuns());
        values.put(MatchNoteTable.ball, matchScore.getOversPlayed());
        NorviRex.getInstance();
        values.put(MatchNoteTable.fkMatchNoteTypeId,
                NorviRex.matchDataStore.getNoteTypeId("PARTNERSHIP"));
        values.put(MatchNoteTable.data, AppUtils.buildPartnershipNoteData(match, matchScore, partnership).toString());
        values.put(MatchNoteTable.isCloseOfPlay, 0);
        values.put(MatchNoteTable.createdDate, AppUtils.getCurrentDateTime());

        ContentValues[] mC = {values};
        insertAll(MatchNoteTable.tableName, mC);
    }

    /**
     * Returns the player ids of batters in this innings whose status is OUT, SB or NSB, joined by
     * commas with no spaces, e.g. "12,15,31". Returns "" when there is none or the query fails.
     * The row order is whatever SQLite returns, because there is no ORDER BY.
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
                    // An empty string marks the first id, so no leading comma is written.
                    if (outBatterIds.equalsIgnoreCase("")) {
                        outBatterIds = "" + cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable
                                .fkPlayerId));
                    } else {
                        outBatterIds = outBatterIds + "," + cursor.getInt(cursor.getColumnIndex
                                (MatchPlayerBatTable.fkPlayerId));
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
     * Returns the number of batting rows in one team's innings, or 0 when there is none or the
     * query fails. moveToFirst only guards the empty case, and getCount already holds the total.
     */
    public int countPlayerBatRows(int fkMatchID, int fkTeamId, int inning) {
        database = dbHelper.getWritableDatabase();
        int count = 0;
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, MatchPlayerBatTable.tableName,
                    null, MatchPlayerBatTable.fkMatchId + "=='" + fkMatchID + "' And " + MatchPlayerBatTable.fkTeamId
                            + "=='" + fkTeamId + "' And " + MatchPlayerBatTable.inning + "=='" + inning + "'",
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
     * Writes one PLAYER note tied to this player. The run column takes the runs from
     * getBattingInfo(), so the player must already have batting info set, for example through
     * loadBattingInfo.
     */
    public void insertPlayerEvent(Match match, MatchScore matchScore, Player player) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.fkMatchId, matchScore.getFkMatchId());
        values.put(MatchNoteTable.fkTeamId, matchScore.getFkTeamId());
        values.put(MatchNoteTable.inning, matchScore.getInning());
        values.put(MatchNoteTable.fkPlayerId, player.getPkPlayerId());
        values.put(MatchNoteTable.day, AppUtils.getMatchDay(match.getMatchDateTime()));
        values.put(MatchNoteTable.fkCreatedBy, NorviRex.getInstance().getCurrentUser().getUserId());
        values.put(MatchNoteTable.run, player.getBattingInfo().getRunScored());
        values.put(MatchNoteTable.ball, matchScore.getOversPlayed());
        NorviRex.getInstance();
        values.put(MatchNoteTable.fkMatchNoteTypeId,
                NorviRex.matchDataStore.getNoteTypeId("PLAYER"));
        values.put(MatchNoteTable.data, AppUtils.buildPlayerNoteData(match, matchScore, player).toString());
        values.put(MatchNoteTable.isCloseOfPlay, 0);
        values.put(MatchNoteTable.createdDate, AppUtils.getCurrentDateTime());

        ContentValues[] mC = {values};
        insertAll(MatchNoteTable.tableName, mC);
    }

    /**
     * Same as getOutBatterIds, but NOTOUT is also included. This gives every batter with one of
     * these four statuses in this innings, e.g. "7,12,15", or "" when there is none.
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
                                .fkPlayerId));
                    } else {
                        battedIds = battedIds + "," + cursor.getInt(cursor.getColumnIndex
                                (MatchPlayerBatTable.fkPlayerId));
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
     * Returns the first score row for this match and innings, or null. The team is not part of the
     * filter, so the match id and innings alone pick the row.
     */
    public MatchScore getMatchScore(int fk_matchID, int inning) {
        database = dbHelper.getWritableDatabase();
        MatchScore matchScore = null;
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, MatchScoreTable.tableName, null, MatchScoreTable.fkMatchId +
                            "=='" + fk_matchID + "' And " + MatchScoreTable.inning + "=='" + inning + "'",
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
     * Writes one TEAM note whose run column is the innings total at the time of the call.
     */
    public void insertTeamScoreEvent(Match match, MatchScore matchScore) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.fkMatchId, matchScore.getFkMatchId());
        values.put(MatchNoteTable.fkTeamId, matchScore.getFkTeamId());
        values.put(MatchNoteTable.inning, matchScore.getInning());
        values.put(MatchNoteTable.fkPlayerId, 0);
        values.put(MatchNoteTable.day, AppUtils.getMatchDay(match.getMatchDateTime()));
        values.put(MatchNoteTable.fkCreatedBy, NorviRex.getInstance().getCurrentUser().getUserId());
        values.put(MatchNoteTable.run, matchScore.getTotalRun());
        values.put(MatchNoteTable.ball, matchScore.getOversPlayed());
        NorviRex.getInstance();
        values.put(MatchNoteTable.fkMatchNoteTypeId,
                NorviRex.matchDataStore.getNoteTypeId("TEAM"));
        values.put(MatchNoteTable.data, AppUtils.buildTeamNoteData(match, matchScore).toString());
        values.put(MatchNoteTable.isCloseOfPlay, 0);
        values.put(MatchNoteTable.createdDate, AppUtils.getCurrentDateTime());
        ContentValues[] contentValues = {values};
        insertAll(MatchNoteTable.tableName, contentValues);
    }

    /**
     * Despite the general name, this returns only the inningStartTime column of the score row
     * matched by its primary key and team. It returns "" when no row matches, when the stored
     * value is NULL, or when the query fails.
     */
    public String getMatchDetailField(MatchScore matchScore) {
        String whereClause;
        String reqFieldValue = "";
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            // getPkMatchDetId is compared with pkMatchScoreId, the same id that insertMatchScore
            // stores through setPkMatchDetId.
            whereClause = MatchScoreTable.pkMatchScoreId + "=='" + matchScore.getPkMatchDetId() + "'"
                    + " AND " + MatchScoreTable.fkTeamId + "=='" + matchScore.getFkTeamId() + "'";
            Cursor cursor = database.query(false, MatchScoreTable.tableName, null, whereClause, null,
                    null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                reqFieldValue = cursor.getString(cursor.getColumnIndex(MatchScoreTable.inningStartTime));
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
     * Returns null when the country id has no row or the query fails.
     */
    public Country getCountry(int countryId) {
        Country country = null;

        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();

            String whereClause = CountryMasterColumns.pkCountryId + "=='" + countryId + "'";
            Cursor cursor = database.query(false, CountryMasterColumns.tableName, null, whereClause,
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
     * Unlike the other note writers, the match id comes from match.getPkMatchId() rather than from
     * matchScore, and the caller supplies both the type id and the already built data string.
     */
    public void insertMatchNote(Match match, MatchScore matchScore, String data, int matchNoteTypeId) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.fkMatchId, match.getPkMatchId());
        values.put(MatchNoteTable.fkTeamId, matchScore.getFkTeamId());
        values.put(MatchNoteTable.inning, matchScore.getInning());
        values.put(MatchNoteTable.fkPlayerId, 0);
        values.put(MatchNoteTable.day, AppUtils.getMatchDay(match.getMatchDateTime()));
        values.put(MatchNoteTable.fkCreatedBy, NorviRex.getInstance().getCurrentUser().getUserId());
        values.put(MatchNoteTable.run, matchScore.getTotalRun());
        values.put(MatchNoteTable.ball, matchScore.getOversPlayed());
        values.put(MatchNoteTable.fkMatchNoteTypeId, matchNoteTypeId);
        values.put(MatchNoteTable.data, data);
        values.put(MatchNoteTable.isCloseOfPlay, 0);
        values.put(MatchNoteTable.createdDate, AppUtils.getCurrentDateTime());

        ContentValues[] mcntentValues = {values};
        insertAll(MatchNoteTable.tableName, mcntentValues);
    }

    /**
     * Works the same way as loadBattingInfo, but reads the bowling table and sets bowling info.
     */
    public Player loadBowlingInfo(int fkMatchID, int fkTeamID, int inning, int playerID) {
        Player player = getPlayer(playerID);
        // get Bowling Info
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            Cursor cursor = database.query(false, MatchPlayerBowlTable.tableName,
                    null, MatchPlayerBowlTable.fkMatchId + "=='" + fkMatchID + "' And "
                            + MatchPlayerBowlTable.fkTeamId + "=='" + fkTeamID + "' And "
                            + MatchPlayerBowlTable.inning + "=='" + inning + "' And " +
                            MatchPlayerBowlTable.fkPlayerId + "=='" + playerID + "'", null, null,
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
     * Returns batting rows for every team in this match and innings, in SQLite's own order.
     * Returns an empty list, never null, when nothing matches.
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
     * The returned object is the same instance that was passed in, now holding the id from
     * insertAll. Only the fields listed here are written, and any other field of MatchScore is not
     * stored by this call.
     */
    public MatchScore insertMatchScore(MatchScore matchScore) {
        ContentValues values = new ContentValues();
        values.put(MatchScoreTable.fkMatchId, matchScore.getFkMatchId());
        values.put(MatchScoreTable.fkTeamId, matchScore.getFkTeamId());
        values.put(MatchScoreTable.inning, matchScore.getInning());
        values.put(MatchScoreTable.oversPlayed, matchScore.getOversPlayed());
        values.put(MatchScoreTable.totalExtra, matchScore.getTotalExtra());
        values.put(MatchScoreTable.totalRun, matchScore.getTotalRun());
        values.put(MatchScoreTable.totalWicket, matchScore.getTotalWicket());
        values.put(MatchScoreTable.penaltyRun, matchScore.getPenaltyRun());
        values.put(MatchScoreTable.isDeclare, matchScore.getIsDeclare());
        values.put(MatchScoreTable.isForfeited, matchScore.getIsForfeited());
        values.put(MatchScoreTable.isFollowOn, matchScore.getIsFollowOn());
        values.put(MatchScoreTable.leadBy, matchScore.getLeadBy());
        values.put(MatchScoreTable.trailBy, matchScore.getTrailBy());

        ContentValues matchstatvalues[] = {values};
        ArrayList<Integer> list = insertAll(MatchScoreTable.tableName, matchstatvalues);
        // Reads the first id insertAll returns for the single row. This call assumes the list
        // holds at least one entry.
        matchScore.setPkMatchDetId(list.get(0));
        return matchScore;
    }

    /**
     * Counts maiden overs for one bowler in one innings. The query groups the bowler's non-dot
     * balls by currentOver, and an over counts only when its group holds exactly six rows and both
     * run sums are zero. For example, an over with six scoring-free non-dot rows adds one, while
     * one with five such rows or a single extra run adds nothing. Returns 0 when the bowler has no
     * matching balls.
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
                    // A group with fewer or more than six balls never counts, so an over with any
                    // row beyond six is skipped even if it conceded nothing.
                    if ((cursor.getInt(cursor.getColumnIndex("totalBall")) == 6)) {
                        // sum() of a group whose values are all NULL comes back NULL, and getInt
                        // then reads it as 0, so such an over still passes this test.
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
     * Totals one bowler's deliveries in one over of one innings. The aggregate query always yields
     * a single row, so overSummary is set whenever the query runs. With no matching balls, balls
     * is 0 and the SUM columns are NULL. Returns null only when the query throws.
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
     * Replaces the fall-of-wicket rows for one team's innings. The delete runs and commits in its
     * own transaction before the inserts start, so a failure between the two leaves that innings
     * with no rows. With an empty list, the method only deletes.
     */
    public void replaceFallOfWickets(int fkMatchID, int fkTeamID, ArrayList<FallOfWicket> data, int inning) {
        // delete existing records
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(FallOfWicketTable.tableName, FallOfWicketTable.fkMatchId + " = '" + fkMatchID + "' And " +
                    FallOfWicketTable.fkTeamId + " = '" + fkTeamID + "'" + " And " + FallOfWicketTable.inning + " = '"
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
        insertAll(FallOfWicketTable.tableName, contentValues);
    }

    /**
     * With isIncludeNA false, the row whose typeCode is 'NA' is left out. Only rows with
     * isActive=1 are ever returned. Returns an empty list when nothing matches.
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
                    bowlingType.setPkBowlingTypeId(cursor.getInt(cursor.getColumnIndex(BowlingTypeTable.pkBowlingTypeId)));
                    bowlingType.setTypeCode(cursor.getString(cursor.getColumnIndex(BowlingTypeTable.TYPE_CODE)));
                    bowlingType.setType(cursor.getString(cursor.getColumnIndex(BowlingTypeTable.type)));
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
     * Same totals as getOverSummary, but rows whose ballType is 'dot_ball' are left out. The balls
     * count and every sum therefore cover only the remaining deliveries of that over.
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

}
