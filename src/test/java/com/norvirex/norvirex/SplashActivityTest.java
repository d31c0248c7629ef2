/*
 * Drives SplashActivity under Robolectric against one StandInBackend shared by the class, whose
 * URL reaches ServiceFactory through a system property before any test builds the app. Each test
 * registers canned answers for the paths the splash requests and may save a signed-in user. It
 * then launches the splash with a plain intent or an ACTION_VIEW link and pumps the main looper
 * until a next activity is started or a dialog shows. Finally it asserts on that intent's target
 * class and extras, or on the dialog's texts. The answers come back on other threads, so the
 * helpers poll the looper in rounds rather than idling it once.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.calvalix.TeamInviteDialog;
import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.matches.AddPlayerActivity;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stand.backend.StandInBackend;

/**
 * Open the app, open a shared link and join a team from its invite link through
 * SplashActivity, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Static so that one server serves every test in the class; startBackend creates it and
     * stopBackend stops it.
     */
    private static StandInBackend backend;
    /**
     * JUnit makes a new instance for each test, so this holds only the current test's activity,
     * for tearDown to close.
     */
    private ActivityController<SplashActivity> controller;

    /**
     * Version-check answer with code 0, which lets the splash go on to load countries or route a
     * link; the maintenance and force-update tests answer code 1 instead.
     */
    private static final String UP_TO_DATE = "{\"status\": true, \"data\": {\"code\": 0, \"current_app_version\": \"1.0\"}}";
    /**
     * A single country whose code "+91" the first test reads back from the local database to prove
     * the list was stored.
     */
    private static final String COUNTRIES = "{\"status\": true, \"data\": [{\"pk_countryID\": 1, \"countryName\": \"India\","
            + " \"countryCode\": \"+91\", \"mobileMaxLength\": 10, \"mobileMinLength\": 10, \"currencySymbol\": \"Rs\","
            + " \"isActive\": 1, \"position\": 1}]}";
    /**
     * Saved as the current user by signIn; its user_id 7 is what decides myProfile for the player
     * links below.
     */
    private static final String USER = "{\"user_id\": 7, \"name\": \"Asha\", \"mobile\": \"9876543210\","
            + " \"country_code\": \"+91\", \"access_token\": \"token-7\", \"city_id\": 1}";

    @BeforeClass
    public static void startBackend() throws Exception {
        // Built with a null data folder, unlike StartApp, so these tests depend on the routes they
        // register with answer.
        backend = new StandInBackend(null).start();
        // Every app built during the class reads this property and talks to the backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        // Cleared before stopping so that later test classes in the same JVM do not inherit this
        // class's URL.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @After
    public void tearDown() {
        // Drives the launched activity to destroyed so its callbacks do not run into the next
        // test; the null check covers a test that failed before launching.
        if (controller != null) controller.pause().stop().destroy();
    }

    private SplashActivity launch(Intent intent) {
        // setup() runs create, start, resume and visible, so the splash starts its version check
        // at once.
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return controller.get();
    }

    /** Runs the main looper (the answers arrive from OkHttp's threads) until a screen is started. */
    private Intent awaitNextActivity(SplashActivity activity) throws InterruptedException {
        // Up to 300 rounds, each moving the looper clock 100 ms and sleeping 10 ms of real time:
        // the sleep lets network threads post their answers, and the idle runs those posts and any
        // delayed ones that are now due.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the intent queued and returns the first activity the splash started,
            // without consuming it.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
        }
        // Null after all rounds is the timeout; callers report it through assertNotNull.
        return null;
    }

    /**
     * Same polling as awaitNextActivity, but it waits for the most recent dialog to be showing, so
     * a dialog that was created and then dismissed does not count.
     */
    private Dialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) return dialog;
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Depth-first collection of the text of every visible TextView, Buttons included since they
     * extend TextView; only each view's own visibility is checked, so text inside a hidden parent
     * is still collected.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Starts from the dialog's decor view so title, message and buttons all end up in one list,
     * which tests search with contains, matching whole texts only.
     */
    private static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void signIn() {
        // Tests that call this start signed in; the others start as a guest.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(USER).getAsJsonObject());
    }

    private static Intent link(String url) {
        // The intent a tapped link delivers, with the URL as its data for the splash to route.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void signedOutUserGetsTheCountriesStoredAndEntersTheHomeAsAGuest() throws Exception {
        // A signed-out start needs both answers: first the version check, then the countries list.
        backend.answer("GET", "setting/check-app-version/android/1.0", UP_TO_DATE);
        backend.answer("GET", "other/get-all-countries", COUNTRIES);

        SplashActivity activity = launch(new Intent());
        Intent next = awaitNextActivity(activity);

        assertNotNull(next);
        // With the metadata loaded a signed-out user goes on as a guest (the home shows the login strip).
        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());
        // NorviRex.database is static, so the countries the splash stored can be read straight
        // after it moved on.
        ArrayList<Country> countries = NorviRex.database.getCountries();
        assertEquals(1, countries.size());
        assertEquals("+91", countries.get(0).getCountryCode());
        // The splash finishes itself after starting the home, so going back does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutUserWhoseMetadataFailsIsOfferedRetryAndEntersOnIt() throws Exception {
        // The network counts as online, so the country request is sent and the error answer below
        // is what makes it fail.
        Network.online();
        backend.answer("GET", "setting/check-app-version/android/1.0", UP_TO_DATE);
        // status false with an error body makes the countries load fail, which must show
        // tryButton.
        backend.answer("GET", "other/get-all-countries", "{\"status\": false, \"error\": {\"code\": 500, \"message\": \"Try later\"}}");

        SplashActivity activity = launch(new Intent());
        // Polls for up to 100 rounds until the retry button appears, because the failing answer
        // arrives on another thread.
        for (int i = 0; i < 100 && activity.tryButton.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, activity.tryButton.getVisibility());

        // The route gets the good list before the click, so the retried request receives it.
        backend.answer("GET", "other/get-all-countries", COUNTRIES);
        activity.tryButton.performClick();
        Intent next = awaitNextActivity(activity);

        assertNotNull(next);
        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserOpensTheHome() throws Exception {
        backend.answer("GET", "setting/check-app-version/android/1.0", UP_TO_DATE);
        backend.answer("GET", "other/get-all-countries", COUNTRIES);
        signIn();

        Intent next = awaitNextActivity(launch(new Intent()));

        assertNotNull(next);
        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leftDuringTheVersionCheckAndBackTheSplashOpensTheHome() throws Exception {
        backend.answer("GET", "setting/check-app-version/android/1.0", UP_TO_DATE);
        signIn();

        // Left (home pressed) before the check answers.
        controller = Robolectric.buildActivity(SplashActivity.class, new Intent()).create().start().stop();
        // The controller was stopped right after start, as when the user presses home, so the
        // version answer arrives while the splash is in the background.
        SplashActivity activity = controller.get();
        // Real time for the answer to arrive on a network thread, then two seconds of looper clock
        // to deliver it while the splash is stopped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Coming back must still lead to the home; if the answer handled while stopped had been
        // dropped, awaitNextActivity would return null.
        controller.restart().start().resume();
        Intent next = awaitNextActivity(activity);

        assertNotNull(next);
        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void maintenanceShowsItsMessageAndGoesNowhere() throws Exception {
        // code 1 with is_maintenance 1 selects the maintenance dialog rather than an update
        // prompt.
        backend.answer("GET", "setting/check-app-version/android/1.0", "{\"status\": true, \"data\": {\"code\": 1,"
                + " \"is_maintenance\": 1, \"title\": \"Maintenance\", \"maintenance_message\": \"Back at 6 pm\"}}");

        SplashActivity activity = launch(new Intent());
        Dialog dialog = awaitDialog();

        assertNotNull(dialog);
        assertTrue(texts(dialog).contains("Back at 6 pm"));
        // The maintenance dialog must offer no UPDATE button, and no next screen may start.
        assertFalse(texts(dialog).contains("UPDATE"));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void forceUpdateOffersOnlyTheStoreAndClosesOnCancel() throws Exception {
        // is_maintenance 0 with is_force_update 1 selects the force-update dialog.
        backend.answer("GET", "setting/check-app-version/android/1.0", "{\"status\": true, \"data\": {\"code\": 1,"
                + " \"is_maintenance\": 0, \"is_force_update\": 1, \"title\": \"Update\", \"message\": \"Please update\"}}");

        SplashActivity activity = launch(new Intent());
        Dialog dialog = awaitDialog();

        assertNotNull(dialog);
        assertTrue(texts(dialog).contains("Please update"));
        // Cancelling, as back would, must close the splash instead of letting the user in.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aSharedPlayerLinkOpensThatPlayer() throws Exception {
        backend.answer("GET", "setting/check-app-version/android/1.0", UP_TO_DATE);
        signIn();

        // The player id (123) follows the player-profile segment; the trailing name segment plays
        // no part in routing.
        Intent next = awaitNextActivity(launch(link("https://matchapp.example/player-profile/123/asha-k")));

        assertNotNull(next);
        assertEquals(PlayerProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(123, next.getIntExtra("playerId", 0));
        // myProfile is false because 123 differs from USER's id 7; the default true makes a
        // missing extra fail the test.
        assertFalse(next.getBooleanExtra("myProfile", true));
    }

    @Test
    public void aSharedPlayerLinkOpensThatPlayerForAGuestOnAFreshInstall() throws Exception {
        backend.answer("GET", "setting/check-app-version/android/1.0", UP_TO_DATE);
        // Without signIn the splash loads countries as a guest before routing the link, so that
        // route must be answered here.
        backend.answer("GET", "other/get-all-countries", COUNTRIES);

        Intent next = awaitNextActivity(launch(link("https://matchapp.example/player-profile/123/asha-k")));

        assertNotNull(next);
        assertEquals(PlayerProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(123, next.getIntExtra("playerId", 0));
        assertFalse(next.getBooleanExtra("myProfile", true));
    }

    @Test
    public void aSharedScorecardLinkWithANameForItsIdOpensTheHome() throws Exception {
        backend.answer("GET", "setting/check-app-version/android/1.0", UP_TO_DATE);
        signIn();

        // The segment after scorecard is a name, not a number, so no id can be read and the splash
        // falls back to the home.
        Intent next = awaitNextActivity(launch(link("https://matchapp.example/scorecard/river-xi-vs-lions")));

        assertNotNull(next);
        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSharedTeamLinkWithWwwOpensThatTeam() throws Exception {
        backend.answer("GET", "setting/check-app-version/android/1.0", UP_TO_DATE);
        signIn();

        Intent next = awaitNextActivity(launch(link("https://www.matchapp.example/team-profile/45/river-xi")));

        assertNotNull(next);
        assertEquals(TeamDetailProfileActivity.class.getName(), next.getComponent().getClassName());
        // The team id arrives as the string "45", unlike playerId, which is an int extra.
        assertEquals("45", next.getStringExtra("teamId"));
    }

    @Test
    public void aPlayerLinkWithWwwIsNotLostToTheHome() throws Exception {
        backend.answer("GET", "setting/check-app-version/android/1.0", UP_TO_DATE);
        signIn();

        // Player 7 is USER's own id, so the profile opens with myProfile true; the default false
        // makes a missing extra fail.
        Intent next = awaitNextActivity(launch(link("http://www.matchapp.example/player-profile/7/asha")));

        assertNotNull(next);
        assertEquals(PlayerProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("myProfile", false));
    }

    @Test
    public void aTeamsInviteViaLinkOpensTheHomeWithTheInvite() throws Exception {
        backend.answer("GET", "setting/check-app-version/android/1.0", UP_TO_DATE);
        signIn();
        // The link as the team's "Invite via link" (AddPlayerFragment) shares it.
        Intent add = new Intent(ApplicationProvider.getApplicationContext(), AddPlayerActivity.class).putExtra("team_name", new Team(10, "River XI"));
        // Builds the sharing screen for team 10 so the test uses the app's real invite link rather
        // than a hand-written one.
        AddPlayerActivity adder = Robolectric.buildActivity(AddPlayerActivity.class, add).setup().get();
        // An empty intent routes to the add-new-player fragment that holds the invite-via-link
        // button.
        adder.routeIntentToFragment(new Intent()); // the search's "add a new player"
        shadowOf(Looper.getMainLooper()).idle();
        adder.findViewById(R.id.btnInviteViaLink).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shared = null;
        // The share sheet carries its text in its arguments under extra_share_text.
        for (Fragment f : adder.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareBottomSheetFragment) shared = f.requireArguments().getString("extra_share_text");
        }
        // Cuts the invite URL out of the share text, from its known prefix up to the first
        // whitespace.
        String url = shared.substring(shared.indexOf("https://invite.example/invite-team/")).split("\\s")[0];

        Intent next = awaitNextActivity(launch(link(url)));

        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must pass team 10 from the link to the home as an int extra.
        assertEquals(10, next.getIntExtra("teamId", 0));
        // Opening the home with that intent must put up a TeamInviteDialog under the tag
        // team_invite.
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("team_invite") instanceof TeamInviteDialog);
    }
}
