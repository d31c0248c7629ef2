/*
 * Holds text for one display: a header, two titles with their text lines, two button labels, two
 * accordian titles and three string lists. Gson fills it from JSON through the SerializedName
 * keys, and Parcelable lets it be passed between Android components. The Parcel constructor and
 * writeToParcel share one fixed layout, the three lists followed by the two text lines, so the two
 * methods must always be changed together.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WhatsIncludedModel implements Parcelable {
    /**
     * Expose only matters to a Gson built with excludeFieldsWithoutExposeAnnotation; the
     * SerializedName keys such as header_text map JSON to these fields either way.
     */
    @SerializedName("header_text")
    @Expose
    public String headerText;
    @SerializedName("title_1")
    @Expose
    public String title1;
    @SerializedName("text_line_1")
    @Expose
    public String textLine1;
    @SerializedName("title_2")
    @Expose
    public String title2;
    @SerializedName("text_line_2")
    @Expose
    public String textLine2;
    @SerializedName("button_1")
    @Expose
    public String button1;
    @SerializedName("button_2")
    @Expose
    public String button2;
    @SerializedName("accordian1_title")
    @Expose
    public String accordian1Title;
    @SerializedName("accordian2_title")
    @Expose
    public String accordian2Title;
    @SerializedName("batting")
    @Expose
    public List<String> batting = new ArrayList<String>();
    @SerializedName("bowling")
    @Expose
    public List<String> bowling = new ArrayList<String>();
    @SerializedName("header_text_list")
    @Expose
    public List<String> headerTextList = new ArrayList<String>();

    /**
     * readList appends into the ArrayLists that the field initializers have already allocated, and
     * the read order must match writeToParcel exactly, or values land in the wrong fields.
     */
    public WhatsIncludedModel(Parcel in) {
        in.readList(this.batting, String.class.getClassLoader());
        in.readList(this.bowling, String.class.getClassLoader());
        in.readList(this.headerTextList, String.class.getClassLoader());
        // readValue returns Object, so this cast relies on writeToParcel having stored a String or
        // null through writeValue; a null text line comes back as null.
        this.textLine1 = (String) in.readValue(String.class.getClassLoader());
        this.textLine2 = (String) in.readValue(String.class.getClassLoader());
    }

    public WhatsIncludedModel() {
    }

    /**
     * @return The accordian1Title
     */
    public String getAccordian1Title() {
        return accordian1Title;
    }

    /**
     * @param accordian1Title The accordian1_title
     */
    public void setAccordian1Title(String accordian1Title) {
        this.accordian1Title = accordian1Title;
    }

    /**
     * @return The accordian2Title
     */
    public String getAccordian2Title() {
        return accordian2Title;
    }

    /**
     * @param accordian2Title The accordian2_title
     */
    public void setAccordian2Title(String accordian2Title) {
        this.accordian2Title = accordian2Title;
    }

    /**
     * @return The batting
     */
    public List<String> getBatting() {
        // Returns the live list, not a copy, so a caller's changes show up in this object and in
        // the next parcel written from it.
        return batting;
    }

    /**
     * @param batting The batting
     */
    public void setBatting(List<String> batting) {
        this.batting = batting;
    }

    /**
     * @return The bowling
     */
    public List<String> getBowling() {
        return bowling;
    }

    /**
     * @param bowling The bowling
     */
    public void setBowling(List<String> bowling) {
        this.bowling = bowling;
    }

    /**
     * @return The button1
     */
    public String getButton1() {
        return button1;
    }

    /**
     * @param button1 The button_1
     */
    public void setButton1(String button1) {
        this.button1 = button1;
    }

    /**
     * @return The button2
     */
    public String getButton2() {
        return button2;
    }

    /**
     * @param button2 The button_2
     */
    public void setButton2(String button2) {
        this.button2 = button2;
    }

    /**
     * @return The headerText
     */
    public String getHeaderText() {
        return headerText;
    }

    /**
     * @param headerText The header_text
     */
    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * @return The headerTextList
     */
    public List<String> getHeaderTextList() {
        return headerTextList;
    }

    /**
     * @param headerTextList The header_text_list
     */
    public void setHeaderTextList(List<String> headerTextList) {
        this.headerTextList = headerTextList;
    }

    /**
     * @return The textLine1
     */
    public String getTextLine1() {
        return textLine1;
    }

    /**
     * @param textLine1 The text_line_1
     */
    public void setTextLine1(String textLine1) {
        this.textLine1 = textLine1;
    }

    /**
     * @return The textLine2
     */
    public String getTextLine2() {
        return textLine2;
    }

    /**
     * @param textLine2 The text_line_2
     */
    public void setTextLine2(String textLine2) {
        this.textLine2 = textLine2;
    }

    /**
     * @return The title1
     */
    public String getTitle1() {
        return title1;
    }

    /**
     * @param title1 The title_1
     */
    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    /**
     * @return The title2
     */
    public String getTitle2() {
        return title2;
    }

    /**
     * @param title2 The title_2
     */
    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each String element with a type tag, which readList in the Parcel
        // constructor decodes in the same order.
        dest.writeList(this.batting);
        dest.writeList(this.bowling);
        dest.writeList(this.headerTextList);
        dest.writeValue(this.textLine1);
        dest.writeValue(this.textLine2);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written values.
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances from a parcel; newArray only
     * allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<WhatsIncludedModel> CREATOR = new Parcelable.Creator<WhatsIncludedModel>() {
        @Override
        public WhatsIncludedModel createFromParcel(Parcel source) {
            return new WhatsIncludedModel(source);
        }

        @Override
        public WhatsIncludedModel[] newArray(int size) {
            return new WhatsIncludedModel[size];
        }
    };
}
