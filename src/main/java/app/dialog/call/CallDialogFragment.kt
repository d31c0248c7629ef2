/*
 * Shows a dialog with up to three phone numbers from its arguments, each on its own card with a
 * button that opens the device dialer for that number. onCreate finds the host listener,
 * onCreateView makes the window background transparent, and onViewCreated fills the title, message
 * and cards from the arguments bundle and sends every button to onClick. The number TextViews are
 * the only place the numbers are kept, so onClick reads them back to build the tel: URI.
 */
package app.dialog.call

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import app.util.AppUtils

class CallDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Set in onCreate and told through onBeforeCall just before each dial attempt, whether or not
     * the dialer then opens.
     */
    private var callListener: CallActionListener? = null

    /**
     * On click on buttons
     * @param view
     */
    override fun onClick(view: View?) {
        // A null view throws here. The three dismiss ids only close the dialog; the positive
        // button is hidden in onViewCreated, so in practice only Not now and the close icon reach
        // these branches.
        when (view!!.id) {
            R.id.btnNegative -> dialog!!.dismiss()
            R.id.btnClose -> dialog!!.dismiss()
            R.id.btnPositive -> dialog!!.dismiss()
            R.id.btnCallPrimary -> {
                // Runs before the intent is built, so the host is notified even when dialing fails
                // and the toast is shown instead.
                callListener?.onBeforeCall()
                try {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call; card text 0123 gives the URI tel:0123. Any exception, such as no
                    // app handling the intent, falls to the toast.
                    val uri =
                        Uri.parse("tel:" + requireView().findViewById<TextView>(R.id.tvContactPrimary).text.toString())
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    AppUtils.showToast(
                        activity,
                        getString(R.string.error_device_not_supported),
                        Toast.LENGTH_LONG,
                        true
                    )
                }
            }

            // Same steps as the primary branch, reading the secondary card's number.
            R.id.btnCallSecondary -> {
                callListener?.onBeforeCall()
                try {
                    val uri =
                        Uri.parse("tel:" + requireView().findViewById<TextView>(R.id.tvContactSecondary).text.toString())
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    AppUtils.showToast(
                        activity,
                        getString(R.string.error_device_not_supported),
                        Toast.LENGTH_LONG,
                        true
                    )
                }
            }

            // Same steps again, for the landline card.
            R.id.btnCallLandLine -> {
                callListener?.onBeforeCall()
                try {
                    val uri =
                        Uri.parse("tel:" + requireView().findViewById<TextView>(R.id.tvContactLandLine).text.toString())
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    AppUtils.showToast(
                        activity,
                        getString(R.string.error_device_not_supported),
                        Toast.LENGTH_LONG,
                        true
                    )
                }
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
        try {
            // Lookup order is target fragment, then parent fragment, then activity; the first
            // non-null one is used. A host that does not implement CallActionListener fails the
            // cast, which is rethrown with a fixed message. A null activity leaves callListener
            // null, and onClick then skips onBeforeCall.
            if (targetFragment != null) {
                callListener = targetFragment as CallActionListener?
            } else if (parentFragment != null) {
                callListener = parentFragment as CallActionListener?
            } else {
                callListener = activity as CallActionListener?
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The transparent window background means only the inflated layout's own shapes are drawn
        // behind the content.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_call, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be set before the dialog is shown; a missing bundle throws here, and a
        // missing dialog_title key sets null text.
        requireView().findViewById<TextView>(R.id.tvTitle).text =
            arguments!!.getString("dialog_title")
        /**
         * prepare message
         */
        if (arguments!!.containsKey("dialog_msg")) {
            if (!AppUtils.isEmptyString(arguments!!.getString("dialog_msg", ""))) {
                requireView().findViewById<TextView>(R.id.tvMsg).text =
                    arguments!!.getString("dialog_msg")
            } else {
                requireView().findViewById<TextView>(R.id.tvMsg).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvMsg).visibility = View.GONE
        }

        //Primary number
        if (arguments!!.containsKey("primaryNumber")) {
            if (!AppUtils.isEmptyString(arguments!!.getString("primaryNumber", ""))) {
                requireView().findViewById<CardView>(R.id.cardPrimary).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvContactPrimary).text =
                    arguments!!.getString("primaryNumber", "")
            } else {
                requireView().findViewById<CardView>(R.id.cardPrimary).visibility = View.GONE
            }
        } else {
            requireView().findViewById<CardView>(R.id.cardPrimary).visibility = View.GONE

        }
        //Secondary number
        if (arguments!!.containsKey("secondaryNumber")) {
            if (!AppUtils.isEmptyString(arguments!!.getString("secondaryNumber", ""))) {
                requireView().findViewById<CardView>(R.id.cardSecondary).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvContactSecondary).text =
                    arguments!!.getString("secondaryNumber", "")
            } else {
                requireView().findViewById<CardView>(R.id.cardSecondary).visibility = View.GONE
            }
        } else {
            requireView().findViewById<CardView>(R.id.cardSecondary).visibility = View.GONE
        }
        //Landline number
        if (arguments!!.containsKey("landlineNumber")) {
            if (!AppUtils.isEmptyString(arguments!!.getString("landlineNumber", ""))) {
                requireView().findViewById<CardView>(R.id.cardLandLine).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvContactLandLine).text =
                    arguments!!.getString("landlineNumber", "")
            } else {
                requireView().findViewById<CardView>(R.id.cardLandLine).visibility = View.GONE
            }
        } else {
            requireView().findViewById<CardView>(R.id.cardLandLine).visibility = View.GONE
        }

        /**
         * prepare buttons
         */
        requireView().findViewById<Button>(R.id.btnNegative).text = getString(R.string.not_now)

        requireView().findViewById<Button>(R.id.btnPositive).visibility = View.GONE


        requireView().findViewById<Button>(R.id.btnNegative).visibility = View.VISIBLE

        // All buttons share this fragment as their listener, and onClick tells them apart by id.
        requireView().findViewById<Button>(R.id.btnNegative).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnPositive).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.btnCallPrimary).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btnCallSecondary).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btnCallLandLine).setOnClickListener(this)

    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Adds the fragment through its own transaction. Any exception, for example a commit
            // after the host has saved its state, is printed and the dialog does not appear.
            // commit is asynchronous, so the dialog is not yet on screen when show returns.
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Returns an instance with no arguments; callers must set arguments before showing,
         * because onViewCreated dereferences them.
         */
        fun newInstance(): CallDialogFragment {
            return CallDialogFragment()
        }
    }

    /**
     * calls
     */
    interface CallActionListener {
        /**
         * Called on the host right before the dialer intent is started for any of the three
         * numbers.
         */
        fun onBeforeCall()

    }
}
