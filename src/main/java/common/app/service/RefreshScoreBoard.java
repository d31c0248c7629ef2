package common.app.service;

import com.norvirex.norvirex.model.Team;

import org.json.JSONObject;

/**
 * Implemented by the screen hosting the scorecard pages: a page tells it when the match data was
 * (re)loaded, or failed to load (result null, the error message), and asks it to open a team's
 * player list.
 */
public interface RefreshScoreBoard {

    void onScoreBoardRefresh(JSONObject result, String errorMessage, boolean isLiveUpdate, int position,
                             boolean silentLoad, boolean isShowTableAdForCard);

    void openTeamList(Team team, String teamName, boolean isTeamA, int position, boolean showPlayers,
                      boolean isEditable);
}
