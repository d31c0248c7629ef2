/*
 * Shows a bottom sheet with five scoring shortcuts. Each tap is forwarded as the tapped view's id
 * to the host MatchScoreCardActivity's onScoringMenuClick, and the sheet then closes. The style is
 * set in onCreate, and setClickListeners runs only once the view exists.
 */
package app.live.streaming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvirex.cau.R
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.quick_action_bottom_sheet_dialog.*

class QuickActionDialog : BottomSheetDialogFragment() , View.OnClickListener{


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a DialogFragment applies its style when it builds the dialog,
        // which happens after onCreate and before the view is created.
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialog
        ); // style id
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.quick_action_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
    }
    fun setClickListeners() {
        tvDropCatch.setOnClickListener(this)
        tvRunSavedMissed.setOnClickListener(this)
        tvScorecard.setOnClickListener(this)
        tvEvent.setOnClickListener(this)
        tvChangeKeeper.setOnClickListener(this)
    }

    // When the fragment is not added or the host is another activity, the tap does nothing and the
    // sheet stays open. A null view forwards a null id.
    override fun onClick(v: View?) {
        if(isAdded && activity is MatchScoreCardActivity){
            (activity as MatchScoreCardActivity).onScoringMenuClick(v?.id)
            dialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
