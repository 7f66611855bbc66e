/*
 * Wraps the ApiInterface calls for screens. Most public methods check connectivity, show a
 * KProgressHUD loader, build a Call from RetrofitInstance and pass it to performServerRequest,
 * which enqueues it and reports the outcome to one ServerResponseListner. An instance shares its
 * context, loader and listener across every request it starts, so one listener receives all
 * results, told apart only by the runtime type of the body. When the connectivity check fails, a
 * toast appears and the listener is never called.
 */
package com.alvaZa.driver.network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.alvaZa.driver.R;
import com.alvaZa.driver.view.utilities.InternetConnection;

import java.io.IOException;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataService {


    /**
     * Default loader label for most requests. Each showLoader call overwrites the label set in the
     * constructor.
     */
    private String message = "Please Wait";
    private Context context;
    /**
     * The single listener for every request on this instance. When it is null, responses still
     * dismiss the loader and show error toasts, but no caller receives the data.
     */
    private ServerResponseListner serverResponseListner;
    private KProgressHUD kProgressHUD;

    /**
     * Leaves context and the loader null. dismissProgressBar and the callback toasts check for
     * null before using them.
     */
    public DataService() {

    }

    /**
     * Configures a spinning loader that cannot be cancelled and dims the screen by half. It is
     * created once and reused for every request.
     */
    public DataService(Context context) {
        kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        this.context = context;
    }

    public void setOnServerListener(ServerResponseListner serverResponseListner) {
        this.serverResponseListner = serverResponseListner;
    }

    /**
     * Replaces the label and shows the same HUD instance. Only dismissProgressBar in a request
     * callback hides it again.
     */
    private void showLoader(String message) {
        kProgressHUD.setLabel(message);
        kProgressHUD.show();
    }

    /**
     * With a connection, the label reads "Please wait signing in" and the sign-in POST is
     * enqueued. The listener later gets a DriverDetail on a 2xx reply, or onDataFailiure
     * otherwise.
     */
    public void signInDriver(String email, String password) {
        if (InternetConnection.checkConnection(context)) {
            showLoader("Please wait signing in");
            Call call = RetrofitInstance
                    .getApiInstance()
                    .signInDriver(email, password);
            performServerRequest(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    public void forgotPassword(String email) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .forgotPassword(email);
            performServerRequest(call);
        } else {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public void getDriverDetail(String userId) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .getDriverDetails(userId);
            performServerRequest(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    public void getOverAllRating(String userId) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .getOverAllRating(userId);
            performServerRequest(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    public void getTotalEarning(String userId) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .getDriverEarnings(userId);
            performServerRequest(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * The part is sent unchanged. Its form name and media type come from whoever built it.
     */
    public void uploadProfileImage(MultipartBody.Part file) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .uploadProfileImage(file);
            performServerRequest(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    public void uploadDocumentImage(MultipartBody.Part file) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .uploadDocumentImage(file);
            performServerRequest(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    public void checkEmailPhone(String email, String phoneNumber) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .checkEmailPhone(email, phoneNumber);
            performServerRequest(call);
        } else {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public void uploadDriverDetailWithImage(String userId, String firstName, String lastName, String phoneNumber, String fileName, String city, String email,String vehicleNo) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .updateDriverDetailsWithImage( userId,firstName, lastName, phoneNumber, fileName, city, email,vehicleNo);
            performServerRequest(call);
        } else {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public void uploadDriverDetail(String userId, String firstName, String lastName, String phoneNumber, String city, String email,String vehicleNo) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .updateDriverDetails(   userId,firstName, lastName, phoneNumber, city, email,vehicleNo);
            performServerRequest(call);
        } else {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The status string goes into a URL path segment unchanged; for example, "1" yields
     * .../online_status/1.
     */
    public void updateOnlineStatus(String userId, String onlineStatus) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .updateOnlineStatus(userId, onlineStatus);
            performServerRequest(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    public void getOnlineStatus(String userId) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .getOnlineStatus(userId);
            performServerRequest(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the same request as updateOnlineStatus but through performServerWithoutLoader, so no
     * loader appears and a failure produces no toast, only a listener callback.
     */
    public void setOffline(String userId, String onlineStatus) {
        if (InternetConnection.checkConnection(context)) {
            Call call = RetrofitInstance
                    .getApiInstance()
                    .updateOnlineStatus(userId, onlineStatus);
            performServerWithoutLoader(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Skips both the connectivity check and the loader. The request still goes through
     * performServerRequest, so its completion calls dismissProgressBar and may show toasts.
     */
    public void updateLocation(String userId, Double latitude, Double longitude) {

        Call call = RetrofitInstance
                .getApiInstance()
                .updateLocation(userId, latitude, longitude);
        performServerRequest(call);
    }

    /**
     * Forwards arguments in ApiInterface.signUpDriver order, inserting "+91" as country_code and a
     * fixed string as regid between vehicleCategory and drivingLicenseBack. A change to either
     * parameter list must keep these positions aligned.
     */
    public void signUpDriver(String firstName, String lastName, String phoneNumber, String password, String city, String email,
                             String profileImageName, String drivingLicense, String vehicleInsurance, String vehicleNumber,
                             String vehicleCategory,String drivingLicenseBack,String rc,String adhaarCard,
                             String panCard,String policeverification,String aadharBack,String localPermit,String indiaPermit,
                             String noc) {

        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .signUpDriver(firstName, lastName, phoneNumber, password, city, email, profileImageName
                            , drivingLicense, vehicleInsurance, vehicleNumber,
                            vehicleCategory, "+91", "344444444444441"
                            ,drivingLicenseBack,rc,adhaarCard,panCard,policeverification,aadharBack,localPermit,indiaPermit,noc);
            performServerRequest(call);
        } else
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

// ============================================= Request related APIs ==========================================


    public void getUserDetail(String riderId, Boolean autoStart) {
        // autoStart is unboxed here, so it must not be null. When it is false, the request runs
        // with no loader, and in either case there is no connectivity check.
        if (autoStart) {
            showLoader(message);
        }

        Call call = RetrofitInstance
                .getApiInstance()
                .getUserDetail(riderId);
        performServerRequest(call);
    }

    /**
     * No connectivity check or loader. Failures while offline arrive through onFailure as an
     * IOException and show the no-internet toast.
     */
    public void getPickupAndDropAddressServer(String requestId) {

            Call call = RetrofitInstance
                    .getApiInstance()
                    .getPickupAndDropAddressServer(requestId);
            performServerRequest(call);
    }

    /**
     * All seven arguments end up in the URL path, in the order ApiInterface.updateTrips declares
     * them.
     */
    public void updateTrips(String tripId, String tripStatus, String acceptStatus,
                            String totalDistance, Double totalAmount, Double latitude, Double longitude) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .updateTrips(tripId, tripStatus, acceptStatus, totalDistance, totalAmount, latitude, longitude);
            performServerRequest(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    public void cancelTrip(String tripId) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .cancelTrip(tripId);
            performServerRequest(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts to the cash payment status endpoint. paymentFailReason may be null, in which case that
     * form field is left out.
     */
    public void updateTripPaymentStatus(String tripId, String paymentFlag,String paymentFailReason) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .updateCashTripPaymentStatus(tripId, paymentFlag,paymentFailReason);
            performServerRequest(call);
        } else Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * No connectivity check or loader. The listener receives the unparsed ResponseBody instead of
     * a model object.
     */
    public void getUserFareDetail(String userId) {

        Call call = RetrofitInstance
                .getApiInstance()
                .getUserFareDetail(userId);
        performServerRequest(call);
    }

    /**
     * Repeats the document part of signUpDriver for an existing user id, passing all eleven
     * document names through in the same order.
     */
    public void updateDocuments(String userId, String drivingLicense, String vehicleInsurance,
                                                   String drivingLicenseBack,String rc,String adhaarCard,
                                                   String panCard,String policeverification,String aadharBack,
                                                   String localPermit,String indiaPermit, String noc) {
        if (InternetConnection.checkConnection(context)) {
            showLoader(message);
            Call call = RetrofitInstance
                    .getApiInstance()
                    .updateDocuments( userId, drivingLicense, vehicleInsurance
                          ,drivingLicenseBack,rc,adhaarCard,panCard,policeverification,aadharBack,localPermit,indiaPermit,noc
                           );
            performServerRequest(call);
        } else
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Enqueues the call. On Android, Retrofit runs these callbacks on the main thread, which the
     * toasts and the HUD need. Both callbacks dismiss the loader first.
     */
    private void performServerRequest(Call call) {
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call call, Response response) {
                dismissProgressBar();
                // A 2xx status passes on the converted body, which may be null for an empty reply.
                // Any other status calls onDataFailiure and, when a context exists, also shows the
                // wentWrong toast.
                if (serverResponseListner != null) {
                    if (response.isSuccessful())
                        serverResponseListner.onDataSuccess(response.body());
                    else
                        serverResponseListner.onDataFailiure();
                }
                if (!response.isSuccessful() && context != null)
                    Toast.makeText(context, R.string.wentWrong, Toast.LENGTH_SHORT).show();
            }

            // Reached when no response arrived or the body could not be converted. An IOException
            // gets the no-internet toast and anything else gets "Parsing Error". The listener
            // cannot tell this case apart from an HTTP error status.
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressBar();
                Log.d("cause", String.valueOf(t.getLocalizedMessage()));
                if (serverResponseListner != null) {
                    serverResponseListner.onDataFailiure();
                }
                if (context != null) {
                    if (t instanceof IOException) {
                        Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Parsing Error", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    /**
     * Guards against a null loader, which is the state after the no-argument constructor.
     */
    private void dismissProgressBar() {
        if (kProgressHUD != null) {
            kProgressHUD.dismiss();
        }
    }

    /**
     * Dispatches to the listener the same way as performServerRequest, but with no loader handling
     * and no toasts.
     */
    private void performServerWithoutLoader(Call call) {
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call call, Response response) {
                if (serverResponseListner != null) {
                    if (response.isSuccessful())
                        serverResponseListner.onDataSuccess(response.body());
                    else
                        serverResponseListner.onDataFailiure();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (serverResponseListner != null) {
                    serverResponseListner.onDataFailiure();
                }

            }
        });
    }

    /**
     * The callback contract for all requests. onDataSuccess receives the converted body as an
     * Object, to be cast to the type the matching ApiInterface method declares. onDataFailiure
     * carries no detail and covers both non-2xx replies and transport or conversion failures.
     */
    public interface ServerResponseListner {
        public void onDataSuccess(Object response);

        public void onDataFailiure();


    }
}
