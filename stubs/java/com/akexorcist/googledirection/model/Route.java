// Stand-in for the GoogleDirection library: one route of a directions answer.
package com.akexorcist.googledirection.model;

import java.util.List;

/** A route: its legs and the box around it. */
public class Route {

    private final List<Leg> legList;
    private final Bound bound;

    public Route(List<Leg> legList, Bound bound) {
        this.legList = legList;
        this.bound = bound;
    }

    public List<Leg> getLegList() {
        return legList;
    }

    public Bound getBound() {
        return bound;
    }
}
