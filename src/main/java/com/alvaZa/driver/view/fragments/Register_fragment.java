/*
 * Collects the sign-up form and lets the driver pick and upload a profile photo. On Next it
 * validates every field, then asks the server whether the email and mobile can be used. The photo
 * goes from gallery pick to compression on a single background thread to a multipart upload, and
 * only a successful upload sets profileImageName and shows the preview. A success from the email
 * and mobile check opens DocumentUploadActivity with the untrimmed field texts; this fragment
 * sends no sign-up request itself.
 */
package com.alvaZa.driver.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alvaZa.driver.R;
import com.alvaZa.driver.controller.IImageCompressTaskListener;
import com.alvaZa.driver.controller.ImageCompressTask;
import com.alvaZa.driver.model.ImageUploadResponse;
import com.alvaZa.driver.model.ServerResponse;
import com.alvaZa.driver.network.DataService;
import com.alvaZa.driver.view.activity.DocumentUploadActivity;
import com.alvaZa.driver.view.utilities.Constants;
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
 * Sign-up details and profile photo. Once the server accepts the email and mobile, the details
 * go on to DocumentUploadActivity as intent extras named after the server's sign-up fields.
 */
public class Register_fragment extends Fragment implements View.OnClickListener {
    private static final int GALLERY_IMAGE = 1;

    /**
     * These are TextInputLayouts, so each error appears under its own field through setError.
     */
    TextInputLayout first_name, last_name, mobile, email, password, city, vehicle_no;
    Spinner category;
    ImageView profile_image;
    /**
     * Name of the uploaded profile photo; "" until an upload succeeds.
     */
    String profileImageName = "";
    /**
     * One worker thread, so compressions run one after another; it is shut down in onDestroy.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);

    public Register_fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        first_name = view.findViewById(R.id.reg_first_name);
        last_name = view.findViewById(R.id.reg_last_name);
        mobile = view.findViewById(R.id.reg_mobile);
        email = view.findViewById(R.id.reg_email);
        password = view.findViewById(R.id.reg_password);
        city = view.findViewById(R.id.reg_city);
        vehicle_no = view.findViewById(R.id.reg_vehicle_no);
        category = view.findViewById(R.id.reg_category);
        profile_image = view.findViewById(R.id.reg_profile_image);

        profile_image.setOnClickListener(this);
        view.findViewById(R.id.reg_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the profile image and the Next button register this fragment as their click
        // listener.
        switch (view.getId()) {
            case R.id.reg_profile_image:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_IMAGE);
                break;
            case R.id.reg_next:
                register();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled pick does nothing.
        if (requestCode == GALLERY_IMAGE && resultCode == Activity.RESULT_OK) {
            // A null path or a file that no longer exists is skipped without a message.
            String picturePath = Utility.getRealPathFromURI(getActivity(), data.getData());
            if (picturePath != null && new File(picturePath).exists()) {
                mExecutorService.execute(new ImageCompressTask(getActivity(), picturePath, iImageCompressTaskListener));
            }
        }
    }

    @Override
    public void onDestroy() {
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
            Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    private void uploadImageToServer(final File imageFile) {
        RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
        // Sent as the multipart field "uploadedfile" under the compressed file's name.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploadedfile", imageFile.getName(), mFile);
        DataService dataService = new DataService(getActivity());
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof ImageUploadResponse) {
                    ImageUploadResponse res = (ImageUploadResponse) response;
                    if (res.getStatus().equals(Constants.success)) {
                        profileImageName = res.getImageName();
                        // After a successful upload, the preview is decoded from the local
                        // compressed file rather than loaded from the server.
                        profile_image.setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));
                    } else {
                        Toast.makeText(getActivity(), R.string.auth_upload_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onDataFailiure() {

            }
        });
        dataService.uploadProfileImage(fileToUpload);
    }

    /**
     * Returns the raw, untrimmed text. Each layout must wrap an EditText.
     */
    private String text(TextInputLayout input) {
        return input.getEditText().getText().toString();
    }

    /**
     * Shows or clears the input's error and returns valid.
     */
    private boolean check(TextInputLayout input, boolean valid, int error) {
        // A null error clears a message left over from an earlier attempt.
        input.setError(valid ? null : getString(error));
        return valid;
    }

    /**
     * Checks every input, so each one shows or clears its error in one pass.
     */
    private boolean checkValidations() {
        // Using &= rather than && keeps the later checks running after a failure. For example, a
        // blank first name and a bad email mark both fields and return false.
        boolean isValid = check(first_name, !text(first_name).trim().isEmpty(), R.string.auth_required);
        isValid &= check(last_name, !text(last_name).trim().isEmpty(), R.string.auth_required);
        // The text is not trimmed, so the mobile number must be exactly ten digits with nothing
        // else; "12345 67890" fails.
        isValid &= check(mobile, text(mobile).matches("\\d{10}"), R.string.auth_mobile_error);
        isValid &= check(email, Validations.isValidEmail(text(email)), R.string.emailerror);
        // The password counts as valid when checkPasswordLength returns false.
        isValid &= check(password, !Validations.checkPasswordLength(text(password)), R.string.passworderror);
        isValid &= check(city, !text(city).trim().isEmpty(), R.string.auth_required);
        isValid &= check(vehicle_no, !text(vehicle_no).trim().isEmpty(), R.string.auth_required);
        return isValid;
    }

    private void register() {
        // No request is sent while any field is invalid.
        if (!checkValidations()) return;

        DataService service = new DataService(getActivity());
        service.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object object) {
                if (object instanceof ServerResponse) {
                    ServerResponse response = (ServerResponse) object;
                    if (Constants.success.equals(response.getStatus())) {
                        openDocumentUpload();
                    } else {
                        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onDataFailiure() {
                // A failed call shows only a generic message.
                Toast.makeText(getActivity(), R.string.wentWrong, Toast.LENGTH_SHORT).show();
            }
        });
        // The untrimmed texts are sent, matching what the extras carry later.
        service.checkEmailPhone(text(email), text(mobile));
    }

    private void openDocumentUpload() {
        Intent intent = new Intent(getActivity(), DocumentUploadActivity.class);
        // Every extra carries the raw field text as typed, without trimming.
        intent.putExtra("first_name", text(first_name));
        intent.putExtra("last_name", text(last_name));
        intent.putExtra("mobile", text(mobile));
        intent.putExtra("password", text(password));
        intent.putExtra("city", text(city));
        intent.putExtra("email", text(email));
        intent.putExtra("vehicle_no", text(vehicle_no));
        // Server category ids start at "1", in the order of the spinner's entries.
        intent.putExtra("category", String.valueOf(category.getSelectedItemPosition() + 1));
        // This is "" when no upload succeeded, so the next screen receives an empty profile_pic.
        intent.putExtra("profile_pic", profileImageName);
        startActivity(intent);
    }
}
