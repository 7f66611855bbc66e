/*
 * Holds one trip record returned by the trip update and cancel endpoints. Gson fills the annotated
 * fields from JSON keys, and Parcelable lets the object be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a parcel carries no field names. CREATOR is what the platform calls to rebuild the object from
 * that stream, and the remaining methods are plain accessors over the fields.
 */
package com.alvaZa.driver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Extends ServerResponse, but only the fields declared in this class are written to and read from
 * a parcel, so values held by the superclass do not survive a parcel round trip.
 */
public class UpdateTripModel extends ServerResponse implements Parcelable {

    @SerializedName("pickup")
    @Expose
    private LocationModel pickup;
    /**
     * The platform looks up this public static field by the exact name CREATOR to unmarshal the
     * type. newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<UpdateTripModel> CREATOR = new Creator<UpdateTripModel>() {
        @Override
        public UpdateTripModel createFromParcel(Parcel in) {
            return new UpdateTripModel(in);
        }

        @Override
        public UpdateTripModel[] newArray(int size) {
            return new UpdateTripModel[size];
        }
    };
    @SerializedName("destination")
    @Expose
    private LocationModel destination;


    @SerializedName("pickup_address")
    @Expose
    private String pickupAddress;
    @SerializedName("drop_address")
    @Expose
    private String dropAddress;
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    @SerializedName("rider_id")
    @Expose
    private String riderId;
    @SerializedName("accept_status")
    @Expose
    private String acceptStatus;
    @SerializedName("trip_status")
    @Expose
    private String tripStatus;
    @SerializedName("driver_id")
    @Expose
    private String driverId;
    /**
     * Boxed Double, so a missing or null "total_price" stays null rather than becoming 0.0. The
     * parcel code writes a presence byte for it.
     */
    @SerializedName("total_price")
    @Expose
    private Double totalPrice;
    @SerializedName("driver_location")
    @Expose
    private LocationModel driverLocation;
    @SerializedName("car_category")
    @Expose
    private String carCategory;
    @SerializedName("request_id")
    @Expose
    private String requestId;
    /**
     * Boxed like totalPrice and parcelled with the same presence-byte scheme.
     */
    @SerializedName("created")
    @Expose
    private Integer created;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
    @SerializedName("total_distance")
    @Expose
    private String totalDistance;
    @SerializedName("trip_id")
    @Expose
    private String tripId;

    /**
     * Reads values in exactly the order writeToParcel wrote them. Adding, removing or moving a
     * read here without the same change there shifts every later value into the wrong field.
     */
    protected UpdateTripModel(Parcel in) {
        pickupAddress = in.readString();
        dropAddress = in.readString();
        paymentMode = in.readString();
        riderId = in.readString();
        acceptStatus = in.readString();
        tripStatus = in.readString();
        driverId = in.readString();
        // A 0 flag byte means the writer had null and wrote no double after it. Any other byte
        // means a double follows.
        if (in.readByte() == 0) {
            totalPrice = null;
        } else {
            totalPrice = in.readDouble();
        }
        carCategory = in.readString();
        requestId = in.readString();
        if (in.readByte() == 0) {
            created = null;
        } else {
            created = in.readInt();
        }
        paymentStatus = in.readString();
        totalDistance = in.readString();
        tripId = in.readString();
        // The three LocationModel fields come last and go through Java serialization. The cast
        // fails with ClassCastException if the stream holds a different object at this position.
        pickup = (LocationModel) in.readSerializable();
        destination = (LocationModel) in.readSerializable();
        driverLocation = (LocationModel) in.readSerializable();
    }

    /**
     * flags is ignored. Strings go through writeString, which accepts null, while the two boxed
     * numbers need an explicit flag byte because writeDouble and writeInt take primitives and
     * would fail on unboxing null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pickupAddress);
        dest.writeString(dropAddress);
        dest.writeString(paymentMode);
        dest.writeString(riderId);
        dest.writeString(acceptStatus);
        dest.writeString(tripStatus);
        dest.writeString(driverId);
        // Example: a totalPrice of 250.0 writes byte 1 and then the double 250.0. A null writes
        // only byte 0, which the constructor reads back as null.
        if (totalPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalPrice);
        }
        dest.writeString(carCategory);
        dest.writeString(requestId);
        if (created == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(created);
        }
        dest.writeString(paymentStatus);
        dest.writeString(totalDistance);
        dest.writeString(tripId);
        dest.writeSerializable(pickup);
        dest.writeSerializable(destination);
        dest.writeSerializable(driverLocation);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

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

    public String getAcceptStatus() {
        return acceptStatus;
    }

    public void setAcceptStatus(String acceptStatus) {
        this.acceptStatus = acceptStatus;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    /**
     * Can be null when the server sent no price or the parcel carried the 0 flag.
     */
    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public LocationModel getDriverLocation() {
        return driverLocation;
    }

    public void setDriverLocation(LocationModel driverLocation) {
        this.driverLocation = driverLocation;
    }

    public String getCarCategory() {
        return carCategory;
    }

    public void setCarCategory(String carCategory) {
        this.carCategory = carCategory;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Integer getCreated() {
        return created;
    }

    public void setCreated(Integer created) {
        this.created = created;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }


}
