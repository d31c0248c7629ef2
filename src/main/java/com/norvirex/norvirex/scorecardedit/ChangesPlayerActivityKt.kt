/*
 * Lets the user pick a replacement for one player while editing a scorecard. Extras on the
 * launching intent say whether a bowler, fielder or batsman is being changed, and that choice sets
 * the title, the highlighted prompt and the candidate list taken from the cache. The current
 * player is pre-highlighted in a three-column grid, and a tap moves the highlight and records
 * selectedPlayer. Done returns the new player, the old player and the two positions it received,
 * with RESULT_OK.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerDetail
import kotlinx.android.synthetic.main.activity_changes_player.*

class ChangesPlayerActivityKt : BaseActivity() {
    // Both positions are only carried from the launching intent back into the result, so the
    // caller can find the row being changed.
    var position: Int = 0
    var parentPosition: Int = 0
    private var teamId: Int = 0
    private var matchId: Int = 0
    var playerAdapter: PlayerSelectionAdapter? = null
    // Stays null until the user taps a player, so Done does nothing before a tap even while the
    // current player is highlighted.
    var selectedPlayer: Player? = null
    // The grid entry whose id matches playerDetail, or null if that player is not in the loaded
    // list.
    var oldPlayer: Player? = null
    var players = ArrayList<Player>()
    private var isBowlerChange: Boolean = false
    private var isFielderChange: Boolean = false
    private var playerDetail: PlayerDetail? = null

    // Candidates are the team squad from the cache with an empty exclusion string. Reassigning
    // players also replaces the list that the click handler indexes into.
    fun loadBatsmen() {
        val mNorviRex = NorviRex.getApp()
        players = mNorviRex.getCacheManager().getTeamSquadExcludingIds(teamId, matchId, "")
        playerAdapter = PlayerSelectionAdapter(R.layout.raw_team_player_grid_activity, players, this)
        recyclePlayers.adapter = playerAdapter

        // Pre-selects the first player whose pkPlayerId equals the player being replaced and
        // remembers that player as oldPlayer.
        for (i in 0 until players.size) {
            if (playerDetail!!.playerId == players[i].pkPlayerId) {
                oldPlayer = players[i]
                playerAdapter!!.selectedPosition = i
                break
            }
        }
        playerAdapter!!.notifyDataSetChanged()

        // Each call adds a new touch listener; onCreate calls only one loader, once.
        recyclePlayers!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                selectedPlayer = players[position]
                playerAdapter!!.selectedPosition = position
                playerAdapter!!.notifyDataSetChanged()
            }
        })
    }

    // Same flow as loadBatsmen but uses the cache's non-wicket-keeper players, and fielder changes
    // use this list too.
    fun loadBowlers() {
        val mNorviRex = NorviRex.getApp()
        players = mNorviRex.getCacheManager().getNonWicketKeeperPlayers(teamId, matchId, "")
        playerAdapter = PlayerSelectionAdapter(R.layout.raw_team_player_grid_activity, players, this)
        recyclePlayers.adapter = playerAdapter

        for (i in 0 until players.size) {
            if (playerDetail!!.playerId == players[i].pkPlayerId) {
                oldPlayer = players[i]
                playerAdapter!!.selectedPosition = i
                break
            }
        }
        playerAdapter!!.notifyDataSetChanged()

        recyclePlayers!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                selectedPlayer = players[position]
                playerAdapter!!.selectedPosition = position
                playerAdapter!!.notifyDataSetChanged()
            }
        })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changes_player)

        // Every extra is read through extras!!, so the activity needs a launching intent that
        // carries a bundle. Missing primitives fall back to false or 0.
        isBowlerChange = intent.extras!!.getBoolean("extra_is_bowler_change")
        isFielderChange = intent.extras!!.getBoolean("extra_fielder_change")
        playerDetail = intent.extras!!.getParcelable("extra_player")
        teamId = intent.extras!!.getInt("teamId")
        matchId = intent.extras!!.getInt("match_id")
        position = intent.extras!!.getInt("position")
        parentPosition = intent.extras!!.getInt("extra_parent_position")

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        recyclePlayers.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        // A bowler change wins if both flags are set, and with neither flag the batsman list is
        // loaded.
        if (isBowlerChange) {
            title = getString(R.string.title_change_bowler)
            tvTopTitle.text = AppUtils.getHighlightedText(this, getString(R.string.chnange_bower_top_msg, playerDetail!!.playerName), playerDetail!!.playerName)
            loadBowlers()
        } else if (isFielderChange) {
            title = getString(R.string.title_change_fielder)
            tvTopTitle.text = AppUtils.getHighlightedText(this, getString(R.string.chnange_fielder_top_msg, playerDetail!!.playerName), playerDetail!!.playerName)
            loadBowlers()
        } else {
            title = getString(R.string.title_change_batsman)
            tvTopTitle.text = AppUtils.getHighlightedText(this, getString(R.string.chnange_batsman_top_msg, playerDetail!!.playerName), playerDetail!!.playerName)
            loadBatsmen()
        }

        btnDone.setOnClickListener {
            // Finishes only after a player has been tapped. The extras keys, including the spaced
            // "Selected Player", are what the caller receives.
            if (playerAdapter != null && selectedPlayer != null) {
                val intent = Intent()
                intent.putExtra("Selected Player", selectedPlayer)
                intent.putExtra("extra_old_player", oldPlayer)
                intent.putExtra("position", position)
                intent.putExtra("extra_parent_position", parentPosition)
                setResult(Activity.RESULT_OK, intent)
                this@ChangesPlayerActivityKt.finish()
            }
        }
    }


    // Home finishes without setResult, so the caller gets the default cancelled result. Every
    // item, home included, still reaches the superclass.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                finish()
            }

            else -> {
            }
        }

        return super.onOptionsItemSelected(item)

    }
}
