/*
 * Lets a driver replace their document images. onCreate fills eleven fixed slots from the driver
 * detail passed in the intent and shows them in a two-column grid. The adapter calls back with a
 * slot position to pick or zoom an image. A camera or gallery result is compressed on one
 * background thread and then uploaded. Each successful upload writes the returned image name into
 * the slot's model for display and into a per-type string field. saveDocuments sends all those
 * fields, plus the stored driver id, in one request and closes the screen on success.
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
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.alvaZa.driver.R;
import com.alvaZa.driver.controller.IImageCompressTaskListener;
import com.alvaZa.driver.controller.ImageCompressTask;
import com.alvaZa.driver.model.AllDriverDetail;
import com.alvaZa.driver.model.DocumentUploadModel;
import com.alvaZa.driver.model.ImageUploadResponse;
import com.alvaZa.driver.model.ServerResponse;
import com.alvaZa.driver.model.UploadType;
import com.alvaZa.driver.network.DataService;
import com.alvaZa.driver.view.adapter.DocumentEditAdapter;
import com.alvaZa.driver.view.utilities.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditDocument extends AppCompatActivity implements DocumentEditAdapter.DocumentListener
{   //View
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * Image names returned by uploads in this session, one per document type. Each stays empty
     * until its slot is uploaded, and saveDocuments sends all of them as they stand.
     */
    String license_back="",rc="",aadhar_id="",pancard="",police_verification="",insuranceImage="",licenseImage="",aadhar_back="",local_permit="",national_permit="",noc="";
    @BindView(R.id.zoomParentView)
    View zoomParentView;
    @BindView(R.id.zoomImageView)
    ImageView zoomImageView;
    @BindView(R.id.updateButton)
    AppCompatButton updateButton;
    //Adapter
    private DocumentEditAdapter documentEditAdapter;
    //Declare
    private ImageCompressTask imageCompressTask;
    /**
     * Path of the last picked image. It is kept across results, so an OK result with neither
     * request code reuses the earlier path.
     */
    private String picturePath;
    //Model
    AllDriverDetail driverDetail;
    /**
     * Position in this list is the slot position the adapter reports back, so the order built in
     * onCreate fixes which index means which document.
     */
    List<DocumentUploadModel> documentList=new ArrayList<>();
    //Variable
    int selectedPosition=0;
    /**
     * Type of the slot last chosen. It is set in openImageSelection, but the upload reads the type
     * back from the list entry instead.
     */
    UploadType uploadType;
    //Override Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_document);
        ButterKnife.bind(this);
        // The driver detail must be present in the intent, because its getters are called on it
        // directly below.
        driverDetail=getIntent().getParcelableExtra("driverDetail");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleTV = toolbar.findViewById(R.id.toolbar_title);
        titleTV.setText(R.string.documents);
        // Saving stays disabled until the first upload response arrives.
        updateButton.setEnabled(false);
        zoomParentView.setVisibility(View.GONE);

        // Each entry starts with an empty image name and the currently stored URL, so the grid
        // shows existing documents. Both license entries share a label and differ only by type.
        documentList.add(new DocumentUploadModel("",UploadType.DLFRONT,"Driving License",driverDetail.getLicense()));
        documentList.add(new DocumentUploadModel("",UploadType.DLBACK,"Driving License",driverDetail.getLicenseBack()));
        documentList.add(new DocumentUploadModel("",UploadType.RC,"RC",driverDetail.getRc()));
        documentList.add(new DocumentUploadModel("",UploadType.INSURANCE,"Insurance",driverDetail.getInsurance()));
        documentList.add(new DocumentUploadModel("",UploadType.PHOTOID,"Aadhar Card",driverDetail.getAadharId()));
        documentList.add(new DocumentUploadModel("",UploadType.AADHAAR_BACK,"Aadhar Card Back",driverDetail.getAadharBack()));
        documentList.add(new DocumentUploadModel("",UploadType.PANCARD,"Pan Card",driverDetail.getPancard()));
        documentList.add(new DocumentUploadModel("",UploadType.POLICEVERIFICATION,"Police Verification",driverDetail.getPoliceVerification()));
        documentList.add(new DocumentUploadModel("",UploadType.LOCALPERMIT,"Local Permit",driverDetail.getLocalPermit()));
        documentList.add(new DocumentUploadModel("",UploadType.NATIONALPERMIT,"National Permit",driverDetail.getIndiaPermit()));
        documentList.add(new DocumentUploadModel("",UploadType.NOC,"Noc",driverDetail.getNoc()));

        documentEditAdapter=new DocumentEditAdapter(documentList,EditDocument.this);
        // Two columns for eleven entries gives six rows, and the last row holds a single document.
        recycler_view.setLayoutManager(new GridLayoutManager(this,2));
        recycler_view.setAdapter(documentEditAdapter);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back, and the event is still passed on to the superclass
            // afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    //FUNCTIONS
    //Function To Open Select Image
    public void openImageSelection(Integer position){
        // Remembers which slot the next picked image belongs to. The upload keeps the slot chosen
        // when it starts, so its response lands there even if another slot is chosen meanwhile.
        uploadType=documentList.get(position).getUploadType();
        selectedPosition=position;
        openImageDialog();
    }
    //Functions To Open Zoom View
    public void openZoomView(Integer position){
        // Zoom opens only for slots that already have an image URL; taps on empty slots are
        // ignored.
        if(!documentList.get(position).getImageURL().isEmpty())
        {
            zoomParentView.setVisibility(View.VISIBLE);
            Picasso.get().load(documentList.get(position).getImageURL()).into(zoomImageView);
        }

    }
    //Function To Close The zoom View
    public void hideZoomView(View view){
        // The View parameter matches the signature of a layout click handler; it is not read.
        zoomParentView.setVisibility(View.GONE);
    }
    //Function to Open Image Selection Dialog
    private void openImageDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        builder.setMessage(getString(R.string.option));
        builder.setNegativeButton(getString(R.string.camera), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "Image File name");
                // A MediaStore entry is created first and handed to the camera as EXTRA_OUTPUT, so
                // the photo is written there. onActivityResult reads it back through
                // mCapturedImageURI rather than from the result intent.
                mCapturedImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE);
            }
        });
        builder.setNeutralButton(getString(R.string.gallery), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 marks a gallery pick, which onActivityResult tells apart from the
                // camera's code 100.
                startActivityForResult(intent, 1);
            }
        });
        builder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Close only dismisses the dialog. selectedPosition and uploadType keep the chosen
                // slot, but nothing is uploaded.
                dialogInterface.cancel();
            }
        });
        builder.show();

    }
    //Function To Upload image to Server
    void uploadImageToServer(File imageFile){
        final int position = selectedPosition;
        RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
        // The file goes out as a multipart part named uploadedfile, with the file's own name and a
        // wildcard image media type.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploadedfile", imageFile.getName(), mFile);
        DataService dataService=new DataService(EditDocument.this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if(response instanceof ImageUploadResponse)
                {
                    // Saving is enabled for any upload response, including one whose status is not
                    // Success.
                    updateButton.setEnabled(true);
                    ImageUploadResponse res=(ImageUploadResponse)response;

                    // Only the exact status string Success counts. Anything else shows a toast and
                    // leaves the slot unchanged.
                    if(res.getStatus().equals("Success"))
                    {
                        //Success

                        documentList.get(position).setImageName(res.getImageName());
                        documentList.get(position).setImageURL(res.getImageurl());
                        // Refreshes the whole grid so the slot shows the newly uploaded image.
                        documentEditAdapter.notifyDataSetChanged();


                      // Copies the name into the field that saveDocuments sends for this type. For
                      // example, position 2 is RC, so rc receives the name. Types without a case
                      // would be displayed but never sent.
                      switch (documentList.get(position).getUploadType()) {
                            case DLFRONT:
                                licenseImage = res.getImageName();
                                break;
                            case DLBACK:
                                license_back = res.getImageName();
                                break;
                            case RC:
                                rc = res.getImageName();
                                break;
                            case INSURANCE:
                                insuranceImage = res.getImageName();
                                break;
                            case PHOTOID:
                                aadhar_id = res.getImageName();
                                break;
                            case PANCARD:
                                pancard = res.getImageName();
                                break;
                            case POLICEVERIFICATION:
                                police_verification = res.getImageName();
                                break;
                            case AADHAAR_BACK:
                                aadhar_back = res.getImageName();
                                break;
                            case LOCALPERMIT:
                                local_permit = res.getImageName();
                                break;
                            case NATIONALPERMIT:
                                national_permit = res.getImageName();
                                break;
                            case NOC:
                                noc = res.getImageName();
                                break;
                            default:
                                break;
                        }

                    }
                    else
                    {
                        Toast.makeText(EditDocument.this, "Fail To Upload file", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A failed request gives no feedback and leaves the button and grid as they were.
            @Override
            public void onDataFailiure() {

            }
        });


        // Starts the request; results arrive only through the listener set above.
        dataService.uploadDocumentImage(fileToUpload);



    }
    //To Get Data From Camera and Gallery
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker does nothing, leaving earlier state in place.
        if (resultCode==RESULT_OK)
        {
            if (requestCode == CAMERA_CAPTURE_IMAGE) {
                // The camera returns no data URI here, so the path comes from the entry created
                // before launching it.
                picturePath = Utility.getRealPathFromURI(this, mCapturedImageURI);
            } else if (requestCode == 1) {
                picturePath = Utility.getRealPathFromURI(this, data.getData());
            }


            if(picturePath!=null)
            {
                // An image whose path cannot be resolved, or whose file is missing on disk, is
                // dropped without any message.
                if (new File(picturePath).exists()) {
                    imageCompressTask = new ImageCompressTask(this, picturePath, iImageCompressTaskListener);
                    // The single-thread executor runs compressions one after another in submission
                    // order. Its listener then starts the upload.
                    mExecutorService.execute(imageCompressTask);

                }
            }


        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the executor from accepting new work once the screen is gone; a compression
        // already running is not interrupted.
        mExecutorService.shutdown();
    }
    //Function To Save All Documents
    public void saveDocuments(View view){
        // Sends every per-type name in one request, with the driver id from shared preferences,
        // which defaults to an empty string.
        DataService dataService=new DataService(EditDocument.this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if(response instanceof ServerResponse)
                {
                    ServerResponse res=(ServerResponse)response;
                    if(res.getStatus().equals("Success"))
                    {   Intent returnIntent = new Intent();
                        // An empty result intent with RESULT_OK tells the caller the documents
                        // were saved.
                        setResult(RESULT_OK,returnIntent);
                        finish();
                    }
                    else
                    {
                        Toast.makeText(EditDocument.this, R.string.wentWrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onDataFailiure() {

            }
        });
        dataService.updateDocuments(Application.shardPref.getString("driverid",""),licenseImage,insuranceImage,license_back,rc,aadhar_id,pancard,police_verification,aadhar_back,local_permit,national_permit,noc );

    }

    //Declare
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Must differ from the gallery request code 1, since onActivityResult branches on it.
     */
    private static final int CAMERA_CAPTURE_IMAGE = 100;
    /**
     * Target of the camera capture; it is set just before the camera launches and read in
     * onActivityResult.
     */
    Uri mCapturedImageURI;
    /**
     * One worker thread, created with the activity and shut down in onDestroy.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
    private IImageCompressTaskListener iImageCompressTaskListener = new IImageCompressTaskListener() {


        @Override
        public void onComplete(List<File> compressed) {
            // Only the first compressed file is uploaded, since the task is given a single path.
            uploadImageToServer(compressed.get(0));



        }

        @Override
        public void onError(Throwable error) {
            // Compression errors are shown to the user and logged, and no upload is attempted.
            Toast.makeText(EditDocument.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            Log.wtf("ImageCompressor", "Error occurred", error);
        }
    };

}
