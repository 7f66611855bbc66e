/*
 * Checks the typed email and sends only a valid one to the server's forgot-password call; the
 * screen shows the server's message and closes only when the status is success.
 */
package com.alvaZa.driver.view.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvaZa.driver.R;
import com.alvaZa.driver.model.ServerResponse;
import com.alvaZa.driver.network.DataService;
import com.alvaZa.driver.view.utilities.Constants;
import com.alvaZa.driver.view.utilities.Validations;

/**
 * Asks the server to send a new password to the driver's email and shows its answer.
 */
public class ForgetPassword extends AppCompatActivity {
    TextInputLayout femail;
    EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        femail = findViewById(R.id.femail);
        email = findViewById(R.id.email);
    }

    //Called by the send button (android:onClick)
    public void sendEmail(View view) {
        // An invalid email stops here with an error under the field and sends nothing.
        if (!Validations.isValidEmail(email.getText().toString())) {
            femail.setError(getString(R.string.emailerror));
            return;
        }
        // Clears an error left by an earlier invalid attempt.
        femail.setError(null);

        DataService service = new DataService(this);
        service.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object object) {
                if (object instanceof ServerResponse) {
                    ServerResponse response = (ServerResponse) object;
                    Toast.makeText(ForgetPassword.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    // On any other status the screen stays open so the driver can correct the
                    // address and retry.
                    if (Constants.success.equals(response.getStatus())) {
                        finish();
                    }
                }
            }

            @Override
            public void onDataFailiure() {

            }
        });
        // The text is sent exactly as typed, without trimming.
        service.forgotPassword(email.getText().toString());
    }
}
