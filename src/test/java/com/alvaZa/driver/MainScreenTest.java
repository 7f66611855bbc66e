/*
 * Drives MainActivity through a driver's trip on Robolectric, with the stub backend and database
 * from AppHarness: going online, a request arriving over the database, accepting it, the arrive,
 * start and end slides, payment, cancellation by either side, and restoring a trip after a
 * restart. Helpers build each stage on the one before (start, accept, arriving, started, ended),
 * so a test begins at the stage it checks. State is read from the backend's trip 501 and driver 1
 * records, from database paths under drivers_data/1 and drivers_location/1, and from private
 * MainActivity fields through reflection. Backend answers arrive asynchronously, so most checks
 * after an action go through waitFor.
 */
package com.alvaZa.driver;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvaZa.driver.model.UpdateTripModel;
import com.alvaZa.driver.view.MainActivity;
import com.alvaZa.driver.view.activity.Application;
import com.alvaZa.driver.view.fragments.CallRiderDialog;
import com.alvaZa.driver.view.fragments.NewRequestDialog;
import com.alvaZa.driver.view.utilities.Utility;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.alvaZa.driver.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Built by start or directly in a test; every helper reads views and fields from it.
     */
    private MainActivity a;

    private void start() {
        // Sign-in values go into prefs before the activity is built, so the drawer header and
        // driver id are there when it starts.
        signIn();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void request(String id) {
        Map<String, Object> r = new HashMap<>();
        r.put("status", 1L);
        r.put("req_id", id);
        // Replaces the whole request node: status 1 marks a live request, and setting status to 0
        // later withdraws it.
        db("drivers_data/1/request").setValue(r);
    }

    /** Gets the request and accepts it as the trip. */
    private void accept(String requestId, String tripId) {
        request(requestId);
        waitFor("request", () -> shown(NewRequestDialog.class) != null);
        db("drivers_data/1/accept/trip_id").setValue(tripId);
        shown(NewRequestDialog.class).findViewById(R.id.btn_accept).performClick();
    }

    /** Starts, sends a fix, gets request 101 and accepts it. */
    private void accept() throws Exception {
        start();
        // A fix comes before accepting, because sliding to arrive needs a known position.
        fix(29.68, 76.98);
        accept("101", "501");
        // Rider details and fare data come from separate answers, so both are awaited before any
        // slide.
        waitFor("rider and fare", () -> !text(R.id.txtRiderName).isEmpty() && f("carFareData") != null);
    }

    private void drag(int id, float part) {
        // Advancing the looper clock by 100 ms lets posted delayed work run before the button is
        // touched.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View b = v(id);
        // part 1 drags to the last pixel inside the button and 0.6 stops short of it; a 301-px
        // button with part 0.6 ends the drag at x = 180.
        float w = (b.getWidth() - 1) * part, y = b.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp, so the button sees an instant drag starting from
        // x = 5.
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w, y, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, y, 0));
    }

    private void swipe(int id, int layout) {
        drag(id, 1);
        // The swipe counts as done when the layout of the next step appears.
        waitFor("layout after swipe", () -> v(layout).getVisibility() == View.VISIBLE);
    }

    private static void settle() throws InterruptedException {
        // A fixed real-time pause for checks that nothing changed: any answer the action could
        // trigger has had time to arrive before idle runs it.
        Thread.sleep(300);
        idle();
    }

    private void arriving() throws Exception {
        accept();
        slideArriving();
    }

    private void slideArriving() {
        swipe(R.id.btnArriveNow, R.id.arrive_layout);
        // The new slide label is the sign that the arriving step took effect.
        waitFor("arriving", () -> "Slide when arrived".equals(v(R.id.btnArriveNow).getContentDescription()));
    }

    private void started() throws Exception {
        arriving();
        swipe(R.id.btnArriveNow, R.id.begin_start__layout);
        swipe(R.id.btnStartTrip, R.id.end_trip__layout);
    }

    private Dialog summary() {
        // The trip summary is a dialog fragment tagged tsd; null before it is shown and after it
        // is dismissed.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("tsd");
        return d == null ? null : d.getDialog();
    }

    private void ended() throws Exception {
        started();
        swipe(R.id.btnEndTrip, R.id.changeStatus);
        waitFor("summary", () -> summary() != null);
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        v(id).performClick();
        idle();
    }

    private Object f(String name) {
        try {
            Field x = MainActivity.class.getDeclaredField(name);
            x.setAccessible(true);
            return x.get(a);
        } catch (ReflectiveOperationException e) {
            // Wrapped as an assertion failure so lambdas in waitFor can call this without handling
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    private void set(String name, Object value) throws ReflectiveOperationException {
        Field x = MainActivity.class.getDeclaredField(name);
        x.setAccessible(true);
        x.set(a, value);
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Scans every dialog ever shown and keeps the last one of the type still showing, so an
        // older dismissed copy is skipped.
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        return found;
    }

    private static String alert() {
        android.support.v7.app.AlertDialog d = shown(android.support.v7.app.AlertDialog.class);
        return d == null ? null : text(d, android.R.id.message);
    }

    private String note() {
        List<Notification> all = shadowOf((NotificationManager) a.getSystemService(
                NotificationManager.class)).getAllNotifications();
        // Null when no notification is posted, as after the app cancels its trip notification.
        return all.isEmpty() ? null : all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static Object read(String path) {
        Object[] value = new Object[1];
        ValueEventListener l = new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                value[0] = s.getValue();
            }

            public void onCancelled(DatabaseError e) {
            }
        };
        DatabaseReference ref = db(path);
        ref.addValueEventListener(l);
        // Idling delivers the current value to the listener; it is removed right after so later
        // writes don't change the result.
        idle();
        ref.removeEventListener(l);
        // Null if the path holds no value.
        return value[0];
    }

    private static List<Double> geo() {
        List<Double> l = new ArrayList<>();
        for (Object n : (List<?>) read("drivers_location/1/l"))
            l.add(((Number) n).doubleValue());
        return l;
    }

    private static String trip(String key) {
        JsonObject t = backend().trip("501");
        // Null for a field the trip never got, which lets tests check that nothing was sent, as
        // with payment_flag.
        return t.has(key) ? t.get(key).getAsString() : null;
    }

    private static String driver(String key) {
        JsonObject d = backend().driver("1");
        return d.has(key) ? d.get(key).getAsString() : null;
    }

    private String navigation() {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Navigation must go to the maps app package; the result joins action and URI for a single
        // comparison.
        assertEquals("com.google.android.apps.maps", i.getPackage());
        return i.getAction() + " " + i.getData();
    }

    @Test
    public void startShowsMapHeaderServerStatusAndWatchesProof() throws Exception {
        // Driver 1 is marked online on the backend before start, so the selected button shows the
        // state loaded from the server.
        new URL(backend().url() + "driver/updateOnlineStatus/userid/1/online_status/1").openStream().close();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        start();
        waitFor("online status", () -> v(R.id.changeStatus).isSelected());
        assertEquals("Go Offline", text(R.id.changeStatus));
        // Before any fix, the marker sits at the activity's default position.
        assertEquals(new LatLng(20.5937, 78.9629), ((Marker) f("currentMarker")).getPosition());
        assertTrue(((GoogleMap) f("mMap")).isMyLocationEnabled());
        assertNotNull(((GoogleMap) f("mMap")).getMapStyle());
        View header = ((NavigationView) v(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ravi", ((TextView) header.findViewById(R.id.nav_title)).getText().toString());
        assertEquals("9876543210", ((TextView) header.findViewById(R.id.nav_subtitle)).getText().toString());

        db("drivers_data/1/proof_status").setValue("Accepted");
        idle();
        // An accepted proof changes nothing: no toast, and the driver stays online.
        assertNull(toast());
        assertTrue(v(R.id.changeStatus).isSelected());
        db("drivers_data/1/proof_status").setValue("Pending");
        idle();
        // A pending proof warns, turns the switch off and sends location 0,0 to the server.
        assertEquals(a.getString(R.string.proof_not_accept), toast());
        assertFalse(v(R.id.changeStatus).isSelected());
        waitFor("location 0,0 on the server", () -> "0.0".equals(driver("lat")));
    }

    @Test
    public void goOnlineSendsFixesThenOfflineHidesDriver() throws Exception {
        start();
        click(R.id.changeStatus);
        waitFor("online", () -> "Go Offline".equals(text(R.id.changeStatus)));
        assertEquals("1", driver("online_status"));
        fix(29.68, 76.98);
        waitFor("location on the server", () -> "29.68".equals(driver("lat")));
        assertEquals("76.98", driver("long"));
        // The same fix is also written to the database's geo entry for driver 1.
        assertEquals(Arrays.asList(29.68, 76.98), geo());
        assertEquals(new LatLng(29.68, 76.98), ((Marker) f("currentMarker")).getPosition());
        assertEquals(new LatLng(29.68, 76.98), ((GoogleMap) f("mMap")).getCameraPosition().target);

        // Resetting the server location to 0 lets the next wait prove that going offline sends the
        // last fix again.
        new URL(backend().url() + "driver/updateLocation/userid/1/lat/0/long/0").openStream().close();
        click(R.id.changeStatus);
        waitFor("offline", () -> "Go Online".equals(text(R.id.changeStatus)));
        assertEquals("0", driver("online_status"));
        waitFor("the last fix sent on going offline", () -> "29.68".equals(driver("lat")));
        fix(29.69, 76.99);
        waitFor("location on the server", () -> "29.69".equals(driver("lat")));
        // Fixes sent while offline still reach the server, but the database entry stays at 0,0.
        assertEquals(Arrays.asList(0.0, 0.0), geo());
    }

    @Test
    public void newRequestShowsDialogAndNotificationUntilWithdrawn() {
        start();
        request("101");
        waitFor("request", () -> shown(NewRequestDialog.class) != null);
        NewRequestDialog d = shown(NewRequestDialog.class);
        assertEquals("Bus Stand, Kurukshetra", text(d, R.id.txt_pickup_address));
        assertEquals("University Gate, Kurukshetra", text(d, R.id.txt_drop_address));
        // A new request posts the notification with the new-request text alongside the dialog.
        assertEquals(a.getString(R.string.new_request_arrived), note());

        // Withdrawing the request closes the dialog and cancels the notification.
        db("drivers_data/1/request/status").setValue(0L);
        idle();
        assertFalse(d.isShowing());
        assertNull(note());
    }

    @Test
    public void acceptShowsRiderAndArriveLayout() throws Exception {
        accept();
        // Accepting writes status 1 under accept and keeps the trip id in prefs.
        assertEquals("1", read("drivers_data/1/accept/status"));
        assertEquals("501", Application.shardPref.getString("tripId", ""));
        assertEquals("Asha Verma", text(R.id.txtRiderName));
        assertEquals(View.VISIBLE, v(R.id.arrive_layout).getVisibility());
        // While a trip is active, the online switch is hidden.
        assertEquals(View.GONE, v(R.id.changeStatus).getVisibility());
        assertEquals("Bus Stand, Kurukshetra", text(R.id.user_pickup));
        // Accepting removes the new-request notification.
        assertNull(note());
    }

    @Test
    public void tripRunsThroughItsSlidesToTheSummary() throws Exception {
        arriving();
        // Status 2 on the server means the arrive slide went through; the route runs from the fix
        // to the pickup.
        assertEquals("2", trip("accept_status"));
        Polyline line = (Polyline) f("finalPolyline");
        assertEquals(Arrays.asList(new LatLng(29.68, 76.98), new LatLng(29.6857, 76.9905)), line.getPoints());
        assertFalse(text(R.id.tv_distance).isEmpty());
        assertFalse(text(R.id.tv_duration).isEmpty());

        // A drag to 60% of the width does not confirm, so the status stays at 2.
        drag(R.id.btnArriveNow, 0.6f);
        settle();
        assertEquals("2", trip("accept_status"));
        swipe(R.id.btnArriveNow, R.id.begin_start__layout);
        // Arrival sets status 6 and stores it as the trip state; starting then gives 3, and ending
        // gives 4.
        assertEquals("6", trip("accept_status"));
        assertEquals("6", Application.shardPref.getString("tripState", ""));
        swipe(R.id.btnStartTrip, R.id.end_trip__layout);
        assertEquals("3", trip("accept_status"));
        swipe(R.id.btnEndTrip, R.id.changeStatus);
        waitFor("summary", () -> summary() != null);
        assertEquals("4", trip("accept_status"));

        double metres = Double.parseDouble(trip("total_distance"));
        assertEquals("65.02", trip("total_price"));
        Dialog d = summary();
        // Expected texts are built with the same formatters the app uses, so the locale and time
        // zone of the test machine don't matter.
        assertEquals(Utility.getDateForLong(1718000060), text(d, R.id.trip_date));
        assertEquals(String.format(Locale.getDefault(), "TOTAL DISTANCE: %.2f km", metres / 1000),
                text(d, R.id.text_trip_completed));
        // The summary shows the rupee sign before the stored price.
        assertEquals("₹ 65.02", text(d, R.id.trip_amount));
        assertEquals("Asha Verma", text(d, R.id.trip_rider_name));
        assertEquals(View.VISIBLE, d.findViewById(R.id.lyt_payment).getVisibility());

        // A parcel round trip of the summary's trip argument checks that the nested pickup and
        // destination survive Parcelable writing and reading.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(a.getSupportFragmentManager().findFragmentByTag("tsd").getArguments().getParcelable("tripdata"), 0);
        parcel.setDataPosition(0);
        UpdateTripModel restored = parcel.readParcelable(UpdateTripModel.class.getClassLoader());
        assertEquals("29.7050", restored.getDestination().getLat());
        assertEquals("76.9905", restored.getPickup().getLong());
    }

    @Test
    public void cashReceivedClearsTheMap() throws Exception {
        ended();
        Polyline line = (Polyline) f("finalPolyline");
        summary().findViewById(R.id.btn_payment_recieved).performClick();
        waitFor("summary closed", () -> summary() == null);
        assertEquals("1", trip("payment_flag"));
        // The route is hidden and the field cleared, so the next trip starts without the old line.
        assertFalse(line.isVisible());
        assertNull(f("finalPolyline"));
        assertEquals(View.VISIBLE, v(R.id.changeStatus).getVisibility());
        assertEquals(View.GONE, v(R.id.user_trip_data).getVisibility());
        assertEquals(View.GONE, v(R.id.end_trip__layout).getVisibility());

        // A second request and trip after payment must run from a clean state, with the new
        // rider's pickup shown.
        accept("102", "502");
        waitFor("next rider", () -> "Vikram Singh".equals(text(R.id.txtRiderName)));
        slideArriving();
        assertTrue(v(R.id.user_pickup).isShown());
        assertEquals("Railway Station, Kurukshetra", text(R.id.user_pickup));
    }

    @Test
    public void cashNotReceivedNeedsAReason() throws Exception {
        ended();
        summary().findViewById(R.id.btn_payment_not_recieved).performClick();
        idle();
        Dialog fail = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("paymentfail")).getDialog();
        EditText reason = fail.findViewById(R.id.edt_payment_reason);
        fail.findViewById(R.id.btn_submit_reason).performClick();
        idle();
        // Submitting with no reason marks the field, and after the settle the server still has no
        // payment flag.
        assertNotNull(reason.getError());
        settle();
        assertNull(trip("payment_flag"));

        reason.setText("Rider had no change");
        fail.findViewById(R.id.btn_submit_reason).performClick();
        // With a reason, the payment is recorded as not received (flag 0) and the text is stored.
        waitFor("payment", () -> "0".equals(trip("payment_flag")));
        assertEquals("Rider had no change", trip("payment_fail_reason"));
        // Both the reason dialog and the summary close afterwards.
        waitFor("cleared", () -> !fail.isShowing() && summary() == null);
    }

    @Test
    public void riderDialogCallsAndCancelsTheTrip() throws Exception {
        arriving();
        click(R.id.txtRiderName);
        CallRiderDialog d = shown(CallRiderDialog.class);
        assertEquals("Asha Verma", text(d, R.id.txt_rider_name));
        d.findViewById(R.id.btn_call_rider).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // The call button opens the dialer with the rider's number rather than placing a call.
        assertEquals(Intent.ACTION_DIAL + " tel:9812345670", call.getAction() + " " + call.getData());

        d.findViewById(R.id.btn_cancel_trip).performClick();
        idle();
        // Cancelling first asks for confirmation with the cancel-trip description.
        assertEquals(a.getString(R.string.description_cancel_trip), alert());
        shown(android.support.v7.app.AlertDialog.class).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("cancelled", () -> v(R.id.changeStatus).getVisibility() == View.VISIBLE);
        // A driver cancellation is stored as status 5 with cancel_by set to driver, and the trip
        // screen resets.
        assertEquals("5", trip("accept_status"));
        assertEquals("driver", trip("cancel_by"));
        assertEquals(View.GONE, v(R.id.arrive_layout).getVisibility());
        assertEquals(a.getString(R.string.arrive_to_user), v(R.id.btnArriveNow).getContentDescription());
        assertEquals("", Application.shardPref.getString("tripId", ""));
    }

    @Test
    public void riderCancelsTheFirstTrip() throws Exception {
        accept();
        // Status 5 written under accept stands for a rider cancellation, reported by an alert and
        // a notification.
        db("drivers_data/1/accept/status").setValue("5");
        idle();
        assertEquals(a.getString(R.string.rider_cancel), alert());
        assertEquals(a.getString(R.string.rider_cancelled_the_trip), note());
        assertEquals(View.GONE, v(R.id.arrive_layout).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.changeStatus).getVisibility());
        assertEquals("", Application.shardPref.getString("tripId", ""));
    }

    @Test
    public void riderEndsTheTripFromThePickup() throws Exception {
        start();
        // The fix is kept to compare against the distance stored at the end.
        Location at = fix(29.70, 77.01);
        accept("101", "501");
        waitFor("rider and fare", () -> f("riderDetail") != null && f("carFareData") != null);
        set("riderDetail", null); // neither answer has arrived yet
        set("carFareData", null);
        // Status 7 reports that the rider ended the trip; the summary must appear even though both
        // fields were just cleared.
        db("drivers_data/1/accept/status").setValue("7");
        idle();
        assertEquals(a.getString(R.string.rider_ended_the_trip), note());
        waitFor("summary", () -> summary() != null);
        assertEquals("Asha Verma", text(summary(), R.id.trip_rider_name));
        assertEquals("4", trip("accept_status"));
        float[] metres = new float[1];
        Location.distanceBetween(29.6857, 76.9905, at.getLatitude(), at.getLongitude(), metres);
        // The stored distance is the straight line from the pickup to the driver's fix, measured
        // the same way as Utility.calculateDistance, to within a thousandth of a metre.
        assertEquals(metres[0], Double.parseDouble(trip("total_distance")), 1e-3);
    }

    @Test
    public void fixBeforeTheMapMovesTheMarkerOnceReady() {
        signIn();
        // Created but not started or resumed, so the fix is delivered by calling the registered
        // receivers directly.
        a = Robolectric.buildActivity(MainActivity.class).create().get();
        // A new Location defaults to 0,0, which is where the marker must end up.
        Intent fix = new Intent("mylocation").putExtra("mylocation", new Location("gps"));
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(fix))
            r.onReceive(a, fix);
        idle();
        assertEquals(new LatLng(0, 0), ((Marker) f("currentMarker")).getPosition());
    }

    @Test
    public void slideBeforeAnyFixAsksAgain() throws Exception {
        start();
        accept("101", "501");
        waitFor("rider", () -> !text(R.id.txtRiderName).isEmpty());
        drag(R.id.btnArriveNow, 1);
        settle();
        // Without any fix, the slide fails with the wentWrong toast and the trip stays at status
        // 1.
        assertEquals(a.getString(R.string.wentWrong), toast());
        assertEquals("1", trip("accept_status"));
        fix(29.68, 76.98);
        slideArriving();
    }

    @Test
    public void pickupThenDestinationOpenNavigation() throws Exception {
        accept();
        click(R.id.user_pickup);
        // Before arriving, tapping the pickup starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        swipe(R.id.btnArriveNow, R.id.arrive_layout);
        waitFor("arriving", () -> "2".equals(Application.shardPref.getString("tripState", "")));
        click(R.id.user_pickup);
        // From arriving until the trip starts, the pickup opens navigation to its coordinates;
        // after the start, the destination does.
        assertEquals(Intent.ACTION_VIEW + " google.navigation:q=29.6857,76.9905", navigation());
        swipe(R.id.btnArriveNow, R.id.begin_start__layout);
        click(R.id.user_pickup);
        assertEquals(Intent.ACTION_VIEW + " google.navigation:q=29.6857,76.9905", navigation());
        swipe(R.id.btnStartTrip, R.id.end_trip__layout);
        click(R.id.user_destination);
        assertEquals(Intent.ACTION_VIEW + " google.navigation:q=29.7050,77.0150", navigation());
    }

    @Test
    public void restartDuringTripBringsBackTheEndLayout() {
        // Prefs set as if the app stopped mid-trip in state 3, with the database holding the same
        // request and trip id.
        Application.shardPref.edit().putString("requestId", "101").putString("tripId", "501")
                .putString("tripState", "3").apply();
        request("101");
        db("drivers_data/1/accept/trip_id").setValue("501");
        start();
        waitFor("addresses", () -> !text(R.id.user_pickup).isEmpty());
        assertEquals("University Gate, Kurukshetra", text(R.id.user_destination));
        assertEquals(View.VISIBLE, v(R.id.end_trip__layout).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.user_trip_data).getVisibility());
        assertEquals(View.GONE, v(R.id.changeStatus).getVisibility());
        // The restored trip must not show the request again as new.
        assertNull(shown(NewRequestDialog.class));
        fix(29.69, 76.99);
        idle();
        List<LatLng> line = ((Polyline) f("finalPolyline")).getPoints();
        // After a fix, the route is redrawn to end at the destination.
        assertEquals(new LatLng(29.7050, 77.0150), line.get(line.size() - 1));
    }
}
