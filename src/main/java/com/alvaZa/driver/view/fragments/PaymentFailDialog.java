/*
 * Builds an AlertDialog around a custom layout that holds a reason field and a submit button. The
 * trimmed reason goes to the listener given to setListener, which must be set before submit is
 * pressed.
 */
package com.alvaZa.driver.view.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.alvaZa.driver.R;

/**
 * Asks why a cash payment was not received and hands the reason to TripPaymentFailed. It stays
 * open until the caller dismisses it.
 */
public class PaymentFailDialog extends DialogFragment {
    private TripPaymentFailed tripPaymentFailed;

    public void setListener(TripPaymentFailed tripPaymentFailed) {
        this.tripPaymentFailed = tripPaymentFailed;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // No parent is passed because the view is handed to the dialog through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_payment_fail, null);
        final EditText reason = view.findViewById(R.id.edt_payment_reason);
        view.findViewById(R.id.btn_submit_reason).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String why = reason.getText().toString().trim();
                // Empty or whitespace-only input shows an error and nothing is sent.
                if (why.isEmpty()) {
                    reason.setError(getString(R.string.enter_reason));
                } else {
                    tripPaymentFailed.tripPaymentSubmit(why);
                }
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    public interface TripPaymentFailed {
        void tripPaymentSubmit(String why);
    }
}
