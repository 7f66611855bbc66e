/*
 * Looks up each of MainActivity's views by id under a root view, stores it in the activity's
 * field, and gives five of them debounced click listeners that call the activity's handlers. Those
 * five views are also kept in this object's own fields, because unbind nulls the activity's fields
 * first and still has to detach the listeners. Bind once after the layout is set, and call unbind
 * once; a second unbind throws.
 */
package com.alvaZa.driver.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvaZa.driver.R;
import com.alvaZa.driver.view.fragments.CustomSwipeButton;

/**
 * Binds MainActivity's views and wires its click handlers; unbind reverses both.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so null here means the bindings are already
     * gone.
     */
    private MainActivity target;

    private View viewChangeStatus;
    private View viewUserPickup;
    private View viewUserDestination;
    private View viewTxtRiderName;
    private View viewTxtRiderNameStartTrip;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Searches the whole window from its decor view, so the activity must have called
        // setContentView before binding or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception quoting this description when the id is not in
        // the layout, and castView fails the same way when the view is not a Button.
        view = Utils.findRequiredView(source, R.id.changeStatus, "field 'changeStatus' and method 'changeDriverStatus'");
        target.changeStatus = Utils.castView(view, R.id.changeStatus, "field 'changeStatus'", Button.class);
        viewChangeStatus = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap calls changeDriverStatus once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.changeDriverStatus(clicked);
            }
        });
        // Pickup and destination share one handler, so tapping either opens the same navigation.
        view = Utils.findRequiredView(source, R.id.user_pickup, "field 'user_pickup' and method 'openMapNavigation'");
        target.user_pickup = Utils.castView(view, R.id.user_pickup, "field 'user_pickup'", TextView.class);
        viewUserPickup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openMapNavigation();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_destination, "field 'user_destination' and method 'openMapNavigation'");
        target.user_destination = Utils.castView(view, R.id.user_destination, "field 'user_destination'", TextView.class);
        viewUserDestination = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openMapNavigation();
            }
        });
        // Views without a handler are found and cast in one call and need no field here, since
        // unbind only has to null the activity's field.
        target.btnArriveNow = Utils.findRequiredViewAsType(source, R.id.btnArriveNow, "field 'btnArriveNow'", CustomSwipeButton.class);
        target.startTrip = Utils.findRequiredViewAsType(source, R.id.btnStartTrip, "field 'startTrip'", CustomSwipeButton.class);
        target.btnEndTrip = Utils.findRequiredViewAsType(source, R.id.btnEndTrip, "field 'btnEndTrip'", CustomSwipeButton.class);
        target.user_trip_data = Utils.findRequiredViewAsType(source, R.id.user_trip_data, "field 'user_trip_data'", LinearLayout.class);
        target.arriveNowLayout = Utils.findRequiredViewAsType(source, R.id.arrive_layout, "field 'arriveNowLayout'", RelativeLayout.class);
        target.startTripLayout = Utils.findRequiredViewAsType(source, R.id.begin_start__layout, "field 'startTripLayout'", RelativeLayout.class);
        target.endTripLayout = Utils.findRequiredViewAsType(source, R.id.end_trip__layout, "field 'endTripLayout'", RelativeLayout.class);
        target.etaLayout = Utils.findRequiredViewAsType(source, R.id.eta_layout, "field 'etaLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.txtRiderName, "field 'txtRiderName' and method 'openRiderInfoDialog'");
        target.txtRiderName = Utils.castView(view, R.id.txtRiderName, "field 'txtRiderName'", TextView.class);
        viewTxtRiderName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openRiderInfoDialog();
            }
        });
        // The layout id txtRiderName_StartTrip fills the field txtRiderName_Begin; the quoted
        // strings only appear in error messages.
        view = Utils.findRequiredView(source, R.id.txtRiderName_StartTrip, "field 'txtRiderName_Begin' and method 'openRiderInfoDialog'");
        target.txtRiderName_Begin = Utils.castView(view, R.id.txtRiderName_StartTrip, "field 'txtRiderName_Begin'", TextView.class);
        viewTxtRiderNameStartTrip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openRiderInfoDialog();
            }
        });
        // The end-trip rider name gets no listener, so unlike the other two rider names, tapping
        // it opens no dialog.
        target.txtEndTrip = Utils.findRequiredViewAsType(source, R.id.txtRiderName_EndTrip, "field 'txtEndTrip'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // The local copy and this check let unbind run once; a second call finds target null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the bound views.
        target.changeStatus = null;
        target.user_pickup = null;
        target.user_destination = null;
        target.btnArriveNow = null;
        target.startTrip = null;
        target.btnEndTrip = null;
        target.user_trip_data = null;
        target.arriveNowLayout = null;
        target.startTripLayout = null;
        target.endTripLayout = null;
        target.etaLayout = null;
        target.txtRiderName = null;
        target.txtRiderName_Begin = null;
        target.txtEndTrip = null;
        target.tvDistance = null;
        target.tvDuration = null;

        // The kept views still hold listeners that reference the activity through target; clearing
        // them releases it.
        viewChangeStatus.setOnClickListener(null);
        viewChangeStatus = null;
        viewUserPickup.setOnClickListener(null);
        viewUserPickup = null;
        viewUserDestination.setOnClickListener(null);
        viewUserDestination = null;
        viewTxtRiderName.setOnClickListener(null);
        viewTxtRiderName = null;
        viewTxtRiderNameStartTrip.setOnClickListener(null);
        viewTxtRiderNameStartTrip = null;
    }
}
