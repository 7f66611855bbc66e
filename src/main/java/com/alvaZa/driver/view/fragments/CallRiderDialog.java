/*
 * Builds a dialog without a title from the rider's details: the first and last name joined by one
 * space, a subscribed badge, and a photo when a URL is present. The call button opens the dialer
 * with the rider's number. The cancel button closes the dialog and calls OnTripCancel, which must
 * be set with setListener before that button is pressed.
 */
package com.alvaZa.driver.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alvaZa.driver.R;
import com.alvaZa.driver.model.AllUserDetail;

/**
 * The rider's name and photo during a trip, with buttons to call the rider or cancel the trip.
 */
public class CallRiderDialog extends AppCompatDialog {
    private OnTripCancel onTripCancel;

    /**
     * A null isSubscribedUser reads as false.
     */
    public CallRiderDialog(Context context, final AllUserDetail riderDetail, Boolean isSubscribedUser) {
        super(context);
        // The window feature must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call_rider);
        ((TextView) findViewById(R.id.txt_rider_name)).setText(
                String.format("%s %s", riderDetail.getFirstname(), riderDetail.getLastname()));
        findViewById(R.id.txt_subscribed).setVisibility(
                Boolean.TRUE.equals(isSubscribedUser) ? View.VISIBLE : View.GONE);
        // Without a URL, the image defined in the layout stays.
        if (!TextUtils.isEmpty(riderDetail.getProfilePic()))
            Picasso.get().load(riderDetail.getProfilePic())
                    .placeholder(R.drawable.account_circle_grey)
                    .into((ImageView) findViewById(R.id.img_rider));

        findViewById(R.id.btn_call_rider).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the number; the driver still has to place the call.
                getContext().startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + riderDetail.getMobile())));
            }
        });
        findViewById(R.id.btn_cancel_trip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so the cancel alert appears on its own.
                dismiss();
                onTripCancel.showCancelTripAlert();
            }
        });
    }

    public void setListener(OnTripCancel onTripCancel) {
        this.onTripCancel = onTripCancel;
    }

    public interface OnTripCancel {
        void showCancelTripAlert();
    }
}
