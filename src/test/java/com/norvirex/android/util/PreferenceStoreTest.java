/*
 * Writes values through several PreferenceStore entry points and pref names, then reads them back
 * through others. The assertions expect the booking keys and the sync time to land in one shared
 * store whichever of those names is used. The no-ball flag goes to a separate store that the
 * scoring names share, keyed by match id as a string.
 */
package com.norvirex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings one screen writes and another reads back (booking location, sync time, no-ball flag). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void theBookingLocationSavedByOneScreenIsReadByTheOthers() {
        // BookCoachFragment saves the location, BookingFragmentHome and BookGroundFragment read it
        PreferenceStore.get(context, PrefKeys.ecoSystemPrefs).putDouble("key_eco_latitude", 19.076);
        PreferenceStore.getInstance(context, PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).putInt("key_eco_system_city_id", 42);

        assertEquals(19.076, PreferenceStore.getInstance(context, PrefKeys.PREF_NAME).getDouble("key_eco_latitude"), 0);
        assertEquals(42, PreferenceStore.getInstance(context, PrefKeys.APP_PREFS).getInt("key_eco_system_city_id"));
        // Keys never written come back as 0.0 for doubles and as an empty string for strings.
        assertEquals(0.0, PreferenceStore.with(context, PrefKeys.PREFS).getDouble("key_eco_longitude"), 0);
        assertEquals("", PreferenceStore.open(context, PrefKeys.PREFERENCE_NAME).getString("current_user"));
    }

    @Test
    public void resetGivesTheDefaultBackAndTheNoBallFlagStaysPerMatch() {
        PreferenceStore store = PreferenceStore.getInstance(context, PrefKeys.PREF_FILE);
        store.putLong("sync_date_time", 1700000000000L);
        // reset removes the key, so the read below falls back to the default it passes, 0.
        store.reset("sync_date_time");
        assertEquals(0L, PreferenceStore.getInstance(context, PrefKeys.PREF_NAME).getLong("sync_date_time", 0));

        PreferenceStore.getInstance(context, PrefKeys.NO_BALL_RUN_SETTINGS).putBoolean("12", true);
        assertTrue(PreferenceStore.getInstance(context, PrefKeys.SCORING_PREF).getBoolean("12", false));
        // Another match id, 13, has no flag and reads the default false.
        assertFalse(PreferenceStore.getInstance(context, PrefKeys.MATCH_PREFS).getBoolean("13", false));
        // The general store does not see the no-ball flag for match 12.
        assertFalse(PreferenceStore.getInstance(context, PrefKeys.PREF_NAME).getBoolean("12", false));
    }
}
