package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/**
 * Job B4: before a match between two teams is created, the other side's captain confirms it with
 * an OTP: the captain is chosen, the code is sent to their mobile, the code typed is verified and
 * the match is created.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamVerifyViaOtpFragmentTest {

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static StandInBackend.Request sent(String path) {
        StandInBackend.Request found = null;
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals(path)) found = r;
        }
        return found;
    }

    @Test
    public void theCaptainsCodeConfirmsTheMatch() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        backend.answer("POST", "match/send-otp-to-team-admin-and-captain-at-match-create",
                "{\"status\": true, \"data\": {\"message\": \"48213 sent to the captain\"}}");
        backend.answer("POST", "match/verify-team-otp-at-match-create", "{\"status\": true, \"data\": {}}");
        backend.answer("POST", "match/create-match", "{\"status\": true, \"data\": {\"match_id\": 502}}");
        Team river = new Team(10, "River XI");
        Team hill = new Team(20, "Hill XI");
        Intent form = new Intent(ApplicationProvider.getApplicationContext(), StartMatchActivityNew.class)
                .putExtra("selected_team_a", river).putExtra("selected_team_b", hill);
        StartMatchActivityNew start = Robolectric.buildActivity(StartMatchActivityNew.class, form).setup().get();
        start.etOvers.setText("12");
        Player captain = new Player(21, "Hill Captain");
        captain.setCountryCode("+91");
        captain.setMobile("9123456780");
        ArrayList<Player> players = new ArrayList<>();
        players.add(captain);

        TeamVerifyViaOtpFragment.newInstance(players, river, hill).show(start.getSupportFragmentManager(), "verify");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((TeamVerifyViaOtpFragment) start.getSupportFragmentManager().findFragmentByTag("verify")).getDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclePlayers);
        View row = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        dialog.findViewById(R.id.btnVerify).performClick();
        waitFor(() -> list.getVisibility() == View.GONE); // the code was sent: the dialog asks for it
        JsonObject otpTo = JsonParser.parseString(sent("match/send-otp-to-team-admin-and-captain-at-match-create").body).getAsJsonObject();
        assertEquals("9123456780", otpTo.get("mobile").getAsString());

        ((EditText) dialog.findViewById(R.id.pin_hidden_edittext)).setText("4821");
        dialog.findViewById(R.id.btnVerify).performClick();
        waitFor(() -> sent("match/create-match") != null);

        JsonObject verify = JsonParser.parseString(sent("match/verify-team-otp-at-match-create").body).getAsJsonObject();
        assertEquals("4821", verify.get("otp").getAsString());
        assertEquals(20, verify.get("team_b_id").getAsInt());
        assertNotNull(sent("match/create-match"));
    }
}
