// Stand-in for Google Play services maps: the map-ready callback.
package com.google.android.gms.maps;

/** Told when a map can be used. */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
