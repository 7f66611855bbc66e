// Stand-in for the GoogleDirection library: the box around a route.
package com.akexorcist.googledirection.model;

/** The south-west and north-east corners around a route. */
public class Bound {

    private final Coordination southwestCoordination;
    private final Coordination northeastCoordination;

    public Bound(Coordination southwestCoordination, Coordination northeastCoordination) {
        this.southwestCoordination = southwestCoordination;
        this.northeastCoordination = northeastCoordination;
    }

    public Coordination getSouthwestCoordination() {
        return southwestCoordination;
    }

    public Coordination getNortheastCoordination() {
        return northeastCoordination;
    }
}
