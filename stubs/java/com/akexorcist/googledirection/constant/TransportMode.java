// Stand-in for the GoogleDirection library: the ways to travel.
package com.akexorcist.googledirection.constant;

/** The ways to travel. */
public class TransportMode {

    public static final String DRIVING = "driving";
}
