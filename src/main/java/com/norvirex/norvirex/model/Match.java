/*
 * Holds one match record and converts it between four forms. It reads from database rows (Cursor)
 * and writes back out as ContentValues. It reads JSON through optInt/optString and writes it out
 * with toJSON. It also passes through Android Parcels and can be built directly. The database and
 * toJSON paths name columns with MatchMasterTable constants, while the JSON constructor reads
 * literal key strings. getContentValueAll, toJSON, the Parcel code, the JSON constructor and the
 * Cursor constructor each cover all 35 fields; getContentValue, getContentValueForDL and
 * getContentValueInning each emit only a small subset for partial updates. No method checks ranges
 * or validates values; each one copies what it is given.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.db.scoring.MatchMasterTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is public and also has a getter and setter. ContentValues and JSON output read
 * through the getters, the JSON and Cursor constructors write through the setters, and the Parcel
 * code and the long constructor touch fields directly. So logic added to an accessor changes some
 * paths and not others.
 */
public class Match implements Parcelable{
	/**
	 * Written as a column only by getContentValueAll, not by the partial getContentValue variants,
	 * so an update built from those never changes the id.
	 */
	public int pkMatchId;
	public int fkGroundId;
	public int fkCityId;
	public int fkPOMPlayerId;
	public int fkBBoPlayerId;
	public int fkBBaPlayerId;
	public int fkBFPlayerId;
	public int fkCreatedBy;
	public int fkTournamentGroupId;
	public int fkTournamentId;
	public int fkPathId;
	public String matchType;
	public String ballType;
	public String matchResult;
	public String matchDateTime;
	public String createdDate;
	public String winBy; 
	public String modifiedDate;
	/**
	 * Kept as text on every path (database, JSON, parcel); no method parses it as a number.
	 */
	public String overs;
	public int inning;
    /**
     * Only this field, not inning, is written by getContentValueInning.
     */
    public int currentInning;
    public int fkATeamID;
    public int fkBTeamID;
    public String teamAName;
    public String teamBName;
    public int fkTossWonTeamID;
    public int fkBatFirstTeamID;
    public int fkFieldFirstTeamID;
    public int fkWonTeamID;
    public int type;
    public int fkTournamentRoundID;
    /**
     * Any int is accepted; the code never restricts it to 0 or 1. It is persisted alone with
     * overReduce by getContentValueForDL.
     */
    public int isDL;
    public String overReduce;
    public int oversPerBowler;
    /**
     * Last value in the parcel order, so it is read and written after oversPerBowler.
     */
    public String matchEndDateTime;

    
	/**
	 * Leaves every int at 0 and every String at null until set. getContentValueAll on such an
	 * object puts null for each text column and 0 for each id.
	 */
	public Match() {
	}
	
    public String getBallType() {
		return ballType;
	}
    
    /**
     * Builds a five-column partial row. Passed to an update, it changes only result, winBy,
     * winning team, overs and oversPerBowler, and leaves other columns as they are in the table.
     */
    public ContentValues getContentValue() {
    	ContentValues contentValues = new ContentValues();
		contentValues.put(MatchMasterTable.MATCH_RESULT, getMatchResult());
		contentValues.put(MatchMasterTable.WIN_BY, getWinBy());
		contentValues.put(MatchMasterTable.FK_WON_TEAM_ID, getFkWonTeamID());
		contentValues.put(MatchMasterTable.OVERS, getOvers());
		contentValues.put(MatchMasterTable.OVERS_PER_BOWLER, getOversPerBowler());
		return contentValues;
    }
    /**
     * Emits all 35 fields in one row, including the primary key, so the row carries pkMatchId as
     * it stands in this object.
     */
    public ContentValues getContentValueAll() {
    	ContentValues contentValues = new ContentValues();
    	// The id goes in unchanged, so a default-constructed Match contributes 0 here.
    	contentValues.put(MatchMasterTable.PK_MATCH_ID, getPkMatchId());
		contentValues.put(MatchMasterTable.MATCH_TYPE, getMatchType());		
		contentValues.put(MatchMasterTable.BALL_TYPE, getBallType());
		contentValues.put(MatchMasterTable.MATCH_RESULT, getMatchResult());
		contentValues.put(MatchMasterTable.OVERS, getOvers());		
		contentValues.put(MatchMasterTable.FK_GROUND_ID, getFkGroundId());
		contentValues.put(MatchMasterTable.FK_CITY_ID, getFkCityId());
		contentValues.put(MatchMasterTable.FK_POM_PLAYER_ID, getFkPOMPlayerId());
		contentValues.put(MatchMasterTable.FK_BBO_PLAYER_ID, getFkBBoPlayerId());
		contentValues.put(MatchMasterTable.FK_BBA_PLAYER_ID, getFkBBaPlayerId());
		contentValues.put(MatchMasterTable.FK_BF_PLAYER_ID, getFkBFPlayerId());
		contentValues.put(MatchMasterTable.MATCH_DATE_TIME, getMatchDateTime());
		contentValues.put(MatchMasterTable.FK_CREATED_BY, getFkCreatedBy());
		contentValues.put(MatchMasterTable.CREATED_DATE, getCreatedDate());
		contentValues.put(MatchMasterTable.FK_TOURNAMENT_GROUP_ID, getFkTournamentGroupId());
		contentValues.put(MatchMasterTable.FK_TOURNAMENT_ID, getFkTournamentId());
		contentValues.put(MatchMasterTable.FK_PATH_ID, getFkPathId());
		contentValues.put(MatchMasterTable.WIN_BY, getWinBy());
		contentValues.put(MatchMasterTable.MODIFIED_DATE, getModifiedDate());
		contentValues.put(MatchMasterTable.INNING, getInning());
		contentValues.put(MatchMasterTable.CURRENT_INNING, getCurrentInning());

		contentValues.put(MatchMasterTable.FK_A_TEAM_ID, getFkATeamID());
		contentValues.put(MatchMasterTable.FK_B_TEAM_ID, getFkBTeamID());
		
		contentValues.put(MatchMasterTable.TEAM_A_NAME, getTeamAName());
		contentValues.put(MatchMasterTable.TEAM_B_NAME, getTeamBName());
		
		contentValues.put(MatchMasterTable.FK_TOSS_WON_TEAM_ID, getFkTossWonTeamID());
		contentValues.put(MatchMasterTable.FK_BAT_FIRST_TEAM_ID, getFkBatFirstTeamID());
		contentValues.put(MatchMasterTable.FK_FIELD_FIRST_TEAM_ID, getFkFieldFirstTeamID());
		contentValues.put(MatchMasterTable.FK_WON_TEAM_ID, getFkWonTeamID());
		contentValues.put(MatchMasterTable.TYPE, getType());
		contentValues.put(MatchMasterTable.FK_TOURNAMENT_ROUND_ID, getFkTournamentRoundID());		
		contentValues.put(MatchMasterTable.OVER_REDUCE, getOverReduce());
		contentValues.put(MatchMasterTable.IS_DL, getIsDL());		
		contentValues.put(MatchMasterTable.OVERS_PER_BOWLER, getOversPerBowler());
		contentValues.put(MatchMasterTable.MATCH_END_DATE_TIME, getMatchEndDateTime());
		
		return contentValues;
    }
    /**
     * Two-column partial row holding only the isDL flag and overReduce text, for updates that
     * touch nothing else.
     */
    public ContentValues getContentValueForDL() {
    	ContentValues contentValues = new ContentValues();
    	contentValues.put(MatchMasterTable.IS_DL, getIsDL());
    	contentValues.put(MatchMasterTable.OVER_REDUCE, getOverReduce());
		return contentValues;
    }
    /**
     * One-column partial row. Only currentInning is written, so inning is untouched by an update
     * built from it.
     */
    public ContentValues getContentValueInning() {
    	ContentValues contentValues = new ContentValues();
		contentValues.put(MatchMasterTable.CURRENT_INNING, getCurrentInning());
		return contentValues;
    }
	public String getCreatedDate() {
		return createdDate;
	}
		
	public int getCurrentInning() {
		return currentInning;
	}
	public int getFkATeamID() {
		return fkATeamID;
	}
	public int getFkBBaPlayerId() {
		return fkBBaPlayerId;
	}
	public int getFkBBoPlayerId() {
		return fkBBoPlayerId;
	}
	public int getFkBFPlayerId() {
		return fkBFPlayerId;
	}
	public int getFkBTeamID() {
		return fkBTeamID;
	}
	public int getFkBatFirstTeamID() {
		return fkBatFirstTeamID;
	}
	public int getFkCityId() {
		return fkCityId;
	}
	public int getFkCreatedBy() {
		return fkCreatedBy;
	}
	public int getFkFieldFirstTeamID() {
		return fkFieldFirstTeamID;
	}
	public int getFkGroundId() {
		return fkGroundId;
	}
	public int getFkPOMPlayerId() {
		return fkPOMPlayerId;
	}
	public int getFkPathId() {
		return fkPathId;
	}
	public int getFkTossWonTeamID() {
		return fkTossWonTeamID;
	}
	public int getFkTournamentGroupId() {
		return fkTournamentGroupId;
	}
	public int getFkTournamentId() {
		return fkTournamentId;
	}
	public int getFkTournamentRoundID() {
		return fkTournamentRoundID;
	}
	public int getFkWonTeamID() {
		return fkWonTeamID;
	}
	public int getInning() {
		return inning;
	}
	public int getIsDL() {
		return isDL;
	}
	
	public String getMatchDateTime() {
		return matchDateTime;
	}
	public String getMatchEndDateTime() {
		return matchEndDateTime;
	}
	public String getMatchResult() {
		return matchResult;
	}
	public String getMatchType() {
		return matchType;
	}
	public String getModifiedDate() {
		return modifiedDate;
	}
	public String getOverReduce() {
		return overReduce;
	}
	public String getOvers() {
		return overs;
	}
	public int getOversPerBowler() {
		return oversPerBowler;
	}
	public int getPkMatchId() {
		return pkMatchId;
	}
	public String getTeamAName() {
		return teamAName;
	}
	public String getTeamBName() {
		return teamBName;
	}
	public int getType() {
		return type;
	}
	public String getWinBy() {
		return winBy;
	}
	/**
	 * Setters store the argument with no check; the JSON and Cursor constructors fill every field
	 * through them.
	 */
	public void setBallType(String ballType) {
		this.ballType = ballType;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public void setCurrentInning(int currentInning) {
		this.currentInning = currentInning;
	}
	public void setFkATeamID(int fkATeamID) {
		this.fkATeamID = fkATeamID;
	}
	public void setFkBBaPlayerId(int fkBBaPlayerId) {
		this.fkBBaPlayerId = fkBBaPlayerId;
	}
	public void setFkBBoPlayerId(int fkBBoPlayerId) {
		this.fkBBoPlayerId = fkBBoPlayerId;
	}
	public void setFkBFPlayerId(int fkBFPlayerId) {
		this.fkBFPlayerId = fkBFPlayerId;
	}
	public void setFkBTeamID(int fkBTeamID) {
		this.fkBTeamID = fkBTeamID;
	}
	public void setFkBatFirstTeamID(int fkBatFirstTeamID) {
		this.fkBatFirstTeamID = fkBatFirstTeamID;
	}
	public void setFkCityId(int fkCityId) {
		this.fkCityId = fkCityId;
	}
	public void setFkCreatedBy(int fkCreatedBy) {
		this.fkCreatedBy = fkCreatedBy;
	}
	public void setFkFieldFirstTeamID(int fkFieldFirstTeamID) {
		this.fkFieldFirstTeamID = fkFieldFirstTeamID;
	}
	public void setFkGroundId(int fkGroundId) {
		this.fkGroundId = fkGroundId;
	}
	public void setFkPOMPlayerId(int fkPOMPlayerId) {
		this.fkPOMPlayerId = fkPOMPlayerId;
	}
	public void setFkPathId(int fkPathId) {
		this.fkPathId = fkPathId;
	}
	public void setFkTossWonTeamID(int fkTossWonTeamID) {
		this.fkTossWonTeamID = fkTossWonTeamID;
	}
	public void setFkTournamentGroupId(int fkTournamentGroupId) {
		this.fkTournamentGroupId = fkTournamentGroupId;
	}
	public void setFkTournamentId(int fkTournamentId) {
		this.fkTournamentId = fkTournamentId;
	}
	public void setFkTournamentRoundID(int fkTournamentRoundID) {
		this.fkTournamentRoundID = fkTournamentRoundID;
	}
	public void setFkWonTeamID(int fkWonTeamID) {
		this.fkWonTeamID = fkWonTeamID;
	}
	public void setInning(int inning) {
		this.inning = inning;
	}

	public void setIsDL(int isDL) {
		this.isDL = isDL;
	}

	public void setMatchDateTime(String matchDateTime) {
		this.matchDateTime = matchDateTime;
	}

	public void setMatchEndDateTime(String matchEndDateTime) {
		this.matchEndDateTime = matchEndDateTime;
	}

	public void setMatchResult(String matchResult) {
		this.matchResult = matchResult;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setOverReduce(String overReduce) {
		this.overReduce = overReduce;
	}

	public void setOvers(String overs) {
		this.overs = overs;
	}

	public void setOversPerBowler(int oversPerBowler) {
		this.oversPerBowler = oversPerBowler;
	}

	public void setPkMatchId(int pkMatchId) {
		this.pkMatchId = pkMatchId;
	}

	public void setTeamAName(String teamAName) {
		this.teamAName = teamAName;
	}

	public void setTeamBName(String teamBName) {
		this.teamBName = teamBName;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWinBy(String winBy) {
		this.winBy = winBy;
	}
    
    /**
     * Mirrors getContentValueAll key for key, with the same 35 MatchMasterTable names, but into a
     * JSONObject. org.json's put with a null value removes the key, so any null String field (for
     * example matchResult on a fresh Match) is simply absent from the output rather than present
     * as null.
     */
    public JSONObject toJSON() {
    	JSONObject jsonObject = new JSONObject();
    	 // All puts share one try, so a JSONException from any of them skips every later put.
    	 try {
    	    jsonObject.put(MatchMasterTable.PK_MATCH_ID, getPkMatchId());
			jsonObject.put(MatchMasterTable.MATCH_TYPE, getMatchType());		
			jsonObject.put(MatchMasterTable.BALL_TYPE, getBallType());
			jsonObject.put(MatchMasterTable.MATCH_RESULT, getMatchResult());
			jsonObject.put(MatchMasterTable.OVERS, getOvers());		
			jsonObject.put(MatchMasterTable.FK_GROUND_ID, getFkGroundId());
			jsonObject.put(MatchMasterTable.FK_CITY_ID, getFkCityId());
			jsonObject.put(MatchMasterTable.FK_POM_PLAYER_ID, getFkPOMPlayerId());
			jsonObject.put(MatchMasterTable.FK_BBO_PLAYER_ID, getFkBBoPlayerId());
			jsonObject.put(MatchMasterTable.FK_BBA_PLAYER_ID, getFkBBaPlayerId());
			jsonObject.put(MatchMasterTable.FK_BF_PLAYER_ID, getFkBFPlayerId());
			jsonObject.put(MatchMasterTable.MATCH_DATE_TIME, getMatchDateTime());
			jsonObject.put(MatchMasterTable.FK_CREATED_BY, getFkCreatedBy());
			jsonObject.put(MatchMasterTable.CREATED_DATE, getCreatedDate());
			jsonObject.put(MatchMasterTable.FK_TOURNAMENT_GROUP_ID, getFkTournamentGroupId());
			jsonObject.put(MatchMasterTable.FK_TOURNAMENT_ID, getFkTournamentId());
			jsonObject.put(MatchMasterTable.FK_PATH_ID, getFkPathId());
			jsonObject.put(MatchMasterTable.WIN_BY, getWinBy());
			jsonObject.put(MatchMasterTable.MODIFIED_DATE, getModifiedDate());
			jsonObject.put(MatchMasterTable.INNING, getInning());
			jsonObject.put(MatchMasterTable.CURRENT_INNING, getCurrentInning());

			jsonObject.put(MatchMasterTable.FK_A_TEAM_ID, getFkATeamID());
			jsonObject.put(MatchMasterTable.FK_B_TEAM_ID, getFkBTeamID());
			
			jsonObject.put(MatchMasterTable.TEAM_A_NAME, getTeamAName());
			jsonObject.put(MatchMasterTable.TEAM_B_NAME, getTeamBName());
			
			jsonObject.put(MatchMasterTable.FK_TOSS_WON_TEAM_ID, getFkTossWonTeamID());
			jsonObject.put(MatchMasterTable.FK_BAT_FIRST_TEAM_ID, getFkBatFirstTeamID());
			jsonObject.put(MatchMasterTable.FK_FIELD_FIRST_TEAM_ID, getFkFieldFirstTeamID());
			jsonObject.put(MatchMasterTable.FK_WON_TEAM_ID, getFkWonTeamID());
			jsonObject.put(MatchMasterTable.TYPE, getType());
			jsonObject.put(MatchMasterTable.FK_TOURNAMENT_ROUND_ID, getFkTournamentRoundID());		
			jsonObject.put(MatchMasterTable.OVER_REDUCE, getOverReduce());
			jsonObject.put(MatchMasterTable.IS_DL, getIsDL());		
			jsonObject.put(MatchMasterTable.OVERS_PER_BOWLER, getOversPerBowler());
			jsonObject.put(MatchMasterTable.MATCH_END_DATE_TIME, getMatchEndDateTime());
		} catch (JSONException e) {
			// The exception is printed and swallowed, so the caller receives the object with only
			// the keys put before the failure and has no signal that it is incomplete.
			e.printStackTrace();
		}
    	 
    	 return jsonObject;
    }
    
    /**
     * Required by the Parcelable contract; Android uses it to rebuild a Match from a parcel, for
     * example an Intent extra.
     */
    public static final Parcelable.Creator<Match> CREATOR = new Parcelable.Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must consume values in exactly the order
            // writeToParcel produced them.
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            // Returns a typed array of the given size with every element null; the framework fills
            // it.
            return new Match[size];
        }
    };
    
	// The float and the four unnamed text arguments are accepted but not stored.
	public Match(int pkMatchId, int fkGroundId, int fkPOMPlayerId,
			int fkBBoPlayerId, int fkBBaPlayerId, int fkBFPlayerId,
			int fkCreatedBy, int fkTournamentGroupId, int fkTournamentId,
			int fkPathId, String matchType, String ballType, String matchResult,
			String matchDateTime, String createdDate, String winBy,
			String modifiedDate, float unusedValue, String unusedText1, String unusedText2, String unusedText3, String overs, String unusedText4) {
		// Only the listed fields are assigned. inning, currentInning, both team ids and names,
		// toss, bat-first, field-first and winner ids, type, round id, isDL, overReduce,
		// oversPerBowler and matchEndDateTime keep their defaults of 0 or null.
		super();
		this.pkMatchId = pkMatchId;
		this.fkGroundId = fkGroundId;
		// No city id is a parameter here, so fkCityId stays at 0 until it is set.
		this.fkCityId = 0;
		this.fkPOMPlayerId = fkPOMPlayerId;
		this.fkBBoPlayerId = fkBBoPlayerId;
		this.fkBBaPlayerId = fkBBaPlayerId;
		this.fkBFPlayerId = fkBFPlayerId;
		this.fkCreatedBy = fkCreatedBy;
		this.fkTournamentGroupId = fkTournamentGroupId;
		this.fkTournamentId = fkTournamentId;
		this.fkPathId = fkPathId;
		this.matchType = matchType;
		this.ballType = ballType;
		this.matchResult = matchResult;
		this.matchDateTime = matchDateTime;
		this.createdDate = createdDate;
		this.winBy = winBy;
		this.modifiedDate = modifiedDate;
		this.overs = overs;
	}
	
	/**
	 * A Parcel carries no field names, only a sequence of values, so each read here must match the
	 * write at the same position in writeToParcel. Swapping two String reads would silently
	 * exchange those fields. Mixing an int read with a String read would misalign every value
	 * after it.
	 */
	public Match(Parcel in) {
		// Ints for the primary and foreign ids come first, matching the first eleven writes.
		pkMatchId = in.readInt();
		fkGroundId = in.readInt();
		fkCityId = in.readInt();
		fkPOMPlayerId = in.readInt();
		fkBBoPlayerId = in.readInt();
		fkBBaPlayerId = in.readInt();
		fkBFPlayerId = in.readInt();
		fkCreatedBy = in.readInt();
		fkTournamentGroupId = in.readInt();
		fkTournamentId = in.readInt();
		fkPathId = in.readInt();
		// Eight Strings follow, from matchType through overs, in the same order as the writes.
		matchType = in.readString();
		ballType = in.readString();
		matchResult = in.readString();
		matchDateTime = in.readString();
		createdDate = in.readString();
		winBy = in.readString();
		modifiedDate = in.readString();
		overs = in.readString();
		// From here the reads return to the later-added fields, still in write order, ending with
		// matchEndDateTime.
		inning = in.readInt();
		currentInning = in.readInt();
		fkATeamID = in.readInt();
		fkBTeamID = in.readInt();
		teamAName = in.readString();
		teamBName = in.readString();
		fkTossWonTeamID = in.readInt();
		fkBatFirstTeamID = in.readInt();
		fkFieldFirstTeamID = in.readInt();
		fkWonTeamID = in.readInt();		
		type = in.readInt();	
		fkTournamentRoundID = in.readInt();
		isDL = in.readInt();
		overReduce = in.readString();
		oversPerBowler = in.readInt();
		matchEndDateTime = in.readString();
    }

	/**
	 * Returns 0 because every field is an int or a String, so the parcel holds no file
	 * descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is ignored. All 35 fields are written in a fixed order that the Parcel constructor
	 * reads back one for one. A field added here must be added at the same position there, and the
	 * reverse.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pkMatchId);
		dest.writeInt(fkGroundId);
		dest.writeInt(fkCityId);
		dest.writeInt(fkPOMPlayerId);
		dest.writeInt(fkBBoPlayerId);
		dest.writeInt(fkBBaPlayerId);
		dest.writeInt(fkBFPlayerId);
		dest.writeInt(fkCreatedBy);
		dest.writeInt(fkTournamentGroupId);
		dest.writeInt(fkTournamentId);
		dest.writeInt(fkPathId);
		// writeString accepts null and the matching readString returns null, so null text fields
		// survive a parcel round trip, unlike the JSON path.
		dest.writeString(matchType);
		dest.writeString(ballType);
		dest.writeString(matchResult);
		dest.writeString(matchDateTime);
		dest.writeString(createdDate);
		dest.writeString(winBy);
		dest.writeString(modifiedDate);
		dest.writeString(overs);
		dest.writeInt(inning);
		dest.writeInt(currentInning);
		dest.writeInt(fkATeamID);
		dest.writeInt(fkBTeamID);
		dest.writeString(teamAName);
		dest.writeString(teamBName);
		dest.writeInt(fkTossWonTeamID);
		dest.writeInt(fkBatFirstTeamID);
		dest.writeInt(fkFieldFirstTeamID);
		dest.writeInt(fkWonTeamID);	
		dest.writeInt(type);
		dest.writeInt(fkTournamentRoundID);
		dest.writeInt(isDL);
		dest.writeString(overReduce);
		dest.writeInt(oversPerBowler);	
		dest.writeString(matchEndDateTime);
		
	}
	
	/**
	 * Reads literal keys rather than MatchMasterTable constants. A toJSON-then-constructor round
	 * trip keeps values only where the two sets of names agree. optInt returns 0 for a missing key
	 * or a value it cannot convert, and turns a numeric string such as "12" into 12. optString
	 * returns an empty string for a missing key, so absent text fields end up "" here, not null as
	 * with the default constructor.
	 */
	public Match(JSONObject jSONObject) {		
			// A missing or unparseable id becomes 0, the same value an unset int field has.
			setPkMatchId(jSONObject.optInt("pk_matchID"));
			setMatchType(jSONObject.optString("matchType"));
			setBallType(jSONObject.optString("ballType"));
			setMatchResult(jSONObject.optString("matchResult"));
			setOvers(jSONObject.optString("overs"));
			setFkGroundId(jSONObject.optInt("fk_groundID"));
			setFkCityId(jSONObject.optInt("fk_cityID"));
			setFkPOMPlayerId(jSONObject.optInt("fk_POM_PlayerID"));
			setFkBBoPlayerId(jSONObject.optInt("fk_BBo_PlayerID"));
			setFkBBaPlayerId(jSONObject.optInt("fk_BBa_PlayerID"));
			setFkBFPlayerId(jSONObject.optInt("fk_BF_PlayerID"));
			setMatchDateTime(jSONObject.optString("matchDateTime"));		
			setFkCreatedBy(jSONObject.optInt("fk_createdBy"));		
			setCreatedDate(jSONObject.optString("createdDate"));		
			setFkTournamentGroupId(jSONObject.optInt("fk_tournamentGroupID"));
			setFkTournamentId(jSONObject.optInt("fk_tournamentID"));
			setFkPathId(jSONObject.optInt("fk_pathID"));
			setWinBy(jSONObject.optString("winBy"));		
			setModifiedDate(jSONObject.optString("modifiedDate"));
			
			// inning and currentInning are read independently; nothing checks that one does not
			// exceed the other.
			setInning(jSONObject.optInt("inning"));	
			setCurrentInning(jSONObject.optInt("currentInning"));
			
			setFkATeamID(jSONObject.optInt("fk_A_teamID"));
			setFkBTeamID(jSONObject.optInt("fk_B_teamID"));
			
			setTeamAName(jSONObject.optString("teamA_Name"));
			setTeamBName(jSONObject.optString("teamB_Name"));		
			
			setFkTossWonTeamID(jSONObject.optInt("fk_tossWonTeamID"));
			setFkBatFirstTeamID(jSONObject.optInt("fk_batFirstTeamID"));
			setFkFieldFirstTeamID(jSONObject.optInt("fk_fieldFirstTeamID"));
			setFkWonTeamID(jSONObject.optInt("fk_wonTeamID"));
			setType(jSONObject.optInt("type"));
			setFkTournamentRoundID(jSONObject.optInt("fk_tournamentRoundID"));
			// overReduce stays text here too, copied from the JSON without parsing.
			setOverReduce(jSONObject.optString("overReduce"));
			setIsDL(jSONObject.optInt("isDL"));
			setOversPerBowler(jSONObject.optInt("oversPerBowler"));
			setMatchEndDateTime(jSONObject.optString("matchEndDateTime"));
	}
	
	/**
	 * Reads the row the cursor is currently on; it does not move the cursor, so the caller must
	 * already have positioned it, for example with moveToFirst. getColumnIndex returns -1 for a
	 * name not in the result set, so the query's projection must include all 35 columns this
	 * constructor asks for.
	 */
	public Match(Cursor cursor) {
		
		// Each column index is looked up by name, so the order of columns in the query does not
		// matter, only their presence.
		setPkMatchId(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.PK_MATCH_ID)));
		setMatchType(cursor.getString(cursor.getColumnIndex(MatchMasterTable.MATCH_TYPE)));
		setBallType(cursor.getString(cursor.getColumnIndex(MatchMasterTable.BALL_TYPE)));
		setMatchResult(cursor.getString(cursor.getColumnIndex(MatchMasterTable.MATCH_RESULT)));
		setOvers(cursor.getString(cursor.getColumnIndex(MatchMasterTable.OVERS)));
		setFkGroundId(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_GROUND_ID)));
		setFkCityId(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_CITY_ID)));
		setFkPOMPlayerId(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_POM_PLAYER_ID)));
		setFkBBoPlayerId(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_BBO_PLAYER_ID)));
		setFkBBaPlayerId(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_BBA_PLAYER_ID)));
		setFkBFPlayerId(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_BF_PLAYER_ID)));
		setMatchDateTime(cursor.getString(cursor.getColumnIndex(MatchMasterTable.MATCH_DATE_TIME)));		
		setFkCreatedBy(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_CREATED_BY)));		
		setCreatedDate(cursor.getString(cursor.getColumnIndex(MatchMasterTable.CREATED_DATE)));		
		setFkTournamentGroupId(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_TOURNAMENT_GROUP_ID)));
		setFkTournamentId(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_TOURNAMENT_ID)));
		setFkPathId(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_PATH_ID)));
		setWinBy(cursor.getString(cursor.getColumnIndex(MatchMasterTable.WIN_BY)));		
		setModifiedDate(cursor.getString(cursor.getColumnIndex(MatchMasterTable.MODIFIED_DATE)));
		
		setInning(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.INNING)));	
		setCurrentInning(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.CURRENT_INNING)));
		
		setFkATeamID(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_A_TEAM_ID)));
		setFkBTeamID(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_B_TEAM_ID)));
		
		setTeamAName(cursor.getString(cursor.getColumnIndex(MatchMasterTable.TEAM_A_NAME)));
		setTeamBName(cursor.getString(cursor.getColumnIndex(MatchMasterTable.TEAM_B_NAME)));		
		
		setFkTossWonTeamID(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_TOSS_WON_TEAM_ID)));
		setFkBatFirstTeamID(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_BAT_FIRST_TEAM_ID)));
		setFkFieldFirstTeamID(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_FIELD_FIRST_TEAM_ID)));
		setFkWonTeamID(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_WON_TEAM_ID)));
		setType(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.TYPE)));
		setFkTournamentRoundID(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.FK_TOURNAMENT_ROUND_ID)));
		// Read as a String, the same way getContentValueAll and getContentValueForDL store it.
		setOverReduce(cursor.getString(cursor.getColumnIndex(MatchMasterTable.OVER_REDUCE)));
		setIsDL(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.IS_DL)));
		setOversPerBowler(cursor.getInt(cursor.getColumnIndex(MatchMasterTable.OVERS_PER_BOWLER)));
		// The last of the 35 reads, matching the last column written by getContentValueAll, so the
		// Cursor and ContentValues paths cover the same fields.
		setMatchEndDateTime(cursor.getString(cursor.getColumnIndex(MatchMasterTable.MATCH_END_DATE_TIME)));
		
    }

	
}
