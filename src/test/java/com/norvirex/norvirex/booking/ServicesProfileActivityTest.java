package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stand.backend.StandInBackend;

/** I3: the profile of an umpire. */
@RunWith(RobolectricTestRunner.class)
public class ServicesProfileActivityTest {

    private static StandInBackend backend;

    // Before the class: the Application reads the base URL when it is created, before @Before.
    @BeforeClass
    public static void setUp() throws Exception {
        backend = new StandInBackend(new File("src/test/resources/market/i3")).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void tearDown() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void showsTheUmpireWithTheirRating() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ServicesProfileActivity.class);
        intent.putExtra("ecosystemId", 31);
        ServicesProfileActivity activity = Robolectric.buildActivity(ServicesProfileActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tvPlayerName);
        for (int i = 0; i < 300 && name.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Vikram Umpire", name.getText().toString());
        assertEquals(activity.getString(R.string.umpire), ((TextView) activity.findViewById(R.id.tvServiceType)).getText().toString());
        assertEquals("4.5", ((TextView) activity.findViewById(R.id.tvRatings)).getText().toString());
        assertEquals("(12)", ((TextView) activity.findViewById(R.id.tvRatingsCount)).getText().toString());
        assertEquals(activity.getString(R.string.call), ((TextView) activity.findViewById(R.id.btnCall)).getText().toString());
    }
}
