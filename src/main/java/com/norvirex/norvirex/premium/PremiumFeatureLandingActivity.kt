/*
 * Shows a landing screen of premium features. Each feature is a card with a banner image loaded
 * from a remote URL, and a tap opens the matching detail screen. Seven cards open
 * PremiumFeatureActivity with a PREMIUM_FEATURE_TYPE extra naming the feature. The insights card
 * goes through openProScreen, which picks the Pro purchase screen or the profile editor based on
 * login state, the isPro flag and a stored trial flag. The share menu action sets linkText first,
 * and only then calls shareFeatureLanding, which builds the share text from it.
 */
package com.norvirex.norvirex.premium

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.search.AnalyticsHelper

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.user.UserProfileActivityKt

import kotlinx.android.synthetic.main.activity_premium_feature_landing.*

class PremiumFeatureLandingActivity : BaseActivity() {
    // Holds the link to share. Only the share menu action sets it, just before shareFeatureLanding
    // reads it, so it stays null until the first share.
    var linkText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_feature_landing)
        setTitle(getString(R.string.menu_premium_feature))
        supportActionBar!!.elevation = 0f
        // Up navigation enabled here arrives as android.R.id.home in onOptionsItemSelected, where
        // it finishes with RESULT_OK.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        // Callers pass is_tournament_match = true to hide the player section. When the extra is
        // missing, the default false keeps the section visible.
        if (intent.getBooleanExtra("is_tournament_match", false)) {
            layPlayer.visibility = View.GONE
        }

        // Every banner is loaded with this same call. Only the image URL and the target view
        // change, and the other arguments are identical across all eight calls.
        AppUtils.loadImage(
            this,
            "https://media.scorebook.example/android_resources/scorebook_pro_banner.png",
            imgInsights,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        AppUtils.loadImage(
            this,
            "https://media.scorebook.example/android_resources/power_promote_banner.png",
            imgPower,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        AppUtils.loadImage(
            this,
            "https://media.scorebook.example/android_resources/super_sponsor_banner.png",
            imgSuper,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        AppUtils.loadImage(
            this,
            "https://media.scorebook.example/android_resources/your_app_banner.png",
            imgYourApp,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )


        AppUtils.loadImage(
            this,
            "https://media.scorebook.example/android_resources/live_streaming_banner.png",
            imgLiveStreming,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        AppUtils.loadImage(
            this,
            "https://media.scorebook.example/android_resources/tournament_plus.png",
            imgTournamentPlus,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        AppUtils.loadImage(
            this,
            "https://media.scorebook.example/android_resources/score_ticker_banner.png",
            imgScoreTicker,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        AppUtils.loadImage(
            this,
            "https://media.scorebook.example/android_resources/embed_code_banner.png",
            imgEmbedCode,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )


        // Unlike the other cards, insights does not open PremiumFeatureActivity. It goes through
        // openProScreen with a fixed tag and the caller type "player", so the target depends on
        // the user's Pro state.
        cardInsights.setOnClickListener {
            openProScreen("SIDE_MENU_GO_PRO", "player")
        }

        // Each of the seven remaining listeners opens the same PremiumFeatureActivity. Only the
        // PREMIUM_FEATURE_TYPE string differs between them.
        cardLiveStreaming.setOnClickListener {
            val intent = Intent(this@PremiumFeatureLandingActivity, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING")
            startActivity(intent)
            // The transition animation is requested right after startActivity, the same order used
            // for every navigation in this class.
            AppUtils.startActivityAnimation(this@PremiumFeatureLandingActivity, true)
        }

        cardPower.setOnClickListener {
            val intent = Intent(this@PremiumFeatureLandingActivity, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE")
            startActivity(intent)
            AppUtils.startActivityAnimation(this@PremiumFeatureLandingActivity, true)
        }

        cardSuper.setOnClickListener {
            val intent = Intent(this@PremiumFeatureLandingActivity, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR")
            startActivity(intent)
            AppUtils.startActivityAnimation(this@PremiumFeatureLandingActivity, true)
        }

        cardYourApp.setOnClickListener {
            val intent = Intent(this@PremiumFeatureLandingActivity, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP")
            startActivity(intent)
            AppUtils.startActivityAnimation(this@PremiumFeatureLandingActivity, true)
        }

        cardScoreTicker.setOnClickListener {
            val intent = Intent(this@PremiumFeatureLandingActivity, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "SCORE_TICKER")
            startActivity(intent)
            AppUtils.startActivityAnimation(this@PremiumFeatureLandingActivity, true)
        }

        cardEmbedCode.setOnClickListener {
            val intent = Intent(this@PremiumFeatureLandingActivity, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "EMBED_CODE")
            startActivity(intent)
            AppUtils.startActivityAnimation(this@PremiumFeatureLandingActivity, true)
        }

        cardTournamentPlus.setOnClickListener {
            val intent = Intent(this@PremiumFeatureLandingActivity, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "TOURNAMENT_PLUS")
            startActivity(intent)
            AppUtils.startActivityAnimation(this@PremiumFeatureLandingActivity, true)
        }

        // ACTION_DIAL only pre-fills the dialer with the contact number from resources and does
        // not place the call, so no call permission is involved.
        btn_contact.setOnClickListener {
            try {
                val dial = Intent(Intent.ACTION_DIAL)
                dial.data = Uri.parse("tel:" + (getString(R.string.cric_contact)))
                dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(dial)
            } catch (e: Exception) {
                e.printStackTrace()
                DialogUtils.showError(this@PremiumFeatureLandingActivity, getString(R.string.error_device_not_supported))
            }
        }

        // The visit event is logged once per onCreate. Any failure in analytics is only printed,
        // so it never stops the screen from opening.
        try {
            AnalyticsHelper.getInstance(this@PremiumFeatureLandingActivity).logEvent("premium_landing_page_visit")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // Routes the user by state. If nobody is logged in, it shows a login prompt. A non-Pro user
    // (isPro other than 1) goes to GoProActivityKt with tag, isCallFrom and their user id. A Pro
    // user with a stored trial flag of 1 goes there too. Any other Pro user goes to their own
    // profile in edit mode. For example, isPro = 1 with the trial flag at 0 lands on
    // UserProfileActivityKt.
    fun openProScreen(tag: String, isCallFrom: String) {
        // This login check has to run first, because every branch below reads currentUser.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(this, getString(R.string.please_login_msg))
        } else {
            if (NorviRex.getInstance().currentUser!!.isPro == 1) {
                val preferenceStore: PreferenceStore =
                    PreferenceStore.getInstance(this, PrefKeys.PREF_NAME)!!
                // A trial user also has isPro 1, so only this stored flag separates trial users
                // from full Pro users. Trial users are sent to the Pro details screen, just like
                // non-Pro users.
                if (preferenceStore.getInt("pref_is_trial_pro") == 1) {
                    // user on pro trial, open the Pro details screen
                    val intent = Intent(this, GoProActivityKt::class.java)
                    intent.putExtra("pro_from_tag", tag)
                    intent.putExtra("isProFromType", isCallFrom)
                    intent.putExtra("isProFromTypeId", NorviRex.getInstance().currentUser.userId)
                    startActivity(intent)
                    AppUtils.startActivityAnimation(this, true)
                } else {
                    // user already has Pro, open the edit profile screen
                    val intent = Intent(this, UserProfileActivityKt::class.java)
                    // This branch passes the literal string pro_from_tag as the extra value
                    // instead of the tag parameter, so the caller's tag is not forwarded here.
                    intent.putExtra("pro_from_tag", "pro_from_tag")
                    // myProfile and edit together with playerId open the current user's own
                    // profile for editing.
                    intent.putExtra("myProfile", true)
                    intent.putExtra("edit", true)
                    intent.putExtra("playerId", NorviRex.getInstance().currentUser!!.userId)
                    startActivity(intent)
                    AppUtils.startActivityAnimation(this, true)
                }
            } else {
                val intent = Intent(this, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", tag)
                intent.putExtra("isProFromType", isCallFrom)
                intent.putExtra("isProFromTypeId", NorviRex.getInstance().currentUser.userId)
                startActivity(intent)
                AppUtils.startActivityAnimation(this, true)
            }
        }

    }

    // Inflates the menu that holds the payment details and share actions, both handled in
    // onOptionsItemSelected.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_premium_feature, menu)
        menu.findItem(R.id.action_share)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                // Up navigation returns RESULT_OK, the same as onBackPressed, so the calling
                // screen gets the same result whichever way the user leaves.
                setResult(Activity.RESULT_OK)
                finish()
                return true
            }
            R.id.action_payment_details -> {
                // Payment details open with no extras. This screen stays on the back stack, so
                // returning from that screen comes back here.
                startActivity(Intent(this, PremiumFeaturePaymentDetailsActivity::class.java))
                AppUtils.startActivityAnimation(this, true)
                return true
            }
            R.id.action_share -> {
                // linkText must be set before shareFeatureLanding runs, because that method
                // formats it into the share text. The replace turns any spaces in the link into
                // hyphens.
                linkText = "https://scorebook.example/premium-feature-landing"
                linkText = linkText!!.replace(" ", "-")
                shareFeatureLanding()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    // Sets RESULT_OK before finishing, whereas the default back behaviour would leave the result
    // as RESULT_CANCELED.
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // Builds the share text from the share_premium_feature_landing string with linkText inserted.
    // It passes that text to ShareBottomSheetFragment in an arguments bundle, together with the
    // MIME type, the dialog title, and a content type and name (the name is the screen title). Any
    // exception while building or showing the sheet is only printed.
    fun shareFeatureLanding() {
        try {
            val shareText = getString(R.string.share_premium_feature_landing, linkText)
            val shareBottomSheet = ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "text/plain")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "All Premium Feature share")
            bundle.putString("extra_share_content_name", title.toString())
            // The arguments are attached before show, so the sheet already has them when it is
            // created.
            shareBottomSheet.arguments = bundle
            shareBottomSheet.show(supportFragmentManager, shareBottomSheet.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
