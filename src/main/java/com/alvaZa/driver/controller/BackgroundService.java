/*
 * Runs a foreground service that reads device location and rebroadcasts each fix, and marks the
 * driver offline when the app's task is removed. onCreate posts the persistent notification, and
 * onStartCommand gets the LocationManager and calls getLocation, which registers the shared
 * locationListener with one or more providers. Every fix, and a null when a provider is disabled,
 * goes out through updateWithNewLocation as a broadcast. onTaskRemoved runs setOfflineStatus,
 * which ends with the service stopping itself, and onDestroy unregisters the listener.
 */
package com.alvaZa.driver.controller;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alvaZa.driver.R;
import com.alvaZa.driver.network.DataService;
import com.alvaZa.driver.view.activity.Application;
import com.alvaZa.driver.view.utilities.Constants;

public class BackgroundService extends Service {

    /**
     * Clears the driver's presence on two independent paths: a GeoFire write of (0,0) under
     * drivers_location, whose result is ignored, and a DataService offline call. Both server
     * callbacks stop the service, so it ends whether or not that call succeeds, without waiting
     * for the GeoFire write.
     */
    public void setOfflineStatus() {
        // Without the shared preferences the driver id can't be read, so the service stops at once
        // and nothing is sent.
        if (Application.shardPref == null) {
            stopSelf();
            return;
        }
        String driverId = Application.shardPref.getString("driverid", "");
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("drivers_location");
        GeoFire geoFire = new GeoFire(ref);
        geoFire.setLocation(driverId,new GeoLocation(0,0), new GeoFire.CompletionListener() {
            @Override
            public void onComplete(String key, DatabaseError error) {

            }
        });
        DataService dataService = new DataService(BackgroundService.this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object object) {
                stopSelf();
            }

            @Override
            public void onDataFailiure() {
                stopSelf();
            }
        });
        dataService.setOffline(driverId, Constants.OnlineStatus.Offline);

    }

    /**
     * Stops fixes reaching the listener after the service is gone; locationManager is still null
     * if onStartCommand never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Called when the user removes the app's task, for example by swiping it from recents.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        setOfflineStatus();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    LocationManager locationManager;

    public BackgroundService() {
    }

    /**
     * START_STICKY asks the system to re-create the service after killing it, so location updates
     * resume; the intent, which may then be null, is not read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        getLocation();
        Log.v("Unisys", "===>location ed  onStartCommand ");
        return START_STICKY;
    }

    /**
     * On Android O and later the notification needs a channel, so one is created there; older
     * versions get an empty id, which the compat builder does not use.
     */
    @Override
    public void onCreate() {
        Log.v("Unisys", "===>location ed  onCreate ");
        super.onCreate();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? createNotificationChannel(notificationManager) : "";
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentText("Fetching Location")
                .setSmallIcon(R.mipmap.ic_stat)
                .build();
        startForeground(112, notification);

    }

    /**
     * Returns without registering anything when neither fine nor coarse location permission is
     * granted. With an enabled provider matching the criteria, its last known fix, possibly null,
     * is broadcast at once and updates are requested at 1 ms and 20 m minimums, plus GPS and
     * network at 500 ms and 20 m when enabled; otherwise it falls back to network, else passive.
     */
    private void getLocation() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(true);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        if (this.locationManager != null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            final String bestProvider = this.locationManager.getBestProvider(criteria, true);
            if (bestProvider != null) {
                updateWithNewLocation(this.locationManager.getLastKnownLocation(bestProvider));
                this.locationManager.requestLocationUpdates(bestProvider, 1, 20, this.locationListener);
                if (this.locationManager.isProviderEnabled("gps")) {
                    this.locationManager.requestLocationUpdates("gps", 500, 20, this.locationListener);
                }
                if (this.locationManager.isProviderEnabled("network")) {
                    this.locationManager.requestLocationUpdates("network", 500, 20, this.locationListener);
                }
            } else if (this.locationManager.isProviderEnabled("network")) {
                this.locationManager.requestLocationUpdates("network", 500, 20, this.locationListener);
            } else if (this.locationManager.isProviderEnabled("passive")) {
                this.locationManager.requestLocationUpdates("passive", 500, 20, this.locationListener);
            }
        }

    }

    /**
     * Receivers of the mylocation action must accept a null Location extra.
     */
    private void updateWithNewLocation(Location location) {
        Intent intent = new Intent();
        intent.setAction("mylocation");
        intent.putExtra("mylocation", location);
        this.sendBroadcast(intent);
    }

     /**
      * Importance is lowered from high to default before registration, so the channel is
      * registered at default importance.
      */
     @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(NotificationManager notificationManager) {
        String channelId = "my_car_channelid";
        String channelName = "My_car_Foreground_Service";
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(chan);
        return channelId;
    }


    /**
     * One instance serves every request made in getLocation, which is what lets the single
     * removeUpdates call in onDestroy cancel them all.
     */
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            updateWithNewLocation(loc);
        }

        @Override
        public void onProviderDisabled(String provider) {
            updateWithNewLocation(null);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

}
