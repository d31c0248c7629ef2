/*
 * Holds one player's profile, squad flags, award data and per-match score lines, and converts that
 * data between JSON responses, database cursors, ContentValues and Android Parcels. Each JSON
 * constructor reads its own set of keys. The score-card constructors also build ScoreInfo objects
 * whose labels carry suffixes such as " R" or "(4s)", and store them in the hero lists and in the
 * first/second/field slots. Identity is pkPlayerId, which equals, hashCode and compareTo all read,
 * while compare sorts by playerName. writeToParcel and the Parcel constructor must keep exactly
 * the same field order.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.db.scoring.PlayerTable;
import app.db.scoring.MatchPlayingSquadTable;
import app.logging.core.Logger;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Comparable and Comparator, which gives two separate orderings: compareTo orders
 * by pkPlayerId and compare orders by playerName.
 */
public class Player implements Parcelable, Comparator<Player>, Comparable<Player> {

    /**
     * The String id is kept beside the int pkPlayerId. Only the (String, String, int) constructor
     * fills both, by parsing id, and setId does not touch pkPlayerId, so the two can disagree on
     * objects built any other way.
     */
    public String id;
    public int tournamentId;
    /**
     * playerName and name are separate fields. The score-card and award constructors fill
     * playerName, while the profile, cursor and leaderboard paths fill name. Only the (String,
     * String, int) constructor sets both. toString returns name, while compare reads playerName.
     */
    public String playerName;
    public int playerImage;

    public String associationTag;

    public boolean selected;

    /**
     * battingInfo and bowlingInfo are Parcelable objects written with writeParcelable, unlike the
     * ScoreInfo fields. They are the only nested objects the copy constructor re-creates.
     */
    public PlayerBattingInfo battingInfo;

    public PlayerBowlingInfo bowlingInfo;

    public int endorse;

    public String heroesType;

    /**
     * heroesBattingInfo gets one ScoreInfo per batting line from the (JSONObject, String) and
     * three-argument score constructors. The four-argument award constructor never assigns it, so
     * it stays null there unless a setter or the parcel fills it.
     */
    public ArrayList<ScoreInfo> heroesBattingInfo;

    public ArrayList<ScoreInfo> heroesBowlingInfo;

    /**
     * The 1st slots hold the first entry of a "batting" or "bowling" array, or the single flat
     * line. Every later array entry overwrites the 2nd slot, so with three entries the 2nd slot
     * ends up holding the third.
     */
    public ScoreInfo scoreInfoBat1st;
    public ScoreInfo scoreInfoBat2nd;
    public ScoreInfo scoreInfoBowl1st;
    public ScoreInfo scoreInfoBowl2nd;

    /**
     * Filled only on the fielding path, which both award-aware score constructors take when the
     * tournament award id is 7 or 8.
     */
    public ScoreInfo scoreInfoField;

    public boolean displayBtnProfileDetails;

    public boolean isSubstitute;

    public int matchId;

    public String photoType;

    /**
     * The numeric key used by equals, hashCode and compareTo, and written as PK_PLAYER_ID by
     * getContentValue. It stays 0 when no constructor or setter fills it.
     */
    public int pkPlayerId;

    /**
     * Filled only from the player table cursor and from a parcel; no JSON constructor sets it.
     */
    public int fkUserTypeId;

    // user name
    public String name;

    public String email;

    public String countryCode;

    public String mobile;

    /**
     * Read from the player table by the cursor constructor and carried through parcels.
     * getContentValue does not write it back.
     */
    public String password;

    public String facebookId;

    public String googleId;

    public String playerSkill;

    public String battingHand;

    public String photo;

    public String DOB;

    public String createdDate;

    public String modifiedDate;

    public int fkCityId;

    public String cityName;

    public int fkPlayingRoleId;

    public int fkBowlingTypeId;

    public int isActive;

    /**
     * The two generic profile JSON constructors set this to -1 when is_verified is absent, which
     * separates a missing key from an explicit 0. getContentValue writes whatever value it holds,
     * including -1.
     */
    public int isVerified;

    public int fkPathId;

    //is block
    public int isBlock;

    /**
     * Holds endorse_type in the String-role and three-argument score constructors, but holds the
     * tournamentAwardId argument in the four-argument constructor, so its meaning depends on which
     * constructor built the object.
     */
    public int type;

    /**
     * Set to 1 by the cursor constructor when isSqad is true, and copied from is_playing_squad by
     * setSquadData; every other path leaves it at 0.
     */
    public int isInSquad;

    public int isCaptain;

    public int isWicketKeeper;

    /**
     * Read from is_profile_secure, and only by the (JSONObject, boolean) constructor when that key
     * is present.
     */
    public int isSecured;

    public String teamName;

    /**
     * totalFour and totalSix are filled by setFoursLeaderboardData and setSixLeaderboardData
     * respectively.
     */
    public int totalFour;

    public int totalSix;

    public int isFollow;

    /**
     * ordinal and rank are plain strings taken from the (JSONObject, boolean) constructor's data.
     * They become "" when the keys are absent.
     */
    public String ordinal;

    public String rank;

    public String shareText;

    public String titleColor;

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    /**
     * Android reads this static field to rebuild Players from a Parcel. Both methods delegate, so
     * the read order lives entirely in the Parcel constructor.
     */
    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    /**
     * Integer.parseInt throws NumberFormatException when id is null or not a base-10 int. For
     * example, "42" gives pkPlayerId 42 while "12a" throws.
     */
    public Player(String id, String playerName, int playerImage) {
        this.id = id;
        this.pkPlayerId = Integer.parseInt(id);
        this.playerName = playerName;
        this.name = playerName;
        this.playerImage = playerImage;
    }

    /**
     * pkPlayerId and name are left unset here, so equals and hashCode match this object with any
     * other Player whose pkPlayerId is 0.
     */
    public Player(String id, String playerName, int playerImage, ScoreInfo scoreInfoBat1st) {
        this.id = id;
        this.playerName = playerName;
        this.playerImage = playerImage;
        this.scoreInfoBat1st = scoreInfoBat1st;
    }

    /**
     * Like the ScoreInfo constructor above, this leaves pkPlayerId at 0 and name null and only
     * fills the display fields.
     */
    public Player(String id, String playerName, int playerImage, boolean displayBtnProfileDetails) {
        this.id = id;
        this.playerName = playerName;
        this.playerImage = playerImage;
        this.displayBtnProfileDetails = displayBtnProfileDetails;
    }

    /**
     * Filled from total_value by setBadgesLeaderboardData.
     */
    public int totalBadgeValues;

    public String getBadgeIcon() {
        return badgeIcon;
    }

    public void setBadgeIcon(String badgeIcon) {
        this.badgeIcon = badgeIcon;
    }

    /**
     * Read from the icon key, both by the score-card constructors and by setBadgesLeaderboardData.
     */
    public String badgeIcon;
    public String oppTeamName;
    public String tournamentName;
    public int resHeroIcon;
    public int teamId;
    public int isPlayerPro = 0;

    public int matches;
    public int runs;
    public int wickets;
    public int followersCount = 0;
    public int countryId;
    public String oppositeTeamName;

    /**
     * Read with optLong, so it is 0 when user_registration_id is missing or cannot be converted to
     * a number.
     */
    public long userRegistrationId;
    public String registrationId;
    public int schoolId;
    /**
     * schoolId and nationalId come from the is_school_id and is_national_id keys in the
     * (JSONObject, boolean) constructor.
     */
    public int nationalId;

    public int getTournamentAwardId() {
        return tournamentAwardId;
    }

    public void setTournamentAwardId(int tournamentAwardId) {
        this.tournamentAwardId = tournamentAwardId;
    }

    /**
     * The (JSONObject, int) constructor sets these award fields only when their keys are present.
     * The score constructors also set tournamentAwardId, and their branching on it decides which
     * figures get built.
     */
    public int tournamentAwardMappingId;
    public int tournamentAwardId;
    public String awardType;
    public String awardText;
    public int isTournamentAward;

    /**
     * Parceled with writeValue rather than writeString, so a null Uri round-trips as null.
     */
    public Uri imageUri;

    /**
     * Set only by the four-argument award constructor, from its matchTitle argument.
     */
    public String cardTitle;

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    /**
     * Every field keeps its Java default (0, false or null). The set...Data methods further down
     * are the shown way to fill such an instance from JSON.
     */
    public Player() {

    }

    /**
     * Compares only pkPlayerId, so Player(5, "A") equals Player(5, "B"). The instanceof test also
     * returns false for null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Player)) {
            return false;
        }
        Player p = (Player) obj;
        return (p.pkPlayerId == this.pkPlayerId);
    }

    /**
     * Returns pkPlayerId so that equal players always hash alike. A HashSet<Player> therefore
     * keeps one entry per id.
     */
    @Override
    public int hashCode() {
        return pkPlayerId;
    }

    public String getOppositeTeamName() {
        return oppositeTeamName;
    }

    public void setOppositeTeamName(String oppositeTeamName) {
        this.oppositeTeamName = oppositeTeamName;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }



    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public int getResHeroIcon() {
        return this.resHeroIcon;
    }

    public void setResHeroIcon(int resHeroIcon) {
        this.resHeroIcon = resHeroIcon;
    }

    public ScoreInfo getScoreInfoField() {
        return scoreInfoField;
    }

    public void setScoreInfoField(ScoreInfo scoreInfoField) {
        this.scoreInfoField = scoreInfoField;
    }

    public ArrayList<ScoreInfo> getHeroesBattingInfo() {
        return heroesBattingInfo;
    }

    public void setHeroesBattingInfo(ArrayList<ScoreInfo> heroesBattingInfo) {
        this.heroesBattingInfo = heroesBattingInfo;
    }

    public ArrayList<ScoreInfo> getHeroesBowlingInfo() {
        return heroesBowlingInfo;
    }

    public void setHeroesBowlingInfo(ArrayList<ScoreInfo> heroesBowlingInfo) {
        this.heroesBowlingInfo = heroesBowlingInfo;
    }

    public ScoreInfo getScoreInfoBat1st() {
        return scoreInfoBat1st;
    }

    public void setScoreInfoBat1st(ScoreInfo scoreInfoBat1st) {
        this.scoreInfoBat1st = scoreInfoBat1st;
    }

    public ScoreInfo getScoreInfoBat2nd() {
        return scoreInfoBat2nd;
    }

    public void setScoreInfoBat2nd(ScoreInfo scoreInfoBat2nd) {
        this.scoreInfoBat2nd = scoreInfoBat2nd;
    }

    public ScoreInfo getScoreInfoBowl1st() {
        return scoreInfoBowl1st;
    }

    public void setScoreInfoBowl1st(ScoreInfo scoreInfoBowl1st) {
        this.scoreInfoBowl1st = scoreInfoBowl1st;
    }

    public ScoreInfo getScoreInfoBowl2nd() {
        return scoreInfoBowl2nd;
    }

    public void setScoreInfoBowl2nd(ScoreInfo scoreInfoBowl2nd) {
        this.scoreInfoBowl2nd = scoreInfoBowl2nd;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    /**
     * Comes from is_loggedin_endorse in the score-card constructors.
     */
    public int getIsEndorsed() {
        return isEndorsed;
    }

    public void setIsEndorsed(int isEndorsed) {
        this.isEndorsed = isEndorsed;
    }

    public int isEndorsed;

    public int getIsInSquad() {
        return isInSquad;
    }

    public void setIsInSquad(int isInSquad) {
        this.isInSquad = isInSquad;
    }

    public int getIsCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(int isCaptain) {
        this.isCaptain = isCaptain;
    }

    public int getIsWicketKeeper() {
        return isWicketKeeper;
    }

    public void setIsWicketKeeper(int isWicketKeeper) {
        this.isWicketKeeper = isWicketKeeper;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String dOB) {
        DOB = dOB;
    }

    public boolean isSubstitute() {
        return this.isSubstitute;
    }

    public void setSubstitute(boolean isSubstitute) {
        this.isSubstitute = isSubstitute;
    }

    public int getPkPlayerId() {
        return pkPlayerId;
    }

    public void setPkPlayerId(int pkPlayerId) {
        this.pkPlayerId = pkPlayerId;
    }

    public int getFkUserTypeId() {
        return fkUserTypeId;
    }

    public void setFkUserTypeId(int fkUserTypeId) {
        this.fkUserTypeId = fkUserTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getFkCityId() {
        return fkCityId;
    }

    public void setFkCityId(int fkCityId) {
        this.fkCityId = fkCityId;
    }

    public int getFkPlayingRoleId() {
        return fkPlayingRoleId;
    }

    public void setFkPlayingRoleId(int fkPlayingRoleId) {
        this.fkPlayingRoleId = fkPlayingRoleId;
    }

    public int getFkBowlingTypeId() {
        return fkBowlingTypeId;
    }

    public void setFkBowlingTypeId(int fkBowlingTypeId) {
        this.fkBowlingTypeId = fkBowlingTypeId;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public int getFkPathId() {
        return fkPathId;
    }

    public void setFkPathId(int fkPathId) {
        this.fkPathId = fkPathId;
    }

    public String getId() {
        return this.id;
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public int getPlayerImage() {
        return this.playerImage;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public PlayerBattingInfo getBattingInfo() {
        return this.battingInfo;
    }

    public PlayerBowlingInfo getBowlingInfo() {
        return this.bowlingInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerImage(int playerImage) {
        this.playerImage = playerImage;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setBattingInfo(PlayerBattingInfo batInfo) {
        this.battingInfo = batInfo;
    }

    public void setBowlingInfo(PlayerBowlingInfo bowlInfo) {
        this.bowlingInfo = bowlInfo;
    }

    public void setDisplayBtnProfileDetails(boolean display) {
        this.displayBtnProfileDetails = display;
    }

    public boolean isDisplayBtnProfileDetails() {
        return this.displayBtnProfileDetails;
    }

    public void setEndorse(int endorse) {
        this.endorse = endorse;
    }

    public int getEndorse() {
        return this.endorse;
    }

    public void setHeroesType(String heroesType) {
        this.heroesType = heroesType;
    }

    public String getHeroesType() {
        return this.heroesType;
    }

    /**
     * Builds a hero card from one flat JSON object that holds batting and bowling keys side by
     * side; the role argument is not read. is_match_heroes chooses between the per-match key set
     * (run_scored, ball_faced, economyRate) and the aggregate key set (total_runs or runs, HS,
     * innings, average, economy).
     */
    public Player(JSONObject iScoreCard, String role) {
        // This single ScoreInfo receives both the batting and the bowling fields. As a result,
        // heroesBattingInfo, heroesBowlingInfo, scoreInfoBat1st and scoreInfoBowl1st all end up
        // referencing this same object.
        ScoreInfo lScoreInfo = new ScoreInfo();

        this.setTournamentId(iScoreCard.optInt("tournament_id"));

        this.setEndorse(iScoreCard.optInt("total_endorse_count"));
        this.setIsEndorsed(iScoreCard.optInt("is_loggedin_endorse"));
        this.setBadgeIcon(iScoreCard.optString("icon"));
        this.setTitleColor(iScoreCard.optString("title_color"));
        this.setShareText(iScoreCard.optString("share_message"));

        setPkPlayerId(iScoreCard.optInt("player_id"));
        setMatchId(iScoreCard.optInt("match_id"));
        // optInt with an explicit 0 default. is_player_pro is read again at the end of the
        // constructor with optInt's own default of 0, which gives the same value.
        setIsPlayerPro(iScoreCard.optInt("is_player_pro", 0));
        this.setOppositeTeamName(iScoreCard.optString("opposite_team_name"));

        this.setType(iScoreCard.optInt("endorse_type"));
        this.setHeroesType(iScoreCard.optString("name"));
        this.setIsTournamentAward(iScoreCard.optInt("is_tournament_award"));

        // optBoolean returns false when the key is missing or not convertible to a boolean, so an
        // absent flag takes the aggregate branch. The boxed value is therefore never null.
        Boolean isScoring = iScoreCard.optBoolean("is_match_heroes");

        heroesBattingInfo = new ArrayList<ScoreInfo>();
        heroesBowlingInfo = new ArrayList<ScoreInfo>();

        //for batting score card
        lScoreInfo.setTeamName(iScoreCard.optString("team_name"));
        // Example: run_scored "45", ball_faced "30" and is_out 0 give "45(30)*", while is_out 1
        // gives "45(30)". A missing is_out reads as 0 and so also gets the star.
        if (isScoring) {
            lScoreInfo.setBatRun(iScoreCard.optString("run_scored", "") + "(" + iScoreCard.optString("ball_faced", "") + ")" + (iScoreCard.optInt("is_out") == 0 ? "*" : ""));
            lScoreInfo.setBatFour(iScoreCard.optString("4s", "") + "(4s)");
            lScoreInfo.setBatSix(iScoreCard.optString("6s", "") + "(6s)");
            lScoreInfo.setStrikeRate(iScoreCard.optString("SR", "") + " SR");
        } else {
            // total_runs wins over runs. onlyRuns is set only from total_runs, so it stays unset
            // when just runs is present. If neither key exists, batRun is never set.
            if (iScoreCard.has("total_runs")) {
                Logger.log("Data is:" + iScoreCard.optString("total_runs"));
                lScoreInfo.setBatRun(iScoreCard.optString("total_runs", "") + " R");
                lScoreInfo.setOnlyRuns(iScoreCard.optString("total_runs"));
            } else {
                Logger.log("Data is:" + iScoreCard.optString("runs"));
                if (iScoreCard.has("runs")) {
                    lScoreInfo.setBatRun(iScoreCard.optString("runs", "") + " R");
                }
            }
            // Missing keys still produce labels with an empty number. For example, no HS key gives
            // " HS" and no average key gives " Avg".
            lScoreInfo.setBatHighScore(iScoreCard.optString("HS", "") + " HS");
            lScoreInfo.setBatFour(iScoreCard.optString("4s", "") + "(4s)");
            lScoreInfo.setBatSix(iScoreCard.optString("6s", "") + "(6s)");
            lScoreInfo.setStrikeRate(iScoreCard.optString("SR", "") + " SR");
            lScoreInfo.setInnings(iScoreCard.optString("innings", "") + " Inn");
            lScoreInfo.setBatAvg(iScoreCard.optString("average", "") + " Avg");
        }
        // The same object goes into the list and into the first batting slot.
        heroesBattingInfo.add(lScoreInfo);
        setScoreInfoBat1st(lScoreInfo);

        //for bowling score card
        lScoreInfo.setTeamName(iScoreCard.optString("team_name"));

        // The per-match branch reads economyRate while the aggregate branch reads economy. maidens
        // defaults to "0", so a missing value gives "0 M".
        if (isScoring) {
            lScoreInfo.setBowlOver(iScoreCard.optString("overs", "") + " Ov");
            lScoreInfo.setBowlRun(iScoreCard.optString("runs", "") + " R");
            lScoreInfo.setBowlEco(iScoreCard.optString("economyRate", "") + " e");
            lScoreInfo.setBowlWicket(iScoreCard.optString("wickets", "") + " W");
            lScoreInfo.setMaidenOvers(iScoreCard.optString("maidens", "0") + " M");
            lScoreInfo.setOnlyWickets(iScoreCard.optString("wickets"));
        } else {
            Logger.log("Data is:" + iScoreCard.optString("overs"));
            lScoreInfo.setBowlOver(iScoreCard.optString("overs", "") + " Ov");
            // In the aggregate branch, runs and wickets are guarded, so their labels can stay
            // unset. Overs, economy and maidens always get a label, even when their value is
            // blank.
            if (!AppUtils.isEmptyString(iScoreCard.optString("runs", "") + "")) {
                lScoreInfo.setBowlRun(iScoreCard.optString("runs", "") + " R");
            }
            lScoreInfo.setBowlEco(iScoreCard.optString("economy", "") + " e");
            if (iScoreCard.has("wickets")) {
                lScoreInfo.setBowlWicket(iScoreCard.optString("wickets", "") + " W");
            }
            lScoreInfo.setMaidenOvers(iScoreCard.optString("maidens", "0") + " M");
            // onlyWickets is set without a guard, so it becomes "" when wickets is absent.
            lScoreInfo.setOnlyWickets(iScoreCard.optString("wickets"));
        }
        heroesBowlingInfo.add(lScoreInfo);
        setScoreInfoBowl1st(lScoreInfo);

        // These card-level fields come from the same object and are applied last, after both score
        // lines are built.
        this.setTeamName(iScoreCard.optString("team_name"));
        this.setOppTeamName(iScoreCard.optString("opposition_team_name"));
        this.setPlayerName(iScoreCard.optString("player_name"));
        this.setPhoto(iScoreCard.optString("profile_photo"));
        this.setIsPlayerPro(iScoreCard.optInt("is_player_pro"));
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    /**
     * Sets only pkPlayerId and name. playerName stays null, and compare dereferences playerName,
     * so compare cannot be used on players built here.
     */
    public Player(int pkPlayerId, String playerName) {
        setPkPlayerId(pkPlayerId);
        setName(playerName);
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getTotalFour() {
        return totalFour;
    }

    public void setTotalFour(int totalFour) {
        this.totalFour = totalFour;
    }

    public int getTotalSix() {
        return totalSix;
    }

    public void setTotalSix(int totalSix) {
        this.totalSix = totalSix;
    }

    /**
     * Reads the current row of a cursor that must be positioned on a row and must include every
     * PlayerTable column used here. When isSqad is true, the cursor must also include the three
     * MatchPlayingSquadTable columns.
     */
    public Player(Cursor player, boolean isSqad) {
        setPkPlayerId(player.getInt(player.getColumnIndex(PlayerTable.PK_PLAYER_ID)));
        setFkUserTypeId(player.getInt(player.getColumnIndex(PlayerTable.FK_USER_TYPE_ID)));
        setName(player.getString(player.getColumnIndex(PlayerTable.NAME)));
        setEmail(player.getString(player.getColumnIndex(PlayerTable.EMAIL)));
        setCountryCode(player.getString(player.getColumnIndex(PlayerTable.COUNTRY_CODE)));
        setMobile(player.getString(player.getColumnIndex(PlayerTable.MOBILE)));
        setPassword(player.getString(player.getColumnIndex(PlayerTable.PASSWORD)));
        setFacebookId(player.getString(player.getColumnIndex(PlayerTable.FACEBOOK_ID)));
        setGoogleId(player.getString(player.getColumnIndex(PlayerTable.GOOGLE_ID)));
        setPlayerSkill(player.getString(player.getColumnIndex(PlayerTable.PLAYER_SKILL)));
        setFkBowlingTypeId(player.getInt(player.getColumnIndex(PlayerTable.FK_BOWLING_TYPE_ID)));
        setBattingHand(player.getString(player.getColumnIndex(PlayerTable.BATTING_HAND)));
        setPhoto(player.getString(player.getColumnIndex(PlayerTable.PHOTO)));
        setDOB(player.getString(player.getColumnIndex(PlayerTable.DOB)));
        setCreatedDate(player.getString(player.getColumnIndex(PlayerTable.CREATED_DATE)));
        setModifiedDate(player.getString(player.getColumnIndex(PlayerTable.MODIFIED_DATE)));
        setFkCityId(player.getInt(player.getColumnIndex(PlayerTable.FK_CITY_ID)));
        setFkPlayingRoleId(player.getInt(player.getColumnIndex(PlayerTable.FK_PLAYING_ROLE_ID)));
        setIsActive(player.getInt(player.getColumnIndex(PlayerTable.IS_ACTIVE)));
        setIsVerified(player.getInt(player.getColumnIndex(PlayerTable.IS_VERIFIED)));
        setFkPathId(player.getInt(player.getColumnIndex(PlayerTable.FK_PATH_ID)));
        setPhotoType(player.getString(player.getColumnIndex(PlayerTable.PHOTO_TYPE)));
        if (isSqad) {
            // An IS_SUBSTITUTE value of 1 becomes true and any other value becomes false.
            // isInSquad is forced to 1 whenever the caller passes isSqad.
            setSubstitute(player.getInt(player.getColumnIndex(MatchPlayingSquadTable.IS_SUBSTITUTE)) == 1 ? true : false);
            setIsCaptain(player.getInt(player.getColumnIndex(MatchPlayingSquadTable.IS_CAPTAIN)));
            setIsWicketKeeper(player.getInt(player.getColumnIndex(MatchPlayingSquadTable.IS_WICKET_KEEPER)));
            setIsInSquad(1);
        }

        // The country column is read for both kinds of row, after the optional squad block.
        setCountryId(player.getInt(player.getColumnIndex(PlayerTable.FK_COUNTRY_ID)));
    }

    public int getIsSecured() {
        return isSecured;
    }

    public void setIsSecured(int isSecured) {
        this.isSecured = isSecured;
    }

    public int getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    /**
     * Writes 12 columns: id, name, photo, country code, mobile, verified flag, skill, city,
     * country, playing role, bowling type and batting hand. Email, password, social ids, DOB,
     * dates, photo type, user type, path and active flag are not included.
     */
    public ContentValues getContentValue() {
        ContentValues iContentValue = new ContentValues();
        iContentValue.put(PlayerTable.PK_PLAYER_ID, this.getPkPlayerId());
        iContentValue.put(PlayerTable.NAME, this.getName());
        iContentValue.put(PlayerTable.PHOTO, this.getPhoto());
        iContentValue.put(PlayerTable.COUNTRY_CODE, this.getCountryCode());
        iContentValue.put(PlayerTable.MOBILE, this.getMobile());
        iContentValue.put(PlayerTable.IS_VERIFIED, this.getIsVerified());
        iContentValue.put(PlayerTable.PLAYER_SKILL, this.getPlayerSkill());
        iContentValue.put(PlayerTable.FK_CITY_ID, this.getFkCityId());
        iContentValue.put(PlayerTable.FK_COUNTRY_ID, this.getCountryId());
        iContentValue.put(PlayerTable.FK_PLAYING_ROLE_ID, this.getFkPlayingRoleId());
        iContentValue.put(PlayerTable.FK_BOWLING_TYPE_ID, this.getFkBowlingTypeId());
        iContentValue.put(PlayerTable.BATTING_HAND, this.getBattingHand());
        return iContentValue;
    }

    /**
     * Builds an award-list entry. The four award fields are set only when their keys exist, so
     * absent keys keep 0 or null. The phone number comes from player_mobile, not mobile.
     */
    public Player(JSONObject response, int heroesType) {
        if (response.has("tournament_award_mapping_id")) {
            this.setTournamentAwardMappingId(response.optInt("tournament_award_mapping_id"));
        }
        if (response.has("tournament_award_id")) {
            this.setTournamentAwardId(response.optInt("tournament_award_id"));
        }
        if (response.has("award_type")) {
            this.setAwardType(response.optString("award_type"));
        }
        if (response.has("award_text")) {
            this.setAwardText(response.optString("award_text"));
        }
        this.setTournamentId(response.optInt("tournament_id"));
        this.setPkPlayerId(response.optInt("player_id"));
        this.setPlayerName(response.optString("player_name"));
        this.setMobile(response.optString("player_mobile"));
        this.setPhoto(response.optString("profile_photo"));
        this.setTeamId(response.optInt("team_id"));
        this.setTeamName(response.optString("team_name"));
    }

    /**
     * Reads a profile in camelCase or mixed key naming. player_id, when present, replaces
     * pk_userID, so {"pk_userID":3,"player_id":9} gives 9. In the same way, player_name replaces
     * name.
     */
    public Player(JSONObject data) {
        setPkPlayerId(data.optInt("pk_userID"));
        if (data.has("player_id")) {
            setPkPlayerId(data.optInt("player_id"));
        }
        setName(data.optString("name"));
        if (data.has("player_name")) {
            setName(data.optString("player_name"));
        }
        setCountryCode(data.optString("countryCode"));
        setMobile(data.optString("mobile"));
        setPlayerSkill(data.optString("playerSkill"));
        setPhoto(data.optString("profile_photo"));
        // -1 marks a missing is_verified key, as opposed to a value the server actually sent.
        if (data.has("is_verified")) {
            setIsVerified(data.optInt("is_verified"));
        } else {
            setIsVerified(-1);
        }
        setIsFollow(data.optInt("is_follow"));

        setFkCityId(data.optInt("city_id"));
        setBattingHand(data.optString("batting_hand"));
        setFkPlayingRoleId(data.optInt("playing_role_id"));
        setFkBowlingTypeId(data.optInt("bowling_type_id"));
        setIsPlayerPro(data.optInt("is_player_pro"));
        setFollowersCount(data.optInt("followers_count"));
        // fk_countryID is preferred, country_id is the fallback, and the result is 0 when neither
        // key exists.
        if (data.has("fk_countryID")) {
            setCountryId(data.optInt("fk_countryID"));
        } else {
            setCountryId(data.optInt("country_id"));
        }

    }

    /**
     * Reads a profile in snake_case keys. The id comes from player_id, then from user_id, and
     * stays 0 if neither exists. The has-guarded keys below leave their fields untouched when the
     * key is absent.
     */
    public Player(JSONObject data, boolean isReadable) {
        if (data.has("player_id")) {
            setPkPlayerId(data.optInt("player_id"));
        } else if (data.has("user_id")) {
            setPkPlayerId(data.optInt("user_id"));
        }
        setName(data.optString("name"));
        setPhoto(data.optString("profile_photo"));
        if (data.has("country_code")) {
            setCountryCode(data.optString("country_code"));
        }
        if (data.has("mobile")) {
            setMobile(data.optString("mobile"));
        }
        if (data.has("is_follow")) {
            setIsFollow(data.optInt("is_follow"));
        }
        if (data.has("is_block")) {
            setIsBlock(data.optInt("is_block"));
        }
        if (data.has("player_skill")) {
            setPlayerSkill(data.optString("player_skill"));
        }
        if (data.has("is_verified")) {
            setIsVerified(data.optInt("is_verified"));
        } else {
            setIsVerified(-1);
        }
        if (data.has("is_profile_secure")) {
            setIsSecured(data.optInt("is_profile_secure"));
        }

        // These keys are not guarded. A missing city_id becomes 0 and a missing batting_hand
        // becomes "".
        setFkCityId(data.optInt("city_id"));
        setBattingHand(data.optString("batting_hand"));
        setFkPlayingRoleId(data.optInt("playing_role_id"));
        setFkBowlingTypeId(data.optInt("bowling_type_id"));
        setIsPlayerPro(data.optInt("is_player_pro"));
        setAssociationTag(data.optString("association_tag"));
        setCityName(data.optString("city_name"));

        // This runs after player_skill, so playing_role wins when both are present. For example,
        // player_skill "Batsman" with playing_role "Bowler" leaves "Bowler".
        if(data.has("playing_role")){
            setPlayerSkill(data.optString("playing_role"));
        }

        // optJSONObject returns null when statistics is not an object, so the totals then stay at
        // 0.
        if (data.has("statistics")) {
            JSONObject stat = data.optJSONObject("statistics");
            if (stat != null) {
                this.setMatches(stat.optInt("matches"));
                this.setRuns(stat.optInt("runs"));
                this.setWickets(stat.optInt("wickets"));
            }
        }

        if (data.has("fk_countryID")) {
            setCountryId(data.optInt("fk_countryID"));
        } else {
            setCountryId(data.optInt("country_id"));
        }
        // The registration and id-flag fields are read without guards, so missing keys become 0 or
        // "".
        this.setUserRegistrationId(data.optLong("user_registration_id"));
        this.setRegistrationId(data.optString("registration_id"));
        this.setSchoolId(data.optInt("is_school_id"));
        this.setNationalId(data.optInt("is_national_id"));

        this.setRank(data.optString("rank"));
        this.setOrdinal(data.optString("ordinal"));

    }

    /**
     * Builds a hero card whose figures arrive either as "batting" and "bowling" arrays or as flat
     * keys on the object itself. isTestMatch picks the per-innings key set (run_scored, and inning
     * passed through AppUtils.formatInning with a default of "1") or the aggregate key set.
     * Tournament award cards branch on tournamentAwardId.
     */
    public Player(JSONObject iScoreDetails, String matchTitle, boolean isTestMatch) {

        // This first ScoreInfo is used only by the flat fallback branches. The array loops create
        // a fresh instance for each entry.
        ScoreInfo lScoreInfo = new ScoreInfo();

        this.setEndorse(iScoreDetails.optInt("total_endorse_count"));
        this.setIsEndorsed(iScoreDetails.optInt("is_loggedin_endorse"));
        this.setBadgeIcon(iScoreDetails.optString("icon"));
        this.setTitleColor(iScoreDetails.optString("title_color"));
        this.setShareText(iScoreDetails.optString("share_message"));
        setPkPlayerId(iScoreDetails.optInt("player_id"));
        setMatchId(iScoreDetails.optInt("match_id"));
        this.setTournamentId(iScoreDetails.optInt("tournament_id"));
        setIsPlayerPro(iScoreDetails.optInt("is_player_pro", 0));
        this.setOppositeTeamName(iScoreDetails.optString("opposite_team_name"));
        // The award flag and award id have to be stored before the fallback branches, because
        // those branches read them back through the getters.
        this.setIsTournamentAward(iScoreDetails.optInt("is_tournament_award"));
        this.setTournamentAwardId(iScoreDetails.optInt("tournament_award_id"));

        this.setType(iScoreDetails.optInt("endorse_type"));
        this.setHeroesType(matchTitle);

        // optJSONArray returns null when the key is missing or not an array, which sends control
        // to the flat fallback branch.
        JSONArray lBatting = iScoreDetails.optJSONArray("batting");
        JSONArray lBowling = iScoreDetails.optJSONArray("bowling");

        heroesBattingInfo = new ArrayList<ScoreInfo>();
        heroesBowlingInfo = new ArrayList<ScoreInfo>();

        //for batting score card
        if (lBatting != null && !AppUtils.isEmptyString(lBatting.toString())) {
            for (int i = 0; i < lBatting.length(); i++) {
                try {
                    // getJSONObject throws JSONException when an element is not an object. That
                    // entry is then skipped after the stack trace, and the loop carries on.
                    JSONObject jsonObjBat = lBatting.getJSONObject(i);
                    Logger.log("jsonObjBat " + jsonObjBat);

                    lScoreInfo = new ScoreInfo();

                    lScoreInfo.setTeamName(iScoreDetails.optString("team_name"));
                    if (isTestMatch) {
                        // Per-innings label, for example "45(30)*" for a not-out innings. No HS,
                        // average or onlyRuns is set on this path.
                        lScoreInfo.setBatRun(jsonObjBat.optString("run_scored", "") + "(" + jsonObjBat.optString("ball_faced", "") + ")" + (jsonObjBat.optInt("is_out") == 0 ? "*" : ""));
                        lScoreInfo.setBatFour(jsonObjBat.optString("4s", "") + "(4s)");
                        lScoreInfo.setBatSix(jsonObjBat.optString("6s", "") + "(6s)");

                        lScoreInfo.setStrikeRate(jsonObjBat.optString("SR", "") + " SR");
                        lScoreInfo.setInnings(AppUtils.formatInning(jsonObjBat.optString("inning", "1")));
                    } else {
                        // onlyRuns takes the bare total_runs value, for example "120", alongside
                        // the "120 R" label.
                        lScoreInfo.setBatRun(jsonObjBat.optString("total_runs", "") + " R");
                        lScoreInfo.setBatHighScore(jsonObjBat.optString("HS", "") + " HS");
                        lScoreInfo.setBatFour(jsonObjBat.optString("4s", "") + "(4s)");
                        lScoreInfo.setBatSix(jsonObjBat.optString("6s", "") + "(6s)");
                        lScoreInfo.setStrikeRate(jsonObjBat.optString("SR", "") + " SR");
                        lScoreInfo.setInnings(jsonObjBat.optString("innings", "") + " Inn");
                        lScoreInfo.setBatAvg(jsonObjBat.optString("average", "") + " Avg");
                        lScoreInfo.setOnlyRuns(jsonObjBat.optString("total_runs"));
                    }

                    heroesBattingInfo.add(lScoreInfo);
                    // With three entries, all three go into heroesBattingInfo, but scoreInfoBat2nd
                    // ends up holding the third.
                    if (i == 0) {
                        setScoreInfoBat1st(lScoreInfo);
                    } else {
                        setScoreInfoBat2nd(lScoreInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without a batting array, three cases apply. A non-award card gets a batting line
            // unless endorse_type is 6. An award card with id 1, 9, 10 or 11 gets an aggregate
            // batting line. An award card with id 7 or 8 gets a fielding line. Every other
            // combination builds no batting or fielding line.
            if (iScoreDetails.optInt("endorse_type") != 6 && getIsTournamentAward() == 0) {
                // The team name on the ScoreInfo is set only in this non-award branch; the award
                // branches leave it unset.
                lScoreInfo.setTeamName(iScoreDetails.optString("team_name"));
                if (isTestMatch) {
                    lScoreInfo.setBatRun(iScoreDetails.optString("run_scored", "") + "(" + iScoreDetails.optString("ball_faced", "") + ")" + (iScoreDetails.optInt("is_out") == 0 ? "*" : ""));
                    lScoreInfo.setBatFour(iScoreDetails.optString("4s", "") + "(4s)");
                    lScoreInfo.setBatSix(iScoreDetails.optString("6s", "") + "(6s)");
                    lScoreInfo.setStrikeRate(iScoreDetails.optString("SR", "") + " SR");
                } else {
                    if (iScoreDetails.has("total_runs")) {
                        lScoreInfo.setBatRun(iScoreDetails.optString("total_runs", "") + " R");
                        lScoreInfo.setOnlyRuns(iScoreDetails.optString("total_runs"));
                    } else {
                        lScoreInfo.setBatRun(iScoreDetails.optString("runs", "") + " R");
                    }
                    lScoreInfo.setBatHighScore(iScoreDetails.optString("HS", "") + " HS");
                    lScoreInfo.setBatFour(iScoreDetails.optString("4s", "") + "(4s)");
                    lScoreInfo.setBatSix(iScoreDetails.optString("6s", "") + "(6s)");
                    lScoreInfo.setStrikeRate(iScoreDetails.optString("SR", "") + " SR");
                    lScoreInfo.setInnings(iScoreDetails.optString("innings", "") + " Inn");
                    lScoreInfo.setBatAvg(iScoreDetails.optString("average", "") + " Avg");
                }
                heroesBattingInfo.add(lScoreInfo);
                setScoreInfoBat1st(lScoreInfo);
            } else if (getIsTournamentAward() == 1 && (getTournamentAwardId() == 1 || getTournamentAwardId() == 9 || getTournamentAwardId() == 10 || getTournamentAwardId() == 11)) {
                if (iScoreDetails.has("total_runs")) {
                    lScoreInfo.setBatRun(iScoreDetails.optString("total_runs", "") + " R");
                    lScoreInfo.setOnlyRuns(iScoreDetails.optString("total_runs"));
                } else {
                    lScoreInfo.setBatRun(iScoreDetails.optString("runs", "") + " R");
                }
                lScoreInfo.setBatHighScore(iScoreDetails.optString("HS", "") + " HS");
                lScoreInfo.setBatFour(iScoreDetails.optString("4s", "") + "(4s)");
                lScoreInfo.setBatSix(iScoreDetails.optString("6s", "") + "(6s)");
                lScoreInfo.setStrikeRate(iScoreDetails.optString("SR", "") + " SR");
                lScoreInfo.setInnings(iScoreDetails.optString("innings", "") + " Inn");
                lScoreInfo.setBatAvg(iScoreDetails.optString("average", "") + " Avg");

                heroesBattingInfo.add(lScoreInfo);
                setScoreInfoBat1st(lScoreInfo);
            } else if (getIsTournamentAward() == 1 && (getTournamentAwardId() == 7 || getTournamentAwardId() == 8)) {
                // Fielding labels default to "0", so a missing stumpings key gives "0 Stumping".
                // This line goes only into scoreInfoField, not into heroesBattingInfo.
                lScoreInfo.setCathches(iScoreDetails.optString("total_catches", "0") + " Catches");
                lScoreInfo.setStumpings(iScoreDetails.optString("stumpings", "0") + " Stumping");
                lScoreInfo.setRunOuts(iScoreDetails.optString("run_outs", "0") + " Run Outs");
                lScoreInfo.setRunSaved(iScoreDetails.optString("total_runs_saved", "0") + " Run Saved");
                lScoreInfo.setBrilliantCatches(iScoreDetails.optString("total_brilliant_catches", "0") + " Brilliant Catches");

                setScoreInfoField(lScoreInfo);
            }
        }

        //for bowling score card
        if (lBowling != null && !AppUtils.isEmptyString(lBowling.toString())) {

            for (int i = 0; i < lBowling.length(); i++) {
                try {
                    JSONObject jsonObjBowl = lBowling.getJSONObject(i);
                    lScoreInfo = new ScoreInfo();
                    lScoreInfo.setTeamName(iScoreDetails.optString("team_name"));
                    if (isTestMatch) {
                        // The per-innings bowling line includes runs conceded. The aggregate line
                        // below drops runs and adds highest_wicket with an " HW" suffix.
                        lScoreInfo.setBowlOver(jsonObjBowl.optString("overs", "") + " Ov");
                        lScoreInfo.setBowlRun(jsonObjBowl.optString("runs", "") + " R");
                        lScoreInfo.setBowlEco(jsonObjBowl.optString("economyRate", "") + " e");
                        lScoreInfo.setBowlWicket(jsonObjBowl.optString("wickets", "") + " W");
                        lScoreInfo.setMaidenOvers(jsonObjBowl.optString("maidens", "0") + " M");
                        lScoreInfo.setInnings(AppUtils.formatInning(jsonObjBowl.optString("inning", "1")));
                        lScoreInfo.setOnlyWickets(jsonObjBowl.optString("wickets"));

                    } else {
                        lScoreInfo.setBowlOver(jsonObjBowl.optString("overs", "") + " Ov");
                        lScoreInfo.setBowlEco(jsonObjBowl.optString("economy", "") + " e");
                        lScoreInfo.setBowlWicket(jsonObjBowl.optString("wickets", "") + " W");
                        lScoreInfo.setBowlHeighestWicket(jsonObjBowl.optString("highest_wicket", "") + " HW");
                        lScoreInfo.setMaidenOvers(jsonObjBowl.optString("maidens", "0") + " M");
                        lScoreInfo.setInnings(jsonObjBowl.optString("innings", "") + " Inn");
                        lScoreInfo.setOnlyWickets(jsonObjBowl.optString("wickets"));
                    }
                    heroesBowlingInfo.add(lScoreInfo);
                    // Uses the same slot rule as batting: the first entry goes to Bowl1st, and
                    // each later entry overwrites Bowl2nd.
                    if (i == 0) {
                        setScoreInfoBowl1st(lScoreInfo);
                    } else {
                        setScoreInfoBowl2nd(lScoreInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // lScoreInfo still references whichever ScoreInfo the batting part last used: the
            // initial object, or the final batting array entry. The bowling fields below are
            // written into that same object, which is then also added to heroesBowlingInfo. A
            // non-award card skips this when endorse_type is 5, and an award card needs id 2 or
            // 12.
            if (iScoreDetails.optInt("endorse_type") != 5 && getIsTournamentAward() == 0) {
                lScoreInfo.setTeamName(iScoreDetails.optString("team_name"));
                if (isTestMatch) {
                    lScoreInfo.setBowlOver(iScoreDetails.optString("overs", "") + " Ov");
                    lScoreInfo.setBowlRun(iScoreDetails.optString("runs", "") + " R");
                    lScoreInfo.setBowlEco(iScoreDetails.optString("economyRate", "") + " e");
                    lScoreInfo.setBowlWicket(iScoreDetails.optString("wickets", "") + " W");
                    lScoreInfo.setMaidenOvers(iScoreDetails.optString("maidens", "0") + " M");
                    lScoreInfo.setOnlyWickets(iScoreDetails.optString("wickets"));
                } else {
                    lScoreInfo.setBowlOver(iScoreDetails.optString("overs", "") + " Ov");
                    // Blank runs can leave the runs label unset, while overs, economy, wickets and
                    // maidens always get a label.
                    if (!AppUtils.isEmptyString(iScoreDetails.optString("runs", "") + "")) {
                        lScoreInfo.setBowlRun(iScoreDetails.optString("runs", "") + " R");
                    }
                    lScoreInfo.setBowlEco(iScoreDetails.optString("economy", "") + " e");
                    lScoreInfo.setBowlWicket(iScoreDetails.optString("wickets", "") + " W");
                    lScoreInfo.setMaidenOvers(iScoreDetails.optString("maidens", "0") + " M");
                    lScoreInfo.setOnlyWickets(iScoreDetails.optString("wickets"));
                }
                heroesBowlingInfo.add(lScoreInfo);
                setScoreInfoBowl1st(lScoreInfo);
            } else if (getIsTournamentAward() == 1 && (getTournamentAwardId() == 2 || getTournamentAwardId() == 12)) {
                lScoreInfo.setBowlOver(iScoreDetails.optString("overs", "") + " Ov");
                if (!AppUtils.isEmptyString(iScoreDetails.optString("runs", "") + "")) {
                    lScoreInfo.setBowlRun(iScoreDetails.optString("runs", "") + " R");
                }
                lScoreInfo.setBowlEco(iScoreDetails.optString("economy", "") + " e");
                lScoreInfo.setBowlWicket(iScoreDetails.optString("wickets", "") + " W");
                lScoreInfo.setMaidenOvers(iScoreDetails.optString("maidens", "0") + " M");
                lScoreInfo.setOnlyWickets(iScoreDetails.optString("wickets"));
                heroesBowlingInfo.add(lScoreInfo);
                setScoreInfoBowl1st(lScoreInfo);
            }
        }

        // These card-level fields are applied after every branch, so they are set whichever path
        // ran.
        this.setTeamName(iScoreDetails.optString("team_name"));
        this.setOppTeamName(iScoreDetails.optString("opposition_team_name"));
        this.setPlayerName(iScoreDetails.optString("player_name"));
        this.setPhoto(iScoreDetails.optString("profile_photo"));
        this.setIsPlayerPro(iScoreDetails.optInt("is_player_pro"));
    }

    /**
     * Builds a tournament award card. The int argument is stored in type, selects the nested
     * "batting" and "bowling" objects when it is 1 or 4, and is separate from the JSON
     * tournament_award_id. The JSON value decides which figures are filled. The hero lists and
     * heroesType are not set, and every ScoreInfo carries matchTitle.
     */
    public Player(JSONObject iScoreDetails, String matchTitle, boolean isTestMatch, int tournamentAwardId) {
        ScoreInfo lScoreInfo = new ScoreInfo();

        this.setEndorse(iScoreDetails.optInt("total_endorse_count"));
        this.setIsEndorsed(iScoreDetails.optInt("is_loggedin_endorse"));
        this.setBadgeIcon(iScoreDetails.optString("icon"));
        this.setTitleColor(iScoreDetails.optString("title_color"));
        this.setShareText(iScoreDetails.optString("share_message"));
        setPkPlayerId(iScoreDetails.optInt("player_id"));
        setMatchId(iScoreDetails.optInt("match_id"));
        this.setTournamentId(iScoreDetails.optInt("tournament_id"));
        setIsPlayerPro(iScoreDetails.optInt("is_player_pro", 0));
        this.setOppositeTeamName(iScoreDetails.optString("opposite_team_name"));
        // This JSON id, read back through getTournamentAwardId, drives the figure branches below.
        // It can differ from the tournamentAwardId argument.
        this.setTournamentAwardId(iScoreDetails.optInt("tournament_award_id"));

        this.setType(tournamentAwardId);
        this.setCardTitle(matchTitle);

        JSONArray lBatting = iScoreDetails.optJSONArray("batting");
        JSONArray lBowling = iScoreDetails.optJSONArray("bowling");

        //for batting score card
        if (lBatting != null && !AppUtils.isEmptyString(lBatting.toString())) {
            for (int i = 0; i < lBatting.length(); i++) {
                try {
                    JSONObject jsonObjBat = lBatting.getJSONObject(i);
                    lScoreInfo = new ScoreInfo();

                    lScoreInfo.setTeamName(iScoreDetails.optString("team_name"));
                    lScoreInfo.setMatchTitle(matchTitle);
                    // Note that the test flag is checked negated here, so the aggregate key set
                    // comes first, the reverse of the three-argument constructor.
                    if (!isTestMatch) {
                        lScoreInfo.setBatRun(jsonObjBat.optString("total_runs", "") + " R");
                        lScoreInfo.setBatHighScore(jsonObjBat.optString("HS", "") + " HS");
                        lScoreInfo.setBatFour(jsonObjBat.optString("4s", "") + "(4s)");
                        lScoreInfo.setBatSix(jsonObjBat.optString("6s", "") + "(6s)");
                        lScoreInfo.setStrikeRate(jsonObjBat.optString("SR", "") + " SR");
                        lScoreInfo.setInnings(jsonObjBat.optString("innings", "") + " Inn");
                        lScoreInfo.setBatAvg(jsonObjBat.optString("average", "") + " Avg");
                        // The runs-only value is read from total_runs, the same key the label above
                        // uses.
                        lScoreInfo.setOnlyRuns(jsonObjBat.optString("total_runs"));

                    } else {
                        lScoreInfo.setBatRun(jsonObjBat.optString("run_scored", "") + "(" + jsonObjBat.optString("ball_faced", "") + ")" + (jsonObjBat.optInt("is_out") == 0 ? "*" : ""));
                        lScoreInfo.setBatFour(jsonObjBat.optString("4s", "") + "(4s)");
                        lScoreInfo.setBatSix(jsonObjBat.optString("6s", "") + "(6s)");
                        lScoreInfo.setStrikeRate(jsonObjBat.optString("SR", "") + " SR");
                        lScoreInfo.setInnings(AppUtils.formatInning(jsonObjBat.optString("inning", "1")));
                        // In the per-innings set, onlyRuns comes from run_scored rather than
                        // total_runs.
                        lScoreInfo.setOnlyRuns(jsonObjBat.optString("run_scored"));
                    }

                    // Entries are placed only in the first and second slots. Nothing is added to a
                    // list in this constructor.
                    if (i == 0) {
                        setScoreInfoBat1st(lScoreInfo);
                    } else {
                        setScoreInfoBat2nd(lScoreInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The flat fallback writes into the initial ScoreInfo.
            lScoreInfo.setTeamName(iScoreDetails.optString("team_name"));
            lScoreInfo.setMatchTitle(matchTitle);
            if (isTestMatch) {
                lScoreInfo.setBatRun(iScoreDetails.optString("run_scored", "") + "(" + iScoreDetails.optString("ball_faced", "") + ")" + (iScoreDetails.optInt("is_out") == 0 ? "*" : ""));
                lScoreInfo.setBatFour(iScoreDetails.optString("4s", "") + "(4s)");
                lScoreInfo.setBatSix(iScoreDetails.optString("6s", "") + "(6s)");

                lScoreInfo.setStrikeRate(iScoreDetails.optString("SR", "") + " SR");
                lScoreInfo.setOnlyRuns(iScoreDetails.optString("run_scored"));

                setScoreInfoBat1st(lScoreInfo);
            } else {
                JSONObject batJson = null;

                // for types 1 and 4 the batting figures come as a nested object
                if (tournamentAwardId == 1 || tournamentAwardId == 4) {
                    batJson = iScoreDetails.optJSONObject("batting");
                } else {
                    batJson = iScoreDetails;
                }

                // When the argument is 1 or 4 but the nested batting object is missing, batJson is
                // null and neither a batting nor a fielding line is built.
                if (batJson != null) {
                    // Because of the "> 0" test, this effectively matches award id 0, 1, 9, 10 or
                    // 11.
                    if (getTournamentAwardId() == 0 || (getTournamentAwardId() > 0 && (getTournamentAwardId() == 1 || getTournamentAwardId() == 9 || getTournamentAwardId() == 10 || getTournamentAwardId() == 11))) {
                        if (batJson.has("total_runs")) {
                            lScoreInfo.setBatRun(batJson.optString("total_runs", "") + " R");
                        } else {
                            lScoreInfo.setBatRun(batJson.optString("runs", "") + " R");
                        }
                        lScoreInfo.setBatHighScore(batJson.optString("HS", "") + " HS");
                        lScoreInfo.setBatFour(batJson.optString("4s", "") + "(4s)");
                        lScoreInfo.setBatSix(batJson.optString("6s", "") + "(6s)");
                        lScoreInfo.setStrikeRate(batJson.optString("SR", "") + " SR");
                        lScoreInfo.setInnings(batJson.optString("innings", "") + " Inn");
                        lScoreInfo.setBatAvg(batJson.optString("average", "") + " Avg");
                        // Example: batJson {"runs":"30"} gives batRun "30 R", while onlyRuns is
                        // read from run_scored, which is absent, so it becomes "".
                        lScoreInfo.setOnlyRuns(batJson.optString(batJson.has("total_runs") ? "total_runs" : "run_scored"));
                        setScoreInfoBat1st(lScoreInfo);
                    } else {
                        // Fielding figures are read from the outer object, not from batJson, with
                        // "" defaults. A missing total_catches therefore gives " Catches", whereas
                        // the three-argument constructor gives "0 Catches".
                        if (getTournamentAwardId() > 0 && (getTournamentAwardId() == 7 || getTournamentAwardId() == 8)) {
                            lScoreInfo.setCathches(iScoreDetails.optString("total_catches", "") + " Catches");
                            lScoreInfo.setStumpings(iScoreDetails.optString("stumpings", "") + " Stumping");
                            lScoreInfo.setRunOuts(iScoreDetails.optString("run_outs", "") + " Run Outs");
                            lScoreInfo.setRunSaved(iScoreDetails.optString("total_runs_saved", "") + " Run Saved");
                            lScoreInfo.setBrilliantCatches(iScoreDetails.optString("total_brilliant_catches", "") + " Brilliant Catches");

                            setScoreInfoField(lScoreInfo);
                        }
                    }
                }
            }
        }

        //for bowling score card
        if (lBowling != null && !AppUtils.isEmptyString(lBowling.toString())) {
            for (int i = 0; i < lBowling.length(); i++) {
                try {
                    JSONObject jsonObjBowl = lBowling.getJSONObject(i);
                    // Each bowling entry gets a fresh ScoreInfo and goes only into the 1st/2nd
                    // slots.
                    lScoreInfo = new ScoreInfo();
                    lScoreInfo.setTeamName(iScoreDetails.optString("team_name"));
                    lScoreInfo.setMatchTitle(matchTitle);
                    if (isTestMatch) {
                        lScoreInfo.setBowlOver(jsonObjBowl.optString("overs", "") + " Ov");
                        lScoreInfo.setBowlRun(jsonObjBowl.optString("runs", "") + " R");
                        lScoreInfo.setBowlEco(jsonObjBowl.optString("economyRate", "") + " e");
                        lScoreInfo.setBowlWicket(jsonObjBowl.optString("wickets", "") + " W");
                        lScoreInfo.setMaidenOvers(jsonObjBowl.optString("maidens", "0") + " M");
                        lScoreInfo.setInnings(AppUtils.formatInning(jsonObjBowl.optString("inning", "1")));
                        lScoreInfo.setOnlyWickets(jsonObjBowl.optString("wickets"));
                    } else {
                        lScoreInfo.setBowlOver(jsonObjBowl.optString("overs", "") + " Ov");
                        lScoreInfo.setBowlEco(jsonObjBowl.optString("economy", "") + " e");
                        lScoreInfo.setBowlWicket(jsonObjBowl.optString("wickets", "") + " W");
                        lScoreInfo.setBowlHeighestWicket(jsonObjBowl.optString("highest_wicket", "") + " HW");
                        lScoreInfo.setMaidenOvers(jsonObjBowl.optString("maidens", "0") + " M");
                        lScoreInfo.setInnings(jsonObjBowl.optString("innings", "") + " Inn");
                        lScoreInfo.setOnlyWickets(jsonObjBowl.optString("wickets"));
                    }

                    if (i == 0) {
                        setScoreInfoBowl1st(lScoreInfo);
                    } else {
                        setScoreInfoBowl2nd(lScoreInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // lScoreInfo may still be the object the batting fallback filled, or the last batting
            // array entry, so the bowling fields land on that same object.
            lScoreInfo.setTeamName(iScoreDetails.optString("team_name"));
            lScoreInfo.setMatchTitle(matchTitle);
            if (isTestMatch) {
                lScoreInfo.setBowlOver(iScoreDetails.optString("overs", "") + " Ov");
                lScoreInfo.setBowlRun(iScoreDetails.optString("runs", "") + " R");
                lScoreInfo.setBowlEco(iScoreDetails.optString("economyRate", "") + " e");
                lScoreInfo.setBowlWicket(iScoreDetails.optString("wickets", "") + " W");
                lScoreInfo.setMaidenOvers(iScoreDetails.optString("maidens", "0") + " M");

                lScoreInfo.setOnlyWickets(iScoreDetails.optString("wickets"));
                setScoreInfoBowl1st(lScoreInfo);
            } else {
                JSONObject jsonObjBowl = null;
                // for types 1 and 4 the bowling figures come as a nested object
                if (tournamentAwardId == 1 || tournamentAwardId == 4) jsonObjBowl = iScoreDetails.optJSONObject("bowling");
                else jsonObjBowl = iScoreDetails;
                // The inner if is the whole body of this null check. Bowling figures are built
                // only for award id 0, 2 or 12.
                if (jsonObjBowl != null)
                    if (getTournamentAwardId() == 0 || (getTournamentAwardId() > 0 && (getTournamentAwardId() == 2 || getTournamentAwardId() == 12))) {
                        lScoreInfo.setBowlOver(jsonObjBowl.optString("overs", "") + " Ov");
                        lScoreInfo.setBowlRun(jsonObjBowl.optString("runs", "") + " R");
                        lScoreInfo.setBowlEco(jsonObjBowl.optString("economy", "") + " e");
                        lScoreInfo.setBowlWicket(jsonObjBowl.optString("wickets", "") + " W");
                        lScoreInfo.setMaidenOvers(jsonObjBowl.optString("maidens", "0") + " M");
                        lScoreInfo.setOnlyWickets(jsonObjBowl.optString("wickets"));
                        setScoreInfoBowl1st(lScoreInfo);
                    }
            }
        }

        // The common card fields are applied last, exactly as in the other score constructors.
        this.setTeamName(iScoreDetails.optString("team_name"));
        this.setOppTeamName(iScoreDetails.optString("opposition_team_name"));
        this.setPlayerName(iScoreDetails.optString("player_name"));
        this.setPhoto(iScoreDetails.optString("profile_photo"));
        this.setIsPlayerPro(iScoreDetails.optInt("is_player_pro"));
    }

    /**
     * Copies exactly nine fields: id, pkPlayerId, playerName, playerImage, endorse, selected, the
     * two info objects and the profile-button flag. Everything else, including name, the score
     * slots and isPlayerPro, keeps its default. The batting and bowling info are wrapped in new
     * objects through their own constructors.
     */
    public Player(Player item) {
        this.id = item.getId();
        this.pkPlayerId = item.getPkPlayerId();
        this.playerName = item.getPlayerName();
        this.playerImage = item.getPlayerImage();
        this.endorse = item.getEndorse();
        this.selected = item.isSelected();
        this.battingInfo = new PlayerBattingInfo(item.getBattingInfo());
        this.bowlingInfo = new PlayerBowlingInfo(item.getBowlingInfo());
        this.displayBtnProfileDetails = item.isDisplayBtnProfileDetails();
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        // Returns name, not playerName. It returns null for players built only from score-card
        // JSON, which fills playerName alone.
        return getName();
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalBadgeValues() {
        return totalBadgeValues;
    }

    public void setTotalBadgeValues(int totalBadgeValues) {
        this.totalBadgeValues = totalBadgeValues;
    }

    public String getOppTeamName() {
        return oppTeamName;
    }

    public void setOppTeamName(String oppTeamName) {
        this.oppTeamName = oppTeamName;
    }

    public void setIsTournamentAward(int isAward) {
        this.isTournamentAward = isAward;
    }

    public int getIsTournamentAward() {
        return this.isTournamentAward;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is a contract with the Parcel constructor. Inserting, removing or
        // reordering a field on one side only makes every later read pick up the wrong value.
        dest.writeString(this.id);
        dest.writeString(this.playerName);
        dest.writeInt(this.playerImage);
        dest.writeInt(this.endorse);
        // Booleans travel as a byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        // writeParcelable also accepts null and writes a marker for it, so a missing info object
        // comes back as null.
        dest.writeParcelable(this.battingInfo, flags);
        dest.writeParcelable(this.bowlingInfo, flags);
        dest.writeByte(this.displayBtnProfileDetails ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSubstitute ? (byte) 1 : (byte) 0);

        dest.writeInt(this.pkPlayerId);
        dest.writeInt(this.fkUserTypeId);
        dest.writeInt(this.fkBowlingTypeId);
        dest.writeInt(this.fkCityId);
        dest.writeInt(this.fkPlayingRoleId);
        dest.writeInt(this.isActive);
        dest.writeInt(this.isVerified);
        dest.writeInt(this.fkPathId);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.countryCode);
        dest.writeString(this.mobile);
        dest.writeString(this.password);
        dest.writeString(this.facebookId);
        dest.writeString(this.googleId);
        dest.writeString(this.playerSkill);
        dest.writeString(this.battingHand);
        dest.writeString(this.photo);
        dest.writeString(this.DOB);
        dest.writeString(this.createdDate);
        dest.writeString(this.modifiedDate);
        dest.writeString(this.photoType);

        dest.writeInt(this.type);
        dest.writeInt(this.isInSquad);
        dest.writeInt(this.isCaptain);
        dest.writeInt(this.isWicketKeeper);
        dest.writeInt(this.isSecured);
        dest.writeString(this.teamName);
        dest.writeInt(this.totalFour);
        dest.writeInt(this.totalSix);
        dest.writeInt(this.isFollow);

        dest.writeInt(this.totalBadgeValues);
        dest.writeString(this.badgeIcon);
        dest.writeString(this.oppTeamName);
        dest.writeString(this.tournamentName);
        dest.writeInt(this.resHeroIcon);
        dest.writeInt(this.teamId);
        dest.writeInt(this.isPlayerPro);
        dest.writeInt(this.matches);
        dest.writeInt(this.runs);
        dest.writeInt(this.wickets);
        dest.writeInt(this.followersCount);
        dest.writeInt(this.countryId);

        dest.writeLong(this.userRegistrationId);
        dest.writeString(this.registrationId);
        dest.writeInt(this.schoolId);
        dest.writeInt(this.nationalId);

        dest.writeInt(this.tournamentAwardMappingId);
        dest.writeInt(this.tournamentAwardId);
        dest.writeString(this.awardType);
        dest.writeString(this.awardText);
        dest.writeInt(this.isTournamentAward);

        // writeValue records the type with the value, and the reader passes Uri's class loader to
        // restore it.
        dest.writeValue(this.imageUri);
        dest.writeString(this.cardTitle);

        dest.writeInt(this.tournamentId);
        dest.writeInt(this.matchId);
        dest.writeInt(this.isBlock);
        dest.writeInt(this.isEndorsed);
        dest.writeString(this.associationTag);
        dest.writeString(this.cityName);
        dest.writeString(this.heroesType);
        dest.writeString(this.ordinal);
        dest.writeString(this.rank);
        dest.writeString(this.shareText);
        dest.writeString(this.titleColor);
        dest.writeString(this.oppositeTeamName);
        // writeSerializable takes these ScoreInfo objects and lists directly, so ScoreInfo has to
        // remain Serializable for this to compile.
        dest.writeSerializable(this.heroesBattingInfo);
        dest.writeSerializable(this.heroesBowlingInfo);
        dest.writeSerializable(this.scoreInfoBat1st);
        dest.writeSerializable(this.scoreInfoBat2nd);
        dest.writeSerializable(this.scoreInfoBowl1st);
        dest.writeSerializable(this.scoreInfoBowl2nd);
        dest.writeSerializable(this.scoreInfoField);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    public Player(Parcel in) {
        this.id = in.readString();
        this.playerName = in.readString();
        this.playerImage = in.readInt();
        this.endorse = in.readInt();
        this.selected = in.readByte() != 0;
        this.battingInfo = in.readParcelable(PlayerBattingInfo.class.getClassLoader());
        this.bowlingInfo = in.readParcelable(PlayerBowlingInfo.class.getClassLoader());
        this.displayBtnProfileDetails = in.readByte() != 0;
        this.isSubstitute = in.readByte() != 0;
        this.pkPlayerId = in.readInt();
        this.fkUserTypeId = in.readInt();
        this.fkBowlingTypeId = in.readInt();
        this.fkCityId = in.readInt();
        this.fkPlayingRoleId = in.readInt();
        this.isActive = in.readInt();
        this.isVerified = in.readInt();
        this.fkPathId = in.readInt();
        this.name = in.readString();
        this.email = in.readString();
        this.countryCode = in.readString();
        this.mobile = in.readString();
        this.password = in.readString();
        this.facebookId = in.readString();
        this.googleId = in.readString();
        this.playerSkill = in.readString();
        this.battingHand = in.readString();
        this.photo = in.readString();
        this.DOB = in.readString();
        this.createdDate = in.readString();
        this.modifiedDate = in.readString();
        this.photoType = in.readString();

        this.type = in.readInt();
        this.isInSquad = in.readInt();
        this.isCaptain = in.readInt();
        this.isWicketKeeper = in.readInt();
        this.isSecured = in.readInt();
        this.teamName = in.readString();

        this.totalFour = in.readInt();
        this.totalSix = in.readInt();
        this.isFollow = in.readInt();

        this.totalBadgeValues = in.readInt();
        this.badgeIcon = in.readString();
        this.oppTeamName = in.readString();
        this.tournamentName = in.readString();
        this.resHeroIcon = in.readInt();
        this.teamId = in.readInt();
        this.isPlayerPro = in.readInt();
        this.matches = in.readInt();
        this.runs = in.readInt();
        this.wickets = in.readInt();
        this.followersCount = in.readInt();
        this.countryId = in.readInt();

        this.userRegistrationId = in.readLong();
        this.registrationId = in.readString();
        this.schoolId = in.readInt();
        this.nationalId = in.readInt();

        this.tournamentAwardMappingId = in.readInt();
        this.tournamentAwardId = in.readInt();
        this.awardType = in.readString();
        this.awardText = in.readString();
        this.isTournamentAward = in.readInt();
        // readValue returns Object, so the cast is needed. A null written by writeValue comes back
        // as null.
        this.imageUri = (Uri) in.readValue(Uri.class.getClassLoader());
        this.cardTitle = in.readString();

        this.tournamentId = in.readInt();
        this.matchId = in.readInt();
        this.isBlock = in.readInt();
        this.isEndorsed = in.readInt();
        this.associationTag = in.readString();
        this.cityName = in.readString();
        this.heroesType = in.readString();
        this.ordinal = in.readString();
        this.rank = in.readString();
        this.shareText = in.readString();
        this.titleColor = in.readString();
        this.oppositeTeamName = in.readString();
        // Unchecked casts: readSerializable returns whatever object was written, or null if null
        // was written.
        this.heroesBattingInfo = (ArrayList<ScoreInfo>) in.readSerializable();
        this.heroesBowlingInfo = (ArrayList<ScoreInfo>) in.readSerializable();
        this.scoreInfoBat1st = (ScoreInfo) in.readSerializable();
        this.scoreInfoBat2nd = (ScoreInfo) in.readSerializable();
        this.scoreInfoBowl1st = (ScoreInfo) in.readSerializable();
        this.scoreInfoBowl2nd = (ScoreInfo) in.readSerializable();
        this.scoreInfoField = (ScoreInfo) in.readSerializable();
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public int getIsPlayerPro() {
        return this.isPlayerPro;
    }

    public int getMatches() {
        return matches;
    }

    public void setMatches(int matches) {
        this.matches = matches;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    /**
     * Get followers of a player.
     *
     * @return followersCount
     */
    public int getFollowersCount() {
        return followersCount;
    }

    /**
     * Set follower of a player.
     *
     * @param followersCount followers count
     */
    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    /**
     * Get player's country id
     *
     * @return country id
     */
    public int getCountryId() {
        return countryId;
    }

    /**
     * Set country id of player
     *
     * @param countryId country id
     */

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public long getUserRegistrationId() {
        return userRegistrationId;
    }

    public void setUserRegistrationId(long userRegistrationId) {
        this.userRegistrationId = userRegistrationId;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getNationalId() {
        return nationalId;
    }

    public void setNationalId(int nationalId) {
        this.nationalId = nationalId;
    }

    public int getTournamentAwardMappingId() {
        return tournamentAwardMappingId;
    }

    public void setTournamentAwardMappingId(int tournamentAwardMappingId) {
        this.tournamentAwardMappingId = tournamentAwardMappingId;
    }

    public String getAwardType() {
        return awardType;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    @Override
    public int compare(Player player, Player player1) {
        // Orders by playerName using case-sensitive String.compareTo, so "Zed" sorts before
        // "adam". It reads only its two arguments, never this, and both playerName values must be
        // non-null.
        return player.getPlayerName().compareTo(player1.getPlayerName());
    }

    @Override
    public int compareTo(Player player) {
        // Orders by pkPlayerId ascending, for example 7 before 12. The ints are widened to float
        // for Float.compare.
        return Float.compare(this.pkPlayerId, player.pkPlayerId);
    }

    public String getAwardText() {
        return awardText;
    }

    public void setAwardText(String awardText) {
        this.awardText = awardText;
    }

    /**
     * There is no null check, so a null argument throws NullPointerException. is_player_pro
     * defaults to 0 when absent.
     */
    public void setBadgesLeaderboardData(JSONObject jsonObject) {
        this.setPkPlayerId(jsonObject.optInt("player_id"));
        this.setPhoto(jsonObject.optString("profile_photo"));
        this.setName(jsonObject.optString("player_name"));
        this.setTotalBadgeValues(jsonObject.optInt("total_value"));
        this.setBadgeIcon(jsonObject.optString("icon"));
        this.setIsPlayerPro(jsonObject.optInt("is_player_pro",0));
    }

    /**
     * A null argument leaves the object unchanged, unlike the badge and last-boundary setters.
     */
    public void setFoursLeaderboardData(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.setPkPlayerId(jsonObject.optInt("player_id"));
            this.setPhoto(jsonObject.optString("profile_photo"));
            this.setName(jsonObject.optString("player_name"));
            this.setTeamName(jsonObject.optString("team_name"));
            this.setTotalFour(jsonObject.optInt("total_four"));
            this.setIsPlayerPro(jsonObject.optInt("is_player_pro",0));
        }
    }

    public void setSixLeaderboardData(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.setPkPlayerId(jsonObject.optInt("player_id"));
            this.setPhoto(jsonObject.optString("profile_photo"));
            this.setName(jsonObject.optString("player_name"));
            this.setTeamName(jsonObject.optString("team_name"));
            this.setTotalSix(jsonObject.optInt("total_six"));
            this.setIsPlayerPro(jsonObject.optInt("is_player_pro",0));
        }
    }

    /**
     * Same keys as the fours and sixes setters but without a count. There is no null check here
     * either.
     */
    public void setLastBoundary(JSONObject jsonObject) {
        this.setPkPlayerId(jsonObject.optInt("player_id"));
        this.setPhoto(jsonObject.optString("profile_photo"));
        this.setName(jsonObject.optString("player_name"));
        this.setTeamName(jsonObject.optString("team_name"));
        this.setIsPlayerPro(jsonObject.optInt("is_player_pro",0));
    }

    /**
     * Copies the squad flags from JSON. An is_substitute value of 1 becomes true, and any other
     * value, or a missing key, becomes false.
     */
    public void setSquadData(JSONObject jsonObject) {
        this.setPkPlayerId(jsonObject.optInt("player_id"));
        this.setPhoto(jsonObject.optString("profile_photo"));
        this.setName(jsonObject.optString("player_name"));
        this.setIsInSquad(jsonObject.optInt("is_playing_squad"));
        this.setIsCaptain(jsonObject.optInt("is_captain"));
        this.setIsWicketKeeper(jsonObject.optInt("is_wicketkeeper"));
        this.setSubstitute(jsonObject.optInt("is_substitute") == 1);
        this.setIsPlayerPro(jsonObject.optInt("is_player_pro",0));
        this.setAssociationTag(jsonObject.optString("association_tag"));
    }
}
