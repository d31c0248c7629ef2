package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.model.Media;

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

import stand.backend.StandInBackend;

/** The media tab of a match shows a signed-in viewer (who may not upload) its photos and videos in a grid, videos marked as such; its player's Take a photo uploads a picked photo into it. */
@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

    /**
     * One backend serves every test; tests answer for different match ids (77 and 79) so their
     * media lists don't mix.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theMediaTabShowsPhotosAndVideos() throws Exception {
        backend.answer("GET", "match/get-match-media/77", "{\"status\": true, \"data\": ["
                + "{\"media_id\": 1, \"url\": \"https://media.example/p1.jpg\", \"is_photo\": 1},"
                + "{\"media_id\": 2, \"url\": \"https://media.example/v1.jpg\", \"is_photo\": 0, \"video\": \"https://media.example/v1.mp4\"}]}");
        // Signs in by saving a user object before the activity is built.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\"}").getAsJsonObject());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("match_id", 77).putExtra("showHeroes", true);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        // Index 7 is the tab holding MediaFragment; idling lets the pager attach it before the
        // search below.
        activity.selectTab(7);
        shadowOf(Looper.getMainLooper()).idle();
        MediaFragment media = null;
        // Keeps the last MediaFragment found; if none is attached, media stays null and the next
        // line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaFragment) media = (MediaFragment) f;
        }
        RecyclerView grid = media.requireView().findViewById(R.id.rvTeams);
        // Up to 300 rounds of about 10 ms, roughly 3 s, for the fetch to set the adapter.
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The activity is never drawn, so the grid is measured and laid out by hand at 720x1600
        // px; rows exist as children only after layout.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1600);
        assertEquals(2, grid.getChildCount());
        // The first item has is_photo 1 and hides the video marker; the second has is_photo 0 with
        // a video URL and shows it.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ivVideo).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.ivVideo).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void takeAPhotoUploadsThePickedPhotoIntoTheMediaTab() throws Exception {
        // Match 79 starts with one photo, and the upload answer returns media 5, so a grid of two
        // means the upload was appended.
        backend.answer("GET", "match/get-match-media/79", "{\"status\": true, \"data\": ["
                + "{\"media_id\": 1, \"url\": \"https://media.example/p1.jpg\", \"is_photo\": 1}]}");
        backend.answer("POST", "other/upload", "{\"status\": true, \"data\": {\"media_id\": 5, \"url\": \"https://media.example/p5.jpg\", \"is_photo\": 1}}");
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // as My matches opens a match the user played in
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("isLiveMatch", false).putExtra("fromMatch", true).putExtra("showHeroes", true)
                .putExtra("match_id", 79).putExtra("is_match_player", true);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        // On the narrow 360dp screen the Media tab starts off-screen; scrolling by the strip's
        // full width moves it to the end so the tap lands on tab 7.
        activity.tabLayoutScoreCard.scrollTo(activity.tabLayoutScoreCard.getChildAt(0).getWidth(), 0);
        WindowTap.tap(activity, activity.tabLayoutScoreCard.getTabAt(7).view);
        // One second lets the pager finish turning before the fragment search.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the pager turns to the Media tab
        MediaFragment media = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaFragment) media = (MediaFragment) f;
        }
        // Waits for the existing photo to load, so a later size of 2 can only come from the
        // upload.
        for (int i = 0; i < 300 && (media.mediaAdapter == null || media.mediaAdapter.getData().size() < 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        WindowTap.tap(activity, media.btnTakePhoto);
        // The latest dialog is the source chooser; row 0 is the gallery option.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Choose photo from gallery", ((android.widget.TextView) chooser.getListView().getChildAt(0)).getText().toString());
        WindowTap.tap(chooser, chooser.getListView().getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // a list clicks its row once the press has shown
        // After the row's click, the gallery picker is the next recorded started activity.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A real 40x30 JPEG in the cache dir gives the upload decodable bytes behind a file URI.
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the file as the result for the exact intent that was started, as a gallery
        // would.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        for (int i = 0; i < 300 && media.mediaAdapter.getData().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the photo goes up for this match and shows beside the one there was
        java.util.regex.Pattern forThisMatch = java.util.regex.Pattern.compile("name=\"match_id\"[^\\n]*\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n79\\r?\\n");
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("other/upload") && forThisMatch.matcher(r.body).find()));
        Phone.fits(activity.getWindow().getDecorView(), R.id.rvTeams);
        RecyclerView grid = media.requireView().findViewById(R.id.rvTeams);
        assertEquals(2, grid.getChildCount());
        // Index 1 is the appended item, carrying the URL from the upload answer.
        assertEquals("https://media.example/p5.jpg", media.mediaAdapter.getData().get(1).getMediaUrl());

        // "Choose photos or videos" files its picks under this match too
        WindowTap.tap(activity, media.btnTakePhoto);
        chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 is the second chooser option; the same picked file is returned for it.
        WindowTap.tap(chooser, chooser.getListView().getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        for (int i = 0; i < 300 && media.mediaAdapter.getData().size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A count of 2 means both chooser paths sent match_id 79, not only the gallery path.
        assertEquals(2, backend.requests().stream().filter(r -> r.path.equals("other/upload") && forThisMatch.matcher(r.body).find()).count());
    }

    @Test
    public void aSponsoredMediaKeepsItsRedirectThroughAParcel() {
        Media media = new Media();
        media.mediaUrl = "https://app.example/ad.jpg";
        media.type = "sponsor";
        media.redirectType = "tournament";
        media.redirectId = 77;
        Parcel parcel = Parcel.obtain();
        media.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel wrote; without it the
        // read starts past the end.
        parcel.setDataPosition(0);
        Media read = Media.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Redirect type and id are the fields checked to survive the round trip for a sponsor
        // item.
        assertEquals("tournament", read.redirectType);
        assertEquals(77, read.redirectId);
    }
}
