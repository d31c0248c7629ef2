package app.pin.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchOfficials

/**
 * Verifies a match official picked from the search before the host (an OfficialSelectListener)
 * takes it, as a team picked from the search is verified (TeamVerificationFragment): the user types
 * the last five digits of the official's mobile number, which the dialog does not show.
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
        view.findViewById<TextView>(R.id.tvDetail).text = official.cityName ?: ""
        val code = view.findViewById<EditText>(R.id.etCode)
        view.findViewById<Button>(R.id.btnNegative).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btnPositive).setOnClickListener {
            val digits = code.text.toString().trim()
            if (digits.length == 5 && (official.primaryNumber ?: "").endsWith(digits)) {
                dismiss()
                (activity as? OfficialSelectListener)?.onOfficialSelected(official)
            } else {
                code.error = getString(R.string.verify_official_wrong_code)
            }
        }
    }
}
