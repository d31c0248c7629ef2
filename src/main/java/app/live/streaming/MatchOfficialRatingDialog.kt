/*
 * Shows a bottom sheet where the user rates the ground and the umpires, scorers and commentators
 * of one match, then sends every rating above zero in a single bulk request. newInstance stores
 * the match id and rate model in the arguments, and both getters read them back from there.
 * onCreate finds a RefreshableFragment listener, and onViewCreated wires the controls before
 * populateViews fills the ground section and builds the officials adapter. submitRating reads the
 * ground rating bar and the adapter's items and posts them. On success it closes the sheet and
 * asks the listener to reset and refresh.
 */
package app.live.streaming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.RefreshableFragment
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.norvirex.android.view.EditText
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchEcoSystemRateModel
import com.norvirex.norvirex.model.MatchServicesData
import com.norvirex.norvirex.scorecard.RateMatchOfficialAdapterKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norvirex.core.view.SnackbarStyle
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.AppLogger
import org.json.JSONObject

class MatchOfficialRatingDialog : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(
                matchId: Int,
                model: MatchEcoSystemRateModel?,
        ): MatchOfficialRatingDialog {
            // Both are kept in the arguments, so they are restored when the system recreates the
            // fragment.
            val f: MatchOfficialRatingDialog = MatchOfficialRatingDialog()
            f.arguments = Bundle().apply {
                putParcelable("rateModel", model)
                putInt("matchId", matchId)
            }
            return f
        }
    }

    /**
     * Read from the arguments on every access; null when there are no arguments or when
     * newInstance received a null model.
     */
    private val rateModel: MatchEcoSystemRateModel?
        get() = arguments?.getParcelable("rateModel")
    /**
     * Assigned only in populateViews when there is at least one official. While it is null,
     * submitRating can send only the ground rating.
     */
    private var rateMatchOfficialAdapterKt: RateMatchOfficialAdapterKt? = null
    var listener: RefreshableFragment? = null
    /**
     * Yields -1 when the arguments or the key are missing, so it is never actually null despite
     * its type.
     */
    private val matchId: Int?
        get() = arguments?.getInt("matchId", -1) ?: -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        // The host is looked up in this order: target fragment, then parent fragment, then
        // activity. A host that does not implement RefreshableFragment makes the cast fail, and
        // that failure is rethrown with a message. A null activity leaves the listener null.
        try {
            if (targetFragment != null) {
                listener = targetFragment as RefreshableFragment
            } else if (parentFragment != null) {
                listener = parentFragment as RefreshableFragment
            } else {
                listener = activity as RefreshableFragment?
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement ReviewListener")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.rate_match_official_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rating bar listener is attached before populateViews sets the stored ground rating.
        // Because the listener ignores its fromUser flag, that programmatic value also passes
        // through the one-star floor.
        setupListeners()
        populateViews()
    }

    private fun setupListeners() {
        requireView().findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            submitRating()
        }

        // Any value below one star is raised to one. For example, a drag to 0.5 ends at 1.0, so
        // the ground rating cannot be cleared once set.
        requireView().findViewById<AppCompatRatingBar>(R.id.ratingBar).setOnRatingBarChangeListener { ratingBar, rating, _ ->
            // Keep at least one star once the bar has been touched
            if (rating < 1f) {
                ratingBar.rating = 1f
            }
        }
    }

    /**
     * Adds this fragment under the given tag in a new transaction and commits it, instead of going
     * through the base class's show.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commit()
    }

    private fun submitRating() {
        val requestJsonObject = JsonObject()


        val arrRatings = JsonArray()

        val ratingBar = requireView().findViewById<AppCompatRatingBar>(R.id.ratingBar)
        // A ground entry is added only when the bar shows a rating and the model has ground data.
        // Its ids come from the first ground entry, and the comment comes from the edit box.
        if (ratingBar.rating > 0) {
            val ground = rateModel?.matchGround
            if (ground != null && ground.data != null && ground.data!!.isNotEmpty()) {
                val groundRating = JsonObject()
                groundRating.addProperty("rating", ratingBar.rating)
                val edtComment = requireView().findViewById<EditText>(R.id.edtComment)
                val comment = edtComment.text.toString()
                groundRating.addProperty("comment", comment)
                groundRating.addProperty("eco_system_id", ground.data!![0].groundId)
                groundRating.addProperty("type", "GROUND")
                groundRating.addProperty("rating_id", ground.data!![0].ratingId)

                arrRatings.add(groundRating)
            }
        }
        // Every adapter item rated above zero becomes one entry, and a null rating counts as zero.
        // For example, umpires rated 4, null and 0 yield one entry. A missing ratingId is sent as
        // -1.
        if (rateMatchOfficialAdapterKt?.data != null) {
            for (i in rateMatchOfficialAdapterKt!!.data.indices) {
                val args = rateMatchOfficialAdapterKt!!.data[i]
                if ((args.rating ?: 0f) > 0) {
                    val officialRating = JsonObject()
                    officialRating.addProperty("rating", args.rating)
                    officialRating.addProperty("comment", args.comment)
                    officialRating.addProperty("eco_system_id", args.serviceId)
                    officialRating.addProperty("type", args.matchServiceTypeName)
                    officialRating.addProperty("rating_id", args.ratingId ?: -1)

                    arrRatings.add(officialRating)
                }
            }
        }

        // When nothing was rated, the user sees a toast and no request is made.
        if (arrRatings.size() == 0) {
            AppUtils.showToast(activity, "Please give rating", AppUtils.TOAST_ERROR, true)
            return
        }

        requestJsonObject.add("rating", arrRatings)
        // If the id was missing from the arguments, -1 is sent here.
        requestJsonObject.addProperty("match_id", matchId)


        val progressDialog = AppUtils.showProgressDialog(activity, true)
        AppLogger.log("request  -- $requestJsonObject")
        val call = NorviRex.apiClient.giveRateBulk(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken,
                requestJsonObject
        )

        ApiClient.enqueue("giveRate", call, object : ApiCallback {
            public override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {
                // The response can arrive after the fragment is detached. Returning here avoids
                // touching its activity or dialog.
                if (!isAdded) return

                AppUtils.dismissProgressDialog(progressDialog)
                // On error, the message appears in a snackbar and the sheet stays open, so the
                // user can edit the ratings and submit again.
                if (err != null) {
                    AppLogger.log("err $err")
                    AppUtils.showSnackbar(
                            activity, SnackbarStyle.Position.BOTTOM,
                            5000, "", err.message, 1, true, "", null, "",
                            null
                    )
                    return
                }
                AppLogger.log("giveRate ${res!!}")
                try {
                    // The sheet is dismissed first. The response data is then cast to JsonObject
                    // and re-parsed with org.json to read "message". A failed cast lands in the
                    // catch below and skips the listener calls.
                    if (dialog != null) dialog!!.dismiss()


                    val dataObject = res.data as JsonObject
                    val jsonObject = JSONObject(dataObject.toString())

                    // The listener is told to reset its rating state and then reload its data.
                    listener?.resetRating()
                    listener?.refreshData()
                    // The activity must be a ScoreBoardActivity. Any other host throws here, and
                    // the catch below handles it.
                    DialogUtils.showMessage(
                            activity as ScoreBoardActivity,
                            jsonObject.optString("message")
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun populateViews() {
        // The layout manager is set before the early return, so the list is ready even when there
        // is no model.
        val rvList = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rvList.layoutManager = LinearLayoutManager(activity)
        rvList.isNestedScrollingEnabled = false

        if (rateModel == null) {
            return
        }

        val ground = rateModel?.matchGround
        // Only the first ground entry is shown. Without ground data, the ground block and the
        // header title are hidden. The GONE state is checked again at the end of this method.
        if (ground != null && ground.data != null && ground.data!!.isNotEmpty()) {
            // Empty media falls back to the placeholder drawable instead of loading a ground
            // image.
            if (AppUtils.isEmptyMedia(ground.data!![0].media)) {
                requireView().findViewById<SquaredImageView>(R.id.ivImage).setImageResource(
                        R.drawable.ic_placeholder_player
                )
            } else {
                AppUtils.loadImage(
                        context,
                        ground.data!![0].media,
                        requireView().findViewById<SquaredImageView>(R.id.ivImage),
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "m",
                        "ground_media/"
                )
            }
            requireView().findViewById<TextView>(R.id.tvName).text = ground.data!![0].name
            requireView().findViewById<TextView>(R.id.tvHeaderTitle).text = ground.title
            requireView().findViewById<EditText>(R.id.edtComment).setText(ground.data!![0].comment)
            // The first ground entry must carry a non-null rating, or this line throws.
            requireView().findViewById<AppCompatRatingBar>(R.id.ratingBar).rating =
                    ground.data!![0].rating!!
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrGround).visibility = GONE
            requireView().findViewById<TextView>(R.id.tvHeaderTitle).visibility = GONE
        }

        // Officials are flattened into one list: umpires first, then scorers, then commentators.
        // The first item of each group carries the group's title as headerTitle. For example, two
        // umpires and one scorer give [U1 with the umpire title, U2, S1 with the scorer title].
        val serviceData = arrayListOf<MatchServicesData>()

        if (rateModel?.matchUmpires?.data != null && rateModel?.matchUmpires?.data!!.isNotEmpty()) {
            for (i in rateModel?.matchUmpires?.data!!.indices) {
                val args = rateModel?.matchUmpires?.data!![i]
                if (i == 0) {
                    args.headerTitle = rateModel?.matchUmpires?.title
                }

                serviceData.add(args)
            }
        }

        if (rateModel?.matchScorers?.data != null && rateModel?.matchScorers?.data!!.isNotEmpty()) {
            for (i in rateModel?.matchScorers?.data!!.indices) {
                val args = rateModel?.matchScorers?.data!![i]
                if (i == 0) {
                    args.headerTitle = rateModel?.matchScorers?.title
                }
                serviceData.add(args)
            }
        }

        if (rateModel?.matchCommentators?.data != null && rateModel?.matchCommentators?.data!!.isNotEmpty()) {
            for (i in rateModel?.matchCommentators?.data!!.indices) {
                val args = rateModel?.matchCommentators?.data!![i]
                if (i == 0) {
                    args.headerTitle = rateModel?.matchCommentators?.title
                }
                serviceData.add(args)
            }
        }

        // With at least one official, the list is shown and the adapter is created over the
        // flattened data. With no officials and a hidden ground block there is nothing to rate, so
        // a toast is shown and the sheet closes. With a ground block but no officials, the list's
        // visibility is left as the layout sets it.
        if (serviceData.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = VISIBLE
            rateMatchOfficialAdapterKt = RateMatchOfficialAdapterKt(R.layout.raw_rate_match_official, serviceData)
            rvList.adapter = rateMatchOfficialAdapterKt
        } else if (requireView().findViewById<LinearLayout>(R.id.lnrGround).visibility == GONE) {
            DialogUtils.showToast(
                    activity as ScoreBoardActivity,
                    getString(R.string.no_match_official_added),
                    6000
            )
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
