/*
 * Robolectric tests of the launch and sign-in screen. They cover the permission prompt on a first
 * start and form validation before any request is sent. They also check the stored driver
 * preferences and the jump to MainActivity after a successful sign-in, and the forgot-password
 * flow. The static helpers are shared with SignUpTest through a static import, and all tests read
 * results back from Application.shardPref and from the shadow's queue of started activities.
 */
package com.alvaZa.driver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.alvaZa.driver.view.MainActivity;
import com.alvaZa.driver.view.activity.Application;
import com.alvaZa.driver.view.activity.ForgetPassword;
import com.alvaZa.driver.view.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static android.Manifest.permission.*;
import static com.alvaZa.driver.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The cast throws ClassCastException if the id names a view that is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Every click is followed by idle() so that callers check the screen only after the
        // click's queued work has been handled.
        idle();
    }

    static CharSequence error(Activity a, int id) {
        // Returns null once the layout's error has been cleared, which the tests rely on with
        // assertNull.
        return ((TextInputLayout) a.findViewById(id)).getError();
    }

    static String pref(String key) {
        // A null default means that a missing key reads as "nothing stored", so
        // assertNull(pref(...)) proves that no driver was saved.
        return Application.shardPref.getString(key, null);
    }

    /** Starts the launcher for a user who has allowed the location permission before. */
    static Activity launch() {
        // Permissions are granted before setup(), so the activity already holds location access
        // when it is created and resumed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    static void signInAs(Activity a, String email, String password) {
        type(a, R.id.email, email);
        type(a, R.id.password, password);
        click(a, R.id.flogin);
    }

    static void assertStarted(Activity from, Class<?> to) {
        // Each call consumes one queued intent, so checks must follow the order of starts; with
        // nothing started, next is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startShowsSignInOrMainWhenStored() {
        // No permission has been granted here, unlike launch(), so this is a true first start.
        Activity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Exactly these three permissions, in this order, make up a single request.
        assertEquals(Arrays.asList(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, POST_NOTIFICATIONS),
                Arrays.asList(asked.requestedPermissions));
        // While the request is pending, the sign-in form is not on screen, so findViewById finds
        // no email field.
        assertNull(a.findViewById(R.id.email));
        // The permission request itself shows up as a started activity; consuming it here is what
        // lets the assertNull below prove that nothing else was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[3] holds three zeros, and 0 is PackageManager.PERMISSION_GRANTED, so all three
        // permissions read as allowed.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        idle();
        for (int id : new int[]{R.id.email, R.id.password, R.id.flogin}) {
            assertTrue(a.findViewById(id).isShown());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        signIn();
        a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The grant from above still holds on the application shadow, so the second launch asks
        // for nothing and must go straight to MainActivity and finish.
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertStarted(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void signInStoresDriverAndOpensMain() {
        Activity a = launch();
        signInAs(a, "driver@alvaza.test", "secret123");
        // Sign-in completes asynchronously, so the values are checked only once driverid has
        // appeared.
        waitFor("sign-in", () -> pref("driverid") != null);
        assertEquals("1", pref("driverid"));
        assertEquals("Ravi", pref("drivername"));
        assertEquals("9876543210", pref("phoneNum"));
        assertEquals("1", pref("carcategory"));
        assertStarted(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void badInputsShowErrorsThenWrongPasswordShowsServerMessage() {
        Activity a = launch();
        // "driver@alvaza" has no dot after the @ and fails the email check; "short" has 5
        // characters, one fewer than the required 6.
        signInAs(a, "driver@alvaza", "short");
        assertEquals("Enter a valid email", error(a, R.id.femail).toString());
        assertEquals("Password must have at least 6 characters", error(a, R.id.fpassword).toString());
        // Rejected input must stop before any dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        // "wrong1" has exactly 6 characters and the address is well formed, so both pass
        // validation and the refusal has to come from the server as a toast.
        signInAs(a, "driver@alvaza.test", "wrong1");
        waitFor("refusal", () -> toast() != null);
        assertEquals("Invalid email or password", toast());
        // Input that passes validation clears the earlier field errors.
        assertNull(error(a, R.id.femail));
        assertNull(error(a, R.id.fpassword));
        assertNull(pref("driverid"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgotPasswordSendsEmailAndShowsAnswer() {
        Activity launch = launch();
        // Robolectric only records the start, so the queued intent is rebuilt into a
        // ForgetPassword activity below.
        click(launch, R.id.forget_password);
        Intent intent = shadowOf(launch).getNextStartedActivity();
        assertEquals(ForgetPassword.class.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(ForgetPassword.class, intent).setup().get();
        // "nobody" lacks an @ and is refused locally, with no dialog.
        type(a, R.id.email, "nobody");
        click(a, R.id.send);
        assertEquals("Enter a valid email", error(a, R.id.femail).toString());
        assertNull(ShadowDialog.getLatestDialog());
        type(a, R.id.email, "nobody@alvaza.test");
        click(a, R.id.send);
        assertNull(error(a, R.id.femail));
        // A well-formed but unknown address is refused by the server, and the screen stays open.
        waitFor("refusal", () -> toast() != null);
        assertEquals("Email is not registered", toast());
        assertFalse(a.isFinishing());
        type(a, R.id.email, "driver@alvaza.test");
        click(a, R.id.send);
        // Success finishes the screen, and the toast includes the submitted address.
        waitFor("answer", a::isFinishing);
        assertEquals("A password reset link was sent to driver@alvaza.test", toast());
    }
}
