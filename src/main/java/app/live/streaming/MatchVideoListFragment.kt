/*
 * Shows a vertical list of match videos and opens the YouTube player for the one tapped. The
 * StreamDetails list comes from the fragment arguments under "extra_video_ids". The match id,
 * tournament id and live flag come from the host activity's intent. On each tap, the chosen video,
 * the whole list and that match context are forwarded to VideoYouTubePlayerActivity.
 */
package app.live.streaming

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.cau.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.StreamDetails
import com.norvirex.norvirex.scorecard.MatchYoutubeVideAdapter

class MatchVideoListFragment : Fragment() {
    private var adapter: MatchYoutubeVideAdapter? = null
    /**
     * These three values are copied from the host activity's intent in onViewCreated and are only
     * read when building the player intent; before that they hold 0 or false.
     */
    var matchId: Int = 0
        private set
    var tournamentId: Int = 0
        private set
    var isLive: Boolean = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_all_representative, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerViewMedia = requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvRepresentatives)
        recyclerViewMedia.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // Both the arguments and this key must be present; the same list feeds the adapter and is
        // forwarded to the player.
        val videoIds = arguments!!.getParcelableArrayList<StreamDetails>("extra_video_ids")

        // The intent extras must be non-null; a missing key gives 0 or false, the default of the
        // Bundle getters.
        matchId = activity!!.intent.extras!!.getInt("match_id")
        tournamentId = activity!!.intent.extras!!.getInt("tournament_id")
        isLive = activity!!.intent.extras!!.getBoolean("extra_is_live")

        adapter = MatchYoutubeVideAdapter(activity, videoIds, R.layout.fragment_dashboard_media_item, true)
        recyclerViewMedia.adapter = adapter

        recyclerViewMedia.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Taps are ignored when there is no adapter, when the list is empty, or when the
                // position is negative, such as RecyclerView.NO_POSITION (-1).
                if (adapter == null || adapter.data.size <= 0) {
                    return
                }
                if (position < 0) {
                    return
                }
                val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                // Assumes every adapter item is a StreamDetails.
                val streamingData = adapter.data[position] as StreamDetails
                intent.putExtra("extra_video_id", streamingData.streamingUrl)
                intent.putExtra("extra_video_status", streamingData.status)
                intent.putExtra("extra_video_ids", videoIds)
                intent.putExtra("match_id", matchId)
                intent.putExtra("tournament_id", tournamentId)
                intent.putExtra("extra_is_live", isLive)
                startActivity(intent)
                // Passing 0 and 0 turns off the enter and exit animations for the player screen.
                activity!!.overridePendingTransition(0, 0)
            }
        })
    }

}
