/*
 * Tests AddPlayerActivity under Robolectric against a StandInBackend, whose URL is put in a system
 * property before the class runs and cleared after it. The contact test uses a one-row contacts
 * provider and answers the picker with that row. It then polls the main looper and the backend's
 * recorded requests until the create-player call goes out and the activity finishes, and checks
 * the returned Player and team 10's cached roster. The two search tests reuse the static helpers
 * of StartMatchActivityNewTest to open SearchActivity from the screen and hand its result back.
 * One verifies a secured player by the last five digits of the mobile; the other checks that
 * tapping the fourth result picks that player.
 */
package com.norvirex.norvirex.matches;

import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.handBack;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.next;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.open;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.tap;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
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
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/**
 * A player picked from the phone's contacts is created on the server and joins the team locally; a secured player
 * found by the search is added once the last five digits of their mobile are typed in the verification dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPlayerActivityTest {

    /**
     * One backend serves every test in the class: standIn starts it before the first test and stop
     * shuts it down after the last.
     */
    private static StandInBackend backend;

    /** The phone's contacts: one entry. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true reports the provider as loaded; nothing needs setting up because query
         * builds its answer fresh.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection, arguments and order, and always returns the same
         * one-row cursor with number, display name and _ID columns. Whatever the activity asks of
         * the contacts, it gets Kiran Rao.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID});
            // The number holds a space; the test later expects the request body to contain
            // 9876543219, the same digits without it.
            cursor.addRow(new Object[]{"98765 43219", "Kiran Rao", "1"});
            return cursor;
        }
        /**
         * The provider is read-only: no MIME type, inserts give null, and delete and update report
         * zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @BeforeClass
    public static void standIn() throws Exception {
        // Starts before any activity is built, so ServiceFactory can read the backend's URL from
        // the property set next.
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // The property is cleared before the backend stops, so later test classes in the same JVM
        // are not left pointing at a closed server.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aContactIsCreatedAsAPlayerOfTheTeam() throws Exception {
        // Saves user 7 as the signed-in user; all three tests start from the same account.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // READ_CONTACTS is granted on the shadow application before the activity is built.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers Contacts under ContactsContract.AUTHORITY, so content URIs of the contacts
        // contract resolve to it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // The create-player answer carries player_id 88; the test reads 88 back from the result
        // intent.
        backend.answer("POST", "player/create-player",
                "{\"status\": true, \"data\": {\"player_id\": 88, \"name\": \"Kiran Rao\", \"country_code\": \"+91\", \"mobile\": \"9876543219\"}}");

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AddPlayerActivity.class);
        // Team 10, whose cached roster should hold exactly the created player at the end.
        intent.putExtra("team_name", new Team(10, "River XI"));
        AddPlayerActivity activity = Robolectric.buildActivity(AddPlayerActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnAddFromContact).performClick();
        // getNextStartedActivity pops the intent the click started; it must be ACTION_PICK.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picked contact's URI ends in "1", the same _ID as the provider's only row.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));

        // The existence check's answer reaches the main thread, which then sends the creation.
        StandInBackend.Request sent = null;
        // Up to 500 rounds, each advancing the main looper by 10 ms and sleeping 10 ms of real
        // time so the backend's thread can answer: about 5 s at most. The inner loop keeps the
        // last create-player request seen.
        for (int i = 0; i < 500 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (StandInBackend.Request r : backend.requests()) {
                if (r.path.equals("player/create-player")) sent = r;
            }
        }
        // Null here means the creation request never went out within the polling time.
        assertNotNull(sent);
        // The body is the failure message, so a mismatch shows what was sent.
        assertTrue(sent.body, sent.body.contains("Kiran Rao") && sent.body.contains("9876543219"));
        // A second poll of up to 300 rounds, about 3 s, until the activity finishes after the
        // creation answer.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The player comes back under the "Selected Player" extra with the server's id, 88.
        Player returned = shadowOf(activity).getResultIntent().getParcelableExtra("Selected Player");
        assertEquals(88, returned.getPkPlayerId());
        List<Player> team = NorviRex.cacheManager.getTeamPlayers(10);
        assertEquals(1, team.size());
        assertEquals("Kiran Rao", team.get(0).getName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSecuredPlayerFoundBySearchIsAddedWithTheLastDigitsOfTheirMobile() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // The search path carries -1 and the typed name. is_profile_secure 1 marks Neha Patil as a
        // player who must be verified; her mobile 9822012345 ends in 12345.
        backend.answer("GET", "player/search-players/-1/Neha", "{\"status\": true, \"data\": [{\"player_id\": 61, \"name\": \"Neha Patil\","
                + " \"country_code\": \"+91\", \"mobile\": \"9822012345\", \"is_profile_secure\": 1}]}");

        // The team's Add player (TeamProfileActivity) opens the screen; its search finds the player.
        Intent toAddPlayer = new Intent(ApplicationProvider.getApplicationContext(), AddPlayerActivity.class);
        toAddPlayer.putExtra("team_name", new Team(10, "River XI"));
        toAddPlayer.putExtra("captain_id", 0);
        toAddPlayer.putExtra("player_ids", "");
        // open checks that the intent names AddPlayerActivity, builds and sets it up, then runs
        // the main looper.
        AddPlayerActivity addPlayer = open(AddPlayerActivity.class, toAddPlayer);
        // The search field is tapped through the window here, where the start-match test uses
        // performClick on the same view.
        WindowTap.tap(addPlayer, addPlayer.findViewById(R.id.edt_tool_search)); // one tap opens the search
        Intent toSearch = next(addPlayer);
        SearchActivity search = open(SearchActivity.class, toSearch);
        search.edtSearch.setText("Neha");
        RecyclerView found = search.recyclerView;
        // Waits until the search answer has filled the results list.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        // Taps row 0 as a whole row (childId 0), which should bring up the verification dialog.
        tap(found, 0, 0);

        // The dialog fragment is found by a tag equal to the verify string resource.
        Dialog dialog = ((DialogFragment) search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify))).getDialog();
        // The dialog takes the phone's width: its words do not stand in narrow columns.
        int width = dialog.getWindow().getDecorView().getWidth();
        // 300 dp in pixels: at density 1.0 the window must be at least 300 px wide, at density 2.0
        // at least 600 px.
        assertTrue("the dialog is " + width + " px wide", width >= 300 * search.getResources().getDisplayMetrics().density);
        Phone.fits(dialog.getWindow().getDecorView(), com.norvirex.cau.R.id.imgPlayer, com.norvirex.cau.R.id.tvPlayerName,
                com.norvirex.cau.R.id.etCode, com.norvirex.cau.R.id.btnDontHaveOtpLeft, com.norvirex.cau.R.id.btnResendCode,
                com.norvirex.cau.R.id.btnVerify, com.norvirex.cau.R.id.ivClose);
        EditText code = dialog.findViewById(com.norvirex.cau.R.id.etCode);
        // Other digits do not add the player.
        code.setText("12346");
        // A plain performClick with the wrong code; after idling, the search screen must still be
        // open.
        dialog.findViewById(com.norvirex.cau.R.id.btnVerify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(search.isFinishing());
        // 12345 is the last five digits of 9822012345.
        code.setText("12345");
        WindowTap.tap(dialog, dialog.findViewById(com.norvirex.cau.R.id.btnVerify));
        // handBack waits for the search screen to finish, then delivers its result code and intent
        // to addPlayer under the intent that started it.
        handBack(search, addPlayer, toSearch);

        // AddPlayerActivity closes by itself once it gets the verified player.
        waitFor(addPlayer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addPlayer).getResultCode());
        Intent result = shadowOf(addPlayer).getResultIntent();
        assertEquals(61, ((Player) result.getParcelableExtra("Selected Player")).getPkPlayerId());
        // from_search marks a player that came through the search, not through the contacts or the
        // number form.
        assertTrue(result.getBooleanExtra("from_search", false));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPlayerFoundWhereTheAddEntryStoodIsPicked() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // Four results, ids 71 to 74; the fourth, Dev Rao with id 74, is the one the test taps.
        backend.answer("GET", "player/search-players/-1/Rao", "{\"status\": true, \"data\": [{\"player_id\": 71, \"name\": \"Anil Rao\"},"
                + " {\"player_id\": 72, \"name\": \"Bala Rao\"}, {\"player_id\": 73, \"name\": \"Chetan Rao\"}, {\"player_id\": 74, \"name\": \"Dev Rao\"}]}");
        Intent toAddPlayer = new Intent(ApplicationProvider.getApplicationContext(), AddPlayerActivity.class);
        toAddPlayer.putExtra("team_name", new Team(10, "River XI"));
        toAddPlayer.putExtra("captain_id", 0);
        toAddPlayer.putExtra("player_ids", "");
        AddPlayerActivity addPlayer = open(AddPlayerActivity.class, toAddPlayer);
        WindowTap.tap(addPlayer, addPlayer.findViewById(R.id.edt_tool_search));
        SearchActivity search = open(SearchActivity.class, next(addPlayer));
        search.edtSearch.setText("Rao");
        // Waits for four laid-out rows, not just an adapter count, because the tap below needs
        // each row's real position on screen.
        waitFor(() -> search.recyclerView.getChildCount() == 4);
        assertTrue(search.layNoData.isShown()); // ADD "Rao" shows with the results (it stood over the fourth, y 304-368dp)
        // The tap goes through the window at the fourth row's position, so whichever view lies on
        // top there receives it. Getting id 74 back shows the row itself took the tap.
        WindowTap.tap(search, search.recyclerView.getChildAt(3));
        waitFor(search::isFinishing);
        assertEquals(74, ((Player) shadowOf(search).getResultIntent().getParcelableExtra("Selected Player")).getPkPlayerId());
    }
}
