/*
 * Shows one LookingFor post, passed as a parcelable under the "extra_looking_data" argument, in an
 * untitled dialog with a transparent window. onViewCreated reads that argument, fills the text,
 * colour strip, images, pro tag and ball-type icons, then wires four buttons. Each button closes
 * the dialog first and, only when the host is a LookingForFragment, forwards the post to it. show
 * adds the dialog through its own transaction instead of the default one.
 */
package app.lookingfor

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.util.AppUtils
import com.norvirex.cau.R
import com.norvirex.norvirex.lookingfor.model.LookingFor
import kotlinx.android.synthetic.main.raw_dialog_looking_more_details.*

class LookingForDetailsDialog : DialogFragment() {

    private var ballTypeIds = arrayListOf<Int>()
    // Set only in onViewCreated after the argument check, and the button handlers read it, so
    // nothing may touch it before that point.
    lateinit var lookingFor: LookingFor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        // The dialog exists here because the fragment is shown as a dialog; clearing the window
        // background leaves only what the inflated layout draws.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_looking_more_details, container)
    }

    companion object {
        /**
         * Sets no arguments, so the caller must add "extra_looking_data" before showing, or
         * onViewCreated closes the dialog at once.
         */
        fun newInstance(): LookingForDetailsDialog {
            return LookingForDetailsDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the post there is nothing to show, so the dialog closes and returns before any
        // view is filled or any listener is set.
        if (arguments == null || !(arguments!!.containsKey("extra_looking_data"))) {
            dialog?.dismiss()
            return
        }

        // The key was checked above, but a null stored under it would still throw here.
        lookingFor = requireArguments().getParcelable("extra_looking_data")!!

        tvMsg.text = Html.fromHtml(lookingFor.text)
        tvAgo.text = lookingFor.timeAgo



        // An empty or missing type colour falls back to a white strip.
        if (!AppUtils.isEmptyString(lookingFor.typeColor))
            viewTopColor.setBackgroundColor(Color.parseColor(lookingFor.typeColor))
        else
            viewTopColor.setBackgroundColor(Color.parseColor("#FFFFFF"))

        // With no photo path, an empty path and R.drawable.default_player are passed; with a path,
        // -1 goes in that same slot.
        if (AppUtils.isEmptyString(lookingFor.profilePhoto)) {
            AppUtils.loadImage(
                activity, "",
                imgPlayer,
                true,
                true,
                R.drawable.default_player,
                false,
                null,
                "m",
                "user_profile/"
            )
        } else {
            AppUtils.loadImage(
                activity,
                lookingFor.profilePhoto,
                imgPlayer,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
        }

        // When the icon path is empty, no load is made and the view keeps whatever image the
        // layout gives it.
        if (!AppUtils.isEmptyString(lookingFor.typeIcon)) {
            AppUtils.loadImage(
                activity,
                lookingFor.typeIcon,
                ivTypeIcon,
                true,
                false,
                -1,
                false,
                null,
                "",
                ""
            )
        }

        // Only the value 1 shows the tag; null, 0 or any other value hides it.
        ivProTag.visibility = if (lookingFor.isPro != null && lookingFor.isPro == 1) View.VISIBLE else View.GONE

        tvMoreDetail.text = lookingFor.comment

        AppUtils.loadImage(
            activity,
            "https://media.example/android_resources/tennis.png",
            ivTennis,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        AppUtils.loadImage(
            activity,
            "https://media.example/android_resources/leather.png",
            ivLeather,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        AppUtils.loadImage(
            activity,
            "https://media.example/android_resources/other.png",
            ivOther,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        //for Ball types
        layBallType.visibility =
            if (lookingFor.ballTypeIds.size > 0) View.VISIBLE else View.GONE
        // Ids 1, 2 and 3 map to tennis, leather and other; for example [1, 3] shows the row with
        // tennis and other and hides leather, and an empty list hides the whole row.
        ivTennis.visibility =
            if (lookingFor.ballTypeIds.contains(1)) View.VISIBLE else View.GONE
        ivLeather.visibility =
            if (lookingFor.ballTypeIds.contains(2)) View.VISIBLE else View.GONE
        ivOther.visibility =
            if (lookingFor.ballTypeIds.contains(3)) View.VISIBLE else View.GONE

        btnClose.setOnClickListener {
            dialog?.dismiss()
        }

        // The second argument passed to the host methods below is always 0; if the host is not a
        // LookingForFragment, the click only closes the dialog.
        btnContact.setOnClickListener {
            dialog?.dismiss()
            if (parentFragment != null && parentFragment is LookingForFragment) {
                (parentFragment as LookingForFragment).contactLookingFor(lookingFor)
            }
        }

        btnProfile.setOnClickListener {
            dialog?.dismiss()
            if (parentFragment != null && parentFragment is LookingForFragment) {
                (parentFragment as LookingForFragment).onProfileClicked(lookingFor, 0)
            }
        }

        btnShare.setOnClickListener {
            dialog?.dismiss()
            if (parentFragment != null && parentFragment is LookingForFragment) {
                (parentFragment as LookingForFragment).onShareClicked(lookingFor, 0)
            }
        }
    }

    // commitAllowingStateLoss lets the add go through even after the manager has saved its state,
    // and any exception is printed rather than thrown to the caller.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
