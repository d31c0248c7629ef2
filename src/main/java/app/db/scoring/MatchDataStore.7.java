package app.db.scoring;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.OverBall;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.User;
import java.util.ArrayList;

import app.logging.core.AppLogger;
import org.json.JSONArray;

public class MatchDataStore {
    /**
     * Database helper instance
     */
    public DatabaseHelper dbHelper;
    /**
     * Instance of database.
     */
    public SQLiteDatabase database;

    /**
     * Update bowler and dismissal details on the dismissed batsman's batting record
     *
     * @param liveOverBall {@link OverBall}
     * @param matchId      Match id
     * @param inning       inning number
     */
    public void updateBallDismissDetails(OverBall liveOverBall, int matchId, int inning) {
        ContentValues values = new ContentValues();
        values.put(MatchPlayerBatTable.fkBowlerId, liveOverBall.getBowlerPlayerID());
        values.put(MatchPlayerBatTable.fkDismissTypeId, liveOverBall.getDismissTypeId());
        values.put(MatchPlayerBatTable.fkDap1PlayerId, liveOverBall.getDAP1Player());
        values.put(MatchPlayerBatTable.fkDap2PlayerId, liveOverBall.getDAP2Player());
        // The dismissed player's batting row is found by match, inning, team and dismissed player
        // id, so the ball must carry the dismissed player's team. If no row matches, nothing is
        // updated.
        updateRecords(MatchPlayerBatTable.tableName, values, MatchPlayerBatTable.fkMatchId + "=='" + matchId + "' And " + MatchPlayerBatTable.inning + "=='" + inning +
                "' And " + MatchPlayerBatTable.fkTeamId + "=='" + liveOverBall.getTeamId() + "' And " + MatchPlayerBatTable.fkPlayerId + "=='" + liveOverBall.getDismissPlayerId() + "'", null);
    }

    /**
     * Delete match playing squad
     *
     * @param matchId match id of which entries to delete
     */
    public void deleteMatchPlayingSquad(int matchId) {
        // Every squad row of the match is removed, for both teams.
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
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Only the row matching all three ids is removed. The call does nothing if no row
            // matches.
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
        int dismissTypeId = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // LIKE matches case-insensitively for ASCII, and any % or _ in the name acts as a
            // wildcard. With several matches, the first row wins. The result is 0 when nothing
            // matches or the query fails.
            String selectQuery = "SELECT pk_dismissTypeID FROM tbl_DismissType where type LIKE ?";

            Cursor detIdCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(type)});
            if (detIdCursor != null && detIdCursor.moveToFirst()) {
                dismissTypeId = detIdCursor.getInt(detIdCursor.getColumnIndex(DismissTypeTable.pkDismissTypeId));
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
        int extraTypeId = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // This is the same lookup rule as the dismiss type: case-insensitive LIKE on the code,
            // with 0 when nothing is found.
            String selectQuery = "SELECT pk_extraTypeID FROM tbl_ExtraType where typeCode LIKE ?";

            Cursor detIdCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(extraTypeCode)});
            if (detIdCursor != null && detIdCursor.moveToFirst()) {
                extraTypeId = detIdCursor.getInt(detIdCursor.getColumnIndex(ExtraTypeTable.pkExtraTypeId));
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
        // An empty string means that no dismiss type has this id, or that the query failed.
        String type = "";
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String selectQuery = "SELECT typeCode FROM tbl_DismissType where pk_dismissTypeID == '" + typeId + "'";

            Cursor dismissTypeCursor = database.rawQuery(selectQuery, null);
            if (dismissTypeCursor != null && dismissTypeCursor.moveToFirst()) {
                type = dismissTypeCursor.getString(dismissTypeCursor.getColumnIndex(DismissTypeTable.typeCode));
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
        // The result is null when the id is unknown, so callers must handle null.
        DismissType dismissType = null;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor dismissTypeCursor = database.query(DismissTypeTable.tableName, null, DismissTypeTable.pkDismissTypeId + "='" + dismissTypeId + "'", null, null, null, null);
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
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor matchScoreCursor = database.query(false, MatchScoreTable.tableName, null, MatchScoreTable.fkMatchId + "=='" + matchId + "'", null, null, null, null, null);
            // The count is checked first because the do-while reads the first row unconditionally.
            // An empty result therefore returns an empty array rather than failing on an empty
            // cursor.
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
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Rows are filtered by match only. The inning argument does not narrow the result, so
            // all innings are returned.
            Cursor matchQtOverSummaryCursor = database.query(false, MatchOverSummaryTable.tableName, null, MatchOverSummaryTable.fkMatchId + "=='" + matchId + "'", null, null, null, null, null);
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
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Batting rows come back ordered by batting position, for every inning of the match.
            Cursor matchPlayerBatCursor = database.query(false, MatchPlayerBatTable.tableName, null, MatchPlayerBatTable.fkMatchId + "=='" + matchId + "'", null, null, null, MatchPlayerBatTable.position, null);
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
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor partnershipCursor = database.query(false, PartnershipTable.tableName, null, PartnershipTable.fkMatchId + "=='" + matchId + "'", null, null, null, null, null);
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
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor matchPlayerBowlCursor = database.query(false, MatchPlayerBowlTable.tableName, null, MatchPlayerBowlTable.fkMatchId + "=='" + matchId + "'", null, null, null, null, null);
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
        ArrayList<InningBowlingDetail> inningBowlingDetails = new ArrayList<>();


        database = dbHelper.getWritableDatabase();
        Cursor bowlingCursor = null;
        try {

            // The LEFT JOIN keeps a bowler's row even when no user record exists. Bowlers with
            // zero overs are left out. Rows are ordered by insertion id, which follows the order
            // in which bowling records were created.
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
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor matchNoteCursor = database.query(false, MatchNoteTable.tableName, null, MatchNoteTable.fkMatchId + "=='" + matchId + "'", null, null, null, null, null);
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
        int runs = 0;
        Cursor fowCursor = database.query(false, FallOfWicketTable.tableName, null, FallOfWicketTable.fkMatchId + "=='"
                + matchId + "' AND " + FallOfWicketTable.fkTeamId + "=='" + teamId + "' AND " + FallOfWicketTable.inning + "=='" + inning + "' AND " +
                FallOfWicketTable.ball + "=='" + ball + "'", null, null, null, null, null);
        if (fowCursor != null && fowCursor.moveToFirst()) {
            runs = fowCursor.getInt(fowCursor.getColumnIndex(FallOfWicketTable.runs));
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
        String groundName = "";
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // An empty name is returned when the id is unknown.
            Cursor groundCursor = database.query(false, GroundTable.tableName, null, GroundTable.pkGroundId + "=='" + groundId + "'", null, null, null, null, null);
            if (groundCursor != null && groundCursor.moveToFirst()) {
                groundName = groundCursor.getString(groundCursor.getColumnIndex(GroundTable.groundName));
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
        ArrayList<Ground> groundList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Only grounds flagged active (1) in the given city are returned. When there are none,
            // the list is empty.
            Cursor groundCursor = database.query(false, GroundTable.tableName, null,
                    GroundTable.fkCityId + "=='" + cityId + "' And " + GroundTable.isActive + "=='" + 1 + "'", null, null,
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
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The where clause "1" deletes every row and still returns the number of rows removed.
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
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            // Players are removed only if this team is their only mapping, so players shared with
            // another team survive. This must run before query2, because both subqueries read the
            // mappings that query2 removes.
            String query = "Delete from tbl_userMaster where pk_userID IN (Select fk_playerID from tbl_TeamPlayerMapping where fk_teamID ="
                    + teamId + ") and pk_userID NOT IN (Select fk_playerID from tbl_TeamPlayerMapping where fk_teamID !=" + teamId
                    + ")";
            String query2 = "Delete from tbl_TeamPlayerMapping where fk_teamID =" + teamId;
            database.execSQL(query);
            // Mappings are removed last, after the player rows that depended on them are gone.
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
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            int n = database.delete(TeamMasterTable.tableName, TeamMasterTable.pkTeamId + "=='" + teamId + "'", null);
            database.setTransactionSuccessful();
            AppLogger.e("deleteTeam ID " + n);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // This runs after the team delete has committed, in a separate transaction. If it fails,
        // the team row is already gone while its players and mappings remain.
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
        JSONArray records = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Rows are filtered by match only, so teamId does not limit the squads returned.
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
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Clearing the current active keeper first leaves at most one active keeper per team
            // and match. Running the two updates in the other order would clear the newly chosen
            // keeper as well.
            String deActiveKeeper = "Update tbl_MatchPlayingSquad set isActiveWicketKeeper =0 where fk_matchID =" + matchId
                    + " And fk_teamID=" + teamId + " And isWicketKeeper=1 And isActiveWicketKeeper=1";
            database.execSQL(deActiveKeeper);
            // This also marks the player as a wicket keeper, so a non-keeper becomes a keeper. It
            // changes nothing if the player is not in this match's squad for the team.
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
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Each batsman's records are matched on the match, team and inning of
            // currentMatchScore. newfrontPlayer is not read here.
            database.delete(BattingDurationTable.tableName, BattingDurationTable.fkMatchId + "=='" + currentMatchScore.getFkMatchId() + "' And " + BattingDurationTable.fkTeamId + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + BattingDurationTable.inning + "=='" + currentMatchScore.getInning() + "' And " + BattingDurationTable.fkPlayerId + "=='" + playerA + "'", null);
            database.delete(BattingDurationTable.tableName, BattingDurationTable.fkMatchId + "=='" + currentMatchScore.getFkMatchId() + "' And " + BattingDurationTable.fkTeamId + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + BattingDurationTable.inning + "=='" + currentMatchScore.getInning() + "' And " + BattingDurationTable.fkPlayerId + "=='" + playerB + "'", null);

            database.delete(MatchPlayerBatTable.tableName, MatchPlayerBatTable.fkMatchId + "=='" + currentMatchScore.getFkMatchId() + "' And " + MatchPlayerBatTable.fkTeamId + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + MatchPlayerBatTable.inning + "=='" + currentMatchScore.getInning() + "' And " + MatchPlayerBatTable.fkPlayerId + "=='" + playerA + "'", null);
            database.delete(MatchPlayerBatTable.tableName, MatchPlayerBatTable.fkMatchId + "=='" + currentMatchScore.getFkMatchId() + "' And " + MatchPlayerBatTable.fkTeamId + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + MatchPlayerBatTable.inning + "=='" + currentMatchScore.getInning() + "' And " + MatchPlayerBatTable.fkPlayerId + "=='" + playerB + "'", null);

            // A partnership is removed if the player appears on either side, so each call also
            // removes the partnership the two batsmen shared.
            database.delete(PartnershipTable.tableName, PartnershipTable.fkMatchId + "=='" + currentMatchScore.getFkMatchId() + "' And " + PartnershipTable.fkTeamId + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + PartnershipTable.inning + "=='" + currentMatchScore.getInning() + "' And (" + PartnershipTable.fkAPlayerId + "=='" + playerA + "' OR " + PartnershipTable.fkBPlayerId
                    + "=='" + playerA + "')", null);
            database.delete(PartnershipTable.tableName, PartnershipTable.fkMatchId + "=='" + currentMatchScore.getFkMatchId() + "' And " + PartnershipTable.fkTeamId + "=='" +
                    currentMatchScore.getFkTeamId() + "' And " + PartnershipTable.inning + "=='" + currentMatchScore.getInning() + "' And (" + PartnershipTable.fkAPlayerId + "=='" + playerB + "' OR " + PartnershipTable.fkBPlayerId
                    + "=='" + playerB + "')", null);

            // Bowling rows are matched on battingTeam's team id, not on the current score's team.
            // Only rows with no runs and no overs are removed. Overs may be stored as '0' or
            // '0.0', so both forms are matched.
            database.delete(MatchPlayerBowlTable.tableName, MatchPlayerBowlTable.fkMatchId + "=='" + currentMatchScore.getFkMatchId() + "' And " + MatchPlayerBowlTable.fkTeamId + "=='" +
                    battingTeam.getFkTeamId() + "' And " + MatchPlayerBowlTable.inning + "=='" + currentMatchScore.getInning() + "' And " + MatchPlayerBowlTable.runs +
                    "=='0' And (" + MatchPlayerBowlTable.overs + "=='0' OR " + MatchPlayerBowlTable.overs + "=='0.0')", null);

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
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // Every undo record of the match is removed, whatever its inning.
            int n = database.delete(UndoTransactionTable.tableName, UndoTransactionTable.fkMatchId + "=='" + matchId + "'",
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
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        Team team = null;
        try {
            // The id is compared unquoted here, unlike the other lookups. The result is null when
            // no team has this id.
            Cursor teamCursor = database.query(false, TeamMasterTable.tableName, null, TeamMasterTable.pkTeamId + "==" + teamId, null, null, null, null, null);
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
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            if (user != null) {
                // Every user except this id is deleted. With a null user, nothing is deleted, but
                // the transaction still commits.
                int n = database.delete(UserMasterTable.tableName, UserMasterTable.pkUserId + " NOT IN (" + user.getUserId() + ")", null);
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
        // Only the columns present in values are changed.
        updateRecords(MatchMasterTable.TABLE_NAME, values, MatchMasterTable.PK_MATCH_ID + "=='" + id + "'", null);
    }

    /**
     * Update fall of wicket record
     *
     * @param id     fall of wicket id
     * @param values | Key: Column name, Value: new value
     */
    public void updateInningRecordById(int id, ContentValues values) {
        updateRecords(FallOfWicketTable.tableName, values, FallOfWicketTable.pkFallOfWicketId + "=='" + id + "'", null);
    }

    /**
     * Update over summary record
     *
     * @param id     over summary id
     * @param values | Key: Column name, Value: new value
     */
    public void updateOverSummaryRecordById(int id, ContentValues values) {
        updateRecords(MatchOverSummaryTable.tableName, values, MatchOverSummaryTable.pkMatchOverSummaryId + "=='" + id + "'", null);
    }

    /**
     * Update match score record
     *
     * @param id     match score id
     * @param values | Key: Column name, Value: new value
     */
    public void updateExtraRecordById(int id, ContentValues values) {
        // The row is selected by the score table's match id column, so every score row of that
        // match receives the values.
        updateRecords(MatchScoreTable.tableName, values, MatchScoreTable.pkMatchId + "=='" + id + "'", null);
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
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // SUM without GROUP BY always yields exactly one row, even when the inning has no
            // balls. In that case each SUM is NULL and is read back as 0. fk_teamID comes from one
            // of the inning's rows, so this assumes every ball of an inning belongs to a single
            // batting team.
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
            // moveToFirst succeeds even for an empty inning, because of the aggregate. Totals are
            // then written as zero for whatever team id was read.
            if (inningScoreCursor != null && inningScoreCursor.moveToFirst()) {
                runScored = inningScoreCursor.getInt(inningScoreCursor.getColumnIndex("runs"));
                extraRunScored = inningScoreCursor.getInt(inningScoreCursor.getColumnIndex("extraRuns"));
                extraTypeRunScored = inningScoreCursor.getInt(inningScoreCursor.getColumnIndex("extraTypeRun"));
                teamId = inningScoreCursor.getInt(inningScoreCursor.getColumnIndex("fk_teamID"));
                // Example: run 120, extraRun 8 and extraTypeRun 5 give a total of 133. Extras are
                // then stored as 13, because both extra columns count as extras.
                totalRunScored = runScored + extraRunScored + extraTypeRunScored;
                // This must come after totalRunScored is computed, because it overwrites
                // extraRunScored, which the total reads.
                extraRunScored = extraRunScored + extraTypeRunScored;


                // The penalty is looked up with the team id taken from the ball rows. If no score
                // row matches, the total is kept without a penalty.
                Cursor penaltyCursor = database.rawQuery("select penaltyRun from tbl_MatchScore where " + MatchScoreTable.fkMatchId + " = '" + matchId +
                        "' And " + MatchScoreTable.inning + " = '" + inning + "' And " + MatchScoreTable.fkTeamId + " = '" + teamId + "'", null);
                if (penaltyCursor != null && penaltyCursor.moveToFirst()) {
                    penaltyRuns = penaltyCursor.getInt(penaltyCursor.getColumnIndex("penaltyRun"));
                    totalRunScored = totalRunScored + penaltyRuns;
                }
                inningScoreCursor.close();
                // This runs inside this method's open transaction, so the totals write belongs to
                // the same unit as the reads above.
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
        // Only the total and extras columns change. Trail and lead keep their stored values unless
        // resetTrail is set.
        ContentValues values = new ContentValues();
        values.put(MatchScoreTable.totalRun, totalRun);
        values.put(MatchScoreTable.totalExtra, totalExtras);
        if (resetTrail) {
            values.put(MatchScoreTable.trailBy, 0);
            values.put(MatchScoreTable.leadBy, 0);
        }

        updateRecords(MatchScoreTable.tableName, values, MatchScoreTable.fkMatchId + " = '" + matchId + "' And " + MatchScoreTable.inning + " = '" + inning +
                "' And " + MatchScoreTable.fkTeamId + " = '" + teamId + "'", null);
    }


}
