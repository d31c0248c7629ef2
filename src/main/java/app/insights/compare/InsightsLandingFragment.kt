/*
 * Shows one promotional card whose content and button actions depend on a type string and card
 * data kept in the fragment arguments. newInstance stores both values, and the getters read them
 * back on every access, so the fragment keeps no other state of its own. Once the view is
 * inflated, the card is bound first and the click listeners are attached second; the listeners
 * check the same type string to choose which activity to start. Opening player insights first
 * checks the current user and shows an alert dialog instead when that check fails.
 */
package app.insights.compare

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.util.AppUtils
import app.analytics.ApiClient
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.insights.InsightsHistoryActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.MyInsightsLandingCardData
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.user.ClaimTShirtActivityKt
import kotlinx.android.synthetic.main.raw_my_insights_landing.*

class InsightsLandingFragment : Fragment() {
    // Falls back to an empty string when the arguments or the key are absent, so no type branch in
    // bindCard or the click handler matches and the views keep their layout defaults.
    val insightType: String get() = arguments?.getString("insightType") ?: ""
    // Null when no card was passed; every use goes through safe calls, so missing data leaves
    // texts null instead of throwing.
    val cardData: MyInsightsLandingCardData? get() = arguments?.getParcelable("cardData")

    companion object {
        /**
         * Values are kept in the fragment arguments, so they are restored when the system
         * recreates the fragment.
         */
        fun newInstance(type: String, cardData: MyInsightsLandingCardData?) = InsightsLandingFragment().apply {
            arguments = Bundle().apply {
                putString("insightType", type)
                putParcelable("cardData", cardData)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.raw_my_insights_landing, container, false)
    }

    override fun onStop() {
        // Runs on every stop, not only when the fragment is destroyed, so the call tagged
        // get_attacking_batsman is also cancelled when another activity is opened on top.
        ApiClient.cancelCall("get_attacking_batsman")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding comes first, so the buttons already have their text and visibility when the
        // listeners are attached; each listener reads insightType again at click time.
        bindCard()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        tvFooterNote.setOnClickListener { }
        btnPrimaryAction.setOnClickListener {
            // A type other than these three leaves the primary button with no action; for example,
            // "MY_INSIGHTS" leads to openPlayerInsights.
            when {
                insightType.equals("MY_INSIGHTS") -> {
                    openPlayerInsights()
                }

                insightType.equals("CLAIM_T_SHIRT") -> {

                    val intent = Intent(activity, ClaimTShirtActivityKt::class.java)
                    startActivity(intent)
                    AppUtils.activityChangeAnimation(activity, true)
                }

                insightType.equals("PARTNER_SHOP") -> {
                    val intent = Intent(activity, NewsFeedActivity::class.java)
                    // The shops link goes in as the intent data URI, for NewsFeedActivity to read.
                    intent.data = Uri.parse("https://links.app.example/ecosystem/shops")
                    startActivity(intent)

                    AppUtils.activityChangeAnimation(activity, true)
                }
            }
        }
        // Opens the history screen for every type; bindCard makes this button visible only in its
        // MY_INSIGHTS branch.
        btnSecondaryAction.setOnClickListener {
            val intent = Intent(activity, InsightsHistoryActivityKt::class.java)
            startActivity(intent)
            AppUtils.activityChangeAnimation(activity, true)
        }
    }

    private fun openPlayerInsights() {
        val user = NorviRex.getApp().currentUser
        // Opens only for a signed-in user whose isValidDevice equals 1; a null user or any other
        // value, such as 0, gets the alert dialog instead.
        if (user != null && user.isValidDevice == 1) {
            val intent = Intent(activity, PlayerInsighsActivity::class.java)
            // Passes this class's simple name as the origin tag and the user's id as playerId.
            intent.putExtra("pro_from_tag", InsightsLandingFragment::class.java.simpleName)
            intent.putExtra("playerId", user.userId)
            startActivity(intent)
            AppUtils.activityChangeAnimation(activity, true)
        } else {
            AlertDialogFragment.newInstance().apply {
                setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                isCancelable = true
                // Shown through the child fragment manager, so the dialog belongs to this fragment
                // rather than to the activity.
                show(this@InsightsLandingFragment.childFragmentManager, "fragment_alert")
            }
        }
    }

    private fun bindCard() {
        // Reads isProFromTypeId from the host activity's intent and uses -1 when the extra is
        // missing.
        val proFromTypeId = if (activity!!.intent.hasExtra("isProFromTypeId")) {
            val extra = activity!!.intent.extras!!
            extra.getInt("isProFromTypeId", -1)
        } else {
            -1
        }

        showDescription(cardData?.description)
        tvFooterNote.text = cardData?.footerNote

        // The background changes only when bgColor is non-empty and passes AppUtils.isValidColor,
        // which keeps unparseable strings away from Color.parseColor.
        if (!AppUtils.isEmptyString(cardData?.bgColor)) {
            if (AppUtils.isValidColor(cardData?.bgColor)) {
                cardView.setCardBackgroundColor(Color.parseColor(cardData?.bgColor))
            }
        }

        // MY_INSIGHTS plays mediaUrl as the top animation, shows both buttons and hides the static
        // image; the other two types hide the animation and load mediaUrl into img instead.
        if (insightType == "MY_INSIGHTS") {
            if (!AppUtils.isEmptyString(cardData?.mediaUrl)) {
                try {
                    animationViewTop.setAnimationFromUrl(cardData?.mediaUrl)
                } catch (e: Exception) {
                }
            }
            btnPrimaryAction.text = cardData?.primaryButtonText

            btnSecondaryAction.text = cardData?.secondaryButtonText
            btnSecondaryAction.visibility = View.VISIBLE

            img.visibility = View.GONE
        } else if (insightType == "CLAIM_T_SHIRT") {
            animationViewTop.visibility = View.GONE
            img.visibility = View.VISIBLE
            // The button is hidden when its text is null or empty; for example, "" gives GONE.
            btnPrimaryAction.visibility =
                if (cardData?.primaryButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
            btnPrimaryAction.text = cardData?.primaryButtonText
            btnPrimaryAction.setBackgroundResource(R.drawable.ripple_btn_orange)

            if (!AppUtils.isEmptyString(cardData?.mediaUrl)) {
                AppUtils.loadImage(
                    activity, cardData?.mediaUrl, img, true,
                    false, -1, false, null, "", ""
                )
            }

            // Inside GoProPersonalizedActivityKt the primary button is hidden whatever its text,
            // which overrides the visibility set above.
            if (activity is GoProPersonalizedActivityKt) {
                btnPrimaryAction.visibility = View.GONE
            }
        } else if (insightType == "PARTNER_SHOP") {
            animationViewTop.visibility = View.GONE
            img.visibility = View.VISIBLE
            btnPrimaryAction.visibility =
                if (cardData?.primaryButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
            btnPrimaryAction.text = cardData?.primaryButtonText
            btnPrimaryAction.setBackgroundResource(R.drawable.ripple_btn_14212a)

            if (!AppUtils.isEmptyString(cardData?.mediaUrl)) {
                AppUtils.loadImage(
                    activity, cardData?.mediaUrl, img, true,
                    false, -1, false, null, "", ""
                )
            }
        }

        try {
            // The footer swipe animation is loaded for every type, including an unmatched one.
            animationViewFooter.setAnimationFromUrl("https://media.app.example/android_resources/swipe_hand_right_to_left.json")
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showDescription(data: String?) {
        // The description is rendered as HTML; null or empty text hides the view, so it takes up
        // no space.
        if (data != null && data.isNotEmpty()) {
            tvDescription.text = Html.fromHtml(data)
            tvDescription.visibility = View.VISIBLE
        } else {
            tvDescription.visibility = View.GONE
        }
    }
}
