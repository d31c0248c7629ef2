package app.core.ui.base;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * Builds what a screen needs to ask for the device's location: the LocationRequest, how long to
 * wait for a fix before giving up, and the settings request that checks (and offers to turn on)
 * the location settings it needs.
 */
public class LocationSettingsBuilder {

    private LocationRequest locationRequest;
    private long timeoutMillis;

    public LocationSettingsBuilder setLocationRequest(LocationRequest request) {
        this.locationRequest = request;
        return this;
    }

    public LocationSettingsBuilder addLocationRequest(LocationRequest request) {
        return setLocationRequest(request);
    }

    public LocationSettingsBuilder addRequest(LocationRequest request) {
        return setLocationRequest(request);
    }

    /** How long to wait for a location (ms) before reporting none. */
    public LocationSettingsBuilder setTimeout(long millis) {
        this.timeoutMillis = millis;
        return this;
    }

    public LocationSettingsBuilder setMaxWaitTime(long millis) {
        return setTimeout(millis);
    }

    public LocationSettingsBuilder setTimeoutMillis(long millis) {
        return setTimeout(millis);
    }

    public LocationSettings build() {
        return new LocationSettings(locationRequest, timeoutMillis);
    }

    /** A location request with its wait, ready to be checked against the settings and run. */
    public static final class LocationSettings {
        private final LocationRequest locationRequest;
        private final long timeoutMillis;

        public LocationSettings(LocationRequest locationRequest, long timeoutMillis) {
            this.locationRequest = locationRequest;
            this.timeoutMillis = timeoutMillis;
        }

        public LocationRequest getLocationRequest() {
            return locationRequest;
        }

        /** 0: no limit. */
        public long getTimeoutMillis() {
            return timeoutMillis;
        }

        /** The settings check for the request, asking to show the dialog that turns them on. */
        public LocationSettingsRequest getSettingsRequest() {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().setAlwaysShow(true);
            if (locationRequest != null) {
                builder.addLocationRequest(locationRequest);
            }
            return builder.build();
        }
    }
}
