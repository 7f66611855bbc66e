/*
 * Runs the driver's main map screen through one ride at a time: Firebase listeners watch for a
 * ride request, the assigned trip id, the driver's proof status and the trip status, and a request
 * dialog lets the driver accept. After acceptance, swipe buttons move the trip through arriving,
 * arrived, on-trip and end by calling DataService, and each UpdateTripModel reply switches the
 * visible layout and redraws the route. Location broadcasts from the background service move the
 * driver marker, are pushed to GeoFire and the backend, and trigger GoogleDirection route
 * requests. All these async callbacks share and change tripState, tripID, newRequestData,
 * riderDetail, carFareData, totalDistance and the map markers, while requestId, tripId and
 * tripState are mirrored into shared preferences so a relaunched screen can resume the trip.
 */
package com.alvaZa.driver.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.constant.TransportMode;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;
import com.alvaZa.driver.R;
import com.alvaZa.driver.controller.BackgroundService;
import com.alvaZa.driver.model.AllUserDetail;
import com.alvaZa.driver.model.CarFareInfoData;
import com.alvaZa.driver.model.GetOnlineStatus;
import com.alvaZa.driver.model.LocationModel;
import com.alvaZa.driver.model.NewRequestData;
import com.alvaZa.driver.model.NewRequestModel;
import com.alvaZa.driver.model.ServerResponse;
import com.alvaZa.driver.model.UpdateTripModel;
import com.alvaZa.driver.network.DataService;
import com.alvaZa.driver.view.activity.Application;
import com.alvaZa.driver.view.activity.ProfileActivity;
import com.alvaZa.driver.view.activity.TermConditions;
import com.alvaZa.driver.view.activity.TotalEarningActivity;
import com.alvaZa.driver.view.fragments.CallRiderDialog;
import com.alvaZa.driver.view.fragments.CustomSwipeButton;
import com.alvaZa.driver.view.fragments.NewRequestDialog;
import com.alvaZa.driver.view.fragments.PaymentFailDialog;
import com.alvaZa.driver.view.fragments.SwipeButtonCustomItems;
import com.alvaZa.driver.view.fragments.TripSummaryDialog;
import com.alvaZa.driver.view.utilities.Constants;
import com.alvaZa.driver.view.utilities.FirebaseRef;
import com.alvaZa.driver.view.utilities.NotificationHelper;
import com.alvaZa.driver.view.utilities.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;

/**
 * Acts as its own drawer-item listener and map-ready callback; the map can become ready before or
 * after the first location broadcast, which is why location handling checks mMap and onMapReady
 * replays the last fix.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {
    private String TAG = "MainActivity";
    /**
     * requestId comes from preferences in onCreate and is compared with each incoming request id
     * to tell an already accepted request from a new one; driverId keys every Firebase path and
     * backend call in this class.
     */
    String requestId, driverId;
    /**
     * Holds one of the Constants RIDE_STATUS values, or an empty string after clearMapData, and
     * decides which layout, route target and swipe action apply.
     */
    private String tripState;
    /**
     * Filled by the Firebase trip-id listener or restored from preferences; every trip update and
     * cancel is sent with it, so it must be set before the first swipe.
     */
    private String tripID;
    private NewRequestDialog newRequestDialog;
    private NavigationView navigationView;
    /**
     * Kept so onDestroy can detach them; tripListener is also detached as soon as a non-empty trip
     * id arrives.
     */
    private ValueEventListener requestEvent, tripListener,proofEvent, cancelTripListner;
    private DatabaseReference requestStatus, tripReference,proofstatusref;

    @BindView(R.id.changeStatus)
    Button changeStatus;
    @BindView(R.id.user_pickup)
    TextView user_pickup;
    @BindView(R.id.user_destination)
    TextView user_destination;
    @BindView(R.id.btnArriveNow)
    CustomSwipeButton btnArriveNow;
    @BindView(R.id.btnStartTrip)
    CustomSwipeButton startTrip;
    @BindView(R.id.btnEndTrip)
    CustomSwipeButton btnEndTrip;

    @BindView(R.id.user_trip_data)
    LinearLayout user_trip_data;

    @BindView(R.id.arrive_layout)
    RelativeLayout arriveNowLayout;

    @BindView(R.id.begin_start__layout)
    RelativeLayout startTripLayout;

    @BindView(R.id.end_trip__layout)
    RelativeLayout endTripLayout;

    @BindView(R.id.eta_layout)
    RelativeLayout etaLayout;

    @BindView(R.id.txtRiderName)
    TextView txtRiderName;

    @BindView(R.id.txtRiderName_StartTrip)
    TextView txtRiderName_Begin;

    @BindView(R.id.txtRiderName_EndTrip)
    TextView txtEndTrip;

    @BindView(R.id.tv_distance)
    TextView tvDistance;

    @BindView(R.id.tv_duration)
    TextView tvDuration;

    /**
     * Starts as an empty string and is set from the request data when a request is accepted or
     * resumed; fare and rider-detail fetches use it.
     */
    private String riderId = "";
    /**
     * Copy of tripID taken when ending starts, so the later payment update targets the trip that
     * was ended; cleared after a successful payment update and on a new acceptance.
     */
    private String endTripId;
    /**
     * Rebuilt in setProfileData on every resume; gettripID shows it and dismisses it only once a
     * non-empty trip id arrives.
     */
    private KProgressHUD kProgressHUD;

    NewRequestData newRequestData;
    AllUserDetail riderDetail;
    private CallRiderDialog callRiderDialog;
    private TripSummaryDialog tripSummaryDialog;
    private PaymentFailDialog paymentFailDialog;
    private GoogleMap mMap;
    Marker currentMarker, originMarker, destinationMarker;
    /**
     * Trip distance sent with the end update; overwritten with the summed route legs by
     * requestDirection, with a pickup-to-current-location figure when the rider ends the trip, and
     * zeroed on cancel or reset.
     */
    private double totalDistance;
    /**
     * Fare data for the current rider; ending a trip waits until this and riderDetail are both
     * set.
     */
    private CarFareInfoData carFareData;
    private Polyline finalPolyline;
    /**
     * Set when an end was requested while fare data or rider details were missing; the fetch
     * callbacks check it and call endTripOnServer again once data arrives.
     */
    private boolean isEndTripPending;

    GeoFire geoFire;
    NotificationHelper notificationHelper;
    /**
     * Initial route endpoints; every call to requestDirection in this class assigns both fields
     * first.
     */
    LatLng origin = new LatLng(29.689657, 76.994821);
    LatLng destination = new LatLng(29.686021, 76.993967);

    private DatabaseReference checkTripCancelRef;
    /**
     * Only isTripCancelByDriver starts set (true), which keeps the rider-cancelled dialog hidden;
     * isSubscribedUser stays null until fetchCarFareDetails or clearMapData assigns it.
     */
    Boolean isSubscribedUser, isTripCancelByDriver = true;
    /**
     * Last fix received by locationReceiver; null until the first broadcast, and trip updates
     * refuse to run while it is null.
     */
    Location currentLocation;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before any bound view is touched, including the swipe buttons wired inside
        // getRequestStatus.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Read before any Firebase reference is built, because every reference below is keyed by
        // this id.
        driverId = Application.shardPref.getString("driverid", "");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady, so mMap stays null until then.
        mapFragment.getMapAsync(this);
        displayLocationSettingsRequest(this);
        // locationReceiver, registered next, listens for the "mylocation" action and reads the
        // Location extra of the same name.
        startService(new Intent(getApplication(), BackgroundService.class));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mylocation");
        registerReceiver(locationReceiver, intentFilter);
        // Created up front so the isShowing checks in the request callbacks never hit a null
        // dialog.
        newRequestDialog = new NewRequestDialog(MainActivity.this);
        geoFire = new GeoFire(FirebaseRef.getInstance().getDriverLocationTableReference());
        getRequestStatus();
        notificationHelper = new NotificationHelper(this);
        //For Background retation
        requestId = Application.shardPref.getString("requestId", "");
        tripID = Application.shardPref.getString("tripId", "");
        // With no saved value the trip is treated as just accepted, so a resumed request shows the
        // arrive layout.
        tripState = Application.shardPref.getString("tripState", Constants.RIDE_STATUS_REQUEST_ACCEPTED);
        addProofStatus();
        checkTripCancelStatus();
        getDriverOnlineStatus();
    }


    /**
     * Removes the trip and request ids but keeps "tripState", so a later launch reads the last
     * saved state instead of the accepted default.
     */
    private void removeTripLocalData() {
        SharedPreferences.Editor edit = Application.shardPref.edit();
        edit.remove("tripId");
        edit.remove("requestId");
        edit.apply();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the online flag is rewritten and the drawer header refreshed
        // each time the screen returns.
        super.onResume();
        setRiderOnline();
        setProfileData();
    }

    /**
     * updateChildren merges only the "online" key into the driver node, leaving its other children
     * untouched; it runs whatever the online toggle shows.
     */
    private void setRiderOnline(){
        DatabaseReference driverDataReference = FirebaseRef.getInstance().getDriverDataReference(driverId);
        Map<String, Object> map = new HashMap<>();
        map.put("online", 1);
        driverDataReference.updateChildren(map);
    }

    private void saveTripLocalData(String key, String value) {
        // apply() writes to disk asynchronously, so the value is in memory at once but may not yet
        // be persisted if the process dies immediately.
        SharedPreferences.Editor edit = Application.shardPref.edit();
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    protected void onDestroy() {
        // requestStatus and proofstatusref are always set during onCreate, so they are detached
        // unconditionally; the cancel and trip-id listeners may never have been attached and are
        // guarded.
        super.onDestroy();
        unregisterReceiver(locationReceiver);
        requestStatus.removeEventListener(requestEvent);
        proofstatusref.removeEventListener(proofEvent);
        if (checkTripCancelRef != null)
            checkTripCancelRef.removeEventListener(cancelTripListner);
        if (tripListener != null)
            tripReference.removeEventListener(tripListener);
    }

    private void setProfileData() {
        // A new progress HUD is built on each resume and replaces the old reference; it is not
        // cancellable, so only a trip id arriving in gettripID dismisses it.
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        View headerView = navigationView.getHeaderView(0);
        ImageView imgView =  headerView.findViewById(R.id.imageView);
        TextView navtitle = headerView.findViewById(R.id.nav_title);
        TextView navsubtitle = headerView.findViewById(R.id.nav_subtitle);

        String profilePic = Application.shardPref.getString("profilePic", "");
        navtitle.setText(Application.shardPref.getString("drivername", ""));
        navsubtitle.setText(Application.shardPref.getString("phoneNum", ""));

        // With no stored picture URL the default avatar is set directly; with a URL, Picasso shows
        // the same avatar while loading.
        if (!profilePic.isEmpty()) {
            Picasso.get()
                    .load(profilePic)
                    .placeholder(R.drawable.account_circle_grey)
                    .into(imgView);
        } else {
            imgView.setImageResource(R.drawable.account_circle_grey);
        }
    }

    /**
     * Keeps a live listener on this driver's request node: status 1 means a request is active for
     * the driver, and any other value or a missing node dismisses the request dialog and
     * notification. An active request whose id equals the saved requestId is one already accepted
     * before a restart, so the trip id is re-fetched and the trip restored; a different id is
     * fetched and offered as a new request.
     */
    public void getRequestStatus() {
        requestStatus = new GeoFire(FirebaseRef.getInstance()
                .getRequestChildReference(driverId)).getDatabaseReference();
       requestEvent =  requestStatus
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // getValue returns null when the node does not exist, which falls to the
                        // dismiss branch.
                        NewRequestModel newRequestModel = dataSnapshot.getValue(NewRequestModel.class);
                        if (newRequestModel != null && newRequestModel.status == 1) {
                            if (requestId.equals(newRequestModel.req_id)) {
                                gettripID();
                                getPickAndDropAddress(newRequestModel.req_id, true);
                            } else {
                                getPickAndDropAddress(newRequestModel.req_id, false);
                            }
                        } else {
                            if (newRequestDialog.isShowing())
                                newRequestDialog.dismiss();
                            notificationHelper.cancelNotification();

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
        // The swipe buttons are wired once here, during onCreate, and keep the same handlers for
        // the life of the screen.
        setUPSwipeButton();
    }


    /**
     * Each swipe confirmation maps to one trip step; the arrive button covers two steps, chosen by
     * tripState inside btnArriveNowClick.
     */
    private void setUPSwipeButton() {
        SwipeButtonCustomItems customArrivedItem = new SwipeButtonCustomItems() {
            @Override
            public void onSwipeConfirm() {
                btnArriveNowClick();
            }
        };

        SwipeButtonCustomItems startTripItem = new SwipeButtonCustomItems() {
            @Override
            public void onSwipeConfirm() {
                btnStartTripClick();
            }
        };
        SwipeButtonCustomItems endTripItem = new SwipeButtonCustomItems() {
            @Override
            public void onSwipeConfirm() {
                btnEndTripClick();
            }
        };

        btnArriveNow.setSwipeButtonCustomItems(customArrivedItem);
        startTrip.setSwipeButtonCustomItems(startTripItem);
        btnEndTrip.setSwipeButtonCustomItems(endTripItem);
    }


    /**
     * Opens turn-by-turn navigation to the pickup while arriving or arrived and to the destination
     * while on trip; any other state does nothing. Relies on newRequestData being set in those
     * states.
     */
    @OnClick({R.id.user_pickup, R.id.user_destination})
    public void openMapNavigation() {
        if (tripState.equals(Constants.RIDE_STATUS_DRIVER_ARRIVING) || tripState.equals(Constants.RIDE_STATUS_DRIVER_ARRIVED)) {
            openNavigationActivity(newRequestData.getPickup());
        } else if (tripState.equals(Constants.RIDE_STATUS_ON_TRIP)) {
            openNavigationActivity(newRequestData.getDestination());
        }
    }


    private void openNavigationActivity(LocationModel locationModel) {
        // The google.navigation:q=lat,long form asks the maps app to start navigation to that
        // point.
        String uri = "google.navigation:q=" + locationModel.getLat() + "," + locationModel.getLong();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Limiting the intent to the Google Maps package means startActivity throws
        // ActivityNotFoundException when that app cannot handle it.
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }

    /**
     * One swipe button serves two steps: while tripState is accepted the swipe sends ARRIVING; the
     * reply sets tripState to ARRIVING and relabels the button, so the next swipe sends ARRIVED.
     * The UI only changes when the server reply is handled.
     */
    private void btnArriveNowClick() {
        if (tripState.equals(Constants.RIDE_STATUS_DRIVER_ARRIVING)) {
                updateTripStatusOnServer(tripID, Constants.TripStatus.OFF,
                    Constants.RIDE_STATUS_DRIVER_ARRIVED, "0",0.0);
        } else {
                updateTripStatusOnServer(tripID,
                    Constants.TripStatus.OFF, Constants.RIDE_STATUS_DRIVER_ARRIVING, "0",0.0);
        }
    }

    private void btnStartTripClick() {
            // Trip status ON with state ON_TRIP starts the ride; the reply switches to the
            // end-trip layout and routes to the destination.
            updateTripStatusOnServer(tripID, Constants.TripStatus.ON,
                Constants.RIDE_STATUS_ON_TRIP, "0",0.0);
    }

    //Cancel Trip
    private void cancelTripClick() {
        // Set before the request so that when the Firebase trip-status listener later sees the
        // cancel status, it treats the cancel as the driver's own and shows no rider-cancelled
        // dialog.
        isTripCancelByDriver = true;
        cancelTripOnServer(tripID);
    }

    private void btnEndTripClick() {
        // Cleared so a cancel status arriving after an end is reported as coming from the rider;
        // endTripId keeps this trip's id for the payment update after tripID changes.
        isTripCancelByDriver = false;
        endTripId = tripID;
        endTripOnServer();
    }

    /**
     * Returns the screen to the idle, online-toggle state: flags, distance and tripState reset,
     * trip layouts hidden and request data dropped.
     */
    private void clearMapData() {
        isSubscribedUser = false;
        isTripCancelByDriver = false;
        totalDistance = 0;
        tripState = "";
        changeStatus.setVisibility(View.VISIBLE);
        endTripLayout.setVisibility(View.GONE);
        user_trip_data.setVisibility(View.GONE);
        arriveNowLayout.setVisibility(View.GONE);
        startTripLayout.setVisibility(View.GONE);
        etaLayout.setVisibility(View.GONE);
        user_pickup.setVisibility(View.VISIBLE);
        btnArriveNow.setText(R.string.arrive_to_user);
        newRequestData = null;
        // requestDirection always creates the two endpoint markers together, so checking
        // originMarker is enough before removing both.
        if (originMarker != null) {
            originMarker.remove();
            destinationMarker.remove();
            if (finalPolyline != null)
                finalPolyline.remove();
            destinationMarker = null;
            originMarker = null;
            finalPolyline = null;
        }
        // Re-centres on the last fix and republishes it; with newRequestData now null no route is
        // drawn.
        onNewLocation(currentLocation);
    }

    /**
     * Sends "1" or "0" with a remark for the ended trip; only a "Success" reply resets the screen
     * and closes the dialogs, so on any other reply both dialogs stay open and the driver can
     * submit again.
     */
    private void updatePaymentStatus(String status, String remark) {
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof ServerResponse) {
                    ServerResponse serverResponse = (ServerResponse) response;
                    if (serverResponse.getStatus().equals("Success")) {
                        endTripId = "";
                        clearMapData();
                        Toast.makeText(MainActivity.this, serverResponse.getMessage(), Toast.LENGTH_LONG).show();
                        if (paymentFailDialog != null)
                            paymentFailDialog.dismiss();
                        if (tripSummaryDialog != null)
                            tripSummaryDialog.dismiss();
                    }
                }
            }

            @Override
            public void onDataFailiure() {

            }
        });

        Log.d("endTripId", endTripId);
        dataService.updateTripPaymentStatus(endTripId, status, remark);
    }

    private void showSummaryDialog() {
        // Paid leads straight to a payment update; not paid opens a second dialog asking why, and
        // its text becomes the remark with status "0".
        tripSummaryDialog = new TripSummaryDialog();
        tripSummaryDialog.setListener(new TripSummaryDialog.TripPaymentListener() {
            @Override
            public void tripPaymentSuccess() {
                updatePaymentStatus("1", "Payment Recieved");
            }

            @Override
            public void tripPaymentFailed() {
                paymentFailDialog = new PaymentFailDialog();
                paymentFailDialog.setListener(new PaymentFailDialog.TripPaymentFailed() {
                    @Override
                    public void tripPaymentSubmit(String why) {
                        updatePaymentStatus("0", why);
                    }
                });
                paymentFailDialog.show(getSupportFragmentManager(), "paymentfail");

            }
        });
        Bundle bundle = new Bundle();
        // putBoolean takes a primitive, so isSubscribedUser is unboxed here and must already hold
        // a value.
        bundle.putBoolean("isSubscribedUser", isSubscribedUser);
        bundle.putParcelable("tripdata", updateTripModel);
        bundle.putParcelable("riderDetail", riderDetail);
        tripSummaryDialog.setArguments(bundle);
        tripSummaryDialog.show(getSupportFragmentManager(), "tsd");
        // Not cancellable, so back presses or outside taps cannot close the summary; the driver
        // must choose paid or not paid.
        tripSummaryDialog.setCancelable(false);
    }


    /**
     * Ends only when fare data and rider details are both loaded, since the fare is computed from
     * totalDistance and carFareData. Example: fare loaded but rider details missing sets the
     * pending flag and fetches the rider; that callback sees the flag and calls back here, now
     * with both set, and the END update is sent. If fare data is missing it is fetched first, and
     * its callback may then lead here to fetch the rider.
     */
    private void endTripOnServer() {
        if (carFareData != null && riderDetail != null){
            isEndTripPending = false;
            updateTripStatusOnServer(tripID, Constants.TripStatus.END,
                Constants.RIDE_STATUS_END, String.valueOf(totalDistance),Utility.calculateTotalFare(totalDistance,carFareData));
        }else{
            isEndTripPending = true;
            if (carFareData == null)
                fetchCarFareDetails();
            else
                getRiderDetails(riderId);
        }
    }

    private void updateRideStatusFirebase(String status) {
        // Writes the status string under this driver's accept node; after an end, "0" is written.
        DatabaseReference acceptRequestReference = FirebaseRef.getInstance()
                .getAcceptChildReference(driverId);
        Map<String, Object> driverUpdates = new HashMap<>();
        driverUpdates.put("status", status);
        acceptRequestReference.updateChildren(driverUpdates);
    }


    @OnClick({R.id.txtRiderName_StartTrip, R.id.txtRiderName})
    public void openRiderInfoDialog() {
        if (riderDetail != null) {
            callRiderDialog = new CallRiderDialog(this,
                    riderDetail, isSubscribedUser);
            callRiderDialog.setListener(new OnTripCancelRequest());
            callRiderDialog.show();
        }
    }

    /**
     * Shows an OK/Cancel confirmation; only OK leads to cancelTripClick.
     */
    class OnTripCancelRequest implements CallRiderDialog.OnTripCancel {
        @Override
        public void showCancelTripAlert() {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(MainActivity.this,
                            R.style.AppCompatAlertDialogStyle);
            builder.setTitle(MainActivity.this.getString(R.string.app_name));
            builder.setMessage(MainActivity.this.getString(R.string.description_cancel_trip));
            builder.setPositiveButton(MainActivity.this.getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            cancelTripClick();
                        }
                    });
            builder.setNegativeButton(MainActivity.this.getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Loads the rider's profile, fills the three rider-name labels on success, and resumes a
     * pending end once fare data is also present. The test is on ServerResponse while the cast
     * expects AllUserDetail for this call; riderDetail is stored even when its status is not
     * "Success", so later checks treat it as loaded.
     */
    private void getRiderDetails(String riderid) {
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof ServerResponse) {
                    riderDetail = (AllUserDetail) response;

                    if (riderDetail.getStatus().equals("Success")) {
                        txtRiderName.setText(String.format("%s %s", riderDetail.getFirstname(), riderDetail.getLastname()));
                        txtRiderName_Begin.setText(String.format("%s %s", riderDetail.getFirstname(), riderDetail.getLastname()));
                        txtEndTrip.setText(String.format("%s %s", riderDetail.getFirstname(), riderDetail.getLastname()));
                    }
                    if (isEndTripPending && carFareData != null)
                        endTripOnServer();
                }

            }

            @Override
            public void onDataFailiure() {
                // On failure the pending end is dropped; the driver must swipe again to retry.
                isEndTripPending = false;
            }
        });
        dataService.getUserDetail(riderid, false);
    }

    /**
     * Watches this driver's trip-status value. A cancel status resets the screen and shows the
     * rider-cancelled dialog and notification unless the driver cancelled; an ended-by-user status
     * computes a distance and runs the normal end path. The early return keeps a single listener
     * even if this is called again.
     */
    public void checkTripCancelStatus() {

        if (checkTripCancelRef != null)
            return;

        checkTripCancelRef = FirebaseRef.getInstance().getTripStatusReference(driverId);
        cancelTripListner = checkTripCancelRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    String riderCancelTrip = dataSnapshot.getValue().toString();
                    if (riderCancelTrip != null) {
                        if (riderCancelTrip.equals(Constants.RIDE_STATUS_CANCEL)) {                     //If Rider Cancelled the trip.
                            if (!isTripCancelByDriver) {
                                showCancelDialog();
                                notificationHelper.createNotification(getString(R.string.app_name),
                                        getString(R.string.rider_cancelled_the_trip), false);
                            }
                            if (callRiderDialog != null)
                                callRiderDialog.dismiss();

                            removeTripLocalData();
                            clearMapData();
                        } else if (riderCancelTrip.equals(Constants.RIDE_STATUS_END_BYUSER)) {
                            notificationHelper.createNotification(getString(R.string.app_name),
                                    getString(R.string.rider_ended_the_trip), false);
                            //Calculate Distance
                            //If Already Rider End the Trip.
                            if(updateTripModel != null){
                                totalDistance = Utility.calculateDistance(
                                        Double.parseDouble(updateTripModel.getPickup().getLat()),
                                        Double.parseDouble(updateTripModel.getPickup().getLong()),currentLocation);
                            }else if ( newRequestData != null){
                                totalDistance = Utility.calculateDistance(
                                        Double.parseDouble(newRequestData.getPickup().getLat()),
                                        Double.parseDouble(newRequestData.getPickup().getLong()),currentLocation);
                            }else
                                totalDistance = 2000;

                            // Goes through the same end path as the swipe, so missing fare or
                            // rider data is fetched before the END update is sent.
                            btnEndTripClick();
                        }
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Zeroes totalDistance and shows a non-cancellable notice; OK only closes it, because the
     * caller already clears the trip.
     */
    private void showCancelDialog() {
        totalDistance = 0;
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this,
                        R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.cancel_trip));
        builder.setMessage(getString(R.string.rider_cancel));
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Saves the id to preferences before fetching, so preferences hold the latest offered request
     * id whether or not the driver accepts it. A resumed request restores the trip and reloads
     * rider and fare data; a new one posts a notification and opens a fresh request dialog.
     */
    private void getPickAndDropAddress(String requestId,
                                       Boolean isOldRequest) {
        saveTripLocalData("requestId", requestId);
        // Closing any open dialog first keeps at most one request dialog on screen.
        if (newRequestDialog.isShowing())
            newRequestDialog.dismiss();
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof NewRequestData) {
                    if (isOldRequest) {
                        isTripCancelByDriver = false;
                        newRequestData = (NewRequestData) response;
                        user_pickup.setText(newRequestData.getPickupAddress());
                        user_destination.setText(newRequestData.getDropAddress());
                        riderId = newRequestData.getRiderId();
                        getRiderDetails(newRequestData.getRiderId());

                        //fetch Current Car Fare with Offer Detail
                        fetchCarFareDetails();

                        changeLayoutWithCache();
                    } else {
                        notificationHelper.createNotification(getString(R.string.app_name),
                                getString(R.string.new_request_arrived), true);
                        newRequestDialog = new NewRequestDialog(MainActivity.this);
                        newRequestDialog.setNewRequestModel(
                                (NewRequestData) response,
                                new OnAcceptRequestDialog(),bitmap);
                        newRequestDialog.show();
                    }
                }
            }

            @Override
            public void onDataFailiure() {

            }
        });
        dataService.getPickupAndDropAddressServer(requestId);
    }

    /**
     * Rebuilds the layout from the restored tripState. Example: a saved arriving state shows the
     * arrive layout relabelled to slide-to-arrived, so the next swipe sends ARRIVED. Arrived and
     * on-trip draw a route only when a fix is known; otherwise onNewLocation draws it on the first
     * fix, since finalPolyline is still null. Any other state leaves the layout unchanged.
     */
    private void changeLayoutWithCache() {
        switch (tripState) {
            case Constants.RIDE_STATUS_REQUEST_ACCEPTED:
            case Constants.RIDE_STATUS_DRIVER_ARRIVING:
                arriveNowFunction();
                if (tripState.equals(Constants.RIDE_STATUS_DRIVER_ARRIVING))
                    btnArriveNow.setText(R.string.slidetoarrived);
                break;

            case Constants.RIDE_STATUS_DRIVER_ARRIVED:
                changeStatus.setVisibility(View.GONE);
                user_pickup.setVisibility(View.VISIBLE);
                arriveNowLayout.setVisibility(View.GONE);
                startTripLayout.setVisibility(View.VISIBLE);
                user_trip_data.setVisibility(View.VISIBLE);
                etaLayout.setVisibility(View.VISIBLE);

                if (currentLocation != null) {
                    origin = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    destination = new LatLng(
                            Double.parseDouble(newRequestData.getPickup().getLat()),
                            Double.parseDouble(newRequestData.getPickup().getLong()));

                    requestDirection();
                }
                break;

            case Constants.RIDE_STATUS_ON_TRIP:
                changeStatus.setVisibility(View.GONE);
                user_trip_data.setVisibility(View.VISIBLE);
                etaLayout.setVisibility(View.GONE);
                user_pickup.setVisibility(View.GONE);
                startTripLayout.setVisibility(View.GONE);
                endTripLayout.setVisibility(View.VISIBLE);
                if (currentLocation != null) {
                    // For a resumed ride the route here runs from pickup to destination, while
                    // onNewLocation routes from the current position.
                    origin = new LatLng(
                            Double.parseDouble(newRequestData.getPickup().getLat()),
                            Double.parseDouble(newRequestData.getPickup().getLong()));

                    destination = new LatLng(
                            Double.parseDouble(newRequestData.getDestination().getLat()),
                            Double.parseDouble(newRequestData.getDestination().getLong()));
                    requestDirection();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Hides the online toggle and shows the arrive swipe with the trip addresses, the first layout
     * after acceptance.
     */
    private void arriveNowFunction() {
        changeStatus.setVisibility(View.GONE);
        arriveNowLayout.setVisibility(View.VISIBLE);
        user_trip_data.setVisibility(View.VISIBLE);
    }

    /**
     * Waits on this driver's trip-id node with the progress HUD shown. The first non-empty value
     * is kept, saved and the listener removed, so later changes are ignored; an empty value keeps
     * waiting, and a missing node shows an error toast while the listener and HUD stay. Any
     * earlier listener is removed first, so repeated calls do not stack listeners.
     */
    public void gettripID() {
        kProgressHUD.show();
        if (tripListener != null)
            tripReference.removeEventListener(tripListener);
        tripReference = FirebaseRef.getInstance().getTripIDReference(driverId);
        tripListener = tripReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    tripID = dataSnapshot.getValue().toString();
                    if (!tripID.isEmpty()) {
                        kProgressHUD.dismiss();
                        tripReference.removeEventListener(tripListener);
                        saveTripLocalData("tripId", tripID);
                    }
                } else
                    Toast.makeText(MainActivity.this, getString(R.string.wentWrong), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Stores the fix before redrawing so the trip and status methods read the newest location; a
     * broadcast without the extra sets currentLocation to null, which onNewLocation ignores.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentLocation = intent.getParcelableExtra("mylocation");
            onNewLocation(currentLocation);
        }
    };

    /**
     * mMap and currentMarker are both set in onMapReady, so a non-null mMap means the marker
     * exists. The zoom never drops below 16: a map zoomed out to 12 snaps to 16, while 18 is kept.
     * A route is requested only while newRequestData is set and finalPolyline is null, so later
     * fixes just move the marker and camera.
     */
    private void onNewLocation(Location location) {
        if(location != null && mMap != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            currentMarker.setPosition(latLng);
            currentMarker.setAnchor(0.5f, 0.5f);
            currentMarker.setRotation(location.getBearing());
            float zoomLevel = mMap.getCameraPosition().zoom;
            if (zoomLevel < 16) {
                zoomLevel = 16;
            }
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));

            // Runs on every fix, so each location update also reaches GeoFire and the backend.
            setGeoFire();
            //Indicate the Destination
            if (newRequestData != null &&
                    finalPolyline == null) {

                if (tripState.equals(Constants.RIDE_STATUS_DRIVER_ARRIVING) ||
                        tripState.equals(Constants.RIDE_STATUS_DRIVER_ARRIVED)) {
                    origin = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    destination = new LatLng(
                            Double.parseDouble(newRequestData.getPickup().getLat()),
                            Double.parseDouble(newRequestData.getPickup().getLong()));
                    requestDirection();
                } else if (tripState.equals(Constants.RIDE_STATUS_ON_TRIP)) {
                    origin = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    destination = new LatLng(
                            Double.parseDouble(newRequestData.getDestination().getLat()),
                            Double.parseDouble(newRequestData.getDestination().getLong()));
                    requestDirection();
                }
            }
        }
    }

    /**
     * The backend always gets the real coordinates. GeoFire gets them only while the toggle is
     * selected; otherwise the driver's GeoFire entry is written at 0,0 instead of the actual
     * position.
     */
    private void setGeoFire() {
        if(currentLocation == null)
            return;

        if (changeStatus.isSelected()) {
            setDriverLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
            geoFire.setLocation(driverId, new GeoLocation(currentLocation.getLatitude(), currentLocation.getLongitude()), new GeoFire.CompletionListener() {
                @Override
                public void onComplete(String key, DatabaseError error) {
                    if (error == null) {
                        Log.d("MainActiviity", "Saved location");
                    } else {
                        Log.d("MainActiviity", "Error location");
                    }

                }
            });
        } else {
            setDriverLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
            geoFire.setLocation(driverId,
                    new GeoLocation(0.0, 0.0), new GeoFire.CompletionListener() {
                        @Override
                        public void onComplete(String key, DatabaseError error) {
                            if (error == null) {
                                Log.d("MainActiviity", "Saved location");
                            } else {
                                Log.d("MainActiviity", "Error location");
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed instead of leaving the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks for high-accuracy location with a 10-second interval and 5-second fastest interval;
     * setAlwaysShow makes the system dialog appear without a never option. When resolution is
     * required the system dialog is started with request code 1; other results do nothing.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder
                = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(googleApiClient,
                        builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // The client exists only for this settings check, so it is disconnected as soon as
                // the result arrives.
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(MainActivity.this, 1);
                        } catch (IntentSender.SendIntentException e) {

                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    /**
     * Home does nothing, the other known items open their screens or a share chooser, and the
     * drawer is closed for every item. Returning false leaves the tapped item unmarked as
     * selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.navigation_home) {
        } else if (id == R.id.navigation_dashboard) {
            Intent intent_Dashboard = new Intent(this, TotalEarningActivity.class);
            startActivity(intent_Dashboard);
        } else if (id == R.id.navigation_profile) {
            Intent intent_profile = new Intent(this, ProfileActivity.class);
            startActivity(intent_profile);
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "We Go.City Driver");
            // The share text ends with a store link built from this app's package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey download We Go.City driver app from playstore using http://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share app via"));

        } else if (id == R.id.nav_tandc) {
            Intent intent_tandc = new Intent(this, TermConditions.class);
            startActivity(intent_tandc);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    @OnClick({R.id.changeStatus})
    public void changeDriverStatus(View view) {
        if (changeStatus.isSelected()) {
            changeDriverStatus(Constants.OnlineStatus.Offline);
        } else {
            changeDriverStatus(Constants.OnlineStatus.Online);
        }
    }

    /**
     * Any non-empty proof status other than "Accepted" clears the toggle's selected flag, sends a
     * 0,0 location to the backend and shows a toast, so the next setGeoFire writes 0,0 to GeoFire.
     * The label is not changed here.
     */
    private void addProofStatus() {
        proofstatusref = FirebaseRef.getInstance().getProofStatusReference(driverId);
        proofEvent =  proofstatusref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null){
                            String proofstatus = dataSnapshot.getValue().toString();
                            if (!proofstatus.isEmpty()){
                                if (!proofstatus.equals("Accepted")){
                                    changeStatus.setSelected(false);
                                    setDriverLocation(0.0,0.0);
                                    Toast.makeText(MainActivity.this, R.string.proof_not_accept,Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.d(TAG, "onCancelled() called with: databaseError = [" + databaseError + "]");
                    }
                });
    }

    /**
     * Sets label and selected flag together; going online with a known fix redraws and marks the
     * driver online, and setGeoFire runs in both cases, so going offline writes 0,0 to GeoFire.
     */
    private void changeStatusSelection(Boolean isOnline) {
        changeStatus.setText(isOnline ? R.string.go_offline : R.string.go_online);
        changeStatus.setSelected(isOnline);
        if(changeStatus.isSelected()){
            if(currentLocation != null) {
                onNewLocation(currentLocation);
                setRiderOnline();
            }
        }
        setGeoFire();
    }

    /**
     * A "Success" reply applies the requested state; any other status shows the server message and
     * leaves the toggle as it was, a reply that is not a ServerResponse forces the offline look,
     * and a failure changes nothing.
     */
    private void changeDriverStatus(final String status) {
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof ServerResponse) {
                    ServerResponse serverResponse = (ServerResponse) response;
                    if (serverResponse.getStatus().equals("Success")) {
                        changeStatusSelection(status.equals(Constants.OnlineStatus.Online));
                    } else {
                        Toast.makeText(MainActivity.this,
                                serverResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }else{
                    changeStatusSelection(false);
                }
            }

            @Override
            public void onDataFailiure() {

            }
        });
        dataService.updateOnlineStatus(driverId, status);
    }

    /**
     * Sends the coordinates to the backend without changing anything locally; the reply is only
     * logged.
     */
    private void setDriverLocation(Double lat, Double longi) {
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof ServerResponse) {
                    ServerResponse serverResponse = (ServerResponse) response;
                    if (serverResponse.getStatus().equals("Success")) {
                        Log.d("tag", "success");
                    }
                }
            }

            @Override
            public void onDataFailiure() {
            }
        });
        dataService.updateLocation(driverId, lat, longi);
    }

    /**
     * Adds the driver marker at a fixed starting position, then replays any fix that arrived
     * before the map was ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_bike));
        markerOptions.position(new LatLng(20.5937, 78.9629));
        currentMarker = mMap.addMarker(markerOptions);
        onNewLocation(currentLocation);
        // Without either location permission the method returns before enabling the my-location
        // layer and before applying the custom style.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        changeMapStyle();
    }

    private void changeMapStyle() {
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            mMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.style));
        } catch (Resources.NotFoundException e) {
            // loadRawResourceStyle throws Resources.NotFoundException when the raw style resource
            // is missing; the map then keeps its default look.
            Log.e("MapsActivityRaw", "Can't find style.", e);
        }
    }

    /**
     * Needs a fix because every update carries the driver's coordinates; without one it shows an
     * error and sends nothing. A reply whose status is null is treated as accepted, and its accept
     * status picks the next step: cancel resets the screen, arriving and arrived route to the
     * pickup, on-trip routes to the destination, and end hides the trip views, removes the saved
     * ids, shows the summary and writes "0" to the accept node. A reply with a non-null status
     * leaves the screen unchanged.
     */
    private void updateTripStatusOnServer(String tripId, String tripStatus, String acceptStatus,
                                          String totoalDistance,Double totoalFare) {
        if (currentLocation == null) {
            Toast.makeText(this, R.string.wentWrong, Toast.LENGTH_SHORT).show();
            return;
        }
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof UpdateTripModel) {
                    updateTripModel = (UpdateTripModel) response;
                    if (updateTripModel.getStatus() == null) {
                        switch (updateTripModel.getAcceptStatus()) {
                            case Constants.RIDE_STATUS_CANCEL:
                                removeTripLocalData();
                                clearMapData();
                                break;

                            case Constants.RIDE_STATUS_DRIVER_ARRIVING:
                                tripState = Constants.RIDE_STATUS_DRIVER_ARRIVING;
                                saveTripLocalData("tripState", tripState);
                                btnArriveNow.setText(R.string.slidetoarrived);
                                origin = new LatLng(currentLocation.getLatitude(),
                                        currentLocation.getLongitude());
                                destination = new LatLng(
                                        Double.parseDouble(updateTripModel.getPickup().getLat()),
                                        Double.parseDouble(updateTripModel.getPickup().getLong()));
                                requestDirection();
                                break;

                            case Constants.RIDE_STATUS_DRIVER_ARRIVED:
                                tripState = Constants.RIDE_STATUS_DRIVER_ARRIVED;
                                saveTripLocalData("tripState", tripState);
                                user_pickup.setVisibility(View.VISIBLE);
                                arriveNowLayout.setVisibility(View.GONE);
                                btnArriveNow.setText(R.string.arrive_to_user);
                                startTripLayout.setVisibility(View.VISIBLE);
                                user_trip_data.setVisibility(View.VISIBLE);
                                etaLayout.setVisibility(View.VISIBLE);
                                origin = new LatLng(currentLocation.getLatitude(),
                                        currentLocation.getLongitude());
                                destination = new LatLng(
                                        Double.parseDouble(updateTripModel.getPickup().getLat()),
                                        Double.parseDouble(updateTripModel.getPickup().getLong()));
                                requestDirection();
                                break;

                            case Constants.RIDE_STATUS_ON_TRIP:                                        //Start Trip.
                                tripState = Constants.RIDE_STATUS_ON_TRIP;
                                saveTripLocalData("tripState", tripState);
                                etaLayout.setVisibility(View.GONE);
                                user_pickup.setVisibility(View.GONE);
                                startTripLayout.setVisibility(View.GONE);
                                endTripLayout.setVisibility(View.VISIBLE);
                                origin = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                destination = new LatLng(
                                        Double.parseDouble(updateTripModel.getDestination().getLat()),
                                        Double.parseDouble(updateTripModel.getDestination().getLong()));
                                requestDirection();
                                break;

                            case Constants.RIDE_STATUS_END:                                        //End Trip.
                                // Unlike the other steps, the end state is not saved to
                                // preferences; the saved ids are removed instead.
                                tripState = Constants.RIDE_STATUS_END;
                                endTripLayout.setVisibility(View.GONE);
                                changeStatus.setVisibility(View.VISIBLE);
                                user_trip_data.setVisibility(View.GONE);
                                removeTripLocalData();
                                showSummaryDialog();
                                updateRideStatusFirebase("0");
                                break;
                        }

                    }
                }

            }

            @Override
            public void onDataFailiure() {

            }
        });
        dataService.updateTrips(tripId, tripStatus, acceptStatus, totoalDistance,totoalFare,
                currentLocation.getLatitude(),
                currentLocation.getLongitude());
    }

    /**
     * Last trip reply; the summary dialog receives it, and the rider-ended path reads its pickup.
     */
    UpdateTripModel updateTripModel;

    /**
     * Sends the cancel and resets the screen when the reply's status is null; the trip-status
     * listener may also see the cancel, and isTripCancelByDriver, set by the caller, keeps that
     * listener from showing the rider-cancelled dialog.
     */
    private void cancelTripOnServer(String tripId) {
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof UpdateTripModel) {
                    updateTripModel = (UpdateTripModel) response;
                    if (updateTripModel.getStatus() == null) {
                        removeTripLocalData();
                        clearMapData();
                    }
                }
            }

            @Override
            public void onDataFailiure() {

            }
        });
        dataService.cancelTrip(tripId);
    }

    /**
     * Removes the previous route, creates or moves the two endpoint markers, and asks for a
     * driving route between origin and destination. On an OK reply the first leg of the first
     * route is drawn in blue with width 5, the camera fits the route bounds, and the legs'
     * distance and duration values are summed into the ETA labels and totalDistance. Failures are
     * ignored and leave no route drawn.
     */
    private void requestDirection() {
        if (finalPolyline != null) {
            finalPolyline.remove();
        }
        if (originMarker == null) {
            MarkerOptions source = new MarkerOptions();
            // This local shadows the destination field, which is why the field is read as
            // this.destination just below.
            MarkerOptions destination = new MarkerOptions();
            source.position(origin);
            source.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            destination.position(this.destination);
            originMarker = mMap.addMarker(source);
            destinationMarker = mMap.addMarker(destination);
        } else {
            originMarker.setPosition(origin);
            destinationMarker.setPosition(destination);
        }
        GoogleDirection.withServerKey(getString(R.string.google_map_key))
                .from(origin)
                .to(destination)
                .transportMode(TransportMode.DRIVING)
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        if (direction.isOK()) {
                            List<Route> routes = direction.getRouteList();
                            Route route = routes.get(0);
                            ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                            // If clearMapData ran while the request was in flight the markers are
                            // null, so a late reply is dropped instead of redrawing an old trip.
                            if (originMarker != null) {
                                finalPolyline = mMap.addPolyline(DirectionConverter.
                                        createPolyline(MainActivity.this, directionPositionList, 5, Color.BLUE));
                                setCameraWithCoordinationBounds(route);

                                //Get Duration
                                double totalminit = 0;
                                totalDistance = 0;
                                for (int i = 0; i < route.getLegList().size(); i++) {
                                    Leg leg = route.getLegList().get(i);
                                    // Each leg moves the markers to its road-snapped start and
                                    // end; with a single leg they end on that leg's endpoints.
                                    originMarker.setPosition(leg.getStartLocation().getCoordination());
                                    destinationMarker.setPosition(leg.getEndLocation().getCoordination());
                                    totalDistance += Double.parseDouble(leg.getDistance().getValue());
                                    totalminit += Double.parseDouble(leg.getDuration().getValue());
                                }

                                tvDuration.setText(Utility.getEstimatedTime(totalminit));
                                tvDistance.setText(Utility.getDistance(totalDistance));
                                Log.d("Distance", totalDistance + "   " + totalminit);
                            }
                        }
                    }

                    @Override
                    public void onDirectionFailure(Throwable t) {
                    }
                });
    }

    /**
     * Fits the whole route on screen with 100 pixels of padding.
     */
    private void setCameraWithCoordinationBounds(Route route) {
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Reads the body as a JSON array and parses each element with Gson; every element overwrites
     * carFareData and isSubscribedUser, so with two elements the second wins. A parse error is
     * only printed, then the pending end runs if fare data exists; otherwise the flag is cleared.
     * The early return happens only for a null riderId.
     */
    private void fetchCarFareDetails() {
        if (riderId == null)
            return;

        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof ResponseBody) {
                    try {
                        Gson gson = new Gson();
                        // ResponseBody.string() consumes the body, so it can be read only once.
                        JSONArray carFareInfo = new JSONArray(((ResponseBody) response).string());
                        for (int i = 0; i < carFareInfo.length(); i++) {
                            carFareData = gson.fromJson(carFareInfo.get(i).toString(), CarFareInfoData.class);
                            isSubscribedUser = carFareData.getIsSubscribed().equals("yes");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isEndTripPending && carFareData != null)
                    endTripOnServer();
                else
                    isEndTripPending = false;
            }

            @Override
            public void onDataFailiure() {
                Log.d("error", "sdsd");
                isEndTripPending = false;
            }
        });
        dataService.getUserFareDetail(riderId);
    }


    /**
     * Restores the toggle at launch: only an online reply selects it, and any other value leaves
     * the default unselected state. The reply is cast without a type check.
     */
    private void getDriverOnlineStatus() {
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                GetOnlineStatus getOnlineStatus = (GetOnlineStatus) response;
                if (getOnlineStatus.getOnlineStatus().equals(Constants.OnlineStatus.Online)) {
                    changeStatusSelection(true);
                }
            }

            @Override
            public void onDataFailiure() {

            }
        });
        dataService.getOnlineStatus(driverId);
    }

    /**
     * Accepting writes the accepted state locally and to Firebase, clears tripID and endTripId so
     * no stale id is sent before gettripID fills the new one, then loads rider and fare data and
     * shows the arrive layout.
     */
    class OnAcceptRequestDialog implements NewRequestDialog.RequestDialogListener {
        @Override
        public void onRequestAccept(NewRequestData newRequestModel) {
            notificationHelper.cancelNotification();
            isTripCancelByDriver = false;
            newRequestData = newRequestModel;
            user_pickup.setText(newRequestModel.getPickupAddress());
            user_destination.setText(newRequestModel.getDropAddress());
            tripState = Constants.RIDE_STATUS_REQUEST_ACCEPTED;
            saveTripLocalData("tripState", tripState);
            updateRideStatusFirebase(Constants.RIDE_STATUS_REQUEST_ACCEPTED);
            tripID = "";
            endTripId = "";
            gettripID();
            riderId = newRequestModel.getRiderId();
            getRiderDetails(newRequestModel.getRiderId());
            arriveNowFunction();

            //Current Car Fare with Offer
            fetchCarFareDetails();
        }
    }
}
