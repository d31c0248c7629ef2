package com.norvirex.norvirex;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as the tests run it (Robolectric picks Test + the manifest's application class on its own). Before each
 * test it opens ButterKnife's click debouncer: a static flag that a posted runnable sets back, so a test that ended
 * right after a tap (Robolectric clears the looper) would leave the next test's taps ignored. It also empties
 * FileProvider's static cache of path roots, which holds the files folder of the test that first shared a file
 * (each test has its own), so a later test's camera file would be refused. And it has Google Play services read
 * the manifest's version on the test's own thread: the library reads it once per run and keeps it, so a check on its
 * background thread that ran while a test was torn down would keep none, and a later map would be refused.
 */
public class TestNorviRex extends NorviRex implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            com.google.android.gms.common.GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
