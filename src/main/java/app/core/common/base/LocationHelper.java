/*
 * A mutable holder: set the request and timeout, then build() passes their current values to
 * LocationSettings.
 */
package app.core.common.base;

import com.google.android.gms.location.LocationRequest;

import app.core.ui.base.LocationSettingsBuilder;

/** A location request and how long to wait for it (ms), built into LocationSettings. */
public class LocationHelper {

    private LocationRequest request;
    /**
     * Unset, this is 0; LocationUpdates treats 0 or less as no timeout. An unset request makes
     * start report onError.
     */
    private long timeout;

    public LocationRequest getRequest() {
        return request;
    }

    public void setRequest(LocationRequest request) {
        this.request = request;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public LocationSettingsBuilder.LocationSettings build() {
        return new LocationSettingsBuilder.LocationSettings(request, timeout);
    }
}
