/*
 * Fills one shared "about" layout with details for one of three kinds of profile: a stream
 * provider model, a tournament JSON object, or an official JSON object. Each show method reuses
 * the same location, count and experience views, sets new title labels on them, and writes "-"
 * wherever a value is empty. The views are reached through the synthetic layout binding, so the
 * show methods are meant to be called only after onCreateView has inflated the layout.
 */
package app.dialog.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.util.AppUtils
import com.norvirex.cau.R
import com.norvirex.norvirex.model.StreamProviderModel
import kotlinx.android.synthetic.main.fragment_service_about.*
import org.json.JSONObject

class ServiceAboutFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_service_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * When aboutUs has content it is shown as HTML in the WebView and the plain experience text is
     * hidden. When it is empty, the text shows "-" and the WebView is hidden instead.
     */
    fun showProviderDetails(streamProviderModel: StreamProviderModel) {

        if (AppUtils.isEmptyString(streamProviderModel.cityName))
            tvLocation.text = "-"
        else
            tvLocation.text = streamProviderModel.cityName

        tvTitleDOB.text = getString(R.string.matches_live_streamed)
        if (AppUtils.isEmptyString(streamProviderModel.matchCount))
            tvMatches.text = "-"
        else
            tvMatches.text = streamProviderModel.matchCount


        if (AppUtils.isEmptyString(streamProviderModel.aboutUs)) {

            tvExperience.text = "-"
            webViewAbout.visibility=View.GONE
        } else {
            webViewAbout.visibility=View.VISIBLE
            tvExperience.visibility=View.GONE

            webViewAbout.settings.builtInZoomControls = true
            webViewAbout.settings.displayZoomControls = false
            webViewAbout.isScrollbarFadingEnabled = true
            webViewAbout.isVerticalScrollBarEnabled = false
            // The about text is loaded as UTF-8 HTML, with null for both the base URL and the
            // history URL.
            webViewAbout.loadDataWithBaseURL(
                null,
                streamProviderModel.aboutUs,
                "text/html",
                "UTF-8",
                null
            )
        }

        tvTitleExperience.text = getString(R.string.more_details)

        layoutBattingStyle.visibility = View.GONE
        lnrLinks.visibility = View.VISIBLE

        // isNullOrBlank also hides an icon whose link is only whitespace, so only a real link
        // shows it.
        ivFacebook.visibility =
            if (streamProviderModel.facebookLink.isNullOrBlank()) View.GONE else View.VISIBLE
        ivYoutube.visibility =
            if (streamProviderModel.youtubeLink.isNullOrBlank()) View.GONE else View.VISIBLE

        // Both listeners read the link from the model at tap time. A hidden icon takes no taps, so
        // an empty link is never opened from here.
        ivYoutube.setOnClickListener {
            AppUtils.openUrl(activity, streamProviderModel.youtubeLink)
        }
        ivFacebook.setOnClickListener {
            AppUtils.openUrl(activity, streamProviderModel.facebookLink)
        }
    }

    /**
     * optString gives an empty string for a missing key, so a missing field takes the "-" branch.
     * The plain experience view holds the description here.
     */
    fun showTournamentDetails(jsonObject: JSONObject) {
        if (AppUtils.isEmptyString(jsonObject.optString("cities")))
            tvLocation.text = "-"
        else
            tvLocation.text = jsonObject.optString("cities")

        if (AppUtils.isEmptyString(jsonObject.optString("total_tournaments")))
            tvMatches.text = "-"
        else
            tvMatches.text = jsonObject.optString("total_tournaments")

        tvTitleDOB.text = getString(R.string.tournaments_organised)

        if (AppUtils.isEmptyString(jsonObject.optString("description")))
            tvExperience.text = "-"
        else
            tvExperience.text = jsonObject.optString("description")

        tvTitleExperience.text = getString(R.string.more_details)

        layoutBattingStyle.visibility = View.GONE
    }

    fun showOfficialDetails(jsonObject: JSONObject, type: Int?) {
        if (AppUtils.isEmptyString(jsonObject.optString("city_name")))
            tvLocation.text = "-"
        else
            tvLocation.text = jsonObject.optString("city_name")

        if (AppUtils.isEmptyString(jsonObject.optString("matches_count")))
            tvMatches.text = "-"
        else
            tvMatches.text = jsonObject.optString("matches_count")

        // type chooses both the count label and the role word. For example, 2 gives the "matches
        // scored" label and the role "scorer". Null or any other value gives the generic label and
        // an empty role, so no info message is shown.
        tvTitleDOB.text = when (type) {
            1 -> getString(R.string.matches_umpired)
            2 -> getString(R.string.matches_scored)
            3 -> getString(R.string.matches_commentated)
            else -> getString(R.string.matches)
        }

        val role = when (type) {
            1 -> "umpire"
            2 -> "scorer"
            3 -> "commentator"
            else -> ""
        }

        // This only makes the message visible and never hides it again, so it stays visible if the
        // same view is reused.
        if (!AppUtils.isEmptyString(role)) {
            tvInfoMsg.visibility = View.VISIBLE
            tvInfoMsg.text = getString(R.string.ecosystem_warning_info_msg, role)
        }

        if (!AppUtils.isEmptyString(jsonObject.optString("experience")))
            // For example, an experience of "5" becomes "5 " followed by the yrs string.
            tvExperience.text = jsonObject.optString("experience") + " " + getString(R.string.yrs)
        else
            tvExperience.text = "-"

        if (!AppUtils.isEmptyString(jsonObject.optString("price")))
            // The rupees string is put straight before the price, with no space between them.
            tvCharges.text = getString(R.string.rupees) + jsonObject.optString("price")
        else
            tvCharges.text = "-"

    }
}
