/*
 * Shows a player's head-to-head records as a vertical list, with buttons to open the player's
 * profile or insights. The host calls showHeadToHead with the records, a batsman/bowler flag and
 * the player id. It stores the id for both button handlers to put into their intents, then either
 * attaches a HeadToHeadAdapter or shows the empty-state view with a message for that role.
 * setupViews runs from onViewCreated, so the synthetic view references exist only after that.
 * showHeadToHead must therefore not be called before the view is created.
 */
package app.live.streaming

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.model.PlayerHeadToHead
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.scorecard.HeadToHeadAdapter
import app.util.AppUtils
import app.util.DialogUtils
import app.insights.compare.AlertDialogFragment
import kotlinx.android.synthetic.main.fragment_player_head_to_head.*

class HeadToHeadFragment : Fragment() {

    // Stays 0 until showHeadToHead sets it, and both click handlers send whatever value it holds
    // at that moment.
    private var playerId: Int = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_player_head_to_head, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    // Three gates in order. A guest sees a login prompt. A user whose isPro equals 1 and whose
    // isValidDevice equals 1 opens PlayerInsighsActivity for playerId. A pro user on a device that
    // fails that check sees an alert in the child fragment manager. Any other isPro value sends
    // the user to GoProActivityKt with the slide transition.
    fun onInsightsClick(){

        if (NorviRex.getApp().isUserMissing) {
            activity?.let {
                DialogUtils.showMessage(it, getString(R.string.please_login_msg))
            }
        } else {
            // Reached only when isUserMissing is false, and the !! assumes a current user exists
            // in that case.
            val user: User = NorviRex.getApp().currentUser!!
            if (user.isPro == 1) {
                if (user.isValidDevice == 1) {
                    val intent = Intent(activity, PlayerInsighsActivity::class.java)
                    intent.putExtra("pro_from_tag", "ScoreBoardPlayerInsightsHeadToHead")
                    intent.putExtra("playerId", playerId)
                    startActivity(intent)
                } else {
                    val alertDialog = AlertDialogFragment.newInstance()
                    alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    alertDialog.isCancelable = true
                    alertDialog.show(childFragmentManager, "fragment_alert")
                }
            } else {
                val intent = Intent(activity, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", "MINI_PROFILE_PRO")
                intent.putExtra("isProFromType", "player")
                startActivity(intent)
                AppUtils.applyActivityTransition(activity, true)
            }
        }
    }

    // myProfile is true only when someone is signed in and playerId equals their userId. For
    // example, viewing id 42 while signed in as 42 gives true, and a guest always gets false. The
    // player id is added in every case.
    fun onViewProfileClick() {
        val intent = Intent(activity, PlayerProfileActivity::class.java)
        if (!NorviRex.getApp().isUserMissing) {
            if (playerId == NorviRex.getApp().currentUser!!.userId) {
                intent.putExtra("myProfile", true)
            } else {
                intent.putExtra("myProfile", false)
            }
        } else {
            intent.putExtra("myProfile", false)
        }
        intent.putExtra("playerId", playerId)
        startActivity(intent)
        AppUtils.applyActivityTransition(activity, true)
    }
    // The isAdded check keeps the method from touching view references after the fragment is
    // detached. A false apiSuccess hides the empty view entirely. A true one shows the blank-stat
    // image with the given message as the title and hides the detail line.
    fun showEmptyState(apiSuccess:Boolean, message: String) {
        if(!isAdded) return
        if (!apiSuccess) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.headt_to_head_blank_stat)
            tvTitle.text = message
            tvDetail.visibility =  View.GONE
        }
    }
    // Exposes the list to callers as a plain View.
    fun getRecyclerView(): View {
        return recycleHeadToHead
    }
    fun setupViews() {
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recycleHeadToHead.layoutManager = linearLayoutManager
        // Turns off nested scrolling so the list does not take scroll gestures for itself inside a
        // scrolling parent.
        recycleHeadToHead.isNestedScrollingEnabled = false
        recycleHeadToHead.addOnItemTouchListener(HeadToHeadItemClickListener())

        btnViewProfile.setOnClickListener{
            onViewProfileClick()
        }

        btnViewInsights.setOnClickListener{
            onInsightsClick()
        }
        if("0".equals("1",true)){
            btnViewInsights.visibility = View.VISIBLE
        }
        else{
            btnViewInsights.visibility = View.GONE
        }
    }

    class HeadToHeadItemClickListener : OnItemClickListener() {
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        }

    }

    // An empty list never creates an adapter. For example, zero records with batsmanType true show
    // the batsman blank-stat text, and zero with false show the bowler text. A non-empty list gets
    // a fresh adapter on every call, replacing any earlier one.
    fun showHeadToHead(playerHeadToHeadList:ArrayList<PlayerHeadToHead>, batsmanType:Boolean, playerId: Int){
        // Stored before the size check, so the profile button uses the new player even when that
        // player has no records.
        this.playerId = playerId
        if(playerHeadToHeadList.size>0){
            val adapter = HeadToHeadAdapter(
                activity,
                R.layout.raw_player_head_to_head,
                playerHeadToHeadList,
                batsmanType
            )
            recycleHeadToHead.adapter = adapter
        }
        else{
            if(batsmanType)
                showEmptyState(true,getString(R.string.head_to_head_batsman_blank_stat));
            else
                showEmptyState(true,getString(R.string.head_to_head_bowler_blank_stat));
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
