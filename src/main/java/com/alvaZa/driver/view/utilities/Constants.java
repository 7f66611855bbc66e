/*
 * Holds the string constants the driver app shares: server status values, preference file and key
 * names, trip-state names, numeric ride-status codes, online and trip flags, and Google Maps
 * identifiers. It has no logic; other classes compare values against these strings or use them as
 * keys, so a changed value has to match whatever produces or stores it.
 */
package com.alvaZa.driver.view.utilities;

public class Constants {
    /**
     * SignInFragment compares the server's status field against this value exactly, including
     * case.
     */
    public static final String success = "Success";
    public static final String fail = "Fail";
    public static final String PREF_NAME = "alvaza";
    public static final String TRIP_REQUEST_ID = "requestId";
    public static final String TRIP_ID = "tripId";
    public static final String TRIP_STATE = "tripState";
    public static final String RIDE_ONLINE = "online";
    public static final String RIDE_STATUS = "status";
    public static final String MY_LOCATION = "mylocation";
    public static final String CURRENT_LOCATION = "currentlocation";
    public static final String FARE_TYPE_FIXED = "fixed";
    public static final String FARE_TYPE_CUSTOM = "custom";

    /**
     * Trip-state names, kept as strings separate from the numeric ride-status codes below.
     */
    public static final String TRIP_STATE_NEW_REQUEST = "newRequest";
    public static final String TRIP_STATE_REQUEST_ACCEPTED = "requestAccept";
    public static final String TRIP_STATE_ARRIVED_CLICKED = "arriveClicked";
    public static final String TRIP_STATE_START_CLICKED = "startClicked";
    public static final String TRIP_STATE_ON_TRIP = "ontrip";
    public static final String TRIP_STATE_END_CLICKED = "endClicked";

    /**
     * Ride-status codes are numeric strings from "1" to "7", so they are compared as text, not
     * parsed as numbers.
     */
    public static final String RIDE_STATUS_REQUEST_ACCEPTED = "1";
    public static final String RIDE_STATUS_DRIVER_ARRIVING = "2";
    public static final String RIDE_STATUS_ON_TRIP = "3";
    public static final String RIDE_STATUS_END = "4";
    public static final String RIDE_STATUS_CANCEL = "5";
    public static final String RIDE_STATUS_DRIVER_ARRIVED = "6";
    public static final String RIDE_STATUS_END_BYUSER = "7";


    /**
     * SharedPreferences keys; SignInFragment writes driverid, drivername, phoneNum and carcategory
     * through these.
     */
    public static class Pref {
        public static final String driverid = "driverid";
        public static final String drivername = "drivername";
        public static final String profilePic = "profilePic";
        public static final String vehicleNumber = "carVehicleNumber";
        public static final String phoneNum = "phoneNum";
        public static final String carcategory = "carcategory";
    }


    /**
     * Online flags as "0" and "1" strings.
     */
    public static class OnlineStatus
    {
        public static String Offline="0";
        public static String Online="1";
    }

    public static class TripStatus
    {
        public static String ON="on";
        public static String OFF="off";
        public static String CANCEL ="cancel";
        public static String END ="end";
    }

    /**
     * The navigation query is a prefix that callers complete with a destination, and the
     * directions base URL ends at its origin parameter, so a caller appends the origin and any
     * further parameters.
     */
    public static class GOOGLEMAPS
    {
        public static final String GOOGLE_PACKAGE="com.google.android.apps.maps";
        public static final String GOOGLE_NAVIGATION_QUERY="google.navigation:q=";
        public static final String BASE_ETA_URL="https://maps.googleapis.com/maps/api/directions/json?origin=";
    }
}
