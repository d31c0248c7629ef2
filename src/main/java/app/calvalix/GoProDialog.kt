/*
 * A bottom sheet that promotes the upgrade plan. Tapping either the card or the upgrade button
 * dismisses the sheet and opens GoProActivityKt. The intent carries extras naming the source tag,
 * the type "player" and the current user's id. The handler then applies an activity transition and
 * logs an analytics event.
 */
package app.calvalix

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.AppUtils
import app.search.AnalyticsHelper
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.insights.GoProActivityKt
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.go_pro_home_screen_bottom_sheet_dialog.*

class GoProDialog : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style must be set before the dialog is built, so it is set here in onCreate
        // rather than once the view exists.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.go_pro_home_screen_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        rightArrow.setAnimation(R.raw.right_arrows)
        // The card forwards its taps to the button, so both share one handler and one set of
        // extras.
        cardPro.setOnClickListener { btnUpgradePlan.callOnClick() }
        btnUpgradePlan.setOnClickListener {
            // The sheet is closed before the new screen starts, so it is not left showing
            // underneath when the user returns.
            dialog?.dismiss()
            val intent = Intent(activity, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "HOME_SCREEN_TOP_BAR_GO_PRO")
            intent.putExtra("isProFromType","player")
            intent.putExtra("isProFromTypeId",NorviRex.getApp().currentUser.userId)
            startActivity(intent)
            AppUtils.applyActivityTransition(activity, true)

            // Analytics runs after navigation has already started, and any exception is only
            // printed, so a logging failure cannot stop the upgrade screen from opening.
            try {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("home_screen_top_bar_go_pro")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
