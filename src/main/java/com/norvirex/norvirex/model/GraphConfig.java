/*
 * Holds the display settings for one chart: its name, help and share text, axis captions and
 * tooltips, colours, keys, titles and option entries. Gson fills every annotated field from JSON
 * and leaves any absent list null. For passing between components, writeToParcel writes the eight
 * caption strings, then the five lists, then the five tooltip strings, and the Parcel constructor
 * reads them back in that same order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GraphConfig implements Parcelable {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("help_text")
    @Expose
    public String helpText;
    @SerializedName("share_text")
    @Expose
    public String shareText;
    @SerializedName("x_axis_text")
    @Expose
    public String xAxisText;
    @SerializedName("y_axis_text")
    @Expose
    public String yAxisText;
    @SerializedName("y_axis_text_1")
    @Expose
    public String yAxisTextOne;
    @SerializedName("y_axis_text_2")
    @Expose
    public String yAxisTextTwo;
    @SerializedName("y_axis_text_3")
    @Expose
    public String yAxisTextThree;
    /**
     * These lists start null and stay null when the JSON has no matching key, so callers of the
     * list getters must handle null.
     */
    @SerializedName("color")
    @Expose
    public List<String> color = null;
    @SerializedName("axis_text")
    @Expose
    public List<String> axisText = null;
    @SerializedName("titles")
    @Expose
    public List<TitleBattingOrder> titles = null;
    @SerializedName("keys")
    @Expose
    public List<String> keys = null;
    @SerializedName("option_config")
    @Expose
    public List<TitleValueModel> optionConfig = null;
    /** Axis explanations the insight screens show in a chart's help text. */
    @SerializedName("x_axis_tooltip")
    @Expose
    public String xAxisTooltip;
    @SerializedName("y_axis_tooltip")
    @Expose
    public String yAxisTooltip;
    @SerializedName("y_axis_tooltip_1")
    @Expose
    public String yAxisTooltipOne;
    @SerializedName("y_axis_tooltip_2")
    @Expose
    public String yAxisTooltipTwo;
    @SerializedName("y_axis_tooltip_3")
    @Expose
    public String yAxisTooltipThree;

    /**
     * Leaves every field null, including the lists, until Gson or the setters fill them.
     */
    public GraphConfig() {
    }

    public GraphConfig(Parcel in) {
        // readValue returns null for a value that was written as null, so captions that were never
        // set stay unset after the round trip.
        name = (String) in.readValue(String.class.getClassLoader());
        helpText = (String) in.readValue(String.class.getClassLoader());
        shareText = (String) in.readValue(String.class.getClassLoader());
        xAxisText = (String) in.readValue(String.class.getClassLoader());
        yAxisText = (String) in.readValue(String.class.getClassLoader());
        yAxisTextOne = (String) in.readValue(String.class.getClassLoader());
        yAxisTextTwo = (String) in.readValue(String.class.getClassLoader());
        yAxisTextThree = (String) in.readValue(String.class.getClassLoader());
        // readList fills an existing list, so the targets must not be null
        this.color = new ArrayList<>();
        this.axisText = new ArrayList<>();
        this.titles = new ArrayList<>();
        this.keys = new ArrayList<>();
        this.optionConfig = new ArrayList<>();
        // Each list is filled in place, in the order it was written. A list that was null when
        // written arrives empty, because the target list here already exists and receives no
        // elements.
        in.readList(this.color, java.lang.String.class.getClassLoader());
        in.readList(this.axisText, java.lang.String.class.getClassLoader());
        // Title and option elements are rebuilt with their own model class loader, which lets the
        // Parcel find those classes.
        in.readList(this.titles, com.norvirex.norvirex.model.TitleBattingOrder.class.getClassLoader());
        in.readList(this.keys, java.lang.String.class.getClassLoader());
        in.readList(this.optionConfig, com.norvirex.norvirex.model.TitleValueModel.class.getClassLoader());
        // The tooltip strings come after the lists because writeToParcel writes them last;
        // changing the order on only one side breaks every field after the change.
        xAxisTooltip = (String) in.readValue(String.class.getClassLoader());
        yAxisTooltip = (String) in.readValue(String.class.getClassLoader());
        yAxisTooltipOne = (String) in.readValue(String.class.getClassLoader());
        yAxisTooltipTwo = (String) in.readValue(String.class.getClassLoader());
        yAxisTooltipThree = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<GraphConfig> CREATOR = new Creator<GraphConfig>() {
        @Override
        public GraphConfig createFromParcel(Parcel in) {
            return new GraphConfig(in);
        }

        @Override
        public GraphConfig[] newArray(int size) {
            return new GraphConfig[size];
        }
    };

    public List<String> getAxisText() {
        return axisText;
    }

    public List<String> getColor() {
        return color;
    }

    public String getHelpText() {
        return helpText;
    }

    public List<String> getKeys() {
        return keys;
    }

    public String getName() {
        return name;
    }

    public List<TitleValueModel> getOptionConfig() {
        return optionConfig;
    }

    public String getShareText() {
        return shareText;
    }

    public List<TitleBattingOrder> getTitles() {
        return titles;
    }

    public String getXAxisText() {
        return xAxisText;
    }

    public String getYAxisText() {
        return yAxisText;
    }

    public String getyAxisTextOne() {
        return yAxisTextOne;
    }

    public String getyAxisTextThree() {
        return yAxisTextThree;
    }

    public String getyAxisTextTwo() {
        return yAxisTextTwo;
    }

    public void setAxisText(List<String> axisText) {
        this.axisText = axisText;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionConfig(List<TitleValueModel> optionConfig) {
        this.optionConfig = optionConfig;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setTitles(List<TitleBattingOrder> titles) {
        this.titles = titles;
    }

    public void setXAxisText(String xAxisText) {
        this.xAxisText = xAxisText;
    }

    public void setYAxisText(String yAxisText) {
        this.yAxisText = yAxisText;
    }

    public void setyAxisTextOne(String yAxisTextOne) {
        this.yAxisTextOne = yAxisTextOne;
    }

    public void setyAxisTextThree(String yAxisTextThree) {
        this.yAxisTextThree = yAxisTextThree;
    }

    public void setyAxisTextTwo(String yAxisTextTwo) {
        this.yAxisTextTwo = yAxisTextTwo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eighteen values in a fixed order: eight caption strings, five lists and five
        // tooltip strings, matching the Parcel constructor one for one.
        dest.writeValue(name);
        dest.writeValue(helpText);
        dest.writeValue(shareText);
        dest.writeValue(xAxisText);
        dest.writeValue(yAxisText);
        dest.writeValue(yAxisTextOne);
        dest.writeValue(yAxisTextTwo);
        dest.writeValue(yAxisTextThree);
        dest.writeList(this.color);
        dest.writeList(this.axisText);
        // writeList writes each element with writeValue, so TitleBattingOrder and TitleValueModel
        // must be types that a Parcel can write.
        dest.writeList(this.titles);
        dest.writeList(this.keys);
        dest.writeList(this.optionConfig);
        dest.writeValue(xAxisTooltip);
        dest.writeValue(yAxisTooltip);
        dest.writeValue(yAxisTooltipOne);
        dest.writeValue(yAxisTooltipTwo);
        dest.writeValue(yAxisTooltipThree);
    }
}
