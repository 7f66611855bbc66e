// Stand-in for the GoogleDirection library: one leg of a route.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/** A leg: its ends, distance in metres, duration in seconds and the points along it. */
public class Leg {

    private final Coordination startLocation;
    private final Coordination endLocation;
    private final Info distance;
    private final Info duration;
    private final ArrayList<LatLng> directionPoint;

    public Leg(Coordination startLocation, Coordination endLocation, Info distance, Info duration,
               ArrayList<LatLng> directionPoint) {
        this.startLocation = startLocation;
        this.endLocation = endLocation;
        this.distance = distance;
        this.duration = duration;
        this.directionPoint = directionPoint;
    }

    public Coordination getStartLocation() {
        return startLocation;
    }

    public Coordination getEndLocation() {
        return endLocation;
    }

    public Info getDistance() {
        return distance;
    }

    public Info getDuration() {
        return duration;
    }

    public ArrayList<LatLng> getDirectionPoint() {
        return directionPoint;
    }
}
