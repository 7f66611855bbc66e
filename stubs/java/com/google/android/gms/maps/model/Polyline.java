// Stand-in for Google Play services maps: a line on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line's points, width and colour; it is not visible once removed. */
public final class Polyline {

    private final List<LatLng> points;
    private final float width;
    private final int color;
    private boolean visible = true;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }
}
