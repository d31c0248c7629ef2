package app.standings.nrr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.R
import org.json.JSONObject

/**
 * Asks whether to add teams to the tournament (argument "tournament_id"); on confirm the target
 * fragment, an OnSelectionListener, gets onSelectionConfirmed with the tournament id.
 */
class SelectionDialogFragment : DialogFragment() {

    interface OnSelectionListener {
        fun onSelectionConfirmed(`object`: JSONObject)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_team_selection_option, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnDone).setOnClickListener {
            val selection = JSONObject()
            selection.put("tournament_id", arguments?.getInt("tournament_id", 0) ?: 0)
            dismiss()
            (targetFragment as? OnSelectionListener)?.onSelectionConfirmed(selection)
        }
    }

    companion object {
        fun newInstance(): SelectionDialogFragment {
            return SelectionDialogFragment()
        }
    }
}
