/*
 * Runs one screen where the user picks a t-shirt size, enters a name, a number and a delivery
 * address, previews the result and submits a claim. onCreate sets up the toolbar and fills the
 * state and city autocomplete fields from the local database, then attaches listeners and requests
 * the claim configuration. That response is parsed into claimData, which drives the field hints,
 * the length limits, the image pager and the size list adapter. If the local state or city tables
 * are empty, a metadata sync service is started behind a blocking dialog, and MetadataSyncReceiver
 * reloads the lists when the sync broadcast arrives; onPause and onResume keep that wait going
 * across a pause. Preview and submit both require validateInputs to pass, and a successful submit
 * swaps the form for a success panel whose buttons leave the screen.
 */
package com.norvirex.norvirex.user

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.ablanco.zoomy.Zoomy
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.decoration.SpacingItemDecoration
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.ClaimTShirtData
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_claim_your_t_shirts.*
import org.json.JSONException
import org.json.JSONObject

class ClaimTShirtActivityKt : BaseActivity() {

    /**
     * Non-null only while a metadata sync broadcast is being awaited. onPause and onResume test it
     * for null so the receiver is never unregistered twice or registered twice.
     */
    private var metadataReceiver: MetadataSyncReceiver? = null
    /**
     * The non-cancelable dialog shown while metadata loads. onResume reads isShowing on it to tell
     * whether a sync was still pending when the activity paused.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Primary keys of the chosen city and state; 0 means none. loadStates seeds cityId from the
     * current user and derives stateId from that city, and picking a state resets cityId to 0.
     */
    private var cityId = 0
    private var stateId = 0
    /**
     * Written only by the submit button, right before submitClaim reads it; it becomes -1 when the
     * lookup yields nothing.
     */
    private var sizeId = 0
    /**
     * Claim configuration parsed in fetchClaimData. It stays null until that response arrives, so
     * every reader uses safe calls and fallbacks.
     */
    private var claimData: ClaimTShirtData? = null
    /**
     * Built once from claimData.tShirtSizes. Its selectedPosition is the only record of the chosen
     * size, and -1 there means nothing is picked.
     */
    var sizeAdapter: TShirtSizeAdapterKt? = null

    /**
     * Pager adapter for the claim screen images.
     */
    inner class ImagePagerAdapter(var imageUrls: List<String>?) : PagerAdapter() {

        /**
         * Inflates one page per URL. A blank URL shows the bundled default image instead of a
         * network load. Each image is registered with Zoomy for pinch zoom, with a tap listener
         * that does nothing. The inflated view is both added to the container and returned as the
         * page key, which isViewFromObject compares by identity and destroyItem removes.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val rowView = LayoutInflater.from(this@ClaimTShirtActivityKt)
                .inflate(R.layout.raw_news_image, container, false)
            val ivBackground = rowView.findViewById<ImageView>(R.id.img_bg)
            ivBackground.scaleType = ImageView.ScaleType.CENTER

            if (AppUtils.isEmptyString(imageUrls!![position])) {
                ivBackground.setImageResource(R.drawable.default_player)
            } else {
                AppUtils.loadImage(
                    this@ClaimTShirtActivityKt,
                    imageUrls!![position],
                    ivBackground,
                    true,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }

            val builder = Zoomy.Builder(this@ClaimTShirtActivityKt)
            builder.target(ivBackground)
            builder.tapListener { v -> }
            builder.register()


            container.addView(rowView)
            return rowView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            // Requires a non-null list; loadImages only creates this adapter with a non-empty one.
            return imageUrls!!.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    /**
     * Submits claim data to the server.
     */
    private fun submitClaim() {
        // The body carries the selected ids and the raw, untrimmed field text, and is_pro_feature
        // is always 1. cityId changes only when a suggestion is picked, so typing a city by hand
        // sends the earlier id (0 or the user's saved city).
        val jsonObject = JsonObject()
        jsonObject.addProperty("size_id", sizeId)
        jsonObject.addProperty("tshirt_name", edtName.text.toString())
        jsonObject.addProperty("tshirt_number", edtNumber.text.toString())
        jsonObject.addProperty("street_address", edtStreetAddress.text.toString())
        jsonObject.addProperty("state_id", stateId)
        jsonObject.addProperty("city_id", cityId)
        jsonObject.addProperty("pincode", edtPinCode.text.toString())
        jsonObject.addProperty("is_pro_feature", 1)
        Logger.d("request " + jsonObject.toString())

        val dialog = AppUtils.showProgressDialog(this, true)

        val call = NorviRex.apiService.addClaimTshirtData(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken,
            jsonObject
        )
        // On success the success panel texts come from optString on the response. If the response
        // has no JSON object, those texts are null. On error the dialog closes and the server
        // message is shown, and the form stays visible so the user can retry.
        ApiClient.enqueue("addClaimTShirtData", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                val jsonResponse: JSONObject?

                if (err == null) {
                    setTitle(getString(R.string.btn_claim_your_t_shirt))
                    jsonResponse = baseResponse?.jsonObject
                    if (jsonResponse != null) {
                        Logger.d("addClaimTShirtData $jsonResponse")
                    }

                    tvTitle.text = jsonResponse?.optString("success_screen_title")
                    tvMessage.text =
                        Html.fromHtml(jsonResponse?.optString("success_screen_body"))
                    btnPrimaryAction.text =
                        jsonResponse?.optString("success_screen_primary_button_text")

                    btnSecondaryAction.text =
                        jsonResponse?.optString("success_screen_secondary_button_text")

                    // A failure while loading the animation is swallowed, so the success panel
                    // still appears.
                    try {
                        lottieView.setAnimationFromUrl("https://media.app.example/android_resources/submit_successful.json")
                    } catch (e: Exception) {
                    }

                    // Hiding scrollView takes the whole form out of view, leaving only the success
                    // panel.
                    btnSecondaryAction.visibility = View.VISIBLE
                    layoutSuccess.visibility = View.VISIBLE
                    scrollView.visibility = View.GONE

                    // The progress dialog is closed on both branches, after the panel is filled.
                    AppUtils.dismissProgressDialog(dialog)
                } else {
                    AppUtils.dismissProgressDialog(dialog)
                    Logger.e("addClaimTShirtData err $err")
                    DialogUtils.showMessage(
                        this@ClaimTShirtActivityKt,
                        err.message
                    )
                }
            }
        })
    }

    /**
     * Sets up event listeners for UI elements.
     */
    private fun setupListeners() {
        edtName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Shows typed/limit, so 7 characters against a limit of 15 reads "7/15". Before
                // claimData loads, the limit part is the text "null". The LengthFilter from
                // fetchClaimData stops input at the limit, so equality means the field is full,
                // and the counter turns red only then.
                tvNameCharacterLimit.text =
                    edtName.text!!.length.toString() + "/" + claimData?.setting?.tshirtnamelimit
                val length = edtName.text!!.length
                val limit = claimData?.setting?.tshirtnamelimit
                if (limit != null && length == limit) {
                    tvNameCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ClaimTShirtActivityKt,
                            R.color.red_link
                        )
                    )
                } else {
                    tvNameCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ClaimTShirtActivityKt,
                            R.color.sign_up_text_light
                        )
                    )
                }
            }
        })

        edtNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Same counter rule for the number field, using tshirtnumberlimit (fallback filter
                // 5 characters).
                tvNumberCharacterLimit.text =
                    edtNumber.text!!.length.toString() + "/" + claimData?.setting?.tshirtnumberlimit
                val length = edtNumber.text!!.length
                val limit = claimData?.setting?.tshirtnumberlimit
                if (limit != null && length == limit) {
                    tvNumberCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ClaimTShirtActivityKt,
                            R.color.red_link
                        )
                    )
                } else {
                    tvNumberCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ClaimTShirtActivityKt,
                            R.color.sign_up_text_light
                        )
                    )
                }
            }
        })

        // A tap stores the position in the size adapter and shows that size's chest measurement.
        // The label is hidden only when no adapter exists, because a missing adapter reads as -1.
        rvSize.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                sizeAdapter?.selectedPosition = position
                if ((sizeAdapter?.selectedPosition ?: -1) > -1) {
                    tvSelectedSize.visibility = View.VISIBLE
                    tvSelectedSize.text = getString(
                        R.string.measurement_chest,
                        sizeAdapter?.data?.get(position)?.chestSize
                    )
                } else {
                    tvSelectedSize.visibility = View.GONE
                }
            }

            // Child clicks are passed on to the base class unchanged.
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
            }
        })

        // Validation with visible errors runs before the size id is resolved and the claim is
        // posted.
        btnSubmit.setOnClickListener {
            if (validateInputs(true)) {
                // The index comes from the size adapter, but the lookup is done on
                // claimData.tShirtSizes; both hold the same list because the adapter is built from
                // it. Validation fails while the adapter or the list is missing.
                sizeId = claimData?.tShirtSizes?.get(sizeAdapter!!.selectedPosition)?.sizeId ?: -1
                submitClaim()
            }
        }

        // Returns from preview to the form. Input is kept, so the user can fix a field and preview
        // again.
        btnEdit.setOnClickListener {
            setTitle(getString(R.string.btn_claim_your_t_shirt))
            lnrTShirtDetails.visibility = View.VISIBLE
            lnrTShirtPreview.visibility = View.GONE
        }

        // Preview needs the same full validation as submit, which also guarantees showPreview a
        // selected size.
        btnPreview.setOnClickListener {
            if (validateInputs(true)) {
                showPreview()
            }
        }

        // A user whose isValidDevice equals 1 is sent to the insights screen, with this class name
        // as the source tag and their user id. In every case the screen then returns RESULT_OK and
        // finishes.
        btnPrimaryAction.setOnClickListener {
            val currentUser = NorviRex.getApp().currentUser
            if (currentUser != null && currentUser.isValidDevice == 1) {
                val insightsIntent = Intent(this, PlayerInsighsActivity::class.java)
                insightsIntent.putExtra("pro_from_tag", ClaimTShirtActivityKt::class.java.simpleName)
                insightsIntent.putExtra("playerId", currentUser.userId)
                startActivity(insightsIntent)
                AppUtils.activityChangeAnimation(this, true)
            }
            setResult(Activity.RESULT_OK)
            finish()
        }
        // CLEAR_TASK with NEW_TASK starts the news feed as a fresh task and drops this screen and
        // the whole back stack beneath it.
        btnSecondaryAction.setOnClickListener {
            val homeIntent = Intent(this, NewsFeedActivity::class.java)
            homeIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(homeIntent)
            AppUtils.activityChangeAnimation(this, true)
        }

        // When screen images exist, the pager jumps to its last page. Only when the list is null
        // or empty does it open the separate size chart image full screen.
        tvSizeChart.setOnClickListener {
            val screenImages = claimData?.claimTshirtScreenImages
            if (!screenImages.isNullOrEmpty()) {
                pagerImages.currentItem =
                    screenImages.size - 1
            } else {
                AppUtils.showFullImage(
                    this@ClaimTShirtActivityKt,
                    claimData?.claimTshirtScreenSizeChartImage
                )
            }
        }

        // Opens the dialer with the support number prefilled. Any failure to start it, such as a
        // device with no dialer app, is caught and reported in a dialog.
        tvMessage.setOnClickListener {
            try {
                val callIntent = Intent(
                    "android.intent.action.DIAL",
                    Uri.parse("tel:" + getString(R.string.contact_phone_number))
                )
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(callIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                DialogUtils.showMessage(
                    this@ClaimTShirtActivityKt,
                    getString(R.string.error_device_not_supported)
                )
            }
        }
    }

    /**
     * Scrolls to a specific view within the ScrollView.
     * @param view The view to scroll to.
     */
    private fun scrollToView(view: View) {
        // Posting defers the scroll until pending layout has run, so view.top is measured. That
        // value is the offset from the view's own parent.
        scrollView.post {
            scrollView.scrollTo(0, view.top)
        }
    }

    /**
     * Fetches claim t-shirt data from the server.
     */
    private fun fetchClaimData() {

        // On success the response data must be a JsonObject or the cast below throws. The JSON is
        // parsed into claimData, which then fills the hints, images, filters, counters and the
        // size adapter.
        val dialog = AppUtils.showProgressDialog(this, true)

        val call =
            NorviRex.apiService.getClaimTshirtData(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken)
        ApiClient.enqueue("getClaimTShirtsData", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                val responseObject: JsonObject?
                val jsonResponse: JSONObject?
                if (err == null) {
                    // The success path requires a non-null response; the !! and the cast both
                    // throw otherwise.
                    responseObject = baseResponse!!.data as JsonObject
                    jsonResponse = baseResponse.jsonObject
                    if (jsonResponse != null) {
                        Logger.d("getClaimTShirtsData $jsonResponse")
                        try {
                            val gson = Gson()
                            claimData = gson.fromJson<ClaimTShirtData>(
                                jsonResponse.toString(),
                                ClaimTShirtData::class.java
                            )
                            ilName.hint = claimData?.setting?.tshirtnameplaceholder
                            ilNumber.hint = claimData?.setting?.tshirtnumberplaceholder
                            ilStreetAddress.hint =
                                claimData?.setting?.streetaddressplaceholder
                            ilPinCode.hint = claimData?.setting?.pincodeplaceholder

                            loadImages()

                            // The filters enforce the server limits, falling back to 15 and 5
                            // characters when the setting is missing. Assigning the array replaces
                            // any filters the fields already had.
                            edtName.filters = arrayOf<InputFilter>(
                                InputFilter.LengthFilter(
                                    claimData?.setting?.tshirtnamelimit ?: 15
                                )
                            )
                            edtNumber.filters = arrayOf<InputFilter>(
                                InputFilter.LengthFilter(
                                    claimData?.setting?.tshirtnumberlimit ?: 5
                                )
                            )

                            // The counters start at "0/limit" here; the watchers update them from
                            // then on.
                            tvNameCharacterLimit.text =
                                "0/" + claimData?.setting?.tshirtnamelimit
                            tvNumberCharacterLimit.text =
                                "0/" + claimData?.setting?.tshirtnumberlimit

                            // The adapter and the spacing decoration are created only once, so a
                            // second load cannot stack decorations. A later load only notifies the
                            // existing adapter and does not hand it the new size list. If
                            // tShirtSizes is null, sizeAdapter stays null and validation blocks
                            // both preview and submit.
                            if (sizeAdapter == null) {
                                sizeAdapter = claimData?.tShirtSizes?.let {
                                    TShirtSizeAdapterKt(R.layout.raw_size_select, it)
                                }
                                rvSize.addItemDecoration(
                                    SpacingItemDecoration(
                                        0,
                                        AppUtils.dpToPx(this@ClaimTShirtActivityKt, 15),
                                        0,
                                        0,
                                        claimData?.tShirtSizes?.size ?: 0
                                    )
                                )
                                rvSize.adapter = sizeAdapter
                            } else {
                                sizeAdapter?.notifyDataSetChanged()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // Reached even when jsonResponse is null, so the dialog never stays open on a
                    // success without JSON.
                    AppUtils.dismissProgressDialog(dialog)
                } else {
                    AppUtils.dismissProgressDialog(dialog)
                    Logger.e("err $err")
                    DialogUtils.showMessage(
                        this@ClaimTShirtActivityKt,
                        err.message
                    )
                }
            }
        })
    }

    /**
     * Sets up the toolbar and initial UI state.
     */
    private fun setupToolbar() {
        // Besides the toolbar, this gives rvSize its horizontal layout manager and starts the
        // screen in form mode. It must run before fetchClaimData attaches the size adapter.
        setTitle(getString(R.string.btn_claim_your_t_shirt))
        supportActionBar!!.setElevation(0f)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        rvSize.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        lnrTShirtDetails.visibility = View.VISIBLE
        lnrTShirtPreview.visibility = View.GONE
    }

    /**
     * Loads city data from cache or server.
     */
    private fun loadCities() {
        // When no cities are cached for the state, the stored sync time is set to 0 and the
        // metadata service is started; on API 26 and above it starts as a foreground service. A
        // blocking dialog is shown and the receiver is registered only if it is absent. The early
        // return leaves the city field empty until the receiver calls loadStates again.
        val cities = NorviRex.getApp().database.getCitiesByRegion(stateId)
        if (cities.size == 0) {
            val prefs = PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME)
            prefs!!.putLong("sync_date_time", 0)
            val intent = Intent(this, MetaDataIntentService::class.java)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(intent)
            else startService(intent)
            progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_meta_data), false)
            if (metadataReceiver == null) {
                metadataReceiver = MetadataSyncReceiver()
                registerReceiver(
                    metadataReceiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            }
            return
        }

        // Builds the suggestion names and prefills the field with the city whose id equals cityId,
        // such as the user's saved city.
        val citiesName = arrayOfNulls<String>(cities.size)
        for (i in cities.indices) {
            citiesName[i] = cities[i].cityName
            if (cityId == cities[i].pkCityId) {
                atCity.setText(cities[i].cityName)
            }
        }
        val cityAdapter =
            ArrayAdapter(this, R.layout.raw_autocomplete_city_item, citiesName)
        // Suggestions appear after two typed characters.
        atCity.threshold = 2
        atCity.setAdapter(cityAdapter)

        // Maps the picked name back to an id by a case-insensitive name match. If two cities share
        // a name, the last one in the list wins.
        atCity.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                for (city in cities) {
                    if (cityAdapter.getItem(position)!!
                            .equals(city.cityName, ignoreCase = true)
                    ) cityId = city.pkCityId
                }
            }
    }

    /**
     * Loads state data from cache or server.
     */
    private fun loadStates() {
        // Every call, including reloads after a sync or in onResume, resets cityId to the current
        // user's saved city, or to 0 when there is no user.
        val states = NorviRex.getApp().database.states

        cityId =
            if (!NorviRex.getApp().isUserMissing) {
                NorviRex.getApp().currentUser.cityId
            } else 0
        if (states.size == 0) {
            val prefs = PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME)
            prefs!!.putLong("sync_date_time", 0)
            val intent = Intent(this, MetaDataIntentService::class.java)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(intent)
            else startService(intent)
            progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_meta_data), false)
            if (metadataReceiver == null) {
                metadataReceiver = MetadataSyncReceiver()
                registerReceiver(
                    metadataReceiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            }
            return
        }


        // stateId is derived from the city only when cityId > 0. Otherwise it keeps its earlier
        // value, which is 0 on the first call.
        if (cityId > 0) {
            stateId = NorviRex.getApp().database.getStateIdByCityId(cityId)
        }
        val defSt = arrayOfNulls<String>(states.size)
        for (i in 0 until states.size) {
            defSt[i] = states[i].stateName

            if (stateId == states[i].pkStateId) {
                atState.setText(states[i].stateName)
            }
        }
        // Cities load only once a state is known. That load may itself take the sync path and show
        // the dialog.
        if (stateId > 0) {
            loadCities()
        }
        val stateAdapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, defSt)
        atState.threshold = 2
        atState.setAdapter(stateAdapter)
        // Picking a state stores its id, clears the city text and id, and loads that state's
        // cities. The match is a case-insensitive name comparison, as for cities.
        atState.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                for (city in states) {
                    if (stateAdapter.getItem(position)!!
                            .equals(city.stateName, ignoreCase = true)
                    ) {
                        stateId = city.pkStateId // get state_id for current selected item.
                        cityId = 0
                        atCity.setText("")
                        loadCities()
                    }
                }
            }
    }

    /**
     * Loads images into the ViewPager.
     */
    private fun loadImages() {
        // The pager and the indicator are set up only when images exist. offscreenPageLimit equal
        // to the count keeps every page inflated after it is first created.
        val imageUrls = claimData?.claimTshirtScreenImages
        if (imageUrls != null && imageUrls.isNotEmpty()) {
            val adapter = ImagePagerAdapter(imageUrls)
            pagerImages.adapter = adapter
            pagerImages.offscreenPageLimit = imageUrls.size
            pagerImages.clipToPadding = false
            indicator.attachToPager(pagerImages)
            indicator.visibility = View.VISIBLE
        }
    }

    /** Shows a preview of the t-shirt details. */
    private fun showPreview() {
        // Relies on prior validation for a non-null adapter and a selected position. Raw field
        // text is copied into the preview, and name and number also into the overlay on the image.
        // The address is three lines: street, then "city - pin", then state, so "A", "B", "100",
        // "C" gives "A\nB - 100\nC".
        setTitle(getString(R.string.btn_preview))
        lnrTShirtDetails.visibility = View.GONE
        lnrTShirtPreview.visibility = View.VISIBLE

        tvSize.text =
            claimData?.tShirtSizes?.get(sizeAdapter!!.selectedPosition)?.size
        tvName.text = edtName.text.toString()
        tvNumber.text = edtNumber.text.toString()

        tvNameInsideImage.text = edtName.text.toString()
        tvNumberInsideImage.text = edtNumber.text.toString()

        val address =
            "${edtStreetAddress.text}\n${atCity.text} - ${edtPinCode.text}\n${atState.text}"
        tvAddress.text = address
        AppUtils.loadImage(
            this,
            "https://media.app.example/android_resources/preview_t_shirt_back_side.png",
            ivPreviewImage,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )
    }

    /**
     * Validates the input fields.
     * @param showErrors if true, focuses the first invalid field and shows an error.
     * @return true if all inputs are valid, false otherwise.
     */
    private fun validateInputs(showErrors: Boolean): Boolean {

        // The keyboard is hidden even when errors are not shown. Checks run in on-screen order and
        // stop at the first failure, so only one alert appears. trim { it <= ' ' } drops spaces
        // and control characters, so whitespace-only input fails; the name uses AppUtils.hasText
        // instead. State and city are checked only as text, not by stateId or cityId.
        AppUtils.hideKeyboard(this)

        // A null adapter counts as no selection, so validation fails until the claim data has
        // loaded and a size list exists.
        if ((sizeAdapter?.selectedPosition ?: -1) == -1) {
            if (showErrors) {
                scrollToView(rvSize)
                DialogUtils.showAlert(
                    this,
                    "",
                    getString(R.string.select_tshirt_size)
                )
            }
            return false
        } else if (!AppUtils.hasText(edtName)) {
            if (showErrors) {
                edtName.requestFocus()
                scrollToView(edtName)
                DialogUtils.showAlert(
                    this,
                    "",
                    getString(R.string.enter_name_on_your_tshirt)
                )
            }
            return false
        } else if (AppUtils.isEmptyString(edtNumber.text.toString().trim { it <= ' ' })) {
            if (showErrors) {
                edtNumber.requestFocus()
                scrollToView(edtNumber)
                DialogUtils.showAlert(
                    this,
                    "",
                    getString(R.string.enter_number_on_your_tshirt)
                )
            }
            return false
        } else if (AppUtils.isEmptyString(edtStreetAddress.text.toString().trim { it <= ' ' })) {
            if (showErrors) {
                edtStreetAddress.requestFocus()
                scrollToView(edtStreetAddress)
                DialogUtils.showAlert(
                    this,
                    "",
                    getString(R.string.enter_address)
                )
            }
            return false
        } else if (AppUtils.isEmptyString(atState.text.toString().trim { it <= ' ' })) {
            if (showErrors) {
                atState.requestFocus()
                scrollToView(atState)
                DialogUtils.showAlert(
                    this,
                    "",
                    getString(R.string.select_state)
                )
            }
            return false
        } else if (AppUtils.isEmptyString(atCity.text.toString().trim { it <= ' ' })) {
            if (showErrors) {
                atCity.requestFocus()
                scrollToView(atCity)
                DialogUtils.showAlert(
                    this,
                    "",
                    getString(R.string.error_Please_enter_city_town)
                )
            }
            return false
        } else if (AppUtils.isEmptyString(edtPinCode.text.toString().trim { it <= ' ' })) {
            if (showErrors) {
                edtPinCode.requestFocus()
                scrollToView(edtPinCode)
                DialogUtils.showAlert(
                    this,
                    "",
                    getString(R.string.enter_pin_code)
                )
            }
            return false
        } else {
            return true
        }
    }


    /**
     * setContentView must come first so the synthetic views exist. Then setupToolbar gives rvSize
     * its layout manager, loadStates may start a sync, listeners attach, and fetchClaimData posts
     * the request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_claim_your_t_shirts)

        setupToolbar()

        loadStates() // load cities and state in dropdown

        setupListeners()

        fetchClaimData()
    }

    /**
     * The toolbar up arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The receiver is unregistered in onPause; a sync that finishes while the activity is paused
     * is picked up again in onResume.
     */
    override fun onPause() {
        // Clearing the field marks that no receiver is registered. In onResume, a dialog still
        // showing with a null receiver is how a pending sync is recognized.
        super.onPause()
        if (null != metadataReceiver) {
            unregisterReceiver(metadataReceiver)
            metadataReceiver = null
        }
    }

    /**
     * When the dialog is still up with no receiver, a sync was being awaited. The sync counts as
     * done if states exist and either no state is chosen or the chosen state has cities; then the
     * dialog closes and the lists reload. For example, stateId 4 with no cities for 4 makes it
     * register again and keep waiting.
     */
    override fun onResume() {
        super.onResume()
        if (progressDialog?.isShowing == true && metadataReceiver == null) {
            val database = NorviRex.getApp().database
            if (database.states.size > 0 && (stateId <= 0 || database.getCitiesByRegion(stateId).size > 0)) {
                progressDialog?.dismiss()
                loadStates()
            } else {
                metadataReceiver = MetadataSyncReceiver()
                registerReceiver(metadataReceiver, IntentFilter("intent_action_metadata_sync"))
            }
        }
    }

    override fun onStop() {
        // Only the configuration request is cancelled, by its tag. The submit request uses its own
        // tag and is not cancelled here.
        ApiClient.cancel("getClaimTShirtsData")
        super.onStop()
    }

    /**
     * Receives the metadata sync broadcast and reloads the state list once the sync is done.
     */
    inner class MetadataSyncReceiver : BroadcastReceiver() {
        /**
         * Ignored while finishing. Otherwise it closes the dialog and reloads states, which
         * re-seeds cityId and may reload cities. If the tables are still empty, loadStates starts
         * another sync, and the receiver is not registered again because the field is already
         * non-null.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }
                loadStates() // After meta data sync, refresh state and cities dropdown list
            }
        }
    }

}
