/*
 * Robolectric tests of driver registration. fillRegister opens the register fragment inside
 * LaunchActivity and fills its fields, and pickPhoto answers a gallery pick. The main test uploads
 * a profile photo, moves on to DocumentUploadActivity, attaches one document and submits. It then
 * checks the saved driver record and signs in with the new account. The other test checks that a
 * short mobile number is refused locally and that a registered email is refused by the server.
 */
package com.alvaZa.driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvaZa.driver.view.activity.DocumentUploadActivity;
import com.alvaZa.driver.view.activity.LaunchActivity;
import com.alvaZa.driver.view.fragments.Register_fragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.alvaZa.driver.AppHarness.*;
import static com.alvaZa.driver.SignInTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** Answers the open gallery pick of the activity with a real photo. */
    static void pickPhoto(Activity a) throws Exception {
        photoInMediaStore();
        // This must run right after the click that opened the picker: the next queued intent has
        // to be the ACTION_PICK one, or the assertion fails.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result is delivered to the activity as if the gallery had returned this content URI.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    static Activity fillRegister(String email, String mobile) {
        Activity a = launch();
        // The sign-up button swaps Register_fragment into R.id.container of the same activity
        // instead of starting a new one.
        click(a, R.id.fsignup);
        assertTrue(((LaunchActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof Register_fragment);
        // ids and texts are paired by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.reg_first_name, R.id.reg_last_name, R.id.reg_mobile, R.id.reg_email,
                R.id.reg_password, R.id.reg_city, R.id.reg_vehicle_no};
        String[] texts = {"Mohan", "Lal", mobile, email, "newpass1", "Karnal", "HR05XY9876"};
        for (int i = 0; i < ids.length; i++) {
            ((TextInputLayout) a.findViewById(ids[i])).getEditText().setText(texts[i]);
        }
        return a;
    }

    @Test
    public void signUpWithDocumentsThenSignIn() throws Exception {
        Activity a = fillRegister("new@alvaza.test", "9000000001");
        ((Spinner) a.findViewById(R.id.reg_category)).setSelection(1);
        ImageView photo = a.findViewById(R.id.reg_profile_image);
        // The old drawable is kept so that the upload can be detected by a change of identity.
        Drawable before = photo.getDrawable();
        click(a, R.id.reg_profile_image);
        pickPhoto(a);
        waitFor("profile photo upload", () -> photo.getDrawable() != before);
        click(a, R.id.reg_next);
        // A one-element array lets the lambda keep the intent, which getNextStartedActivity
        // consumes on the first successful poll.
        Intent[] next = new Intent[1];
        waitFor("checkEmailPhone", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(DocumentUploadActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("new@alvaza.test", next[0].getStringExtra("email"));

        Activity docs = Robolectric.buildActivity(DocumentUploadActivity.class, next[0]).setup().get();
        // The vehicle number typed on the register form reaches this screen through the intent.
        assertEquals("HR05XY9876", ((TextView) docs.findViewById(R.id.vehicle_name)).getText().toString());
        RecyclerView grid = docs.findViewById(R.id.recycler_view);
        // The grid has to be laid out before getChildAt(0) returns a slot instead of null.
        idle();
        grid.getChildAt(0).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        pickPhoto(docs);
        ImageView slot = grid.getChildAt(0).findViewById(R.id.documentImage);
        waitFor("document shown", () -> {
            // Each poll advances the main looper by 100 ms, so delayed posts such as image loading
            // get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return slot.getDrawable() instanceof BitmapDrawable;
        });
        click(docs, R.id.continuebut);
        waitFor("signUp", docs::isFinishing);
        assertEquals("Registered successfully", toast());
        Intent back = shadowOf(docs).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), back.getComponent().getClassName());

        // The new driver gets id "2"; the account used by SignInTest has id "1".
        JsonObject driver = backend().driver("2");
        assertEquals("new@alvaza.test", driver.get("email").getAsString());
        assertEquals("2", driver.get("category").getAsString());
        assertFalse(driver.get("profile_pic").getAsString().isEmpty());
        assertFalse(driver.get("license").getAsString().isEmpty());
        // Only the first document slot was filled, so license is set while license_back stays an
        // empty string.
        assertEquals("", driver.get("license_back").getAsString());
        Activity signIn = Robolectric.buildActivity(LaunchActivity.class, back).setup().get();
        signInAs(signIn, "new@alvaza.test", "newpass1");
        waitFor("sign-in", () -> pref("driverid") != null);
        assertEquals("2", pref("driverid"));
        assertEquals("Mohan", pref("drivername"));
    }

    @Test
    public void badMobileThenRegisteredEmailIsRefused() {
        // "90000" has 5 digits and fails the 10-digit rule; the email is the existing account's.
        Activity a = fillRegister("driver@alvaza.test", "90000");
        click(a, R.id.reg_next);
        assertEquals("Enter a 10 digit mobile number", error(a, R.id.reg_mobile).toString());
        assertNull(ShadowDialog.getLatestDialog());
        ((TextInputLayout) a.findViewById(R.id.reg_mobile)).getEditText().setText("9000000001");
        // Once the mobile number is valid, local checks pass and the refusal comes from the
        // server, with no navigation.
        click(a, R.id.reg_next);
        assertNull(error(a, R.id.reg_mobile));
        waitFor("refusal", () -> toast() != null);
        assertEquals("Email or mobile number already registered", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
