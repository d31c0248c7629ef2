/*
 * Holds one "looking for" form as Gson reads it from JSON: a type with its icon and colour, and
 * for each question (what, where, ground, when, how, comment, ball type) a label, sometimes an
 * option list, and the selected value. Each field carries @SerializedName for its snake_case key
 * and @Expose, so it is still read when Gson is built to skip fields without that annotation.
 */
package app.lookingfor.dialog.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LookingForForm {
    /**
     * Every field is nullable, so a key missing from the JSON leaves the field at its initial
     * value.
     */
    @SerializedName("type_id")
    @Expose
    var typeId: Int? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("i_am_label_text")
    @Expose
    var iAmLabelText: String? = null

    @SerializedName("i_am_value_text")
    @Expose
    var iAmValueText: String? = null

    @SerializedName("what_label_text")
    @Expose
    var whatLabelText: String? = null

    /**
     * Option lists come as plain strings, with no ids attached.
     */
    @SerializedName("what_value_list")
    @Expose
    var whatValueList: List<String>? = null

    @SerializedName("where_label_text")
    @Expose
    var whereLabelText: String? = null

    @SerializedName("ground_label_text")
    @Expose
    var groundLabelText: String? = null

    @SerializedName("when_label_text")
    @Expose
    var whenLabelText: String? = null

    @SerializedName("how_label_text")
    @Expose
    var howLabelText: String? = null

    @SerializedName("how_value_list")
    @Expose
    var howValueList: List<String>? = null

    @SerializedName("what_selected_value")
    @Expose
    var whatSelectedValue: String? = null

    /**
     * Where and ground take lists of selections, while what, when and how each take a single
     * string.
     */
    @SerializedName("where_selected_value")
    @Expose
    var whereSelectedValue: List<String>? = null

    @SerializedName("when_selected_value")
    @Expose
    var whenSelectedValue: String? = null

    @SerializedName("how_selected_value")
    @Expose
    var howSelectedValue: String? = null

    @SerializedName("comment_label_text")
    @Expose
    var commentLabelText: String? = null

    @SerializedName("comment_selected_value")
    @Expose
    var commentSelectedValue: String? = null

    @SerializedName("ground_selected_value")
    @Expose
    var groundSelectedValue: List<String>? = null

    @SerializedName("type_icon")
    @Expose
    var typeIcon: String? = null

    @SerializedName("type_color")
    @Expose
    var typeColor: String? = null

    @SerializedName("ball_type_label_text")
    @Expose
    var ballTypeLabelText: String? = null

    /**
     * Because the class has a no-arg constructor, Gson runs these initializers, so a missing key
     * leaves an empty list; an explicit JSON null still sets the field to null.
     */
    @SerializedName("ball_type_value_list")
    @Expose
    var ballTypeValueList: MutableList<String>? = mutableListOf()

    /**
     * Selections here are ints, unlike the string selections of the other questions.
     */
    @SerializedName("ball_type_selected_value")
    @Expose
    var ballTypeSelectedValue: MutableList<Int>? = mutableListOf()
}
