/*
 * Gson-mapped server reply describing one ride request, extending ServerResponse. It holds pickup
 * and destination as LocationModel objects and identifiers, addresses, payment mode and status as
 * raw strings. Nothing is validated or converted beyond Gson's own mapping, and fields declared
 * after the accessors map the same way.
 */
package com.alvaZa.driver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewRequestData extends ServerResponse {

    @SerializedName("pickup")
    @Expose
    private LocationModel pickup;

    public LocationModel getPickup() {
        return pickup;
    }

    public void setPickup(LocationModel pickup) {
        this.pickup = pickup;
    }

    public LocationModel getDestination() {
        return destination;
    }

    public void setDestination(LocationModel destination) {
        this.destination = destination;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getRiderId() {
        return riderId;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Filled from the JSON key "destination"; like pickup, it is null when the key is absent.
     */
    @SerializedName("destination")
    @Expose
    private LocationModel destination;
    /**
     * The request, trip, rider and driver ids are separate keys and kept as opaque strings.
     */
    @SerializedName("request_id")
    @Expose
    private String requestId;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("rider_id")
    @Expose
    private String riderId;

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public void setDropAddress(String dropAddress) {
        this.dropAddress = dropAddress;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    /**
     * Status is kept as received; this class does not compare it against any set of values.
     */
    @SerializedName("request_status")
    @Expose
    private String requestStatus;
    @SerializedName("pickup_address")
    @Expose
    private String pickupAddress;
    @SerializedName("drop_address")
    @Expose
    private String dropAddress;
    @SerializedName("trip_id")
    @Expose
    private String tripId;
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    @SerializedName("driver_id")
    @Expose
    private String driverId;
    /**
     * Gson's string adapter also accepts a JSON number here and stores its text.
     */
    @SerializedName("eta")
    @Expose
    private String eta;
    /**
     * Driver location is one string, unlike pickup and destination; its format is not parsed here.
     */
    @SerializedName("driver_location")
    @Expose
    private String driverLocation;
    /**
     * Held separately from "category", so the two can differ within one reply.
     */
    @SerializedName("driver_category")
    @Expose
    private String driverCategory;
    /**
     * Gson fails the whole parse if this number has a fraction or does not fit in an int.
     */
    @SerializedName("created")
    @Expose
    private Integer created;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getDriverLocation() {
        return driverLocation;
    }

    public void setDriverLocation(String driverLocation) {
        this.driverLocation = driverLocation;
    }

    public String getDriverCategory() {
        return driverCategory;
    }

    public void setDriverCategory(String driverCategory) {
        this.driverCategory = driverCategory;
    }

    public Integer getCreated() {
        return created;
    }

    public void setCreated(Integer created) {
        this.created = created;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
