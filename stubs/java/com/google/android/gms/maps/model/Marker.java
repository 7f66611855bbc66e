// Stand-in for Google Play services maps: a marker on the map.
package com.google.android.gms.maps.model;

/** A marker's position and rotation; it is not visible once removed. */
public final class Marker {

    private LatLng position;
    private float rotation;
    private boolean visible = true;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Nothing is drawn, so the anchor changes nothing. */
    public void setAnchor(float anchorU, float anchorV) {
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void remove() {
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }
}
