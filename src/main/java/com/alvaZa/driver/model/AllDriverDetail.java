/*
 * Carries a driver's profile fields and document file names, filled by Gson from JSON keys and
 * copied field by field into and out of a Parcel so an activity can hand it to another. The Parcel
 * constructor and writeToParcel must handle the same twenty strings in the same order, since a
 * Parcel holds no field names; a new field has to be added at the same place in both. Only the
 * fields declared here travel: the inherited status and message are not written, so they read null
 * on the receiving side.
 */
package com.alvaZa.driver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The driver's whole profile with the names of the stored documents, as the edit-profile answer
 * carries it. Parcelled to EditDocument as the "driverDetail" extra.
 */
public class AllDriverDetail extends ServerResponse implements Parcelable {

    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("vehicle_no")
    @Expose
    private String vehicleNo;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("license")
    @Expose
    private String license;
    @SerializedName("license_back")
    @Expose
    private String licenseBack;
    @SerializedName("rc")
    @Expose
    private String rc;
    @SerializedName("insurance")
    @Expose
    private String insurance;
    @SerializedName("aadhar_id")
    @Expose
    private String aadharId;
    @SerializedName("aadhar_back")
    @Expose
    private String aadharBack;
    @SerializedName("pancard")
    @Expose
    private String pancard;
    @SerializedName("police_verification")
    @Expose
    private String policeVerification;
    @SerializedName("local_permit")
    @Expose
    private String localPermit;
    @SerializedName("india_permit")
    @Expose
    private String indiaPermit;
    @SerializedName("noc")
    @Expose
    private String noc;

    /**
     * Android finds this public static CREATOR by reflection to rebuild the object from a Parcel;
     * removing or renaming it makes unparcelling fail.
     */
    public static final Creator<AllDriverDetail> CREATOR = new Creator<AllDriverDetail>() {
        @Override
        public AllDriverDetail createFromParcel(Parcel in) {
            return new AllDriverDetail(in);
        }

        @Override
        public AllDriverDetail[] newArray(int size) {
            return new AllDriverDetail[size];
        }
    };

    /**
     * Reads back in writeToParcel's order: license is read tenth because it was written tenth. A
     * string written as null comes back as null.
     */
    protected AllDriverDetail(Parcel in) {
        userid = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        mobile = in.readString();
        city = in.readString();
        email = in.readString();
        profilePic = in.readString();
        vehicleNo = in.readString();
        category = in.readString();
        license = in.readString();
        licenseBack = in.readString();
        rc = in.readString();
        insurance = in.readString();
        aadharId = in.readString();
        aadharBack = in.readString();
        pancard = in.readString();
        policeVerification = in.readString();
        localPermit = in.readString();
        indiaPermit = in.readString();
        noc = in.readString();
    }

    /**
     * flags is not used; each string is written whole, null included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(mobile);
        dest.writeString(city);
        dest.writeString(email);
        dest.writeString(profilePic);
        dest.writeString(vehicleNo);
        dest.writeString(category);
        dest.writeString(license);
        dest.writeString(licenseBack);
        dest.writeString(rc);
        dest.writeString(insurance);
        dest.writeString(aadharId);
        dest.writeString(aadharBack);
        dest.writeString(pancard);
        dest.writeString(policeVerification);
        dest.writeString(localPermit);
        dest.writeString(indiaPermit);
        dest.writeString(noc);
    }

    /**
     * Zero, because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only getters exist, so once Gson or the Parcel constructor has filled the fields, callers
     * cannot change them.
     */
    public String getUserid() {
        return userid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getCategory() {
        return category;
    }

    public String getLicense() {
        return license;
    }

    public String getLicenseBack() {
        return licenseBack;
    }

    public String getRc() {
        return rc;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getAadharId() {
        return aadharId;
    }

    public String getAadharBack() {
        return aadharBack;
    }

    public String getPancard() {
        return pancard;
    }

    public String getPoliceVerification() {
        return policeVerification;
    }

    public String getLocalPermit() {
        return localPermit;
    }

    public String getIndiaPermit() {
        return indiaPermit;
    }

    public String getNoc() {
        return noc;
    }
}
