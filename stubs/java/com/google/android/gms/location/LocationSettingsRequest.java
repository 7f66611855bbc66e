// Stand-in for Google Play services location: the requests a settings check is about.
package com.google.android.gms.location;

/** The requests a settings check is about; the check here asks only for an enabled provider. */
public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    /** Builds a settings request. */
    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
