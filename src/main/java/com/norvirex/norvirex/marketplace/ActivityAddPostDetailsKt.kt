/*
 * Collects the title, rich-text description, price and tags of a marketplace post, prefilling them
 * from intent extras when an existing post is edited. From there it either moves on to location
 * selection or saves the post straight away as a draft. Limits for lengths, tag counts and tag
 * search timing come from a SettingData extra, with hard-coded fallbacks wherever it is null.
 * Typing in the tag field feeds a debounced server search that refills the dropdown adapter.
 * Saving runs a chain: create or update the post, then upload each local image one at a time
 * against the returned id, then finish with a result, and onStop cancels the tagged requests.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.util.AppUtils
import app.util.DialogUtils
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.RichEditor
import com.norvirex.norvirex.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.marketplace.model.TagModel
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hootsuite.nachos.validator.ChipifyingNachoValidator
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_add_post_details.*
import java.io.File
import org.json.JSONArray
import org.json.JSONException

/**
 * Returns RESULT_OK to its caller in three cases: after the discard button, after a save chain
 * that completes, or when the location screen it launches itself returns RESULT_OK, in which case
 * that screen's data is passed on unchanged.
 */
class ActivityAddPostDetailsKt : BaseActivity() {

    /**
     * Request codes matched in onActivityResult to tell the location screen's result from the
     * full-screen editor's result.
     */
    private val chooseLocationRequestCode = 3
    private val editorRequestCode = 5
    var progressDialog: Dialog? = null
    var settingData: SettingData? = null
    var addPostRequest: AddMarketPlaceDateRequestKt? = null
    private var tagAdapter: ArrayAdapter<String>? = null
    /**
     * changeStart and changeEnd are written in beforeTextChanged and read in the following
     * afterTextChanged of the tag field, so they only hold the most recent edit.
     */
    private var changeStart = 0
    private var changeEnd = 0
    var marketPlaceDetails: MarketPlaceDetailsData? = null
    /**
     * tagModels and tagNames are parallel lists, cleared and refilled together on every successful
     * tag search; only tagNames reaches the adapter.
     */
    private var tagModels: ArrayList<TagModel>? = ArrayList()
    private var tagNames: ArrayList<String>? = ArrayList()
    /**
     * One shared handler for all tag searches, so removing its callbacks cancels any search still
     * waiting to run.
     */
    val tagSearchHandler = Handler()
    private var tournamentEdit: Boolean? = false
    /**
     * Used as a queue during saving: the head item is uploaded or skipped, then removed, until the
     * list is empty.
     */
    private var mediaList: ArrayList<Media>? = ArrayList()
    private var upgradePlan: Boolean? = false
    /**
     * Null until a first create call succeeds; after that, submitMarketPlacePost sends updates for
     * this id instead of creating a second post.
     */
    private var createdMarketPlaceId: Int? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())

        setContentView(R.layout.activity_add_post_details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = (getString(R.string.title_add_details))
        // The editor listeners must exist before readIntentExtras and loadMarketPlaceData set
        // text, so the prefilled values update the character counters.
        setupDescriptionEditor()
        // readIntentExtras runs before loadMarketPlaceData so settingData and the title length
        // filter are already in place when the saved title is set.
        readIntentExtras()
        setupTagsView()
        initListeners()

        loadMarketPlaceData()

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home (the up arrow) behaves exactly like the back key, including the finish animation
        // and the backPressed flag.
        if (item!!.itemId == android.R.id.home) {
            onBackPressed()

        }
        return super.onOptionsItemSelected(item)
    }


    private fun loadMarketPlaceData() {
        if (intent != null && intent.hasExtra("market_place_data")) {
            marketPlaceDetails = intent.extras!!["market_place_data"] as MarketPlaceDetailsData?
        }

        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            tournamentEdit = intent.extras!!.getBoolean("is_tournament_edit")
        }

        // Prefill happens only when the edit flag is true and post details were passed; a new post
        // starts with empty fields.
        if (tournamentEdit!! && marketPlaceDetails != null) {
            edtPostTitle.setText("${marketPlaceDetails!!.marketPlaceData!!.title}")
            rEditorPostDescription.html = ("${marketPlaceDetails!!.marketPlaceData!!.description}")

            // Focus is requested after a 900 ms delay, presumably giving the rich editor time to
            // load the HTML before it can take focus.
            Handler().postDelayed({
                rEditorPostDescription.focusEditor()
            }, 900)
            edtPrice.setText(marketPlaceDetails!!.marketPlaceData!!.price)

            // Tags are set only when non-null and non-empty, so an existing post without tags
            // leaves the chip field blank.
            if (marketPlaceDetails!!.tags != null && marketPlaceDetails!!.tags!!.isNotEmpty()) {
                tvTagsView.setText(marketPlaceDetails!!.tags)
            }

        }
    }

    private fun setupDescriptionEditor() {
        rEditorPostDescription.setPlaceholder(getString(R.string.description_star))
        // Typing directly into the inline editor is disabled; the decoration change listener below
        // opens the full-screen editor instead, and its result is written back in
        // onActivityResult.
        rEditorPostDescription.setInputEnabled(false)

        rEditorPostDescription.setOnDecorationChangeListener { text, _ ->
            Logger.info("onStateChangeListener")
            openDescriptionEditor()

        }

        rEditorPostDescription.setOnTextChangeListener(object : RichEditor.OnTextChangeListener {
            override fun onTextChange(plainText: String) {
                // The counter shows plain-text length over the configured limit, e.g. "120/3500";
                // it turns red once the length reaches the limit (3500 when no settings were
                // passed).
                tvDescriptionCharacterLimit.setText(plainText.length.toString() + "/" + settingData?.desccharlimit)
                if (plainText.length >= (settingData?.desccharlimit ?: 3500)) {
                    tvDescriptionCharacterLimit.setTextColor(ContextCompat.getColor(this@ActivityAddPostDetailsKt, R.color.red_link))
                } else
                    tvDescriptionCharacterLimit.setTextColor(ContextCompat.getColor(this@ActivityAddPostDetailsKt, R.color.sign_up_text_light))
            }

            override fun onHtmlChange(text: String) {
                Logger.info("HTMl Text " + text)
            }

        })
    }

    private fun setupTagsView() {
        tagAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, ArrayList<String>())
        tvTagsView.setAdapter(tagAdapter)
        // Characters flagged by AlphaNumericFilter are treated as illegal in tags, matching the
        // letter-or-digit scan that builds the search query below.
        tvTagsView.setIllegalCharacterIdentifier(AlphaNumericFilter())
        // Newline, space and semicolon each end a chip, each registered with its own behaviour
        // code; btnNext relies on the space terminator.
        tvTagsView.addChipTerminator('\n', 0)
        tvTagsView.addChipTerminator(' ', 2)
        tvTagsView.addChipTerminator(';', 1)
        tvTagsView.setNachoValidator(ChipifyingNachoValidator())
        tvTagsView.enableEditChipOnTouch(true, true)

        tvTagsView.setOnChipClickListener { chip, event ->
            Logger.debug("onChipClick: " + chip.getText())
            // Clicking a chip only shows a warning when the chip count already exceeds the limit
            // (5 by default); it removes nothing, and validateFields enforces the actual limit.
            if (tvTagsView.getChipValues().size > settingData?.tagselectionlimit ?: 5) {
                DialogUtils.showAlert(this@ActivityAddPostDetailsKt, "", getString(R.string.msg_maximum_tags_allowed, settingData?.tagselectionlimit
                        ?: "5"))
            }
        }

        tvTagsView.setOnChipRemoveListener { chip ->
            Logger.debug("onChipRemoved: " + chip.getText())
            // Moves the cursor to the end after a removal so further typing goes after the
            // remaining chips.
            tvTagsView.setSelection(tvTagsView.text.length)
        }
        tvTagsView.addTextChangedListener(object : TextWatcher {
            // Records the span being inserted: start to start plus after. afterTextChanged searches
            // the word that ends at the end of that span.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                changeStart = start
                changeEnd = start + after
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Guards against stale span bounds after text shrinks, since subSequence would
                // throw if changeEnd were past the end.
                if (s.length >= changeEnd && s.length >= changeStart) {
                    if (tagSearchHandler != null) {
                        // Debounce the tag search by the configured duration
                        tagSearchHandler.removeCallbacksAndMessages(null)
                        // Walks back from the end of the edit over letters and digits to find the
                        // current word; e.g. typing "e" into "abc d" gives start 5 and after 1, so
                        // changeEnd is 6, the scan stops at the space at index 3, and the query is
                        // "de".
                        var tokenStart = changeEnd
                        while (tokenStart > 0 && Character.isLetterOrDigit(s[tokenStart - 1]))
                            tokenStart--
                        val query = s.subSequence(tokenStart, changeEnd).toString()
                        // Delay is tagSearchCharDuration times 500 ms, e.g. 2 gives 1000 ms; with
                        // no settings it is 500 ms.
                        tagSearchHandler.postDelayed({ searchTags(query) }, (settingData?.tagSearchCharDuration
                                ?: 1) * 500L)
                    }
                }
            }

        })

    }

    private fun readIntentExtras() {
        if (intent != null && intent.hasExtra("market_place_setting_data")) {
            settingData = intent.extras!!["market_place_setting_data"] as SettingData?
        }

        if (intent != null && intent.hasExtra("add_post_request")) {
            addPostRequest = intent.extras!!["add_post_request"] as AddMarketPlaceDateRequestKt?
        }

        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            upgradePlan = intent.extras!!.getBoolean("is_upgrade_plan", false)
        }

        // Counters, tag limit text and the title length filter are set only when settings were
        // passed; otherwise the counters keep their layout text and the title has no length
        // filter.
        if (settingData != null) {

            tvTitleCharacterLimit.text = ("0/" + settingData?.titlecharlimit)

            tvDescriptionCharacterLimit.text = ("0/" + settingData?.desccharlimit)

            tvTagsLimit.text = (getString(R.string.msg_maximum_tags_allowed, settingData?.tagselectionlimit?.toString()));

            // The LengthFilter stops input beyond titlecharlimit (50 by default), which is why the
            // title counter turns red on equality rather than on exceeding the limit.
            edtPostTitle.filters = (arrayOf(InputFilter.LengthFilter(settingData?.titlecharlimit
                    ?: 50)))

        }

        if (intent != null && intent.hasExtra("image_list")) {
            // This list becomes the upload queue used by uploadNextMedia; openChooseLocation still
            // forwards the intent's own image_list extra.
            this.mediaList = intent.extras!!["image_list"] as ArrayList<Media>?

        }

        // Without a signed-in user the price hint uses the rupee string; otherwise it uses the
        // currency symbol from the app database.
        if (NorviRex.getApp().isUserMissing())
            ilPrice.hint = getString(R.string.price_optional, getString(R.string.rupees))
        else
            ilPrice.hint = getString(R.string.price_optional, NorviRex.getApp().database.currencySymbol)

    }

    private fun initListeners() {
        btnCancel.setOnClickListener { trackCancelAndConfirm() }
        edtPostTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Reads the view's text rather than the editable argument; both refer to the same
            // title content here.
            override fun afterTextChanged(editable: Editable) {
                tvTitleCharacterLimit.setText(edtPostTitle.text!!.length.toString() + "/" + settingData?.titlecharlimit)
                if (edtPostTitle.text!!.length == settingData?.titlecharlimit) {
                    tvTitleCharacterLimit.setTextColor(ContextCompat.getColor(this@ActivityAddPostDetailsKt, R.color.red_link))
                } else
                    tvTitleCharacterLimit.setTextColor(ContextCompat.getColor(this@ActivityAddPostDetailsKt, R.color.sign_up_text_light))
            }
        })
        btnNext.setOnClickListener {
            // Appending a space, which is a chip terminator, turns any half-typed tag into a chip
            // before validation and before getTagsAsString reads the chip values.
            tvTagsView.setText(tvTagsView.text.append(" "))
            if (validateFields(true)) {
                // Next only proceeds when both the request and the image list were passed in;
                // otherwise a valid form does nothing.
                if (intent != null && intent.hasExtra("add_post_request") && intent.hasExtra("image_list")) {
                    openChooseLocation()
                }
            }
        }
        val typeface = Typeface.createFromAsset(this.assets, getString(R.string.font_sourcesans_pro_regular));

        tvTagsView.typeface = typeface
        ilPrice.typeface = typeface
    }

    private fun trackCancelAndConfirm() {
        try {
            // Analytics failures are caught and printed so logging can never block the save
            // dialog.
            AnalyticsHelper.getInstance(this).logEvent("market_add_post_cancel", "cancelledFrom",
                    ActivityAddPostDetailsKt::class.java.simpleName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showSaveDialog()
    }

    private fun showSaveDialog() {
        val listener = View.OnClickListener { v ->
            when (v.getId()) {
                // Discard: closes with RESULT_OK without saving anything and sets the shared
                // backPressed flag.
                com.norvirex.cau.R.id.btnCancel -> {
                    setResult(Activity.RESULT_OK);
                    AppUtils.finishWithAnimation(this);
                    backPressed = true
                }
                com.norvirex.cau.R.id.btnAction -> {
                    var publishFound = false
                    // An edited post that is still active keeps its existing draft and publish
                    // flags, so saving from this dialog does not turn a live post into a draft.
                    if (tournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && marketPlaceDetails?.marketPlaceData!!.isActive == 1) {
                        publishFound = true
                        addPostRequest!!.isDraft = marketPlaceDetails?.marketPlaceData!!.isDraft
                        addPostRequest!!.isPublish = marketPlaceDetails?.marketPlaceData!!.isPublish
                    }
                    // Every other case saves as a draft: isDraft 1, isPublish 0. uploadNextMedia
                    // later reads isDraft to choose the success message.
                    if (!publishFound) {
                        addPostRequest!!.isDraft = 1
                        addPostRequest!!.isPublish = 0
                    }
                    // The request is built from the current fields inside submitMarketPlacePost,
                    // so no validation runs on this path.
                    submitMarketPlacePost()
                    try {
                        AnalyticsHelper.getInstance(this).logEvent("market_add_post_save_as_draft")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        };
        // The same listener serves both dialogs; only the wording differs between editing an
        // active post and saving a draft.
        if (tournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && marketPlaceDetails?.marketPlaceData!!.isActive == 1) {
            AppUtils.showAlertDialog(this, getString(R.string.save_changes),
                    getString(R.string.active_post_changes_apply),
                    "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false)
        } else
            AppUtils.showAlertDialog(this, getString(R.string.save_as_draft_title),
                    getString(R.string.draft_post_msg),
                    "", true, 3, getString(R.string.btn_save_draft), getString(R.string.btn_discard), listener, false)
    }

    private fun scrollToView(view: View) {
        // Posted so the scroll runs after pending layout, when view.top reflects the field's
        // position inside the scroll view.
        scrollView.post {
            scrollView.scrollTo(0, view.top)
        }
    }

    /**
     * Checks run in a fixed order (title, description, tags) and stop at the first failure. With
     * showError false it only returns the result, without focus, scrolling or alerts.
     */
    private fun validateFields(showError: Boolean): Boolean {
        AppUtils.hideKeyboard(this)
        if (!(AppUtils.hasText(edtPostTitle))) {
            if (showError) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                DialogUtils.showAlert(this, "", getString(R.string.enter_title))
            }
            return false
        }

        // Title length is compared with titlecharlimit or 50; the message shows the same fallback
        // as a string when settings are absent.
        if (edtPostTitle.text!!.length > (settingData?.titlecharlimit ?: 50)) {
            if (showError) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                DialogUtils.showAlert(this, "", getString(R.string.maximum_character_allowed, settingData?.titlecharlimit
                        ?: "50"))

            }
            return false
        }


        // Catches a title made only of whitespace, e.g. "   " trims to an empty string.
        if (AppUtils.isEmptyString(edtPostTitle.text.toString().trim())) {
            if (showError) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                DialogUtils.showAlert(this, "", getString(R.string.error_please_valid_title))
            }
            return false
        }
        // Minimum title length defaults to 1 and is measured on the untrimmed text.
        if (edtPostTitle.text!!.length < (settingData?.titlecharminlimit ?: 1)) {
            if (showError) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                DialogUtils.showAlert(this, "", getString(R.string.minimum_character_allowed, settingData?.titlecharminlimit
                        ?: "1"))
            }
            return false
        }

        // Description checks run on the editor's HTML for emptiness but on its plain text for
        // length, so markup does not count toward the limits.
        if (AppUtils.isEmptyHtml(rEditorPostDescription.html)) {
            if (showError) {
                scrollToView(rEditorPostDescription)
                DialogUtils.showAlert(this, "", getString(R.string.enter_description))
            }
            return false
        }
        // With no settings, a description needs at least 50 plain characters; e.g. 49 fails here.
        if (rEditorPostDescription.plainContents.length < (settingData?.desccharminlimit
                        ?: 50)) {
            if (showError) {
                scrollToView(rEditorPostDescription)
                DialogUtils.showAlert(this, "", getString(R.string.minimum_character_allowed, settingData?.desccharminlimit
                        ?: "50"))

            }
            return false
        }
        if (rEditorPostDescription.plainContents.length > (settingData?.desccharlimit
                        ?: 3500)) {
            if (showError) {
                scrollToView(rEditorPostDescription)
                DialogUtils.showAlert(this, "", getString(R.string.maximum_character_allowed, settingData?.desccharlimit
                        ?: "3500"))

            }
            return false
        }


        // Only the count is checked here; duplicate chips still count, although getTagsAsString
        // drops them later.
        if (tvTagsView.getChipValues().size > (settingData?.tagselectionlimit ?: 5)) {
            if (showError) {
                DialogUtils.showAlert(this, "", getString(R.string.maximum_tag_allowed, settingData?.tagselectionlimit
                        ?: "5"))

            }
            return false

        }
        return true
    }

    private fun openDescriptionEditor() {
        val i = Intent(this, TextEditorActivity::class.java)
        // The current HTML and the min and max limits go to the editor, which returns the edited
        // HTML under the same extra_editor_text key.
        i.putExtra("extra_editor_text", rEditorPostDescription.html)
        i.putExtra("extra_type", "MARKETPLACE")
        i.putExtra("activity_title", getString(R.string.title_add_description))
        i.putExtra("extra_editor_hint_text", getString(R.string.description_star))
        i.putExtra("extra_max_character", settingData?.desccharlimit)
        i.putExtra("extra_min_character", settingData?.desccharminlimit)
        startActivityForResult(i, editorRequestCode)
        AppUtils.applyTransition(this, true)
    }

    private fun openChooseLocation() {
        try {
            AnalyticsHelper.getInstance(this).logEvent("market_add_post_details_next_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Copies the form into the shared request before handing it on; tags are deduplicated by
        // getTagsAsString.
        if (addPostRequest != null) {
            addPostRequest!!.title = edtPostTitle.text.toString()
            addPostRequest!!.description = rEditorPostDescription.html?.toString()
            addPostRequest!!.price = edtPrice.text.toString()
            Logger.debug("tags list " + getTagsAsString())
            addPostRequest!!.tags = getTagsAsString()


            val intent = Intent(this, ActivityChooseLocationKt::class.java)
            intent.putExtra("add_post_request", addPostRequest)
            // Image list and seller info are forwarded from this screen's own intent rather than
            // from mediaList; the !! on extras relies on btnNext having confirmed the intent
            // carries extras.
            intent.putParcelableArrayListExtra("image_list", getIntent().extras!!.get("image_list") as java.util.ArrayList<Media>?)
            intent.putExtra("market_place_setting_data", settingData)
            intent.putExtra("seller_info", getIntent().extras!!.get("seller_info") as Parcelable?)
            // Edit data is forwarded only in edit mode, so the next screen can tell an edit from a
            // new post.
            if (tournamentEdit!!) {
                intent.putExtra("market_place_data", marketPlaceDetails)
                intent.putExtra("is_tournament_edit", tournamentEdit!!)
            }
            intent.putExtra("is_upgrade_plan", upgradePlan)

            startActivityForResult(intent, chooseLocationRequestCode)
            AppUtils.applyTransition(this, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == chooseLocationRequestCode) {
                // When location selection finishes successfully, this screen closes too and passes
                // that screen's result data back to its own caller.
                setResult(Activity.RESULT_OK, data)
                finish()
            } else if (requestCode == editorRequestCode && data != null && data.hasExtra("extra_editor_text")) {
                // Replaces the description with the editor's HTML; setting it fires onTextChange,
                // which refreshes the counter.
                rEditorPostDescription.setHtml(data.extras!!.getString("extra_editor_text", ""))
                Handler().postDelayed({
                    rEditorPostDescription.focusEditor()
                }, 900)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.finishWithAnimation(this)
        // Sets the shared companion flag after the activity has begun finishing; this class never
        // resets it.
        backPressed = true
    }

    private fun uploadMedia(mediaUrl: String, marketPlaceId: Int) {
        val media = File(mediaUrl)
        // Builds a multipart part from the local file path; the null argument means no progress
        // listener is attached.
        val body = ProgressRequestBody.createMultipartBodyPart(media, null)
        if (progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog = AppUtils.showProgressDialog(this, true)
        }
        var token: String? = null
        // The user token is sent only for a signed-in user; otherwise that argument is null.
        if (!NorviRex.getApp().isUserMissing())
            token = NorviRex.getApp().currentUser.accessToken


        ApiClient.enqueue("upload_media",
                NorviRex.apiService.uploadMediaWithIds(
                        AppUtils.getAccessToken(this),
                        token
                        , null, null, null, null, null, null, null, null, null, marketPlaceId, null, null, body), object : ApiCallback {
            override fun onResponse(serverError: ErrorResponse?, response: BaseResponse?) {
                // On an upload error the chain stops: the dialog is dismissed, the error is shown,
                // and the failed item and the rest stay in mediaList.
                if (serverError != null) {
                    AppUtils.dismissDialog(progressDialog)
                    Logger.debug("err $serverError")
                   DialogUtils.showError(this@ActivityAddPostDetailsKt,serverError.message)

                    return
                }
                val data = response!!.data as JsonObject
                Logger.debug("JSON " + data)
                response.jsonObject
                // Success removes the uploaded head item and continues with the next one, so
                // uploads run strictly one after another.
                if (mediaList!!.size > 0)
                    mediaList!!.removeAt(0)
                uploadNextMedia(marketPlaceId)
            }
        })
    }

    /**
     * Validation is not run here; the request is refreshed from whatever the fields currently
     * hold.
     */
    private fun submitMarketPlacePost() {
        if (addPostRequest == null)
            return
        addPostRequest!!.title = edtPostTitle.text.toString()
        addPostRequest!!.description = rEditorPostDescription.html.toString()
        addPostRequest!!.price = edtPrice.text.toString()
        addPostRequest!!.tags = getTagsAsString()

        progressDialog = AppUtils.showProgressDialog(this, true)
        Logger.debug("JSON " + addPostRequest)

        // Three cases: in edit mode the existing post id is updated; after an earlier successful
        // create in this activity, that created id is updated; otherwise a new post is created.
        val service = if (tournamentEdit!!) {
            if (marketPlaceDetails?.marketPlaceData != null && addPostRequest != null)
                addPostRequest!!.marketPlaceId = marketPlaceDetails?.marketPlaceData?.marketPlaceId

            NorviRex.apiService.updateMarketPlace(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, addPostRequest)
        } else if (createdMarketPlaceId != null) {
            addPostRequest!!.marketPlaceId = createdMarketPlaceId
            NorviRex.apiService.updateMarketPlace(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, addPostRequest)
        } else
            NorviRex.apiService.addMarketPlace(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, addPostRequest)

        ApiClient.enqueue("getAddMarketPlacePost",
                service, object : ApiCallback {
            override fun onResponse(serverError: ErrorResponse?, response: BaseResponse?) {

                if (serverError != null) {
                    AppUtils.dismissDialog(progressDialog)
                    Logger.debug("addMarketPlacePost err $serverError")
                    DialogUtils.showError(this@ActivityAddPostDetailsKt,serverError.message)
                    return
                }

                AppUtils.dismissDialog(progressDialog)
                try {

                    val myStatObject = response!!.jsonObject
                    Logger.debug("JSON $myStatObject")

                    // For a create, the id comes from market_place_id in the response (optInt
                    // yields 0 if it is missing); e.g. 42 is stored, so a retry after a failed
                    // upload updates post 42 instead of creating a new post.
                    val postId = if (tournamentEdit!! || createdMarketPlaceId != null) addPostRequest!!.marketPlaceId!! else myStatObject.optInt("market_place_id")
                    createdMarketPlaceId = postId
                    // The media chain starts only after the post save succeeds, because each
                    // upload needs the post id.
                    uploadNextMedia(postId)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })

    }

    private fun uploadNextMedia(marketPlaceId: Int) {
        // An empty queue ends the chain: success message, RESULT_OK and finish. A null list never
        // reaches this branch and only dismisses the dialog below.
        if (mediaList != null && mediaList!!.size == 0) {
            AppUtils.dismissDialog(progressDialog)
            val i = Intent()

            // The extra is_ad_draft is added only for draft saves; an edited active post keeps its
            // own flags and gets the "modified" message instead.
            if (addPostRequest?.isDraft != null && addPostRequest!!.isDraft == 1) {
                DialogUtils.showSuccess(this, "", getString(R.string.post_draft_msg))
                i.putExtra("is_ad_draft", true)
                AnalyticsHelper.getInstance(this).trackProperty("IS_POST_DRAFT", "1")

            } else
                DialogUtils.showSuccess(this, "", getString(R.string.post_modified_msg))

            setResult(Activity.RESULT_OK, i)
            finish()
            return
        }
        if (mediaList != null && mediaList!!.size > 0) {
            // Entries whose URL starts with "http", or whose URL is null, are dropped without
            // upload; only local paths are sent.
            if (mediaList!![0].mediaUrl != null
                    && !mediaList!![0].mediaUrl!!.startsWith("http")) {
                val mediaUrl = mediaList!![0].mediaUrl!!
                uploadMedia(mediaUrl, marketPlaceId)
            } else {
                mediaList!!.removeAt(0)
                // Skipping recurses once per remote or null item, then continues with the next
                // head.
                uploadNextMedia(marketPlaceId)
            }
        } else
            AppUtils.dismissDialog(progressDialog)

    }


    companion object {
        /**
         * Static, so the flag outlives this activity instance.
         */
        var backPressed = false
    }

    private fun searchTags(searchStr: String) {
        // Empty queries and queries shorter than tagSearchCharLimit (1 by default) send no
        // request.
        if (searchStr.length == 0)
            return
        if (searchStr.length < (settingData?.tagSearchCharLimit ?: 1))
            return

        ApiClient.enqueue("getMarketPlaceTag",
                NorviRex.apiService.searchMarketplaceTag(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, searchStr), object : ApiCallback {
            override fun onResponse(serverError: ErrorResponse?, response: BaseResponse?) {

                // Search errors are only logged; the dropdown keeps its previous suggestions.
                if (serverError != null) {
                    Logger.debug("err $serverError")
                    return
                }

                val data: JsonArray = response!!.data as JsonArray
                Logger.debug("getMarketPlaceTag " + data)
                try {
                    // Results replace rather than extend the previous suggestions, so the dropdown
                    // always reflects the latest completed search.
                    tagNames!!.clear()
                    tagModels!!.clear()
                    val array = JSONArray(data.toString())
                    var tags: TagModel
                    for (i in 0 until array.length()) {
                        val jsonObject = array.getJSONObject(i)
                        tags = TagModel(jsonObject)
                        tagNames!!.add(tags.tagName!!)
                        tagModels!!.add(tags)
                    }
                    // tagAdapter is assigned in setupTagsView.
                    tagAdapter!!.clear()
                    tagAdapter!!.addAll(tagNames!!)
                    Logger.debug("getMarketPlaceTag " + tagNames!!.size)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })

    }

    override fun onStop() {
        super.onStop()
        // Each request tag is cancelled when the screen stops, so no callback arrives for a
        // stopped screen; a save or upload chain that is interrupted this way does not resume.
        ApiClient.cancelRequest("getMarketPlaceTag")
        ApiClient.cancelRequest("upload_media")
        ApiClient.cancelRequest("getAddMarketPlacePost")
    }

    private fun getTagsAsString(): String {
        val array = tvTagsView.getChipValues()

        // The HashSet drops duplicate chips and does not keep their order; e.g. chips a, b, a
        // become "a,b" or "b,a".
        return TextUtils.join(",", HashSet(array))

    }

    /**
     * The assignment of title in onCreate is routed through this override, which applies the
     * Roboto Slab font span and passes the result to AppUtils; without an action bar it falls back
     * to the default behaviour.
     */
    override fun setTitle(title: CharSequence?) {
        val string: SpannableString
        if (supportActionBar != null) {
            string = SpannableString(title)
            string.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = string
            AppUtils.setActionBarTitle(string.toString(), supportActionBar, this)
        } else
            super.setTitle(title)

    }
}
