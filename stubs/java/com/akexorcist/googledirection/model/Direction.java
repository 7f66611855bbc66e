// Stand-in for the GoogleDirection library: a directions answer.
package com.akexorcist.googledirection.model;

import java.util.List;

/** A directions answer: its status and routes. */
public class Direction {

    private final String status;
    private final List<Route> routeList;

    public Direction(String status, List<Route> routeList) {
        this.status = status;
        this.routeList = routeList;
    }

    public boolean isOK() {
        return "OK".equals(status);
    }

    public List<Route> getRouteList() {
        return routeList;
    }
}
