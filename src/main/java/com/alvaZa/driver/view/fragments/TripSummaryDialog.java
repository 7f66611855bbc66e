/*
 * Shows the end-of-trip summary dialog built from three fragment arguments: the rider details, the
 * subscription flag and the trip data. It shows the date, the distance in km, the price, the
 * rider's name and photo, and a payment-confirmation section that appears only for cash trips.
 * While the dialog is open, a Firebase listener on the trip's tripData node keeps that section in
 * step with the live payment mode, and onDismiss removes the listener. The buttons report back
 * through TripPaymentListener, which the caller sets with setListener.
 */
package com.alvaZa.driver.view.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.alvaZa.driver.R;
import com.alvaZa.driver.model.AllUserDetail;
import com.alvaZa.driver.model.UpdateTripModel;
import com.alvaZa.driver.view.utilities.FirebaseRef;
import com.alvaZa.driver.view.utilities.Utility;

import java.util.Locale;
import java.util.Map;

public class TripSummaryDialog extends DialogFragment {

    TextView trip_date,trip_amount,trip_rider_name,
            text_trip_completed,userSubscription,subscriberText;
    private ValueEventListener tripDataListner;
    private DatabaseReference tripDataRef;
    LinearLayout paymentLayout;
    AppCompatRatingBar ratingBar;
    ImageView trip_end_profile;
    UpdateTripModel updateTripModel;
    /**
     * The caller sets this with setListener before the dialog shows; the button handlers call it
     * without a null check.
     */
    TripPaymentListener tripPaymentListener;
    AllUserDetail userDetail;

    Boolean isSubscribedUser;

    public void setListener(TripPaymentListener tripPaymentListener)
    {
        this.tripPaymentListener=tripPaymentListener;
    }

    public TripSummaryDialog() {
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_trip_summary, null);
        trip_date = view.findViewById(R.id.trip_date);
        trip_amount = view.findViewById(R.id.trip_amount);
        trip_rider_name = view.findViewById(R.id.trip_rider_name);
        ratingBar=view.findViewById(R.id.ratingBar);
        paymentLayout = view.findViewById(R.id.lyt_payment);
        trip_end_profile = view.findViewById(R.id.trip_end_profile);
        userSubscription = view.findViewById(R.id.userSubscription);
        subscriberText = view.findViewById(R.id.subscriberText);

        // The arguments must hold "riderDetail" (AllUserDetail), "isSubscribedUser" (boolean) and
        // "tripdata" (UpdateTripModel); a missing parcelable leaves a null that the lines below
        // dereference.
        userDetail = getArguments().getParcelable("riderDetail");
        isSubscribedUser =getArguments().getBoolean("isSubscribedUser");
        updateTripModel = getArguments().getParcelable("tripdata");
        trip_date.setText(Utility.getDateForLong(updateTripModel.getCreated().intValue()));

        text_trip_completed = view.findViewById(R.id.text_trip_completed);
        // INVISIBLE keeps the badge's space in the layout, while GONE removes the subscriber text
        // entirely.
        userSubscription.setVisibility(isSubscribedUser?View.VISIBLE:View.INVISIBLE);
        subscriberText.setVisibility(isSubscribedUser?View.VISIBLE:View.GONE);
       // The distance is stored in metres as a string: "2500" becomes 2.50 km, and a null or
       // unparseable value leaves 0.0, so the label reads 0.00 km.
       double totalDistance=0.0;
        if (updateTripModel.getTotalDistance()!=null){
        try {
            totalDistance=Double.parseDouble(updateTripModel.getTotalDistance())/1000;
        }
        catch (Exception e){

        }}
        text_trip_completed.setText(String.format(Locale.getDefault(),"TOTAL DISTANCE: %.2f km",totalDistance));
        trip_amount.setText(getString(R.string.rupees, String.valueOf(updateTripModel.getTotalPrice())));
        // This is only the starting state, taken from the parcel; the Firebase listener below can
        // change it. The match is case-sensitive.
        if (updateTripModel.getPaymentMode().equals("cash")){
            paymentLayout.setVisibility(View.VISIBLE);
        }
        else {
            paymentLayout.setVisibility(View.GONE);
        }
        // The photo loads only for a non-empty URL; otherwise the layout's default image stays.
        if (userDetail.getProfilePic()!=null && !userDetail.getProfilePic().isEmpty())
        Picasso.get().load(userDetail.getProfilePic()).into(trip_end_profile);


        trip_rider_name.setText(String.format("%s %s",userDetail.getFirstname(),userDetail.getLastname()));

        // These two payment buttons leave the dialog open, so dismissing it is up to the listener.
        view.findViewById(R.id.btn_payment_recieved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tripPaymentListener.tripPaymentSuccess();
            }
        });

        view.findViewById(R.id.btn_payment_not_recieved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            tripPaymentListener.tripPaymentFailed();
            }
        });

        // Reports success and then closes the dialog itself; dismissing it triggers onDismiss,
        // which removes the Firebase listener.
        view.findViewById(R.id.btnGoMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tripPaymentListener.tripPaymentSuccess();
                dismiss();
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Watches the live trip node so the cash section follows any later change to paymentMode.
        tripDataRef = FirebaseRef.getInstance().getTripDataReference(updateTripModel.getTripId());
        tripDataListner = tripDataRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A null snapshot (the node is absent) leaves the current visibility as it is.
                if (dataSnapshot.getValue()!=null)
                {
                    Map map = (Map) dataSnapshot.getValue();
                    // Reads "paymentMode" from the node's map and compares it with "cash" in the
                    // same case-sensitive way as the parcel check.
                    if (map.get("paymentMode").equals("cash"))
                    {
                        paymentLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        paymentLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops Firebase callbacks from changing this dialog's views after it has closed.
        tripDataRef.removeEventListener(tripDataListner);
    }

    /**
     * Implemented by the screen that opens the dialog, to act on the driver's payment answer.
     */
    public interface TripPaymentListener
    {
        void tripPaymentSuccess();
        void tripPaymentFailed();

    }
}
