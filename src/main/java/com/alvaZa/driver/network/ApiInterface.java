/*
 * Declares the driver backend's HTTP endpoints as a Retrofit interface. Retrofit builds the
 * implementation at runtime, and each method only describes a request and returns an unexecuted
 * Call whose body is converted to the declared type. Values travel three ways: @Path fills URL
 * segments, @Field builds a form-encoded POST body, and @Part sends a multipart file. DataService
 * obtains the implementation from RetrofitInstance, passes arguments by position and enqueues the
 * Call, so parameter order here must match its calls.
 */
package com.alvaZa.driver.network;

import com.alvaZa.driver.model.AllDriverDetail;
import com.alvaZa.driver.model.AllUserDetail;
import com.alvaZa.driver.model.DriverDetail;
import com.alvaZa.driver.model.DriverEarningDetail;
import com.alvaZa.driver.model.GetOnlineStatus;
import com.alvaZa.driver.model.ImageUploadResponse;
import com.alvaZa.driver.model.NewRequestData;
import com.alvaZa.driver.model.RatingData;
import com.alvaZa.driver.model.ServerResponse;
import com.alvaZa.driver.model.UpdateTripModel;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiInterface {

    /**
     * Paths that begin with "/" are resolved against the root of the base URL's host, which drops
     * any path segment the base URL carries.
     */
    @FormUrlEncoded
    @POST("/driver/signIn/")
    Call<DriverDetail> signInDriver(
            @Field("email") String email,
            @Field("password") String password
    );

    /**
     * Every profile value becomes a URL segment, so a null argument cannot be placed in the path
     * and the request fails when it is built. The country_code segment is fixed text, not a
     * parameter.
     */
    @GET("/driver/updateDetails/user_id/{userId}/firstname/{firstname}/lastname/{lastname}/mobile/{phoneNumber}/country_code/+91/city/{city}/email/{email}/vehicle_no/{vehicle_no}")
    Call<ServerResponse> updateDriverDetails(
            @Path("userId") String userId,
            @Path("firstname") String firstname,
            @Path("lastname") String lastname,
            @Path("phoneNumber") String phoneNumber,
            @Path("city") String city,
            @Path("email") String email,
            @Path("vehicle_no") String vehicle_no
    );

    @GET("/driver/editProfile/user_id/{userId}")
    Call<AllDriverDetail> getDriverDetails(
            @Path("userId") String userId
    );

    /**
     * Double values are rendered with their toString form; for example, a lat of 12.5 becomes the
     * segment 12.5.
     */
    @GET("/driver/updateLocation/userid/{userId}/lat/{lat}/long/{lng}")
    Call<ServerResponse> updateLocation(
            @Path("userId") String userId,
            @Path("lat") Double lat,
            @Path("lng") Double lng
    );

    @GET("/driver/updateOnlineStatus/userid/{userId}/online_status/{status}")
    Call<ServerResponse> updateOnlineStatus(
            @Path("userId") String userId,
            @Path("status") String status
    );

    @GET("/driver/getOnlineStatus/userid/{userId}/")
    Call<GetOnlineStatus> getOnlineStatus(
            @Path("userId") String userId
    );

    /**
     * Form fields whose value is null are left out of the body rather than sent empty. Document
     * names the caller does not have can therefore be passed as null.
     */
    @FormUrlEncoded
    @POST("/driver/signUp/")
    Call<DriverDetail> signUpDriver(
            @Field("first_name") String firstname,
            @Field("last_name") String lastname,
            @Field("mobile") String phone,
            @Field("password") String password,
            @Field("city") String city,
            @Field("email") String email,
            @Field("profile_pic") String profile_pic,
            @Field("license") String license,
            @Field("insurance") String insurance,
            @Field("vehicle_no") String vehicle_no,
            @Field("category") String category,
            @Field("country_code") String country_code,
            @Field("regid") String regid,
            @Field("license_back") String licenseBack,
            @Field("rc") String rc,
            @Field("aadhar_id") String adharId,
            @Field("pancard") String pancard,
            @Field("police_verification") String policeVerification,
            @Field("aadhar_back") String aadharBack,
            @Field("local_permit") String localPermit,
            @Field("india_permit") String indiaPermit,
            @Field("noc") String noc
    );

    @GET("/driver/forgotPassword/email/{email}")
    Call<ServerResponse> forgotPassword(
            @Path("email") String email
    );

    @GET("/driver/checkEmailPhone/email/{email}/mobile/{mobile}")
    Call<ServerResponse> checkEmailPhone(
            @Path("email") String email,
            @Path("mobile") String mobile
    );

    @Multipart
    @POST("/driver/imageUpload/")
    Call<ImageUploadResponse> uploadProfileImage
            (@Part MultipartBody.Part file
            );

    @Multipart
    @POST("/driver/documentUpload/")
    Call<ImageUploadResponse> uploadDocumentImage
            (@Part MultipartBody.Part file
            );

    /**
     * Same as updateDriverDetails, with an extra profile_pic segment between country_code and
     * city.
     */
    @GET("/driver/updateDetails/user_id/{userId}/firstname/{firstname}/lastname/{lastname}/mobile/{phoneNumber}/country_code/+91/profile_pic/{profile_pic}/city/{city}/email/{email}/vehicle_no/{vehicle_no}")
    Call<ServerResponse> updateDriverDetailsWithImage(
            @Path("userId") String userId,
            @Path("firstname") String firstname,
            @Path("lastname") String lastname,
            @Path("phoneNumber") String phoneNumber,
            @Path("profile_pic") String pic,
            @Path("city") String city,
            @Path("email") String email,
            @Path("vehicle_no") String vehicle_no
    );

    @GET("/driver/overallRating/userid/{userId}")
    Call<RatingData> getOverAllRating(
            @Path("userId") String userId
    );

// =================================== Request related APIs ===================================


    @GET("/rider/editProfile/user_id/{userId}")
    Call<AllUserDetail> getUserDetail(
            @Path("userId") String userId
    );

    @GET("/requests/getRequestStatus/request_id/{request_id}")
    Call<NewRequestData> getPickupAndDropAddressServer(
            @Path("request_id") String requestId
    );

    /**
     * Example: updateTrips("7", "a", "b", "3.2", 150.0, 12.9, 77.6) requests
     * /requests/updateTrips/trip_id/7/trip_status/a/accept_status/b/distance/3.2/total_amount/150.0/driver_lat/12.9/driver_long/77.6.
     * The placeholder strTotalDistance fills the distance segment.
     */
    @GET("/requests/updateTrips/trip_id/{tripId}/trip_status/{trip_status}/accept_status/{accept_status}/distance/{strTotalDistance}/total_amount/{total_amount}/driver_lat/{driver_lat}/driver_long/{driver_long}")
    Call<UpdateTripModel> updateTrips(
            @Path("tripId") String tripId,
            @Path("trip_status") String tripStatus,
            @Path("accept_status") String acceptStatus,
            @Path("strTotalDistance") String totalDistance,
            @Path("total_amount") Double totalAmount,
            @Path("driver_lat") Double driverLatitude,
            @Path("driver_long") Double driverLong
    );

    /**
     * Only the trip id varies. The trip_status, accept_status and cancel_by segments are fixed in
     * the path, and the reply is parsed as UpdateTripModel, as for updateTrips.
     */
    @GET("/requests/cancelTrips/trip_id/{tripId}/trip_status/cancel/accept_status/5/cancel_by/driver")
    Call<UpdateTripModel> cancelTrip(
            @Path("tripId") String tripId
    );

    @FormUrlEncoded
    @POST("/requests/updateCashTripPaymentStatus/")
    Call<ServerResponse> updateCashTripPaymentStatus(
            @Field("trip_id") String tripId,
            @Field("payment_flag") String paymentFlag,
            @Field("payment_fail_reason") String paymentFailReason
    );

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path
     * instead of the host root. The body comes back unparsed as a ResponseBody.
     */
    @GET("Settings/getCategory/riderId/{riderId}")
    Call<ResponseBody> getUserFareDetail(
            @Path("riderId") String riderId
    );

    @GET("/driver/yourEarningsList/userid/{driverid}")
    Call<DriverEarningDetail> getDriverEarnings(
            @Path("driverid") String userId
    );

    /**
     * Takes the same document fields as signUpDriver, plus user_id. Null values are left out of
     * the form, as they are there.
     */
    @FormUrlEncoded
    @POST("/driver/updateDocuments/")
    Call<ServerResponse> updateDocuments(
            @Field("user_id") String userId,
            @Field("license") String license,
            @Field("insurance") String insurance,
            @Field("license_back") String licenseBack,
            @Field("rc") String rc,
            @Field("aadhar_id") String adharId,
            @Field("pancard") String pancard,
            @Field("police_verification") String policeVerification,
            @Field("aadhar_back") String aadharBack,
            @Field("local_permit") String localPermit,
            @Field("india_permit") String indiaPermit,
            @Field("noc") String noc
    );
}
