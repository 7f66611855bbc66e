package com.alvaZa.driver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A point as the server sends it: latitude and longitude as strings.
 */
public class LocationModel implements Serializable {

    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("long")
    @Expose
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLong() {
        return lng;
    }
}
