package com.alvaZa.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.alvaZa.driver.R;
import com.alvaZa.driver.view.MainActivity;
import com.alvaZa.driver.view.fragments.SignInFragment;
import com.alvaZa.driver.view.utilities.Constants;

/**
 * Launcher. Opens MainActivity when a driver is stored, otherwise hosts the sign-in and sign-up
 * screens.
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Application.shardPref.getString(Constants.Pref.driverid, "").isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_launch);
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
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
