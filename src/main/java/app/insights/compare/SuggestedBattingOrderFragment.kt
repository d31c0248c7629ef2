/*
 * Shows a suggested batting order or a bowling order in one vertical RecyclerView and opens player
 * detail screens when parts of a row are tapped. onViewCreated calls setupRecyclerView, which
 * installs the click listener. A caller must then call setBattingOrder or setBowlingOrder once the
 * view exists, and each call builds an adapter and attaches it to the list. The listener reads
 * whichever adapter field is set, checking the batting one first. setBattingOrder also stores the
 * match detail that the wagon wheel screen later receives.
 */
package app.insights.compare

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
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.SuggestedBattingOrderAdaperKt
import com.norvirex.norvirex.insights.SuggestedBowlingOrderAdaperKt
import com.norvirex.norvirex.model.SuggestedBattingSection
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.SuggestedPlayerData
import com.norvirex.norvirex.model.TeamSuggestedBattingOrder
import com.norvirex.norvirex.model.TitleBattingOrder
import com.norvirex.norvirex.model.UpcomingMatchDetail
import app.util.AppUtils
import app.logging.core.Logger
import com.norvirex.norvirex.BaseActivity

class SuggestedBattingOrderFragment : Fragment() {
    /**
     * Row data for the batting adapter: a header row for each batting position, followed by that
     * position's players or by one placeholder row.
     */
    private var battingSections = ArrayList<SuggestedBattingSection>()
    /**
     * Assigned only by setBattingOrder; while it is non-null, the click listener handles every
     * child click through the batting branch.
     */
    var battingOrderAdapter: SuggestedBattingOrderAdaperKt? = null
    var bowlingOrderAdapter: SuggestedBowlingOrderAdaperKt? = null
    /**
     * Assigned only in setBattingOrder and read only by the batting wagon wheel click, which
     * cannot fire before that call because battingOrderAdapter is also created there.
     */
    lateinit var upcomingMatchDetail: UpcomingMatchDetail

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_suggested_batting_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    /**
     * Needs the fragment's view, because requireView throws before onCreateView has returned a
     * view and after the view is destroyed; onViewCreated calls it at the right time.
     */
    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.recycle_player)!!.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.recycle_player)!!.isNestedScrollingEnabled = false

        // The BaseQuickAdapter OnItemClickListener is a RecyclerView item touch listener. It
        // reports taps on the adapter's clickable child views through onItemChildClick, along with
        // the adapter position of the row.
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.recycle_player)!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // Only one of the two adapters is in use, depending on which order is shown
                battingOrderAdapter?.let {
                    when (view!!.id) {
                        R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                            val intent = Intent(activity, PlayerWagonWheelActivityKt::class.java)
                            // The position indexes the adapter's full data list, header rows
                            // included, and the section's t holds the player shown in that row.
                            intent.putExtra("playerId", (it.data[position] as SuggestedBattingSection).t.playerId)
                            intent.putExtra("playerName", (it.data[position] as SuggestedBattingSection).t.playerName)
                            intent.putExtra("teamId", -1)
                            intent.putExtra("isBatsman", true)
                            // Ball type and innings come from the match detail stored by
                            // setBattingOrder.
                            intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                            intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                            startActivity(intent)

                        }
                        R.id.ivPlayer, R.id.tvPlayerName -> {
                            // The profile screen needs a non-null player id; the !! throws a
                            // NullPointerException for a row whose id is null.
                            AppUtils.openPlayerProfile(
                                activity as BaseActivity?, (it.data[position] as SuggestedBattingSection).t.playerId!!,
                                null, null
                            )
                        }
                    }
                } ?: kotlin.run {
                    // Reached only when battingOrderAdapter is null, so a list set through
                    // setBowlingOrder alone takes this branch.
                    bowlingOrderAdapter?.let {
                        when (view!!.id) {
                            R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                                val intent = Intent(activity, PlayerTypesOfWicketsActivityKt::class.java)
                                // The cast to SuggestedBowlingOrderData throws a
                                // ClassCastException if the row's t is any other type; its wk list
                                // is sent as a parcelable list extra.
                                intent.putParcelableArrayListExtra(
                                    "filter_data_list",
                                    ((it.data[position] as SuggestedBowlingSection).t as SuggestedBowlingOrderData).wk
                                )
                                intent.putExtra("playerName", (it.data[position] as SuggestedBowlingSection).t.playerName)
                                intent.putExtra("playerId", (it.data[position] as SuggestedBowlingSection).t.playerId)
                                intent.putExtra("teamId", -1)
                                intent.putExtra("isBatsman", false)
                                startActivity(intent)
                            }
                            R.id.ivPlayer, R.id.tvPlayerName -> {
                                AppUtils.openPlayerProfile(
                                    activity as BaseActivity?, (it.data[position] as SuggestedBowlingSection).t.playerId!!,
                                    null, null
                                )
                            }
                        }
                    }
                }
            }

            // Taps on a row outside its clickable child views do nothing.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })
    }

    // Each batting position gets a header followed by its players, or a placeholder row when there are none
    fun setBattingOrder(battingOrder: TeamSuggestedBattingOrder?, titles: List<TitleBattingOrder>, topPlayer: Int,
                        matchDetail: UpcomingMatchDetail, isMyTeam: Boolean) {
        // Kept for the wagon wheel click, which passes its ball type and innings to the next
        // screen.
        this.upcomingMatchDetail = matchDetail
        // A new list on each call, so calling again replaces the earlier rows instead of adding to
        // them.
        battingSections = ArrayList<SuggestedBattingSection>()
        // titles needs at least eleven entries, because positions 1 to 11 read titles[0] to
        // titles[10]. Each index supplies the field named for its position: first from titles[0],
        // second from titles[1] and so on. Fewer entries throw IndexOutOfBoundsException.
        Logger.log(titles[0].first)
        // The two-argument constructor with true builds a header row, and the one-argument
        // constructor builds a player row.
        battingSections.add(SuggestedBattingSection(true, titles[0].first))
        // A null battingOrder gives a placeholder for every position. A non-null order with a null
        // list for a position throws at the !!, while an empty list gives a placeholder.
        if (battingOrder == null || battingOrder.first!!.isEmpty()) {
            // isMyTeam chooses the no-actual-player message, otherwise the no-suggested-player
            // message is used.
            val playerMsg = if (isMyTeam) getString(R.string.no_actual_player_for_position)
            else getString(R.string.no_suggested_player_for_position)
            // The placeholder is a player row built from SuggestedPlayerData with -1 and the
            // message text, so it uses the same row layout as real players.
            battingSections.add(SuggestedBattingSection(SuggestedPlayerData(-1, playerMsg)))
        } else {
            for (player in battingOrder.first!!) {
                battingSections.add(SuggestedBattingSection(player))
            }
        }

        // The same header-then-players-or-placeholder step repeats for each position. For example,
        // two players at position 1 and none anywhere else give 1 header + 2 players + 10 ×
        // (header + placeholder) = 23 rows.
        battingSections.add(SuggestedBattingSection(true, titles[1].second))
        if (battingOrder == null || battingOrder.second!!.isEmpty()) {
            val playerMsg = if (isMyTeam)
                getString(R.string.no_actual_player_for_position)
            else
                getString(R.string.no_suggested_player_for_position)
            battingSections.add(SuggestedBattingSection(SuggestedPlayerData(-1, playerMsg)))
        } else {
            for (player in battingOrder.second!!) {
                battingSections.add(SuggestedBattingSection(player))
            }
        }

        battingSections.add(SuggestedBattingSection(true, titles[2].third))
        if (battingOrder == null || battingOrder.third!!.isEmpty()) {
            val playerMsg = if (isMyTeam)
                getString(R.string.no_actual_player_for_position)
            else
                getString(R.string.no_suggested_player_for_position)
            battingSections.add(SuggestedBattingSection(SuggestedPlayerData(-1, playerMsg)))
        } else {
            for (player in battingOrder.third!!) {
                battingSections.add(SuggestedBattingSection(player))
            }
        }

        battingSections.add(SuggestedBattingSection(true, titles[3].fourth))
        if (battingOrder == null || battingOrder.fourth!!.isEmpty()) {
            val playerMsg = if (isMyTeam)
                getString(R.string.no_actual_player_for_position)
            else
                getString(R.string.no_suggested_player_for_position)
            battingSections.add(SuggestedBattingSection(SuggestedPlayerData(-1, playerMsg)))
        } else {
            for (player in battingOrder.fourth!!) {
                battingSections.add(SuggestedBattingSection(player))
            }
        }

        battingSections.add(SuggestedBattingSection(true, titles[4].fifth))
        if (battingOrder == null || battingOrder.fifth!!.isEmpty()) {
            val playerMsg = if (isMyTeam)
                getString(R.string.no_actual_player_for_position)
            else
                getString(R.string.no_suggested_player_for_position)
            battingSections.add(SuggestedBattingSection(SuggestedPlayerData(-1, playerMsg)))
        } else {
            for (player in battingOrder.fifth!!) {
                battingSections.add(SuggestedBattingSection(player))
            }
        }

        battingSections.add(SuggestedBattingSection(true, titles[5].sixth))
        if (battingOrder == null || battingOrder.sixth!!.isEmpty()) {
            val playerMsg = if (isMyTeam)
                getString(R.string.no_actual_player_for_position)
            else
                getString(R.string.no_suggested_player_for_position)
            battingSections.add(SuggestedBattingSection(SuggestedPlayerData(-1, playerMsg)))
        } else {
            for (player in battingOrder.sixth!!) {
                battingSections.add(SuggestedBattingSection(player))
            }
        }

        battingSections.add(SuggestedBattingSection(true, titles[6].seventh))
        if (battingOrder == null || battingOrder.seventh!!.isEmpty()) {
            val playerMsg = if (isMyTeam)
                getString(R.string.no_actual_player_for_position)
            else
                getString(R.string.no_suggested_player_for_position)
            battingSections.add(SuggestedBattingSection(SuggestedPlayerData(-1, playerMsg)))
        } else {
            for (player in battingOrder.seventh!!) {
                battingSections.add(SuggestedBattingSection(player))
            }
        }

        battingSections.add(SuggestedBattingSection(true, titles[7].eighth))
        if (battingOrder == null || battingOrder.eighth!!.isEmpty()) {
            val playerMsg = if (isMyTeam)
                getString(R.string.no_actual_player_for_position)
            else
                getString(R.string.no_suggested_player_for_position)
            battingSections.add(SuggestedBattingSection(SuggestedPlayerData(-1, playerMsg)))
        } else {
            for (player in battingOrder.eighth!!) {
                battingSections.add(SuggestedBattingSection(player))
            }
        }

        battingSections.add(SuggestedBattingSection(true, titles[8].ninth))
        if (battingOrder == null || battingOrder.ninth!!.isEmpty()) {
            val playerMsg = if (isMyTeam)
                getString(R.string.no_actual_player_for_position)
            else
                getString(R.string.no_suggested_player_for_position)
            battingSections.add(SuggestedBattingSection(SuggestedPlayerData(-1, playerMsg)))
        } else {
            for (player in battingOrder.ninth!!) {
                battingSections.add(SuggestedBattingSection(player))
            }
        }

        battingSections.add(SuggestedBattingSection(true, titles[9].tenth))
        if (battingOrder == null || battingOrder.tenth!!.isEmpty()) {
            val playerMsg = if (isMyTeam)
                getString(R.string.no_actual_player_for_position)
            else
                getString(R.string.no_suggested_player_for_position)
            battingSections.add(SuggestedBattingSection(SuggestedPlayerData(-1, playerMsg)))
        } else {
            for (player in battingOrder.tenth!!) {
                battingSections.add(SuggestedBattingSection(player))
            }
        }

        // The eleventh position is the last. The list always has at least 22 rows, a header and
        // one other row for each of the 11 positions.
        battingSections.add(SuggestedBattingSection(true, titles[10].eleventh))
        if (battingOrder == null || battingOrder.eleventh!!.isEmpty()) {
            val playerMsg = if (isMyTeam)
                getString(R.string.no_actual_player_for_position)
            else
                getString(R.string.no_suggested_player_for_position)
            battingSections.add(SuggestedBattingSection(SuggestedPlayerData(-1, playerMsg)))
        } else {
            for (player in battingOrder.eleventh!!) {
                battingSections.add(SuggestedBattingSection(player))
            }
        }

        // activity!! throws if the fragment is not attached. The adapter receives the player row
        // layout and the header layout for the two kinds of row.
        battingOrderAdapter = SuggestedBattingOrderAdaperKt(
            battingSections, activity!!, R.layout.raw_top_player,
            R.layout.raw_suggested_batting_order_header
        )
        // Setting the adapter replaces whatever list the RecyclerView showed before.
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.recycle_player)!!.adapter = battingOrderAdapter
    }

    /**
     * The caller builds the sections list; the !! throws if it is null. upcomingMatchDetail is
     * left unset here.
     */
    fun setBowlingOrder(sectionsList: ArrayList<SuggestedBowlingSection>?) {
        bowlingOrderAdapter = SuggestedBowlingOrderAdaperKt(
            sectionsList!!, activity!!, R.layout.raw_top_player,
            R.layout.raw_suggested_batting_order_header
        )
        // Attaches the bowling list. Clicks reach the bowling branch only while
        // battingOrderAdapter is still null.
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.recycle_player)!!.adapter = bowlingOrderAdapter
    }

    /**
     * Only calls through to Fragment, so both adapter fields and the section list stay referenced
     * after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
