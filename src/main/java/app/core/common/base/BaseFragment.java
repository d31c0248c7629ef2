/*
 * Runs the location flow through one LocationUpdates instance. Its host hooks use this fragment's
 * requestPermissions and startIntentSenderForResult, and its outcome hooks forward to the empty
 * on* methods that subclasses override. The answers come back through onRequestPermissionsResult
 * and onActivityResult. A subclass overriding either must call super, or the flow stalls.
 */
package app.core.common.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ResolvableApiException;

import app.core.ui.base.LocationSettingsBuilder;

/**
 * Fragment that can follow the device's location. requestLocationUpdates asks for the permission
 * (onLocationPermissionRetry when it was refused before, then onLocationPermissionGranted or
 * onLocationPermissionDenied), checks the location settings (onLocationCheckComplete, or
 * onLocationDialogCancelled when the user leaves them off) and reports each fix to
 * onLocationFound until stopLocationUpdates or onStop (then onLocationSearchStopped). No fix
 * within the settings' timeout gives onLocationNotFound; a failure gives onLocationError.
 */
public class BaseFragment extends Fragment {

    /**
     * Each fragment has its own instance, so its running state and location client are per
     * fragment.
     */
    private final LocationUpdates locationUpdates = new LocationUpdates() {
        @Override
        protected Activity getActivity() {
            // This is null while the fragment is detached; request() then stores the settings and
            // does nothing else.
            return BaseFragment.this.getActivity();
        }

        @Override
        protected void askPermission(String[] permissions, int requestCode) {
            // The retry hook fires at most once per request, even if both permissions need a
            // rationale. The permission is asked for either way.
            for (String permission : permissions) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    onLocationPermissionRetry();
                    break;
                }
            }
            requestPermissions(permissions, requestCode);
        }

        @Override
        protected void showSettingsDialog(ResolvableApiException resolvable, int requestCode) throws IntentSender.SendIntentException {
            // Because the fragment's own startIntentSenderForResult is used, the answer arrives in
            // this fragment's onActivityResult with REQUEST_SETTINGS.
            startIntentSenderForResult(resolvable.getResolution().getIntentSender(), requestCode, null, 0, 0, 0, null);
        }

        @Override
        protected void onPermissionGranted() {
            onLocationPermissionGranted();
        }

        @Override
        protected void onPermissionDenied() {
            onLocationPermissionDenied();
        }

        @Override
        protected void onSettingsChecked() {
            // This also fires just before updates start after the user accepts the settings
            // dialog.
            onLocationCheckComplete();
        }

        @Override
        protected void onSettingsDeclined() {
            onLocationDialogCancelled();
        }

        @Override
        protected void onLocation(Location location) {
            onLocationFound(location);
        }

        @Override
        protected void onTimeout() {
            // LocationUpdates stops before reporting the timeout, so onLocationSearchStopped comes
            // before onLocationNotFound.
            onLocationNotFound();
        }

        @Override
        protected void onError() {
            onLocationError();
        }

        @Override
        protected void onStopped() {
            // This fires only if updates were running, so stopping an idle flow reports nothing.
            onLocationSearchStopped();
        }
    };

    public void requestLocationUpdates(LocationSettingsBuilder.LocationSettings settings) {
        locationUpdates.request(settings);
    }

    public void stopLocationUpdates() {
        locationUpdates.stop();
    }

    public void onLocationPermissionRetry() {
    }

    public void onLocationPermissionGranted() {
    }

    public void onLocationPermissionDenied() {
    }

    public void onLocationCheckComplete() {
    }

    public void onLocationDialogCancelled() {
    }

    public void onLocationFound(Location location) {
    }

    public void onLocationNotFound() {
    }

    public void onLocationError() {
    }

    public void onLocationSearchStopped() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored by LocationUpdates.
        locationUpdates.onPermissionResult(requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for the settings request counts as declined.
        locationUpdates.onSettingsResult(requestCode, resultCode);
    }

    @Override
    public void onStop() {
        // Updates end on every stop and are not resumed here; requestLocationUpdates must be
        // called again.
        locationUpdates.stop();
        super.onStop();
    }
}
