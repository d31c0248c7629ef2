/*
 * Hosts the team comparison screen as a child fragment inside a frame built in code, and passes
 * team A's figures on to it. onCreateView makes the container, onViewCreated reuses or adds the
 * child, and bindTeamA stores the ids and forwards the team and averages. Before onViewCreated has
 * run there is no child, so bindTeamA keeps the ids but the figures go nowhere.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.insights.compare.TeamComparisonFragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team

/**
 * The "compare" tab of a team's insights: holds the team comparison screen and hands it the team
 * being looked at as team A (the user picks team B there).
 */
class CompareTeamFragment : Fragment() {
    var teamId: String? = null
    var tournamentIds: String? = null
    private var comparisonFragment: TeamComparisonFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frame = FrameLayout(requireContext())
        // The frame needs this id so the child can be placed in it and found again with
        // findFragmentById.
        frame.id = R.id.compareTeamContainer
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager has already restored the child in this
        // container, so it is looked up first rather than added a second time.
        comparisonFragment = childFragmentManager.findFragmentById(R.id.compareTeamContainer) as TeamComparisonFragment?
        if (comparisonFragment == null) {
            comparisonFragment = TeamComparisonFragment()
            // commitNow runs the transaction at once, so the child is attached as soon as this
            // method returns.
            childFragmentManager.beginTransaction().replace(R.id.compareTeamContainer, comparisonFragment!!).commitNow()
        }
    }

    fun bindTeamA(team: Team?, teamId: String?, tournamentIds: String?, averageStrikeRateBatting: String, averageEcoBowling: String, averageScore: String) {
        this.teamId = teamId
        this.tournamentIds = tournamentIds
        comparisonFragment?.bindTeamA(team, averageStrikeRateBatting, averageEcoBowling, averageScore, "", "")
    }
}
