/*
 * Owns one LocationUpdates instance whose hooks are bound to this activity. A request goes out as
 * a permission prompt and a settings resolution, both started from this activity. Their results
 * return through onRequestPermissionsResult and onActivityResult, which pass them to
 * locationUpdates together with the request code. locationUpdates then reports outcomes through
 * the public no-op methods that subclasses override. Fragment attach and detach events are tracked
 * through callbacks registered in onCreate.
 */
package ui.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.norvirex.norvirex.BaseActivity;

import app.core.common.base.LocationUpdates;
import app.core.ui.base.LocationSettingsBuilder;

/**
 * BaseActivity for screens that need the device's location. requestLocationUpdates asks for the
 * permission, checks the location settings (offering to turn them on) and then reports each fix
 * to onLocationChanged until stopLocationUpdates or onStop. The other outcomes arrive as
 * onLocationPermissionDenied, onLocationDisabled (settings left off), onLocationUnavailable (no
 * fix within the settings' timeout) and onLocationFailed. Fragments attached to the screen are
 * reported to onFragmentAttached / onFragmentDetached.
 */
public class BaseActivity2 extends BaseActivity {

    /**
     * Binds each abstract hook to this screen. Both the permission request and the settings dialog
     * use this activity, so their answers arrive in the two overrides near the end of the class.
     */
    private final LocationUpdates locationUpdates = new LocationUpdates() {
        @Override
        protected Activity getActivity() {
            return BaseActivity2.this;
        }

        @Override
        protected void askPermission(String[] permissions, int requestCode) {
            requestPermissions(permissions, requestCode);
        }

        @Override
        protected void showSettingsDialog(ResolvableApiException resolvable, int requestCode) throws IntentSender.SendIntentException {
            // The dialog's outcome comes back to onActivityResult with this same requestCode.
            resolvable.startResolutionForResult(BaseActivity2.this, requestCode);
        }

        @Override
        protected void onPermissionDenied() {
            onLocationPermissionDenied();
        }

        @Override
        protected void onSettingsDeclined() {
            onLocationDisabled();
        }

        @Override
        protected void onLocation(Location location) {
            onLocationChanged(location);
        }

        @Override
        protected void onTimeout() {
            onLocationUnavailable();
        }

        @Override
        protected void onError() {
            onLocationFailed();
        }

        @Override
        protected void onStarted() {
            onLocationServiceConnected();
        }
    };

    /**
     * Only the events are reported, not the fragment involved, so subclasses cannot tell which
     * fragment changed.
     */
    private final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull android.content.Context context) {
            BaseActivity2.this.onFragmentAttached();
        }

        @Override
        public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
            BaseActivity2.this.onFragmentDetached();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false limits the callbacks to fragments of this activity's own manager. Child
        // fragments nested inside them are not reported.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
    }

    public void requestLocationUpdates(LocationSettingsBuilder.LocationSettings settings) {
        locationUpdates.request(settings);
    }

    public void stopLocationUpdates() {
        locationUpdates.stop();
    }

    /**
     * These hooks do nothing here. Subclasses override only the outcomes they care about.
     */
    public void onLocationChanged(Location location) {
    }

    public void onLocationPermissionDenied() {
    }

    public void onLocationDisabled() {
    }

    public void onLocationUnavailable() {
    }

    public void onLocationFailed() {
    }

    /** Location updates have started. */
    public void onLocationServiceConnected() {
    }

    public void onFragmentAttached() {
    }

    public void onFragmentDetached() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded, whatever its request code. Only the code and the
        // grant results are passed, not the permission names.
        locationUpdates.onPermissionResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded in the same way. The data intent is not passed on.
        locationUpdates.onSettingsResult(requestCode, resultCode);
    }

    @Override
    protected void onStop() {
        // Updates stop each time the screen leaves view. Nothing here restarts them, so a subclass
        // must call requestLocationUpdates again after returning.
        locationUpdates.stop();
        super.onStop();
    }
}
