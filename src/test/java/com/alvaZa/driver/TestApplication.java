package com.alvaZa.driver;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.alvaZa.driver.view.activity.Application;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;

import backend.StubBackend;

/**
 * The app as each test runs it: the stub backend on a free port of this machine, a fresh backend
 * state and database per test, and the manifest's content providers started as a phone would.
 */
public class TestApplication extends Application {

    static {
        // Retrofit delivers on the main thread only when it sees Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public static StubBackend backend;

    @Override
    public void onCreate() {
        if (backend == null) {
            backend = StubBackend.start(0);
            System.setProperty("alvaza.backend", backend.url());
        }
        backend.reset();
        FirebaseDatabase.reset();
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                getContentResolver().acquireContentProviderClient(provider.authority).release();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
