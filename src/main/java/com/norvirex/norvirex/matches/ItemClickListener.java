/*
 * Routes taps on the player grid that TeamPlayerFragment shows. A tap on the modify button opens a
 * confirm dialog whose ConfirmDialogListener later adds or removes the player. A plain tap does
 * one of three things: it picks a hero while the fragment is in hero-change mode, opens the
 * add-player screen from the first card, or opens the tapped player's profile. It reads the
 * fragment's adapter, team and squad ids and passes results back to the host MatchTeamActivity.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import ui.base.activity.BaseActivity2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;

public class ItemClickListener extends OnItemClickListener {

    /**
     * TeamPlayerFragment.showPlayers passes its isFromSquad flag here. When it is true, position 0
     * is treated as the add-player card rather than a player.
     */
    public final boolean showAddPlayer;
    public final Team team;
    public final int teamId;
    public final int squadId;
    public final TeamPlayerFragment fragment;

    public ItemClickListener(final TeamPlayerFragment fragment, final boolean showAddPlayer, final Team team, int teamId, final int squadId) {
        this.fragment = fragment;
        this.showAddPlayer = showAddPlayer;
        this.team = team;
        this.teamId = teamId;
        this.squadId = squadId;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The row is read from the fragment's current PlayerAdapter rather than from the adapter
        // argument, so showPlayers must have built one first.
        final Player player = TeamPlayerFragment.getPlayerAdapter(fragment).getItem(position);
        if (view.getId() == R.id.btnModify) {

            ConfirmDialogListener listener = new ConfirmDialogListener(this, player, position);

            // In-squad non-substitutes get the remove wording and everyone else gets the add
            // wording. The listener applies the same test when the positive button is pressed.
            if (player.getIsInSquad() == 1 && !player.isSubstitute()) {
                AppUtils.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.alert_title_remove_player), fragment.getString(R.string.alert_msg_remove_player_from_squad, player.getName()), "YES", "NO", listener, false);
            } else {
                AppUtils.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.alert_title_add_player), fragment.getString(R.string.alert_msg_add_player_to_squad, player.getName()), "YES", "NO", listener, false);
            }
        }
    }


    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        // In hero-change mode the adapter records the pick, and both the squad type and the
        // selected hero are pushed to MatchTeamActivity for it to use.
        if (fragment.isChangeHero) {
            Player player = TeamPlayerFragment.getPlayerAdapter(fragment).getItem(position);
            TeamPlayerFragment.getPlayerAdapter(fragment).selectHero(view, player, position);
            MatchTeamActivity activity = (MatchTeamActivity) fragment.getActivity();
            activity.setSquadType(fragment.squadType);
            activity.setSelectedHero(TeamPlayerFragment.getPlayerAdapter(fragment).getSelectedHero());

        } else {
            // An empty adapter ignores the tap, so position 0 is never read from an empty list.
            if (adapter != null && adapter.getData().size() > 0) {
                // the first card opens the add-player screen when the squad can be changed
                if (showAddPlayer && position == 0) {
                    Intent addPlayerIntent = new Intent(fragment.getActivity(), AddPlayerActivity.class);
                    addPlayerIntent.putExtra("team_name", team);
                    addPlayerIntent.putExtra("captain_id", 0);
                    addPlayerIntent.putExtra("player_ids", "");
                    addPlayerIntent.putExtra("change_playing_squad", true);
                    // Request code 2 is the only one TeamPlayerFragment.onActivityResult acts on.
                    // Starting the activity from the fragment rather than the activity routes the
                    // result back there.
                    fragment.startActivityForResult(addPlayerIntent, 2);
                    AppUtils.applyActivityTransition(fragment.getActivity(), true);
                } else {
                    // Any other position, or position 0 when the add card is off, opens the
                    // profile of the player in that row.
                    AppUtils.openPlayerProfile((BaseActivity2) fragment.getActivity(), ((ArrayList<Player>) adapter.getData()).get(position).getPkPlayerId(), null, null);
                }
            }
        }

    }
}
