/*
 * Shows a confirmation dialog for a single player or a single team, chosen by the "isPlayerOrTeam"
 * argument, and hands the confirmed entity back to the hosting activity. onViewCreated reads the
 * id from the arguments. It then calls loadPlayerProfile or loadTeamProfile, which fetches the
 * profile, fills the title, message, name and image, and stores the parsed Player or Team. The
 * positive button puts that stored object into a result intent and finishes the activity. The
 * negative button only dismisses, and also finishes the activity when "isFinishActivity" was true.
 * Each request is enqueued under a string tag so that onStop can cancel it by the same tag.
 */
package app.player.matches

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.analytics.ApiConstants
import app.util.AppUtils
import app.logging.core.AppLogger
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import kotlinx.android.synthetic.main.dialog_add_player.*
import org.json.JSONException

class SelectPlayerTeamDialog : DialogFragment() {

    /**
     * Set only by the player callback after a successful response; the positive button reads it
     * through getSelectedPlayer.
     */
    private var selectedPlayer: Player? = null
    private var selectedTeam: Team? = null
    /**
     * Holds the raw "isPlayerOrTeam" argument; any value other than "player" or "team" starts no
     * request and leaves the positive button without effect.
     */
    private var type: String? = null
    private var imageUrl: String? = null
    /**
     * Player or team id taken from the arguments; 0 is the getInt default for an absent key and
     * makes the dialog dismiss instead of loading.
     */
    private var entityId: Int? = 0
    /**
     * Stays false unless the "isFinishActivity" key is present in the arguments.
     */
    private var finishActivity: Boolean = false
    /**
     * Optional team passed as a Parcelable under "team_name"; it is used only to name the team in
     * the player message.
     */
    private var argTeam: Team? = null

    companion object {
        /**
         * Creates the dialog with no arguments bundle, so the caller must set one before showing
         * it, because onViewCreated dereferences arguments with !!.
         */
        fun newInstance(): SelectPlayerTeamDialog {
            return SelectPlayerTeamDialog()
        }
    }

    fun getType(): String? {
        return type;
    }

    fun setImageUrl(imageUrl: String?) {
        this.imageUrl = imageUrl
    }

    fun setSelectedPlayer(selectedPlayer: Player?) {
        this.selectedPlayer = selectedPlayer;
    }

    fun setSelectedTeam(selectedTeam: Team?) {
        this.selectedTeam = selectedTeam;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in onCreate so the style is in place before the dialog window is built.
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogStyle
        );
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists here because DialogFragment creates it before onCreateView;
        // clearing the window background leaves only the inflated layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_add_player, container)
    }

    override fun onStop() {
        // These tags must match the ones passed to enqueueCall in the load methods, or the
        // requests keep running after the dialog stops.
        ApiClient.cancelCall("get_player_profile_mini")
        ApiClient.cancelCall("getTeamProfileInfo")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // equals on a nullable String is Kotlin's null-safe extension, so a missing argument
        // simply matches neither branch below.
        type = arguments!!.getString("isPlayerOrTeam")
        if (type.equals("player")) {
            entityId = arguments!!.getInt("playerId", 0)
            if (arguments!!.containsKey("team_name")) {
                argTeam = arguments!!.getParcelable("team_name")
            }
            // For example, playerId 57 loads profile 57, while a missing "playerId" key yields 0
            // and dismisses the dialog.
            if (entityId == null || entityId != 0) {
                loadPlayerProfile()
            } else {
                dialog!!.dismiss()
            }
        } else if (type.equals("team")) {
            entityId = arguments!!.getInt("teamId", 0)
            if (entityId == null || entityId != 0) {
                loadTeamProfile()
            } else {
                dialog!!.dismiss()
            }
        }
        if (arguments!!.containsKey("isFinishActivity")) {
            finishActivity = arguments!!.getBoolean("isFinishActivity", false)
        }
        // Listeners are attached on every path, including after a dismiss, and they rely on the
        // type read above.
        setupButtons()
    }

    fun setupButtons() {
        btnNegative
            .setOnClickListener(View.OnClickListener {
                dialog!!.dismiss()
                if (isFinishActivity()) {
                    activity!!.finish()
                }
            })
        btnPositive
            .setOnClickListener(View.OnClickListener {
                var intent = Intent()
                if (getType().equals("player")) {
                    // selectedPlayer is set only after a successful profile load; pressing the
                    // positive button before that, or after an error, does nothing.
                    intent.putExtra("Selected Player", getSelectedPlayer() ?: return@OnClickListener);
                    activity!!.setResult(Activity.RESULT_OK, intent);
                    activity!!.finish()

                } else if (getType().equals("team")) {
                    var teamList = ArrayList<Team>()
                    // As with the player, selectedTeam is only set after the team profile loads,
                    // so nothing is returned if the request failed or is still running.
                    teamList.add(getSelectedTeam() ?: return@OnClickListener)
                    intent.putExtra("Selected Team", teamList)
                    activity!!.setResult(Activity.RESULT_OK, intent)
                    activity!!.finish()

                }
            })
    }

    fun getImageUrl(): String? {
        return imageUrl
    }

    /**
     * Adds and commits the fragment directly; any exception, such as committing after the state
     * has been saved, is printed and swallowed, so the dialog simply does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadPlayerProfile() {
        // The spinner replaces the content until the callback swaps them back.
        progressBar!!.visibility = View.VISIBLE
        layContent!!.visibility = View.GONE
        // Non-positive values are sent as -1
        val getPlayerProfileCall = NorviRex.apiService.getPlayerProfileMini(
            AppUtils.getApiHeader(activity),
            NorviRex.getApp().accessToken2, entityId!!,
            if (ApiConstants.ASSOCIATION_ID <= 0) -1 else ApiConstants.ASSOCIATION_ID
        )
        ApiClient.enqueueCall("get_player_profile_mini", getPlayerProfileCall, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // Visibility is restored before the isAdded check, so it runs even when the
                // fragment is no longer attached.
                progressBar!!.setVisibility(View.GONE)
                layContent!!.setVisibility(View.VISIBLE)
                if (!isAdded) {
                    // This means the fragment is not in context anymore, So you can just return from here
                    return
                }
                if (err != null) {
                    AppLogger.log("err $err")
                    AppUtils.showToast(activity, err.message, AppUtils.TOAST_ERROR, false)
                } else {
                    try {
                        val data = baseResponse!!.jsonObject
                        AppLogger.log("getPlayerProfileApi $data")
                        // Storing the player here is what later enables the positive button to
                        // return a result.
                        setSelectedPlayer(Player(data))
                        tvTitle!!.setText(
                            "Add " + data.optString(
                                "name"
                            ) + "?  "
                        )

                        // Falls back to the literal "Team" when no team argument was passed or its
                        // name is null.
                        val selectedTeamName = getTeam()?.getName() ?: "Team"

                        // The message is built from a string resource with the player name and the
                        // team name, then passed to highlightText together with the name.
                        val htmlStr = getString(
                            R.string.add_player_to_team_msg,
                            data.optString("name"), selectedTeamName
                        )
                        tvMsg!!.text =
                            AppUtils.highlightText(activity, htmlStr, data.optString("name"))
                        tvPlayerName!!
                            .setText(data.optString("name"))
                        setImageUrl(data.optString("profile_photo"))

                        // save user object
                        if (!NorviRex.getApp().isUserMissing()) {
                            val user = NorviRex.getApp().currentUser!!
                            user.setIsPro(data.optInt("is_pro"))
                            user.setIsValidDevice(data.optInt("is_valid_device"))
                            NorviRex.getApp().saveCurrentUser(user.toJson())
                        }
                        // optString returns an empty string for a missing "profile_photo", which
                        // leads to the placeholder branch.
                        if (!AppUtils.isEmptyString(getImageUrl())) {
                            AppUtils.loadImage(
                                activity,
                                getImageUrl(),
                                ivPlayerIcon,
                                true,
                                true,
                                -1,
                                false,
                                null,
                                "s",
                                "user_profile/"
                            )
                        } else {
                            ivPlayerIcon!!
                                .setImageResource(R.drawable.ic_placeholder_player)
                        }
                    } catch (e: JSONException) {
                        // On a JSONException the trace is printed and the dialog stays open with
                        // whatever was filled before the failure.
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun getSelectedPlayer(): Player? {
        return selectedPlayer
    }

    fun getSelectedTeam(): Team? {
        return selectedTeam
    }

    fun getTeam(): Team? {
        return argTeam
    }

    fun loadTeamProfile() {
        progressBar!!.visibility = View.VISIBLE
        layContent!!.visibility = View.GONE
        // The team id is sent as a string, with -1 as the last argument.
        val getPlayerProfileCall = NorviRex.apiService.getTeamProfileInfo(
            AppUtils.getApiHeader(activity),
            NorviRex.getApp().accessToken2, entityId!!.toString(), -1
        )
        ApiClient.enqueueCall("getTeamProfileInfo", getPlayerProfileCall, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar!!.visibility = View.GONE
                layContent!!.visibility = View.VISIBLE
                if (!isAdded) {
                    // This means the fragment is not in context anymore, So you can just return from here
                    return
                }
                if (err != null) {
                    AppLogger.log("err $err")
                    AppUtils.showToast(activity, err.message, AppUtils.TOAST_ERROR, false)
                } else {
                    try {
                        val data = baseResponse!!.jsonObject
                        AppLogger.log("getTeamProfileInfo $data")
                        // Storing the team here is what later lets the positive button return it
                        // wrapped in a one-element list.
                        setSelectedTeam(Team(data))
                        if (getSelectedTeam() != null) {
                            tvTitle!!
                                .setText("Select " + getSelectedTeam()!!.name + "?")
                            // For teams, only the title, name and logo are filled, so the message
                            // view is hidden.
                            tvMsg.visibility = View.GONE
                            tvPlayerName!!.text =
                                getSelectedTeam()!!.name
                            setImageUrl(getSelectedTeam()!!.teamLogoUrl)


                            if (!AppUtils.isEmptyString(getImageUrl())) {
                                AppUtils.loadImage(
                                    activity,
                                    getImageUrl(),
                                    ivPlayerIcon,
                                    true,
                                    true,
                                    -1,
                                    false,
                                    null,
                                    "s",
                                    "team_logo/"
                                )
                            } else {
                                // A team without a logo URL gets the same player placeholder
                                // image.
                                ivPlayerIcon!!
                                    .setImageResource(R.drawable.ic_placeholder_player)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun isFinishActivity(): Boolean {
        return finishActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
