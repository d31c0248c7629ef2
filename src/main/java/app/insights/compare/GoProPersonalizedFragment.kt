/*
 * Shows a personalized upsell card whose texts come from the host activity's personalizedModel, so
 * every cast expects the fragment to sit in GoProPersonalizedActivityKt. The buy button asks that
 * activity to fetch content in "en". The know-more button opens another screen, and an OK result
 * replays the buy click. showPlansSheet opens GoProPlansBottomSheet as a child, and that sheet
 * reports the chosen plan back through onPlanChosen, which passes it to the activity's
 * startPaymentFlow. startFooterAnimation drops the ball image with a bounce, and the animationDone
 * flag keeps it from running a second time.
 */
package app.insights.compare

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.TranslateAnimation
import androidx.fragment.app.Fragment
import app.analytics.ApiClient
import app.logging.core.AppLogger
import app.search.AnalyticsHelper
import app.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.insights.WhatCricInsightsActivityKt
import com.norvirex.norvirex.model.GoProContent
import kotlinx.android.synthetic.main.raw_go_pro_buy.*

class GoProPersonalizedFragment : Fragment() {
    // The same code is used to launch the know-more activity and to match its result, so the two
    // must stay the same value.
    private val requestCode = 3

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from that activity counts. callOnClick runs the tvBuyNow listener
        // exactly as a tap would, so the fetch and its analytics event both happen.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            tvBuyNow.callOnClick()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.raw_go_pro_buy, container, false)
    }

    override fun onStop() {
        ApiClient.logScreen("create_official")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindCardContent()

        setupClickListeners()
    }

    fun setupClickListeners() {
        tvBuyNow.setOnClickListener {
            (activity as GoProPersonalizedActivityKt).fetchGoProContent("en")
            // Analytics is wrapped so that a logging failure cannot stop the click after the fetch
            // has already been requested.
            try {
                AnalyticsHelper.getInstance(activity).logEvent("yes_i_m_in_button_click")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        tvKnowMore.setOnClickListener {

            // Launching for a result routes the outcome back to onActivityResult above with
            // requestCode 3.
            startActivityForResult(Intent(activity, WhatCricInsightsActivityKt::class.java), requestCode)

            try {
                AnalyticsHelper.getInstance(activity).logEvent("no_tell_more_button_click")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun getScreenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    fun onPlanChosen(selectedPlan: Int) {
        // Called from the plans sheet's button. Once detached, activity is null and the cast below
        // would throw, so this returns early.
        if (!isAdded) return

        (activity as GoProPersonalizedActivityKt).startPaymentFlow(selectedPlan)
    }

    fun showPlansSheet(content: GoProContent?) {
        // A null content shows nothing. Using childFragmentManager makes this fragment the sheet's
        // parentFragment, which is how the chosen plan finds its way back here.
        if (isAdded && content != null) {
            val plansSheet = GoProPlansBottomSheet.Factory.create(content)
            plansSheet.show(childFragmentManager, plansSheet.tag)
        }
    }

    // Set true by the animation's end callback, after which startFooterAnimation returns early.
    private var animationDone: Boolean = false
    fun setAnimationDone(done: Boolean) {
        animationDone = done
    }

    fun bindCardContent() {
        imgBall.visibility = View.GONE
        tvHeaderTitle.text =
            (activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.lastCardText
        tvKnowMore.text =
            (activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.lastCardButtonSecondary

        // The image is 97% of the screen width with integer division, e.g. 1080 px gives 104760 /
        // 100 = 1047 px.
        val widthPx = activity?.resources?.displayMetrics!!.widthPixels * 97 / 100
        imgCricketImage.layoutParams.width = widthPx
        AppUtils.loadImage(
            activity,
            "https://media.example/android_resources/cricketers_img.png",
            imgCricketImage,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )
    }

    fun startFooterAnimation() {
        tvFooterTitle.visibility = View.GONE
        // The footer is hidden before the done check, so a later call still hides it. Its text is
        // only set when the footer text is non-empty and isPromoCode is 1.
        if (animationDone) return
        if ((activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.lastCardFooterText!!.isNotEmpty()
            && (activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.isPromoCode == 1
        ) {

            tvFooterTitle.text =
                (activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.lastCardFooterText

            // Delayed callback only checks that the fragment is still attached
            Handler().postDelayed({
                if (!isAdded) return@postDelayed
            }, 1500)
        }
        imgBall.visibility = View.VISIBLE
        imgBall.clearAnimation()
        AppLogger.debug("getMatchQuickInsights err${getScreenHeight() / 2f}")
        AppLogger.debug("getMatchQuickInsights dp${tvFooterTitle.top} ${AppUtils.dpToPx(activity, 30).toFloat()}")
        // The drop distance is the footer's bottom minus 30dp in pixels, e.g. a bottom of 900 with
        // 30dp = 90 px at density 3 moves the ball 810 px.
        val bottomPoint = tvFooterTitle.bottom - AppUtils.dpToPx(activity, 30).toFloat()
        val animation = TranslateAnimation(0f, 0f, 0f, bottomPoint)

        // The animation waits 500 ms, then bounces for 3000 ms. fillAfter keeps the ball at its
        // end position instead of snapping back.
        animation.startOffset = 500
        animation.duration = 3000
        animation.fillAfter = true
        animation.interpolator = BounceInterpolator()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                AppLogger.debug("getMatchQuickInsights btm${imgBall.left} ${imgBall.top} ${imgBall.right} ${imgBall.bottom}")
                setAnimationDone(true)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        imgBall.startAnimation(animation)
    }

}
