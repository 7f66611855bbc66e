package com.alvaZa.driver.view.utilities;

import android.util.Patterns;

public class Validations {

    public static final int MIN_PASSWORD_LENGTH = 6;

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True when the password is too short to be accepted.
     */
    public static boolean checkPasswordLength(String password) {
        return password == null || password.length() < MIN_PASSWORD_LENGTH;
    }
}
