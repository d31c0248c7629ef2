/*
 * Walks the choice of team B from a plain match form under Robolectric. The form opens the team
 * picker and the picker opens search. The search hit Hill XI raises a verify dialog, where one of
 * its players enters the last five digits of their mobile, and the picker's squad step then
 * returns the team to the form. Results are passed back with handBack in reverse order of opening,
 * search to picker and then picker to form, so each intent that opened a screen is kept. The
 * verify dialog is also checked to fit a phone-sized screen.
 */
package com.norvirex.norvirex.matches;

import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.handBack;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.next;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.open;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.player;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.squad;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.tap;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.search.SearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/**
 * The other team is picked by search from the match form: the team found is not the user's, so
 * one of its players confirms with the last five digits of their mobile; its squad and captain
 * are chosen and the team is the form's team B.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamSelectionActivityTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // The backend's url becomes ServiceFactory's base url for every test in this class.
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared so no later test class calls a stopped server.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * The w360dp-h640dp qualifiers give a phone-sized screen, which the Phone.fits check on the
     * verify dialog depends on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theOtherTeamIsFoundBySearchAndConfirmedByItsPlayer() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // player is called for ids 91 and 92 of team 20, with the same mobiles the team-players
        // answer lists; 92's number ends in 56780, the code typed below.
        player(91, 20, "Hill Bowler", "9123456781");
        player(92, 20, "Hill Captain", "9123456780");
        // The search for Hill is answered with one team, id 20, which is the team the players
        // answer and the final asserts use.
        backend.answer("GET", "team/search-teams/-1/Hill", "{\"status\": true, \"data\": [{\"team_id\": 20, \"team_name\": \"Hill XI\"}]}");
        // Only 91 and 92 carry a mobile; the other six players fill out the dialog's list.
        backend.answer("GET", "team/get-team-players/20", "{\"status\": true, \"data\": ["
                + "{\"player_id\": 91, \"name\": \"Hill Bowler\", \"country_code\": \"+91\", \"mobile\": \"9123456781\"},"
                + " {\"player_id\": 92, \"name\": \"Hill Captain\", \"country_code\": \"+91\", \"mobile\": \"9123456780\"},"
                + " {\"player_id\": 93, \"name\": \"Hill Player 3\"}, {\"player_id\": 94, \"name\": \"Hill Player 4\"}, {\"player_id\": 95, \"name\": \"Hill Player 5\"},"
                + " {\"player_id\": 96, \"name\": \"Hill Player 6\"}, {\"player_id\": 97, \"name\": \"Hill Player 7\"}, {\"player_id\": 98, \"name\": \"Hill Player 8\"}]}");

        // The form as the home's start-a-match opens it.
        StartMatchActivityNew form = open(StartMatchActivityNew.class,
                new Intent(ApplicationProvider.getApplicationContext(), StartMatchActivityNew.class));
        form.findViewById(R.id.cvTeamB).performClick();
        Intent toPicker = next(form);
        // toPicker is kept because handBack needs it at the end to return the picker's result to
        // the form.
        TeamSelectionActivity picker = open(TeamSelectionActivity.class, toPicker);
        // Lets main-looper work due within 1.1 s run before the search field is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        picker.findViewById(R.id.edt_tool_search).performClick();
        Intent toSearch = next(picker);
        SearchActivity search = open(SearchActivity.class, toSearch);
        // The picker opens search in team mode, which is why the team-search path is the one
        // answered.
        assertEquals("team", search.getIntent().getStringExtra("extra_search_type"));
        search.edtSearch.setText("Hill");
        RecyclerView found = search.recyclerView;
        // The results adapter gets its rows only after the search answer arrives, so the tap waits
        // for at least one row.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        tap(found, 0, 0);

        // Hill XI is not the user's team: a player of it confirms with their number's last five digits.
        DialogFragment[] verify = new DialogFragment[1];
        // A lambda can't assign a local variable, so this one-element array carries the fragment
        // found under the verify tag out of the wait.
        waitFor(() -> (verify[0] = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify))) != null);
        // Eight players at a phone's size: the title, what to type and the picked player's line keep their room.
        Dialog dialog = verify[0].getDialog();
        // Row 1 is the second player listed, Hill Captain, whose mobile 9123456780 gives 56780 as
        // its last five digits.
        WindowTap.tap(dialog, ((RecyclerView) dialog.findViewById(com.norvirex.cau.R.id.recyclePlayers)).getChildAt(1));
        Phone.fits(dialog.getWindow().getDecorView(), com.norvirex.cau.R.id.tvTitle, com.norvirex.cau.R.id.tvDesc,
                com.norvirex.cau.R.id.tvSelectedPlayerInfo, com.norvirex.cau.R.id.etCode, com.norvirex.cau.R.id.btnVerify);
        ((EditText) dialog.findViewById(com.norvirex.cau.R.id.etCode)).setText("56780");
        WindowTap.tap(dialog, dialog.findViewById(com.norvirex.cau.R.id.btnVerify));
        // The verified team goes back from search to the picker that opened it with toSearch.
        handBack(search, picker, toSearch);

        // Rows 0 and 1 are chosen; the asserts below expect those two players, with 92 as captain
        // and 91 as wicket-keeper.
        squad(picker, next(picker), new int[]{0, 1}, 1, 0, -1);
        handBack(picker, form, toPicker);
        assertEquals(20, form.teamB.getPk_teamID());
        assertEquals("Hill XI", form.tvTeamB.getText().toString());
        assertEquals(2, form.squadB.size());
        // Each of the two players has both role flags checked, so a swapped captain or keeper
        // fails.
        for (Player p : form.squadB) {
            assertEquals(p.getPkPlayerId() == 92 ? 1 : 0, p.getIsCaptain());
            assertEquals(p.getPkPlayerId() == 91 ? 1 : 0, p.getIsWicketKeeper());
        }
    }
}
