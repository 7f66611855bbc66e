/*
 * Shows one photo slot per document in a two-column grid. Tapping a slot records its position and
 * offers camera or gallery; the returned photo's path is compressed on a single background thread
 * and uploaded, and the server's stored name and URL are written into the slot recorded at tap
 * time. The Continue button sends the intent's sign-up extras together with each slot's stored
 * name to the sign-up call, and on success returns to sign-in. selectedPosition is the state
 * shared between the tap and the later upload answer.
 */
package com.alvaZa.driver.view.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alvaZa.driver.R;
import com.alvaZa.driver.controller.IImageCompressTaskListener;
import com.alvaZa.driver.controller.ImageCompressTask;
import com.alvaZa.driver.model.DocumentUploadModel;
import com.alvaZa.driver.model.DriverDetail;
import com.alvaZa.driver.model.ImageUploadResponse;
import com.alvaZa.driver.model.UploadType;
import com.alvaZa.driver.network.DataService;
import com.alvaZa.driver.view.adapter.DocumentEditAdapter;
import com.alvaZa.driver.view.utilities.Constants;
import com.alvaZa.driver.view.utilities.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Last sign-up step: uploads the 11 document photos, then signs the driver up with the details
 * passed by Register_fragment and returns to the sign-in screen.
 */
public class DocumentUploadActivity extends AppCompatActivity implements DocumentEditAdapter.DocumentListener {
    /**
     * Request codes that tell camera results from gallery results in onActivityResult.
     */
    private static final int CAMERA_CAPTURE_IMAGE = 100;
    private static final int GALLERY_IMAGE = 1;

    //View (bound by DocumentUploadActivity_ViewBinding)
    TextView vehicle_name;
    RecyclerView recycler_view;

    private DocumentEditAdapter documentEditAdapter;
    /**
     * One slot per UploadType, in the enum's order, so a type's ordinal is its position.
     */
    List<DocumentUploadModel> documentList = new ArrayList<>();
    /**
     * Set on each tap and read only when the upload answer arrives, so the answer goes to the slot
     * tapped last.
     */
    int selectedPosition = 0;
    Uri mCapturedImageURI;
    /**
     * One thread, so photos are compressed one at a time in the order they were picked.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_upload);
        // Binding must follow setContentView, and vehicle_name and recycler_view stay null until
        // it runs.
        ButterKnife.bind(this);
        vehicle_name.setText(getIntent().getStringExtra("vehicle_no"));

        // infoTexts is indexed by ordinal, so it needs one label per UploadType in the enum's
        // order; the first two both read Driving License.
        String[] infoTexts = {"Driving License", "Driving License", "RC", "Insurance", "Aadhar Card", "Aadhar Card Back",
                "Pan Card", "Police Verification", "Local Permit", "National Permit", "Noc"};
        for (UploadType type : UploadType.values()) {
            // Each slot starts with an empty image name and gets a real one only when an upload
            // succeeds.
            documentList.add(new DocumentUploadModel("", type, infoTexts[type.ordinal()]));
        }
        documentEditAdapter = new DocumentEditAdapter(documentList, this);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_view.setAdapter(documentEditAdapter);
    }

    @Override
    public void openImageSelection(Integer position) {
        selectedPosition = position;
        openImageDialog();
    }

    @Override
    public void openZoomView(Integer position) {
        // Zooming also reopens the picker, so tapping a filled slot replaces its photo.
        openImageSelection(position);
    }

    private void openImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(getString(R.string.option));
        builder.setNegativeButton(getString(R.string.camera), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "Image File name");
                // The camera writes the full-size photo into this new MediaStore entry; because
                // EXTRA_OUTPUT is set, the path is later taken from mCapturedImageURI, not from
                // the result intent.
                mCapturedImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE);
            }
        });
        builder.setNeutralButton(getString(R.string.gallery), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_IMAGE);
            }
        });
        builder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String picturePath = null;
            if (requestCode == CAMERA_CAPTURE_IMAGE) {
                picturePath = Utility.getRealPathFromURI(this, mCapturedImageURI);
            } else if (requestCode == GALLERY_IMAGE) {
                picturePath = Utility.getRealPathFromURI(this, data.getData());
            }
            // Cancelled picks are ignored, and a path that cannot be resolved or no longer exists
            // on disk is dropped without a message.
            if (picturePath != null && new File(picturePath).exists()) {
                mExecutorService.execute(new ImageCompressTask(this, picturePath, iImageCompressTaskListener));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets an already queued compression finish but accepts no new ones.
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
            Toast.makeText(DocumentUploadActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    void uploadImageToServer(File imageFile) {
        RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploadedfile", imageFile.getName(), mFile);
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof ImageUploadResponse) {
                    ImageUploadResponse res = (ImageUploadResponse) response;
                    // On success the slot at selectedPosition takes the stored name, which
                    // signUpDriver later sends, and the URL for display; notifyDataSetChanged
                    // redraws the grid.
                    if (res.getStatus().equals(Constants.success)) {
                        documentList.get(selectedPosition).setImageName(res.getImageName());
                        documentList.get(selectedPosition).setImageURL(res.getImageurl());
                        documentEditAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(DocumentUploadActivity.this, R.string.auth_upload_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onDataFailiure() {

            }
        });
        dataService.uploadDocumentImage(fileToUpload);
    }

    private String imageName(UploadType type) {
        // Relies on slot position equalling the type's ordinal, as onCreate built the list.
        return documentList.get(type.ordinal()).getImageName();
    }

    //Continue button (bound by DocumentUploadActivity_ViewBinding)
    public void signUpDriver(View view) {
        Intent extras = getIntent();
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof DriverDetail) {
                    DriverDetail res = (DriverDetail) response;
                    Toast.makeText(DocumentUploadActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                    // Comparing from the constant side keeps a null status from throwing.
                    if (Constants.success.equals(res.getStatus())) {
                        // Back to a fresh sign-in screen, where the new driver signs in.
                        Intent intent = new Intent(DocumentUploadActivity.this, LaunchActivity.class);
                        // CLEAR_TOP removes any screens above an existing LaunchActivity in the
                        // task, so back cannot return to sign-up; finish removes this one as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onDataFailiure() {

            }
        });
        // Arguments are positional, with document names interleaved among the extras; swapping two
        // strings still compiles but sends each under the other's field. A slot that was never
        // uploaded sends its empty name.
        dataService.signUpDriver(extras.getStringExtra("first_name"), extras.getStringExtra("last_name"),
                extras.getStringExtra("mobile"), extras.getStringExtra("password"), extras.getStringExtra("city"),
                extras.getStringExtra("email"), extras.getStringExtra("profile_pic"),
                imageName(UploadType.DLFRONT), imageName(UploadType.INSURANCE), extras.getStringExtra("vehicle_no"),
                extras.getStringExtra("category"), imageName(UploadType.DLBACK), imageName(UploadType.RC),
                imageName(UploadType.PHOTOID), imageName(UploadType.PANCARD), imageName(UploadType.POLICEVERIFICATION),
                imageName(UploadType.AADHAAR_BACK), imageName(UploadType.LOCALPERMIT), imageName(UploadType.NATIONALPERMIT),
                imageName(UploadType.NOC));
    }
}
