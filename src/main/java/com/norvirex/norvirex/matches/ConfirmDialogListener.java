/*
 * Handles the two buttons of the squad confirm dialog for one player row. On the positive button
 * it removes the player from the playing squad or adds them, through the owning fragment's API
 * calls, and marks the host activity's squad as changed. The negative button only closes the
 * dialog.
 */
package com.norvirex.norvirex.matches;

import android.content.DialogInterface;

import com.norvirex.norvirex.model.Player;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public final Player player;
    public final ItemClickListener itemClickListener;
    public final int position;

    public ConfirmDialogListener(ItemClickListener itemClickListener, Player player, int position){
        this.itemClickListener = itemClickListener;
        this.player = player;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                dialog.dismiss();

                // This is the same test ItemClickListener uses to choose the dialog wording, so
                // the action matches the question shown. A substitute counts as not in the squad
                // and takes the add path.
                if (player.getIsInSquad() == 1 && !player.isSubstitute()) {
                    // The host activity is cast to MatchTeamActivity to set isSquadChanged, so
                    // this listener only works inside that activity.
                    TeamPlayerFragment.invokeRemovePlayer(itemClickListener.fragment, player, itemClickListener.teamId, itemClickListener.squadId, position);
                    ((MatchTeamActivity) itemClickListener.fragment.getActivity()).isSquadChanged = true;
                } else {
                    TeamPlayerFragment.invokeAddPlayer(itemClickListener.fragment, player, itemClickListener.teamId, itemClickListener.squadId, position);
                    ((MatchTeamActivity) itemClickListener.fragment.getActivity()).isSquadChanged = true;
                }

                break;

            // Any other button value, such as a neutral button, falls through with the dialog left
            // open.
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    }
}
