package app.db.scoring;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BattingDuration;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.UndoRuleData;
import com.norvirex.norvirex.model.UndoTransaction;
import app.logging.core.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchDataStore {
	public SQLiteDatabase database;
	public DatabaseHelper dbHelper;

	public JSONObject getMatchScoreJson(MatchScore matchScore) throws JSONException {
		JSONObject json = new JSONObject();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			// Returns an empty JSONObject when no row matches team, match and inning. Only the
			// first matching row is read.
			Cursor cursor = this.database.query(false, MatchScoreTable.tableName, null, MatchScoreTable.fkTeamId + "=='" + matchScore.getFkTeamId() + "' And " + MatchScoreTable.fkMatchId
					+ "=='" + matchScore.getFkMatchId() + "' And " + MatchScoreTable.inning + "=='" + matchScore.getInning() + "'", null, null, null, null, null);
			// Every read in this class opens a write transaction and marks it successful, so reads
			// also commit through the shared database field.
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
	 * Looks up the rule keyed by run, extra and out type. String.valueOf turns a null argument
	 * into the text "null", so it is compared as that literal. On no match, the
	 * default-constructed ScoringRule is returned.
	 */
	public ScoringRule getScoringRule(String runType, String extraType, String outType) {
		ScoringRule sr = new ScoringRule();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, ScoringRulesTable.tableName, null, ScoringRulesTable.runType + "==? And " + ScoringRulesTable.extraType
					+ "==? And " + ScoringRulesTable.outType + "==?", new String[] { String.valueOf(runType), String.valueOf(extraType), String.valueOf(outType) }, null, null, null, null);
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

	public void updateBallStatistics(long id, ContentValues values) {
		updateRecords(BallStatisticsTable.tableName, values, BallStatisticsTable.pkBallStatisticsId + "=='" + id + "'", null);
	}

	public void deleteMatchNotes(ScoringRuleData ruleData) {
		try {
			this.database = this.dbHelper.getWritableDatabase();
			this.database.beginTransaction();
			// Deletes all notes for the batting team's inning in this match. The count is logged
			// only after the delete commits.
			int res = this.database.delete(MatchNoteTable.tableName, MatchNoteTable.fkMatchId + "=='" + ruleData.match.getPkMatchId() + "' And " + MatchNoteTable.fkTeamId + "=='"
					+ ruleData.battingTeamMatchDetail.getFkTeamId() + "' And " + MatchNoteTable.inning + "=='" + ruleData.battingTeamMatchDetail.getInning() + "'", null);
			this.database.setTransactionSuccessful(); 
			Logger.log("deleteMatchNotes Records " + res);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}



	public JSONArray getMatchNotesJson(UndoRuleData undoRuleData) {
		this.database = this.dbHelper.getWritableDatabase();
		Cursor cu = null;
		JSONArray notes = new JSONArray();
		try {
			this.database.beginTransaction();
			cu = this.database.query(false, MatchNoteTable.tableName, null, MatchNoteTable.fkTeamId + "=='" + undoRuleData.battingTeamMatchDetail.getFkTeamId() + "' And "
					+ MatchNoteTable.fkMatchId + "=='" + undoRuleData.battingTeamMatchDetail.getFkMatchId() + "' And " + MatchNoteTable.inning + "=='"
					+ undoRuleData.battingTeamMatchDetail.getInning() + "'", null, null, null, null, null);
			// Each matching note becomes one array entry. The result is an empty array when there
			// are none.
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
		ArrayList<MatchScore> matchScores = new ArrayList<MatchScore>();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, MatchScoreTable.tableName, null, MatchScoreTable.fkMatchId + "=='" + matchId + "'", null, null, null, null, null);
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
				// The comparator returns 1 when lhs has the smaller inning and 0 otherwise, never
				// a negative value. It is only meant to put later innings first.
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
		updateRecords(MatchPlayerBatTable.tableName, values, MatchPlayerBatTable.pkPlayerBatId + "=='" + newStrike + "'", null);
	}

	public void deleteMatchScores(int matchId) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			this.database.delete(MatchScoreTable.tableName, MatchScoreTable.fkMatchId + "=='" + matchId + "'", null);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	public JSONObject getMatchOverSummaryJson(UndoRuleData undoRuleData) {
		JSONObject figure = new JSONObject();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			// Reads the summary for the over before the current one. For example, a current over
			// of 5 queries over 4.
			Cursor cursor = this.database.query(false, MatchOverSummaryTable.tableName, null, MatchOverSummaryTable.fkTeamId + "=='"
					+ undoRuleData.battingTeamMatchDetail.getFkTeamId() + "' And " + MatchOverSummaryTable.fkMatchId + "=='" + undoRuleData.battingTeamMatchDetail.getFkMatchId()
					+ "' And " + MatchOverSummaryTable.inning + "=='" + undoRuleData.battingTeamMatchDetail.getInning() + "' And " + MatchOverSummaryTable.over + "=='"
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


	public int getCityId2(int stateId) {
		int cityId = 0;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, CityTable.tableName, null, CityTable.fkStateId + "=='" + stateId + "'", null, null, null, null, null);
			// Returns the first city found for the state, or 0 when there is none.
			if (cursor != null && cursor.moveToFirst()) {
				cityId = cursor.getInt(cursor.getColumnIndex(CityTable.pkCityId));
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

	public void updateBattingDuration(int matchId, int bowlingTeamId, int newOutId, int inningNumber, ContentValues values) {
		updateRecords(BattingDurationTable.tableName, values, BattingDurationTable.fkMatchId + "=='" + matchId + "' And " + BattingDurationTable.fkTeamId + "=='"
				+ bowlingTeamId + "' And " + BattingDurationTable.fkPlayerId + "=='" + newOutId + "' And " + BattingDurationTable.inning + "=='" + inningNumber + "' And "
				+ BattingDurationTable.isCompleted + "==''", null);

	}

	public void deleteByMatchId(String tbl, int id) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			// The column name is written literally here, so every table passed in must have an
			// fk_matchID column.
			this.database.delete(tbl, "fk_matchID = '" + id + "'", null);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	public JSONObject getPartnershipJson(UndoRuleData undoRuleData) throws JSONException {
		JSONObject partnership = new JSONObject();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			// The pair is matched in either A/B order, so one partnership row is found whichever
			// player was stored first. Only the first row is returned.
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

	public JSONArray getBallStatisticsJson(int matchId, int inningNumber) {
		JSONArray ballStats = new JSONArray();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			// Filters only on match id, so inningNumber is not applied and balls from all innings
			// are returned.
			Cursor cursor = this.database.query(false, BallStatisticsTable.tableName, null, BallStatisticsTable.fkMatchId + "=='" + matchId + "'", null, null, null, null, null);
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


	public void updateBattingDurationById(int idInning, ContentValues values) {
		updateRecords(BattingDurationTable.tableName, values, BattingDurationTable.pkBattingDurationId + "=='" + idInning + "'", null);
	}

	public void deleteLookupData() {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			// A where clause of "1" matches every row, so state, city and ground data are all
			// emptied together.
			int idState = database.delete(StateMasterTable.tableName, "1", null);
			int idCity = database.delete(CityTable.tableName, "1", null);
			int idGround = database.delete(GroundTable.tableName, "1", null);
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
		JSONArray batInfo = null;
		this.database = dbHelper.getWritableDatabase();
		// A comma-separated id list for the IN clause, for example "12,15". It holds the striker
		// and then the non-striker.
		final String ids = ballStatisticsBeforeSwitch.getFkSbPlayerId() + "," + ballStatisticsBeforeSwitch.getFkNsbPlayerId();
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, MatchPlayerBatTable.tableName, null, MatchPlayerBatTable.fkTeamId + "=='" + ballStatisticsBeforeSwitch.getFkTeamId() + "' And "
					+ MatchPlayerBatTable.fkMatchId + "=='" + ballStatisticsBeforeSwitch.getFkMatchId() + "' And " + MatchPlayerBatTable.inning + "=='"
					+ ballStatisticsBeforeSwitch.getInning() + "' And " + MatchPlayerBatTable.fkPlayerId + " IN(" + ids + ")", null, null, null, null, null);
			batInfo = new JSONArray();
			// The cursor is read without a null check here, unlike the other queries in this
			// class. The result is an empty array when neither player has a row, and null only if
			// the query throws.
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

	public JSONArray getBattingDurationsJson(int matchId, int inningNumber) {
		JSONArray durations = new JSONArray();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			// Filters on match id only, so inningNumber does not narrow the result.
			Cursor cursor = this.database.query(false, BattingDurationTable.tableName, null, BattingDurationTable.fkMatchId + "=='" + matchId + "'", null, null, null, null, null);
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
		updateRecords(MatchPlayerBowlTable.tableName, values, MatchPlayerBowlTable.pkPlayerBowlId + "=='" + id + "'", null);
	}

	public void deleteOverSummary(MatchOverSummary overSummary) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			int id = this.database.delete(MatchOverSummaryTable.tableName, MatchOverSummaryTable.fkMatchId + "=='" + overSummary.getFkMatchId() + "' And "
					+ MatchOverSummaryTable.fkTeamId + "=='" + overSummary.getFkTeamId() + "' And " + MatchOverSummaryTable.inning + "=='" + overSummary.getInnings() + "' And "
					+ MatchOverSummaryTable.over + ">" + overSummary.getOver(), null);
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
		// Returns null, not an empty object, when the bowler has no row for that inning.
		PlayerBowlingInfo bowlInf = null;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, MatchPlayerBowlTable.tableName, null, MatchPlayerBowlTable.fkPlayerId + "=='" + bowlerId + "' And "
					+ MatchPlayerBowlTable.fkTeamId + "=='" + bowlingTeamId + "' And " + MatchPlayerBowlTable.fkMatchId + "=='" + matchId + "' And " + MatchPlayerBowlTable.inning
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
		JSONArray figure = new JSONArray();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			// Filters on match id only, so inningNumber does not narrow the result.
			Cursor cursor = this.database.query(false, FallOfWicketTable.tableName, null, FallOfWicketTable.fkMatchId + "=='" + matchId + "'", null, null, null, null, null);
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
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			ContentValues values = new ContentValues();
			values.put(MatchPlayerBatTable.isBrilliantCatch, Integer.valueOf(1));
			database.update(MatchPlayerBatTable.tableName, values, MatchPlayerBatTable.fkTeamId + "=='" + teamId + "' And " + MatchPlayerBatTable.fkMatchId + "=='" + matchId
					+ "' And " + MatchPlayerBatTable.inning + "=='" + inningNumber + "' And " + MatchPlayerBatTable.fkPlayerId + "=='" + playerId + "'", null);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * Deletes every over summary for the bowling team's inning in this match.
	 */
	public void deleteOverSummaries(ScoringRuleData d) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			int id = this.database.delete(MatchOverSummaryTable.tableName, MatchOverSummaryTable.fkMatchId + "=='" + d.match.getPkMatchId() + "' And "
					+ MatchOverSummaryTable.fkTeamId + "=='" + d.bowlingTeamMatchDetail.getFkTeamId() + "' And " + MatchOverSummaryTable.inning + "=='"
					+ d.bowlingTeamMatchDetail.getInning() + "'", null);
			Logger.log("DELETE OVER SUMMARY Record " + id);
			this.database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	public JSONArray getBowlingInfoJson(UndoRuleData undoRuleData) throws JSONException {
		JSONArray infoBowl = new JSONArray();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			// The team comes from the bowling side, while match and inning come from the batting
			// side's detail.
			Cursor cursor = this.database.query(false, MatchPlayerBowlTable.tableName, null, MatchPlayerBowlTable.fkTeamId + "=='"
					+ undoRuleData.bowlingTeamMatchDetail.getFkTeamId() + "' And " + MatchPlayerBowlTable.fkMatchId + "=='" + undoRuleData.battingTeamMatchDetail.getFkMatchId()
					+ "' And " + MatchPlayerBowlTable.inning + "=='" + undoRuleData.battingTeamMatchDetail.getInning() + "' And " + MatchPlayerBowlTable.fkPlayerId + "=='"
					+ undoRuleData.bowler.getPkPlayerId() + "'", null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				PlayerBowlingInfo pbi = new PlayerBowlingInfo(cursor);
				infoBowl.put(pbi.toJSON());
				cursor.close();
			}
			// The previous bowler's row is added second, and only when that bowler differs from
			// the current one. Otherwise the same figures would appear twice.
			if (undoRuleData.previousBowler != null && undoRuleData.previousBowler.getPkPlayerId() != undoRuleData.bowler.getPkPlayerId()) {
				cursor = this.database.query(false, MatchPlayerBowlTable.tableName, null, MatchPlayerBowlTable.fkTeamId + "=='"
						+ undoRuleData.bowlingTeamMatchDetail.getFkTeamId() + "' And " + MatchPlayerBowlTable.fkMatchId + "=='" + undoRuleData.battingTeamMatchDetail.getFkMatchId()
						+ "' And " + MatchPlayerBowlTable.inning + "=='" + undoRuleData.battingTeamMatchDetail.getInning() + "' And " + MatchPlayerBowlTable.fkPlayerId + "=='"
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

	public JSONArray getMatchesJson(int matchId) {
		JSONArray matches = new JSONArray();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			Cursor cursor = this.database.query(false, MatchMasterTable.tableName, null, MatchMasterTable.pkMatchId + "=='" + matchId + "'", null, null, null, null, null);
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

	public void addByeRuns(ScoringRuleData d, int runs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			// Adds the runs to the bye total of the active wicket keeper of the bowling team. The
			// subquery reads that same row, so more than one active keeper row would make every
			// matched row take the first one's value plus runs. Both fk_matchID and fk_teamID are
			// compared unquoted.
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
	 * All four deletes run in one transaction, so they either all commit or none do. Partnership
	 * rows are removed wherever the player appears as A or B. Fall-of-wicket rows are matched by
	 * wicket number, not by player.
	 */
	public void deletePlayerRecords(int matchId, int teamId, int playerId, int wicketNumber, int inning) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			int idDur = this.database.delete(BattingDurationTable.tableName, BattingDurationTable.fkMatchId + "=='" + matchId + "' And " + BattingDurationTable.fkTeamId
					+ "=='" + teamId + "' And " + BattingDurationTable.inning + "=='" + inning + "' And " + BattingDurationTable.fkPlayerId + "=='" + playerId + "'", null);

			int idBat = this.database.delete(MatchPlayerBatTable.tableName, MatchPlayerBatTable.fkMatchId + "=='" + matchId + "' And " + MatchPlayerBatTable.fkTeamId + "=='" + teamId
					+ "' And " + MatchPlayerBatTable.inning + "=='" + inning + "' And " + MatchPlayerBatTable.fkPlayerId + "=='" + playerId + "'", null);

			int idPart = this.database.delete(PartnershipTable.tableName, PartnershipTable.fkMatchId + "=='" + matchId + "' And " + PartnershipTable.fkTeamId + "=='" + teamId
					+ "' And " + PartnershipTable.inning + "=='" + inning + "' And (" + PartnershipTable.fkAPlayerId + "=='" + playerId + "' OR " + PartnershipTable.fkBPlayerId + "=='"
					+ playerId + "')", null);

			int idFallOfWicket = this.database.delete(FallOfWicketTable.tableName, FallOfWicketTable.fkMatchId + "=='" + matchId + "' And " + FallOfWicketTable.fkTeamId + "=='"
					+ teamId + "' And " + FallOfWicketTable.inning + "=='" + inning + "' And " + FallOfWicketTable.wicketNumber + "=='" + wicketNumber + "'", null);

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

	public UndoTransaction getLastUndoTransaction(int matchId, int battingTeamId, int inningNumber, String overId) {
		UndoTransaction undoTransaction = new UndoTransaction();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.database = db;
		try {
			this.database.beginTransaction();
			// Newest row first, limited to 1, so this returns the latest undo entry for that ball.
			// If there is none, an empty UndoTransaction is returned.
			Cursor cursor = this.database.query(false, UndoTransactionTable.tableName, null, UndoTransactionTable.ball + "==? AND "
					+ UndoTransactionTable.fkMatchId + "=='" + matchId + "' AND " + UndoTransactionTable.inning + "=='" + inningNumber + "' AND " + UndoTransactionTable.fkTeamId
					+ "=='" + battingTeamId + "'", new String[] { String.valueOf(overId) }, null, null, UndoTransactionTable.pkTransactionId + " DESC", "1");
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
}
