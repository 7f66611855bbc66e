// Stand-in for the GoogleDirection library: it calls a web service that can't be had here.
package com.akexorcist.googledirection;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.model.Bound;
import com.akexorcist.googledirection.model.Coordination;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Info;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;

/** A directions request, answered with one straight leg at a fixed driving speed. */
public class GoogleDirection {

    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final double DRIVING_SPEED_KMH = 30;
    private LatLng origin;
    private LatLng destination;

    private GoogleDirection() {
    }

    public static GoogleDirection withServerKey(String serverKey) {
        return new GoogleDirection();
    }

    public GoogleDirection from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public GoogleDirection to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    /** Every mode is answered at the driving speed. */
    public GoogleDirection transportMode(String transportMode) {
        return this;
    }

    /** Answers later on the main looper; there is no raw body, as nothing was fetched. */
    public void execute(final DirectionCallback callback) {
        double metres = distance(origin, destination);
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(origin);
        points.add(destination);
        Leg leg = new Leg(new Coordination(origin), new Coordination(destination),
                new Info(String.valueOf(Math.round(metres))),
                new Info(String.valueOf(Math.round(metres / (DRIVING_SPEED_KMH / 3.6)))), points);
        Bound bound = new Bound(
                new Coordination(new LatLng(Math.min(origin.latitude, destination.latitude),
                        Math.min(origin.longitude, destination.longitude))),
                new Coordination(new LatLng(Math.max(origin.latitude, destination.latitude),
                        Math.max(origin.longitude, destination.longitude))));
        final Direction direction = new Direction("OK",
                Collections.singletonList(new Route(Collections.singletonList(leg), bound)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDirectionSuccess(direction, null);
            }
        });
    }

    /** The great-circle distance in metres, by the haversine formula. */
    private static double distance(LatLng from, LatLng to) {
        double dLat = Math.toRadians(to.latitude - from.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.latitude))
                * Math.cos(Math.toRadians(to.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
