package com.alvaZa.driver.view.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import com.alvaZa.driver.R;
import com.alvaZa.driver.model.NewRequestData;

/**
 * Shows a new ride request's pickup and drop addresses; accepting it closes the dialog and tells
 * the listener.
 */
public class NewRequestDialog extends AppCompatDialog {

    public NewRequestDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_new_request);
    }

    /**
     * The bitmap is not shown; the caller has none to give.
     */
    public void setNewRequestModel(final NewRequestData data, final RequestDialogListener listener,
                                   Bitmap bitmap) {
        ((TextView) findViewById(R.id.txt_pickup_address)).setText(data.getPickupAddress());
        ((TextView) findViewById(R.id.txt_drop_address)).setText(data.getDropAddress());
        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onRequestAccept(data);
            }
        });
    }

    public interface RequestDialogListener {
        void onRequestAccept(NewRequestData newRequestModel);
    }
}
