/*
 * Lets the signed-in user hand scoring over to another player, who is looked up by mobile number.
 * On view creation, setupFromArguments fills in the current scorer and sets the number length
 * limits from the cached country. The search button or keyboard action validates the number,
 * clears any earlier result and calls the profile-by-mobile API. A parsed reply fills newScorer
 * and shows the change button. The first press of that button switches to a confirmation view; the
 * second passes newScorer to the hosting activity. The request tag ties this search to the
 * cancellation in onStop.
 */
package app.live.streaming

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.EditText
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.StartInningsActivity
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity
import com.google.gson.JsonObject
import app.util.AppUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import org.json.JSONException
import org.json.JSONObject

class ChangeScorerDialog : DialogFragment() {
    /**
     * Set only in setupFromArguments, from the current user; it stays null when the arguments lack
     * "dialog_title", and then the confirmation text gets null names.
     */
    var oldScorer: User? = null
        private set
    /**
     * Cleared at the start of every search and set only after a reply parses, so
     * checkSelectedPlayer blocks confirmation until a lookup succeeds.
     */
    var newScorer: Player? = null

    /**
     * Both bounds default to 10 until a cached country replaces them. checkPhoneNumber accepts a
     * trimmed length in [minLength, maxLength]; with 7..12, a 9-character number passes.
     */
    private  var minLength:Int=10;
    private  var maxLength:Int=10;
    /**
     * Defaults to 1 and is replaced by the current user's country id in setupFromArguments.
     */
    private  var countryId:Int=1;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window lets the inflated layout draw its own background; the !! relies on
        // this fragment being shown as a dialog.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_change_scorer, container)
    }

    override fun onStop() {
        // drop any pending profile lookup for this dialog
        ApiClient.cancelRequestsByTag("getPlayerProfileByMobile")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are processed before listeners are attached, so the length limits and input
        // filter exist before any search can run.
        setupFromArguments()
        setupClickListeners()
    }

    /**
     * Adds the fragment through its own transaction and swallows any exception from commit (such
     * as a commit after state is saved), in which case the dialog simply does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fr: FragmentTransaction = manager.beginTransaction()
            fr.add(this, tag)
            fr.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener(
            View.OnClickListener {
                dialog?.dismiss()
            }
        )
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener(
            View.OnClickListener {
                dialog?.dismiss()
            }
        )
        // Hides the previous result and clears newScorer before validating, so a stale player can
        // never be confirmed after the number changes.
        requireView().findViewById<Button>(R.id.btnSearch).setOnClickListener(
            View.OnClickListener {
                requireView().findViewById<CardView>(R.id.cardPlayerInfo).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnChange).visibility = View.GONE
                newScorer = null

                if (checkPhoneNumber()) searchPlayerByMobile()

            }
        )

        requireView().findViewById<Button>(R.id.btnChange).setOnClickListener(
            View.OnClickListener {
                // The button label holds the dialog's stage: while it reads "change", a press
                // opens the confirmation view; once relabelled, a press sends newScorer to
                // MatchScoreCardActivity or StartInningsActivity, and other hosts get nothing.
                if (requireView().findViewById<Button>(R.id.btnChange)
                        .getText()
                        .toString() == getString(R.string.change)
                ) {

                    // Only moves to confirmation once a player has been found; otherwise a toast
                    // is shown and the dialog stays on the search view.
                    if (checkSelectedPlayer()) {

                        requireView().findViewById<LinearLayout>(R.id.lnrSearchView).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnrBothScorer).visibility =
                            View.VISIBLE
                        requireView().findViewById<Button>(R.id.btnCancel).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.btnChange)
                            .setText(getString(R.string.btn_yes_i_am_sure))

                        // Names are added new then old, and null names are skipped; these are the
                        // substrings getStyledWarning marks in the warning.
                        val highlightedList: ArrayList<String> = ArrayList()
                        newScorer?.name?.let {
                            highlightedList.add(
                                it
                            )
                        }
                        oldScorer?.name?.let {
                            highlightedList.add(
                                it
                            )
                        }

                        // The format arguments are the new scorer's name first, then the old
                        // one's; this replaces the introductory message set in setupFromArguments.
                        requireView().findViewById<TextView>(R.id.tvDesc)
                            .setText(
                                AppUtils.getStyledWarning(
                                    activity, getString(
                                        R.string.change_scorer_warning,
                                        newScorer?.getName(),
                                        oldScorer?.getName()
                                    ), highlightedList
                                )
                            )

                    }

                } else {
                    //confirmation completed
                    if (activity is MatchScoreCardActivity) {
                        (activity as MatchScoreCardActivity?)!!.selectNextBowler(newScorer)
                    } else if (activity is StartInningsActivity) {
                        (activity as StartInningsActivity?)!!.setTokenPlayer(newScorer)
                    }
                }
            }
        )
        requireView().findViewById<EditText>(R.id.edtNumber).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard search action clears the previous result and applies the same
                    // length check as the search button.
                    requireView().findViewById<CardView>(R.id.cardPlayerInfo).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btnChange).visibility = View.GONE
                    newScorer = null
                    if (checkPhoneNumber()) searchPlayerByMobile()
                    return true
                }
                // Other editor actions return false so the keyboard's default handling still
                // applies.
                return false
            }

        })
    }

    /**
     * Shows an error toast and returns false when no player has been found.
     */
    private fun checkSelectedPlayer(): Boolean {
        if (newScorer == null) {
            AppUtils.showToast(
                activity,
                getString(R.string.select_player_face_off),
                AppUtils.TOAST_ERROR,
                false
            )
            return false
        }
        return true
    }

    /**
     * Uses the same error text for an empty field and for a wrong length. Trimming drops only
     * leading and trailing chars at or below ' ', so inner spaces count: " 987654321 " becomes 9
     * chars and fails a minimum of 10.
     */
    private fun checkPhoneNumber(): Boolean {
        if (!AppUtils.isFilled(requireView().findViewById<EditText>(R.id.edtNumber))) {
            requireView().findViewById<TextView>(R.id.tvError)
                .setText(getString(R.string.error_enter_full_phone_number))
            requireView().findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
            return false
        } else if (!(requireView().findViewById<EditText>(R.id.edtNumber)
                .getText().toString().trim { it <= ' ' }.length <= maxLength && requireView().findViewById<EditText>(
                R.id.edtNumber
            ).getText().toString().trim { it <= ' ' }.length >= minLength)
        ) {
            requireView().findViewById<TextView>(R.id.tvError)
                .setText(getString(R.string.error_enter_full_phone_number))
            requireView().findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
            // Focus returns to the field only in the length case, not the empty case.
            requireView().findViewById<EditText>(R.id.edtNumber).requestFocus()
            return false
        }
        return true
    }

    private fun searchPlayerByMobile() {
        // Without a current user the search silently does nothing, and no progress dialog is
        // shown.
        NorviRex.getApp().getCurrentUser() ?: return

        requireView().findViewById<TextView>(R.id.tvError).visibility = View.GONE
        val progressDialog = AppUtils.showProgressDialog(activity, true);

        // The tag must match the one cancelled in onStop. The number is sent as typed, untrimmed,
        // with the current user's country code.
        ApiClient.enqueue(
            "getPlayerProfileByMobile",
            NorviRex.apiService.getPlayerProfileByMobile(
                AppUtils.getDeviceToken(activity),
                NorviRex.getApp()
                    .accessToken2,
                NorviRex.getApp().getCurrentUser().countryCode,
                requireView().findViewById<EditText>(R.id.edtNumber).text.toString()
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // Returns before touching views if the fragment has been detached, since
                    // requireView would throw without a view.
                    if (!isAdded) return
                    AppUtils.dismissProgressDialog(progressDialog)

                    // An error reply shows its message in tvError and ends handling, so the card
                    // and change button stay hidden.
                    error?.let {
                        Logger.log("getPlayerProfileByMobile err $it")
                        requireView().findViewById<TextView>(R.id.tvError).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvError).setText(it.message)
                        return
                    }

                    // Assumes a non-null response whenever error is null, and data is expected to
                    // be a Gson JsonObject.
                    response!!.data.let {
                        val jsonObject = it as JsonObject
                        Logger.log("getPlayerProfileByMobile JSON $it")
                        try {
                            // Converts the Gson object to org.json through its string form for the
                            // Player constructor. Any exception while parsing or filling views is
                            // printed, and the change button then stays hidden.
                            newScorer = Player(JSONObject(jsonObject.toString()), true)
                            requireView().findViewById<CardView>(R.id.cardPlayerInfo).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvPlayerName)
                                .setText(newScorer?.name)
                            requireView().findViewById<TextView>(R.id.tvNewScorerName)
                                .setText(newScorer?.name)
                            // Without a photo, both the search card image and the confirmation
                            // image get the placeholder.
                            if (newScorer?.photo == null) {
                                requireView().findViewById<CircleImageView>(R.id.imgPlayer)
                                    .setImageResource(R.drawable.ic_placeholder_player)
                                requireView().findViewById<SquaredImageView>(R.id.imgNewScorer)
                                    .setImageResource(R.drawable.ic_placeholder_player)
                            } else {
                                AppUtils.loadImage(
                                    activity,
                                    newScorer?.photo,
                                    requireView().findViewById<CircleImageView>(R.id.imgPlayer),
                                    true,
                                    true,
                                    -1,
                                    false,
                                    null,
                                    "m",
                                    "user_profile/"
                                )
                                AppUtils.loadImage(
                                    activity,
                                    newScorer?.photo,
                                    requireView().findViewById<SquaredImageView>(R.id.imgNewScorer),
                                    true,
                                    true,
                                    -1,
                                    false,
                                    null,
                                    "m",
                                    "user_profile/"
                                )
                            }

                            // Shown last, so the change button appears only after every field
                            // above has been filled without throwing.
                            requireView().findViewById<Button>(R.id.btnChange).visibility =
                                View.VISIBLE
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })

    }

    /**
     * Does nothing without arguments or without "dialog_title": oldScorer stays null, the lengths
     * stay at 10 and no input filter is set.
     */
    private fun setupFromArguments() {
        arguments?.let {

            if (!it.containsKey("dialog_title")) {
                return
            }

            it.getInt("match_id")
            requireView().findViewById<TextView>(R.id.tvTitle)
                .setText(it.getString("dialog_title", ""))
            requireView().findViewById<EditText>(R.id.edtNumber).hint =
                getString(R.string.scorer_number)



            // The outgoing scorer is always the signed-in user, not a value passed in the
            // arguments.
            oldScorer = NorviRex.getApp().getCurrentUser()

            // Introductory text with the old scorer's name highlighted; the change button replaces
            // it with the warning in the confirmation stage.
            requireView().findViewById<TextView>(R.id.tvDesc)
                .setText(
                    AppUtils.getHighlightedText(
                        activity, getString(
                            R.string.change_scorer_message,
                            oldScorer?.getName()
                        ), oldScorer?.getName()
                    )
                )
            requireView().findViewById<TextView>(R.id.tvOldScorerName)
                .setText(oldScorer?.getName())


            // Uses the placeholder when the current user has no profile photo; otherwise the photo
            // is loaded the same way as the new scorer's.
            if (oldScorer?.getProfilePhoto() == null) {
                requireView().findViewById<SquaredImageView>(R.id.imgOldScorer)
                    .setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    activity,
                    oldScorer?.getProfilePhoto(),
                    requireView().findViewById<SquaredImageView>(R.id.imgOldScorer),
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }

            // Falls back to country 1 when no user is signed in, even though oldScorer would then
            // be null.
            countryId = if(NorviRex.getApp().getCurrentUser() != null){
                NorviRex.getApp().getCurrentUser().countryId
            }else{
                1;
            }

            // When the country is missing from the cache, the previous bounds are kept, 10 and 10
            // by default.
            val list: Country? = NorviRex.getApp().cacheManager.getCountry(countryId)

            if (list != null) {
                maxLength = list.mobileMaxLength
                minLength = list.mobileMinLength
            }

            // Replaces any existing filters with a single cap of maxLength characters, so the
            // upper bound is also enforced while typing, on untrimmed input.
            val fArray: Array<InputFilter?> = arrayOfNulls<InputFilter>(1)
            fArray[0] = InputFilter.LengthFilter(maxLength)
            requireView().findViewById<EditText>(R.id.edtNumber).setFilters(fArray)


        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Returns an instance with no arguments; setupFromArguments only does its work once a
         * Bundle containing "dialog_title" is attached.
         */
        fun newInstance(): ChangeScorerDialog {
            return ChangeScorerDialog()
        }
    }
}
