/*
 * Drives the full start-a-match path through real activities under Robolectric, answering each
 * server call from a StandInBackend. Robolectric only records started activities, so each screen
 * is opened by hand from the intent its predecessor started (next, open). Results are passed back
 * the same way (handBack), and waitFor bridges the background network threads and the paused main
 * looper. squad and pick chain these helpers for the squad/captain screens and the innings player
 * picker, and cameraReads feeds a code to the scanner. waitFor, next, open, handBack and tap are
 * package-visible and reused by AddPlayerActivityTest.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.barcode.BarcodeScanner;
import app.db.scoring.BowlingTypeTable;
import app.db.scoring.CityTable;
import app.db.scoring.PlayerTable;
import app.db.scoring.TeamMasterTable;
import app.db.scoring.TeamPlayerMappingTable;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.scorecard.BowlingStyleFragment;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/**
 * Starting a match as a user does, from the home's start-a-match: a new team with three players
 * added by name and mobile, its squad with captain, keeper and substitute; the other team by its
 * QR code, its squad and captain; the other captain's OTP; the match is created, the toss done and
 * the openers and bowler picked: scoring opens with the side that won the toss batting.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMatchActivityNewTest {

    /**
     * One backend for the class, started in standIn and stopped in stop; sent reads its recorded
     * requests.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // The base URL goes in through a system property, set before any activity builds its
        // services.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Polls up to 500 times: each round advances the main looper 10 ms and sleeps 10 ms of real
     * time, so answers from other threads can reach the looper. It returns quietly once the
     * condition holds or after about 5 s, so callers must assert the outcome themselves.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Scans every recorded request and keeps the last one whose path matches exactly; returns null
     * when there is none.
     */
    static StandInBackend.Request sent(String path) {
        StandInBackend.Request found = null;
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals(path)) found = r;
        }
        return found;
    }

    /** The screen the activity starts next, once the answers it waits for have come. */
    static Intent next(Activity from) throws InterruptedException {
        // A one-element array lets the lambda store what it popped. getNextStartedActivity removes
        // the intent, so each call to next returns a different started screen.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), started[0]);
        return started[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent must name the expected class, so a wrong next screen fails here rather than
        // later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start, post-create, resume and visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs anything the activity posted while it was being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen closed with its result: the caller receives it. */
    static void handBack(Activity closed, Activity caller, Intent started) throws InterruptedException {
        // Waits up to about 5 s for the closed screen to finish; the assertion after it names the
        // screen when it did not.
        waitFor(closed::isFinishing);
        assertTrue(closed.getClass().getSimpleName() + " did not close", closed.isFinishing());
        // Hands the closed screen's result to the caller under the intent that started it, so the
        // caller can match its request.
        shadowOf(caller).receiveResult(started, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on a row of a list (on one of its child views when childId is not 0). */
    public static void tap(RecyclerView list, int row, int childId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        if (row < 0) return; // laid out only
        View target = list.getChildAt(row);
        if (childId != 0) target = target.findViewById(childId);
        // Starts from the target's own centre and adds each ancestor's left and top up to the
        // list. A 100 by 40 px button at left 300 inside a row at top 200 gives x = 50 + 300 + 0 =
        // 350 and y = 20 + 0 + 200 = 220.
        float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
        for (View v = target; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, dispatched to the list so its
        // own touch handling routes it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts one cached player, with +91 and bowling type 1, plus one row mapping the player to the
     * given team.
     */
    static void player(int id, int team, String name, String mobile) {
        ContentValues row = new ContentValues();
        row.put(PlayerTable.PK_PLAYER_ID, id);
        row.put(PlayerTable.NAME, name);
        row.put(PlayerTable.COUNTRY_CODE, "+91");
        row.put(PlayerTable.MOBILE, mobile);
        row.put(PlayerTable.FK_BOWLING_TYPE_ID, 1);
        // Written straight into the cache, as the background sync would leave it, without any
        // server call.
        NorviRex.cacheManager.insertAll(PlayerTable.TABLE_NAME, new ContentValues[]{row});
        ContentValues mapping = new ContentValues();
        mapping.put(TeamPlayerMappingTable.FK_TEAM_ID, team);
        mapping.put(TeamPlayerMappingTable.FK_PLAYER_ID, id);
        NorviRex.cacheManager.insertAll(TeamPlayerMappingTable.TABLE_NAME, new ContentValues[]{mapping});
    }

    /** Squad screen: the rows ticked go to CaptainSelectionActivity, whose picks come back. */
    static void squad(Activity picker, Intent toSquad, int[] ticked, int captain, int keeper, int substitute) throws Exception {
        PlayingSquadActivityNew squad = open(PlayingSquadActivityNew.class, toSquad);
        ListView rows = squad.findViewById(R.id.lvPlayers);
        // performItemClick with position and id both i ticks row i; the view argument is null.
        for (int i : ticked) rows.performItemClick(null, i, i);
        squad.findViewById(R.id.btnDone).performClick();
        Intent toCaptain = next(squad);
        CaptainSelectionActivity roles = open(CaptainSelectionActivity.class, toCaptain);
        // 600 ms covers the delay before the captain list is filled.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        Phone.fits(roles.getWindow().getDecorView(), R.id.tabLayout, R.id.btnDonePlayingSquad);
        // The captain list must take more than half the pager's height.
        assertTrue(roles.captainFragment.getView().findViewById(R.id.rvTeams).getHeight() > roles.viewPager.getHeight() / 2);
        tap(roles.captainFragment.getView().findViewById(R.id.rvTeams), captain, 0);
        // Tab 1 holds the keeper list and tab 2 the substitutes; each tab is idled so its
        // fragment's view exists before the tap.
        roles.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        tap(roles.wicketKeeperFragment.getView().findViewById(R.id.rvTeams), keeper, 0);
        if (substitute >= 0) {
            roles.tabLayout.getTabAt(2).select();
            shadowOf(Looper.getMainLooper()).idle();
            tap(roles.substituteFragment.getView().findViewById(R.id.rvTeams), substitute, 0);
        }
        roles.findViewById(R.id.btnDonePlayingSquad).performClick();
        // Results go back in reverse order: the roles return to the squad screen first, then the
        // squad returns to the team picker.
        handBack(roles, squad, toCaptain);
        handBack(squad, picker, toSquad);
    }

    /** Innings screen: a player of the side is picked in TeamPlayerActivity. */
    static void pick(StartInningsActivity innings, int card, int row) throws Exception {
        innings.findViewById(card).performClick();
        Intent toPicker = next(innings);
        TeamPlayerActivity picker = open(TeamPlayerActivity.class, toPicker);
        tap(picker.findViewById(R.id.rvSelectedPlayer), row, 0);
        picker.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A bowler with no bowling style is asked for one first; it is saved to the profile.
        BowlingStyleFragment style = (BowlingStyleFragment) picker.getSupportFragmentManager().findFragmentByTag("fragment_bowling_style");
        // The style dialog shows only for a bowler without a bowling style. Its first style is
        // taken and confirmed before the picker hands its result back.
        if (style != null) {
            tap(style.getDialog().findViewById(R.id.recycle_bowling_style), 0, 0);
            style.getDialog().findViewById(com.norvirex.cau.R.id.btnOk).performClick();
        }
        handBack(picker, innings, toPicker);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fromTheHomeAMatchIsSetUpAndScoringOpens() throws Exception {
        // Signs in user 7, the same account the other tests use.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        Network.online();
        // Loads the scoring rules into the cache from the app's raw resources.
        NorviRex.cacheManager.loadScoringRulesFromRaw();
        // Turns on the virtual toss preference before the screens are built.
        PreferenceStore.getInstance(ApplicationProvider.getApplicationContext(), PrefKeys.PREF_NAME).putBoolean("key_virtual_toss", true);
        // What the background sync leaves: the cities, and the other team with its players.
        ContentValues city = new ContentValues();
        // City 44, Pune; the match form and the new team both name this city, and 44 is asserted
        // on the created match.
        city.put(CityTable.PK_CITY_ID, 44);
        city.put(CityTable.CITY_NAME, "Pune");
        NorviRex.cacheManager.insertAll(CityTable.TABLE_NAME, new ContentValues[]{city});
        ContentValues pace = new ContentValues();
        // Bowling type 1 is the type player() gives every seeded player.
        pace.put(BowlingTypeTable.PK_BOWLING_TYPE_ID, 1);
        pace.put(BowlingTypeTable.TYPE, "Right-arm fast");
        pace.put(BowlingTypeTable.TYPE_CODE, "RF");
        pace.put(BowlingTypeTable.IS_ACTIVE, 1);
        NorviRex.cacheManager.insertAll(BowlingTypeTable.TABLE_NAME, new ContentValues[]{pace});
        ContentValues hill = new ContentValues();
        // Team 20, Hill XI, is the team the QR code later names; its three players follow.
        hill.put(TeamMasterTable.PK_TEAM_ID, 20);
        hill.put(TeamMasterTable.NAME, "Hill XI");
        NorviRex.cacheManager.insertAll(TeamMasterTable.TABLE_NAME, new ContentValues[]{hill});
        player(91, 20, "Hill Bowler", "9123456781");
        player(92, 20, "Hill Captain", "9123456780");
        player(93, 20, "Hill Keeper", "9123456782");

        // Creating the new team returns id 77; the players are later added to team 77.
        backend.answer("POST", "team/add-team", "{\"status\": true, \"data\": {\"team_id\": 77, \"team_name\": \"Lake XI\", \"city_id\": 44}}");
        backend.answer("GET", "team/get-team-players/77", "{\"status\": true, \"data\": ["
                + "{\"player_id\": 81, \"name\": \"Ravi Lake\"}, {\"player_id\": 82, \"name\": \"Sunil Lake\"},"
                + " {\"player_id\": 83, \"name\": \"Tara Lake\"}]}");
        // The server reports all three players as already on the team.
        backend.answer("POST", "player/add-players-to-team", "{\"status\": true, \"data\": {\"message\": \"Added\","
                + " \"not_added_players\": [], \"already_added_players\": [81, 82, 83]}}");
        backend.answer("POST", "match/check-user-can-create-match", "{\"status\": true, \"data\": {}}");
        // The send-OTP answer only confirms sending; the test later checks which mobile the
        // request was sent to.
        backend.answer("POST", "match/send-otp-to-team-admin-and-captain-at-match-create",
                "{\"status\": true, \"data\": {\"message\": \"48213 sent to the captain\"}}");
        backend.answer("POST", "match/verify-team-otp-at-match-create", "{\"status\": true, \"data\": {}}");
        backend.answer("POST", "match/create-match", "{\"status\": true, \"data\": {\"match_id\": 501}}");
        backend.answer("PUT", "user/update-profile", "{\"status\": true, \"data\": {}}");
        // The toss update answers with match_score_sync_ball 0.
        backend.answer("PUT", "match/update-toss-details", "{\"status\": true, \"data\": {\"match_score_sync_ball\": 0}}");

        // The home's start-a-match opens the match form.
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), AssociationMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // fabCenter is the home's start-a-match button.
        home.findViewById(R.id.fabCenter).performClick();
        StartMatchActivityNew form = open(StartMatchActivityNew.class, next(home));

        // Team A is a new team, created from the team picker.
        Phone.fits(form.getWindow().getDecorView(), R.id.cvTeamA, R.id.cvTeamB, R.id.cvTeamA1, R.id.cvTeamB1);
        form.findViewById(R.id.cvTeamA).performClick();
        Intent toPickA = next(form);
        TeamSelectionActivity pickA = open(TeamSelectionActivity.class, toPickA);
        // 1100 ms lets the team picker's delayed loading run.
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        pickA.findViewById(R.id.btnAddNewTeam).performClick();
        Phone.fits(pickA.getWindow().getDecorView(), R.id.etSearchName, R.id.atCityTown, R.id.btnAdd);
        ((EditText) pickA.findViewById(R.id.etSearchName)).setText("Lake XI");
        ((EditText) pickA.findViewById(R.id.atCityTown)).setText("Pune");
        pickA.findViewById(R.id.btnAdd).performClick();
        // Adding the team opens its profile, whose team name must be Lake XI.
        Intent toProfile = next(pickA);
        TeamProfileActivity profile = open(TeamProfileActivity.class, toProfile);
        assertEquals("Lake XI", profile.team.getName());

        // Three players by name and mobile: the player search finds none, "add" opens the
        // form by mobile number, each number is looked up, named and created.
        profile.findViewById(R.id.btnAddPlayer).performClick();
        Intent toAddPlayer = next(profile);
        AddPlayerActivity addPlayer = open(AddPlayerActivity.class, toAddPlayer);
        addPlayer.findViewById(R.id.edt_tool_search).performClick();
        Intent toSearch = next(addPlayer);
        SearchActivity search = open(SearchActivity.class, toSearch);
        search.edtSearch.setText("Ravi Lake");
        // layNoData becomes visible when the search finds no player; clicking it leads back to the
        // add-by-number form.
        waitFor(() -> search.layNoData.getVisibility() == View.VISIBLE);
        search.layNoData.performClick();
        handBack(search, addPlayer, toSearch);
        // Each entry is server id, name and mobile, in the order the roster should end up.
        String[][] newPlayers = {{"81", "Ravi Lake", "9876500001"}, {"82", "Sunil Lake", "9876500002"}, {"83", "Tara Lake", "9876500003"}};
        for (String[] p : newPlayers) {
            // The create-player answer is re-registered before each number, so each creation
            // returns its own id.
            backend.answer("POST", "player/create-player", "{\"status\": true, \"data\": {\"player_id\": " + p[0]
                    + ", \"name\": \"" + p[1] + "\", \"country_code\": \"+91\", \"mobile\": \"" + p[2] + "\"}}");
            ((EditText) addPlayer.findViewById(R.id.edtNumber)).setText(p[2]);
            addPlayer.findViewById(R.id.btnFind).performClick();
            RecyclerView newRows = addPlayer.findViewById(R.id.rvNewPlayerList);
            waitFor(() -> newRows.getAdapter() != null && newRows.getAdapter().getItemCount() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the earlier row's removal ends
            // Lays the list out without tapping, so row 0's name field exists to be filled.
            tap(newRows, -1, 0);
            ((EditText) newRows.getChildAt(0).findViewById(R.id.etPlayerName)).setText(p[1]);
            tap(newRows, 0, R.id.btnAdd);
            // The row leaves the list once its player is created.
            waitFor(() -> newRows.getAdapter().getItemCount() == 0);
        }
        // Add all closes the screen with the new players, and the profile then sends
        // add-players-to-team.
        addPlayer.findViewById(R.id.btnAddAll).performClick();
        handBack(addPlayer, profile, toAddPlayer);
        waitFor(() -> sent("player/add-players-to-team") != null);
        // The request body must name team 77.
        assertTrue(sent("player/add-players-to-team").body, sent("player/add-players-to-team").body.contains("77"));
        List<Player> lake = NorviRex.cacheManager.getTeamPlayers(77);
        assertEquals(3, lake.size());
        // Row 1 of the cached roster is Sunil Lake, whose mobile is 9876500002, so the roster
        // keeps creation order.
        assertEquals("9876500002", lake.get(1).getMobile());

        // A player's card opens their skills (PlayerSkillFragment).
        RecyclerView members = profile.findViewById(R.id.rvPlayers);
        waitFor(() -> members.getAdapter().getItemCount() == 3);
        // Row 1 is Sunil Lake; tapping the card opens the skills dialog under the tag
        // "player_skill".
        tap(members, 1, 0);
        PlayerSkillFragment skills = (PlayerSkillFragment) profile.getSupportFragmentManager().findFragmentByTag("player_skill");
        assertEquals("Sunil Lake", skills.selectedPlayer.getName());
        Phone.fits(skills.getDialog().getWindow().getDecorView(), R.id.tvCbBatsman, R.id.tvCbBowler, R.id.tvCbAllRounder,
                R.id.tvCbKeeper, R.id.tvCbCaptain, R.id.tvCbAdmin, R.id.tvViewProfile, R.id.btnDone);
        skills.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // The squad is two of them; Sunil captains, Ravi keeps wicket, Tara is the substitute.
        profile.onBackPressed();
        handBack(profile, pickA, toProfile);
        // Rows 0 and 1 (Ravi and Sunil) are ticked. In the role tabs, row 1 is captain (Sunil),
        // row 0 keeper (Ravi), and the substitute list's row 0 is Tara.
        squad(pickA, next(pickA), new int[]{0, 1}, 1, 0, 0);
        handBack(pickA, form, toPickA);
        assertEquals("Lake XI", form.tvTeamA.getText().toString());
        // All three players come back in squad A: the two ticked plus the substitute, each with
        // its role flags.
        assertEquals(3, form.squadA.size());
        for (Player p : form.squadA) {
            assertEquals(p.getPkPlayerId() == 82 ? 1 : 0, p.getIsCaptain());
            assertEquals(p.getPkPlayerId() == 81 ? 1 : 0, p.getIsWicketKeeper());
            assertEquals(p.getPkPlayerId() == 83, p.isSubstitute());
        }

        // Team B by its QR code; the pair is checked, then its squad of three.
        form.findViewById(R.id.cvTeamB).performClick();
        Intent toPickB = next(form);
        TeamSelectionActivity pickB = open(TeamSelectionActivity.class, toPickB);
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        pickB.findViewById(R.id.btnScanCode).performClick();
        Intent toScanner = next(pickB);
        BarcodeScannerActivityKt scanner = open(BarcodeScannerActivityKt.class, toScanner);
        // The scanned link carries team id 20, Hill XI.
        cameraReads(scanner, "https://norvirex.in/team-profile/20/Hill-XI");
        handBack(scanner, pickB, toScanner);
        waitFor(() -> sent("match/check-user-can-create-match") != null);
        JsonObject pair = JsonParser.parseString(sent("match/check-user-can-create-match").body).getAsJsonObject();
        // Before team B is accepted, the pair of team ids 77 and 20 is sent for a check.
        assertTrue(pair.toString(), pair.toString().contains("77") && pair.toString().contains("20"));
        // All three Hill XI players play; row 1 captains and row 2 keeps, with no substitute.
        squad(pickB, next(pickB), new int[]{0, 1, 2}, 1, 2, -1);
        handBack(pickB, form, toPickB);
        assertEquals(20, form.teamB.getPk_teamID());

        // Next asks the other side's captain for the OTP; the match is created once it is verified.
        form.etOvers.setText("12");
        ((EditText) form.findViewById(R.id.atCityTown)).setText("Pune");
        ((EditText) form.findViewById(R.id.atGround)).setText("River Ground");
        form.findViewById(com.norvirex.cau.R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next must not create the match before the other side's OTP is verified.
        assertEquals(null, sent("match/create-match"));
        Dialog otp = ((TeamVerifyViaOtpFragment) form.getSupportFragmentManager().findFragmentByTag("team_otp")).getDialog();
        RecyclerView captains = otp.findViewById(com.norvirex.cau.R.id.recyclePlayers);
        // Row 1 of the captain list is chosen as the OTP receiver; the send request must then
        // carry 9123456780, Hill Captain's mobile.
        tap(captains, 1, 0);
        otp.findViewById(com.norvirex.cau.R.id.btnVerify).performClick();
        // The captain list hides once the code has been sent and the pin boxes show.
        waitFor(() -> captains.getVisibility() == View.GONE);
        int[] pins = {com.norvirex.cau.R.id.pin_first_edittext, com.norvirex.cau.R.id.pin_second_edittext,
                com.norvirex.cau.R.id.pin_third_edittext, com.norvirex.cau.R.id.pin_forth_edittext};
        Phone.fits(otp.getWindow().getDecorView(), pins);
        // Each pin box must end at or before the next one starts, so the four boxes sit left to
        // right without overlap.
        for (int i = 1; i < pins.length; i++)
            assertTrue(otp.findViewById(pins[i - 1]).getRight() <= otp.findViewById(pins[i]).getLeft());
        assertEquals("9123456780", JsonParser.parseString(sent("match/send-otp-to-team-admin-and-captain-at-match-create").body)
                .getAsJsonObject().get("mobile").getAsString());
        ((EditText) otp.findViewById(com.norvirex.cau.R.id.pin_hidden_edittext)).setText("4821");
        otp.findViewById(com.norvirex.cau.R.id.btnVerify).performClick();
        // Verifying creates the match and starts the toss screen; by then the create-match request
        // has been sent.
        Intent toToss = next(form);
        JsonObject created = JsonParser.parseString(sent("match/create-match").body).getAsJsonObject();
        assertEquals("77", created.get("teamAId").getAsString());
        assertEquals("20", created.get("teamBId").getAsString());
        assertEquals("44", created.get("cityId").getAsString());
        assertEquals("River Ground", created.get("groundName").getAsString());
        // The match cached under the server's id 501 keeps the teams and the city.
        Match match = NorviRex.cacheManager.getMatch(501);
        assertEquals(77, match.getFkATeamID());
        assertEquals(20, match.getFkBTeamID());
        assertEquals(44, match.getFkCityId());

        // Hill XI wins the toss and bats.
        TossActivity toss = open(TossActivity.class, toToss);
        // rel_teamB gives the toss to Hill XI and rel_child_bat makes it bat.
        toss.findViewById(R.id.rel_teamB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        toss.findViewById(R.id.rel_child_bat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        toss.findViewById(R.id.btnPlay).performClick();
        StartInningsActivity innings = open(StartInningsActivity.class, next(toss));
        List<MatchScore> scores = NorviRex.cacheManager.getMatchScores(501);
        // One score row for each side.
        assertEquals(2, scores.size());

        // The openers come from Hill XI's squad, the bowler from Lake XI's eleven.
        pick(innings, R.id.cardStriker, 1);
        pick(innings, R.id.cardNonStriker, 0);
        pick(innings, R.id.cardBowler, 1);
        assertEquals("Hill Captain", innings.striker.getName());
        assertEquals("Hill Bowler", innings.nonStriker.getName());
        assertEquals("Sunil Lake", innings.bowler.getName());
        innings.findViewById(R.id.btnStartScoring).performClick();
        Intent toScoring = next(innings);
        assertEquals(MatchScoreCardActivity.class.getName(), toScoring.getComponent().getClassName());
        // The batting score is Hill XI's (20) and the bowling score Lake XI's (77), as the toss
        // decided.
        assertEquals(20, ((MatchScore) toScoring.getParcelableExtra("bat_match_detail")).getFkTeamId());
        assertEquals(77, ((MatchScore) toScoring.getParcelableExtra("bowl_match_detail")).getFkTeamId());
        MatchScoreCardActivity scoring = open(MatchScoreCardActivity.class, toScoring);
        // 1100 ms lets the scoring screen's delayed loading run.
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        assertEquals("Hill Captain", scoring.tvStrikerName.getText().toString());

        // The scorer taps through the first-time guide's highlights; as the form counts the
        // no-ball run, a no-ball +0 then adds one to the total and the extras.
        for (int step : new int[]{R.id.layScoring, R.id.layPlayerA, R.id.btnUndo, R.id.btn_setting, R.id.rgBowlingSide})
            WindowTap.tap(scoring, scoring.findViewById(step));
        WindowTap.tap(scoring, scoring.findViewById(com.norvirex.cau.R.id.btnNoBall));
        Dialog noBall = ((DialogFragment) scoring.getSupportFragmentManager().findFragmentByTag("run_type_NB")).requireDialog();
        WindowTap.tap(noBall, noBall.findViewById(R.id.btnOk));
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        // Innings 1's total and extras both read 1 after a no-ball with 0 off the bat.
        assertEquals(1, NorviRex.cacheManager.getMatchScore(501, 1).getTotalRun());
        assertEquals(1, NorviRex.cacheManager.getMatchScore(501, 1).getTotalExtra());
    }

    /**
     * Tests that a team found by search and verified by a player's number brings its players into
     * the squad screen and the cache.
     */
    @Test
    public void aSearchedOpponentsPlayersAreLoadedIntoItsSquad() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        Network.online();
        // Team 903, Tigers, with two players; the first's mobile 9000012345 ends in 12345.
        backend.answer("GET", "team/search-teams/-1/Tigers", "{\"status\": true, \"data\": [{\"team_id\": 903, \"team_name\": \"Tigers\"}]}");
        backend.answer("GET", "team/get-team-players/903", "{\"status\": true, \"data\": ["
                + "{\"player_id\": 931, \"name\": \"Tiger Captain\", \"mobile\": \"9000012345\", \"player_skill\": \"BAT\"},"
                + " {\"player_id\": 932, \"name\": \"Tiger Keeper\", \"mobile\": \"9000054321\", \"player_skill\": \"WK\"}]}");
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), AssociationMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.fabCenter).performClick();
        StartMatchActivityNew form = open(StartMatchActivityNew.class, next(home));
        form.findViewById(R.id.cvTeamB).performClick();
        TeamSelectionActivity pick = open(TeamSelectionActivity.class, next(form));
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);

        // The team is searched by name and verified by the last five digits of a player's number.
        pick.findViewById(R.id.edt_tool_search).performClick();
        Intent toSearch = next(pick);
        SearchActivity search = open(SearchActivity.class, toSearch);
        search.edtSearch.setText("Tigers");
        RecyclerView found = search.recyclerView;
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        tap(found, 0, 0);
        // The verification dialog can come after the tap's idle, so the test waits for its
        // fragment.
        waitFor(() -> search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify)) != null);
        Dialog verify = ((TeamVerificationFragment) search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify))).getDialog();
        // Row 0 is Tiger Captain, and 12345 is the last five digits of his mobile.
        tap(verify.findViewById(com.norvirex.cau.R.id.recyclePlayers), 0, 0);
        ((EditText) verify.findViewById(com.norvirex.cau.R.id.etCode)).setText("12345");
        verify.findViewById(com.norvirex.cau.R.id.btnVerify).performClick();
        handBack(search, pick, toSearch);

        Intent toSquad = next(pick);
        // from_search tells the squad screen the team came from the search.
        assertTrue(toSquad.getBooleanExtra("from_search", false));
        PlayingSquadActivityNew squad = open(PlayingSquadActivityNew.class, toSquad);
        ListView rows = squad.findViewById(R.id.lvPlayers);
        // The squad screen loads the team's two players from get-team-players/903.
        waitFor(() -> rows.getCount() == 2);
        // The list's items are player names.
        assertEquals("Tiger Captain", rows.getItemAtPosition(0));
        assertEquals(View.GONE, squad.findViewById(R.id.tvEmpty).getVisibility());
        // Both players are cached under team 903.
        assertEquals(2, NorviRex.cacheManager.getTeamPlayers(903).size());
    }

    /** The camera of the scanner screen reads a code. */
    static void cameraReads(FragmentActivity scanner, String code) {
        List<Fragment> fragments = new ArrayList<>(scanner.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof BarcodeScanner) {
                ((BarcodeScanner) fragments.get(i)).onCodeRead(code);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no camera on " + scanner);
    }

    /**
     * An existing match 701, with both teams and 10 overs, is passed to the form without a toss.
     */
    @Test
    public void saveForLaterOnAMatchWithoutTossCreatesNoSecondMatch() {
        Match match = new Match();
        match.setPkMatchId(701);
        match.setOvers("10");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StartMatchActivityNew.class);
        intent.putExtra("selected_team_a", new Team(10, "River XI"));
        intent.putExtra("selected_team_b", new Team(20, "Hill XI"));
        intent.putExtra("match", match);
        StartMatchActivityNew form = open(StartMatchActivityNew.class, intent);
        // Saving for later must close the form without asking the other side for an OTP.
        form.findViewById(R.id.btnSaveForLater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The match exists already: no new one is set up (the other side is not asked for an OTP).
        assertNull(form.getSupportFragmentManager().findFragmentByTag("team_otp"));
        assertTrue(form.isFinishing());
    }
}
