package app.insights.compare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.R

/**
 * Shown to a Pro member who opens insights on a device that isn't the one registered for the
 * membership (isPro == 1 but isValidDevice != 1): insights stay closed on this device.
 */
class AlertDialogFragment : DialogFragment() {

    class Factory {
        fun newInstance(): AlertDialogFragment = AlertDialogFragment()
    }

    companion object {
        @JvmField
        val FACTORY = Factory()

        fun newInstance(): AlertDialogFragment = AlertDialogFragment()

        fun create(): AlertDialogFragment = newInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pro_device_limit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnOk).setOnClickListener { dismiss() }
    }
}
