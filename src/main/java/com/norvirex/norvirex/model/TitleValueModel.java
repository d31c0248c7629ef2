/*
 * Holds one labelled row (title, text, value and display extras) that Gson fills from the JSON
 * keys named in the @SerializedName annotations. As a MultiItemEntity it lets a multi-type list
 * adapter choose a layout through getItemType, and getSpanSize gives the matching column span.
 * Both results come from isGrid alone, so setting isGrid is what switches an item between grid and
 * full-width. It is Parcelable, and writeToParcel and the Parcel constructor must walk the same
 * fourteen fields in the same order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TitleValueModel implements Parcelable, MultiItemEntity {

    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("text")
    public String text;
    @Expose
    @SerializedName("value")
    public String value;
    @Expose
    @SerializedName("button_text")
    public String buttonText;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("is_grid")
    public int isGrid;
    @Expose
    @SerializedName("extra_note")
    public String extraNote;
    @Expose
    @SerializedName("tournament_name")
    public String tournamentName;
    @Expose
    @SerializedName(value = "image")
    public String image;
    @Expose
    @SerializedName("background")
    public String background;
    /**
     * Gson fills this from either the "text_color" key or the alternate "color" key, so both
     * response shapes land in the same field.
     */
    @SerializedName(value = "text_color", alternate = {"color",})
    @Expose
    public String textColor;
    /**
     * Has no JSON key and is not written to the parcel. getSpanSize does not read it; it derives
     * the span from isGrid instead.
     */
    public int spanSize;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("player_a_value")
    @Expose
    public String playerAValue;
    @SerializedName("player_b_value")
    @Expose
    public String playerBValue;

    /**
     * Like spanSize, this is not parceled. getItemType computes its result from isGrid rather than
     * returning this field.
     */
    public int itemType;
    /**
     * Values returned by getSpanSize: 1 when isGrid is exactly 1, and 2 for every other item.
     */
    public static final int SPAN_SIZE_GRID = 1;
    public static final int SPAN_SIZE_FULL = 2;

    /**
     * View-type keys returned by getItemType. They share the values 1 and 2 with the span
     * constants but form a separate set.
     */
    public static final int TYPE_GRID = 1;
    public static final int TYPE_FULL = 2;

    public TitleValueModel() {
    }

    /**
     * Also copies title into text and value into type, so getText and getType return the same
     * strings as getTitle and getValue. isGrid stays 0, so the item reports TYPE_FULL and span 2.
     */
    public TitleValueModel(String title, String value) {
        this.title = title;
        this.text = title;
        this.value = value;
        this.type = value;
    }

    /**
     * Sets only the layout flag. All strings stay null and id stays 0.
     */
    public TitleValueModel(int isGrid) {
        this.isGrid = isGrid;
    }

    /**
     * title is left null here, so getTitle on such an item returns null.
     */
    public TitleValueModel(String text, String value, int isGrid) {
        this.text = text;
        this.value = value;
        this.isGrid = isGrid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExtraNote() {
        return extraNote;
    }

    public void setExtraNote(String extraNote) {
        this.extraNote = extraNote;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getSpanSize() {
        // Only the exact value 1 counts as grid. isGrid 1 gives 1, while 0 (the default when the
        // JSON has no "is_grid") or 2 gives 2.
        return isGrid == 1 ? SPAN_SIZE_GRID : SPAN_SIZE_FULL;
    }

    @Override
    public int getItemType() {
        // Uses the same isGrid test as getSpanSize, so the view type and span always agree. If
        // either check changes, change the other to match.
        return isGrid == 1 ? TYPE_GRID : TYPE_FULL;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlayerAValue() {
        return playerAValue;
    }

    public void setPlayerAValue(String playerAValue) {
        this.playerAValue = playerAValue;
    }

    public String getPlayerBValue() {
        return playerBValue;
    }

    public void setPlayerBValue(String playerBValue) {
        this.playerBValue = playerBValue;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes each value with a type tag, which lets null strings pass through and
        // come back as null from readValue. The int fields are boxed here and are read back as
        // Integer.
        dest.writeValue(this.title);
        dest.writeValue(this.text);
        dest.writeValue(this.value);
        dest.writeValue(this.buttonText);
        dest.writeValue(this.id);
        dest.writeValue(this.isGrid);
        dest.writeValue(this.extraNote);
        dest.writeValue(this.tournamentName);
        dest.writeValue(this.image);
        dest.writeValue(this.background);
        dest.writeValue(this.textColor);
        dest.writeValue(this.type);
        dest.writeValue(this.playerAValue);
        dest.writeValue(this.playerBValue);

    }

    public TitleValueModel(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote. Inserting or reordering a field on
        // one side only shifts every later read onto the wrong value and can throw
        // ClassCastException on the casts.
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.text = (String) in.readValue(String.class.getClassLoader());
        this.value = (String) in.readValue(String.class.getClassLoader());
        this.buttonText = (String) in.readValue(String.class.getClassLoader());
        // id and isGrid were written from primitive ints, so readValue returns a non-null Integer
        // here and the unboxing into int does not throw NullPointerException.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isGrid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.extraNote = (String) in.readValue(String.class.getClassLoader());
        this.tournamentName = (String) in.readValue(String.class.getClassLoader());
        this.image = (String) in.readValue(String.class.getClassLoader());
        this.background = (String) in.readValue(String.class.getClassLoader());
        this.textColor = (String) in.readValue(String.class.getClassLoader());
        this.type = (String) in.readValue(String.class.getClassLoader());
        this.playerAValue = (String) in.readValue(String.class.getClassLoader());
        this.playerBValue = (String) in.readValue(String.class.getClassLoader());

    }

    /**
     * Parcelable requires this static CREATOR. Android calls createFromParcel to rebuild an item
     * through the Parcel constructor, and newArray to allocate typed arrays.
     */
    public static final Creator<TitleValueModel> CREATOR = new Creator<TitleValueModel>() {
        @Override
        public TitleValueModel createFromParcel(Parcel dest) {
            return new TitleValueModel(dest);
        }

        @Override
        public TitleValueModel[] newArray(int size) {
            return new TitleValueModel[size];
        }
    };
}
