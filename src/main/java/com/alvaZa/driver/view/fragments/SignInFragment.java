/*
 * Hosts the driver sign-in screen: it wires the login, sign-up and forgot-password views to one
 * click handler, validates the email and password fields, and sends them to the server through
 * DataService. A successful response whose status is "Success" is saved into the app-wide
 * SharedPreferences, and the host activity is then replaced by MainActivity; any other outcome
 * shows a toast. Sign-up swaps in a Register_fragment through the host LaunchActivity, and
 * forgot-password starts ForgetPassword.
 */
package com.alvaZa.driver.view.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaZa.driver.R;
import com.alvaZa.driver.model.DriverDetail;
import com.alvaZa.driver.network.DataService;
import com.alvaZa.driver.view.MainActivity;
import com.alvaZa.driver.view.activity.Application;
import com.alvaZa.driver.view.activity.ForgetPassword;
import com.alvaZa.driver.view.activity.LaunchActivity;
import com.alvaZa.driver.view.utilities.Constants;
import com.alvaZa.driver.view.utilities.Constants.Pref;
import com.alvaZa.driver.view.utilities.Validations;

public class SignInFragment extends Fragment implements View.OnClickListener {
    TextView fsignup;
    TextInputLayout femail, fpassword;
    EditText email, password;
    TextView forget_password;
    Button flogin;
    /**
     * App-wide preferences taken from Application.shardPref in onCreateView; savePreferences
     * writes the signed-in driver's details through it.
     */
    SharedPreferences pref;

    public SignInFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before any login response arrives, because savePreferences writes through
        // this reference.
        pref = Application.shardPref;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        flogin = view.findViewById(R.id.flogin);
        forget_password = view.findViewById(R.id.forget_password);
        fsignup = view.findViewById(R.id.fsignup);
        email = view.findViewById(R.id.email);
        password = view.findViewById(R.id.password);
        femail = view.findViewById(R.id.femail);
        fpassword = view.findViewById(R.id.fpassword);

        // All three views share this fragment as their listener, and onClick tells them apart by
        // view id.
        flogin.setOnClickListener(this);
        fsignup.setOnClickListener(this);
        forget_password.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flogin:
                Login();
                break;
            case R.id.forget_password:
                forget_password_fragment();
                break;
            case R.id.fsignup:
                signup_fragment();
                break;
        }
    }

    private void forget_password_fragment() {
        startActivity(new Intent(getActivity(), ForgetPassword.class));
    }


    /**
     * The host activity must be a LaunchActivity; any other host makes this cast throw
     * ClassCastException.
     */
    private void signup_fragment() {

        ((LaunchActivity)getActivity()).replaceFragment(new Register_fragment());

    }


    /**
     * Checks both fields before returning, so the user sees both errors at once, and clears an
     * error on a field that now passes.
     */
    private Boolean checkValidations() {
        boolean isValid = true;

        if (!Validations.isValidEmail(email.getText().toString())) {
            femail.setError(getString(R.string.emailerror));
            isValid = false;
        } else
            femail.setError(null);

        // A true result from checkPasswordLength is treated here as a failing password and sets
        // the error.
        if (Validations.checkPasswordLength(password.getText().toString())) {
            fpassword.setError(getString(R.string.passworderror));
            isValid = false;
        } else
            fpassword.setError(null);

        return isValid;
    }


    private void Login() {
        // Invalid input stops here, so no network request is made.
        if (!checkValidations()) return;

        DataService service = new DataService(getActivity());
        // The listener is registered before signInDriver is called, so the server response has
        // somewhere to go.
        service.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object object) {
                // A result of any other type is ignored, with no toast and no navigation.
                if (object instanceof DriverDetail) {
                    DriverDetail response = (DriverDetail) object;
                    // The status must equal "Success" exactly (case-sensitive); any other status
                    // shows the server's message instead.
                    if (response.getStatus().equals(Constants.success))
                    {
                        // The driver details are stored before MainActivity starts, so the next
                        // screen can read them from preferences.
                        savePreferences(response);
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onDataFailiure() {
                Toast.makeText(getActivity(), R.string.wentWrong, Toast.LENGTH_SHORT).show();
            }
        });
        service.signInDriver(email.getText().toString(), password.getText().toString());
    }

    /**
     * Writes the driver id, first name, mobile number and car category under the Constants.Pref
     * keys; apply() updates the in-memory preferences at once and writes to disk in the
     * background.
     */
    public void savePreferences(DriverDetail driverDetail) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Pref.driverid, driverDetail.getUserid());
        editor.putString(Pref.drivername, driverDetail.getFirstName());
        editor.putString(Pref.phoneNum, driverDetail.getMobile());
        editor.putString(Pref.carcategory, driverDetail.getCategory());
        editor.apply();
    }


}
