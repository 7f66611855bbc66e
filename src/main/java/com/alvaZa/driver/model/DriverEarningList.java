/*
 * Maps one earnings row from JSON. It does not extend ServerResponse, so a row has no status or
 * message.
 */
package com.alvaZa.driver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ended trip in the earnings list.
 */
public class DriverEarningList {

    @SerializedName("trip_id")
    @Expose
    private String tripId;
    /**
     * Price and creation time are boxed, so a missing key gives null, and unboxing that null
     * throws NullPointerException.
     */
    @SerializedName("total_price")
    @Expose
    private Double totalPrice;
    @SerializedName("total_distance")
    @Expose
    private String totalDistance;
    @SerializedName("created")
    @Expose
    private Integer created;

    public String getTripId() {
        return tripId;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public Integer getCreated() {
        return created;
    }
}
