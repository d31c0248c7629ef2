package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stand.backend.StandInBackend;

/** D1: the live tab of the match lists shows each live match the backend returns. */
@RunWith(RobolectricTestRunner.class)
public class MatchesActivityTest {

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
    public void theLiveTabListsLiveMatches() throws Exception {
        backend.answer("GET", "match/get-matches/1", "{\"status\": true, \"data\": ["
                + "{\"match_id\": 77, \"status\": \"live\", \"team_a\": \"Lions\", \"team_a_id\": 1, \"team_b\": \"Tigers\", \"team_b_id\": 2,"
                + " \"ground_name\": \"Oval\", \"city_name\": \"Pune\", \"overs\": 20, \"tournament_name\": \"City Cup\"}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MatchesActivity.class).putExtra("position", 1);
        MatchesActivity activity = Robolectric.buildActivity(MatchesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.liveFragment.recyclerView;
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        View row = list.getChildAt(0);
        assertEquals("Lions", ((TextView) row.findViewById(com.norvirex.cau.R.id.tvTeamAName)).getText().toString());
        assertEquals("Tigers", ((TextView) row.findViewById(com.norvirex.cau.R.id.tvTeamBName)).getText().toString());
    }
}
