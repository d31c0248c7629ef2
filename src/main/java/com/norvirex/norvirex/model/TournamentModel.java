/*
 * Describes one tournament. The JSON constructor maps server keys onto fields, while the Parcel
 * constructor and writeToParcel carry the same state between Android components. Missing JSON keys
 * become 0 for numbers and empty strings for text through the opt* calls, and grounds stays null
 * unless a "grounds" array is present. The help-video and tag lists are created by field
 * initializers before either constructor body runs, and both constructors append into those lists
 * rather than replacing them. The grounds array crosses a Parcel as its JSON text and is parsed
 * again on arrival.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built either from a server JSON object or from a Parcel; the two paths fill the same fields.
 */
public class TournamentModel implements Parcelable {

    public int tournamentId;
    public int associationYearId;
    public String name;
    public String fromDate;
    public String toDate;
    public String ballType;
    public String cityName;
    public String cityId;
    public String logo;
    public String coverPhoto;
    public int type;
    public int isFavourite;
    public int tournamentInning;
    public boolean isOrganizer;
    public String categoryName;
    public String about;
    public String category;
    public JSONArray grounds;
    public String teamVideoId;
    public String pointTableVideoId;
    public String matchVideoId;

    public String getTeamVideoId() {
        return teamVideoId;
    }

    public String getPointTableVideoId() {
        return pointTableVideoId;
    }

    /**
     * Initialized at declaration so both constructors can add to it directly, since readList in
     * the Parcel constructor needs a non-null list to fill.
     */
    public List<InsightVideos> helpTournamentVideo = new ArrayList<>();
    public List<String> tags = new ArrayList<>();

    public void setTeamVideoId(String teamVideoId) {
        this.teamVideoId = teamVideoId;
    }

    public void setPointTableVideoId(String pointTableVideoId) {
        this.pointTableVideoId = pointTableVideoId;
    }

    public void setMatchVideoId(String matchVideoId) {
        this.matchVideoId = matchVideoId;
    }

    public String getMatchVideoId() {
        return matchVideoId;
    }

    /**
     * Fills every field from one server JSON object. Absent keys leave ints at 0, strings empty,
     * isOrganizer false and grounds null.
     */
    public TournamentModel(JSONObject jsonObject) {

        setTournamentId(jsonObject.optInt("tournament_id"));
        setAssociationYearId(jsonObject.optInt("association_year_id"));
        // has() picks tournament_name whenever that key exists, even if "name" is also present;
        // "name" is used only when tournament_name is absent.
        if (jsonObject.has("tournament_name")) {
            setName(jsonObject.optString("tournament_name"));
        } else {
            setName(jsonObject.optString("name"));
        }
        setFromDate(jsonObject.optString("from_date"));
        setToDate(jsonObject.optString("to_date"));
        setBallType(jsonObject.optString("ball_type"));
        setCityName(jsonObject.optString("city_name"));
        setCityId(jsonObject.optString("city_id"));
        setLogo(jsonObject.optString("tournament_logo"));
        setCoverPhoto(jsonObject.optString("tournament_cover"));
        setType(jsonObject.optInt("type"));

        setIsFavourite(jsonObject.optInt("is_favourite"));
        setTournamentInning(jsonObject.optInt("tournament_inning"));
        setCategoryName(jsonObject.optString("tournament_category"));
        setAbout(jsonObject.optString("about_us"));
        setCategory(jsonObject.optString("category"));
        // Only the integer 1 marks an organiser; 0, a missing key or any other number gives false.
        setOrganizer(jsonObject.optInt("is_organiser") == 1);
        // getJSONArray throws if "grounds" exists but is not an array. The exception is printed
        // and grounds stays null, and the rest of the object is still built.
        try {
            if (jsonObject.has("grounds")) {
                setGrounds(jsonObject.getJSONArray("grounds"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each element of "help" becomes an InsightVideos, with "name" as its title, "video_id" as
        // its id and "media" as its media, appended in array order. An absent or non-array "help"
        // leaves the list empty.
        if (jsonObject.optJSONArray("help") != null) {
            JSONArray helpArray = jsonObject.optJSONArray("help");
            for (int i = 0; i < helpArray.length(); i++) {
                InsightVideos insightVideos = new InsightVideos();
                insightVideos.setTitle(helpArray.optJSONObject(i).optString("name"));
                insightVideos.setId(helpArray.optJSONObject(i).optString("video_id"));
                insightVideos.setMedia(helpArray.optJSONObject(i).optString("media"));
                helpTournamentVideo.add(insightVideos);
            }
            // Passes back the same list that was just filled, so the field keeps the same
            // reference.
            setHelpTournamentVideo(helpTournamentVideo);

        }

        // Tags are read only when the array has at least one entry. Each entry contributes its
        // "tag_name" string, so an array of two entries gives a two-element list.
        if (jsonObject.optJSONArray("tags") != null && jsonObject.optJSONArray("tags").length() > 0) {
            JSONArray tagsArray = jsonObject.optJSONArray("tags");
            for (int i = 0; i < tagsArray.length(); i++) {
                tags.add(tagsArray.optJSONObject(i).optString("tag_name"));
            }
            setTags(tags);

        }

        // Absent video ids become empty strings rather than null.
        setTeamVideoId(jsonObject.optString("team_video_id"));
        setPointTableVideoId(jsonObject.optString("point_table_video_id"));
        setMatchVideoId(jsonObject.optString("match_video_id"));

    }


    public List<InsightVideos> getHelpTournamentVideo() {
        return helpTournamentVideo;
    }

    public void setHelpTournamentVideo(List<InsightVideos> helpTournamentVideo) {
        this.helpTournamentVideo = helpTournamentVideo;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }


    public boolean isOrganizer() {
        return isOrganizer;
    }

    public void setOrganizer(boolean organizer) {
        isOrganizer = organizer;
    }

    public JSONArray getGrounds() {
        return grounds;
    }

    public void setGrounds(JSONArray grounds) {
        this.grounds = grounds;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public int getAssociationYearId() {
        return associationYearId;
    }

    public void setAssociationYearId(int associationYearId) {
        this.associationYearId = associationYearId;
    }

    public String getName() {
        return name;
    }

    public void setName(String tournamentName) {
        this.name = tournamentName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getBallType() {
        return ballType;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public int getTournamentInning() {
        return tournamentInning;
    }

    public void setTournamentInning(int tournamentInning) {
        this.tournamentInning = tournamentInning;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The byte order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tournamentId);
        dest.writeInt(this.associationYearId);
        dest.writeInt(this.type);
        dest.writeInt(this.isFavourite);
        dest.writeInt(this.tournamentInning);
        dest.writeString(this.name);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeString(this.ballType);
        dest.writeString(this.cityName);
        dest.writeString(this.cityId);
        dest.writeString(this.logo);
        dest.writeString(this.coverPhoto);
        dest.writeString(this.about);
        dest.writeString(this.category);
        dest.writeString(this.categoryName);
        dest.writeByte(this.isOrganizer ? (byte) 1 : (byte) 0);
        // A JSONArray cannot be written to a Parcel directly, so grounds is written as a presence
        // byte followed by its JSON text. The byte lets a null grounds survive the round trip.
        if (this.grounds == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.grounds.toString());
        }

        // writeList writes each InsightVideos element by value, so the element type must be one
        // that Parcel can write.
        dest.writeList(this.helpTournamentVideo);
        dest.writeString(this.teamVideoId);
        dest.writeString(this.pointTableVideoId);
        dest.writeString(this.matchVideoId);
        dest.writeList(this.tags);
    }

    /**
     * Reads the fields in the exact sequence writeToParcel wrote them. helpTournamentVideo and
     * tags already exist from their initializers, so readList appends the parcelled entries to
     * empty lists.
     */
    public TournamentModel(Parcel in) {
        this.tournamentId = in.readInt();
        this.associationYearId = in.readInt();
        this.type = in.readInt();
        this.isFavourite = in.readInt();
        this.tournamentInning = in.readInt();
        this.name = in.readString();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.ballType = in.readString();
        this.cityName = in.readString();
        this.cityId = in.readString();
        this.logo = in.readString();
        this.coverPhoto = in.readString();
        this.about = in.readString();
        this.category = in.readString();
        this.categoryName = in.readString();
        // Any byte other than 1 reads as false, matching the 1 or 0 written for isOrganizer.
        this.isOrganizer = in.readByte() == 1;
        try {
            // The presence byte must be consumed before the string, and when it is 0 no string
            // follows. If the text fails to parse, the exception is printed and grounds stays
            // null.
            this.grounds = in.readByte() == 0 ? null : new JSONArray(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing InsightVideos's class loader lets readList rebuild each element as that type.
        in.readList(this.helpTournamentVideo, InsightVideos.class.getClassLoader());
        this.teamVideoId = in.readString();
        this.pointTableVideoId = in.readString();
        this.matchVideoId = in.readString();
        in.readList(this.tags, String.class.getClassLoader());
    }

    /**
     * Every unparcelling is routed to the Parcel constructor; newArray only allocates.
     */
    public static final Creator<TournamentModel> CREATOR = new Creator<TournamentModel>() {
        @Override
        public TournamentModel createFromParcel(Parcel source) {
            return new TournamentModel(source);
        }

        @Override
        public TournamentModel[] newArray(int size) {
            return new TournamentModel[size];
        }
    };
}
