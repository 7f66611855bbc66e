// Stand-in for the GoogleDirection library: a measured value of a leg.
package com.akexorcist.googledirection.model;

/** A distance or duration, its value as text. */
public class Info {

    private final String value;

    public Info(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
