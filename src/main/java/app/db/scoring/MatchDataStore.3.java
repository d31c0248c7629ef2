package app.db.scoring;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.util.AppUtils;
import app.utils.CricketUtils;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import java.util.ArrayList;

public class MatchDataStore {

    public SQLiteDatabase database;
    public DatabaseHelper dbHelper;

    /**
     * The old rows are deleted and committed in their own transaction before insertAll runs, so
     * the replacement rows are not written in the same transaction as the delete. An empty list
     * clears this match and inning and inserts nothing.
     */
    public void replaceOverSummaries(final int matchId, final int inning, ArrayList<MatchOverSummary> models) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Only rows of this match and inning are removed. All teams' rows for that inning go,
            // because the team is not part of the filter.
            database.delete(MatchOverSummaryTable.tableName, MatchOverSummaryTable.fkMatchId + " = " + "'"+matchId + "'" + " And " + MatchOverSummaryTable.inning + " = " + "'"+inning + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            //showing error message
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        // Rows are inserted in list order, one ContentValues per model.
        ContentValues[] contentValues = new ContentValues[models.size()];

        for (int i = 0; i < models.size(); i++) {
            contentValues[i] = models.get(i).getContentValues();
        }
        insertAll(MatchOverSummaryTable.tableName, contentValues);
    }


    /**
     * Returns the player flagged isCaptain = 1 in the playing squad for this match and team, or
     * null if none is flagged. If several rows are flagged, SQLite compares against the first
     * value the subquery yields.
     */
    public Player getCaptain(int matchId, int teamId) {
        database = dbHelper.getWritableDatabase();
        String selectUnStoredDearie = "SELECT * FROM tbl_UserMaster WHERE pk_userID = (Select fk_playerID FROM tbl_MatchPlayingSquad WHERE isCaptain= 1 And fk_matchID = " + matchId + " And fk_teamID =  " + teamId + " )";
        Cursor cursor = null;
        Player player = null;
        try {
            // Unlike most readers here, this runs without a transaction and catches every
            // Exception, not only SQLiteException.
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
     * Returns null when no row has this key, and also when a SQLiteException is thrown.
     */
    public Partnership getPartnership(int pkPartnershipId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        Partnership partnership = null;
        try {
            database.beginTransaction();
            cursor = database.query(false, PartnershipTable.tableName, null, PartnershipTable.pkPartnershipId + "==" + "'" + pkPartnershipId + "'", null, null, null, null, null);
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
     * models must not be empty, because the team id for the delete is read from models.get(0). An
     * empty list throws IndexOutOfBoundsException before anything is deleted. All models are
     * assumed to share that team, since only its rows are replaced.
     */
    public void replaceBattingInfos(int matchId, int inning, ArrayList<PlayerBattingInfo> models) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The delete is limited to the match, the inning and the first model's team, so the
            // other team's batting rows for that inning stay.
            database.delete(MatchPlayerBatTable.tableName, MatchPlayerBatTable.fkMatchId + " = " + "'"+matchId + "'" + " And " + MatchPlayerBatTable.inning + " = " + "'"+inning + "'" + " And " + MatchPlayerBatTable.fkTeamId+ " = " + "'"+models.get(0).getFkTeamId() + "'", null);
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
        insertAll(MatchPlayerBatTable.tableName, contentValues);
    }


    /**
     * Returns an empty list, never null, when no city is active or the query fails.
     */
    public ArrayList<City> getActiveCities() {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<City> cityArrayList = new ArrayList<>();

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.tableName, null, CityTable.isActive + "==" + "'1'", null, null, null, null, null);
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
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String ids = "";
        try {
            database.beginTransaction();
            cursor = database.query(false, MatchPlayerBatTable.tableName, null, MatchPlayerBatTable.fkMatchId + "==" + "'" + matchId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The first id is written without a leading comma, and every later id is
                    // prefixed with one.
                    if (AppUtils.isEmptyString(ids))
                        ids = String.valueOf(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.fkPlayerId)));
                    else
                        ids += "," + String.valueOf(cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.fkPlayerId)));
                } while (cursor.moveToNext());
                cursor.close();
            }
            // The second query reuses the same cursor variable, so the batting cursor must be
            // closed before it is overwritten.
            cursor = database.query(false, MatchPlayerBowlTable.tableName, null, MatchPlayerBowlTable.fkMatchId + "==" + "'" + matchId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (AppUtils.isEmptyString(ids))
                        ids = String.valueOf(cursor.getInt(cursor.getColumnIndex(MatchPlayerBowlTable.fkPlayerId)));
                    else
                        ids += "," + String.valueOf(cursor.getInt(cursor.getColumnIndex(MatchPlayerBowlTable.fkPlayerId)));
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
     * Same precondition as replaceBattingInfos: models must not be empty, and its first element
     * decides which team's partnerships for this match and inning are deleted.
     */
    public void replacePartnerships(int matchId, int inning, ArrayList<Partnership> models) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(PartnershipTable.tableName, PartnershipTable.fkMatchId + " = " + "'"+matchId + "'" + " And " + PartnershipTable.inning + " = " + "'"+inning + "'" + " And " + PartnershipTable.fkTeamId + " = " + "'"+models.get(0).getFkTeamId() + "'", null);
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
        insertAll(PartnershipTable.tableName, contentValues);
    }


    public ArrayList<City> getCitiesByCountryId(int countryId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<City> cityArrayList = new ArrayList<>();

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.tableName, null, CityTable.isActive + "==" + "'1'" + " And " + CityTable.fkCountryId + "==" + "'" + countryId + "'", null, null, null, null, null);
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
     * status is bound as a parameter, while the ids are written into the SQL text. Only the first
     * matching row is returned, or null if none match.
     */
    public PlayerBattingInfo getBattingInfo(int matchId, int teamId, int inning, String status) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        PlayerBattingInfo player = null;

        try {
            database.beginTransaction();
            cursor = database.query(false, MatchPlayerBatTable.tableName, null, MatchPlayerBatTable.fkTeamId + "==" + "'" + teamId + "'" + " And " + MatchPlayerBatTable.fkMatchId + "==" + "'" + matchId + "'" + " And " + MatchPlayerBatTable.inning + "==" + "'" + inning + "'" + " And " + MatchPlayerBatTable.status + "==?", new String[]{String.valueOf(status)}, null, null, null, null);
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
     * The stored id comes from insertAll, not from matchId. The returned Match mirrors the values
     * written and takes ids.get(0) as its key. teamA and teamB must not be null.
     */
    public Match insertMatch(int matchId, String matchType, String ballType, String overs, int fkCityId, int fkGroundId, String matchDateTime, int fkCreatedBy, String createdDate, int inning, Team teamA, Team teamB, int tournamentId, int isTournamentRoundId, int oversPerBowler) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(MatchMasterTable.pkMatchId, matchId);
        contentValue.put(MatchMasterTable.matchType, matchType);
        contentValue.put(MatchMasterTable.ballType, ballType);
        contentValue.put(MatchMasterTable.overs, overs);
        contentValue.put(MatchMasterTable.fkGroundId, fkGroundId);
        contentValue.put(MatchMasterTable.fkCityId, fkCityId);
        contentValue.put(MatchMasterTable.matchDateTime, matchDateTime);
        contentValue.put(MatchMasterTable.fkCreatedBy, fkCreatedBy);
        contentValue.put(MatchMasterTable.createdDate, createdDate);
        contentValue.put(MatchMasterTable.inning, inning);
        contentValue.put(MatchMasterTable.fkATeamId, teamA.getPk_teamID());
        contentValue.put(MatchMasterTable.fkBTeamId, teamB.getPk_teamID());
        contentValue.put(MatchMasterTable.teamAName, teamA.getName());
        contentValue.put(MatchMasterTable.teamBName, teamB.getName());
        contentValue.put(MatchMasterTable.fkTournamentId, tournamentId);
        contentValue.put(MatchMasterTable.fkTournamentRoundId, isTournamentRoundId);
        contentValue.put(MatchMasterTable.oversPerBowler, oversPerBowler);

        ArrayList<Integer> ids = insertAll(MatchMasterTable.tableName, new ContentValues[]{contentValue});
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

    public ArrayList<City> getCitiesByRegion(int regionId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<City> cityArrayList = new ArrayList<>();

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.tableName, null, CityTable.isActive + "==" + "'1'" + " And " + CityTable.fkRegionId + "==" + "'" + regionId + "'", null, null, null, null, null);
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
     * Returns 0 when no row matches. Callers can treat 0 as "not found" only if 0 is never a real
     * key.
     */
    public int getBattingInfoId(int matchId, int fkTeamId, int fkPlayerId, int inning) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        int pkBatInfoId = 0;
        try {
            database.beginTransaction();
            cursor = database.query(false, MatchPlayerBatTable.tableName, null, MatchPlayerBatTable.fkTeamId + "==" + "'" + fkTeamId + "'" + " And " + MatchPlayerBatTable.fkMatchId + "==" + "'" + matchId + "'" + " And " + MatchPlayerBatTable.inning + "==" + "'" + inning + "'" + " And " + MatchPlayerBatTable.fkPlayerId + "==" + fkPlayerId, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                pkBatInfoId = cursor.getInt(cursor.getColumnIndex(MatchPlayerBatTable.pkPlayerBatId));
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
     * The over's run total adds three parts. For example, 4 off the bat, plus 1 for the wide or
     * no-ball, plus 2 extra runs, gives 7.
     */
    public void insertEndOverSummary(ScoringRuleData scoringRuleData, EndOverSummary endOverSummary, Player bowler) {
        //total run = normal runs + extra run + extra wide or no ball runs
        int totalRuns = endOverSummary.getRuns() + endOverSummary.getExtraTypeRuns() + endOverSummary.getExtraRun();
        // oversPlayed must parse as a double, or parseDouble throws NumberFormatException before
        // anything is stored.
        String rr = AppUtils.getRunRate(Double.parseDouble(scoringRuleData.battingTeamMatchDetail.getOversPlayed()), scoringRuleData.battingTeamMatchDetail.getTotalRun());
        ContentValues contentValues = new ContentValues();
        contentValues.put(MatchOverSummaryTable.fkMatchId, scoringRuleData.match.getPkMatchId());
        contentValues.put(MatchOverSummaryTable.fkTeamId, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        contentValues.put(MatchOverSummaryTable.inning, scoringRuleData.battingTeamMatchDetail.getInning());
        contentValues.put(MatchOverSummaryTable.over, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        contentValues.put(MatchOverSummaryTable.run, totalRuns);
        contentValues.put(MatchOverSummaryTable.wicket, endOverSummary.getWickets());
        // The score is stored as text "runs/wickets", e.g. "87/3".
        contentValues.put(MatchOverSummaryTable.score, scoringRuleData.battingTeamMatchDetail.getTotalRun() + "/" + scoringRuleData.battingTeamMatchDetail.getTotalWicket());
        contentValues.put(MatchOverSummaryTable.runRate, rr);
        // A missing batsman or bowler is stored as id 0 with empty JSON data, so the row is
        // written even mid-change of players.
        contentValues.put(MatchOverSummaryTable.fkABatsmanId, scoringRuleData.batsmanA == null ? 0 : scoringRuleData.batsmanA.getPkPlayerId());
        contentValues.put(MatchOverSummaryTable.fkBBatsmanId, scoringRuleData.batsmanB == null ? 0 : scoringRuleData.batsmanB.getPkPlayerId());
        contentValues.put(MatchOverSummaryTable.batsmanAData, scoringRuleData.batsmanA == null ? "" : AppUtils.getBatsmanJsonData(scoringRuleData.batsmanA).toString());
        contentValues.put(MatchOverSummaryTable.batsmanBData, scoringRuleData.batsmanB == null ? "" : AppUtils.getBatsmanJsonData(scoringRuleData.batsmanB).toString());
        contentValues.put(MatchOverSummaryTable.fkABowlerId, scoringRuleData.bowler == null ? 0 : scoringRuleData.bowler.getPkPlayerId());
        contentValues.put(MatchOverSummaryTable.bowlerAData, scoringRuleData.bowler == null ? "" : AppUtils.getBowlerJsonData(scoringRuleData.bowler).toString());

        // When bowler is null, the second bowler's columns are not put at all and take their table
        // defaults.
        if (bowler != null) {
            contentValues.put(MatchOverSummaryTable.fkBBowlerId, bowler == null ? 0 : bowler.getPkPlayerId());
            contentValues.put(MatchOverSummaryTable.bowlerBData, bowler == null ? "" : AppUtils.getBowlerJsonData(bowler).toString());
        }
        contentValues.put(MatchOverSummaryTable.createdDate, AppUtils.getCurrentDateTime());
        insertAll(MatchOverSummaryTable.tableName, new ContentValues[]{contentValues});


    }

    public City getCity(int cityId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        City city = null;

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.tableName, null, CityTable.pkCityId + "==" + "'" + cityId + "'", null, null, null, null, null);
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
     * If several rows match, the last row the cursor returns is used. There is no ORDER BY, so
     * "last" follows SQLite's row order. Returns null when nothing matches.
     */
    public PlayerBattingInfo getLastBattingInfo(int matchId, int teamId, int playerId, int inning) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        PlayerBattingInfo p = null;

        try {
            database.beginTransaction();
            cursor = database.query(false, MatchPlayerBatTable.tableName, null, MatchPlayerBatTable.fkMatchId + "==" + "'" + matchId + "'" + " And " + MatchPlayerBatTable.fkTeamId + "==" + "'" + teamId + "'" + " And " + MatchPlayerBatTable.inning + "==" + "'" + inning + "'" + " And " + MatchPlayerBatTable.fkPlayerId + "==" + "'" + playerId + "'", null, null, null, null, null);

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
     * The new partnership is read back by the id insertAll returns, so the caller gets the stored
     * row including its key.
     */
    public Partnership insertPartnership(MatchScore matchScore, Player playerA, Player playerB) {

        // A partnership belongs to the wicket that would end it. With 2 wickets down, the label is
        // for wicket 3.
        String wicketString = CricketUtils.getWicketLabel(matchScore.getTotalWicket() + 1);

        ContentValues contentValue = new ContentValues();
        contentValue.put(PartnershipTable.fkMatchId, matchScore.getFkMatchId());
        contentValue.put(PartnershipTable.fkTeamId, matchScore.getFkTeamId());
        contentValue.put(PartnershipTable.inning, matchScore.getInning());
        contentValue.put(PartnershipTable.fkAPlayerId, playerA.getPkPlayerId());
        contentValue.put(PartnershipTable.fkBPlayerId, playerB.getPkPlayerId());
        contentValue.put(PartnershipTable.startDateTime, AppUtils.getCurrentDateTime());
        contentValue.put(PartnershipTable.fromOver, matchScore.getOversPlayed());
        contentValue.put(PartnershipTable.fromRun, matchScore.getTotalRun());
        // A new partnership starts with "0" overs and at the current overs and run totals. Later
        // updates measure from fromOver and fromRun.
        contentValue.put(PartnershipTable.overs, "0");
        contentValue.put(PartnershipTable.forWicket, wicketString);
        contentValue.put(PartnershipTable.createdDate, AppUtils.getCurrentDateTime());


        ArrayList<Integer> ids = insertAll(PartnershipTable.tableName, new ContentValues[]{contentValue});

        return getPartnership(ids.get(0));
    }

    /**
     * Returns "" when the city is not found.
     */
    public String getCityName(int cityId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String cityName = "";

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.tableName, null, CityTable.pkCityId + "==" + "'" + cityId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cityName = cursor.getString(cursor.getColumnIndex(CityTable.cityName));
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

    public Player getPlayer(int pkPlayerId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        Player player = null;

        try {
            database.beginTransaction();
            cursor = database.query(false, PlayerTable.tableName, null, PlayerTable.pkUserId + "==" + "'" + pkPlayerId + "'", null, null, null, null, null);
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
     * Same as insertPartnership, but it reads the score from the batting team's detail. batsmanA
     * and batsmanB must both be non-null, or this throws before inserting.
     */
    public Partnership createPartnership(ScoringRuleData scoringRuleData) {

        String wicketString = CricketUtils.getWicketLabel(scoringRuleData.battingTeamMatchDetail.getTotalWicket() + 1);

        ContentValues contentValue = new ContentValues();
        contentValue.put(PartnershipTable.fkMatchId, scoringRuleData.battingTeamMatchDetail.getFkMatchId());
        contentValue.put(PartnershipTable.fkTeamId, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        contentValue.put(PartnershipTable.inning, scoringRuleData.battingTeamMatchDetail.getInning());
        contentValue.put(PartnershipTable.fkAPlayerId, scoringRuleData.batsmanA.getPkPlayerId());
        contentValue.put(PartnershipTable.fkBPlayerId, scoringRuleData.batsmanB.getPkPlayerId());
        contentValue.put(PartnershipTable.startDateTime, AppUtils.getCurrentDateTime());
        contentValue.put(PartnershipTable.fromOver, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        contentValue.put(PartnershipTable.fromRun, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        contentValue.put(PartnershipTable.overs, "0");
        contentValue.put(PartnershipTable.forWicket, wicketString);
        contentValue.put(PartnershipTable.createdDate, AppUtils.getCurrentDateTime());


        ArrayList<Integer> ids = insertAll(PartnershipTable.tableName, new ContentValues[]{contentValue});

        return getPartnership(ids.get(0));
    }

    /**
     * LIKE with a bound argument means any % or _ in cityName act as wildcards. In SQLite, LIKE
     * ignores case for ASCII letters. Returns the first match's id, or 0.
     */
    public int getCityIdByName(String cityName) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        int cityId = 0;

        try {
            database.beginTransaction();
            cursor = database.query(false, CityTable.tableName, null, CityTable.cityName + " Like ?", new String[]{String.valueOf(cityName)}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cityId = cursor.getInt(cursor.getColumnIndex(CityTable.pkCityId));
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
     * Id 0 is treated as "no user" and returns "" without opening the database.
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
                // If several rows match, the loop leaves the last row's name.
                do {
                    userName = cursor.getString(cursor.getColumnIndex(PlayerTable.userName));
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
     * Every run counter starts at 0. The passed object gets the new key set on it and is returned,
     * not copied.
     */
    public PlayerBattingInfo insertBattingInfo(PlayerBattingInfo playerBattingInfo) {

        ContentValues contentValue = new ContentValues();
        contentValue.put(MatchPlayerBatTable.fkMatchId, playerBattingInfo.getFkMatchId());
        contentValue.put(MatchPlayerBatTable.fkTeamId, playerBattingInfo.getFkTeamId());
        contentValue.put(MatchPlayerBatTable.fkPlayerId, playerBattingInfo.getFkPlayerId());
        contentValue.put(MatchPlayerBatTable.status, playerBattingInfo.getStatus());

        contentValue.put(MatchPlayerBatTable.ballFaced, 0);
        contentValue.put(MatchPlayerBatTable.runScored, 0);
        contentValue.put(MatchPlayerBatTable.zeroRunCount, 0);
        contentValue.put(MatchPlayerBatTable.oneRunCount, 0);
        contentValue.put(MatchPlayerBatTable.twoRunCount, 0);
        contentValue.put(MatchPlayerBatTable.threeRunCount, 0);
        contentValue.put(MatchPlayerBatTable.fourRunCount, 0);
        contentValue.put(MatchPlayerBatTable.sixRunCount, 0);
        contentValue.put(MatchPlayerBatTable.createdDate, AppUtils.getCurrentDateTime());
        contentValue.put(MatchPlayerBatTable.inning, playerBattingInfo.getInning());
        contentValue.put(MatchPlayerBatTable.position, playerBattingInfo.getPosition());
        ArrayList<Integer> ids = insertAll(MatchPlayerBatTable.tableName, new ContentValues[]{contentValue});
        playerBattingInfo.setPkPlayerBatId(ids.get(0));
        return playerBattingInfo;
    }



}
