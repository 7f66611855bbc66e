/*
 * Loads the signed-in driver's details and overall rating from the server when the screen opens,
 * fills the form with them, and sends edits back. Every network call goes through a new
 * DataService that newDataService wires to the one shared listener, and that listener routes each
 * answer by its type. Picking a gallery image compresses it on a single background thread, uploads
 * it, and keeps the returned name and URL. saveProfile sends that name only if the upload has
 * already succeeded. The driver id is read from shared preferences each time it is needed.
 */
package com.alvaZa.driver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.alvaZa.driver.R;
import com.alvaZa.driver.controller.IImageCompressTaskListener;
import com.alvaZa.driver.controller.ImageCompressTask;
import com.alvaZa.driver.model.AllDriverDetail;
import com.alvaZa.driver.model.ImageUploadResponse;
import com.alvaZa.driver.model.RatingData;
import com.alvaZa.driver.model.ServerResponse;
import com.alvaZa.driver.network.DataService;
import com.alvaZa.driver.view.utilities.Constants;
import com.alvaZa.driver.view.utilities.Constants.Pref;
import com.alvaZa.driver.view.utilities.Validations;
import com.alvaZa.driver.view.utilities.Utility;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The driver's profile and rating from the server. The driver edits the details or picks a new
 * photo, saves them, or opens the documents.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick apart from a return from the
     * document editor.
     */
    private static final int GALLERY_IMAGE = 1;
    private static final int EDIT_DOCUMENTS = 2;

    EditText firstName, lastName, mobile, city, email, vehicleNo;
    ImageView profileImage;
    TextView rating;
    /**
     * Set by showDriver from the last detail answer and null until the first one arrives;
     * openDocuments does nothing while it is null.
     */
    AllDriverDetail driverDetail;
    /**
     * Name and URL of the uploaded new photo; empty while the photo is unchanged.
     */
    String imageName = "", imageURL = "";
    /**
     * One worker thread, so compressions run one at a time in the order the images were picked; it
     * is shut down in onDestroy.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.profile_title);
        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        mobile = findViewById(R.id.mobile);
        city = findViewById(R.id.city);
        email = findViewById(R.id.email);
        vehicleNo = findViewById(R.id.vehicleNo);
        profileImage = findViewById(R.id.profileImage);
        rating = findViewById(R.id.rating);

        // If no id is stored, "" is sent. Detail and rating are requested through two separate
        // DataService instances that report to the same listener.
        String driverId = Application.shardPref.getString(Pref.driverid, "");
        newDataService().getDriverDetail(driverId);
        newDataService().getOverAllRating(driverId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts as the back button; the superclass still receives the item
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A new instance is made for each request, and each one reports to serverResponseListner, so
     * several calls from this screen can share that one listener.
     */
    private DataService newDataService() {
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(serverResponseListner);
        return dataService;
    }

    private void showDriver(AllDriverDetail detail) {
        driverDetail = detail;
        firstName.setText(detail.getFirstName());
        lastName.setText(detail.getLastName());
        mobile.setText(detail.getMobile());
        city.setText(detail.getCity());
        email.setText(detail.getEmail());
        vehicleNo.setText(detail.getVehicleNo());
        // An empty or null picture URL leaves the current image in place instead of starting a
        // load.
        if (!TextUtils.isEmpty(detail.getProfilePic())) {
            Picasso.get().load(detail.getProfilePic()).placeholder(R.drawable.account_circle_grey).into(profileImage);
        }
    }

    //Opens the gallery for a new profile photo
    public void selectImage(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_IMAGE);
    }

    public void openDocuments(View view) {
        if (driverDetail != null) {
            Intent intent = new Intent(this, EditDocument.class);
            // The loaded detail is passed under the key "driverDetail"; when that screen returns
            // RESULT_OK, onActivityResult fetches the details again.
            intent.putExtra("driverDetail", driverDetail);
            startActivityForResult(intent, EDIT_DOCUMENTS);
        }
    }

    public void saveProfile(View view) {
        String first = firstName.getText().toString().trim();
        String last = lastName.getText().toString().trim();
        String mail = email.getText().toString().trim();
        // Checks stop at the first failing field, so only one error shows at a time; mobile, city
        // and vehicle number are sent without any check.
        if (first.isEmpty()) {
            firstName.setError(getString(R.string.profile_required));
            return;
        }
        if (last.isEmpty()) {
            lastName.setError(getString(R.string.profile_required));
            return;
        }
        if (!Validations.isValidEmail(mail)) {
            email.setError(getString(R.string.emailerror));
            return;
        }
        String userId = Application.shardPref.getString(Pref.driverid, "");
        // imageName is non-empty only after a photo upload succeeded on this screen, so only then
        // is the request variant with the image used.
        if (imageName.isEmpty()) {
            newDataService().uploadDriverDetail(userId, first, last, mobile.getText().toString().trim(),
                    city.getText().toString().trim(), mail, vehicleNo.getText().toString().trim());
        } else {
            newDataService().uploadDriverDetailWithImage(userId, first, last, mobile.getText().toString().trim(),
                    imageName, city.getText().toString().trim(), mail, vehicleNo.getText().toString().trim());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a return from the editor without RESULT_OK, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == EDIT_DOCUMENTS) {
            // The form and driverDetail are refilled from the server after the document screen
            // reports success.
            newDataService().getDriverDetail(Application.shardPref.getString(Pref.driverid, ""));
        } else if (requestCode == GALLERY_IMAGE) {
            // The picked content URI is turned into a file path; a null path or a missing file is
            // skipped without a message.
            String picturePath = Utility.getRealPathFromURI(this, data.getData());
            if (picturePath != null && new File(picturePath).exists()) {
                mExecutorService.execute(new ImageCompressTask(this, picturePath, iImageCompressTaskListener));
            }
        }
    }

    private void uploadImageToServer(File imageFile) {
        // The file goes up as the multipart field "uploadedfile" under its own file name; the
        // answer reaches the shared listener as an ImageUploadResponse.
        RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploadedfile", imageFile.getName(), mFile);
        newDataService().uploadProfileImage(fileToUpload);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tasks already handed to the executor still run, but no new ones are accepted.
        mExecutorService.shutdown();
    }

    private IImageCompressTaskListener iImageCompressTaskListener = new IImageCompressTaskListener() {
        @Override
        public void onComplete(List<File> compressed) {
            // Only the first compressed file is uploaded.
            uploadImageToServer(compressed.get(0));
        }

        @Override
        public void onError(Throwable error) {
            Toast.makeText(ProfileActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * All answers of this screen come here; the subclasses of ServerResponse are told apart first.
     */
    private DataService.ServerResponseListner serverResponseListner = new DataService.ServerResponseListner() {
        @Override
        public void onDataSuccess(Object response) {
            if (response instanceof AllDriverDetail) {
                showDriver((AllDriverDetail) response);
            } else if (response instanceof RatingData) {
                rating.setText(getString(R.string.profile_rating, ((RatingData) response).getRating()));
            } else if (response instanceof ImageUploadResponse) {
                ImageUploadResponse res = (ImageUploadResponse) response;
                // Because Constants.success is the receiver, a null status simply fails the
                // comparison.
                if (Constants.success.equals(res.getStatus())) {
                    // Kept for the next saveProfile. The preview is loaded from the returned
                    // server URL, not from the local file.
                    imageName = res.getImageName();
                    imageURL = res.getImageurl();
                    Picasso.get().load(imageURL).placeholder(R.drawable.account_circle_grey).into(profileImage);
                } else {
                    Toast.makeText(ProfileActivity.this, R.string.wentWrong, Toast.LENGTH_SHORT).show();
                }
            } else if (response instanceof ServerResponse) {
                ServerResponse res = (ServerResponse) response;
                if (Constants.success.equals(res.getStatus())) {
                    // The name and phone are cached from the form as it reads now, when the answer
                    // arrives, not from the values that were sent.
                    Application.shardPref.edit().putString(Pref.drivername, firstName.getText().toString().trim())
                            .putString(Pref.phoneNum, mobile.getText().toString().trim()).apply();
                    // The photo URL is cached only if a new photo was uploaded on this screen.
                    if (!imageURL.isEmpty()) {
                        Application.shardPref.edit().putString(Pref.profilePic, imageURL).apply();
                    }
                }
                // The server's message is shown whether or not the save succeeded.
                Toast.makeText(ProfileActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDataFailiure() {

        }
    };
}
