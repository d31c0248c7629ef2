package app.pin.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchOfficials

/**
 * Asks to confirm a match official picked from the search (name, city, number) before the host
 * (an OfficialSelectListener) takes it.
 */
class VerifyOfficialDialog : DialogFragment() {

    interface OfficialSelectListener {
        fun onOfficialSelected(official: MatchOfficials)
    }

    companion object {
        fun newInstance(official: MatchOfficials): VerifyOfficialDialog {
            val dialog = VerifyOfficialDialog()
            val args = Bundle()
            args.putParcelable("official", official)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_verify_official, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val official = requireArguments().getParcelable<MatchOfficials>("official")!!
        view.findViewById<TextView>(R.id.tvName).text = official.name
        view.findViewById<TextView>(R.id.tvDetail).text =
            listOfNotNull(official.cityName, official.primaryNumber).joinToString(" ")
        view.findViewById<Button>(R.id.btnNegative).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btnPositive).setOnClickListener {
            dismiss()
            (activity as? OfficialSelectListener)?.onOfficialSelected(official)
        }
    }
}
