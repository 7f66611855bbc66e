/*
 * Opens each drawer entry of MainActivity and checks the screen it starts: earnings totals,
 * profile editing with a photo, document uploads, share and terms. select lazily builds one
 * signed-in MainActivity per test and fires a menu item, and open builds the started activity from
 * that same intent. Backend answers arrive over HTTP, so checks wait with waitFor.
 */
package com.alvaZa.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvaZa.driver.model.AllDriverDetail;
import com.google.gson.JsonObject;
import com.alvaZa.driver.network.DataService;
import com.alvaZa.driver.view.MainActivity;
import com.alvaZa.driver.view.activity.Application;
import com.alvaZa.driver.view.activity.EditDocument;
import com.alvaZa.driver.view.activity.ProfileActivity;
import com.alvaZa.driver.view.activity.TermConditions;
import com.alvaZa.driver.view.activity.TotalEarningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.alvaZa.driver.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Null until the first select in a test, which signs in and builds it; later selects reuse it.
     */
    private ActivityController<MainActivity> main;

    private Intent select(int item) {
        if (main == null) {
            signIn();
            main = Robolectric.buildActivity(MainActivity.class).setup();
            idle();
        }
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private <T extends Activity> T open(int item, Class<T> type) {
        Intent started = select(item);
        // Fails fast if the item started a different screen, then builds the activity from that
        // intent so its extras reach it.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Each test gets the photo file and a media provider under the media authority, so pickers
     * that look up a path through MediaStore find a decodable image.
     */
    @Before
    public void media() throws Exception {
        photoInMediaStore();
    }

    /** Answers the gallery or camera with the photo, then waits until it is compressed and uploaded. */
    private static void pick(Activity a, String action, Intent data) {
        // Takes the picker request the activity started for a result and checks it used the
        // expected gallery or camera action.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        // Remembered so the wait below can tell the upload's progress dialog from whatever dialog
        // was shown before.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
        // Done once a newer dialog exists and has been dismissed, meaning the upload it was shown
        // for has been answered.
        waitFor("upload", () -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Intent gallery() {
        // The id is arbitrary: the Media provider answers every query with the one photo path,
        // whatever the URI.
        return new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
    }

    private static void choose(View slot, int button) {
        // Tapping a slot opens an AlertDialog whose buttons lead to the pickers; in the documents
        // test the neutral button is answered as a gallery pick and the negative one as a camera
        // capture.
        slot.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void earnings() {
        select(R.id.navigation_home);
        DataService api = new DataService(main.get());
        // Two trips ended with status 4: 5200 m for 56.08 and 800 m for 154.4, so the expected
        // total is 56.08 + 154.40 = 210.48.
        api.updateTrips("501", "off", "4", "5200", 56.08, 29.7, 77.0);
        api.updateTrips("502", "off", "4", "800", 154.4, 29.69, 77.0);
        // Both updates are sent without waiting, so the test waits until the backend has recorded
        // each before opening earnings.
        waitFor("ended trips", () -> "4".equals(backend().trip("502").get("accept_status").getAsString())
                && "4".equals(backend().trip("501").get("accept_status").getAsString()));
        Activity e = open(R.id.navigation_dashboard, TotalEarningActivity.class);
        waitFor("earnings", () -> !text(e, R.id.totalPrice).isEmpty());
        assertEquals("₹ 210.48", text(e, R.id.totalPrice));
        assertEquals("Trips: 2", text(e, R.id.totalTrips));
        RecyclerView rows = e.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getChildCount());
        assertEquals("₹ 56.08", text(rows.getChildAt(0), R.id.tripPrice));
        // Distances go through the km/m formatting: 5200 m becomes 5.20 km, while 800 m stays in
        // metres.
        assertEquals("5.20 km", text(rows.getChildAt(0), R.id.tripDistance));
        assertEquals("800 m", text(rows.getChildAt(1), R.id.tripDistance));
    }

    @Test
    public void earnings_noEndedTrips() {
        Activity e = open(R.id.navigation_dashboard, TotalEarningActivity.class);
        waitFor("earnings", () -> !text(e, R.id.totalPrice).isEmpty());
        assertEquals("Trips: 0", text(e, R.id.totalTrips));
        assertEquals("", text(e, R.id.lastTripDate));
        assertEquals(0, ((RecyclerView) e.findViewById(R.id.recycler_view)).getChildCount());
    }

    private Activity profile() {
        Activity p = open(R.id.navigation_profile, ProfileActivity.class);
        // Waits until rating and first name are filled, the sign that the profile answer has been
        // applied.
        waitFor("profile", () -> !text(p, R.id.rating).isEmpty() && !text(p, R.id.firstName).isEmpty());
        return p;
    }

    @Test
    public void profile_editsDetailsAndPhoto() throws Exception {
        Activity p = profile();
        assertEquals("Rating: 4.5", text(p, R.id.rating));
        assertEquals("Kurukshetra", text(p, R.id.city));
        assertEquals("HR07AB1234", text(p, R.id.vehicleNo));
        ((TextView) p.findViewById(R.id.firstName)).setText("Raj");
        ((TextView) p.findViewById(R.id.city)).setText("Karnal");
        ((TextView) p.findViewById(R.id.mobile)).setText("9876500000");
        click(p, R.id.saveProfile);
        waitFor("saved", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("Profile updated successfully", toast());
        assertEquals("Raj", backend().driver("1").get("first_name").getAsString());
        assertEquals("Karnal", backend().driver("1").get("city").getAsString());
        // After pausing and resuming MainActivity, the drawer header must show the saved name and
        // number.
        View header = ((NavigationView) main.pause().resume().get().findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Raj", text(header, R.id.nav_title));
        assertEquals("9876500000", text(header, R.id.nav_subtitle));

        click(p, R.id.profileImage);
        pick(p, Intent.ACTION_PICK, gallery());
        click(p, R.id.saveProfile);
        waitFor("saved photo", () -> ShadowToast.shownToastCount() == 2);
        String pic = backend().driver("1").get("profile_pic").getAsString();
        assertTrue(pic.endsWith(".jpg"));
        // The app keeps the full address of the photo: backend URL, then uploads/, then the stored
        // file name.
        assertEquals(backend().url() + "uploads/" + pic, Application.shardPref.getString("profilePic", ""));

        click(p, R.id.openDocuments);
        Intent docs = shadowOf(p).getNextStartedActivity();
        assertEquals(EditDocument.class.getName(), docs.getComponent().getClassName());
        // The documents screen receives the loaded driver details as a parcel, checked here by
        // user id.
        assertEquals("1", ((AllDriverDetail) docs.getParcelableExtra("driverDetail")).getUserid());
    }

    @Test
    public void profile_checksDetailsBeforeSaving() {
        Activity p = profile();
        TextView first = p.findViewById(R.id.firstName), mail = p.findViewById(R.id.email);
        // Latest dialog before the saves; it must still be the latest afterwards, showing that
        // neither invalid save got as far as a progress dialog.
        Dialog hud = ShadowDialog.getLatestDialog();
        first.setText(" ");
        click(p, R.id.saveProfile);
        assertEquals("Required", first.getError().toString());
        first.setText("Raj");
        mail.setText("raj@");
        click(p, R.id.saveProfile);
        // An address without a domain is rejected with the email error, checked after the name
        // error has been cleared.
        assertEquals(p.getString(R.string.emailerror), mail.getError().toString());
        assertSame(hud, ShadowDialog.getLatestDialog());
    }

    @Test
    public void documents_zoomPickUploadSave() throws Exception {
        Activity p = profile();
        click(p, R.id.openDocuments);
        EditDocument d = Robolectric.buildActivity(EditDocument.class, shadowOf(p).getNextStartedActivity()).setup().get();
        RecyclerView grid = d.findViewById(R.id.recycler_view);
        View zoom = d.findViewById(R.id.zoomParentView), save = d.findViewById(R.id.updateButton);
        // Eleven slots are listed; zoom starts hidden, and save stays disabled until a slot has a
        // new upload.
        assertEquals(11, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, zoom.getVisibility());
        assertFalse(save.isEnabled());
        grid.getChildAt(0).findViewById(R.id.documentImage).performClick();
        assertEquals(View.VISIBLE, zoom.getVisibility());
        click(d, R.id.closeZoom);
        assertEquals(View.GONE, zoom.getVisibility());

        View rc = grid.getChildAt(2);
        assertEquals("RC", text(rc, R.id.infoText));
        // The first gallery answer is a content URI that the Media provider does not serve; the
        // slot is then chosen again and answered with the gallery URI.
        choose(rc, AlertDialog.BUTTON_NEUTRAL);
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://elsewhere/7")));
        choose(rc, AlertDialog.BUTTON_NEUTRAL);
        // Remembered so the wait can see the rc upload's progress dialog replace this options
        // dialog.
        Dialog options = ShadowDialog.getLatestDialog();
        synchronized (backend()) { // the rc upload waits in the backend while the next slot is chosen
            shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, gallery());
            waitFor("rc upload started", () -> ShadowDialog.getLatestDialog() != options);
            // Slot 3, stored as insurance below, gets the camera while the rc upload is still
            // held.
            choose(grid.getChildAt(3), AlertDialog.BUTTON_NEGATIVE);
        }
        // The camera result carries no data intent; pick still waits for its upload to finish.
        pick(d, MediaStore.ACTION_IMAGE_CAPTURE, null);
        waitFor("uploads", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertTrue(save.isEnabled());
        click(d, R.id.updateButton);
        waitFor("saved", d::isFinishing);
        // Saving finishes the screen with RESULT_OK once the backend accepts the document names.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        JsonObject driver = backend().driver("1");
        // Uploaded files get generated 36-character names of hex digits and dashes; the untouched
        // license keeps its seeded name.
        assertTrue(driver.get("rc").getAsString().matches("[-0-9a-f]{36}\\.jpg"));
        assertTrue(driver.get("insurance").getAsString().matches("[-0-9a-f]{36}\\.jpg"));
        assertEquals("license.jpg", driver.get("license").getAsString());
    }

    @Test
    public void shareAndTerms() {
        Intent chooser = select(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.alvaZa.driver"));
        Activity t = open(R.id.nav_tandc, TermConditions.class);
        assertEquals(t.getString(R.string.terms_conditions), text(t, R.id.termsText));
    }
}
