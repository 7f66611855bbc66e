// Stand-in for the GoogleDirection library: a point of an answer.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

/** A point of a directions answer. */
public class Coordination {

    private final LatLng coordination;

    public Coordination(LatLng coordination) {
        this.coordination = coordination;
    }

    public LatLng getCoordination() {
        return coordination;
    }
}
