/*
 * Shows a dialog that collects a full name and a city for a phone number, creates a user through
 * the API and hands the resulting Player to a hosting GiftProLandingActivityKt. setupViews fills
 * the number from the phone_no argument, wires both buttons and loads active cities from the local
 * database into the city autocomplete. cityId is shared state: populateCities seeds it from the
 * current user, picking a suggestion updates it, validateForm checks or resolves it by name, and
 * registerUser sends it. The API is called only after validateForm returns true.
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.request.CreateUserRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GiftProLandingActivityKt
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Player
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject

class RegisterUserDialog : DialogFragment() {

    /**
     * Active cities loaded in setupViews; both the suggestion list and the validation in
     * validateForm search this list.
     */
    private var cities = ArrayList<City>()
    /**
     * City sent with the request; 0 means no city is resolved yet, and validateForm refuses to
     * pass while it stays 0.
     */
    private var cityId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the window background so only the inflated layout's own drawing is visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_register_user, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Adds the fragment with a plain transaction commit; any exception thrown while adding or
     * committing is printed and not rethrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the same list instance that validateForm searches; the suggestion click handler
     * reads it.
     */
    fun getCities(): java.util.ArrayList<City> {
        return cities
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {

        // Pre-fills the number field from the phone_no argument only when an arguments bundle is
        // set.
        arguments?.let {
            view!!.findViewById<EditText>(R.id.edtNumber).setText(arguments!!.getString("phone_no"))
        }
        // registerUser is reached only after every check in validateForm passes.
        requireView().findViewById<Button>(R.id.btnRegister).setOnClickListener {
            if (validateForm()) {
                registerUser()
            }
        }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog!!.dismiss()
        }

        // Cities must be loaded before populateCities runs, because it builds the suggestions from
        // this list.
        val databaseManager = NorviRex.getApp().database
        cities = databaseManager.activeCities
        populateCities()
    }

    private fun registerUser() {
        // Phone code and country id come from the current user. The name is trimmed of leading and
        // trailing characters up to and including space, the same way validateForm trims it.
        val phoneCode = NorviRex.getApp().currentUser.countryCode
        val countryId = NorviRex.getApp().currentUser.countryId.toString()
        val number = view!!.findViewById<EditText>(R.id.edtNumber).text.toString()
        val name = view!!.findViewById<EditText>(R.id.edtName).text.toString().trim { it <= ' ' }
        val request = CreateUserRequest(phoneCode, countryId, number, name, cityId.toString())

        // The callback dismisses this progress dialog first, on both the error and the success
        // path.
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        val callGiftScoreDetail = NorviRex.apiService.createUser(AppUtils.getSessionToken(activity), NorviRex.getApp().accessToken2, request)

        ApiClient.execute(
            "create_user",
            callGiftScoreDetail,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (error != null) {
                        AppLogger.e("err " + error)
                        DialogUtils.showMessage(activity, error.message)
                        return
                    }
                    // On success the data payload is cast to a Gson JsonObject and re-parsed with
                    // org.json so that Player can be built from it; a JSONException is only
                    // printed and the dialog stays open.
                    val responseData = result!!.data as JsonObject
                    AppLogger.e("JSON $responseData")
                    try {
                        val jsonObject = JSONObject(responseData.toString())
                        val player = Player(jsonObject, true)
                        // The player is handed over and the dialog closed only when the host is
                        // GiftProLandingActivityKt; with any other activity the response is parsed
                        // and nothing more happens.
                        if (activity is GiftProLandingActivityKt) {
                            (activity as GiftProLandingActivityKt).setPlayerAndShow(player)
                            dialog!!.dismiss()
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
            }
        )
    }

    private fun populateCities() {
        // Does nothing when there is no activity, which leaves cityId and the suggestions
        // untouched.
        if (activity != null) {
            val citiesArr = arrayOfNulls<String>(cities.size)
            // Starts from the current user's city when a user exists, otherwise from 0, so an
            // existing user's city is pre-filled.
            if (!NorviRex.getApp().isUserMissing) {
                cityId = NorviRex.getApp().currentUser.cityId
            } else {
                cityId = 0
            }

            // Copies names in list order and writes the name of the city whose id matches cityId
            // into the field.
            for (i in cities.indices) {
                citiesArr[i] = cities[i].cityName
                if (cityId == cities[i].pkCityId) {
                    view!!.findViewById<AutoCompleteTextView>(R.id.atCityTown).setText(cities[i].cityName)
                }
            }
            val citiesAdapter = ArrayAdapter(activity!!, R.layout.raw_autocomplete_city_item, citiesArr)
            // A threshold of 1 shows suggestions after the first typed character.
            view!!.findViewById<AutoCompleteTextView>(R.id.atCityTown).threshold = 1
            view!!.findViewById<AutoCompleteTextView>(R.id.atCityTown).setAdapter(citiesAdapter)

            // Maps the chosen suggestion text back to a city by a case-insensitive name match; if
            // several cities share that name, the id of the last one in the list is kept.
            view!!.findViewById<AutoCompleteTextView>(R.id.atCityTown).onItemClickListener = AdapterView.OnItemClickListener { _, view, position, id ->
                AppUtils.hideKeyboard(activity)
                for (item in getCities()) {
                    if (citiesAdapter.getItem(position)!!.equals(item.cityName, ignoreCase = true)) {
                        cityId = item.pkCityId
                    }
                }
            }
        }
    }

    private fun validateForm(): Boolean {
        // Name checks run in order, and each returns false on the first failure with focus moved
        // to the field. An empty name fails, a name without a space fails ("Ann Lee" passes, "Ann"
        // fails), and then AppUtils.isValidName must accept it.
        val name = view!!.findViewById<EditText>(R.id.edtName).text.toString().trim { it <= ' ' }
        if (name.isEmpty()) {
            view!!.findViewById<TextInputLayout>(R.id.ilName).error = getString(R.string.error_valid_fullname)
            view!!.findViewById<EditText?>(R.id.edtName).requestFocus()
            return false
        } else {
            view!!.findViewById<TextInputLayout?>(R.id.ilName).isErrorEnabled = false
        }

        if (!name.contains(" ")) {
            view!!.findViewById<TextInputLayout>(R.id.ilName).error = getString(R.string.error_valid_fullname)
            requireView().findViewById<EditText?>(R.id.edtName).requestFocus()
            return false
        } else {
            view!!.findViewById<TextInputLayout?>(R.id.ilName).isErrorEnabled = false
        }

        if (!AppUtils.isValidName(name)) {
            view!!.findViewById<TextInputLayout>(R.id.ilName).error = getString(R.string.error_please_valid_name)
            requireView().findViewById<EditText?>(R.id.edtName).requestFocus()
            return false
        } else {
            view!!.findViewById<TextInputLayout?>(R.id.ilName).isErrorEnabled = false
        }

        // The location must be non-empty after the same trimming as the name.
        val location = view!!.findViewById<AutoCompleteTextView>(R.id.atCityTown).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(location)) {
            view!!.findViewById<TextInputLayout>(R.id.ilLocation).error = getString(R.string.error_please_enter_location)
            view!!.findViewById<AutoCompleteTextView?>(R.id.atCityTown).requestFocus()
            return false
        } else {
            view!!.findViewById<TextInputLayout?>(R.id.ilLocation).isErrorEnabled = false
        }

        // Discards a cityId that no longer pairs with the typed text. For example, if cityId is 5
        // for Leeds and the field now says Bristol, no city matches both values, so cityId resets
        // to 0 and is looked up by name below.
        if (cities.none { it.pkCityId == cityId && it.cityName.equals(location, ignoreCase = true) }) {
            cityId = 0
        }
        // Looks up the raw, untrimmed field text in the database; a result of 0 means the name is
        // unknown and blocks submission.
        if (cityId == 0) {
            val databaseManager = NorviRex.getApp().database
            cityId = databaseManager.getCityIdByName(view!!.findViewById<AutoCompleteTextView>(R.id.atCityTown).text.toString())
            if (cityId == 0) {
                view!!.findViewById<TextInputLayout>(R.id.ilLocation).error = getString(R.string.error_Please_enter_valid_city_town)
                view!!.findViewById<AutoCompleteTextView?>(R.id.atCityTown).requestFocus()
                return false
            } else {
                view!!.findViewById<TextInputLayout?>(R.id.ilLocation).isErrorEnabled = false
            }
        }
        return true
    }

    /**
     * create takes no arguments, so the phone_no bundle read in setupViews has to be attached
     * separately if the number should be pre-filled.
     */
    companion object Factory {
        fun create(): RegisterUserDialog = RegisterUserDialog()
    }
}
