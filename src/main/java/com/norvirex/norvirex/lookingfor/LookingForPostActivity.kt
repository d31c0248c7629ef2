/*
 * Lets the user compose or edit a "looking for" post and send it to the server. On a new post, the
 * server's list of post types fills a two-column grid, and tapping one picks the active
 * `postType`. On an edit, the saved post is fetched and becomes `postType` at once. Each input
 * (what, when, where, how, description, ball type) appears only when the type has a non-empty
 * label for it. Dropdown picks fill `whatValue`, `whenValue` and `howValue`, and `submitPost`
 * builds the request from them. Type id 3 allows one city and loads that city's grounds page by
 * page, and an empty city table starts a metadata sync whose broadcast `MetaDataSyncReceiver`
 * waits for.
 */
package com.norvirex.norvirex.lookingfor

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.utils.DatePicker
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.util.AppUtils
import app.search.AnalyticsHelper
import app.db.scoring.GroundTable
import app.lookingfor.dialog.model.LookingForForm
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.android.view.Button
import com.norvirex.android.view.CheckBox
import com.norvirex.android.view.EditText
import com.norvirex.android.view.MultiAutoCompleteTextView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.EcoSystemAdapter
import com.norvirex.norvirex.lookingfor.adapter.PostCityAdapterKt
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.EcoSystemModel
import com.norvirex.norvirex.model.Ground
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import app.logging.core.Logger
import org.json.JSONException
import retrofit2.Call
import java.util.Date

/**
 * Also receives date-picker callbacks, so `dateTimePicker` can write the chosen date straight into
 * the when field and `whenValue`.
 */
class LookingForPostActivity : BaseActivity(), DatePicker.DatePickerCallback {

    /**
     * Built from the names in `cities`, in the same order, and used as the suggestion source of
     * the comma-tokenized where field.
     */
    private var cityAdapter: ArrayAdapter<String>? = null
    /**
     * Built from the names in `grounds` for one city, so a picked ground name can be mapped back
     * to its id by `getSelectedGroundId`.
     */
    private var groundAdapter: ArrayAdapter<String>? = null
    var locationAdapter: PostCityAdapterKt? = null
    /**
     * The post type that drives which fields are shown, validated and sent. It is assigned by a
     * grid tap or by the edit-data response, and every `show*Field` method and `submitPost` read
     * it, so none of them may run before it is set.
     */
    lateinit var postType: LookingForForm
    /**
     * Set only when an entry is picked from the what dropdown, and then to the matching list entry
     * itself. Text typed by hand without a pick leaves it unchanged.
     */
    var whatValue: String? = null
    /**
     * Filled by `onDateSelected` or, in edit mode, by `showWhenField`. It is sent as `when_value`
     * when the type has a when label.
     */
    var whenValue: String? = null
    var howValue: String? = null
    /**
     * Read from the `is_tournament_edit` extra in `onCreate`. It decides whether fields are
     * prefilled from the `*SelectedValue` members and whether the edit or the add endpoint is
     * called.
     */
    private var isEditMode = false
    lateinit var dialog: Dialog
    lateinit var gson: Gson
    /**
     * Active cities from the local database. While it is empty, `showWhereField` starts a sync and
     * returns before it builds the where field.
     */
    private var cities: ArrayList<City>? = ArrayList()
    private var grounds: ArrayList<Ground>? = ArrayList()
    /**
     * Filled in server order, so grid position `n` picks `postTypes[n]`, and `ecoSystemList[n]` is
     * its card.
     */
    private var postTypes = ArrayList<LookingForForm>()
    private var ecoSystemList = ArrayList<EcoSystemModel>()
    /**
     * Empty for a new post. In edit mode it holds the `extra_post_feed_id` extra, which is used to
     * fetch the post and is sent back as `_id`.
     */
    private var postFeedId = ""
    /**
     * The most cities the where field accepts: 3 by default and 1 for type id 3. It must be set
     * before `showWhereField`, because that method prints it in the limit text.
     */
    var maxCities = 3
    lateinit var dateTimePicker: DatePicker
    /**
     * Shared by the metadata-sync wait and the ground download. `loadGroundsForCity` opens its own
     * dialog only while this is null.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Non-null only while registered for the metadata-sync broadcast. `onPause` and `onResume` use
     * it to pair registration with unregistration.
     */
    private var metaDataReceiver: MetaDataSyncReceiver? = null

    /**
     * Keeps the shown text and the submitted value in step. Both come from the same picker string,
     * and it is formatted as yyyy-MM-dd by the `show` calls below.
     */
    override fun onDateSelected(date: String) {
        findViewById<EditText>(R.id.etDateOrTime).setText(date)
        whenValue = date
    }

    override fun onDateCleared(fieldTag: String) {

    }

    override fun onTimeCleared(fieldTag: String) {

    }

    private fun onDataReady() {
    }

    /**
     * The title and the date picker are set up before the network call. `setupViews` also runs
     * first, so every listener is attached before a response can fill the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_looking_for_post)
        val ab = supportActionBar!!
        ab.elevation = 0f
        ab.setDisplayHomeAsUpEnabled(true)

        title = getString(R.string.title_looking_for)
        dateTimePicker = DatePicker(this)
        setupViews()

        // The mode decides which endpoint is called. An edit loads one post and goes straight to
        // its fields, and the button reads as an update; a new post loads the list of types and
        // waits for a grid tap.
        isEditMode = intent.getBooleanExtra("is_tournament_edit", false)
        if (isEditMode) {
            postFeedId = intent.getStringExtra("extra_post_feed_id")
            findViewById<Button>(R.id.btnDone).text = getString(R.string.update_post)
            loadEditData()
        } else {
            loadLookingForData()
        }

    }

    /**
     * Fetches the saved post for `postFeedId` and parses it into `postType`. Any error is shown as
     * an alert with the server message, and the screen stays empty.
     */
    private fun loadEditData() {
        dialog = AppUtils.showProgressDialog(this, true)

        ApiClient.enqueue("get_looking_for_edit_data", NorviRex.apiClient.getEditLookingFor(
            AppUtils.getUserId(this),
            NorviRex.getApp().accessToken,
            postFeedId
        ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, mainResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.log("err ${err.message}")
                        AppUtils.dismissDialog(dialog)
                        DialogUtils.showAlert(this@LookingForPostActivity, "", err.message)
                        return
                    }

                    // A parse failure is only printed. `postType` then stays uninitialised, and
                    // the check below skips field setup.
                    val jsonObj = mainResponse!!.jsonObject
                    if (jsonObj != null) {
                        Logger.log("get_looking_for_edit_data $jsonObj")
                        try {
                            gson = Gson()
                            postType = gson.fromJson(jsonObj.toString(), LookingForForm::class.java)
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                        }
                    }

                    AppUtils.dismissDialog(dialog)
                    // The `isInitialized` check stops `showFieldsForPostType` from reading a
                    // `postType` that was never assigned, which would throw.
                    if (this@LookingForPostActivity::postType.isInitialized) {
                        showFieldsForPostType()
                    }

                }

            })
    }

    /**
     * Fetches the post types shown in the grid. The `list` array in the response is the only
     * source of `postTypes`.
     */
    private fun loadLookingForData() {
        dialog = AppUtils.showProgressDialog(this, true)

        ApiClient.enqueue("get_looking_for_data",
            NorviRex.apiClient.getLookingForTypeList(AppUtils.getUserId(this), NorviRex.getApp().accessToken),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, mainResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.log("err ${err.message}")
                        AppUtils.dismissDialog(dialog)
                        DialogUtils.showAlert(this@LookingForPostActivity, "", err.message)
                        return
                    }

                    val jsonObj = mainResponse!!.jsonObject
                    if (jsonObj != null) {
                        Logger.log("get_looking_for_data $jsonObj")
                        // A response without a `list` array leaves both lists empty, so the grid
                        // is never built and the screen shows no types.
                        val jsonArray = jsonObj.optJSONArray("list")

                        if (jsonArray != null) {
                            try {
                                if (jsonArray.length() > 0) {
                                    gson = Gson()
                                    ecoSystemList.clear()
                                    // Each item is parsed once and added to both lists at the same
                                    // index. This keeps the grid card and the post type it selects
                                    // aligned.
                                    for (i in 0 until jsonArray.length()) {
                                        val item = gson.fromJson(
                                            jsonArray.getJSONObject(i).toString(),
                                            LookingForForm::class.java
                                        )
                                        postTypes.add(item)

                                        // The card shows the type's value text, icon and colour.
                                        // The full form data stays in `postTypes`.
                                        ecoSystemList.add(
                                            EcoSystemModel(
                                                item.iAmValueText,
                                                item.typeIcon,
                                                item.typeColor
                                            )
                                        )
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            } catch (e: JsonSyntaxException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    AppUtils.dismissDialog(dialog)
                    // The grid is attached only when at least one type parsed. A JSON or Gson
                    // error part-way through still shows the types read before it.
                    if (postTypes.size > 0) {
                        onDataReady()
                        setupEcoSystemList()
                    }
                }

            })

    }


    /**
     * A new adapter is created on each call, holding the current `ecoSystemList`. Taps are handled
     * by the touch listener attached in `setupViews`.
     */
    private fun setupEcoSystemList() {
        val ecoSystemAdapter = EcoSystemAdapter(R.layout.raw_eco_system_card, ecoSystemList)
        findViewById<RecyclerView>(R.id.recycleLookingOptions).adapter = ecoSystemAdapter
    }

    /**
     * Attaches every listener once, before any data arrives. The listeners read `postType` and the
     * value fields when they fire, not when they are attached.
     */
    private fun setupViews() {
        findViewById<RecyclerView>(R.id.recycleLookingOptions).layoutManager = GridLayoutManager(this, 2)

        // Tapping a type card swaps the grid for the form. It first hides every optional section
        // and clears all values, so nothing from a previously picked type survives the switch.
        findViewById<RecyclerView>(R.id.recycleLookingOptions).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                findViewById<RecyclerView>(R.id.recycleLookingOptions).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layMain).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layWhere).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.ilWhat).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.ilWhen).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.ilHow).visibility = View.GONE
                findViewById<TextView>(R.id.tvHowInfo).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.ilGround).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layBallType).visibility = View.GONE
                whatValue = null
                whenValue = null
                howValue = null
                findViewById<EditText>(R.id.etDateOrTime).setText("")
                findViewById<MultiAutoCompleteTextView>(R.id.atWhere).setText("")
                findViewById<AutoCompleteTextView>(R.id.atWhat).setText("")
                findViewById<AutoCompleteTextView>(R.id.atHow).setText("")
                findViewById<AutoCompleteTextView>(R.id.atHow).setText("")
                findViewById<AutoCompleteTextView>(R.id.atGround).setText("")

                // The type is chosen by grid position, which matches the order in which
                // `loadLookingForData` filled both lists.
                postType = postTypes[position]
                findViewById<TextView>(R.id.tvIamLooking).text = getString(R.string.looking_for, postType.iAmValueText)

                if (postType != null) {
                    // Type id 3 is the ground type. It allows only one city because grounds are
                    // loaded for a single city.
                    maxCities = if (postType.typeId != null && postType.typeId == 3) { // ground
                        1
                    } else {
                        3
                    }


                    // This runs after `maxCities` is set, because `showWhereField` prints that
                    // limit. Each section is shown only when its label text is non-empty.
                    if (!AppUtils.isEmptyString(postType.whatLabelText)) {
                        showWhatField()
                    }
                    if (!AppUtils.isEmptyString(postType.whenLabelText)) {
                        showWhenField()
                    }
                    if (!AppUtils.isEmptyString(postType.whereLabelText)) {
                        showWhereField()
                    }
                    if (!AppUtils.isEmptyString(postType.howLabelText)) {
                        showHowField()
                    }
                    if (!AppUtils.isEmptyString(postType.commentLabelText)) {
                       showDescriptionField()
                    }
                    if (!AppUtils.isEmptyString(postType.ballTypeLabelText)) {
                       showBallTypeFields()
                    }


                    findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
                }
                // Scrolls so the heading of the now-visible form sits at the top of the view.
                findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(0, findViewById<TextView>(R.id.tvIamLooking).top)

            }
        })

        // Maps the picked dropdown text back to the list entry with a case-insensitive compare.
        // The first matching entry becomes `whatValue`.
        findViewById<AutoCompleteTextView>(R.id.atWhat).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, _, _ ->
                for (i in postType.whatValueList!!.indices) {
                    if (findViewById<AutoCompleteTextView>(R.id.atWhat).text.toString()
                            .equals(postType.whatValueList?.get(i), true)
                    ) {
                        whatValue = postType.whatValueList?.get(i)
                        break
                    }
                }
            }


        // Same mapping as the what field, applied to `howValue`. A value of "Chat" in any letter
        // case also runs the notification check below.
        findViewById<AutoCompleteTextView>(R.id.atHow).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, _, _ ->
                for (i in postType.howValueList!!.indices) {
                    if (findViewById<AutoCompleteTextView>(R.id.atHow).text.toString()
                            .equals(postType.howValueList?.get(i), true)
                    ) {
                        howValue = postType.howValueList?.get(i)
                        break
                    }
                }

                Logger.log("howValue $howValue")

                // Choosing chat contact prompts the user only when notifications are turned off
                // for the app.
                if (howValue.equals("Chat", true)) {
                    showChatNotificationPrompt()
                }
            }

        // Opens the picker whenever the field gains focus, and hides the keyboard first. The
        // field's input type is set to none in `showWhenField`, so it cannot be typed into.
        findViewById<EditText>(R.id.etDateOrTime).onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    AppUtils.hideKeyboard(this, view)
                    dateTimePicker.show(
                        this,
                        "yyyy-MM-dd",
                        Date().time,
                        0,
                        Date().time
                    )
                }
            }

        // Also opens the picker on a click. The focus listener fires only on the first touch,
        // while the field does not yet have focus, so a repeat tap needs this.
        findViewById<EditText>(R.id.etDateOrTime).setOnClickListener {
            AppUtils.hideKeyboard(this, it)
            dateTimePicker.show(
                this,
                "yyyy-MM-dd",
                Date().time,
                0,
                Date().time
            )
        }


        // Runs after each city is picked. The field text is re-parsed into unique names, then
        // rewritten or trimmed to `maxCities`.
        findViewById<MultiAutoCompleteTextView>(R.id.atWhere).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                var filterList = ArrayList<String>()
                filterList.addAll(parseCityNames())

                // Example: with a limit of 3, "Alpha, Beta, Alpha, Gamma, " parses to 3 unique
                // names. The text is rewritten as "Alpha, Beta, Gamma, " and the duplicate is
                // dropped.
                if (filterList.size <= maxCities) {
                    setCityText(filterList)
                    // For the ground type, a new city clears the ground field. Grounds for the
                    // first city in the text are then downloaded, starting from the stored ground
                    // sync time.
                    if (maxCities == 1) {
                        findViewById<AutoCompleteTextView>(R.id.atGround).text.clear()
                        val pref = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME_GLOBAL)
                        val lastgroundSyncTime = pref.getLong("sync_ground_date_time", 0)
                        loadGroundsForCity(null, null, lastgroundSyncTime, findCityFromInput())
                    }
                } else {
                    // Example: with a limit of 1, "Alpha, Beta, " parses to 2 names, so the text
                    // is cut to "Alpha, " and the limit alert is shown.
                    setLimitedCityText(filterList)
                    // show too much cities error dialog
                    AppUtils.dismissAllDialogs(this)
                    DialogUtils.showAlert(
                        this,
                        "",
                        getString(R.string.choose_location_limit_msg, maxCities.toString())
                    )
                }
            }

        // Only a tap on the delete icon of a city row acts. It asks for confirmation using that
        // row's city name.
        findViewById<RecyclerView>(R.id.rvCity).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.imgDeleteLocation) {
                    confirmRemoveCityAt(
                        position,
                        (locationAdapter!!.data[position] as City).cityName
                    )
                }

            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {

            }
        })

        // Submits only when every shown required field has a value. `isInputValid` shows the alert
        // for the first field that fails.
        findViewById<Button>(R.id.btnDone).setOnClickListener {
            if (isInputValid()) {
             submitPost()
            }
        }


    }

    /**
     * The checks run in what, when, where, how order, and the first failure shows its alert and
     * stops. A field counts only when the post type has a label for it.
     */
    private fun isInputValid(): Boolean {

        if (postType == null) {
            DialogUtils.showAlert(this, "", getString(R.string.error_post_type, postType!!.iAmLabelText))
            return false
        }


        // `whatValue` is set only by a dropdown pick or an edit prefill. Text typed into the field
        // without a pick does not pass this check.
        if (!AppUtils.isEmptyString(postType.whatLabelText) && AppUtils.isEmptyString(whatValue)) {
            DialogUtils.showAlert(this, "", getString(R.string.error_post_type, postType.whatLabelText))
            return false
        }


        if (!AppUtils.isEmptyString(postType.whenLabelText) && AppUtils.isEmptyString(whenValue)) {
            DialogUtils.showAlert(this, "", getString(R.string.error_post_type, postType.whenLabelText))
            return false
        }


        // Where is checked against the raw field text, not against the parsed city list or
        // `cities`.
        if (!AppUtils.isEmptyString(postType.whereLabelText) && AppUtils.isEmptyString(
                findViewById<MultiAutoCompleteTextView>(R.id.atWhere)
                    .text.toString()
            )
        ) {
            DialogUtils.showAlert(this, "", getString(R.string.error_post_type, postType.whereLabelText))
            return false
        }


        if (!AppUtils.isEmptyString(postType.howLabelText) && AppUtils.isEmptyString(howValue)) {
            DialogUtils.showAlert(this, "", getString(R.string.error_post_type, postType.howLabelText))
            return false
        }

        return true
    }


    /**
     * Joins the names into the where field, each trimmed and followed by ", ". Example: ["Alpha",
     * "Beta"] becomes "Alpha, Beta, ".
     */
    private fun setCityText(list: ArrayList<String>) {
        Logger.log("remove list $list")
        val cityText = StringBuilder()
        for (n in list) {
            val trimmed = n.trim()
            cityText.append(trimmed)
            // The trailing separator lets the comma tokenizer start a new token right away. The
            // selection call below then puts the cursor after it.
            cityText.append(", ")
        }

        findViewById<MultiAutoCompleteTextView>(R.id.atWhere).setText(cityText.toString())
        findViewById<MultiAutoCompleteTextView>(R.id.atWhere).setSelection(cityText.toString().length)
        Logger.log("remove duplicate $cityText")

    }

    /**
     * Writes only the first `maxCities` names, in the same ", " format as `setCityText`, and drops
     * the rest.
     */
    private fun setLimitedCityText(list: ArrayList<String>) {
        Logger.log("remove 3 $list")
        val cityText = StringBuilder()
        var i = 0
        for (n in list) {
            // Example: with `maxCities` 3 and four names, the loop stops when i reaches 3, so the
            // fourth name is dropped.
            if (i == maxCities) {
                break
            }

            val trimmed = n.trim()
            cityText.append(trimmed)
            cityText.append(", ")

            i++
        }

        Logger.log("remove more then $cityText")
        findViewById<MultiAutoCompleteTextView>(R.id.atWhere).setText(cityText.toString())
        findViewById<MultiAutoCompleteTextView>(R.id.atWhere).setSelection(cityText.toString().length)
    }

    /**
     * The edit-mode counterpart of a grid tap. It sets the heading, the city limit and the visible
     * sections from the fetched `postType`, and hides the grid.
     */
    private fun showFieldsForPostType() {
        findViewById<LinearLayout>(R.id.layMain).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycleLookingOptions).visibility = View.GONE
        findViewById<TextView>(R.id.tvIamLooking).text = getString(R.string.looking_for, postType.iAmValueText)
        // This must come before `showWhereField`, which prints the limit in its hint text.
        maxCities = if (postType.typeId != null && postType.typeId == 3) 1 else 3 // ground, as in the type grid's click

        if (!AppUtils.isEmptyString(postType.whatLabelText)) {
            showWhatField()
        }

        if (!AppUtils.isEmptyString(postType.whenLabelText)) {
            showWhenField()
        }
        if (!AppUtils.isEmptyString(postType.whereLabelText)) {
            showWhereField()
        }

        if (!AppUtils.isEmptyString(postType.howLabelText)) {
            showHowField()
        }

        if (!AppUtils.isEmptyString(postType.commentLabelText)) {
            showDescriptionField()
        }

        if (!AppUtils.isEmptyString(postType.ballTypeLabelText)) {
            showBallTypeFields()
        }

        findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE


    }

    /**
     * Shows a check box only for each ball type listed in `ballTypeValueList`, which must be
     * non-null here. In edit mode the boxes are checked from the saved ids.
     */
    private fun showBallTypeFields() {
        findViewById<LinearLayout>(R.id.layBallType).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBallTypeLabel).text = postType.ballTypeLabelText
        findViewById<EditText>(R.id.edtPostDescription).hint = postType.commentLabelText
        // The names map to fixed ids: TENNIS is 1, LEATHER is 2 and OTHER is 3. `submitPost` sends
        // the checked boxes with these same ids.
        findViewById<CheckBox>(R.id.cbTennis).visibility =
            if (postType.ballTypeValueList!!.contains("TENNIS")) View.VISIBLE else View.GONE
        findViewById<CheckBox>(R.id.cbLeather).visibility =
            if (postType.ballTypeValueList!!.contains("LEATHER")) View.VISIBLE else View.GONE
        findViewById<CheckBox>(R.id.cbOther).visibility =
            if (postType.ballTypeValueList!!.contains("OTHER")) View.VISIBLE else View.GONE

        // Restores the saved choices by id. Example: a saved list of [1, 3] checks Tennis and
        // Other and leaves Leather unchecked.
        if (isEditMode) {
            findViewById<CheckBox>(R.id.cbTennis).isChecked = postType.ballTypeSelectedValue!!.contains(1)
            findViewById<CheckBox>(R.id.cbLeather).isChecked = postType.ballTypeSelectedValue!!.contains(2)
            findViewById<CheckBox>(R.id.cbOther).isChecked = postType.ballTypeSelectedValue!!.contains(3)
        }
    }

    /**
     * Shows the description box with a live "count/280" counter. The watcher is attached on each
     * call of this method.
     */
    private fun showDescriptionField() {
        findViewById<EditText>(R.id.edtPostDescription).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDescriptionCharacterLimit).visibility = View.VISIBLE
        findViewById<EditText>(R.id.edtPostDescription).hint = postType.commentLabelText
        findViewById<TextView>(R.id.tvDescriptionCharacterLimit).text = "0/280"
        findViewById<EditText>(R.id.edtPostDescription).addTextChangedListener(object :
            TextWatcher {
            // The count is read from the field itself, so it stays right after the edit-mode
            // prefill below.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvDescriptionCharacterLimit).text =
                    "${findViewById<EditText>(R.id.edtPostDescription).text!!.length}/280"


                // The counter turns red only when the text is exactly 280 characters, and goes
                // back to the light colour at any other length.
                if (findViewById<EditText>(R.id.edtPostDescription).text!!.length == 280) {
                    findViewById<TextView>(R.id.tvDescriptionCharacterLimit).setTextColor(
                        ContextCompat.getColor(
                            this@LookingForPostActivity,
                            R.color.red_link
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tvDescriptionCharacterLimit).setTextColor(
                        ContextCompat.getColor(
                            this@LookingForPostActivity,
                            R.color.sign_up_text_light
                        )
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // After the saved comment is set, the counter is refreshed so it shows the prefilled
        // length.
        if (isEditMode) {
            findViewById<EditText>(R.id.edtPostDescription).setText(postType.commentSelectedValue)
            findViewById<TextView>(R.id.tvDescriptionCharacterLimit).text =
                "${findViewById<EditText>(R.id.edtPostDescription).text!!.length}/280"
        }
    }

    /**
     * Shows the how dropdown with the type's options. A null option list gives an empty dropdown.
     */
    private fun showHowField() {
        findViewById<TextInputLayout>(R.id.ilHow).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvHowInfo).visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.ilHow).hint = postType.howLabelText
        // A threshold of 0, together with the focus and click listeners, shows the full option
        // list without any typing.
        findViewById<AutoCompleteTextView>(R.id.atHow).threshold = 0
        findViewById<AutoCompleteTextView>(R.id.atHow).setAdapter(ArrayAdapter(this, R.layout.raw_autocomplete_city_item, postType.howValueList.orEmpty()))
        findViewById<AutoCompleteTextView>(R.id.atHow).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> if (hasFocus) (v as android.widget.AutoCompleteTextView).showDropDown() }

        // The edit prefill sets both the text and `howValue`, so validation passes without picking
        // again.
        if (isEditMode) {
            findViewById<AutoCompleteTextView>(R.id.atHow).setText(postType.howSelectedValue)
            howValue = postType.howSelectedValue
        }


        findViewById<AutoCompleteTextView>(R.id.atHow).setOnClickListener { v ->
            (v as android.widget.AutoCompleteTextView).showDropDown()
        }
    }

    /**
     * Does nothing without a city. Otherwise it fills the ground dropdown from the grounds stored
     * locally for that city, which `loadGroundsForCity` has just saved.
     */
    private fun showGroundField(selectedCity: City?) {
        if (selectedCity != null) {
            findViewById<TextInputLayout>(R.id.ilGround).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.ilGround).hint = postType.groundLabelText

            // This list also serves `getSelectedGroundId`, so it must match the names in the
            // adapter.
            grounds =
                NorviRex.getApp().database.getActiveGrounds(selectedCity.pkCityId)
            Logger.log("grounds size ${grounds!!.size}")

            val groundNames = grounds!!.map { t -> t.groundName }.toTypedArray() // code to convert list to array of string

            groundAdapter = ArrayAdapter(
                this@LookingForPostActivity,
                R.layout.raw_autocomplete_city_item,
                groundNames
            )

            findViewById<AutoCompleteTextView>(R.id.atGround).threshold = 0

            // Set the adapter to the AutoCompleteTextView
            findViewById<AutoCompleteTextView>(R.id.atGround).setAdapter(groundAdapter)
            findViewById<AutoCompleteTextView>(R.id.atGround).onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus -> if (hasFocus) (v as android.widget.AutoCompleteTextView).showDropDown() }
            findViewById<AutoCompleteTextView>(R.id.atGround).setOnClickListener { v ->
                (v as android.widget.AutoCompleteTextView).showDropDown()
            }

            // Prefills the first saved ground id, but only when it is above 0, with the name the
            // local database gives for that id.
            if (isEditMode) {
                if (postType.groundSelectedValue!!.isNotEmpty() && postType.groundSelectedValue!![0].toInt() > 0) {
                    findViewById<AutoCompleteTextView>(R.id.atGround).setText(
                        NorviRex.getApp().database.getGroundName(
                            postType.groundSelectedValue!![0].toInt()
                        )
                    )
                }
            }
        }
    }


    /**
     * Shows the date field and, in edit mode, restores both the saved date text and `whenValue`.
     */
    private fun showWhenField() {
        findViewById<TextInputLayout>(R.id.ilWhen).visibility = View.VISIBLE

        findViewById<TextInputLayout>(R.id.ilWhen).hint = postType.whenLabelText

        // With no input type, no keyboard opens. The date can change only through the picker
        // listeners set up in `setupViews`.
        findViewById<EditText>(R.id.etDateOrTime).inputType = InputType.TYPE_NULL

        if (isEditMode) {
            findViewById<EditText>(R.id.etDateOrTime).setText(postType.whenSelectedValue)
            whenValue = postType.whenSelectedValue
        }
    }

    /**
     * Shows the where field. If the local city table is empty, it starts a metadata sync and
     * returns, and it runs again from `MetaDataSyncReceiver` once the sync broadcast arrives.
     */
    private fun showWhereField() {
        findViewById<LinearLayout>(R.id.layWhere).visibility = View.VISIBLE

        findViewById<TextInputLayout>(R.id.ilWhere).hint = postType.whereLabelText

        // The limit text is hidden for the ground type and shown for other types. It is built from
        // the current `maxCities`.
        if (postType.typeId != null && postType.typeId == 3) { // ground
            findViewById<TextView>(R.id.tvCityLimit).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvCityLimit).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvCityLimit).text =
            getString(R.string.choose_location_limit_msg, maxCities.toString())

        cities = NorviRex.getApp().database.activeCities

        // An empty table means there is nothing to suggest yet. Setting "sync_date_time" to 0
        // before starting the service makes the service sync from scratch.
        if (cities != null && cities!!.isEmpty()) {

            val pref = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME_GLOBAL)
            pref.putLong("sync_date_time", 0)

            val it = Intent(this, MetaDataIntentService::class.java)
            // From Android O on, a service started from the background must be a foreground
            // service, so the start call depends on the version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(it)
            } else {
                startService(it)
            }

            // A dialog that cannot be cancelled blocks input until the receiver or `onResume`
            // dismisses it.
            progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_meta_data), false)

            // The receiver is registered only once. `onPause` clears it, and `onResume` registers
            // it again while the wait is still going.
            if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            }

            // Returning here leaves the where field without an adapter until the sync finishes and
            // this method runs again.
            return
        }

        Logger.log("city size ${cities!!.size}")

        val cityNames = cities!!.map { t -> t.cityName }.toTypedArray() // code to convert list to array of string

        cityAdapter = ArrayAdapter(this@LookingForPostActivity, R.layout.raw_autocomplete_city_item, cityNames)

        // Set the threshold to 1 character
        findViewById<MultiAutoCompleteTextView>(R.id.atWhere).threshold = 0

        // Set the adapter to the AutoCompleteTextView
        findViewById<MultiAutoCompleteTextView>(R.id.atWhere)
            .setAdapter(cityAdapter)
        // The comma tokenizer lets several cities share one field, each pick adding a name and a
        // separator.
        findViewById<MultiAutoCompleteTextView>(R.id.atWhere)
            .setTokenizer(android.widget.MultiAutoCompleteTextView.CommaTokenizer())

        findViewById<MultiAutoCompleteTextView>(R.id.atWhere).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> if (hasFocus) (v as android.widget.AutoCompleteTextView).showDropDown() }
        findViewById<MultiAutoCompleteTextView>(R.id.atWhere).setOnClickListener { }

        // Edit mode turns the saved city ids back into names. Each matched name is joined with ",
        // " in the order of `cities`, and the last match is kept as `city` for the ground lookup.
        if (isEditMode) {
            // find out city id
            var city : City? = null
            var cityText = ""
            // The inner break stops after the first saved id that matches the current city. The
            // outer loop still checks every city.
            for (i in cities!!.indices) {
                for (k in postType.whereSelectedValue!!.indices) {
                    if (cities!![i].pkCityId == postType.whereSelectedValue!![k].toInt()) {
                        city = cities!![i]

                        cityText = if (AppUtils.isEmptyString(cityText)) {
                            cities!![i].cityName
                        } else {
                            "$cityText, ${cities!![i].cityName}"
                        }

                        break
                    }
                }
            }

            if (!AppUtils.isEmptyString(cityText)) {
                // The trailing comma ends the last token, so the next pick is added as a new city.
                findViewById<MultiAutoCompleteTextView>(R.id.atWhere).setText("$cityText,")
            }
            // For the ground type, the grounds for the matched city are downloaded before the
            // ground field is shown.
            if (city != null && postType.typeId != null && postType.typeId == 3) { // ground
                val pref = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME_GLOBAL)
                loadGroundsForCity(null, null, pref.getLong("sync_ground_date_time", 0), city)
            }
        } else {
           // A new post starts with the current user's own city filled in. If the database has no
           // such city, the field stays empty.
           var city =  NorviRex.getApp().database.getCity(NorviRex.getApp().currentUser.cityId)
            if (city != null) {
                Logger.log("city id ${city.cityName}")
                findViewById<MultiAutoCompleteTextView>(R.id.atWhere).setText("${city.cityName},")

                if (city != null && postType.typeId != null && postType.typeId == 3) { // ground
                    val pref = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME_GLOBAL)
                    loadGroundsForCity(null, null, pref.getLong("sync_ground_date_time", 0), city!!)
                }
            }
        }
    }

    /**
     * Downloads grounds for one city and stores each page in `GroundTable`, following the
     * next-page data until the last page. It then shows the ground field from the local database.
     */
    private fun loadGroundsForCity(nextPage: Long?, datetime: Long?, syncDateTime: Long?, city: City?) {

        // A dialog is opened only when none is held and the activity is not finishing. Errors
        // while showing it are ignored, so the download still starts.
        if (progressDialog == null && !isFinishing) {
            try {
                progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_ground_data), false)
            } catch (e: Exception) {
            }
        }

        // The city must be non-null here. Both `nextPage` and `datetime` are null on the first
        // call and are taken from each response's page data after that.
        ApiClient.enqueue("get_metadata", NorviRex.apiClient.getAllGrounds(
            AppUtils.getUserId(this),
            city!!.pkCityId,
            nextPage,
            datetime,
            null,
            5000
        ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, mainResponse: BaseResponse?) {
                    if (err != null) {
                        AppUtils.dismissDialog(progressDialog)
                        Logger.log(err.message)

                        // On a network error the ground field is still shown, filled from whatever
                        // grounds are already stored for this city.
                        showGroundField(city)

                        return
                    }

                    Logger.log("Cities", "response: $mainResponse")

                    try {
                        // Each element becomes a `Ground`, and all of them go into one bulk
                        // insert. An empty or missing array writes nothing.
                        val jsonObject = mainResponse!!.jsonArray

                        if (jsonObject != null && jsonObject.length() > 0) {

                            // The array is sized to the response length, so every slot is filled
                            // before `insertAll` runs.
                            val bulkValues: Array<ContentValues?> = arrayOfNulls(jsonObject.length())

                            for (i in 0 until jsonObject.length()) {
                                val item = Ground(jsonObject.getJSONObject(i))
                                bulkValues[i] = item.contentValue
                            }

                            NorviRex.getApp().database.insertAll(
                                GroundTable.TABLE_NAME,
                                bulkValues
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // The same city and sync time are passed back in, with the server's next page
                    // and datetime. Each call saves one page before it asks for the next.
                    if (mainResponse!!.hasPage() && mainResponse.page.hasNextPage()) {
                        loadGroundsForCity(
                            mainResponse.page.nextPage,
                            mainResponse.page.datetime,
                            syncDateTime,
                            city
                        )

                    } else {
                        AppUtils.dismissDialog(progressDialog)
                        val pref = PreferenceStore.getInstance(this@LookingForPostActivity, PrefKeys.PREF_NAME_GLOBAL)
                        // The sync time is saved only after the final page, so a sync interrupted
                        // midway does not record a time, and only when the answer carries a page
                        // block. Later calls read this key back as syncGroundDateTime.
                        if (mainResponse.hasPage()) {
                            pref.putLong("sync_ground_date_time", mainResponse.page.serverdatetime)
                        }

                        showGroundField(city)
                    }

                }

            })
    }

    /**
     * Shows the what dropdown with the type's options. In edit mode it restores both the text and
     * `whatValue`.
     */
    private fun showWhatField() {
        findViewById<TextInputLayout>(R.id.ilWhat).visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.ilWhat).hint = postType.whatLabelText
        findViewById<AutoCompleteTextView>(R.id.atWhat).threshold = 0
        findViewById<AutoCompleteTextView>(R.id.atWhat).setAdapter(ArrayAdapter(this, R.layout.raw_autocomplete_city_item, postType.whatValueList.orEmpty()))
        findViewById<AutoCompleteTextView>(R.id.atWhat).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> if (hasFocus) (v as android.widget.AutoCompleteTextView).showDropDown() }
        findViewById<AutoCompleteTextView>(R.id.atWhat).setOnClickListener { v ->
            (v as android.widget.AutoCompleteTextView).showDropDown()
        }

        if (isEditMode) {
            findViewById<AutoCompleteTextView>(R.id.atWhat).setText(postType.whatSelectedValue)
            whatValue = postType.whatSelectedValue
        }
    }

    /**
     * Splits the where text on commas, with any spaces around them, and removes duplicates while
     * keeping first-seen order.
     */
    private fun parseCityNames(): Collection<String> {
        val str = findViewById<MultiAutoCompleteTextView>(R.id.atWhere)
            .text.toString().trim()
        val pattern = "\\s*,\\s*" // Use regular expression for spaces before and after the comma
        // Trailing empty tokens are dropped. Example: "Alpha , Beta, Alpha," becomes ["Alpha",
        // "Beta", "Alpha"], and the loop below reduces it to ["Alpha", "Beta"].
        val array = str.split(pattern.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val list = ArrayList(listOf(*array))
        Logger.log("list before sort $list")
        val newList = ArrayList<String>()
        // Traverse through the first list
        for (element in list) {
            // If this element is not present in newList then add it
            if (!newList.contains(element)) {
                newList.add(element)
            }
        }

        Logger.log("list after sort $newList")

        return newList
    }

    /**
     * Turns the where text into city ids for the request, using the same split as
     * `parseCityNames`. The ids come out in the order of `cities`, not the order typed.
     */
    private fun buildCityIdsArray(): JsonArray {
        val jsonArray = JsonArray()

        val str = findViewById<MultiAutoCompleteTextView>(R.id.atWhere)
            .text.toString().trim()
        val pattern = "\\s*,\\s*" // Use regular expression for spaces before and after the comma
        val array = str.split(pattern.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val list = ArrayList(listOf(*array))

        // Names are compared without regard to case. A name with no match adds nothing, and a name
        // typed twice adds its id twice.
        for (i in cities!!.indices) {
            for (k in list.indices) {
                if (cities!![i].cityName.equals(list[k], true)) {
                    jsonArray.add(cities!![i].pkCityId)
                }
            }
        }

        return jsonArray
    }

    /**
     * Returns the city whose name matches the first token of the where text, ignoring case. It
     * returns null when the text is empty or no name matches.
     */
    private fun findCityFromInput(): City? {
        var city: City? = null

        val str = findViewById<MultiAutoCompleteTextView>(R.id.atWhere)
            .text.toString().trim()
        val pattern = "\\s*,\\s*" // Use regular expression for spaces before and after the comma
        val array = str.split(pattern.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val list = ArrayList(listOf(*array))

        // The loop does not stop early, so if two cities share the matching name, the later one in
        // `cities` is returned.
        for (i in cities!!.indices) {
            if (list.size > 0) {
                if (cities!![i].cityName.equals(list[0], true)) {
                    city= cities!![i]
                }
            }
        }

        return city
    }

    /**
     * The action-bar Up button closes the screen without setting a result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the request from the fields this post type shows, sends it to the add or edit
     * endpoint, and then ensures a Firebase session before finishing with `RESULT_OK`.
     */
    private fun submitPost() {
        // An analytics failure is caught and printed, so it never stops the submit.
        try {
            AnalyticsHelper.getInstance(this).logEvent(
                "looking_for_post_click",
                "CategoryName", postType.iAmValueText, "Location", findViewById<MultiAutoCompleteTextView>(R.id.atWhere).text.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", postType.type)
        jsonObject.addProperty("type_id", postType.typeId)
        // Each value is sent only when its label is present, which is the same rule `isInputValid`
        // checked.
        if (!AppUtils.isEmptyString(postType.whatLabelText)) {
            jsonObject.addProperty("what_value", whatValue)
        }

        if (!AppUtils.isEmptyString(postType.whenLabelText)) {
            jsonObject.addProperty("when_value", whenValue)
        }
        if (!AppUtils.isEmptyString(postType.whereLabelText)) {
            jsonObject.add("city_id",   buildCityIdsArray())
        }

        if (!AppUtils.isEmptyString(postType.howLabelText)) {
            jsonObject.addProperty("how_value", howValue)
        }

        // The comment is sent whenever the box has text, whether or not the type has a comment
        // label.
        if (!AppUtils.isEmptyString(findViewById<EditText>(R.id.edtPostDescription).text.toString())) {
            jsonObject.addProperty("comment_value", findViewById<EditText>(R.id.edtPostDescription).text.toString())
        }

        // A ground is sent only for type id 3 with a non-empty ground field. A name that matches
        // no loaded ground is sent as 0.
        if (postType.typeId != null && postType.typeId == 3) { // ground
            if (!AppUtils.isEmptyString(findViewById<AutoCompleteTextView>(R.id.atGround).text.toString())) {
                jsonObject.addProperty("ground_id", getSelectedGroundId())
            }
        }


        // The array holds the ids of the checked boxes (1 tennis, 2 leather, 3 other), and it is
        // sent empty when none is checked.
        if (!AppUtils.isEmptyString(postType.ballTypeLabelText)) {
            val ballTypeValue = JsonArray()

            if (findViewById<CheckBox>(R.id.cbTennis).isChecked) {
                ballTypeValue.add(1)
            }

            if (findViewById<CheckBox>(R.id.cbLeather).isChecked) {
                ballTypeValue.add(2)
            }

            if (findViewById<CheckBox>(R.id.cbOther).isChecked) {
                ballTypeValue.add(3)
            }

            Logger.log("ballTypeValue $ballTypeValue")
            jsonObject.add("ball_type_id", ballTypeValue)
        }


        Logger.log("request $jsonObject")

        // The same dialog field is reused, so the success and error paths below dismiss this one.
        dialog = AppUtils.showProgressDialog(this, true)

        var apiCall : Call<JsonObject>
        // Only an edit adds the post's own id, and only an edit uses the edit endpoint. Both calls
        // send the same body.
        if (isEditMode) {
            jsonObject.addProperty("_id", postFeedId)
            apiCall = NorviRex.apiClient.editLookingFor(
                AppUtils.getUserId(this),
                NorviRex.getApp().accessToken,
                jsonObject
            )
        } else {
           apiCall = NorviRex.apiClient.addLookingFor(
                AppUtils.getUserId(this),
                NorviRex.getApp().accessToken, jsonObject
            )
        }

        ApiClient.enqueue("add_looking_for_post", apiCall,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, mainResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.log("err $err")
                        AppUtils.dismissDialog(dialog)
                        DialogUtils.showAlert(this@LookingForPostActivity, "", err.message)
                        return
                    }

                    val jsonObj = mainResponse!!.jsonObject
                    var receivedResponse: LookingPostAddPopUp? = null
                    if (jsonObj != null) {
                        Logger.log("add_looking_for_post $jsonObj")
                        try {
                           // If this parse fails, `receivedResponse` stays null and the activity
                           // still finishes with `RESULT_OK`.
                           receivedResponse = gson.fromJson(jsonObj.toString(), LookingPostAddPopUp::class.java)
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                        }
                    }

                    // sign in to firebase
                    val mAuth = FirebaseAuth.getInstance()

                    // With no signed-in Firebase user, a custom token is fetched first. Either way
                    // the activity finishes with the parsed response as `extra_post_add_response`.
                    if (mAuth.currentUser == null) {
                        // sign in with custom firebase token
                        finishWithCustomToken(mAuth, receivedResponse)
                    } else {
                        val intent = Intent()
                        intent.putExtra("extra_post_add_response", receivedResponse)
                        AppUtils.dismissDialog(dialog)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            })
    }

    /**
     * Fetches a Firebase custom token and starts sign-in with it. It finishes with `RESULT_OK` and
     * the same result extra, whether or not the token call succeeds.
     */
    private fun finishWithCustomToken(mAuth: FirebaseAuth, receivedResponse: LookingPostAddPopUp?) {
        ApiClient.enqueue("get-custom-token",
            NorviRex.apiClient.createFirebaseCustomAuthToken(
                AppUtils.getUserId(
                    this
                ), NorviRex.getApp().accessToken
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, mainResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.log("get-custom-token err $err")
                        val intent = Intent()
                        intent.putExtra("extra_post_add_response", receivedResponse)
                        AppUtils.dismissDialog(dialog)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        return
                    }

                    // A missing or empty `firebase_token` skips sign-in, and the code below still
                    // finishes.
                    try {
                        val jsonObj = mainResponse!!.jsonObject
                        if (jsonObj != null) {
                            Logger.log(jsonObj.toString())
                            val firebaseCustomToken = jsonObj.optString("firebase_token")

                            if (!AppUtils.isEmptyString(firebaseCustomToken)) {
                                // Sign-in runs on its own. The activity finishes right after it
                                // starts, without waiting for it to complete.
                                mAuth.signInWithCustomToken(firebaseCustomToken)
                                    .addOnCompleteListener { }
                            }
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // This result matches the one used on the signed-in and token-error paths, so
                    // the caller always gets the same extra.
                    val intent = Intent()
                    intent.putExtra("extra_post_add_response", receivedResponse)
                    AppUtils.dismissDialog(dialog)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            })

    }

    /**
     * Looks up the ground id by comparing the field text with each loaded ground name, ignoring
     * case. It returns 0 when nothing matches, and the last match when several do.
     */
    private fun getSelectedGroundId(): Int {
        var id = 0
        for (i in grounds!!.indices) {
            if (grounds!![i].groundName.equals(findViewById<AutoCompleteTextView>(R.id.atGround).text.toString(), true)) {
                id = grounds!![i].pkGroundId
            }
        }

        return id
    }

    /**
     * Removes a city row only after the user confirms. Cancelling just closes the dialog.
     */
    private fun confirmRemoveCityAt(position: Int, cityName: String) {
        val listener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    // The item is removed from the adapter's list directly, so the adapter must
                    // then be told what changed.
                    locationAdapter!!.data.removeAt(position)
                    // A single removal is animated while rows remain. When the list becomes empty,
                    // the whole list is refreshed instead.
                    if (locationAdapter!!.data.size > 0) {
                        locationAdapter!!.notifyItemRemoved(position)
                    } else {
                        locationAdapter!!.notifyDataSetChanged()
                    }
                }
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }

        AppUtils.showConfirmDialog(
            this,
            getString(R.string.remove),
            getString(R.string.remove_city_confirmation, cityName),
            "YES",
            "NO",
            listener,
            true
        )

    }

    /**
     * Does nothing when notifications are already enabled. Otherwise it offers to open the app's
     * notification settings.
     */
    private fun showChatNotificationPrompt() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            val listener = View.OnClickListener {
                when(it.id) {
                    // Only the action button opens settings. Any other button only gets the
                    // dialog's own handling.
                    com.norvirex.cau.R.id.btnAction -> {
                        openNotificationSettings()
                    }
                }
            }
            AppUtils.showActionDialog(this, getString(R.string.chat_notification_title), getString(R.string.chat_looking_notification_msg), "", true, 3, getString(
                                        R.string.btn_enable), getString(R.string.not_now), listener, false)
        }
    }

    /**
     * Opens the screen closest to notification settings that this Android version offers.
     */
    private fun openNotificationSettings() {
        val intent = Intent()
        // From Android O on, the notification settings screen takes the package in the platform's
        // app-package extra. Lollipop through N_MR1 take `app_package` and `app_uid`, and older
        // versions fall back to the app details screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:$packageName")
        }

        startActivity(intent)
    }

    /**
     * Unregistering here pairs with the registration in showWhereField. Clearing the field allows
     * a fresh registration if the where field is shown again, and in onResume while the sync is
     * still awaited.
     */
    override fun onPause() {
        super.onPause()
        if (metaDataReceiver != null) {
            unregisterReceiver(metaDataReceiver)
            metaDataReceiver = null
        }
    }

    /**
     * This covers a sync broadcast sent while paused, when no receiver was registered. It runs
     * only while the sync dialog is showing, no receiver is held and `cities` is still empty.
     */
    override fun onResume() {
        super.onResume()
        if (progressDialog?.isShowing == true && metaDataReceiver == null && cities?.isEmpty() == true) {
            // If cities arrived during the pause, the where field is built now. Otherwise the
            // receiver is registered again to keep waiting.
            if (NorviRex.getApp().database.activeCities.size > 0) {
                progressDialog!!.dismiss()
                showWhereField()
            } else {
                metaDataReceiver = MetaDataSyncReceiver()
                registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            }
        }
    }

    /**
     * Receives the metadata-sync broadcast. It ends the wait started in `showWhereField` and runs
     * that method again, which now reads the synced cities.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast arriving while the activity is finishing is ignored, so no dialog or
            // view is touched.
            if (isFinishing) {
                return
            }

            if (progressDialog != null && progressDialog != null) {
                progressDialog!!.dismiss()
            }

            // Running this again re-reads the city table. If the table is now filled, the adapter
            // and prefill are set up.
            showWhereField()
        }
    }


}
