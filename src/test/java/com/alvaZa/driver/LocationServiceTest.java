/*
 * Tests BackgroundService on Robolectric. While running, it shows a foreground notification and
 * rebroadcasts each location fix as a mylocation intent that MainActivity follows on its map. On
 * task removal it puts the driver offline at 0,0 before stopping. Each test grants fine location
 * and signs in first, and the service is created and started through Robolectric's controller.
 */
package com.alvaZa.driver;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.alvaZa.driver.controller.BackgroundService;
import com.alvaZa.driver.view.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import static com.alvaZa.driver.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn();
    }

    private static BackgroundService service() {
        return Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void tracking_notifiesBroadcastsAndMovesTheMap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The map arrives through a callback and is captured in an array so the lambda can store
        // it; the idle below delivers it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        BackgroundService service = service();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Fetching Location", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.7);
        fix.setLongitude(77.01);
        // Feeds the fix to the shadow LocationManager, which calls the listener the service
        // registered.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast must be the service's mylocation intent carrying the fix.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("mylocation", last.getAction());
        assertEquals(77.01, ((Location) last.getParcelableExtra("mylocation")).getLongitude(), 0);
        LatLng there = new LatLng(29.7, 77.01);
        assertEquals(there, map[0].getCameraPosition().target);
        // The marker sits in a private field, so it is read by reflection.
        java.lang.reflect.Field marker = MainActivity.class.getDeclaredField("currentMarker");
        marker.setAccessible(true);
        assertEquals(there, ((Marker) marker.get(main)).getPosition());
    }

    @Test
    public void taskRemoved_putsDriverAtZeroAndOffline() throws Exception {
        // Sets the driver online directly on the backend, so the later 0 can only come from the
        // service.
        new URL(backend().url() + "driver/updateOnlineStatus/userid/1/online_status/1").openStream().close();
        assertEquals("1", backend().driver("1").get("online_status").getAsString());
        BackgroundService service = service();
        service.onTaskRemoved(null);
        // Stopping itself follows the server's answer, so it marks that the offline update has
        // gone through.
        waitFor("server answer", () -> shadowOf(service).isStoppedBySelf());
        assertEquals("0", backend().driver("1").get("online_status").getAsString());
        Object[] l = new Object[1];
        db("drivers_location/1/l").addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { l[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        idle();
        // The database hands back whole numbers as Long, hence 0L for both coordinates.
        assertEquals(Arrays.asList(0L, 0L), l[0]);
    }
}
