/*
 * Shows an overview for a coach or a camp, or a description-only overview, in one layout that
 * holds an HTML description WebView, detail rows and an empty-state panel. onViewCreated hides the
 * data panel and configures the WebView, so bindCoachData and showOverview must run only after the
 * view exists. bindCoachData fills the description, age group, duration, facilities and fees from
 * a JSONObject. showOverview keeps only the description and hides every detail row. showEmptyState
 * switches between the empty panel and the data panel.
 */
package app.dialog.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.util.AppUtils
import com.norvirex.cau.R
import kotlinx.android.synthetic.main.fragment_overview_coach.*
import org.json.JSONObject

class OverviewCoachFragment: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_overview_coach, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewData stays hidden until bindCoachData or showOverview supplies content.
        viewData.visibility = View.GONE
        setupWebView()
    }

    /**
     * When isShow is false, the data panel and the divider are shown; when it is true, the
     * blank-state image, the no_data title and the given detail text appear and the data panel is
     * hidden.
     */
    fun showEmptyState(isShow: Boolean, detailForEmpty: String) {
        if (isShow.not()) {
            viewEmpty.visibility = View.GONE
            viewData.visibility = View.VISIBLE
            ivDivider1.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            viewData.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.overview_blankstate)
            tvTitle.text = getString(R.string.no_data)
            tvDetail.text = detailForEmpty
            ivDivider1.visibility = View.GONE
        }
    }

    fun setupWebView() {
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden, and the vertical
        // scrollbar is turned off.
        webView.getSettings().setBuiltInZoomControls(true)
        webView.getSettings().setDisplayZoomControls(false)
        webView.setScrollbarFadingEnabled(true)
        webView.setVerticalScrollBarEnabled(false)
    }

    fun bindCoachData(data: JSONObject, isCamp: Boolean) {
        viewData.visibility = View.VISIBLE
        // optString returns an empty string for a missing key, so a missing description takes this
        // branch and the WebView keeps its earlier content.
        if (AppUtils.isEmptyString(data.optString("description"))) {
            ivDivider.visibility = View.GONE
        } else {
            ivDivider.visibility = View.VISIBLE
            // The description is rendered as HTML with no base URL and UTF-8 encoding.
            webView.loadDataWithBaseURL(null, data.optString("description"), "text/html", "UTF-8", null)
        }

        // Camps hide the age group, duration and participant rows; otherwise age group and
        // duration show their value, or "-" when it is empty.
        if (isCamp) {
            tvGroupAge.visibility = View.GONE
            tvGroupAgeDetail.visibility = View.GONE
            tvDuration.visibility = View.GONE
            tvDurationDetail.visibility = View.GONE
            tvParticipant.visibility = View.GONE
            tvParticipantDetail.visibility = View.GONE
        } else {
            if (AppUtils.isEmptyString(data.optString("age_group"))) {
                tvGroupAgeDetail.text = "-"
            } else {
                tvGroupAgeDetail.text = data.optString("age_group")
            }
            if (AppUtils.isEmptyString(data.optString("duration"))) {
                tvDurationDetail.text = "-"
            } else {
                tvDurationDetail.text = data.optString("duration")
            }
        }

        val facilities = data.optJSONArray("facilities")
        var facilitiesText = ""
        // Each facility becomes a bullet_dot line indented by two spaces, and the lines are joined
        // with newlines, so ["Pool","Gym"] gives two indented bullet lines with no trailing
        // newline.
        if (facilities != null) {
            for (i in 0 until facilities.length()) {
                facilitiesText += if (i == 0) {
                    "  " + getString(R.string.bullet_dot, facilities.getString(i))
                } else {
                    "\n  " + getString(R.string.bullet_dot, facilities.getString(i))
                }
            }
        }
        // With no facilities, the whole facilities section and its divider are hidden.
        if (!AppUtils.isEmptyString(facilitiesText)) {
            tvFacilitiesDetail.text = facilitiesText
            ivDivider1.visibility = View.VISIBLE
        } else {
            tvFacilities.visibility = View.GONE
            tvFacilitiesDetail.visibility = View.GONE
            ivDivider1.visibility = View.GONE
        }

        val priceData = data.optJSONArray("price_data")
        var priceText = ""
        // Each price entry is price, "/", months and g_type run together, placed inside
        // bullet_rupee_dot; for example, price 500, months 3 and g_type M give 500/3M. The entries
        // are joined like the facilities.
        if (priceData != null && priceData.length() > 0) {
            for (i in 0 until priceData.length()) {
                val item: JSONObject = priceData.optJSONObject(i)
                priceText += if (i == 0) {
                    "  " + getString(R.string.bullet_rupee_dot, item.optString("price") + "/" + item.optString("months") + item.optString("g_type"))
                } else {
                    "\n  " + getString(R.string.bullet_rupee_dot, item.optString("price") + "/" + item.optString("months") + item.optString("g_type"))
                }
            }
            if (!AppUtils.isEmptyString(priceText)) {
                tvFeesDetail.text = priceText
            } else {
                tvFeesDetail.text = "-"
            }
        } else {
            // Without a non-empty price_data array, the single price field is shown after the
            // rupees string, or "-" when that field is empty too.
            if (!AppUtils.isEmptyString(data.optString("price"))) {
                tvFeesDetail.text = getString(R.string.rupees) + data.optString("price")
            } else {
                tvFeesDetail.text = "-"
            }
        }

    }

    fun showOverview(data: JSONObject) {
        // An empty description shows the empty state with the no_shop_found text in place of the
        // no_data detail.
        if (AppUtils.isEmptyString(data.optString("description"))) {
            showEmptyState(true, getString(R.string.no_shop_found))
        } else {
            webView.loadDataWithBaseURL(null, data.optString("description"), "text/html", "UTF-8", null)
            showEmptyState(false, "")
        }

        // Every detail row, fees included, is hidden whatever the data holds, so this mode shows
        // only the description.
        tvGroupAge.visibility = View.GONE
        tvGroupAgeDetail.visibility = View.GONE
        tvDuration.visibility = View.GONE
        tvDurationDetail.visibility = View.GONE
        tvParticipant.visibility = View.GONE
        tvParticipantDetail.visibility = View.GONE
        ivDivider.visibility = View.GONE
        tvFacilities.visibility = View.GONE
        tvFacilitiesDetail.visibility = View.GONE
        tvFees.visibility = View.GONE
        tvFeesDetail.visibility = View.GONE

        // This runs after showEmptyState, so viewData ends up visible in both branches.
        viewData.visibility = View.VISIBLE
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
