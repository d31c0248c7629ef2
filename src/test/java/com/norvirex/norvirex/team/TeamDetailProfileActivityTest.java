/*
 * Exercises TeamDetailProfileActivity at a phone-sized configuration against a StandInBackend
 * shared by every test in the class. Each test saves a user, answers the profile path for its own
 * team id, launches the screen with that id as a string, and waits through runUntil until the team
 * name is shown. From there, tests follow the follow button, the challenge accept dialog, the
 * Stats tab's insights link, the Leaderboard tab's photo and row detail, a filter answer without
 * data, and a load interrupted by leaving the screen. takesRoom and rowDetail check layout and
 * find list rows without depending on adapter classes.
 */
package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.login.MiniPlayerProfileFragment;
import com.norvirex.norvirex.login.TeamStatsFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/**
 * A team's profile from an arrange-match list: name and city shown, and the team followed.
 * A challenge received from the team is accepted. The Stats tab leads a Pro user to the team's insights.
 * At a phone's size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TeamDetailProfileActivityTest {

    /**
     * Requests pile up across tests, so checks scan the full request list for a path unique to the
     * test.
     */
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

    /**
     * Same loop as elsewhere, capped at 300 rounds, about 3 s of sleep. It returns quietly on
     * timeout.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** A shown view with room that starts inside the window. */
    private static boolean takesRoom(Activity activity, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // at[1] is the view's top edge in window pixels. With a decor height of 1000, a view whose
        // top is at 1200 fails this check because it starts below the window.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[1] < activity.getWindow().getDecorView().getHeight();
    }

    @Test
    public void showsTheTeamAndFollowsIt() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // is_follow 0 is why the button must read Follow before the tap.
        backend.answer("GET", "team/get-team-profile-info/5", "{\"status\": true, \"data\": {\"team_id\": \"5\","
                + " \"team_name\": \"Kanpur Lions\", \"city_name\": \"Kanpur\", \"is_follow\": 0}}");
        // This is the only path the follow tap is expected to hit.
        backend.answer("PUT", "team/follow-unfollow-team/5/1", "{\"status\": true, \"data\": {\"team_id\": 5}}");
        Intent intent = new Intent(app, TeamDetailProfileActivity.class);
        intent.putExtra("teamId", "5");
        intent.putExtra("isArrangeMatch", true);
        TeamDetailProfileActivity activity = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent).setup().get();
        runUntil(() -> activity.tvPlayerName.getText().length() > 0);

        assertEquals("Kanpur Lions", activity.tvPlayerName.getText().toString());
        assertEquals("Kanpur", activity.tvDetail.getText().toString());
        assertEquals(activity.getString(R.string.follow), activity.tvFollow.getText().toString());
        // All four views must be shown, sized and start within the window at this phone size.
        assertTrue(takesRoom(activity, activity.tvPlayerName) && takesRoom(activity, activity.tabLayoutScoreCard)
                && takesRoom(activity, activity.viewPager) && takesRoom(activity, activity.tvFollow));

        activity.tvFollow.performClick();
        // The label changes only after the PUT answer is handled.
        runUntil(() -> activity.getString(R.string.following).contentEquals(activity.tvFollow.getText()));
        assertEquals(activity.getString(R.string.following), activity.tvFollow.getText().toString());
        StandInBackend.Request sent = null;
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals("team/follow-unfollow-team/5/1")) sent = r;
        }
        assertNotNull(sent);
    }

    @Test
    public void theStatsTabLeadsAProToTheTeamsInsights() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // is_pro and is_valid_device are both set for the user whose Stats tab leads to insights.
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\","
                + " \"is_pro\": 1, \"is_valid_device\": 1}").getAsJsonObject());
        backend.answer("GET", "team/get-team-profile-info/8", "{\"status\": true, \"data\": {\"team_id\": \"8\", \"team_name\": \"Pune Hawks\"}}");
        Intent intent = new Intent(app, TeamDetailProfileActivity.class);
        intent.putExtra("teamId", "8");
        TeamDetailProfileActivity activity = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent).setup().get();
        runUntil(() -> activity.tvPlayerName.getText().length() > 0);
        // Tab 1 is the Stats tab, and idling lets the page switch run before the share tap.
        activity.tabLayoutScoreCard.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();

        // Sharing the stats shows the bar with View insights under them.
        assertTrue(takesRoom(activity, activity.tvShare));
        activity.tvShare.performClick();
        // The page at position 1 already exists after the tab switch, so it is fetched rather than
        // created.
        TeamStatsFragment stats = (TeamStatsFragment) activity.pagerAdapter.getExistingFragment(1);
        // The button must be shown and laid out with height before it is read or tapped.
        runUntil(() -> stats.btnLogin.isShown() && stats.btnLogin.getHeight() > 0);
        assertEquals(activity.getString(R.string.view_insights), stats.btnLogin.getText().toString());
        assertTrue(takesRoom(activity, stats.btnLogin));
        stats.btnLogin.performClick();
        Intent insights = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamInsighsActivity.class.getName(), insights.getComponent().getClassName());
        // The team id travels on as the same string it arrived as.
        assertEquals("8", insights.getStringExtra("teamId"));
    }

    @Test
    public void aReceivedChallengeIsAccepted() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // mapping_id 33 is the id the accept call uses in its path, and the ACCEPT status makes
        // the button offer accept or reject.
        backend.answer("GET", "team/get-team-profile-info/6", "{\"status\": true, \"data\": {\"team_id\": \"6\","
                + " \"team_name\": \"Agra Tigers\", \"mapping_id\": 33, \"arrange_match_status\": \"ACCEPT\"}}");
        backend.answer("POST", "match/arrange/accept-challenge/33", "{\"status\": true, \"data\": {\"is_expired\": 0,"
                + " \"statement\": \"Call the captain\", \"player_name\": \"Ravi\", \"country_code\": \"+91\", \"mobile\": \"9800000006\"}}");
        Intent intent = new Intent(app, TeamDetailProfileActivity.class);
        intent.putExtra("teamId", "6");
        intent.putExtra("isArrangeMatch", true);
        TeamDetailProfileActivity activity = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent).setup().get();
        runUntil(() -> activity.tvPlayerName.getText().length() > 0);
        assertEquals(activity.getString(R.string.btn_accept_reject), activity.tvChallenge.getText().toString());

        activity.tvChallenge.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one the challenge tap opened, and its positive button accepts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // The label turns to Call once the accept answer, which carries a mobile number, is
        // handled.
        runUntil(() -> activity.getString(R.string.call).contentEquals(activity.tvChallenge.getText()));
        assertEquals(activity.getString(R.string.call), activity.tvChallenge.getText().toString());
        boolean sent = false;
        for (StandInBackend.Request r : backend.requests()) {
            // OR-ing keeps the flag true once any recorded request matches.
            sent |= r.path.equals("match/arrange/accept-challenge/33");
        }
        assertEquals(true, sent);
    }

    /** A tap on a player's photo in the team's Leaderboard tab opens the player's mini profile. */
    @Test
    public void aLeaderboardPhotoOpensThePlayersMiniProfile() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "team/get-team-profile-info/9", "{\"status\": true, \"data\": {\"team_id\": \"9\", \"team_name\": \"Goa Sharks\"}}");
        // Player 12 in this row links to the mini-profile path answered below.
        backend.answer("GET", "leaderboard/get-team-batting-leaderboard/9", "{\"status\": true, \"data\": [{\"player_id\": 12, \"name\": \"Ravi\", \"total_runs\": \"310\"}]}");
        backend.answer("GET", "player/get-player-profile-mini/12", "{\"status\": true, \"data\": {\"name\": \"Ravi Kumar\"}}");
        Intent intent = new Intent(app, TeamDetailProfileActivity.class);
        intent.putExtra("teamId", "9");
        TeamDetailProfileActivity activity = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent).setup().get();
        runUntil(() -> activity.tvPlayerName.getText().length() > 0);
        // Tab 3 is the Leaderboard tab. It is tapped through the window so the tab's own click
        // handling runs.
        WindowTap.tap(activity, activity.tabLayoutScoreCard.getTabAt(3).view);
        // A one-element array lets the polling lambda store what it finds, since lambdas capture
        // only effectively final locals.
        View[] photo = new View[1];
        runUntil(() -> activity.leaderBoardFragment != null
                && (photo[0] = activity.leaderBoardFragment.requireView().findViewById(R.id.img_player)) != null && photo[0].isShown());
        WindowTap.tap(activity, photo[0]);
        MiniPlayerProfileFragment[] mini = new MiniPlayerProfileFragment[1];
        // Waits until the mini profile is attached under its tag and has shown the name from its
        // own answer.
        runUntil(() -> (mini[0] = (MiniPlayerProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_mini_profile")) != null
                && "Ravi Kumar".contentEquals(mini[0].tvPlayerName.getText()));
        assertEquals("Ravi Kumar", mini[0].tvPlayerName.getText().toString());
        assertTrue(mini[0].getDialog().isShowing());
    }

    /** The detail line of the first row shown in a list under this view, or null. */
    private static android.widget.TextView rowDetail(View v) {
        // RecyclerView is checked before ViewGroup because it is one. An empty list returns null,
        // and the search moves on to sibling views.
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) v;
            return list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.tvDetail);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                // Depth-first through the children, returning the first row detail found.
                android.widget.TextView found = rowDetail(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A team whose filter lists come back without data keeps its profile open. */
    @Test
    public void filterDataWithoutABodyLeavesTheProfileOpen() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "team/get-team-profile-info/11", "{\"status\": true, \"data\": {\"team_id\": \"11\", \"team_name\": \"Surat Stars\"}}");
        // status true with no data field is the case under test.
        backend.answer("GET", "team/get-team-filter-new/11", "{\"status\": true}");
        Intent intent = new Intent(app, TeamDetailProfileActivity.class);
        intent.putExtra("teamId", "11");
        TeamDetailProfileActivity activity = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent).setup().get();
        runUntil(() -> activity.tvPlayerName.getText().length() > 0);

        // Called directly so the filter load starts without going through the UI.
        activity.loadFilterDataAndOpen();
        boolean[] sent = new boolean[1];
        runUntil(() -> {
            for (StandInBackend.Request r : backend.requests()) {
                sent[0] |= r.path.equals("team/get-team-filter-new/11");
            }
            return sent[0];
        });
        // The answer is handled on the main thread once it arrives.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(sent[0]);
        assertEquals("Surat Stars", activity.tvPlayerName.getText().toString());
        // The screen must still be open, with the profile it loaded earlier unchanged.
        assertTrue(!activity.isFinishing());
    }

    /** A batter's row in the team's Leaderboard tab shows their innings as sent. */
    @Test
    public void aLeaderboardRowShowsTheBattersInnings() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "team/get-team-profile-info/14", "{\"status\": true, \"data\": {\"team_id\": \"14\", \"team_name\": \"Nagpur Kings\"}}");
        // innings arrives as the string "12", and the row must show it.
        backend.answer("GET", "leaderboard/get-team-batting-leaderboard/14", "{\"status\": true, \"data\": [{\"player_id\": 15, \"name\": \"Vikram\","
                + " \"innings\": \"12\", \"total_runs\": \"310\"}]}");
        Intent intent = new Intent(app, TeamDetailProfileActivity.class);
        intent.putExtra("teamId", "14");
        TeamDetailProfileActivity activity = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent).setup().get();
        runUntil(() -> activity.tvPlayerName.getText().length() > 0);
        WindowTap.tap(activity, activity.tabLayoutScoreCard.getTabAt(3).view);
        android.widget.TextView[] detail = new android.widget.TextView[1];
        // Waits for the first row to be laid out and for its detail text to be filled in.
        runUntil(() -> activity.leaderBoardFragment != null
                && (detail[0] = rowDetail(activity.leaderBoardFragment.requireView())) != null && detail[0].getText().length() > 0);
        // The full detail text is the failure message.
        assertTrue(detail[0].getText().toString(), detail[0].getText().toString().contains("Inn: 12"));
    }

    /** A profile still loading when the user leaves the screen is loaded when they come back. */
    @Test
    public void aProfileLeftWhileLoadingLoadsOnReturn() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "team/get-team-profile-info/17", "{\"status\": true, \"data\": {\"team_id\": \"17\", \"team_name\": \"Bhopal Bulls\"}}");
        Intent intent = new Intent(app, TeamDetailProfileActivity.class);
        intent.putExtra("teamId", "17");
        ActivityController<TeamDetailProfileActivity> controller = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent);
        TeamDetailProfileActivity activity = controller.create().start().resume().pause().stop().get(); // before the answer is handled
        // The answer has not been handled yet, so the name is still empty.
        assertEquals("", activity.tvPlayerName.getText().toString());
        // Coming back through restart must finish the load, since the earlier answer was missed
        // while stopped.
        controller.restart().start().resume();
        runUntil(() -> activity.tvPlayerName.getText().length() > 0);
        assertEquals("Bhopal Bulls", activity.tvPlayerName.getText().toString());
    }
}
