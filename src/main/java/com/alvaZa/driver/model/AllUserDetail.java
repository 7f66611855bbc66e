/*
 * Holds a rider's name, mobile and picture name read by Gson, and copies these four strings
 * through a Parcel in a fixed order so the rider can be passed between components.
 */
package com.alvaZa.driver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The rider of a trip, as the rider profile answer carries it.
 */
public class AllUserDetail extends ServerResponse implements Parcelable {

    /**
     * The keys are firstname and lastname without an underscore, unlike first_name in
     * AllDriverDetail, so the two classes cannot share field mappings.
     */
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;

    public static final Creator<AllUserDetail> CREATOR = new Creator<AllUserDetail>() {
        @Override
        public AllUserDetail createFromParcel(Parcel in) {
            return new AllUserDetail(in);
        }

        @Override
        public AllUserDetail[] newArray(int size) {
            return new AllUserDetail[size];
        }
    };

    /**
     * Must read in the order writeToParcel writes: firstname, lastname, mobile, profilePic; the
     * inherited status and message are not carried.
     */
    protected AllUserDetail(Parcel in) {
        firstname = in.readString();
        lastname = in.readString();
        mobile = in.readString();
        profilePic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(mobile);
        dest.writeString(profilePic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
