/*
 * Shows a promotion dialog whose message and picture depend on the ecosystemType passed in the
 * fragment arguments, and whose positive button opens the screen for that type. onViewCreated
 * copies ecosystemType and ecosystemId from the arguments into fields, then fills tvDetail and
 * ivCenter for the matching type. openEcosystemScreen reads those same fields, so it only routes
 * correctly after onViewCreated has run. show is overridden to add the fragment through a
 * transaction that tolerates state loss.
 */
package app.boost.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.cau.R
import com.norvirex.norvirex.booking.MyAcademiesActivityKt
import com.norvirex.norvirex.booking.ServicesProfileActivity

class BoostDialog : DialogFragment() {

    /**
     * Stays empty when the arguments lack the key, which matches no branch, so the layout's own
     * text and image stay and the positive button only dismisses.
     */
    var ecosystemType: String? = ""
    /**
     * Defaults to 0 when the arguments lack the key, and is only forwarded for UMPIRE, SCORER and
     * COMMENTATOR.
     */
    var ecosystemId: Int? = 0

    public companion object BoostDialogFactory {

        /**
         * Returns an instance with no arguments, so the caller must set arguments before showing
         * it to get a type-specific title, message and image.
         */
        fun newInstance(): BoostDialog {
            return BoostDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate so the no-title style is already in place when the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Clears the window background so only the inflated layout is drawn, and it needs the
        // fragment to be shown as a dialog for dialog to be non-null.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_boost, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title view is changed only when dialog_title is present, otherwise the layout's
        // title stays.
        if (arguments != null) {
            if (arguments!!.containsKey("dialog_title")) {
                requireView().findViewById<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvTitle).text =
                        arguments!!.getString("dialog_title", null)
            }
        }

        // Copied into fields because the click handler calls openEcosystemScreen later and reads
        // them from there.
        if (arguments?.containsKey("ecosystemType") == true) {
            ecosystemType = arguments!!.getString("ecosystemType")
        }

        if (arguments?.containsKey("ecosystemId") == true) {
            ecosystemId = (arguments!!.getInt("ecosystemId"))
        }

        // Comparisons are case-sensitive, so "academy" matches nothing. ACADEMY, GROUND and SHOP
        // use the general image, and the three service types use the graphic image.
        if (ecosystemType.equals("ACADEMY", false)){
            requireView().findViewById<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvDetail).text = AppUtils.getStyledText(activity,
                getString(R.string.promote_academy_msg), getString(R.string.norvirex_market))

            requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_general)
        }else if (ecosystemType.equals("GROUND", false)){
            requireView().findViewById<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvDetail).text = AppUtils.getStyledText(activity,
                getString(R.string.promote_ground_msg), getString(R.string.norvirex_market))

            requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_general)
        }else if (ecosystemType.equals("SHOP", false)){
            requireView().findViewById<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvDetail).text = AppUtils.getStyledText(activity,
                getString(R.string.promote_shop_msg), getString(R.string.norvirex_market))

            requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_general)
        }else if (ecosystemType.equals("UMPIRE", false)){
            requireView().findViewById<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvDetail).text = AppUtils.getStyledText(activity,
                getString(R.string.promote_umpire_msg), getString(R.string.norvirex_market))

            requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_graphic)
        }else if (ecosystemType.equals("SCORER", false)){
            requireView().findViewById<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvDetail).text = AppUtils.getStyledText(activity,
                getString(R.string.promote_scorer_msg), getString(R.string.norvirex_market))

            requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_graphic)
        }else if (ecosystemType.equals("COMMENTATOR", false)){
            requireView().findViewById<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvDetail).text = AppUtils.getStyledText(activity,
                getString(R.string.promote_commentator_msg), getString(R.string.norvirex_market))

            requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivCenter).setImageResource(R.drawable.ecosystem_to_market_graphic)
        }

        // Closes the dialog without opening any screen.
        requireView().findViewById<Button>(com.norvirex.norvirex.R.id.btnNegative).setOnClickListener {
            dialog!!.dismiss()
        }

        // The screen is started before dismissing, while the fragment still has its activity.
        requireView().findViewById<Button>(com.norvirex.norvirex.R.id.btnPositive).setOnClickListener {
            openEcosystemScreen()
            dialog!!.dismiss()
        }
    }

    fun openEcosystemScreen() {
        // Academies, grounds and shops open the academy list; service providers open their profile
        if (ecosystemType.equals("ACADEMY", false) || ecosystemType.equals("GROUND", false) || ecosystemType.equals("SHOP", false)) {
            val intent = Intent(activity, MyAcademiesActivityKt::class.java)
            // Only the type is sent to the list screen; the ID is not.
            intent.putExtra("ecosystemType", ecosystemType)
            startActivity(intent)
        } else if (ecosystemType.equals("UMPIRE", false) || ecosystemType.equals("SCORER", false) || ecosystemType.equals("COMMENTATOR", false)) {
            val intent = Intent(activity, ServicesProfileActivity::class.java)
            // For these types only the ID is sent, and it is 0 when the arguments had no
            // ecosystemId.
            intent.putExtra("ecosystemId", ecosystemId)
            startActivity(intent)
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state.
     * Any exception is printed and swallowed, so a failed show leaves no dialog and raises no
     * error.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
