/*
 * Runs the screen that registers a new coaching academy or edits an existing one, chosen by
 * whether an academy id arrives in the launching intent. In edit mode onCreate starts
 * loadAcademyDetail, which fills the form, the fee list, the coaches and the photos from the
 * server; in create mode one default fee row is seeded and the coach and photo sections are
 * hidden. The city picker is fed from the local database, and when that is empty a metadata sync
 * service is started and MetaDataSyncReceiver, together with onPause and onResume, waits for it to
 * finish. Picking an address through PlacePicker fills the address, city and phone fields. Both
 * buttons run validateFields first, then createAcademy or updateAcademy, and end either on the
 * coaches screen or by closing this one.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.dialog.call.AcademyFeesAdapter
import app.search.AnalyticsHelper
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AcademyFeesModel
import com.norvirex.norvirex.model.AcademyRegistrationRequest
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.TeamPlayers
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.compat.Place
import com.google.android.libraries.places.compat.Places
import com.google.android.libraries.places.compat.ui.PlacePicker
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_academy_registration.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.Locale

/**
 * Implements OnConnectionFailedListener with an empty handler, so connection failures are ignored
 * here.
 */
class RegisterAcademyActivityKt : BaseActivity(), GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds only the metadata sync dialog from loadCities; the create, update and detail calls use
     * their own local dialogs. onResume treats this dialog still showing as a sign that a sync is
     * pending.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Set only from a PlacePicker result. While it is non-null, the create and update requests
     * take coordinates, place id and rating from it instead of sending empty values.
     */
    private var place: Place? = null
    /**
     * Assigned in loadCities, which onCreate calls, so getCities is only usable after that.
     */
    private lateinit var cities: ArrayList<City>
    /**
     * 0 means no city has been resolved, and validateFields rejects it. It is set by an
     * autocomplete pick, by geocoding a picked place, or from the loaded detail.
     */
    private var cityId = 0
    private lateinit var mediaAdapter: MediaAdapter
    private lateinit var coachHorozontalAdapter: CoachHorozontalAdapter

    private lateinit var academyFeesAdapter: AcademyFeesAdapter

    /**
     * 0 selects create mode and any positive value selects edit mode. It comes from the intent
     * extra, or from coaching_center_id after a successful create.
     */
    private var academyId = 0
    /**
     * Read from the intent only in edit mode. Both flags are forwarded to the coaches screen, and
     * isActive is also sent with the detail request.
     */
    private var isActive = 0
    private var isPublished = 0
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Non-null exactly while it is registered. The null checks in onPause, onResume and loadCities
     * keep it from being registered or unregistered twice.
     */
    private var syncReceiver: MetaDataSyncReceiver? = null
    /**
     * Marks PlacePicker results in onActivityResult. The location permission request also uses
     * code 1.
     */
    val placePickerRequestCode = 1

    /**
     * Handed to mediaAdapter in onCreate. loadAcademyDetail appends to it and then notifies that
     * adapter.
     */
    private var mediaList: ArrayList<Media> = ArrayList()

    /**
     * Handed to coachHorozontalAdapter. loadAcademyDetail clears and refills it from the server's
     * coaches array.
     */
    private var coaches: ArrayList<TeamPlayers> = ArrayList()
    /**
     * Replaced by the adapter's items at the start of validateFields, so buildFeesJson serializes
     * whatever rows the adapter holds at save time.
     */
    private var academyFees: ArrayList<AcademyFeesModel> = ArrayList()

    /**
     * Both limits default to 10 and are overwritten by the user's country when it is found. The
     * maximum also becomes the input length filter on the phone field.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10

    /**
     * Rebuilt by getSelectedFacilities right before each create or update request.
     */
    private var facilities: String = ""
    /**
     * Shared by the coaches and photos screens, so a RESULT_OK from either one ends this screen in
     * onActivityResult.
     */
    private val coachRequestCode = 9
    private var gravity = GravityCompat.START
    /**
     * Comes from the picked place or from the loaded detail, and is passed to the coaches and
     * photos screens as extra_place_id.
     */
    private var placeId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_academy_registration)

        Fabric.with(this, Crashlytics())

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0F
        title = getString(R.string.title_register_academy)
        // A missing extra yields 0, which means create mode.
        academyId = intent.getIntExtra("extra_academy_id", 0)

        // In edit mode the secondary button is relabelled, and the detail load runs asynchronously
        // after the rest of onCreate finishes.
        if (academyId > 0) {
            isActive = intent.getIntExtra("extra_is_active", 0)
            isPublished = intent.getIntExtra("extra_is_published", 0)
            btnSaveCancel.text = getString(R.string.save_for_later)
            loadAcademyDetail()
        } else {
            // These sections become visible again only in loadAcademyDetail, and only when its
            // coaches or media lists are non-empty.
            layCoaches.visibility = View.GONE
            layPhotos.visibility = View.GONE
        }

        // Uses the signed-in user's country id, or 1 when there is no user. If the database has no
        // such country, the 10/10 defaults remain.
        val code: Int
        code = if (NorviRex.getApp().currentUser != null) {
            val user = NorviRex.getApp().currentUser!!
            user.countryId
        } else {
            1
        }

        val country = NorviRex.getApp().database.getCountry(code)

        if (country != null) {
            mobileMaxLength = country.getMobileMaxLength()
            mobileMinLength = country.getMobileMinLength()
        }

        // A single-element array replaces any filters set in the layout. For example, with a
        // maximum of 10 the field refuses an eleventh character.
        val filterArrray = arrayOfNulls<InputFilter>(1)
        filterArrray[0] = InputFilter.LengthFilter(mobileMaxLength)
        etAcademyNumber.filters = filterArrray


        // The picker opens on focus only while the address is empty, so once it is filled the user
        // edits the text by hand. Without fine location permission, both location permissions are
        // requested with code 1 and the picker is not opened in this branch.
        etAcademyAddress.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                if (AppUtils.isEmptyString(etAcademyAddress.text.toString())) {
                    if (ContextCompat.checkSelfPermission(this@RegisterAcademyActivityKt, android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        val builder = PlacePicker.IntentBuilder()
                        startActivityForResult(builder.build(this), placePickerRequestCode)
                    } else {
                        ActivityCompat.requestPermissions(this@RegisterAcademyActivityKt,
                                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION
                                        , android.Manifest.permission.ACCESS_COARSE_LOCATION), 1)
                    }
                }
            }
        }

        // Repeats the focus logic for clicks, which covers a field that already has focus and so
        // gets no focus change event.
        etAcademyAddress.setOnClickListener {
            if (AppUtils.isEmptyString(etAcademyAddress.text.toString())) {
                if (ContextCompat.checkSelfPermission(this@RegisterAcademyActivityKt, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    val builder = PlacePicker.IntentBuilder()
                    startActivityForResult(builder.build(this), placePickerRequestCode)
                } else {
                    ActivityCompat.requestPermissions(this@RegisterAcademyActivityKt,
                            arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION
                                    , android.Manifest.permission.ACCESS_COARSE_LOCATION), 1)
                }
            }
        }
        Places.getGeoDataClient(this)
        // Either binds the city autocomplete right away or starts the metadata sync and shows its
        // dialog.
        loadCities()

        // The three lists sit inside the outer scroll view; turning off nested scrolling lets them
        // move with it instead of scrolling on their own.
        recycleAcademyPhoto.isNestedScrollingEnabled = false
        recycleCoaches.isNestedScrollingEnabled = false
        recycleAcademyFees.isNestedScrollingEnabled = false
        mediaAdapter = MediaAdapter(R.layout.raw_media, mediaList)
        coachHorozontalAdapter = CoachHorozontalAdapter(this, R.layout.raw_horizontal_coach, coaches, true)


        // Only new academies get the 500 / 1 month starter row. In edit mode the fees come from
        // price_data in the detail response.
        if (academyId == 0) {
            academyFees.add(AcademyFeesModel(price = 500, months = 1))
        }
        academyFeesAdapter = AcademyFeesAdapter(this, academyFees)

        mediaAdapter.bucketName = "coaching_center/"

        recycleAcademyPhoto.layoutManager = GridLayoutManager(this, 2)
        recycleCoaches.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // A SnapHelper throws IllegalStateException when the RecyclerView already has an
        // OnFlingListener, so any existing one is cleared before attaching.
        recycleCoaches.onFlingListener = null
        val gravitySnapHelper = GravitySnapHelper(gravity, false)
        gravitySnapHelper.attachToRecyclerView(recycleCoaches)

        recycleAcademyFees.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recycleAcademyPhoto.adapter = mediaAdapter
        recycleCoaches.adapter = coachHorozontalAdapter
        recycleAcademyFees.adapter = academyFeesAdapter

        // Only child clicks on ivDelete are handled, and they remove that row through the adapter.
        // Plain row taps do nothing.
        recycleAcademyPhoto.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when (view!!.id) {
                    R.id.ivDelete -> {
                        mediaAdapter.removeItem(position)
                    }
                }
            }
        })

        recycleCoaches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when (view!!.id) {
                    R.id.ivDelete -> {
                        coachHorozontalAdapter.removeItem(position)
                    }
                }
            }
        })

        // Sends the same extras as the post-save navigation. The coaches screen is opened with
        // coachRequestCode, so an OK result closes this screen.
        tvAddCoach.setOnClickListener {
            val intent = Intent(this, CoachesActivityKt::class.java)
            intent.putExtra("extra_academy_id", academyId)
            intent.putExtra("extra_place_id", placeId)
            intent.putExtra("city_id", cityId)
            intent.putExtra("extra_is_published", isPublished)
            intent.putExtra("extra_is_active", isActive)
            startActivityForResult(intent, coachRequestCode)
        }

        // Opens the photo screen with type 1 and without the active flag. It shares
        // coachRequestCode, so an OK result from it also finishes this screen.
        tvAddPhoto.setOnClickListener {
            val intent = Intent(this, ServicesImagesActivityKt::class.java)
            intent.putExtra("extra_academy_id", academyId)
            intent.putExtra("extra_place_id", placeId)
            intent.putExtra("city_id", cityId)
            intent.putExtra("extra_type_ID", 1)
            intent.putExtra("extra_is_published", isPublished)
            startActivityForResult(intent, coachRequestCode)
        }

        // Passing true makes a successful save continue to the coaches screen. The analytics event
        // is logged whether or not validation passed, and any exception it throws is only printed.
        btnSave.setOnClickListener {
            if (validateFields()) {
                if (academyId > 0) {
                    updateAcademy(true)
                } else {
                    createAcademy(true)
                }
            }

            try {
                AnalyticsHelper.getInstance(this).logEvent("ecosystem_register_next_click", "tabName",
                        "ACADEMY")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // Passing false closes the screen after a successful save. If validation fails, the screen
        // closes at once and nothing is sent.
        btnSaveCancel.setOnClickListener {
            if (validateFields()) {
                if (academyId > 0) {
                    updateAcademy(false)
                } else {
                    createAcademy(false)
                }
            } else {
                finish()
            }

            try {
                AnalyticsHelper.getInstance(this).logEvent("ecosystem_register_cancel_click", "tabName",
                        "ACADEMY")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Posted so the scroll runs after the pending focus and layout pass. It scrolls to
     * view.bottom, which is measured within the view's own parent.
     */
    fun scrollToView(view: View) {
        tournamentScrollView.post(Runnable { tournamentScrollView.scrollTo(0, view.bottom) })
    }

    /**
     * Serializes the fee rows in order, for example one row gives [{"price":500,"months":1}] and
     * no rows give [].
     */
    private fun buildFeesJson(): String {
        val jsonArray = JSONArray()
        for (i in academyFees.indices) {
            val jsonObject = JSONObject()
            jsonObject.put("price", academyFees[i].price)
            jsonObject.put("months", academyFees[i].months)
            jsonArray.put(jsonObject)
        }

        return jsonArray.toString()
    }

    /**
     * Without a picked place, the request sends empty coordinates, the current placeId and a
     * rating of "0". On success the new coaching_center_id becomes academyId. If addCoach is set
     * and that id is positive, the coaches screen opens and this screen finishes, so its result
     * never returns here. Any other success just finishes.
     */
    private fun createAcademy(addCoach: Boolean) {
        facilities = getSelectedFacilities()
        val feeJson = buildFeesJson()

        val academyRegistrationRequest = if (place != null)
            AcademyRegistrationRequest(etAcademyName.text.toString(), etAcademyFees.text.toString(),
                    feeJson, etAcademyAddress.text.toString()
                    , etAcademyNumber.text.toString(), etContactName.text.toString()
                    , edtAboutAcademy.text.toString(), facilities, place!!.latLng.latitude.toString()
                    , place!!.latLng.longitude.toString(), place!!.id, place!!.rating.toString(), cityId)
        else
            AcademyRegistrationRequest(etAcademyName.text.toString(), etAcademyFees.text.toString()
                    , feeJson, etAcademyAddress.text.toString(), etAcademyNumber.text.toString()
                    , etContactName.text.toString(), edtAboutAcademy.text.toString(), facilities, "", "", placeId, "0", cityId)

        val progressDialog = AppUtils.showProgressDialog(this, getString(R.string.creating_academy), false)

        ApiClient.enqueue("create_tournament_registration", NorviRex.apiService.addCoachingCenter(AppUtils.getAccessToken(this),
                NorviRex.getApp().getAccessToken2(), academyRegistrationRequest), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {

                // Dismissed before either branch, so an error message never appears over the
                // spinner.
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    DialogUtils.showMessage(this@RegisterAcademyActivityKt, err.message)

                } else {
                    val jsonObject = baseResponse!!.jsonObject
                    Logger.debug("Response$jsonObject")
                    // optInt yields 0 when the key is missing, and that sends the flow to the
                    // plain finish branch.
                    academyId = jsonObject.optInt("coaching_center_id")

                    try {

                        if (addCoach && academyId > 0) {
                            val intent = Intent(this@RegisterAcademyActivityKt, CoachesActivityKt::class.java)
                            intent.putExtra("extra_academy_id", academyId)
                            intent.putExtra("extra_place_id", placeId)
                            intent.putExtra("city_id", cityId)
                            intent.putExtra("extra_is_published", isPublished)
                            intent.putExtra("extra_is_active", isActive)
                            startActivityForResult(intent, coachRequestCode)
                            finish()
                        } else {
                            finish()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Like createAcademy, but it includes academyId, and without a picked place it sends empty
     * strings for coordinates, place id and rating. After success it shows the server's message.
     * With addCoach it opens the coaches screen without finishing, so that screen's OK result is
     * what closes this one.
     */
    private fun updateAcademy(addCoach: Boolean) {
        facilities = getSelectedFacilities()
        val feeJson = buildFeesJson()

        val academyRegistrationRequest = if (place != null)
            AcademyRegistrationRequest(etAcademyName.text.toString(), etAcademyFees.text.toString(),
                    feeJson, etAcademyAddress.text.toString()
                    , etAcademyNumber.text.toString(), etContactName.text.toString()
                    , edtAboutAcademy.text.toString(), facilities, place!!.latLng.latitude.toString()
                    , place!!.latLng.longitude.toString(), place!!.id, place!!.rating.toString(), cityId, academyId)
        else
            AcademyRegistrationRequest(etAcademyName.text.toString(), etAcademyFees.text.toString()
                    , feeJson, etAcademyAddress.text.toString(), etAcademyNumber.text.toString()
                    , etContactName.text.toString(), edtAboutAcademy.text.toString(), facilities, "", "", "", "", cityId, academyId)

        val progressDialog = AppUtils.showProgressDialog(this, getString(R.string.updating_academy), false)

        ApiClient.enqueue("create_tournament_registration", NorviRex.apiService.updateCoachingCenter(AppUtils.getAccessToken(this),
                NorviRex.getApp().getAccessToken2(), academyRegistrationRequest), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {

                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    DialogUtils.showMessage(this@RegisterAcademyActivityKt, err.message)
                } else {
                    val jsonObject = baseResponse!!.jsonObject
                    Logger.debug("Response$jsonObject")
                    AppUtils.showToast(this@RegisterAcademyActivityKt, jsonObject.optString("message"), AppUtils.TOAST_SUCCESS, false)

                    try {
                        if (addCoach) {
                            val intent = Intent(this@RegisterAcademyActivityKt, CoachesActivityKt::class.java)
                            intent.putExtra("extra_academy_id", academyId)
                            intent.putExtra("extra_place_id", placeId)
                            intent.putExtra("city_id", cityId)
                            intent.putExtra("extra_is_published", isPublished)
                            intent.putExtra("extra_is_active", isActive)
                            startActivityForResult(intent, coachRequestCode)
                        } else {
                            finish()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * The keyboard is hidden before finishing, and the item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onConnectionFailed(result: ConnectionResult) {
    }

    /**
     * Unregistering in onPause keeps the receiver from firing while the screen is hidden. A sync
     * that finishes while paused is picked up again in onResume.
     */
    public override fun onPause() {
        super.onPause()
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver)
            syncReceiver = null
        }
    }

    /**
     * Acts only when the sync dialog is still up and onPause has dropped the receiver. If cities
     * have arrived in the meantime, the form is bound now; otherwise the receiver is registered
     * again to keep waiting.
     */
    override fun onResume() {
        super.onResume()
        if (progressDialog?.isShowing == true && syncReceiver == null) {
            if (NorviRex.getApp().database.activeCities.size > 0) {
                progressDialog?.dismiss()
                loadCities()
            } else {
                syncReceiver = MetaDataSyncReceiver()
                registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            }
        }
    }

    /**
     * With no active cities, this clears sync_date_time, starts MetaDataIntentService, shows the
     * sync dialog and registers the receiver if none is registered. Once the broadcast arrives,
     * loadCities runs again.
     */
    private fun loadCities() {
        cities = NorviRex.getApp().database.activeCities

        if (cities.size == 0) {

            val preferences = PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME)!!
            preferences.putLong("sync_date_time", 0L)
            val intent = Intent(this, MetaDataIntentService::class.java)
            // From API 26 the service is started with startForegroundService; older versions use
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }

            progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_meta_data), false)

            if (syncReceiver == null) {
                syncReceiver = MetaDataSyncReceiver()
                val intentFilterLocal = IntentFilter("intent_action_metadata_sync")
                registerReceiver(syncReceiver, intentFilterLocal)
            }
        } else {
            // The adapter holds only city names, in the same order as cities.
            val cityAdapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, Array(cities.size)
            { cities[it].cityName })


            // Suggestions appear after two typed characters.
            atCity.threshold = 2
            atCity.setAdapter<ArrayAdapter<String>>(cityAdapter)
            // Maps the chosen name back to an id by a case-insensitive name match, and the first
            // match wins. Text typed without picking a suggestion leaves cityId unchanged.
            atCity.setOnItemClickListener { _, _, position, _ ->
                for (city in getCities()) {
                    val cityName = cityAdapter.getItem(position)!!
                    if (cityName.equals(city.cityName, true)) {
                        cityId = city.pkCityId
                        break
                    }
                }
            }
        }
    }

    fun getCities(): ArrayList<City> {
        return cities

    }

    /**
     * Reverse-geocodes at most one address and returns its locality. As a side effect, a non-empty
     * locality is looked up in the database and stored in cityId. No result returns "", and any
     * exception, including the one thrown for a null latLng, is printed and returns the value
     * reached so far.
     */
    fun getCityFromLatLng(latLng: LatLng?): String? {
        var cityName: String? = ""
        try {
            val geocoder = Geocoder(this, Locale.getDefault())
            if (latLng != null) {
                val addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1) // 1 is the maximum number of results
                if (addresses.size > 0 && addresses[0] != null) {
                    val city = addresses[0]
                    cityName = city.locality

                    if (!AppUtils.isEmptyString(cityName)) {
                        cityId = NorviRex.getApp().database.getCityIdByName(cityName)

                    }
                }
                return cityName

            } else {
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return cityName
        }

    }

    /**
     * Joins the labels of the checked boxes in a fixed order with commas, for example two boxes
     * give "A,B". The other-facilities text is appended whenever it is non-empty, since both
     * branches of the cbOther check do the same append.
     */
    private fun getSelectedFacilities(): String {
        val builder = StringBuilder()
        if (cbPhysicalTraining.isChecked) {
            builder.append(cbPhysicalTraining.text.toString())
        }

        if (cbTurfWicket.isChecked) {
            if (!AppUtils.isEmptyString(builder.toString())) {
                builder.append(",")
            }
            builder.append(cbTurfWicket.text.toString())
        }

        if (cbConcreteWicket.isChecked) {
            if (!AppUtils.isEmptyString(builder.toString())) {
                builder.append(",")
            }
            builder.append(cbConcreteWicket.text.toString())
        }

        if (cbPlayingKit.isChecked) {
            if (!AppUtils.isEmptyString(builder.toString())) {
                builder.append(",")
            }
            builder.append(cbPlayingKit.text.toString())
        }

        if (cbOther.isChecked && !AppUtils.isEmptyString(edtOtherFacilities.text.toString())) {
            if (!AppUtils.isEmptyString(builder.toString())) {
                builder.append(",")
            }
            builder.append(edtOtherFacilities.text.toString())
        } else {
            if (!AppUtils.isEmptyString(edtOtherFacilities.text.toString())) {
                if (!AppUtils.isEmptyString(builder.toString())) {
                    builder.append(",")
                }
                builder.append(edtOtherFacilities.text.toString())
            }
        }

        return builder.toString()
    }

    /**
     * Handles both the picker and the coaches and photos screens. Results that are not OK for the
     * picker open an address dialog instead.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == placePickerRequestCode && data != null) {

                // Switches the secondary button to save-for-later once a place has been picked.
                btnSaveCancel.text = getString(R.string.save_for_later)
                place = PlacePicker.getPlace(this, data)
                Logger.log(place?.address)
                etAcademyAddress.setText(place?.address)
                // Setting the city text this way also updates cityId through getCityFromLatLng.
                atCity.setText(getCityFromLatLng(place?.latLng))
                // A place without a phone number passes null, which clears the field.
                etAcademyNumber.setText(place?.phoneNumber?.let { normalizePhoneNumber(it.toString()) })
                placeId = place?.id
                Logger.debug("place id " +placeId)

                // When the picked place has no address, the first address line from reverse
                // geocoding is used. Missing coordinates fall back to 0.0, 0.0.
                if (AppUtils.isEmptyString(place?.address as String? ?: ""))
                    try {
                        val geocoder = Geocoder(this)
                        val addresses = geocoder.getFromLocation(place?.latLng?.latitude
                                ?: 0.0, place?.latLng?.longitude
                                ?: 0.0, 1) // 1 is the maximum number of results

                        if (addresses.size > 0) {
                            val fetchedAddress = addresses[0]
                            val strAddress = fetchedAddress.getAddressLine(0)

                            etAcademyAddress.setText(strAddress)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
            } else {
                // Any OK result for coachRequestCode ends this screen, whether it came from the
                // coaches screen or the photos screen.
                if (requestCode == coachRequestCode) {
                    finish()
                }
            }
        } else {
            if (requestCode == placePickerRequestCode) {
                // Shown non-cancelable with an empty initial address.
                val alertDialog = AddressDialogFragment.newInstance("")
                alertDialog.isCancelable = false
                alertDialog.show(supportFragmentManager, "fragment_alert")
            }
        }

    }

    /**
     * Public so code outside this activity can fill the address field. Only the text changes;
     * place, placeId and cityId stay as they are.
     */
    fun setAddress(address: String) {
        etAcademyAddress.setText(address)
    }

    /**
     * Removes spaces, dashes and parentheses, so "(12) 345-678" becomes "12345678", and then
     * passes the result through AppUtils.getMobileNumberByRemovingCountryCode.
     */
    private fun normalizePhoneNumber(phoneNumber: String): String {
        // strip spaces and dashes
        var number = phoneNumber.replace(" ", "").replace("-", "")
        number = number.replace("(", "").replace(")", "")
        number = AppUtils.getMobileNumberByRemovingCountryCode(number)

        return number
    }

    /**
     * The detail request sends zero coordinates and the isActive flag. On error it only logs. On
     * success the Gson data is reparsed as org.json, and each getJSONArray call throws
     * JSONException when its key is absent; that skips every later step, including the section
     * visibility updates.
     */
    private fun loadAcademyDetail() {

        val progressDialog = AppUtils.showProgressDialog(this, getString(R.string.creating_tournament), false)
        ApiClient.enqueue("get_coach_detail", NorviRex.apiService.getCoachingCenterDetail(AppUtils.getAccessToken(this)
                , NorviRex.getApp().getAccessToken2(), academyId, 0.0, 0.0, isActive), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                progressDialog.dismiss()

                if (error != null) {
                    Logger.debug("getCoachDetail " + error)

                } else {
                    Logger.debug("getCoachDetail " + baseResponse)
                    val data = baseResponse!!.data as JsonObject
                    if (data != null) {
                        try {
                            val respObj = JSONObject(data.toString())

                            if (respObj != null) {
                                etAcademyAddress.setText(respObj.optString("address"))
                                val name = respObj.optString("center_name")
                                placeId = respObj.optString("place_id")

                                etAcademyName.setText(name)
                                title = name

                                // An empty price shows "N/A" in the fees field.
                                if (AppUtils.isEmptyString(respObj.optString("price"))) {
                                    etAcademyFees.setText("N/A")
                                } else {
                                    etAcademyFees.setText(respObj.optString("price"))
                                }

                                etAcademyNumber.setText(respObj.optString("contact_number"))
                                etContactName.setText(respObj.optString("contact_person_name"))
                                edtAboutAcademy.setText(respObj.optString("description"))

                                cityId = respObj.optInt("city_id")
                                atCity.setText(respObj.optString("city_name"))

                                if (!AppUtils.isEmptyString(respObj.optString("latitude")))
                                    latitude = respObj.optDouble("latitude")

                                if (!AppUtils.isEmptyString(respObj.optString("longitude")))
                                    longitude = respObj.optDouble("longitude")


                                // Facility names are compared with the string resources for each
                                // checkbox. Each match ticks its box and is removed, and only the
                                // first leftover name goes into the other-facilities field.
                                val facilities = respObj.getJSONArray("facilities")

                                val arrayList = ArrayList<String>()
                                val len = facilities.length()
                                for (i in 0 until len) {
                                    val value = facilities.get(i) as String
                                    arrayList.add(value)
                                }

                                if (arrayList.contains(getString(R.string.physical_training))) {
                                    cbPhysicalTraining.isChecked = true
                                    arrayList.remove(getString(R.string.physical_training))
                                }
                                if (arrayList.contains(getString(R.string.turf_wicket))) {
                                    cbTurfWicket.isChecked = true
                                    arrayList.remove(getString(R.string.turf_wicket))
                                }
                                if (arrayList.contains(getString(R.string.concrete_wicket))) {
                                    cbConcreteWicket.isChecked = true
                                    arrayList.remove(getString(R.string.concrete_wicket))
                                }
                                if (arrayList.contains(getString(R.string.playing_kit))) {
                                    cbPlayingKit.isChecked = true
                                    arrayList.remove(getString(R.string.playing_kit))
                                }
                                if (arrayList.size > 0) {
                                    cbOther.isChecked = true
                                    edtOtherFacilities.setText(arrayList[0])
                                }

                                // The fee rows from the server replace the whole list, including
                                // the create-mode default.
                                val priceJSONArray = respObj.getJSONArray("price_data")
                                if (priceJSONArray != null) {
                                    academyFees.clear()
                                    for (i in 0 until priceJSONArray.length()) {
                                        val price = priceJSONArray.getJSONObject(i)
                                        val academyFeesModel = AcademyFeesModel(price.optInt("price"), price.optInt("months"))
                                        academyFees.add(academyFeesModel)

                                        academyFeesAdapter.notifyDataSetChanged()
                                    }
                                }

                                // Each coach is rebuilt as a TeamPlayers holding only a name, a
                                // photo and a profile text.
                                val coachesJsonArray = respObj.getJSONArray("coaches")
                                if (coachesJsonArray != null) {
                                    coaches.clear()
                                    for (i in 0 until coachesJsonArray.length()) {
                                        val coachObj = coachesJsonArray.getJSONObject(i)
                                        val players = TeamPlayers()
                                        players.setName(coachObj.optString("contact_person_name"))
                                        players.setProfilePhoto(coachObj.optString("profile_photo"))
                                        players.setPlayerSkills(coachObj.optString("coach_profile"))

                                        coaches.add(players)

                                    }
                                }

                                // Media entries whose URL contains "default" are skipped. The list
                                // is appended to without being cleared first.
                                val mediaArray = respObj.getJSONArray("media")
                                if (mediaArray != null) {
                                    for (i in 0 until mediaArray.length()) {
                                        val jsonObject = mediaArray.getJSONObject(i)

                                        var media = jsonObject.optString("media")

                                        if (!media.contains("default")) {

                                            val mediaModel = Media(jsonObject.optInt("media_id"), jsonObject.optString("media_type"), jsonObject.optString("media")
                                                    , jsonObject.optString("uploaded_by"), "", jsonObject.optString("orientation"))
                                            mediaModel.isPhoto = 1
                                            mediaList.add(mediaModel)
                                        }
                                    }
                                }

                                if (mediaList.size > 0) {
                                    layPhotos.visibility = View.VISIBLE
                                    mediaAdapter.notifyDataSetChanged()
                                } else {
                                    layPhotos.visibility = View.GONE
                                }

                                if (coaches.size > 0) {
                                    layCoaches.visibility = View.VISIBLE
                                    coachHorozontalAdapter.notifyDataSetChanged()
                                } else {
                                    layCoaches.visibility = View.GONE
                                }

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                }
            }
        })
    }

    /**
     * Checks run in a fixed order and the first failure stops the rest: name, address, city text,
     * cityId, contact name, phone format, phone length, then fees. Field errors go on the input
     * layouts with focus, while a missing city id and bad fees use a dialog. Errors already shown
     * are not cleared here.
     */
    private fun validateFields(): Boolean {
        academyFees = academyFeesAdapter.getItems()
        val name = etAcademyName.text.toString().trim()

        if (TextUtils.isEmpty(name)) {
            ilAcademyName.error = getString(R.string.error_please_enter_name)
            etAcademyName.requestFocus()
            scrollToView(etAcademyName)
            return false
        } else if (!AppUtils.isValidName(name)) {
            ilAcademyName.error = getString(R.string.error_please_valid_name)
            etAcademyName.requestFocus()
            scrollToView(etAcademyName)
            return false
        } else if (TextUtils.isEmpty(etAcademyAddress.text.toString().trim())) {
            ilAcademyAddress.error = getString(R.string.error_please_enter_location)
            etAcademyAddress.requestFocus()
            scrollToView(etAcademyAddress)
            return false
        } else if (TextUtils.isEmpty(atCity.text.toString().trim())) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            scrollToView(atCity)
            return false
        } else if (cityId == 0) {
            DialogUtils.showMessage(this, getString(R.string.error_Please_enter_valid_city_town))
            return false
        } else if (TextUtils.isEmpty(etContactName.text.toString().trim())) {
            ilContactName.error = getString(R.string.error_please_enter_contact_person)
            etContactName.requestFocus()
            return false
        } else if (!AppUtils.isValidPhoneNumber(etAcademyNumber.text.toString())) {

            ilAcademyNumber.error = getString(R.string.error_please_enter_phone_number)
            etAcademyNumber.requestFocus()
            return false
        } else if (etAcademyNumber.text.toString().trim().length > mobileMaxLength || etAcademyNumber.text.toString().trim().length < mobileMinLength) {
            ilAcademyNumber.error = getString(R.string.error_please_enter_phone_number)

            etAcademyNumber.requestFocus()
            return false
        } else {

            // At least one fee row is required, and only the first row is checked for a non-zero
            // price and number of months.
            if (academyFees.size == 0) {
                DialogUtils.showMessage(this, getString(R.string.error_please_enter_academy_fee))
                return false
            } else if (academyFees.size > 0) {
                if (academyFees[0].months == 0 || academyFees[0].price == 0) {
                    DialogUtils.showMessage(this, getString(R.string.error_please_enter_academy_fee))
                    return false
                } else {
                    return true
                }
            } else {
                return true
            }
        }
    }

    /**
     * An inner class, so onReceive can reach this activity's progressDialog and loadCities. It
     * listens for intent_action_metadata_sync and stays registered after a sync until onPause
     * removes it.
     */
    private inner class MetaDataSyncReceiver : BroadcastReceiver() {
        /**
         * Called when the meta data sync has finished; dismisses the progress dialog and reloads the cities.
         */
        override fun onReceive(context: Context, intent: Intent) {
            // A closing activity skips the dialog and view work.
            if (!isFinishing) {
                progressDialog?.dismiss()
                loadCities()
            }
        }
    }
}
