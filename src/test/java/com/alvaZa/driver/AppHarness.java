package com.alvaZa.driver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;

import com.alvaZa.driver.view.activity.Application;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.StubBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the jobs' tests share: the stub backend, the database, a signed-in driver, location fixes,
 * and waiting for answers that arrive over HTTP.
 */
public final class AppHarness {

    public static final String DRIVER_ID = "1";

    private AppHarness() {
    }

    public static StubBackend backend() {
        return TestApplication.backend;
    }

    public static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as answers arrive from the backend. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Stores the seed's driver as a successful sign-in does. */
    public static void signIn() {
        Application.shardPref.edit()
                .putString("driverid", DRIVER_ID)
                .putString("drivername", "Ravi")
                .putString("phoneNum", "9876543210")
                .putString("carcategory", "1")
                .apply();
    }

    /** Sends a location fix the way BackgroundService broadcasts it. */
    public static Location fix(double lat, double lng) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("mylocation").putExtra("mylocation", location));
        idle();
        return location;
    }

    public static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The media store as the image pickers query it: every image is the one photo file. */
    public static class Media extends ContentProvider {
        static String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "8"); }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Puts a real small photo in the media store that the gallery and camera answer with. */
    public static void photoInMediaStore() throws IOException {
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        Media.path = photo.getPath();
        Robolectric.setupContentProvider(Media.class, "media");
    }
}
