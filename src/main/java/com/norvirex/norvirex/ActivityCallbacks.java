package com.norvirex.norvirex;

import com.norvirex.norvirex.model.Player;

/**
 * Implemented by the screen that opens DroppedCatchPlayerDialog: action is the dialog's event
 * (such as "dropped_catch"), player the fielder picked (null when none) and runs the runs given
 * away (null when not entered).
 */
public interface ActivityCallbacks {
    void onPlayerSelected(String action, Player player, Integer runs);
}
