package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stand.backend.StandInBackend;

/** D8: the media tab of a match shows a signed-in viewer (who may not upload) its photos and videos in a grid, videos marked as such. */
@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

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
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\"}").getAsJsonObject());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("match_id", 77).putExtra("showHeroes", true);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        activity.selectTab(7);
        shadowOf(Looper.getMainLooper()).idle();
        MediaFragment media = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaFragment) media = (MediaFragment) f;
        }
        RecyclerView grid = media.requireView().findViewById(R.id.rvTeams);
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1600);
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ivVideo).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.ivVideo).getVisibility());
    }
}
