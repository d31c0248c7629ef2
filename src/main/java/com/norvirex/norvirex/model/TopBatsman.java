/*
 * Holds one player's figures (runs, balls, boundary counts, strike rate, out flag and bowling
 * numbers) as Gson fills them from JSON keys. Every numeric field is a boxed Integer, so a key
 * missing from the response stays null instead of becoming 0, and the parcel format keeps that
 * difference. writeToParcel writes a presence byte before each Integer and passes Strings straight
 * to writeString. The Parcel constructor mirrors that same sequence field by field, and CREATOR
 * hands incoming Parcels to it.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopBatsman implements Parcelable{

    @SerializedName("team_id")
    @Expose
    public Integer teamId;
    @SerializedName("inning")
    @Expose
    public Integer inning;
    @SerializedName("player_id")
    @Expose
    public Integer playerId;
    @SerializedName("player_name")
    @Expose
    public String playerName;
    @SerializedName("profile_photo")
    @Expose
    public String profilePhoto;
    @SerializedName("total_runs")
    @Expose
    public Integer totalRuns;
    @SerializedName("balls")
    @Expose
    public Integer balls;
    @SerializedName("total_match")
    @Expose
    public Integer totalMatch;
    /**
     * Java identifiers cannot begin with a digit, so the JSON keys "0s", "4s" and "6s" map to
     * fields with a leading underscore. Their accessors are named get_0s, get4s and get6s.
     */
    @SerializedName("0s")
    @Expose
    public Integer _0s;
    @SerializedName("4s")
    @Expose
    public Integer _4s;
    @SerializedName("6s")
    @Expose
    public Integer _6s;
    /**
     * The strike rate is kept as whatever String the JSON supplies; nothing in this class parses
     * or computes it.
     */
    @SerializedName("SR")
    @Expose
    public String sR;
    /**
     * isOut and isPlayerPro are Integer flags rather than booleans, so they can hold null as well
     * as any number the JSON sends.
     */
    @SerializedName("is_out")
    @Expose
    public Integer isOut;
    @SerializedName("is_player_pro")
    @Expose
    public Integer isPlayerPro;
    @SerializedName("maidens")
    @Expose
    public Integer maidens;
    /**
     * wickets, overs, economyRate and average are Strings, unlike the Integer counts above, so
     * they are stored and parceled as text without numeric parsing.
     */
    @SerializedName("wickets")
    @Expose
    public String wickets;
    @SerializedName("overs")
    @Expose
    public String overs;
    @SerializedName("economy_rate")
    @Expose
    public String economyRate;
    @SerializedName("average")
    @Expose
    public String average;
    @SerializedName("scoring_region")
    @Expose
    public String scoringRegion;
    @SerializedName("batting_hand")
    @Expose
    public String battingHand;
    @SerializedName("bowling_style")
    @Expose
    public String bowlingStyle;

    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public Integer getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(Integer totalRuns) {
        this.totalRuns = totalRuns;
    }

    public Integer getBalls() {
        return balls;
    }

    public void setBalls(Integer balls) {
        this.balls = balls;
    }

    public Integer getTotalMatch() {
        return totalMatch;
    }

    public void setTotalMatch(Integer totalMatch) {
        this.totalMatch = totalMatch;
    }

    public Integer get_0s() {
        return _0s;
    }

    public void set_0s(Integer _0s) {
        this._0s = _0s;
    }

    public Integer get4s() {
        return _4s;
    }

    public void set4s(Integer _4s) {
        this._4s = _4s;
    }

    public Integer get6s() {
        return _6s;
    }

    public void set6s(Integer _6s) {
        this._6s = _6s;
    }

    public String getSR() {
        return sR;
    }

    public void setSR(String sR) {
        this.sR = sR;
    }

    public Integer getIsOut() {
        return isOut;
    }

    public void setIsOut(Integer isOut) {
        this.isOut = isOut;
    }

    public Integer getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(Integer isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public Integer getMaidens() {
        return maidens;
    }

    public void setMaidens(Integer maidens) {
        this.maidens = maidens;
    }

    public String getWickets() {
        return wickets;
    }

    public void setWickets(String wickets) {
        this.wickets = wickets;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getEconomyRate() {
        return economyRate;
    }

    public void setEconomyRate(String economyRate) {
        this.economyRate = economyRate;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getScoringRegion() {
        return scoringRegion;
    }

    public void setScoringRegion(String scoringRegion) {
        this.scoringRegion = scoringRegion;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    /**
     * No-arg constructor that leaves every field null, used when building an empty instance before
     * fields are set.
     */
    public TopBatsman() {
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Integer is written as a flag byte followed, only when non-null, by the
        // int. For example, teamId 12 becomes byte 1 then int 12, while null writes just byte 0.
        // Calling writeInt on a null Integer would throw NullPointerException through unboxing, so
        // the flag is required.
        if (this.teamId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.teamId);
        }
        if (this.inning == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.inning);
        }
        if (this.playerId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.playerId);
        }
        // writeString accepts null itself, so String fields need no flag byte and go out directly
        // between the flagged Integers.
        dest.writeString(this.playerName);
        dest.writeString(this.profilePhoto);
        if (this.totalRuns == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.totalRuns);
        }
        if (this.balls == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.balls);
        }
        if (this.totalMatch == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.totalMatch);
        }
        if (this._0s == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this._0s);
        }
        if (this._4s == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this._4s);
        }
        if (this._6s == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this._6s);
        }
        // sR sits between _6s and isOut in the stream, and the reader takes it at that same point.
        // Moving it on one side only misaligns every field after it.
        dest.writeString(this.sR);
        if (this.isOut == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.isOut);
        }
        if (this.isPlayerPro == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.isPlayerPro);
        }
        if (this.maidens == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.maidens);
        }
        // The trailing seven strings must stay in this order to match the reads at the end of the
        // Parcel constructor.
        dest.writeString(this.wickets);
        dest.writeString(this.overs);
        dest.writeString(this.economyRate);
        dest.writeString(this.average);
        dest.writeString(this.scoringRegion);
        dest.writeString(this.battingHand);
        dest.writeString(this.bowlingStyle);
    }

    /**
     * Reads the stream in exactly the order writeToParcel produced it. Any change to one method's
     * order or set of fields must be copied to the other, or later reads consume the wrong bytes
     * and yield wrong values.
     */
    public TopBatsman(Parcel in) {
        // A 0 flag means null was written and no int follows. Any other byte means the next int is
        // the value, so teamId 12 round-trips as 1, 12 and null as a lone 0.
        if (in.readByte() == 0) {
            this.teamId = null;
        } else {
            this.teamId = in.readInt();
        }
        if (in.readByte() == 0) {
            this.inning = null;
        } else {
            this.inning = in.readInt();
        }
        if (in.readByte() == 0) {
            this.playerId = null;
        } else {
            this.playerId = in.readInt();
        }
        // Strings are read directly, and readString returns null wherever writeString wrote null.
        this.playerName = in.readString();
        this.profilePhoto = in.readString();
        if (in.readByte() == 0) {
            this.totalRuns = null;
        } else {
            this.totalRuns = in.readInt();
        }
        if (in.readByte() == 0) {
            this.balls = null;
        } else {
            this.balls = in.readInt();
        }
        if (in.readByte() == 0) {
            this.totalMatch = null;
        } else {
            this.totalMatch = in.readInt();
        }
        if (in.readByte() == 0) {
            this._0s = null;
        } else {
            this._0s = in.readInt();
        }
        if (in.readByte() == 0) {
            this._4s = null;
        } else {
            this._4s = in.readInt();
        }
        if (in.readByte() == 0) {
            this._6s = null;
        } else {
            this._6s = in.readInt();
        }
        // Strike rate is read here, after the three boundary counts and before isOut, matching its
        // place in writeToParcel.
        this.sR = in.readString();
        if (in.readByte() == 0) {
            this.isOut = null;
        } else {
            this.isOut = in.readInt();
        }
        if (in.readByte() == 0) {
            this.isPlayerPro = null;
        } else {
            this.isPlayerPro = in.readInt();
        }
        if (in.readByte() == 0) {
            this.maidens = null;
        } else {
            this.maidens = in.readInt();
        }
        // The final seven reads match the final seven writeString calls one for one.
        this.wickets = in.readString();
        this.overs = in.readString();
        this.economyRate = in.readString();
        this.average = in.readString();
        this.scoringRegion = in.readString();
        this.battingHand = in.readString();
        this.bowlingStyle = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel rebuilds an instance through the
     * Parcel constructor, and newArray allocates typed arrays.
     */
    public static final Parcelable.Creator<TopBatsman> CREATOR = new Parcelable.Creator<TopBatsman>() {
        @Override
        public TopBatsman createFromParcel(Parcel source) {
            return new TopBatsman(source);
        }

        @Override
        public TopBatsman[] newArray(int size) {
            return new TopBatsman[size];
        }
    };
}
