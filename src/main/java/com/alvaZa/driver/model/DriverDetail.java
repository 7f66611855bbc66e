/*
 * Reads the driver's id, first name, mobile and category from a server answer, alongside the
 * inherited status and message; it is not Parcelable, so it cannot travel as an Intent extra as it
 * is.
 */
package com.alvaZa.driver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The driver as the sign-in and sign-up answers carry it.
 */
public class DriverDetail extends ServerResponse {

    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("category")
    @Expose
    private String category;

    public String getUserid() {
        return userid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCategory() {
        return category;
    }
}
