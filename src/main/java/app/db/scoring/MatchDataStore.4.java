package app.db.scoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.ScoringRules;
import com.norvirex.norvirex.model.UndoTransaction;

import app.logging.core.Logger;
import app.util.RawJsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchDataStore {

    public Context context;
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    /**
     * Returns 0 when no row has this id or the query fails, so 0 cannot be told apart from a
     * stored 0.
     */
    public int getValueById(int id) {
        int value = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, GroundTable.tableName, null,
                    GroundTable.pkId + "=='" + id + "'", null, null, null,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = (cursor.getInt(cursor.getColumnIndex(GroundTable.valueColumn)));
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
                    role.setPkPlayingRoleId(cursor.getInt(cursor.getColumnIndex(PlayingRoleTable.pkPlayingRoleId)));
                    role.setRole(cursor.getString(cursor.getColumnIndex(PlayingRoleTable.role)));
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

    public PlayerBowlingInfo insertPlayerBowling(final PlayerBowlingInfo info) {
        ContentValues cValues = new ContentValues();
        cValues.put(MatchPlayerBowlTable.fkMatchId, info.getFkMatchId());
        cValues.put(MatchPlayerBowlTable.fkTeamId, info.getFkTeamId());
        cValues.put(MatchPlayerBowlTable.fkPlayerId, info.getFkPlayerId());
        cValues.put(MatchPlayerBowlTable.overs, info.getOvers());
        cValues.put(MatchPlayerBowlTable.runs, info.getRun());
        cValues.put(MatchPlayerBowlTable.createdDate, info.getCreatedDate());
        cValues.put(MatchPlayerBowlTable.modifiedDate, info.getModifiedDate());
        cValues.put(MatchPlayerBowlTable.inning, info.getInning());

        // insertAll returns one id per ContentValues, in order, so index 0 is the id of this
        // single row; it is copied back into the same object that is returned.
        ArrayList<Integer> integers = this.insertAll(MatchPlayerBowlTable.tableName, new ContentValues[]{cValues});
        info.setPkPlayerBowlId(integers.get(0));

        return info;
    }

    public ArrayList<Country> getCountries() {
        database = dbHelper.getReadableDatabase();
        ArrayList<Country> countries = new ArrayList<>();
        Cursor cursor = database.query(CountryMasterColumns.tableName, null,
                CountryMasterColumns.isActive + "=?", new String[]{"1"}, null,
                null, "position is null, position");
        // Unlike the other readers, this runs without a transaction and lets an SQLiteException
        // reach the caller.
        if (cursor == null) {
            return countries;
        }
        while (cursor.moveToNext()) {
            countries.add(new Country(cursor));
        }
        cursor.close();
        return countries;
    }

    /**
     * excludeIds is placed straight into NOT IN (...), so it must be a comma-separated id list; an
     * empty string makes the SQL invalid, which is caught and yields an empty list.
     */
    public ArrayList<Player> getTeamSquadExcludingIds(int fkTeamId, int fkMatchId, String excludeIds) {
        Logger.info("teamId= " + fkTeamId + " matchId=" + fkMatchId + " ids=" + excludeIds);
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            // The LEFT JOIN keeps squad rows with no matching user, so a Player can be built from
            // a row whose user columns are null.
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

    public void insertRow(String tableName, ContentValues initialValues) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // CONFLICT_REPLACE overwrites an existing row with the same key instead of failing.
            // The empty nullColumnHack lets an empty ContentValues still form a valid insert.
            database.insertWithOnConflict(tableName, "", initialValues, SQLiteDatabase.CONFLICT_REPLACE);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public String getCountryIdForCity(int cityId) {
        // Falls back to "1" when the city has no active city and country row, or the query fails.
        String countryId = "1";
        database = dbHelper.getWritableDatabase();
        //Note : We are getting COUNTRY ID from here....
        try {
            database.beginTransaction();
            String query = "SELECT CoM.pk_countryID FROM tbl_CityMaster AS CM JOIN tbl_CountryMaster AS CoM ON CoM.pk_countryID=CM.fk_countryID AND CoM.isActive=1 AND CM.isActive=1\nWHERE CM.pk_cityID='"
                    + cityId + "'";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                countryId = cursor.getString(cursor.getColumnIndex(CountryMasterColumns.pkCountryId));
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
     * Builds the same query as getTeamSquadExcludingIds and returns the same name-ordered list.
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
     * Loads the bundled scoring rules JSON and inserts every entry in one insertAll call. A
     * missing key or bad type throws JSONException in the loop, which stops the load before
     * anything is inserted.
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
                // The JSON key is "updateTotScore" although the setter is setUpdateToScore.
                rules.setUpdateToScore(jsonObject.getInt("updateTotScore"));
                rules.setUpdateOver(jsonObject.getInt("updateOver"));
                rules.setStrikeChange(jsonObject.getInt("changeStrike"));
                rules.setFormula(jsonObject.getString("formula"));
                valuesArray[i] = rules.getContentValues();
            }
            insertAll(ScoringRulesTable.tableName, valuesArray);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last ball row for the given match, team, innings and resolved over, or null when
     * there is none.
     */
    public BallStatistics getBallStatistics(int fkMatchId, int fkTeamId, String overPlayed, int inning) {
        Logger.debug("fkMatchId " + fkMatchId + "  fkTeamId " + fkTeamId + "  overPlayed " + overPlayed);
        database = dbHelper.getWritableDatabase();
        // The transaction is opened before the try, so a parse failure above leaves it open;
        // endTransaction runs only once the try is reached.
        database.beginTransaction();
        // An over string like "3.2" is replaced by an over number taken from the last recorded
        // ball of this innings: if that ball's number is 0 the next over (4) is used, otherwise
        // the stored over number is used. Without a dot, or with no balls recorded, the string is
        // used unchanged.
        if (overPlayed.contains(".")) {
            int over = Integer.parseInt(overPlayed.split("\\.")[0]);
            // Parsing the part after the dot throws NumberFormatException when it is not an
            // integer, before any lookup runs; the parsed value itself is not used.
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
                    BallStatisticsTable.tableName, null,
                    BallStatisticsTable.fkTeamId + "=='" + fkTeamId + "'"
                            + " And " + BallStatisticsTable.fkMatchId + "=='"
                            + fkMatchId + "'" + " And " + BallStatisticsTable.overNumber + "=='" + overPlayed + "' And " +
                            BallStatisticsTable.inning + "=='" + inning + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Starting at the last row and stepping forward reads only that row, so the result
                // is the last matching ball in cursor order, or null when none match.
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
     * Same squad filter, skipping active wicket keepers; no ORDER BY, so the order is whatever
     * SQLite returns.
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

    public void saveUndoTransaction(UndoTransaction undoTransaction) {
        insertAll(UndoTransactionTable.tableName, new ContentValues[]{undoTransaction.getContentValues()});
    }

    /**
     * Sets the batsman on every ball of the given over in that match and innings, not on a single
     * ball; team is not part of the filter.
     */
    public void updateBallBatsman(int matchId, int inning, int over, Player player) {

        ContentValues values = new ContentValues();
        values.put(BallStatisticsTable.fkBatsmanId, player.getPkPlayerId());
        updateRecords(BallStatisticsTable.tableName, values, BallStatisticsTable.fkMatchId + "=='" + matchId + "'" + " And " + BallStatisticsTable.inning + "=='" + inning + "'" + " And " + BallStatisticsTable.overNumber + "=='" + over + "'", null);
    }

    /**
     * Returns [ballNumber, overNumber] of the last row for this match, team and innings in cursor
     * order, or an empty list when none exist. Relies on database already being opened by the
     * caller and opens no transaction of its own.
     */
    public ArrayList<Integer> getLastBallValues(int fkMatchId, int fkTeamId, int inning) {
        ArrayList<Integer> values = new ArrayList<>();
        Logger.debug("fkMatchId " + fkMatchId + "  fkTeamId " + fkTeamId);
        try {
            Cursor cursor = database.query(false,
                    BallStatisticsTable.tableName, null,
                    BallStatisticsTable.fkTeamId + "=='" + fkTeamId + "'"
                            + " And " + BallStatisticsTable.fkMatchId + "=='"
                            + fkMatchId + "'" + " And " + BallStatisticsTable.inning + "=='" + inning + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                values.add(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.ballNumber)));
                values.add(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.overNumber)));
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return values;
    }

    public ArrayList<Player> getTeamPlayers(int fkTeamId) {
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            // Lists the user columns one by one so team.playerSkill can be added alongside them in
            // one row for the Player constructor.
            String query = "SELECT user.pk_userID, user.fk_userTypeID, user.name, user.email, user.countryCode," +
                    "user.mobile, user.password, user.facebookID, user.googleID, user.fk_bowlingTypeID, user.battingHand, user.photo, user.DOB," +
                    "user.createdDate,user.modifiedDate,user.fk_cityID,user.fk_playingRoleID,user.isActive,user.isVerified,user.fk_pathID," +
                    "user.photoType, user.isPro, user.isValidDevice, user.sellerID, user.gender," +
                    "user.fk_countryID, team.playerSkill FROM tbl_TeamPlayerMapping as team \nINNER JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID= "
                    + fkTeamId + " Order By user.name ASC";
            Cursor cursor = database.rawQuery(query, null);
            Logger.info("pk_teamID= " + fkTeamId);
            // No null check on cursor here, unlike the other readers.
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
     * Checks only the most recent ball of the match, team and innings in cursor order.
     */
    public boolean isWicketEvent(MatchScore matchScore) {
        database = dbHelper.getWritableDatabase();
        boolean isWicket = false;
        // outTypeId values counted as a wicket; any other id, or no ball recorded yet, gives
        // false.
        Integer[] ids = {2, 4, 6, 10, 11, 16, 18, 19};
        try {
            database.beginTransaction();
            Cursor cursor = database
                    .query(false,
                            BallStatisticsTable.tableName,
                            null,
                            BallStatisticsTable.fkMatchId
                                    + "=='"
                                    + matchScore.getFkMatchId()
                                    + "'"
                                    + " And "
                                    + BallStatisticsTable.fkTeamId
                                    + "=='"
                                    + matchScore.getFkTeamId()
                                    + "'"
                                    + " And "
                                    + BallStatisticsTable.inning + "=='" + matchScore.getInning() + "'",
                            null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToLast()) {
                    Logger.debug("COUNT " + cursor.getCount());
                    int id = cursor.getInt(cursor
                            .getColumnIndex(BallStatisticsTable.outTypeId));

                    Logger.debug("id >>  " + id);
                    // Arrays.asList over Integer[] lets contains match the boxed id by value.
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
     * Deletes the row with the highest pkBallId across the whole table, whatever match it belongs
     * to. Returns the number of rows removed, 0 when nothing matched or on failure.
     */
    public int deleteLastBall() {
        database = dbHelper.getWritableDatabase();
        long ballId = getMaxBallId();
        int deleteCount = 0;
        try {
            database.beginTransaction();
            deleteCount = database.delete(BallStatisticsTable.tableName, BallStatisticsTable.pkBallId + "=='" + ballId + "'", null);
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
     * are not 'dot_ball'. No rows, or any query failure, gives 1. Uses the current database field
     * as is, so a method that opens it must have run first.
     */
    public int getBallCountInOver(int fkMatchId, int fkTeamId, int inning, int currentOver) {
        Cursor cursor;
        int count;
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
                    // A close that throws still returns the raw count, skipping the wrap and
                    // end-of-over rule below.
                    cursor.close();
                } catch (SQLiteException e) {
                    // a failed close still reports the counted balls
                    e.printStackTrace();
                    return count;
                }

                // Five counted balls already in the over means the next ball ends the over, so 0
                // is returned; otherwise the next ball number is count + 1, e.g. 3 counted balls
                // gives 4. A count of 6 or more would make count + 1 reach 7, which wraps to 1.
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
     * ids goes straight into NOT IN (...) and must be a comma-separated id list; an empty string
     * makes the SQL invalid, which is caught and gives an empty list.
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
     * MAX over an empty table yields a single NULL row, which getLong reads as 0, so an empty
     * table gives 0 rather than null.
     */
    public Long getMaxBallId() {
        database = dbHelper.getWritableDatabase();
        Long id;
        String uRawQuery = "SELECT MAX(" + BallStatisticsTable.pkBallId + ") FROM " + BallStatisticsTable.tableName;
        Cursor query = database.rawQuery(uRawQuery, null);
        query.moveToFirst();
        id = query.getLong(0);
        query.close();
        return id;
    }

    public int deleteBallById(Long ballId) {
        database = dbHelper.getWritableDatabase();
        int deleteCount = 0;
        try {
            database.beginTransaction();
            deleteCount = database.delete(BallStatisticsTable.tableName, BallStatisticsTable.pkBallId + "=='" + ballId + "'", null);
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
     * Returns null when NorviRex.m().n() is null, an empty string when no active country matches
     * its city, otherwise that country's id.
     */
    public String getCurrentCountryId() {
        String id = "";
        if (NorviRex.m().n() == null)
            return null;
        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();
            String query = "SELECT CoM.pk_countryID FROM tbl_CityMaster AS CM JOIN tbl_CountryMaster AS CoM ON CoM.pk_countryID=CM.fk_countryID AND CoM.isActive=1 AND CM.isActive=1\nWHERE CM.pk_cityID='"
                    + NorviRex.m().n().getCityId() + "'";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getString(cursor.getColumnIndex(CountryMasterColumns.pkCountryId));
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

    public ArrayList<Player> getMatchPlayers(int fkTeamId, int fkMatchId, String excludeIds, boolean wicketKeeperFirst) {
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            String query;
            // Only the wicket-keeper-first query also selects team.*, and the same flag is passed
            // to Player so it reads those extra columns; the two must stay in step.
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

}
