/*
 * Builds Firebase Realtime Database references for the driver app's nodes from one lazily created
 * shared instance. Each getter starts again from the database root and adds child segments, so
 * every call returns a fresh reference to the same path. Driver state sits under
 * drivers_data/<driverID>, with request and accept subtrees; locations sit under drivers_location
 * and riders_location; trip records sit under tripData/<tripID>.
 */
package com.alvaZa.driver.view.utilities;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseRef {

    private static final String REFERENCE_LOCATION = "location";
    private static final String REFERENCE_REQUEST = "request";
    private static final String REFERENCE_REQUEST_ID = "req_id";
    private static final String REFERENCE_ACCEPT = "accept";
    private static final String REFERENCE_STATUS = "status";
    private static final String REFERENCE_TRIP_ID = "trip_id";
    private static final String REFERENCE_PAYMENT_TYPE = "Paymenttype";
    private static final String REFERENCE_TRIP_DATA = "tripData";
    private static final String REFERENCE_RIDER_RATING = "rider_rating";
    private static final String REFERENCE_TOLL_FEE = "tollfee";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FirebaseRef instance;
    public final static String REFERENCE_DRIVER_LOCATION = "drivers_location";
    private final static String REFERENCE_DRIVERS_DATA = "drivers_data";
    private final static String REFERENCE_RIDER_LOCATION = "riders_location";
    private static final String REFERENCE_USER_LOCATION = "riders_location_data";
    private static final String REFERENCE_PROOF_STATUS = "proof_status";



    /**
     * The root of the default FirebaseDatabase instance; every other getter builds its path from
     * here.
     */
    public DatabaseReference getFirebaseDatabaseReference() {
        return FirebaseDatabase.getInstance().getReference();
    }



    /**
     * Lazy creation: the first call builds the instance and later calls return the same one.
     */
    public static FirebaseRef getInstance() {
        if (instance != null)
            return instance;
        instance = new FirebaseRef();
        return instance;

    }

    /**
     * Points at drivers_location/<driverID>; getDriverLocationTableReference returns the parent
     * node covering all drivers.
     */
    public DatabaseReference getDriverCarLocationReference(String driverID) {
        return getFirebaseDatabaseReference().child(REFERENCE_DRIVER_LOCATION).child(driverID);
    }

    public DatabaseReference getDriverLocationTableReference() {
        return getFirebaseDatabaseReference().child(REFERENCE_DRIVER_LOCATION);
    }
    public DatabaseReference getDriverDataReference(String driverID) {
        return getFirebaseDatabaseReference().child(REFERENCE_DRIVERS_DATA).child(driverID);
    }
    public DatabaseReference getAcceptChildReference(String driverID) {
        return getFirebaseDatabaseReference().child(REFERENCE_DRIVERS_DATA).child(driverID).child(REFERENCE_ACCEPT);
    }

    /**
     * For driver "d1" this is drivers_data/d1/accept/status, beside getTripIDReference's
     * drivers_data/d1/accept/trip_id.
     */
    public DatabaseReference getTripStatusReference(String driverID) {
        return getFirebaseDatabaseReference().child(REFERENCE_DRIVERS_DATA).child(driverID).child(REFERENCE_ACCEPT).child(REFERENCE_STATUS);
    }

    public DatabaseReference getProofStatusReference(String driverID) {
        return getFirebaseDatabaseReference().child(REFERENCE_DRIVERS_DATA).child(driverID).child(REFERENCE_PROOF_STATUS);
    }

    public DatabaseReference getRequestIDReference(String driverID) {
        return getFirebaseDatabaseReference().child(REFERENCE_DRIVERS_DATA).child(driverID).child(REFERENCE_REQUEST).child(REFERENCE_REQUEST_ID);
    }

    public DatabaseReference getTripIDReference(String driverID) {
        return getFirebaseDatabaseReference().child(REFERENCE_DRIVERS_DATA).child(driverID).child(REFERENCE_ACCEPT).child(REFERENCE_TRIP_ID);
    }

    /**
     * Reads the rider's payment type at riders_location/<riderID>/Paymenttype.
     */
    public DatabaseReference getPaymentTypeReference(String riderID) {
        return getFirebaseDatabaseReference().child(REFERENCE_RIDER_LOCATION).child(riderID).child(REFERENCE_PAYMENT_TYPE);
    }

    /**
     * TripSummaryDialog listens here for live changes to a trip's paymentMode.
     */
    public DatabaseReference getTripDataReference(String tripID) {
        return getFirebaseDatabaseReference().child(REFERENCE_TRIP_DATA).child(tripID);
    }

    /**
     * Passes "<tripID>/rider_rating" as a single child path, which Firebase resolves to the nested
     * node tripData/<tripID>/rider_rating.
     */
    public DatabaseReference getRiderRatingReference(String tripID) {
        return getFirebaseDatabaseReference().child(REFERENCE_TRIP_DATA).child(tripID+"/"+REFERENCE_RIDER_RATING);
    }


    /**
     * The whole request subtree for a driver; getRequestIDReference reaches its req_id child.
     */
    public DatabaseReference getRequestChildReference(String driverID) {
        return getFirebaseDatabaseReference().child(REFERENCE_DRIVERS_DATA).child(driverID).child(REFERENCE_REQUEST);
    }

}
