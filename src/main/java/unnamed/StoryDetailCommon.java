/*
 * Filled by Gson from the JSON keys named in the SerializedName annotations, and passed between
 * components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: two ints, then eight strings. A new field must be added at the same
 * position in both methods. Once built, the object is read-only through its getters.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One card of a story (news, poll or quiz), as the story detail endpoint lists it. */
public class StoryDetailCommon implements Parcelable {
    /**
     * A key missing from the JSON leaves an int field at 0 and a string field null.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("quiz_id")
    private int quizId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("banner_url")
    private String bannerUrl;
    @SerializedName("hash_tag")
    private String hashTag;
    @SerializedName("share_text")
    private String shareText;
    @SerializedName("created_date")
    private String createdDate;
    @SerializedName("source")
    private String source;

    public StoryDetailCommon() {
    }

    /**
     * A Parcel carries no field names, so this order must match writeToParcel exactly. Swapping
     * two readString calls would silently swap their values instead of failing.
     */
    protected StoryDetailCommon(Parcel in) {
        id = in.readInt();
        quizId = in.readInt();
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        bannerUrl = in.readString();
        hashTag = in.readString();
        shareText = in.readString();
        createdDate = in.readString();
        source = in.readString();
    }

    public static final Creator<StoryDetailCommon> CREATOR = new Creator<StoryDetailCommon>() {
        @Override
        public StoryDetailCommon createFromParcel(Parcel in) {
            return new StoryDetailCommon(in);
        }

        @Override
        public StoryDetailCommon[] newArray(int size) {
            return new StoryDetailCommon[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a string absent from the JSON comes back as null after the
        // round trip.
        dest.writeInt(id);
        dest.writeInt(quizId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(bannerUrl);
        dest.writeString(hashTag);
        dest.writeString(shareText);
        dest.writeString(createdDate);
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    public int getId() { return id; }
    public int getQuizId() { return quizId; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getImageUrl() { return imageUrl; }
    public String getBannerUrl() { return bannerUrl; }
    public String getHashTag() { return hashTag; }
    public String getShareText() { return shareText; }
    public String getCreatedDate() { return createdDate; }
    public String getSource() { return source; }
}
