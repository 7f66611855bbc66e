package com.alvaZa.driver.view.activity;

import android.content.SharedPreferences;

import com.alvaZa.driver.view.utilities.Constants;

/**
 * Opens the app's preferences once at start, so every screen and the service share one store.
 */
public class Application extends android.app.Application {

    public static SharedPreferences shardPref;

    @Override
    public void onCreate() {
        super.onCreate();
        shardPref = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
    }
}
