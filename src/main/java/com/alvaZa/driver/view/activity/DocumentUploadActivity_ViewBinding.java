/*
 * Wires the document upload screen's views to its activity. The constructor looks up the vehicle
 * name label, the list and the continue button by ID in a root view, stores them in the activity's
 * fields and routes button taps to signUpDriver. unbind undoes all of that, and it can run only
 * once.
 */
package com.alvaZa.driver.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvaZa.driver.R;

public class DocumentUploadActivity_ViewBinding implements Unbinder {
    private DocumentUploadActivity target;

    private View viewContinuebut;

    @UiThread
    public DocumentUploadActivity_ViewBinding(DocumentUploadActivity target) {
        // Uses the window's decor view as the root, so every ID is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DocumentUploadActivity_ViewBinding(final DocumentUploadActivity target, View source) {
        this.target = target;

        View view;
        target.vehicle_name = Utils.findRequiredViewAsType(source, R.id.vehicle_name, "field 'vehicle_name'", TextView.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.continuebut, "method 'signUpDriver'");
        viewContinuebut = view;
        // The debouncing listener ignores further taps until a re-enable posted to the main thread
        // runs, so a double tap does not call signUpDriver twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.signUpDriver(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DocumentUploadActivity target = this.target;
        // Clearing target first makes a second unbind fail fast instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vehicle_name = null;
        target.recycler_view = null;

        viewContinuebut.setOnClickListener(null);
        viewContinuebut = null;
    }
}
