/*
 * Gson-mapped aggregate earnings: total_price, total_trips and last_tripDate. Boxed types let a
 * key that is absent from the JSON stay null rather than zero, so callers must check before
 * unboxing.
 */
package com.alvaZa.driver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverEarningTotal {

    @SerializedName("total_price")
    @Expose
    private Double totalPrice;
    @SerializedName("total_trips")
    @Expose
    private Integer totalTrips;
    @SerializedName("last_tripDate")
    @Expose
    private Integer lastTripDate;

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getTotalTrips() {
        return totalTrips;
    }

    public void setTotalTrips(Integer totalTrips) {
        this.totalTrips = totalTrips;
    }

    public Integer getLastTripDate() {
        return lastTripDate;
    }

    public void setLastTripDate(Integer lastTripDate) {
        this.lastTripDate = lastTripDate;
    }
}
