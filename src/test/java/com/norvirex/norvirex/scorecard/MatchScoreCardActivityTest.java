/*
 * Drives the scoring screen end to end under Robolectric. Each test first stores match 701 in the
 * local database and walks the innings screen to pick openers 101 and 102 and bowler 201, landing
 * on a fresh scoring screen at 0/0. Taps on scoring buttons, dialogs and the settings drawer are
 * checked against the score line and rows read back through NorviRex.cacheManager. Screens the
 * scoring screen starts are built from the intent it started, and their results are handed back
 * with receiveResult. Backend calls go to one local HTTP server shared by the class; each test
 * registers its answers and inspects the recorded requests.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;

import app.db.scoring.BallStatisticsTable;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.FallOfWicketTable;
import app.db.scoring.PartnershipTable;
import app.db.scoring.MatchMasterTable;
import app.db.scoring.MatchNoteTable;
import app.db.scoring.MatchOverSummaryTable;
import app.db.scoring.MatchPlayerBatTable;
import app.live.streaming.ChangeScorerDialog;
import com.app.data.api.ServiceFactory;
import app.db.scoring.MatchPlayingSquadTable;
import app.db.scoring.PlayerTable;
import com.google.gson.JsonParser;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.LocalBroker;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecardedit.EditBallActivity;
import com.norvirex.norvirex.scorecardedit.EditBallOutActivity;
import com.norvirex.norvirex.scorecardedit.SelectOutTypeActivity;
import com.norvirex.norvirex.scorecardedit.OverEditScorecardAdapterKt;
import com.norvirex.norvirex.scorecardedit.PreviewScoreboardActivity;
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
import com.norvirex.norvirex.sync.SyncIntentService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/**
 * The scoring screen itself: the openers and bowler are picked on the
 * innings screen and scoring opens; a tapped four is stored and shown, undo puts the innings back,
 * a wicket brings in the new batsman, a finished over brings on the next bowler, the drawer adds
 * bonus runs, ends the innings or changes the overs, scoring is handed to another scorer, the live
 * score is shared, and low battery and the streaming device's MQTT alerts show; photos and videos taken while
 * scoring are uploaded, and the ground's location is sent after two overs.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchScoreCardActivityTest {

    /**
     * Match id behind every local row and backend path; paths written out as text
     * (get-sync-scoring-data/701/1, get-over-commentary/701/10/1) must change with it.
     */
    private static final int MATCH = 701;
    /**
     * Rebuilt for each test by openScoring; aResumedInningsGoesOnFromTheNextBall points scoring at
     * a new activity while controller keeps the destroyed one.
     */
    private ActivityController<MatchScoreCardActivity> controller;
    private MatchScoreCardActivity scoring;
    private static StandInBackend backend;

    /**
     * One HTTP backend for the whole class; no MQTT broker starts here, and
     * lowBatteryAndScorerAlertsAreShown opens its own.
     */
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

    /** Lets the backend stand-in answer and the answer reach the main thread. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms looper time plus 10 ms real sleep, about 5 s at most; on
        // timeout it returns and the next assertion fails with the real value.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Stores an innings row for one team with no overs played and returns the row insertMatchScore
     * hands back, which goes to the innings screen as an extra.
     */
    private static MatchScore score(int team, int inning) {
        MatchScore s = new MatchScore();
        s.setFkMatchId(MATCH);
        s.setFkTeamId(team);
        s.setInning(inning);
        s.setOversPlayed("0");
        return NorviRex.cacheManager.insertMatchScore(s);
    }

    /**
     * Writes the player to the player table so lookups by id find a name, and returns the same
     * object to serve as a picker result.
     */
    private static Player player(int id, String name) {
        Player p = new Player(id, name);
        NorviRex.cacheManager.insertAll(PlayerTable.TABLE_NAME, new ContentValues[]{p.getContentValue()});
        return p;
    }

    /** The start-match screen keeps each side's eleven in the local DB (StartMatchActivityNew.saveSquad). */
    private static void squad(int team) {
        // Player ids are team * 10 + 1 + i, so team 10 holds 101 to 111 and team 20 holds 201 to
        // 211; openers 101 and 102 and bowler 201 sit in these squads.
        ContentValues[] rows = new ContentValues[11];
        for (int i = 0; i < 11; i++) {
            rows[i] = new ContentValues();
            rows[i].put(MatchPlayingSquadTable.FK_MATCH_ID, MATCH);
            rows[i].put(MatchPlayingSquadTable.FK_TEAM_ID, team);
            rows[i].put(MatchPlayingSquadTable.FK_PLAYER_ID, team * 10 + 1 + i);
            // Every row is a playing member; none is a substitute.
            rows[i].put(MatchPlayingSquadTable.IS_SUBSTITUTE, 0);
        }
        NorviRex.cacheManager.insertAll(MatchPlayingSquadTable.TABLE_NAME, rows);
    }

    /**
     * The tapped card must start a picker activity; that intent is answered with RESULT_OK and the
     * player under "Selected Player", the key the screens read the pick from.
     */
    private static void pick(StartInningsActivity innings, int card, Player player) {
        innings.findViewById(card).performClick();
        Intent picker = shadowOf(innings).getNextStartedActivity();
        shadowOf(innings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("Selected Player", player));
    }

    /**
     * Advances the main looper 1.1 s of its clock, so work the screens post with delays up to that
     * has run before the next check.
     */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
    }

    @Before
    public void openScoring() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // Loaded in every test so each one starts from the same scoring rules.
        NorviRex.cacheManager.loadScoringRulesFromRaw();
        // Match 701: team 10 against team 20 over 10 overs, first innings current, and team 10 won
        // the toss and bats first, so team 20 fields.
        Match match = new Match();
        match.setPkMatchId(MATCH);
        match.setFkATeamID(10);
        match.setFkBTeamID(20);
        match.setOvers("10");
        match.setInning(1);
        match.setCurrentInning(1);
        match.setFkTossWonTeamID(10);
        match.setFkBatFirstTeamID(10);
        match.setFkFieldFirstTeamID(20);
        NorviRex.cacheManager.insertAll(MatchMasterTable.TABLE_NAME, new ContentValues[]{match.getContentValueAll()});
        squad(10);
        squad(20);
        // The match was set up without the shot-direction (wagon wheel) screen.
        PreferenceStore prefs = PreferenceStore.getInstance(ApplicationProvider.getApplicationContext(), PrefKeys.PREF_FILE_NAME);
        // Both keys carry the match id as a suffix; aFourIsPlacedOnTheWagonWheel turns the first
        // one back on.
        prefs.putBoolean("waagon_eneble-" + MATCH, false);
        prefs.putBoolean("waagon_eneble_boundaries-" + MATCH, false);

        // What the toss hands to the innings screen.
        Intent fromToss = new Intent(ApplicationProvider.getApplicationContext(), StartInningsActivity.class);
        fromToss.putExtra("team_A", new Team(10, "River XI"));
        fromToss.putExtra("team_B", new Team(20, "Hill XI"));
        fromToss.putExtra("match", match);
        // The batting side's row is innings 1 for team 10; the fielding side's is innings 2 for
        // team 20.
        fromToss.putExtra("bat_match_detail", score(10, 1));
        fromToss.putExtra("bowl_match_detail", score(20, 2));
        fromToss.putExtra("FromStartMatch", true);
        fromToss.putExtra("match_sync_ball", 0);
        // The innings screen is built from the toss's extras; the three picks fill striker,
        // non-striker and bowler before Start Scoring is tapped.
        StartInningsActivity innings = Robolectric.buildActivity(StartInningsActivity.class, fromToss).setup().get();
        pick(innings, R.id.cardStriker, player(101, "Opener One"));
        pick(innings, R.id.cardNonStriker, player(102, "Opener Two"));
        pick(innings, R.id.cardBowler, player(201, "Quick Bowler"));
        innings.findViewById(R.id.btnStartScoring).performClick();
        Intent toScoring = shadowOf(innings).getNextStartedActivity();
        // Start Scoring must open the scoring screen, and its own intent builds it, so the scoring
        // screen gets the innings screen's extras unchanged.
        assertEquals(MatchScoreCardActivity.class.getName(), toScoring.getComponent().getClassName());

        controller = Robolectric.buildActivity(MatchScoreCardActivity.class, toScoring).setup();
        scoring = controller.get();
        // Lets the screen's delayed start-up work finish before a test taps anything.
        pause();
    }

    private String shownScore() {
        // The score line in runs/wickets form, e.g. "4/0" after a four or "0/1" after a wicket.
        return ((TextView) scoring.findViewById(R.id.tvRunStatics)).getText().toString();
    }

    @Test
    public void aFourIsStoredAndShown() {
        scoring.findViewById(R.id.btnFour).performClick();
        pause();

        assertEquals("4/0", shownScore());
        assertEquals(4, NorviRex.cacheManager.getMatchScore(MATCH, 1).getTotalRun());
        assertEquals("0.1", NorviRex.cacheManager.getMatchScore(MATCH, 1).getOversPlayed());
        assertEquals(4, NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getRunScored());
        assertEquals(4, NorviRex.cacheManager.getPlayerBowlingInfo(201, 20, MATCH, 1).getRun());
    }

    @Test
    public void aFourIsPlacedOnTheWagonWheel() {
        // Turned on after the screen is open; the four then starts the wagon wheel screen, and the
        // score is checked only after that screen's result comes back.
        PreferenceStore.getInstance(scoring, PrefKeys.PREF_FILE_NAME).putBoolean("waagon_eneble-" + MATCH, true);
        scoring.findViewById(R.id.btnFour).performClick();
        Intent toWagon = shadowOf(scoring).getNextStartedActivity();
        WagonWheelActivityKt wagon = Robolectric.buildActivity(WagonWheelActivityKt.class, toWagon).setup().get();
        Phone.fits(wagon.getWindow().getDecorView(), R.id.ivGround, R.id.switchWagon, R.id.tvDropCatch, R.id.btnCancel, R.id.btnDone);
        // The finger draws the shot on the ground, which works out its angle and distance when it
        // next draws (a device draws a frame before the touch and one after); they are read 400 ms later.
        View ground = wagon.findViewById(R.id.ivGround);
        // Bitmap.createBitmap throws on a zero size, so the ground view must already have its
        // width and height here.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                ground.getWidth(), ground.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        ground.draw(frame);
        long t = SystemClock.uptimeMillis();
        // Down and up at one point, 90% across and 20% down the ground; the result's percentage
        // must then come out above 0.
        ground.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ground.getWidth() * 0.9f, ground.getHeight() * 0.2f, 0));
        ground.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, ground.getWidth() * 0.9f, ground.getHeight() * 0.2f, 0));
        ground.draw(frame);
        pause();
        wagon.findViewById(R.id.btnDone).performClick();
        // The wagon screen's result is delivered to the scoring screen under the intent that
        // started it.
        shadowOf(scoring).receiveResult(toWagon, shadowOf(wagon).getResultCode(), shadowOf(wagon).getResultIntent());
        pause();

        assertEquals("4/0", shownScore());
        // getDoubleExtra falls back to 0 when the extra is missing, so a result without
        // extra_wagon_percentage fails this too.
        assertTrue(shadowOf(wagon).getResultIntent().getDoubleExtra("extra_wagon_percentage", 0) > 0);
    }

    @Test
    public void undoTakesTheLastBallBack() {
        scoring.findViewById(R.id.btnTwo).performClick();
        pause();
        assertEquals(2, NorviRex.cacheManager.getMatchScore(MATCH, 1).getTotalRun());

        // Undo asks first; clicking the dialog's btnAction carries the undo out.
        scoring.findViewById(R.id.btnUndo).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(com.norvirex.cau.R.id.btnAction).performClick();
        pause();

        // The two is gone from the score line, the innings total and the striker's row alike.
        assertEquals("0/0", shownScore());
        assertEquals(0, NorviRex.cacheManager.getMatchScore(MATCH, 1).getTotalRun());
        assertEquals(0, NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getRunScored());
    }

    @Test
    public void bowledBringsInTheNewBatsman() {
        scoring.findViewById(R.id.btnOut).performClick();
        Intent toOutHow = shadowOf(scoring).getNextStartedActivity();
        OutHowActivity outHow = Robolectric.buildActivity(OutHowActivity.class, toOutHow).setup().get();
        // The dismissal buttons take room at a phone's size (performClick reaches 0-px views too).
        View screen = outHow.getWindow().getDecorView();
        // Measures the decor view 1080 px wide and at most 1920 px high, then lays it out, so the
        // heights read below are real and not the 0 of an unlaid view.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        screen.layout(0, 0, 1080, screen.getMeasuredHeight());
        assertTrue(outHow.findViewById(R.id.btnBowled).getHeight() > 0 && outHow.findViewById(R.id.btnAbsent).getHeight() > 0);
        // Each dismissal shows its word over its button.
        TextView word = (TextView) ((ViewGroup) outHow.findViewById(R.id.btnCaught).getParent()).getChildAt(1);
        assertEquals(outHow.getString(R.string.views_out_caught), word.getText().toString());
        // Bowled needs no fielder: its tap goes straight to the new-batsman picker, answered with
        // 103.
        outHow.findViewById(R.id.btnBowled).performClick();
        shadowOf(outHow).receiveResult(shadowOf(outHow).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", player(103, "Number Three")));
        // The dismissal screen's result code and intent go back under toOutHow, the intent the out
        // button started.
        shadowOf(scoring).receiveResult(toOutHow, shadowOf(outHow).getResultCode(), shadowOf(outHow).getResultIntent());
        pause();

        // No run and one wicket give 0/1; the bowler is credited, 103 has a batting row, and his
        // name shows as striker.
        assertEquals("0/1", shownScore());
        assertEquals(1, NorviRex.cacheManager.getMatchScore(MATCH, 1).getTotalWicket());
        assertEquals(1, NorviRex.cacheManager.getPlayerBowlingInfo(201, 20, MATCH, 1).getWickets());
        assertNotNull(NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 103, 1));
        assertEquals("Number Three", ((TextView) scoring.findViewById(R.id.tvStrikerName)).getText().toString());
    }

    /** A wicket through the dismissal screen, with the next batsman picked there. */
    private void wicket(int how, Player next) {
        // Works only where the dismissal's tap opens the batsman picker at once; a run out or a
        // catch opens other pickers first and is scripted in full where used.
        scoring.findViewById(R.id.btnOut).performClick();
        Intent toOutHow = shadowOf(scoring).getNextStartedActivity();
        OutHowActivity outHow = Robolectric.buildActivity(OutHowActivity.class, toOutHow).setup().get();
        outHow.findViewById(how).performClick();
        shadowOf(outHow).receiveResult(shadowOf(outHow).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", next));
        shadowOf(scoring).receiveResult(toOutHow, shadowOf(outHow).getResultCode(), shadowOf(outHow).getResultIntent());
        pause();
    }

    @Test
    public void theNewBatsmanFacesAtTheOutBatsmansEnd() {
        // The single puts Opener Two (102) on strike, so the lbw removes 102 and 103 must take the
        // striker's end.
        scoring.findViewById(R.id.btnOne).performClick();
        pause();
        // Opener Two is on strike after the single and is out lbw; Number Three takes his end.
        wicket(R.id.btnLBW, player(103, "Number Three"));
        // SB and NSB are the status strings the batting rows hold for striker and non-striker.
        assertEquals("SB", NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 103, 1).getStatus());
        assertEquals("NSB", NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getStatus());

        // The six goes to 103 alone: 103 on 6, 101 still on 1, and the score 1 + 6 = 7 for 1
        // wicket.
        scoring.findViewById(R.id.btnSix).performClick();
        pause();
        assertEquals(6, NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 103, 1).getRunScored());
        assertEquals(1, NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getRunScored());
        assertEquals("7/1", shownScore());
    }

    /** Each row's value of one column in a scoring table, in insert order. */
    private static java.util.List<String> column(String table, String column) {
        // Table and column names are pasted into the SQL, so only the table constants should be
        // passed, and every table queried needs fk_matchID. With no ORDER BY, rows come in
        // SQLite's scan order, which the tests compare with the order balls were scored.
        java.util.List<String> values = new java.util.ArrayList<>();
        try (android.database.Cursor c = NorviRex.cacheManager.dbHelper.getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM " + table + " WHERE fk_matchID = ?", new String[]{String.valueOf(MATCH)})) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }

    private void startNextOverWith(Player bowler) {
        // Null unless the over has been completed; the assertion turns that into a plain failure.
        OverCompleteFragment overComplete = (OverCompleteFragment) scoring.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OverCompleteFragment).findFirst().orElse(null);
        assertNotNull(overComplete);
        overComplete.requireView().findViewById(R.id.btnStartNextOver).performClick();
        Intent picker = shadowOf(scoring).getNextStartedActivity();
        // The next-bowler picker is answered like the innings screen's pickers, with the player
        // under "Selected Player".
        shadowOf(scoring).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("Selected Player", bowler));
        pause();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void scoringGoesOnAfterTheOver() throws Exception {
        // Six twos complete the first over at 12/0 for bowler 201.
        for (int ball = 0; ball < 6; ball++) {
            scoring.findViewById(R.id.btnTwo).performClick();
            pause();
        }
        startNextOverWith(player(202, "Spin Bowler"));
        // The new bowler has no bowling style yet: he is asked for it once, and his answer sets up his side.
        java.util.List<BowlingStyleFragment> asked = new java.util.ArrayList<>();
        // Collects the style prompts shown for bowler 202; a second prompt for him would fail the
        // size check.
        for (androidx.fragment.app.Fragment f : scoring.getSupportFragmentManager().getFragments()) {
            if (f instanceof BowlingStyleFragment && ((BowlingStyleFragment) f).player.getPkPlayerId() == 202) asked.add((BowlingStyleFragment) f);
        }
        assertEquals(1, asked.size());
        // The chosen style is sent to the backend as a profile update, so the network is on and
        // update-profile answered before OK is tapped.
        Network.online();
        backend.answer("PUT", "user/update-profile", "{\"status\": true, \"data\": {}}");
        // Every style the app lists is offered; a finger picks one and taps OK, which keeps its room.
        Dialog dialog = asked.get(0).requireDialog();
        // The prompt's adapter must offer 14 bowling styles.
        assertEquals(14, asked.get(0).adapter.getItemCount());
        // WindowTap sends touches through the dialog's window, so the row and OK must really be on
        // screen; this is why the test runs at phone size.
        WindowTap.tap(dialog, asked.get(0).recycleBowlingStyle.getChildAt(0));
        WindowTap.tap(dialog, dialog.findViewById(com.norvirex.cau.R.id.btnOk));
        waitFor(() -> !dialog.isShowing());
        assertEquals(View.VISIBLE, scoring.findViewById(R.id.rgBowlingSide).getVisibility());
        assertEquals(202, MatchScoreCardActivity.currentBowler.getPkPlayerId());
        // The first listed style must go out as bowlingTypeId "1" in some request body.
        assertTrue(!dialog.isShowing() && backend.requests().stream().anyMatch(r -> r.body.contains("\"bowlingTypeId\":\"1\"")));
        assertEquals(101, MatchScoreCardActivity.strikerPlayer.getPkPlayerId());

        // The single after the over: 12 + 1 = 13, charged to 202, and its ball row, the seventh
        // (index 6), is "1.1", the second over's first ball.
        scoring.findViewById(R.id.btnOne).performClick();
        pause();
        assertEquals("13/0", shownScore());
        assertEquals(1, NorviRex.cacheManager.getPlayerBowlingInfo(202, 20, MATCH, 1).getRun());
        assertEquals("1.1", column(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.BALL).get(6));
    }

    private void undo() {
        // Assumes the confirm dialog is the latest one shown once btnUndo is tapped.
        scoring.findViewById(R.id.btnUndo).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.cau.R.id.btnAction).performClick();
        pause();
    }

    @Test
    public void undoTakesTheBallsRowsBack() {
        // A two then a four, then undo: only the two's ball row "0.1" may remain.
        scoring.findViewById(R.id.btnTwo).performClick();
        pause();
        scoring.findViewById(R.id.btnFour).performClick();
        pause();
        undo();
        assertEquals(java.util.Arrays.asList("0.1"), column(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.BALL));

        // Partnership and batting-duration rows before the wicket; after its undo both lists must
        // match these exactly.
        java.util.List<String> partnerships = column(PartnershipTable.TABLE_NAME, PartnershipTable.FK_MATCH_ID);
        java.util.List<String> durations = column(BattingDurationTable.TABLE_NAME, BattingDurationTable.FK_MATCH_ID);
        // The lbw and its undo must leave no fall-of-wicket row, no batting row for 103, 101 back
        // on strike and no wicket for 201.
        wicket(R.id.btnLBW, player(103, "Number Three"));
        undo();
        assertEquals("2/0", shownScore());
        assertEquals(0, column(FallOfWicketTable.TABLE_NAME, FallOfWicketTable.FK_MATCH_ID).size());
        assertEquals(partnerships, column(PartnershipTable.TABLE_NAME, PartnershipTable.FK_MATCH_ID));
        assertEquals(durations, column(BattingDurationTable.TABLE_NAME, BattingDurationTable.FK_MATCH_ID));
        assertEquals(java.util.Arrays.asList("0.1"), column(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.BALL));
        assertEquals(java.util.Arrays.asList("101", "102"), column(MatchPlayerBatTable.TABLE_NAME, MatchPlayerBatTable.FK_PLAYER_ID));
        assertEquals("SB", NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getStatus());
        assertEquals(0, NorviRex.cacheManager.getPlayerBowlingInfo(201, 20, MATCH, 1).getWickets());

        // The next ball is numbered 0.2, and 101, still on strike, goes from 2 to 3.
        scoring.findViewById(R.id.btnOne).performClick();
        pause();
        assertEquals(java.util.Arrays.asList("0.1", "0.2"), column(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.BALL));
        assertEquals(3, NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getRunScored());
    }

    @Test
    public void undoOfTheOversLastBallReopensTheOver() {
        // Six twos close over 1, which leaves exactly one over-summary row, over "1".
        for (int ball = 0; ball < 6; ball++) {
            scoring.findViewById(R.id.btnTwo).performClick();
            pause();
        }
        assertEquals(java.util.Arrays.asList("1"), column(MatchOverSummaryTable.TABLE_NAME, MatchOverSummaryTable.OVER));
        OverCompleteFragment overComplete = (OverCompleteFragment) scoring.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OverCompleteFragment).findFirst().orElse(null);
        // Continue this over is tapped rather than starting the next one, so the undo below acts
        // on over 1's sixth ball.
        overComplete.requireView().findViewById(R.id.btnContinueThisOver).performClick();
        pause();
        undo();
        // The over is open again: five balls, no summary.
        assertEquals("10/0", shownScore());
        assertEquals(5, column(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.BALL).size());
        assertEquals(0, column(MatchOverSummaryTable.TABLE_NAME, MatchOverSummaryTable.OVER).size());

        // A single replaces the sixth ball and closes over 1 again, bringing its summary back: 10
        // + 1 = 11, and the next over's first single makes 12/0 as ball "1.1".
        scoring.findViewById(R.id.btnOne).performClick();
        pause();
        assertEquals(java.util.Arrays.asList("1"), column(MatchOverSummaryTable.TABLE_NAME, MatchOverSummaryTable.OVER));
        startNextOverWith(player(202, "Spin Bowler"));
        scoring.findViewById(R.id.btnOne).performClick();
        pause();
        assertEquals("12/0", shownScore());
        assertEquals("1.1", column(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.BALL).get(6));
    }

    @Test
    public void aRunOutAndACatchCreditTheRightPlayers() {
        // Opener Two, the non-striker, is run out (fielded by Cover Point); Number Three takes his end.
        scoring.findViewById(R.id.btnOut).performClick();
        Intent toOutHow = shadowOf(scoring).getNextStartedActivity();
        OutHowActivity outHow = Robolectric.buildActivity(OutHowActivity.class, toOutHow).setup().get();
        // Run out opens RunOutActivity, built from the intent the dismissal screen started.
        outHow.findViewById(R.id.btnRunOut).performClick();
        Intent toRunOut = shadowOf(outHow).getNextStartedActivity();
        RunOutActivity runOut = Robolectric.buildActivity(RunOutActivity.class, toRunOut).setup().get();
        // Phone.fits is given the run-out controls the test goes on to tap.
        Phone.fits(runOut.getWindow().getDecorView(), R.id.viewBatsman1, R.id.viewBatsman2, R.id.edtRun, R.id.btnWideBall,
                R.id.cardFielder1, R.id.cardFielder2, R.id.btn_out);
        // viewBatsman2 marks the non-striker 102 as the one out; cardFielder1 then opens the
        // fielder picker, answered with 205.
        runOut.findViewById(R.id.viewBatsman2).performClick();
        runOut.findViewById(R.id.cardFielder1).performClick();
        shadowOf(runOut).receiveResult(shadowOf(runOut).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", player(205, "Cover Point")));
        // The out button opens the new-batsman picker, answered with 103; results then pass up
        // from the run-out screen to the dismissal screen to scoring, in that order.
        runOut.findViewById(R.id.btn_out).performClick();
        shadowOf(runOut).receiveResult(shadowOf(runOut).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", player(103, "Number Three")));
        shadowOf(outHow).receiveResult(toRunOut, shadowOf(runOut).getResultCode(), shadowOf(runOut).getResultIntent());
        shadowOf(scoring).receiveResult(toOutHow, shadowOf(outHow).getResultCode(), shadowOf(outHow).getResultIntent());
        pause();
        // The batsmen may have crossed: the scorer says who faces (Opener One).
        Dialog striker = ShadowDialog.getLatestDialog();
        striker.findViewById(com.norvirex.cau.R.id.viewBatsman1).performClick();
        striker.findViewById(com.norvirex.cau.R.id.btnPositive).performClick();
        pause();

        // 102 is out, 103 has 102's end as non-striker, 101 is on strike, and the run out gives
        // the bowler no wicket.
        assertEquals("OUT", NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 102, 1).getStatus());
        assertEquals("NSB", NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 103, 1).getStatus());
        assertEquals("SB", NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getStatus());
        assertEquals(0, NorviRex.cacheManager.getPlayerBowlingInfo(201, 20, MATCH, 1).getWickets());

        // Opener One is caught: the bowler has the wicket.
        scoring.findViewById(R.id.btnOut).performClick();
        toOutHow = shadowOf(scoring).getNextStartedActivity();
        outHow = Robolectric.buildActivity(OutHowActivity.class, toOutHow).setup().get();
        // Caught opens two pickers in turn: the fielder (205) first, then the new batsman (104).
        outHow.findViewById(R.id.btnCaught).performClick();
        shadowOf(outHow).receiveResult(shadowOf(outHow).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", player(205, "Cover Point")));
        shadowOf(outHow).receiveResult(shadowOf(outHow).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", player(104, "Number Four")));
        shadowOf(scoring).receiveResult(toOutHow, shadowOf(outHow).getResultCode(), shadowOf(outHow).getResultIntent());
        pause();
        // The same who-faces dialog follows this wicket, and viewBatsman1 is chosen again.
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.cau.R.id.viewBatsman1).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.cau.R.id.btnPositive).performClick();
        pause();

        assertEquals("OUT", NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getStatus());
        // The catch is credited to 205 on 101's row and a wicket to 201; two wickets and no runs
        // make 0/2.
        assertEquals(205, NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getFkDAP1PlayerId());
        assertEquals(1, NorviRex.cacheManager.getPlayerBowlingInfo(201, 20, MATCH, 1).getWickets());
        assertEquals("0/2", shownScore());
    }

    @Test
    public void theMatchEndsWithItsResultStoredAndSynced() throws Exception {
        Network.online();
        // The end of the match is synced, so the network is on and sync-scoring answered before
        // any ball.
        backend.answer("POST", "scoring/sync-scoring", "{\"status\": true, \"data\": {}}");
        scoring.findViewById(R.id.btnFour).performClick();
        pause();

        // drawer returns the End Match dialog; viewBatsman1 is tapped and a reason typed into it.
        Dialog endMatch = drawer(R.id.navEndMatch);
        endMatch.findViewById(com.norvirex.cau.R.id.viewBatsman1).performClick();
        ((TextView) endMatch.findViewById(R.id.edtReason)).setText("rain");
        endMatch.findViewById(com.norvirex.cau.R.id.btnPositive).performClick();
        pause();

        Match stored = NorviRex.cacheManager.getMatch(MATCH);
        // Team 10 won; the result text carries the reason in brackets, and the same text is looked
        // for in the sync body below.
        assertEquals("10 wickets (rain)", stored.getMatchResult());
        assertEquals("Resulted", stored.getWinBy());
        assertEquals(10, stored.getFkWonTeamID());

        // Started services wait in a queue; those whose bundle lacks is_inning_end are skipped.
        Intent sync = shadowOf(scoring).getNextStartedService();
        while (sync != null && !sync.getBundleExtra("bundle").getBoolean("is_inning_end")) {
            sync = shadowOf(scoring).getNextStartedService();
        }
        assertNotNull(sync);
        int before = backend.requests().size();
        // The service's work runs on the test thread; the request it sends is recorded on the
        // backend's thread.
        Robolectric.buildService(SyncIntentService.class, sync).create().get().onHandleIntent(sync);
        StandInBackend.Request sent = null;
        // Polls real time every 20 ms for up to 5 s; sent ends as the last matching request seen.
        long until = System.currentTimeMillis() + 5000;
        while (sent == null && System.currentTimeMillis() < until) {
            for (StandInBackend.Request r : backend.requests()) {
                if (r.path.equals("scoring/sync-scoring") && r.body.contains("10 wickets (rain)")) sent = r;
            }
            Thread.sleep(20);
        }
        assertNotNull(sent);
        assertEquals(10, JsonParser.parseString(sent.body).getAsJsonObject().getAsJsonArray(MatchMasterTable.TABLE_NAME)
                .get(0).getAsJsonObject().get(MatchMasterTable.FK_WON_TEAM_ID).getAsInt());
        // The match ends in the first innings: no second innings is set up, the scoring screen closes as completed.
        assertEquals(1, JsonParser.parseString(sent.body).getAsJsonObject().get("is_match_end").getAsInt());
        // The screen closes with RESULT_OK, and no end-innings call went out after before, the
        // request count taken just ahead of the sync.
        waitFor(scoring::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scoring).getResultCode());
        assertTrue(backend.requests().subList(before, backend.requests().size()).stream().noneMatch(r -> r.path.equals("match/set-match-end-inning")));
    }

    @Test
    public void aMatchNoteIsStored() {
        drawer(R.id.navMatchNotes);
        // Notes open as a dialog fragment tagged "fragment_alert"; its dialog is taken from the
        // fragment.
        Dialog notes = ((MatchNotesDialogFragment) scoring.getSupportFragmentManager().findFragmentByTag("fragment_alert")).requireDialog();
        notes.findViewById(R.id.viewOther).performClick();
        ((TextView) notes.findViewById(R.id.edtMatchNote)).setText("sight screen moved");
        notes.findViewById(com.norvirex.cau.R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        java.util.List<String> stored = column(MatchNoteTable.TABLE_NAME, MatchNoteTable.DATA);
        // The stored note joins the category and the text as "other: sight screen moved"; the list
        // is printed if the assertion fails.
        assertTrue(stored.toString(), stored.stream().anyMatch(note -> note.contains("other: sight screen moved")));
    }

    @Test
    public void theDlMethodReducesTheOvers() {
        drawer(R.id.navDLMethod);
        Dialog dl = ((DLMethodDialogFragment) scoring.getSupportFragmentManager().findFragmentByTag("fragment_alert")).requireDialog();
        // Continue reveals the overs field, which then takes 8 as the reduced overs.
        dl.findViewById(R.id.viewContinue).performClick();
        assertEquals(View.VISIBLE, dl.findViewById(R.id.layContinueMain).getVisibility());
        ((TextView) dl.findViewById(R.id.edtOversCont)).setText("8");
        dl.findViewById(com.norvirex.cau.R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The cut is stored both on the match and on innings 1's score row.
        assertEquals("8", NorviRex.cacheManager.getMatch(MATCH).getOverReduce());
        assertEquals("8", NorviRex.cacheManager.getMatchScore(MATCH, 1).getRevisedOvers());
    }

    @Test
    public void aLonePointForTheDlOversIsRefused() {
        drawer(R.id.navDLMethod);
        Dialog dl = ((DLMethodDialogFragment) scoring.getSupportFragmentManager().findFragmentByTag("fragment_alert")).requireDialog();
        dl.findViewById(R.id.viewContinue).performClick();
        ((TextView) dl.findViewById(R.id.edtOversCont)).setText(".");
        dl.findViewById(com.norvirex.cau.R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the dialog stays open for a valid number, and no overs are cut
        assertTrue(dl.isShowing());
        String reduced = NorviRex.cacheManager.getMatch(MATCH).getOverReduce();
        // Null and empty both count as no cut.
        assertTrue(reduced, reduced == null || reduced.isEmpty());
    }

    /** Runs the sync the scoring screen last asked for, as Android runs the service. */
    private void runSync(String flag) {
        // Drains the started-service queue up to the first intent whose bundle has the flag true;
        // skipped intents are lost, and an intent with no "bundle" extra throws here.
        Intent sync = shadowOf(scoring).getNextStartedService();
        while (sync != null && !sync.getBundleExtra("bundle").getBoolean(flag)) {
            sync = shadowOf(scoring).getNextStartedService();
        }
        assertNotNull(sync);
        // Runs the service's work on the test thread.
        Robolectric.buildService(SyncIntentService.class, sync).create().get().onHandleIntent(sync);
    }

    @Test
    public void theSecondInningsIsScoredAfterTheFirstEnds() throws Exception {
        Network.online();
        backend.answer("POST", "scoring/sync-scoring", "{\"status\": true, \"data\": {}}");
        // All three endpoints have an answer before the innings is ended.
        backend.answer("PUT", "match/set-match-end-inning", "{\"status\": true, \"data\": {}}");
        backend.answer("PUT", "match/set-match-start-inning", "{\"status\": true, \"data\": {}}");
        scoring.findViewById(R.id.btnFour).performClick();
        pause();

        Dialog endInnings = drawer(R.id.navEndInnings);
        endInnings.findViewById(R.id.viewAllOut).performClick();
        endInnings.findViewById(R.id.btnOk).performClick();
        pause();
        runSync("is_inning_end");
        // peek leaves the intent queued, so the wait can check it repeatedly;
        // getNextStartedActivity then takes it.
        waitFor(() -> {
            Intent next = shadowOf(scoring).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(StartInningsActivity.class.getName());
        });
        Intent toInnings = shadowOf(scoring).getNextStartedActivity();
        assertEquals(StartInningsActivity.class.getName(), toInnings.getComponent().getClassName());

        StartInningsActivity innings = Robolectric.buildActivity(StartInningsActivity.class, toInnings).setup().get();
        // Team 20 now bats: 211 and 212 open, and 111 from team 10's squad bowls.
        pick(innings, R.id.cardStriker, player(211, "Chaser One"));
        pick(innings, R.id.cardNonStriker, player(212, "Chaser Two"));
        pick(innings, R.id.cardBowler, player(111, "River Bowler"));
        innings.findViewById(R.id.btnStartScoring).performClick();
        // The innings screen's result goes back to the same scoring screen, which then scores
        // innings 2.
        shadowOf(scoring).receiveResult(toInnings, shadowOf(innings).getResultCode(), shadowOf(innings).getResultIntent());
        pause();

        // 6/0 is innings 2's own score; innings 1 keeps its 4.
        scoring.findViewById(R.id.btnSix).performClick();
        pause();
        assertEquals("6/0", shownScore());
        assertEquals(6, NorviRex.cacheManager.getMatchScore(MATCH, 2).getTotalRun());
        assertEquals(6, NorviRex.cacheManager.getLastBattingInfo(MATCH, 20, 211, 2).getRunScored());
        assertEquals(4, NorviRex.cacheManager.getMatchScore(MATCH, 1).getTotalRun());
    }

    @Test
    public void penaltyRunsAreAddedWithTheirReason() {
        scoring.findViewById(R.id.btnOne).performClick();
        pause();
        drawer(R.id.navPenaltyRuns);
        Intent toPenalty = shadowOf(scoring).getNextStartedActivity();
        // Penalty runs open the same PenaltyRunActivityKt screen that bonus runs use.
        PenaltyRunActivityKt penalty = Robolectric.buildActivity(PenaltyRunActivityKt.class, toPenalty).setup().get();
        // The fielding side is at fault: the runs go to the batting side.
        ((android.widget.RadioButton) penalty.findViewById(R.id.rbTeamB)).setChecked(true);
        ((TextView) penalty.findViewById(R.id.etRuns)).setText("5");
        penalty.getAdapter().selectSingle(0); // what a tap on the first reason does
        penalty.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A confirm dialog follows OK; its btnAction accepts before the result is passed back.
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.cau.R.id.btnAction).performClick();
        shadowOf(scoring).receiveResult(toPenalty, shadowOf(penalty).getResultCode(), shadowOf(penalty).getResultIntent());
        pause();

        // Five penalty runs on top of the single: 1 + 5 = 6, with no wicket.
        assertEquals("6/0", shownScore());
        assertEquals(6, NorviRex.cacheManager.getMatchScore(MATCH, 1).getTotalRun());
        // The note must hold the reason's name as the adapter lists it.
        String reason = penalty.getAdapter().getData().get(0).getName();
        java.util.List<String> notes = column(MatchNoteTable.TABLE_NAME, MatchNoteTable.DATA);
        assertTrue(notes.toString(), notes.stream().anyMatch(note -> note.contains(reason)));
    }

    /** A tap on an item of the scoring screen's settings drawer. */
    private Dialog drawer(int item) {
        // Calls the activity's item handler directly instead of sliding the drawer open; the
        // dialog returned can be an older one when the item opens a screen or fragment instead.
        NavigationView nav = scoring.findViewById(R.id.nav_view_match_setting);
        scoring.onNavigationItemSelected(nav.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void endInningsAllOutIsStored() {
        Dialog endInnings = drawer(R.id.navEndInnings);
        // All out is stored as isAllOut 1 along with an innings end time.
        endInnings.findViewById(R.id.viewAllOut).performClick();
        endInnings.findViewById(R.id.btnOk).performClick();
        pause();

        MatchScore stored = NorviRex.cacheManager.getMatchScore(MATCH, 1);
        assertEquals(1, stored.getIsAllOut());
        assertNotEquals("", stored.getInningEndTime());
    }

    @Test
    public void maximumOversChangeIsStored() {
        Dialog changeOvers = drawer(R.id.navChangeMaxOvers);
        ((TextView) changeOvers.findViewById(R.id.edtOvers)).setText("8");
        // The new limit of 8 overs is stored on the match row.
        changeOvers.findViewById(R.id.btnOk).performClick();
        pause();

        assertEquals("8", NorviRex.cacheManager.getMatch(MATCH).getOvers());
    }

    @Test
    public void scoringIsHandedToTheScorerFound() throws Exception {
        Network.online();
        backend.answer("GET", "player/get-player-profile-by-mobile/+91/9123456780",
                "{\"status\": true, \"data\": {\"player_id\": 55, \"name\": \"Ravi Scorer\"}}");
        backend.answer("POST", "scoring/sync-scoring", "{\"status\": true, \"data\": {}}");
        backend.answer("POST", "scoring/generate-scoring-token", "{\"status\": true, \"data\": {\"message\": \"Scoring handed over\"}}");

        // The low-battery icon's dialog leads, through its btnAction, to the ChangeScorerDialog
        // tagged "fragment_alert".
        scoring.findViewById(R.id.ivLowBattery).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.cau.R.id.btnAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((ChangeScorerDialog) scoring.getSupportFragmentManager().findFragmentByTag("fragment_alert")).requireView();
        ((EditText) dialog.findViewById(com.norvirex.cau.R.id.edtNumber)).setText("9123456780");
        dialog.findViewById(com.norvirex.cau.R.id.btnSearch).performClick();
        View change = dialog.findViewById(com.norvirex.cau.R.id.btnChange);
        // btnChange appears only after the lookup answer arrives, hence the wait.
        waitFor(() -> change.getVisibility() == View.VISIBLE);
        // btnChange is tapped twice before the sync is looked for.
        change.performClick();
        change.performClick();

        // The scored match is synced first (the service runs as Android would run it).
        Intent sync = shadowOf(scoring).getNextStartedService();
        // Only the intent flagged leave_scoring is run.
        while (sync != null && !sync.getBundleExtra("bundle").getBoolean("leave_scoring")) {
            sync = shadowOf(scoring).getNextStartedService();
        }
        assertNotNull(sync);
        Robolectric.buildService(SyncIntentService.class, sync).create().get().onHandleIntent(sync);
        waitFor(scoring::isFinishing);

        StandInBackend.Request token = null;
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals("scoring/generate-scoring-token")) token = r;
        }
        assertNotNull(token);
        // The token request names player 55, the id the lookup returned.
        assertEquals(55, JsonParser.parseString(token.body).getAsJsonObject().get("to_player_id").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(scoring).getResultCode());
    }

    @Test
    public void lowBatteryAndScorerAlertsAreShown() throws Exception {
        // Battery at 12% and discharging must show the low-battery icon.
        scoring.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 12)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, scoring.findViewById(R.id.ivLowBattery).getVisibility());

        // A live-streamed match listens on MQTT for the streaming device's alerts (mode 3).
        try (LocalBroker broker = LocalBroker.start()) {
            // Set before the MQTT service is bound so it connects to this broker; cleared in
            // finally.
            System.setProperty("norvirex.mqtt.uri", broker.uri());
            NorviRex app = ApplicationProvider.getApplicationContext();
            LocalBroker.bindMqttService(app);
            // Static, so it outlives this test: pause and resume make the open screen pick it up,
            // and finally puts it back to 0.
            MatchScoreCardActivity.isLiveStreaming = 1;
            controller.pause().resume();
            waitFor(app::isMqttConnected);
            // About half a second of real time, in waitFor's 10 ms steps, for the subscription to
            // reach the broker; a QoS 0 push sent before it would be dropped.
            long subscribed = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > subscribed); // the subscription goes out

            MqttClient streamer = new MqttClient(broker.uri(), "streamer", new MemoryPersistence());
            streamer.connect();
            // The alert goes out on matchScorerAlert-701 and must raise a dialog titled with
            // streaming_stops.
            streamer.publish("matchScorerAlert-" + MATCH, "{\"event\": \"streamingStops\"}".getBytes(StandardCharsets.UTF_8), 0, false);
            streamer.disconnect();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle) != null);
        } finally {
            System.clearProperty("norvirex.mqtt.uri");
            MatchScoreCardActivity.isLiveStreaming = 0;
        }
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle);
        assertEquals(scoring.getString(R.string.streaming_stops), title.getText().toString());
    }

    @Test
    public void theLiveScoreIsShared() throws Exception {
        Network.online();
        // The share text comes from the mini-scorecard call for this match.
        backend.answer("GET", "scorecard/get-mini-scorecard/" + MATCH,
                "{\"status\": true, \"data\": {\"share_message\": \"River XI 0/0 v Hill XI, live\"}}");

        drawer(R.id.navShareScore);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("River XI 0/0 v Hill XI, live", ((TextView) share.findViewById(R.id.tvDialogMessage)).getText().toString());
        share.findViewById(com.norvirex.cau.R.id.btnAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog's btnAction must open the share bottom sheet.
        assertTrue(scoring.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareBottomSheetFragment));
    }

    @Test
    public void theTopRowOpensTheCameraChooserTheShareAndTheDrawer() throws Exception {
        Network.online();
        backend.answer("GET", "scorecard/get-mini-scorecard/" + MATCH,
                "{\"status\": true, \"data\": {\"share_message\": \"River XI 0/0 v Hill XI, live\"}}");
        // Low battery is reported first so ivLowBattery is visible and checked with the rest of
        // the top row.
        scoring.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 12)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        // No title bar: the screen's own top row is the top of the window.
        assertNull(scoring.getSupportActionBar());
        Phone.fits(scoring.getWindow().getDecorView(), R.id.btn_back, R.id.ivLowBattery, R.id.btnCamera,
                R.id.btnShare, R.id.btn_setting);

        scoring.findViewById(R.id.btnCamera).performClick();
        // The camera button opens a list dialog whose first item is the take-photo text.
        androidx.appcompat.app.AlertDialog chooser = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(scoring.getString(R.string.apputils_take_photo), chooser.getListView().getAdapter().getItem(0));
        chooser.dismiss();

        scoring.findViewById(R.id.btnShare).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage) != null);
        assertEquals("River XI 0/0 v Hill XI, live",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)).getText().toString());

        scoring.findViewById(R.id.btn_setting).performClick();
        androidx.drawerlayout.widget.DrawerLayout drawer = scoring.findViewById(R.id.drawer_layout_match_settings);
        View decor = scoring.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Up to 100 frames of 16 ms: each draw and idle steps the drawer's slide until it reports
        // open at END.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(androidx.core.view.GravityCompat.END); i++) {
            decor.draw(frame); // the frames that slide the drawer in
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.END));
    }

    @Test
    public void afterSixBallsTheNextBowlerComesOn() {
        for (int ball = 0; ball < 6; ball++) {
            scoring.findViewById(R.id.btnTwo).performClick();
            pause();
        }
        // Six twos give 12/0, and the next-bowler picker must be TeamPlayerActivity.
        assertEquals("12/0", shownScore());
        OverCompleteFragment overComplete = (OverCompleteFragment) scoring.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OverCompleteFragment).findFirst().orElse(null);
        assertNotNull(overComplete);
        overComplete.requireView().findViewById(R.id.btnStartNextOver).performClick();
        Intent picker = shadowOf(scoring).getNextStartedActivity();
        assertEquals(TeamPlayerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(scoring).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("Selected Player", player(202, "Spin Bowler")));
        pause();

        assertEquals("Spin Bowler", ((TextView) scoring.findViewById(R.id.tvBowlerName)).getText().toString());
        // 201's row shows one full over, and 202 gets a bowling row of his own.
        assertEquals("1", NorviRex.cacheManager.getPlayerBowlingInfo(201, 20, MATCH, 1).getOvers());
        assertNotNull(NorviRex.cacheManager.getPlayerBowlingInfo(202, 20, MATCH, 1));
    }

    @Test
    public void aResumedInningsGoesOnFromTheNextBall() throws Exception {
        // Two balls scored offline are kept in the phone's copy; the scorer leaves, the server has none of them.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        scoring.findViewById(R.id.btnOne).performClick();
        pause();
        scoring.findViewById(R.id.btnTwo).performClick();
        pause();
        // The scoring screen is destroyed with balls 0.1 and 0.2, 3 runs, held only in the local
        // DB.
        controller.pause().stop().destroy();
        backend.answer("GET", "scoring/get-sync-scoring-data/701/1", "{\"status\": true, \"data\": {\"match_id\": 701,"
                + " \"tbl_MatchMaster\": [{\"pk_matchID\": 701, \"overs\": \"10\", \"inning\": 1, \"currentInning\": 1, \"fk_A_teamID\": 10,"
                + " \"fk_B_teamID\": 20, \"fk_batFirstTeamID\": 10}], \"tbl_MatchScore\": [{\"pk_matchScoreID\": 1, \"fk_matchID\": 701,"
                + " \"fk_teamID\": 10, \"inning\": 1, \"isDeclare\": 0, \"isForfeited\": 0, \"isFollowOn\": 0, \"totalRun\": 0,"
                + " \"totalWicket\": 0, \"totalExtra\": 0, \"penaltyRun\": 0, \"leadBy\": 0, \"trailBy\": 0, \"oversPlayed\": \"0\","
                + " \"inningEndTime\": \"\"}]}}");
        // A plain Activity is enough to host LiveMatchResumer.
        Activity matches = Robolectric.buildActivity(Activity.class).setup().get();
        // Resumes match 701, innings 1; the dialog it shows must give btnResume real size.
        new app.boost.listener.LiveMatchResumer(matches, matches.getLayoutInflater(), null).resumeMatch(0, MATCH, 1, null, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnResume) != null);
        View phoneCopy = ShadowDialog.getLatestDialog().findViewById(R.id.btnResume);
        assertTrue(phoneCopy.isShown() && phoneCopy.getWidth() > 0 && phoneCopy.getHeight() > 0);
        phoneCopy.performClick();
        // The scoring intent the resumer started builds a new scoring screen, which replaces the
        // scoring field.
        scoring = Robolectric.buildActivity(MatchScoreCardActivity.class, shadowOf(matches).getNextStartedActivity()).setup().get();
        pause();

        // The next ball is 0.3 and the over ends after its sixth legal ball.
        for (int ball = 0; ball < 4; ball++) {
            scoring.findViewById(R.id.btnOne).performClick();
            pause();
        }
        assertEquals(java.util.Arrays.asList("0.1", "0.2", "0.3", "0.4", "0.5", "1"), column(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.BALL));
        // The over-complete prompt must be up after that sixth ball.
        startNextOverWith(player(202, "Spin Bowler"));
    }

    @Test
    public void bonusRunsAreAddedToTheScore() {
        drawer(R.id.navBonusRuns);
        Intent toBonus = shadowOf(scoring).getNextStartedActivity();
        PenaltyRunActivityKt bonus = Robolectric.buildActivity(PenaltyRunActivityKt.class, toBonus).setup().get();
        ((android.widget.RadioButton) bonus.findViewById(R.id.rbTeamA)).setChecked(true);
        ((TextView) bonus.findViewById(R.id.etRuns)).setText("5");
        bonus.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.cau.R.id.btnAction).performClick();
        shadowOf(scoring).receiveResult(toBonus, shadowOf(bonus).getResultCode(), shadowOf(bonus).getResultIntent());
        pause();

        assertEquals("5/0", shownScore());
        assertEquals(5, NorviRex.cacheManager.getMatchScore(MATCH, 1).getTotalRun());
    }

    /** The multipart field's value in an upload request. */
    private static String field(StandInBackend.Request upload, String name) {
        // Matches name="<name>" to the end of its line, skips further non-blank header lines and
        // the blank line, and returns the next line. E.g. name="match_id", then Content-Length: 3,
        // a blank line and 701 gives "701". The name goes into the regex unquoted, and null means
        // no part has it.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"" + name + "\"[^\\n]*\\n(?:[^\\n]*\\S[^\\n]*\\n)*\\r?\\n([^\\r\\n]*)")
                .matcher(upload.body);
        return m.find() ? m.group(1) : null;
    }

    private static StandInBackend.Request request(String path) {
        // First recorded request with exactly this path, or null; a path requested twice still
        // yields the earliest.
        return backend.requests().stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
    }

    @Test
    public void aPhotoAndAVideoTakenWhileScoringAreUploaded() throws Exception {
        Network.online();
        backend.answer("POST", "other/upload", "{\"status\": true, \"data\": {\"media_id\": 5}}");
        // The upload URL points back at the same backend, so the video's PUT lands on the
        // store/v1.mp4 answer.
        backend.answer("GET", "other/get-video-upload-url", "{\"status\": true, \"data\": {\"media_upload_url\": \""
                + backend.url() + "store/v1.mp4\", \"file_name\": \"v1.mp4\"}}");
        backend.answer("PUT", "store/v1.mp4", "{}");
        backend.answer("POST", "match/upload-match-video", "{\"status\": true, \"data\": {\"media_id\": 6}}");
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.CAMERA);
        // A 40 x 30 bitmap serves as the camera's picture and as the video's frame.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);

        // Take photo: the camera writes the picture where the picker asked it to.
        drawer(R.id.navCamera);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(scoring).getNextStartedActivity();
        // The camera file path is private to ImagePicker, so reflection reads it from the screen's
        // media picker; the JPEG must be there before the camera's result is delivered.
        java.lang.reflect.Field target = app.core.imaging.ImagePicker.class.getDeclaredField("cameraFilePath");
        target.setAccessible(true);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream((String) target.get(scoring.activeResultHandler.mediaPicker))) {
            frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries an empty intent; the picture is read from the file path.
        shadowOf(scoring).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> request("other/upload") != null);
        assertEquals(String.valueOf(MATCH), field(request("other/upload"), "match_id"));
        assertTrue(request("other/upload").body.contains("filename=\"IMG_"));

        // Record video: the recording comes back, a thumbnail is chosen, the video goes to its upload URL.
        drawer(R.id.navCamera);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent recorder = shadowOf(scoring).getNextStartedActivity();
        // The recorder is told where to write through EXTRA_OUTPUT; three bytes are written there.
        android.net.Uri recording = recorder.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new java.io.File(recording.getPath()).toPath(), new byte[]{1, 2, 3});
        // Registers a frame at 1,000,000 microseconds (1 s) for that path, so Robolectric's
        // MediaMetadataRetriever has a frame to return for the thumbnail.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(recording.getPath(), 1000000, frame);
        shadowOf(scoring).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(recording));
        shadowOf(Looper.getMainLooper()).idle();
        ((VideoThumSelectionDialogFragment) scoring.getSupportFragmentManager().findFragmentByTag("fragment_alert")).btnOk.performClick();
        waitFor(() -> request("match/upload-match-video") != null);
        assertNotNull(request("store/v1.mp4"));
        assertEquals(String.valueOf(MATCH), field(request("match/upload-match-video"), "match_id"));
        assertEquals("v1.mp4", field(request("match/upload-match-video"), "media_type"));
        // The success toast follows the upload, so waitFor keeps idling the looper until it
        // appears.
        waitFor(() -> scoring.getString(R.string.upload_video_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(scoring.getString(R.string.upload_video_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoTakenWhileScoringKeepsOnlyItsScaledCopy() throws Exception {
        Network.online();
        backend.answer("POST", "other/upload", "{\"status\": true, \"data\": {\"media_id\": 5}}");
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.CAMERA);
        drawer(R.id.navCamera);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(scoring).getNextStartedActivity();
        java.lang.reflect.Field target = app.core.imaging.ImagePicker.class.getDeclaredField("cameraFilePath");
        target.setAccessible(true);
        java.io.File shot = new java.io.File((String) target.get(scoring.activeResultHandler.mediaPicker));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Uploads already recorded are counted so exactly one more, this photo's, can be checked.
        long uploads = backend.requests().stream().filter(r -> r.path.equals("other/upload")).count();
        shadowOf(scoring).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> backend.requests().stream().filter(r -> r.path.equals("other/upload")).count() > uploads);
        assertEquals(uploads + 1, backend.requests().stream().filter(r -> r.path.equals("other/upload")).count());
        // After the upload the full-size shot at the camera path must be gone.
        assertTrue(!shot.exists());
    }

    @Test
    public void theGroundsLocationIsSentAfterTwoOvers() throws Exception {
        Network.online();
        // The location check answers status false; the set endpoint is answered for the save that
        // follows.
        backend.answer("GET", "booking/check-ground-lat-long/0", "{\"status\": false, \"error\": {\"message\": \"no location\"}}");
        backend.answer("PUT", "booking/set-ground-lat-long", "{\"status\": true, \"data\": {\"message\": \"Saved\"}}");
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Over 1 ends with 202 picked, over 2 with 201, six singles each: twelve balls.
        Player[] bowlers = {player(202, "Spin Bowler"), player(201, "Quick Bowler")};
        for (Player next : bowlers) {
            for (int ball = 0; ball < 6; ball++) {
                scoring.findViewById(R.id.btnOne).performClick();
                pause();
            }
            scoring.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OverCompleteFragment).findFirst()
                    .get().requireView().findViewById(R.id.btnStartNextOver).performClick();
            Intent picker = shadowOf(scoring).getNextStartedActivity();
            shadowOf(scoring).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("Selected Player", next));
            pause();
        }
        // The ground has no location yet: the scorer is asked to set it from the device's GPS.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.norvirex.cau.R.id.btnAction) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(scoring.getString(R.string.ground_lat_long_title), ((TextView) ask.findViewById(R.id.tvDialogTitle)).getText().toString());
        ask.findViewById(com.norvirex.cau.R.id.btnAction).performClick();
        // Play services' fused provider is not run under Robolectric: its fix is handed to the screen as it would be.
        android.location.Location fix = new android.location.Location("fused");
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        // The screen's location callback gets 12.97, 77.59 directly, and the set request must
        // carry them as strings.
        scoring.onLocationChanged(fix);
        waitFor(() -> request("booking/set-ground-lat-long") != null);

        assertNotNull(request("booking/check-ground-lat-long/0"));
        com.google.gson.JsonObject sent = JsonParser.parseString(request("booking/set-ground-lat-long").body).getAsJsonObject();
        assertEquals("12.97", sent.get("latitude").getAsString());
        assertEquals("77.59", sent.get("longitude").getAsString());
    }

    @Test
    public void anOutBallEditedToRunOutRebuildsTheBatsmansRow() throws Exception {
        Network.online();
        // Opener One is caught by Cover Point and Number Four comes in; then the catch is edited to a run out.
        scoring.findViewById(R.id.btnOut).performClick();
        Intent toOutHow = shadowOf(scoring).getNextStartedActivity();
        OutHowActivity outHow = Robolectric.buildActivity(OutHowActivity.class, toOutHow).setup().get();
        outHow.findViewById(R.id.btnCaught).performClick();
        shadowOf(outHow).receiveResult(shadowOf(outHow).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", player(205, "Cover Point")));
        shadowOf(outHow).receiveResult(shadowOf(outHow).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", player(104, "Number Four")));
        shadowOf(scoring).receiveResult(toOutHow, shadowOf(outHow).getResultCode(), shadowOf(outHow).getResultIntent());
        pause();
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.cau.R.id.viewBatsman1).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.cau.R.id.btnPositive).performClick();
        pause();
        // The statuses of 102 and 104 joined into one string, compared again after the edit.
        String crease = NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 102, 1).getStatus()
                + NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 104, 1).getStatus();
        // The over commentary lists the first ball with its local row id, so the edit maps to the
        // ball scored above.
        backend.answer("GET", "postmatchedit/get-over-commentary/701/10/1", "{\"status\": true, \"data\": [{\"over\": \"1\","
                + " \"balls\": [{\"match_stat_id\": " + column(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.PK_MATCH_STAT_ID).get(0)
                + ", \"ball\": \"0.1\", \"run\": 0, \"is_out\": 1, \"dismiss_type_id\": 2, \"dismiss_player_id\": 101,"
                + " \"dap1_player_id\": 205, \"bowler_playerID\": 201, \"SB_playerID\": 101, \"NSB_playerID\": 102}]}]}");

        backend.answer("POST", "postmatchedit/post-match-edit-sync", "{\"status\": true, \"data\": {}}");
        drawer(R.id.navEditScore);
        Intent toEdit = shadowOf(scoring).getNextStartedActivity();
        ScoreboardEditActivityKt edit = Robolectric.buildActivity(ScoreboardEditActivityKt.class, toEdit).setup().get();
        RecyclerView overs = edit.findViewById(R.id.rvOvers);
        waitFor(() -> overs.getAdapter() != null);
        // Calls the edit screen's ball handler directly on the first ball of the first over; for
        // this out ball it starts EditBallOutActivity.
        edit.onOverBallAction(((OverEditScorecardAdapterKt) overs.getAdapter()).getData().get(0).getBalls().get(0), 0, 0, 1);
        Intent toBall = shadowOf(edit).getNextStartedActivity();
        EditBallOutActivity ball = Robolectric.buildActivity(EditBallOutActivity.class, toBall).setup().get();
        ball.findViewById(R.id.tvChangeOutType).performClick();
        Intent toType = shadowOf(ball).getNextStartedActivity();
        SelectOutTypeActivity type = Robolectric.buildActivity(SelectOutTypeActivity.class, toType).setup().get();
        // Run out is chosen on the out-type screen; its result goes back to the ball screen before
        // Done.
        type.findViewById(R.id.btnRunOut).performClick();
        shadowOf(ball).receiveResult(toType, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        ball.findViewById(R.id.btnDone).performClick();
        shadowOf(edit).receiveResult(toBall, shadowOf(ball).getResultCode(), shadowOf(ball).getResultIntent());

        // The out batsman's row is a run out by Cover Point, one wicket fell, the batsmen at the crease keep their ends.
        assertEquals(6, NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getFkDismissTypeId());
        assertEquals(205, NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getFkDAP1PlayerId());
        assertEquals(1, column(FallOfWicketTable.TABLE_NAME, FallOfWicketTable.FK_MATCH_ID).size());
        assertEquals(crease, NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 102, 1).getStatus()
                + NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 104, 1).getStatus());

        // Published, back on the scoring screen: the new batsman, who has faced no ball, is in; a single is scored.
        edit.findViewById(R.id.btnPreview).performClick();
        Intent toPreview = shadowOf(edit).getNextStartedActivity();
        PreviewScoreboardActivity preview = Robolectric.buildActivity(PreviewScoreboardActivity.class, toPreview).setup().get();
        preview.findViewById(com.norvirex.cau.R.id.btnPublish).performClick();
        shadowOf(edit).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // Publishing finishes the edit screen; its result is then delivered to the scoring screen.
        waitFor(edit::isFinishing);
        shadowOf(scoring).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        pause();
        scoring.findViewById(R.id.btnOne).performClick();
        pause();
        // The single starts no other screen.
        assertNull(shadowOf(scoring).getNextStartedActivity());
        // One run and the one wicket kept make 1/1, and the run goes to 104.
        assertEquals("1/1", shownScore());
        assertEquals(1, NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 104, 1).getRunScored());
        // Striker and non-striker must be two different players after the edit.
        assertNotEquals(scoring.tvStrikerName.getText().toString(), scoring.tvNonStrikerName.getText().toString());
    }

    @Test
    public void anEditedBallIsWrittenForPreviewAndTheNextSync() throws Exception {
        Network.online();
        scoring.findViewById(R.id.btnFour).performClick();
        pause();
        // The four's local row id, placed in the over commentary so the edited ball maps to it.
        String ballId = column(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.PK_MATCH_STAT_ID).get(0);
        backend.answer("GET", "postmatchedit/get-over-commentary/701/10/1", "{\"status\": true, \"data\": [{\"over\": \"1\","
                + " \"balls\": [{\"match_stat_id\": " + ballId + ", \"ball\": \"0.1\", \"run\": 4, \"is_boundry\": 1, \"is_out\": 0,"
                + " \"extra_run\": 0, \"extra_type_run\": 0, \"extra_type_id\": 0, \"dismiss_type_id\": 0, \"bowler_playerID\": 201,"
                + " \"SB_playerID\": 101, \"NSB_playerID\": 102}], \"bowler_data\": [], \"batsman_data\": []}]}");
        backend.answer("POST", "postmatchedit/post-match-edit-sync", "{\"status\": true, \"data\": {}}");
        backend.answer("POST", "scoring/sync-scoring", "{\"status\": true, \"data\": {}}");

        // Edit score: the four becomes a two.
        drawer(R.id.navEditScore);
        Intent toEdit = shadowOf(scoring).getNextStartedActivity();
        ScoreboardEditActivityKt edit = Robolectric.buildActivity(ScoreboardEditActivityKt.class, toEdit).setup().get();
        RecyclerView overs = edit.findViewById(R.id.rvOvers);
        waitFor(() -> overs.getAdapter() != null);
        // A ball with no wicket opens EditBallActivity.
        edit.onOverBallAction(((OverEditScorecardAdapterKt) overs.getAdapter()).getData().get(0).getBalls().get(0), 0, 0, 1);
        Intent toBall = shadowOf(edit).getNextStartedActivity();
        EditBallActivity ball = Robolectric.buildActivity(EditBallActivity.class, toBall).setup().get();
        Phone.fits(ball.getWindow().getDecorView(), R.id.viewBatsman1, R.id.cardBowler, R.id.edtRun, R.id.btnLegBye, R.id.btnDone);
        ((EditText) ball.findViewById(R.id.edtRun)).setText("2");
        ball.findViewById(R.id.btnDone).performClick();
        shadowOf(edit).receiveResult(toBall, shadowOf(ball).getResultCode(), shadowOf(ball).getResultIntent());

        // Preview reads the edited innings.
        edit.findViewById(R.id.btnPreview).performClick();
        Intent toPreview = shadowOf(edit).getNextStartedActivity();
        PreviewScoreboardActivity preview = Robolectric.buildActivity(PreviewScoreboardActivity.class, toPreview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View first = preview.findViewById(com.norvirex.cau.R.id.lay1stInn);
        // Preview reads innings 1 from the edited rows: 2/0.
        assertEquals("2/0", ((TextView) first.findViewById(R.id.txt_score)).getText().toString());
        // The innings opens on a tap of its name; its extras show their number.
        WindowTap.tap(preview, first.findViewById(R.id.rel_score_name));
        assertTrue(first.findViewById(R.id.txt_extras).isShown());
        // A plain two has no extras, so every extra count is 0.
        assertEquals("Extras 0 (b 0, lb 0, nb 0, wd 0)", ((TextView) first.findViewById(R.id.txt_extras)).getText().toString());
        // The striker's row already reads 2 instead of 4 before publishing.
        assertEquals(2, NorviRex.cacheManager.getLastBattingInfo(MATCH, 10, 101, 1).getRunScored());
        preview.findViewById(com.norvirex.cau.R.id.btnPublish).performClick();
        shadowOf(edit).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        waitFor(edit::isFinishing);
        shadowOf(scoring).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // Scoring goes on from the edited total; the next sync posts the edited ball.
        scoring.findViewById(R.id.btnOne).performClick();
        pause();
        // Scoring goes on from the edited 2: 2 + 1 = 3.
        assertEquals("3/0", shownScore());
        Intent sync = null;
        // Keeps the last service started; if none was started, sync stays null and buildService
        // fails.
        for (Intent next = shadowOf(scoring).getNextStartedService(); next != null; next = shadowOf(scoring).getNextStartedService()) {
            sync = next;
        }
        // Counted before the service runs, so index before is the service's first request, which
        // must be sync-scoring.
        int before = backend.requests().size();
        Robolectric.buildService(SyncIntentService.class, sync).create().get().onHandleIntent(sync);
        waitFor(() -> backend.requests().size() > before);
        StandInBackend.Request sent = backend.requests().get(before);
        assertEquals("scoring/sync-scoring", sent.path);
        com.google.gson.JsonArray balls = JsonParser.parseString(sent.body).getAsJsonObject().getAsJsonArray(BallStatisticsTable.TABLE_NAME);
        // The first ball in the sync body carries the edited run, 2.
        assertEquals(2, balls.get(0).getAsJsonObject().get(BallStatisticsTable.RUN).getAsInt());
    }
}
