/*
 * Form for adding a ground or editing one of the user's grounds, chosen by groundId: 0 means a new
 * ground, and above 0 means the form is prefilled and saved as an update. The city must come from
 * the autocomplete suggestions of active cities. cityId holds the picked city's id and falls back
 * to 0 whenever the text is edited. validate gates save, and a successful save closes the screen
 * with RESULT_OK.
 */
package com.norvirex.norvirex.booking

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroundRegistrationRequest
import org.json.JSONObject

/**
 * Registers a ground (addGround) or, with "extra_ground_id", edits one of mine (updateGround,
 * prefilled from getMyGroundDetail). Name, address, city, contact person and mobile are required.
 */
class RegisterGroundActivityKt : BaseActivity() {
    /**
     * 0 when no "extra_ground_id" was given; it is also sent in the request, so a new ground
     * carries 0.
     */
    private var groundId = 0
    /**
     * 0 means no valid city; it is set only by picking a suggestion or by the loaded ground.
     */
    private var cityId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_ground)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_register_ground)
        groundId = intent.getIntExtra("extra_ground_id", 0)
        val cities = NorviRex.getApp().database.activeCities
        val atCity = findViewById<AutoCompleteTextView>(R.id.atCity)
        // Suggestions start after two typed characters.
        atCity.threshold = 2
        atCity.setAdapter(ArrayAdapter(this, R.layout.raw_autocomplete_city_item, Array(cities.size) { cities[it].cityName }))
        // The pick is matched by name, not position, because the filtered suggestions no longer
        // line up with cities; when two cities share a name (ignoring case), the first wins.
        // AutoCompleteTextView writes the suggestion into the field before calling this listener,
        // so the clearing watcher runs first and the id set here stays.
        atCity.setOnItemClickListener { parent, _, position, _ ->
            val name = parent.getItemAtPosition(position).toString()
            cities.firstOrNull { name.equals(it.cityName, true) }?.let { cityId = it.pkCityId }
        }
        // A typed name is a city only once a suggestion is picked, so typing clears the picked id.
        atCity.doAfterTextChanged { cityId = 0 }
        findViewById<TextView>(R.id.btnSave).setOnClickListener { if (validate()) save() }
        if (groundId > 0) loadGround()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    /**
     * Checks the fields in the listed order and stops at the first empty one, marking it and
     * moving focus there; the city is checked last. Text is trimmed, so a field holding only
     * spaces counts as empty.
     */
    private fun validate(): Boolean {
        val checks = arrayOf(R.id.edtName to R.string.error_please_enter_name, R.id.edtAddress to R.string.error_register_address,
            R.id.edtContactName to R.string.error_please_enter_name, R.id.edtMobile to R.string.error_please_enter_phone_number)
        for ((field, message) in checks) {
            if (text(field).isEmpty()) {
                findViewById<EditText>(field).error = getString(message)
                findViewById<EditText>(field).requestFocus()
                return false
            }
        }
        if (cityId == 0) {
            findViewById<AutoCompleteTextView>(R.id.atCity).error = getString(R.string.error_Please_enter_valid_city_town)
            return false
        }
        return true
    }

    private fun loadGround() {
        val dialog = AppUtils.showProgressDialog(this, true)
        // The detail call takes no ground id. The reply's array is searched for the entry whose
        // "ground_id" equals groundId, and the reply's single object is the fallback when no entry
        // matches.
        ApiClient.execute("get_my_ground_detail", NorviRex.apiService.getMyGroundDetail(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissDialog(dialog)
                    if (err != null) {
                        DialogUtils.showError(this@RegisterGroundActivityKt, err.message)
                        return
                    }
                    val array = response?.jsonArray
                    var ground: JSONObject? = response?.jsonObject
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            if (array.optJSONObject(i)?.optInt("ground_id") == groundId) ground = array.optJSONObject(i)
                        }
                    }
                    // Nothing is filled when neither the array nor the object yields a ground.
                    ground ?: return
                    findViewById<EditText>(R.id.edtName).setText(ground.optString("name"))
                    findViewById<EditText>(R.id.edtAddress).setText(ground.optString("address"))
                    findViewById<EditText>(R.id.edtContactName).setText(ground.optString("contact_person_name"))
                    findViewById<EditText>(R.id.edtMobile).setText(ground.optString("primary_mobile"))
                    findViewById<EditText>(R.id.edtDescription).setText(ground.optString("description"))
                    findViewById<AutoCompleteTextView>(R.id.atCity).setText(ground.optString("city_name"), false)
                    // Must come after setText on the city field: that change fires the watcher,
                    // which sets cityId to 0.
                    cityId = ground.optInt("city_id")
                }
            })
    }

    private fun save() {
        // Fields the form does not collect are sent as empty strings.
        val request = GroundRegistrationRequest(text(R.id.edtName), text(R.id.edtAddress), "", "", cityId, text(R.id.edtContactName),
            text(R.id.edtMobile), "", "", "", text(R.id.edtDescription), "", "", groundId)
        val call = if (groundId > 0) NorviRex.apiService.updateGround(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, request)
        else NorviRex.apiService.addGround(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, request)
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("register_ground", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (err != null) {
                    DialogUtils.showError(this@RegisterGroundActivityKt, err.message)
                    return
                }
                // RESULT_OK tells the caller the save succeeded; on an error the form stays open
                // with its input.
                setResult(RESULT_OK)
                finish()
            }
        })
    }
}
