// Stand-in for Google Play services maps: makes marker images.
package com.google.android.gms.maps.model;

/** Makes marker images; nothing is drawn here, so they carry no pixels. */
public final class BitmapDescriptorFactory {

    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
