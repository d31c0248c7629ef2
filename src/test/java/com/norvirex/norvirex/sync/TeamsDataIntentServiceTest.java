/*
 * Checks that TeamsDataIntentService pulls my teams, each team's players and my players from a
 * StandInBackend into the shared MatchDataStore. Tests register answers per path, run
 * onHandleIntent directly and poll the main looper until the stored data, or the last request of a
 * round, appears. The second test syncs twice with a changed roster to show that the team's stored
 * players follow the latest answer, including a player sent without a skill.
 */
package com.norvirex.norvirex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.db.scoring.MatchDataStore;

import com.app.data.api.ServiceFactory;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.NorviRex;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stand.backend.StandInBackend;

/** My teams, their players and my players are pulled from the backend into the local DB. */
@RunWith(RobolectricTestRunner.class)
public class TeamsDataIntentServiceTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void teamsAndPlayersLandInTheLocalDb() throws Exception {
        backend.answer("GET", "team/get-my-teams", "{\"status\": true, \"data\": [{\"team_id\": 55, \"team_name\": \"River XI\"}]}");
        backend.answer("GET", "team/get-team-players/55", "{\"status\": true, \"data\": [{\"player_id\": 901, \"name\": \"Kavi\","
                + " \"player_skill\": \"BAT\", \"is_captain\": 1, \"is_admin\": 1}]}");
        // The trailing slash is part of the answered path.
        backend.answer("GET", "player/get-my-players/", "{\"status\": true, \"data\": [{\"player_id\": 902, \"name\": \"Ravi\"}]}");

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TeamsDataIntentService.class);
        TeamsDataIntentService service = Robolectric.buildService(TeamsDataIntentService.class, intent).create().get();
        service.onHandleIntent(intent);

        MatchDataStore store = NorviRex.getInstance().cacheManager;
        // Polls up to 500 rounds until both players are stored. Team players and my players arrive
        // from separate calls, so either may land first.
        for (int i = 0; i < 500 && (store.getPlayer(902) == null || store.getPlayer(901) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(store.getTeamById(55));
        // Player 901 is the only one sent with is_captain 1, so the stored team takes 901 as
        // captain.
        assertEquals(901, store.getTeamById(55).getFk_captainID());
        assertNotNull(store.getPlayer(901));
        assertNotNull(store.getPlayer(902));
        // The ids from the my-players answer are also kept as a string preference, here the single
        // id 902.
        assertEquals("902", PreferenceStore.getInstance(NorviRex.getApp(), PrefKeys.PREF_FILE).getString("my_player_ids"));
    }

    /**
     * Runs one full sync and returns after its final request has been answered and handled.
     */
    private static void sync() throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TeamsDataIntentService.class);
        TeamsDataIntentService service = Robolectric.buildService(TeamsDataIntentService.class, intent).create().get();
        // The request count before this sync is noted so that only requests from this round are
        // searched.
        int sent = backend.requests().size();
        service.onHandleIntent(intent);
        // The sync ends with the my-players call, after the team's players were asked for.
        for (int i = 0; i < 500 && backend.requests().stream().skip(sent).noneMatch(r -> r.path.startsWith("player/get-my-players")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Seeing the request does not mean its answer is stored yet, so about another half second
        // of main-looper work runs here.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aPlayerSentWithoutASkillKeepsTheTeamsPlayers() throws Exception {
        backend.answer("GET", "team/get-my-teams", "{\"status\": true, \"data\": [{\"team_id\": 56, \"team_name\": \"Hill XI\"}]}");
        backend.answer("GET", "player/get-my-players/", "{\"status\": true, \"data\": []}");
        backend.answer("GET", "team/get-team-players/56", "{\"status\": true, \"data\": [{\"player_id\": 911, \"name\": \"Anil\","
                + " \"player_skill\": \"BAT\"}, {\"player_id\": 912, \"name\": \"Bala\", \"player_skill\": \"BOWL\"}]}");
        // The first round stores two players, 911 and 912.
        sync();
        MatchDataStore store = NorviRex.getInstance().cacheManager;
        assertEquals(2, store.getTeamPlayers(56).size());

        // Bala has left; Chetan joins, sent without a skill.
        backend.answer("GET", "team/get-team-players/56", "{\"status\": true, \"data\": [{\"player_id\": 911, \"name\": \"Anil\","
                + " \"player_skill\": \"BAT\"}, {\"player_id\": 913, \"name\": \"Chetan\"}]}");
        // Answering the same path again must replace the earlier roster for this sync to see the
        // new one.
        sync();
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (com.norvirex.norvirex.model.Player p : store.getTeamPlayers(56)) ids.add(p.getPkPlayerId());
        // Sorting makes the comparison independent of the order the store returns.
        java.util.Collections.sort(ids);
        // Player 912 is gone and 913 is kept despite having no skill.
        assertEquals(java.util.Arrays.asList(911, 913), ids);
    }
}
