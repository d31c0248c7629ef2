/*
 * Copies the current user's teams, each team's player list and the user's own players from the API
 * into the local cache. onHandleIntent starts fetchTeams with no page cursor; each teams page
 * stores its teams and sends one roster request per team, and further pages are requested with the
 * next page and datetime from the response. After the last teams page, or on a teams error,
 * fetchPlayers walks its own pages, adds every id it sees to the "my_player_ids" preference, and
 * calls stopSelf once no page is left. Roster callbacks are not part of that paging chain, so they
 * can finish in any order relative to it.
 */
package com.norvirex.norvirex.sync;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.util.AppUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiConstants;
import app.db.scoring.PlayerTable;
import app.db.scoring.TeamMasterTable;
import app.db.scoring.TeamPlayerMappingTable;
import app.logging.core.Logger;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.google.gson.JsonArray;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class TeamsDataIntentService extends IntentService {

    public TeamsDataIntentService() {
        super(TeamsDataIntentService.class.getName());
    }

    /**
     * Requests up to 100 of the user's players per page, where null nextPage and datetime ask for
     * the first page; an error ends the chain here without calling stopSelf.
     */
    public final void fetchPlayers(Long nextPage, Long datetime) {
        NorviRex.apiService.getMyPlayers(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), nextPage, datetime, 100).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse br) {
                if (err != null) {
                    Logger.log("getMyPlayers err " + err);
                    return;
                }

                JsonArray array = (JsonArray) br.getData();
                try {
                    JSONArray playerArray = new JSONArray(array.toString());
                    if (playerArray.length() > 0) {
                        ContentValues[] playersCV = new ContentValues[playerArray.length()];
                        // Holds the ids already known as a comma-separated string, which grows as
                        // this page is read.
                        String myPlayerId = PreferenceStore.getInstance(TeamsDataIntentService.this, PrefKeys.PREF_FILE).getString("my_player_ids");
                        for (int j = 0; j < playerArray.length(); j++) {
                            Player player = new Player(playerArray.getJSONObject(j), true);
                            playersCV[j] = player.getContentValue();
                            // compare whole comma-separated entries so one id is not matched inside another
                            if (!("," + myPlayerId + ",").contains("," + String.valueOf(player.getPkPlayerId()) + ",")) {
                                // The first id gets no leading comma; for example "" becomes "12",
                                // then a new id 40 gives "12,40", while a later 4 is still
                                // appended because ",12,40," does not contain ",4,".
                                if (myPlayerId.equalsIgnoreCase("")) {
                                    myPlayerId = String.valueOf(player.getPkPlayerId());
                                } else {
                                    myPlayerId = myPlayerId + "," + String.valueOf(player.getPkPlayerId());
                                }
                            }
                        }

                        // Written once per page after the loop; ids collected on earlier pages and
                        // earlier syncs are kept, since nothing here removes an id.
                        PreferenceStore.getInstance(TeamsDataIntentService.this, PrefKeys.PREF_FILE).putString("my_player_ids", myPlayerId);
                        NorviRex.getInstance().cacheManager.insertAll(PlayerTable.TABLE_NAME, playersCV);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Pages follow one another by recursion with the server's cursor, so each page is
                // requested only after the previous one is stored.
                if (br.hasPage() && br.getPage().hasNextPage()) {
                    fetchPlayers(br.getPage().getNextPage(), br.getPage().getDatetime());
                } else {
                    Logger.logTagged("TeamsDataIntentService", "stopSelf");
                    // Reached only after the last players page, which ends the whole sync chain.
                    TeamsDataIntentService.this.stopSelf();
                }
            }
        });
    }

    /**
     * Requests up to 100 teams per page; both arguments are null only for the first call from
     * onHandleIntent.
     */
    public final void fetchTeams(Long nextPage, Long datetime) {
        NorviRex.apiService.getMyTeams(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), nextPage, datetime, 100).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse br) {
                if (err != null) {
                    Logger.log("getMyTeams err " + err);
                    // A teams failure still moves on to the players sync, so that chain can still
                    // reach stopSelf.
                    fetchPlayers(null, null);
                    return;
                }

                JsonArray jsonArray = (JsonArray) br.getData();
                try {
                    JSONArray teamArray = new JSONArray(jsonArray.toString());
                    if (teamArray.length() > 0) {

                        // Only the first page wipes the cached teams and other users' data, and
                        // only when it returns at least one team; later pages add to what the
                        // first page stored.
                        if (nextPage == null && datetime == null) {
                            //clear team and players data
                            NorviRex.getInstance().cacheManager.deleteTable(TeamMasterTable.TABLE_NAME);
                            NorviRex.getInstance().cacheManager.deleteOtherUsers(NorviRex.getInstance().getCurrentUser());
                        }
                        ContentValues[] teamsCV = new ContentValues[teamArray.length()];
                        // Each team triggers its own roster request as it is parsed, before this
                        // page's teams are inserted, so a captain update from a fast reply can
                        // come before the team row exists.
                        for (int i = 0; i < teamArray.length(); i++) {
                            Team team = new Team(teamArray.getJSONObject(i));
                            teamsCV[i] = team.getContentValue();

                            //for each team get a list of all players
                            fetchTeamPlayers(team);
                        }
                        // Inserted as one batch after the whole page parses; a JSONException
                        // partway through skips the insert for that page, while rosters already
                        // requested still proceed.
                        NorviRex.getInstance().cacheManager.insertAll(TeamMasterTable.TABLE_NAME, teamsCV);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The next teams page is requested before fetchPlayers, so the user's players sync
                // only starts after all team pages are handled.
                if (br.hasPage() && br.getPage().hasNextPage()) {
                    fetchTeams(br.getPage().getNextPage(), br.getPage().getDatetime());
                } else {
                    //get my players
                    fetchPlayers(null, null);
                }
            }
        });
    }

    /**
     * Picks the versioned V2 roster endpoint when enabled, otherwise the plain one, passing the
     * team id as text and a limit of 100; an error is only logged and leaves the cached roster
     * unchanged.
     */
    public final void fetchTeamPlayers(final Team team) {
        (AppUtils.isVersionedApiEnabled()
                ? NorviRex.apiService.getTeamPlayersByVersion(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), ApiConstants.V2, String.valueOf(team.getPk_teamID()), 100)
                : NorviRex.apiService.getTeamPlayers(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100))
                .enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse br) {
                if (err != null) {
                    Logger.log("getTeamPlayer err " + err);
                    return;
                }

                JsonArray jsonArray = (JsonArray) br.getData();
                try {
                    JSONArray playerArray = new JSONArray(jsonArray.toString());
                    ContentValues[] playersCV = new ContentValues[playerArray.length()];
                    ContentValues[] mappingCV = new ContentValues[playerArray.length()];
                    for (int j = 0; j < playerArray.length(); j++) {
                        Player player = new Player(playerArray.getJSONObject(j), false);
                        playersCV[j] = player.getContentValue();

                        // optInt gives 0 for a missing key, so a player without these flags is
                        // stored as neither admin nor captain.
                        int isAdmin = playerArray.getJSONObject(j).optInt("is_admin");
                        int isCaptain = playerArray.getJSONObject(j).optInt("is_captain");


                        // A player sent without "player_skill" is mapped with an empty skill.
                        TeamPlayerMapping teamPlayerMapping = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isAdmin, playerArray.getJSONObject(j).optString("player_skill"));
                        mappingCV[j] = teamPlayerMapping.getContentValue();

                        // Any non-zero flag sets the captain and rewrites the team row matched by
                        // its quoted id; if several players are flagged, the last one in the list
                        // wins.
                        if (isCaptain != 0) {
                            team.setFk_captainID(player.getPkPlayerId());
                            NorviRex.getInstance().cacheManager.updateRecords(TeamMasterTable.TABLE_NAME, team.getContentValue(), TeamMasterTable.PK_TEAM_ID + "=='" + team.getPk_teamID() + "'", null);
                        }

                    }

                    // Existing mappings for this team are removed once the whole list is read, so
                    // players no longer in the team drop out and a list that fails to parse leaves
                    // them as they were; this runs even when the returned list is empty.
                    NorviRex.getInstance().cacheManager.deleteTeamPlayers(team.getPk_teamID());
                    // Players are stored with the false flag, unlike those from fetchPlayers, and
                    // their ids are not added to "my_player_ids".
                    NorviRex.getInstance().cacheManager.insertAll(PlayerTable.TABLE_NAME, playersCV);
                    NorviRex.getInstance().cacheManager.insertAll(TeamPlayerMappingTable.TABLE_NAME, mappingCV);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onHandleIntent(Intent intent) {
        // Only starts the chain with null cursors, which marks a full refresh of teams.
        fetchTeams(null, null);
    }
}
