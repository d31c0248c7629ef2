package app.core.common.base;

import android.Manifest;
import android.app.Activity;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import app.core.ui.base.LocationSettingsBuilder;

/**
 * The location flow shared by BaseActivity2 and BaseFragment: ask for the location permission,
 * check the location settings (offering the system dialog that turns them on), then receive
 * location updates until stop() is called. With a timeout, no fix within it ends the updates and
 * reports onTimeout. The host (activity or fragment) asks for the permission and shows the
 * settings dialog, and hands their results back through onPermissionResult / onSettingsResult.
 */
public abstract class LocationUpdates {

    public static final int REQUEST_PERMISSION = 7071;
    public static final int REQUEST_SETTINGS = 7072;

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationSettingsBuilder.LocationSettings settings;
    private FusedLocationProviderClient client;
    private boolean running;
    private boolean gotFix;

    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult result) {
            Location location = result.getLastLocation();
            if (running && location != null) {
                gotFix = true;
                onLocation(location);
            }
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (running && !gotFix) {
                stop();
                onTimeout();
            }
        }
    };

    // ---- host ----

    protected abstract Activity getActivity();

    protected abstract void askPermission(String[] permissions, int requestCode);

    protected abstract void showSettingsDialog(ResolvableApiException resolvable, int requestCode) throws IntentSender.SendIntentException;

    // ---- outcomes ----

    protected void onPermissionGranted() {
    }

    protected abstract void onPermissionDenied();

    /** The settings are fine; updates are about to start. */
    protected void onSettingsChecked() {
    }

    /** The user declined to turn the location settings on. */
    protected abstract void onSettingsDeclined();

    protected abstract void onLocation(Location location);

    /** No fix came within the timeout. */
    protected abstract void onTimeout();

    /** The settings cannot be met or the location service failed. */
    protected abstract void onError();

    /** Updates started. */
    protected void onStarted() {
    }

    /** Updates stopped. */
    protected void onStopped() {
    }

    // ---- flow ----

    public void request(LocationSettingsBuilder.LocationSettings settings) {
        this.settings = settings;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (hasPermission(activity)) {
            checkSettings();
        } else {
            askPermission(PERMISSIONS, REQUEST_PERMISSION);
        }
    }

    public static boolean hasPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Returns true when the result was this flow's permission request. */
    public boolean onPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return false;
        }
        boolean granted = false;
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionGranted();
            checkSettings();
        } else {
            onPermissionDenied();
        }
        return true;
    }

    /** Returns true when the result was this flow's settings dialog. */
    public boolean onSettingsResult(int requestCode, int resultCode) {
        if (requestCode != REQUEST_SETTINGS) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            onSettingsChecked();
            start();
        } else {
            onSettingsDeclined();
        }
        return true;
    }

    private void checkSettings() {
        Activity activity = getActivity();
        if (activity == null || settings == null) {
            return;
        }
        LocationServices.getSettingsClient(activity)
                .checkLocationSettings(settings.getSettingsRequest())
                .addOnSuccessListener(activity, response -> {
                    onSettingsChecked();
                    start();
                })
                .addOnFailureListener(activity, e -> {
                    if (e instanceof ResolvableApiException) {
                        try {
                            showSettingsDialog((ResolvableApiException) e, REQUEST_SETTINGS);
                            return;
                        } catch (IntentSender.SendIntentException ignored) {
                            // the dialog could not be shown: reported as an error below
                        }
                    }
                    onError();
                });
    }

    private void start() {
        Activity activity = getActivity();
        if (activity == null || settings == null || settings.getLocationRequest() == null) {
            onError();
            return;
        }
        stop();
        client = LocationServices.getFusedLocationProviderClient(activity);
        try {
            client.requestLocationUpdates(settings.getLocationRequest(), callback, Looper.getMainLooper())
                    .addOnFailureListener(activity, e -> {
                        stop();
                        onError();
                    });
        } catch (SecurityException e) {
            onError();
            return;
        }
        running = true;
        gotFix = false;
        if (settings.getTimeoutMillis() > 0) {
            handler.postDelayed(timeout, settings.getTimeoutMillis());
        }
        onStarted();
    }

    public void stop() {
        handler.removeCallbacks(timeout);
        if (client != null) {
            client.removeLocationUpdates(callback);
            client = null;
        }
        if (running) {
            running = false;
            onStopped();
        }
    }
}
