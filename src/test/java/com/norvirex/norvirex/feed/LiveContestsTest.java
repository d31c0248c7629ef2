package com.norvirex.norvirex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity;
import com.norvirex.norvirex.livecontests.MonthlyScorerContestActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stand.backend.StandInBackend;

/** P1: the live contests page shows only the contests the server says have started. */
@RunWith(RobolectricTestRunner.class)
public class LiveContestsTest {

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

    @Test
    public void onlyTheScorerContestIsOnAndItOpens() throws Exception {
        backend.answer("GET", "other/get-live-contest-data",
                "{\"status\": true, \"data\": {\"is_refer_and_earn_start\": 0, \"is_sqs\": 1}}");
        LiveContentsLandingActivity activity = Robolectric.buildActivity(LiveContentsLandingActivity.class).setup().get();
        View invite = activity.findViewById(R.id.layPlayer);
        for (int i = 0; i < 300 && invite.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, invite.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardMonthlyScorer).getVisibility());

        activity.findViewById(R.id.cardMonthlyScorer).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MonthlyScorerContestActivity.class.getName(), next.getComponent().getClassName());
    }
}
