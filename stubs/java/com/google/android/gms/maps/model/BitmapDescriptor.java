// Stand-in for Google Play services maps: a marker image.
package com.google.android.gms.maps.model;

/** A marker image, opaque to callers. */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
