/*
 * Robolectric tests open TournamentMatchesActivity on a 360x640dp screen and check what it shows
 * and sends. The backend is a local StandInBackend whose address is passed through the system
 * property that ServiceFactory reads. The class setup starts the backend once and registers the
 * tournament 7 detail reply that the tests share. Each test registers any extra replies before
 * building the activity. After every action, runFor gives the app real time to finish its calls,
 * and then the test checks views, fields and the requests the backend recorded.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

import stand.backend.StandInBackend;

/** A tournament's screen reads its detail and hands it to the tabs, and a photo taken on its Gallery tab goes up for it; it is made a favourite there. At a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TournamentMatchesActivityTest {

    /**
     * One backend serves every test in the class. It is started once in standIn and stopped in
     * stop, so replies registered by one test stay registered for later ones.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // This is set before any activity is built so that ServiceFactory addresses the local
        // backend; stop clears it again.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // The first test checks this reply field by field: the smart NRR flag of 1 becomes
        // isSmartNrrEnabled, the two-entry teams array becomes teamsJsonArray, and organizer_name
        // reaches the About Us fragment.
        backend.answer("GET", "tournament/get-tournament-detail/7", "{\"status\": true, \"data\": {"
                + "\"tournament_id\": 7, \"name\": \"City Cup\", \"city_name\": \"Northtown\", \"from_date\": \"2026-01-05T00:00:00\","
                + "\"to_date\": \"2026-01-20T00:00:00\", \"ball_type\": \"Leather\", \"is_smart_NRR_calculator_enable\": 1,"
                + "\"about_us\": \"<p>Sixteen teams, one cup.</p>\", \"organizer_name\": \"North Sports Club\","
                + "\"teams\": [{\"team_id\": 1, \"team_name\": \"Lions\"}, {\"team_id\": 2, \"team_name\": \"Tigers\"}]}}");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Alternates main-looper idling with 10 ms sleeps until ms of wall-clock time have passed. A
     * single idle() would return before a network reply exists to be handled. For example,
     * runFor(1500) runs about 150 idle rounds.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsTheTournamentAndItsTabs() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentMatchesActivity.class);
        intent.putExtra("tournamentId", 7);
        intent.putExtra("title", "City Cup");
        // setup() takes the activity through create, start and resume; the runFor after it lets
        // the detail reply arrive and be applied.
        TournamentMatchesActivity activity = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get();
        runFor(1500);

        assertEquals("City Cup", activity.tvPlayerName.getText().toString());
        // The strip has ten tabs; later steps select them by index, such as 6 for Gallery.
        assertEquals(10, activity.tabLayoutScoreCard.getTabCount());
        assertEquals(1, activity.isSmartNrrEnabled);
        assertEquals(2, activity.teamsJsonArray.length());
        assertTrue(activity.aboutUsFragment.tvOrganizerName.getText().toString().contains("North Sports Club"));
        // The header, the tabs and the page under them each get room on the screen.
        int[] page = new int[2];
        activity.viewPager.getLocationInWindow(page);
        assertTrue(activity.tvPlayerName.getHeight() > 0 && activity.tabLayoutScoreCard.getHeight() > 0);
        // page[1] is the pager's top edge in window coordinates. Requiring it to be less than the
        // decor view's height means the header and tabs have not pushed the pager off the screen.
        assertTrue(activity.viewPager.getHeight() > 0 && page[1] < activity.getWindow().getDecorView().getHeight());
    }

    @Test
    public void followMakesTheTournamentAFavourite() throws Exception {
        // This is registered before the activity is built, so the reply is ready when Follow is
        // tapped.
        backend.answer("POST", "tournament/set-tournaments-as-favourite", "{\"status\": true, \"data\": {\"message\": \"Added to your favourites\"}}");
        // The extras TournamentFragment's list builds for a tapped tournament.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentMatchesActivity.class);
        intent.putExtra("title", "City Cup");
        intent.putExtra("tournamentId", 7);
        intent.putExtra("tournament_logo", "");
        intent.putExtra("tournament_cover", "");
        TournamentMatchesActivity activity = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get();
        runFor(1500);
        // The label is checked before the tap so that the later change to the following string
        // shows the tap caused it.
        assertEquals(activity.getString(R.string.follow), activity.tvFollow.getText().toString());
        // the header's date reads as the list's does
        assertEquals("Northtown • 05 Jan, 2026", activity.txt_date.getText().toString());

        // performClick works even on a zero-size view, so the laid-out size is checked first to
        // show a user could actually reach the button.
        assertTrue(activity.tvFollow.getWidth() > 0 && activity.tvFollow.getHeight() > 0);
        activity.tvFollow.performClick();
        runFor(1500);

        // The loop keeps the last matching request, which is the one this tap produced.
        StandInBackend.Request sent = null;
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals("tournament/set-tournaments-as-favourite")) {
                sent = r;
            }
        }
        assertTrue(sent != null);
        // The body is passed as the assertion message so a mismatch prints what was sent;
        // tournamentId 7 comes from the extras and isFavourite 1 is the new state.
        assertTrue(sent.body, sent.body.contains("\"tournamentId\":7") && sent.body.contains("\"isFavourite\":1"));
        assertEquals(1, activity.tournamentModel.getIsFavourite());
        assertEquals(activity.getString(R.string.following), activity.tvFollow.getText().toString());
    }

    @Test
    public void aPhotoTakenOnTheGalleryTabGoesUpForTheTournament() throws Exception {
        // Tournament 8's detail has is_admin 1, and its media reply holds one photo, so the
        // gallery starts with one item.
        backend.answer("GET", "tournament/get-tournament-detail/8", "{\"status\": true, \"data\": {\"tournament_id\": 8, \"name\": \"Town Cup\", \"is_admin\": 1}}");
        backend.answer("GET", "tournament/get-tournament-matches-media/8", "{\"status\": true, \"data\": [{\"media_id\": 1, \"url\": \"https://media.example/p1.jpg\", \"is_photo\": 1}]}");
        backend.answer("POST", "other/upload", "{\"status\": true, \"data\": {\"media_id\": 5, \"url\": \"https://media.example/p5.jpg\", \"is_photo\": 1}}");
        // The extras TournamentFragment's list builds for a tapped tournament.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentMatchesActivity.class)
                .putExtra("title", "Town Cup").putExtra("tournamentId", 8).putExtra("tournament_logo", "").putExtra("tournament_cover", "");
        TournamentMatchesActivity activity = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get();
        runFor(1500);
        // The strip is scrolled first so that tab 6's view lies on screen for the window tap.
        activity.tabLayoutScoreCard.scrollTo(activity.tabLayoutScoreCard.getTabAt(6).view.getLeft(), 0);
        WindowTap.tap(activity, activity.tabLayoutScoreCard.getTabAt(6).view);
        // Advancing the looper clock lets the pager's page change finish before the Gallery
        // fragment is used.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the pager turns to the Gallery tab
        runFor(1500);
        WindowTap.tap(activity, activity.mediaFragment.btnTakePhoto);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        WindowTap.tap(chooser, chooser.getListView().getChildAt(0)); // Choose photo from gallery
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // a list clicks its row once the press has shown
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 40x30 JPEG is written so the upload step has decodable image bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The intent the chooser row started is answered with RESULT_OK and a file Uri for the
        // picked image.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        runFor(1500);
        // The one photo from the media reply plus the uploaded photo make 2.
        assertEquals(2, activity.mediaFragment.adapter.getData().size());
        // The pattern matches a multipart part named tournament_id: the header line carrying that
        // name, any further non-empty header lines, a blank line, then the value 8 on a line of
        // its own.
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("other/upload")
                && Pattern.compile("name=\"tournament_id\"[^\\n]*\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n8\\r?\\n").matcher(r.body).find()));
    }
}
