/*
 * Callbacks for a selected player, a change of over and ball, and a refresh.
 */
package app.widgets;

import com.norvirex.norvirex.model.TeamPlayers;

public interface TeamPlayerCallback {
    void onPlayerSelected(TeamPlayers player);

    void onOverChanged(int overNumber, int ballNumber);

    void onRefresh();
}
