/*
 * Starts the app: on first creation without any location permission it requests permissions and
 * waits for the answer; otherwise, or after the answer, it opens MainActivity if a driver id is
 * stored. If no id is stored, it shows SignInFragment in a container, and later screens replace it
 * through replaceFragment.
 */
package com.alvaZa.driver.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.alvaZa.driver.R;
import com.alvaZa.driver.view.MainActivity;
import com.alvaZa.driver.view.fragments.SignInFragment;
import com.alvaZa.driver.view.utilities.Constants;

/**
 * Launcher. Asks for the location permission when it is not granted, then opens MainActivity
 * when a driver is stored, otherwise hosts the sign-in and sign-up screens.
 */
public class LaunchActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is made only when neither fine nor coarse location is granted, and not on
        // recreation, where savedInstanceState is non-null.
        if (savedInstanceState == null
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // From Android 13 the notification permission is requested in the same dialog.
            ActivityCompat.requestPermissions(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS}
                    : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS);
            // Nothing is shown yet; onRequestPermissionsResult opens the first screen after the
            // answer.
            return;
        }
        openFirstScreen(savedInstanceState);
    }

    /**
     * Goes on to the first screen once the user has answered, whatever the answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS)
            openFirstScreen(null);
    }

    private void openFirstScreen(Bundle savedInstanceState) {
        // An absent driver id reads as the empty default and leads to sign-in.
        if (!Application.shardPref.getString(Constants.Pref.driverid, "").isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_launch);
        // After recreation the fragment manager restores the sign-in fragment itself; adding
        // another would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SignInFragment())
                    .commit();
        }
    }

    /**
     * Shows the fragment in place of the current one; back returns to the previous one.
     */
    public void replaceFragment(Fragment fragment) {
        // addToBackStack makes back undo the replace and show the previous fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
