/*
 * Lets a retailer type feedback, optionally attach one photo from the camera or gallery, and send
 * it. A chosen image goes from onImagesChosen to requestUploadPath, which asks the server for an
 * upload URL, and then to uploadFileToAmazon, which sends the file to that URL. After an upload,
 * the URL without its query string is kept in uploadedImageUrl; submitFeedbackToServer later sends
 * it and clearImage resets it. Camera results return through onActivityResult, which rebuilds a
 * picker if the activity was recreated, using the photo path kept in the saved state. The submit
 * button shows only while getTrimmedText of the text box is non-empty.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.DisplayPicture;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.responseEr.RestClientS3;
import alrelio.retailer.godrej.utils.PermissionUtilsKt;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class RetailerFeedbackActivity extends BaseActivity implements ImagePickerCallback {



    @BindView(R.id.etFeedback)
    EditText etFeedback;

    @BindView(R.id.btnSubmitFeedback)
    Button btnSubmitFeedback;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    @BindView(R.id.ivUploadedImage)
    ImageView ivUploadedImage;
    @BindView(R.id.ivAddImage)
    ImageView ivAddImage;
    @BindView(R.id.ivDeleteImage)
    ImageView ivDeleteImage;

    /**
     * Both pickers are created only when the user picks a source in the dialog, or in
     * onActivityResult when they are null after the activity was recreated.
     */
    private ImagePicker imagePicker;
    private CameraImagePicker cameraPicker;
    /**
     * The path the camera picker gives for the photo it will write. It is kept across recreation
     * under "picker_path" so onActivityResult can rebuild a CameraImagePicker that points at the
     * same file.
     */
    private String cameraImagePath = "";
    /**
     * Empty means no image is attached; otherwise it holds the uploaded image URL without its
     * query part. Its emptiness decides ContentType and the analytics type in
     * submitFeedbackToServer.
     */
    private String uploadedImageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_feedback);
        tvToolBarTitle.setText("Feedback");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @OnTextChanged(value = {R.id.etFeedback})
    void onFeedbackTextChanged() {
        // Runs on every text change, so clearing the box or leaving only what getTrimmedText
        // strips away hides the button again.
        btnSubmitFeedback.setVisibility(TextUtils.isEmpty(getTrimmedText(etFeedback)) ? View.GONE : View.VISIBLE);

    }

    @OnClick(R.id.btnSubmitFeedback)
    public void submitFeedback() {
        submitFeedbackToServer();
    }

    @OnClick(R.id.ivAddImage)
    public void uploadImage() {
        // The lambda is passed as the continuation, so the source dialog opens only when
        // requestPermissions calls it back.
        PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getCameraAndStoragePermissions(), () -> {
            showImageSourceDialog();
        });
    }

    public void showImageSourceDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
        // The switch below matches these entries by their text, so the array must contain exactly
        // "Camera", "Gallery" and "Cancel"; any other entry just closes the dialog.
        final String[] choices = getResources().getStringArray(R.array.strArrPicAttch);

        View popupView = getLayoutInflater().inflate(R.layout.popup_alertbox, null);
        final AlertDialog alert = alertDialogBuilder.create();
        // Zero spacing lets the popup layout fill the dialog edge to edge.
        alert.setView(popupView, 0, 0, 0, 0);
        alert.getWindow().getAttributes().gravity = Gravity.CENTER;
        ListView listView = popupView.findViewById(R.id.listView1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activityContext, android.R.layout.simple_list_item_1, android.R.id.text1, choices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            alert.cancel();
            switch (choices[position]) {
                case "Camera":
                    cameraPicker = new CameraImagePicker(this);
                    cameraPicker.setImagePickerCallback(RetailerFeedbackActivity.this);
                    // pickImage returns the output path; storing it lets onActivityResult and
                    // onSaveInstanceState find the photo after the camera app returns.
                    cameraImagePath = cameraPicker.pickImage();
                    break;
                case "Cancel":
                    break;
                case "Gallery":
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(RetailerFeedbackActivity.this);
                    imagePicker.pickImage();
                    break;
            }
        });
        alertDialogBuilder.setView(popupView);
        alert.show();
    }

    /**
     * First of two upload steps. It asks the server for an upload URL for the key fileKey. On
     * success the progress dialog stays up until uploadFileToAmazon gets its response.
     */
    public void requestUploadPath(String fileKey, String localFilePath) {

        // This progress dialog covers both steps; it is dismissed here only on a server-reported
        // failure, and otherwise in the upload callbacks.
        Utility.getInstance().showProgress(activityContext, "Uploading..");
        Call<AlrelioResponse<String>> filePathCall;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Key", fileKey);
        paramsMap.put("Type", "multipart/form-data");
        paramsMap.put("RetailUserID", Utility.getInstance().getRetailUserId());
        filePathCall = new RestClient().getApiService().getFilePath(Utility.getInstance().getAccessToken(), paramsMap);
        filePathCall.enqueue(new RetrofitCallback<AlrelioResponse<String>>() {
            @Override
            protected void onSuccess(AlrelioResponse<String> s3FilePathResponse) {
                if (s3FilePathResponse.isSuccess()) {
                    //Call API to upload image to S3
                    uploadFileToAmazon(s3FilePathResponse.getData(), localFilePath);

                } else {
                    Utility.getInstance().dismissProgress();
                    Utility.getInstance().showConfirmationDialog(activityContext, 0, true, new AlrelioDialogClick() {
                        @Override
                        public void onSkipClicked() {
                            Utility.getInstance().dismissConfirmationDialog();
                        }

                        @Override
                        public void onAllowClicked() {
                            Utility.getInstance().dismissConfirmationDialog();
                            // Retrying restarts from the first step with the same key and local
                            // file, so the progress dialog is shown again.
                            requestUploadPath(fileKey, localFilePath);
                        }
                    }, "Try Again", "Document Upload failed", "Ok");
                }

            }
        });
    }


    public void submitFeedbackToServer() {

        // Without a network, only a toast is shown; no progress dialog appears and nothing is
        // sent.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext,getString(R.string.internet_connection_msg),Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("RetailUserID", getRetailUserId());
        // Empty when no image is attached or after clearImage.
        requestParams.put("ImagePath", uploadedImageUrl);
        // The raw text is sent, including any leading or trailing spaces that the visibility check
        // ignores.
        requestParams.put("FeedbackMessage", etFeedback.getText().toString());
        requestParams.put("isFeedback", true);
        // The callbacks below capture this map and add "Success" to it before each analytics
        // event.
        HashMap<String, Object> analyticData = new HashMap<String, Object>();

        // For example, with no image this sends ContentType "text" and logs "Text"; after an
        // upload it sends "Image" and logs "Image".
        if (TextUtils.isEmpty(uploadedImageUrl)) {
            requestParams.put("ContentType", "text");
            analyticData.put("Feedback Type", "Text");

        } else {
            requestParams.put("ContentType", "Image");
            analyticData.put("Feedback Type", "Image");
        }

        Call<AlrelioResponse> submitCall = RestClient.instance.getApiService().submitFeedback(Utility.getInstance().getAccessToken(), requestParams);
        submitCall.enqueue(new RetrofitCallback<AlrelioResponse>() {
            @Override
            protected void onSuccess(AlrelioResponse response) {
                Utility.getInstance().dismissProgress();
                if (response.isSuccess()) {
                    analyticData.put("Success", true);
                    AnalyticsManager.getInstance(RetailerFeedbackActivity.this).trackEvent("Send Feedback", analyticData);
                    showCustomToast(activityContext, "Your feedback sent successfully", R.drawable.thumbs_up, Toast.LENGTH_SHORT);
                    // The screen closes only on success; on a rejected request the typed text
                    // stays for another try.
                    finish();
                } else {
                    analyticData.put("Success", false);
                    AnalyticsManager.getInstance(RetailerFeedbackActivity.this).trackEvent("Send Feedback", analyticData);
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                analyticData.put("Success", false);
                AnalyticsManager.getInstance(RetailerFeedbackActivity.this).trackEvent("Send Feedback", analyticData);
                Utility.getInstance().dismissProgress();
            }
        });

    }

    /**
     * uploadUrl is the URL returned by requestUploadPath. After a 200 response the local file is
     * deleted.
     */
    public void uploadFileToAmazon(String uploadUrl, String localFilePath) {
        final File file = new File(localFilePath);
        // The whole file is read as the request body with a multipart/form-data media type.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Call<Void> uploadCall = new RestClientS3().getApiService().uploadFileOnAmazon(uploadUrl, requestFile);
        uploadCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Utility.getInstance().dismissProgress();
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // shows the try-again toast and keeps the current state.
                if (response.code() == 200) {
                    ivAddImage.setVisibility(View.GONE);
                    ivDeleteImage.setVisibility(View.VISIBLE);
                    // The stored URL drops the query string; for example "…/photo.jpg?sig=x"
                    // becomes "…/photo.jpg".
                    uploadedImageUrl = uploadUrl.substring(0, uploadUrl.indexOf("?"));
                    Picasso.get().load(uploadedImageUrl).placeholder(R.drawable.place_holder_device).fit().centerInside().into(ivUploadedImage);
                    // The click listener is set again after each successful upload and opens
                    // whatever uploadedImageUrl holds at click time.
                    ivUploadedImage.setOnClickListener(view -> {
                        openUploadedImage(view);
                    });
                    // The local copy is removed only after a 200 response, so a failed upload
                    // leaves the file in place.
                    if (file.exists()) {
                        file.delete();
                    } else {
                        Logger.d("No such file found : " + localFilePath );
                    }
                } else {
                    Toast.makeText(activityContext, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Utility.getInstance().dismissProgress();
                // A failure is only logged; the user sees no message.
                Logger.json(new Gson().toJson(t));
                Logger.d("Came here failure");
            }
        });
    }

    private void openUploadedImage(View view) {
        Utility.getInstance().showImage(activityContext, uploadedImageUrl);
    }

    @OnClick(R.id.ivDeleteImage)
    public void clearImage() {
        // The add and delete icons swap back only when the user confirms; skipping leaves the
        // attachment as it is.
        Utility.getInstance().showConfirmationDialog(activityContext, 0, true, new AlrelioDialogClick() {
            @Override
            public void onSkipClicked() {
                Utility.getInstance().dismissConfirmationDialog();
            }

            @Override
            public void onAllowClicked() {
                Utility.getInstance().dismissConfirmationDialog();
                // Clearing the URL makes the next submit text-only. The upload URL is forgotten
                // locally and no server call is made.
                uploadedImageUrl = "";
                ivAddImage.setVisibility(View.VISIBLE);
                ivUploadedImage.setVisibility(View.GONE);
                ivDeleteImage.setVisibility(View.GONE);
            }
        }, "Delete document", "Are you sure you want to delete document?", "Yes", "No");
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        runOnUiThread(() -> {
            if (!list.isEmpty()) {
                if (list.get(0).getOriginalPath().contains("content://")) {
                    Toast.makeText(
                            activityContext,
                            R.string.error_recent_image_selected,
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }
                DisplayPicture feedbackImage = new DisplayPicture();
                // getFilePath becomes the upload key sent to the server, and getLocalFilePath is
                // the file that is uploaded and then deleted.
                feedbackImage.prepareImage(activityContext, list.get(0));
                feedbackImage.setType("image");
                // The image view is shown before the upload finishes, and Picasso fills it only
                // after a 200 response.
                ivUploadedImage.setVisibility(View.VISIBLE);
                requestUploadPath(feedbackImage.getFilePath(), feedbackImage.getLocalFilePath());

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick has a result code other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                // A null picker means the activity was recreated while the picker app was open, so
                // a new one is made before the result is submitted.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraPicker == null) {
                    // The rebuilt camera picker uses the path restored from the saved state, so
                    // the photo the camera wrote can be found.
                    cameraPicker = new CameraImagePicker(this, cameraImagePath);
                    cameraPicker.setImagePickerCallback(this);
                }
                cameraPicker.submit(data);
            }
        }
    }


    @Override
    public void onError(String s) {
        Logger.d(s);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The path is restored before the super call.
        if (savedInstanceState.containsKey("picker_path")) {
            cameraImagePath = savedInstanceState.getString("picker_path");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreenView("Feedback", "");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera output path is saved so that a result arriving after recreation can still be
        // matched to its file.
        outState.putString("picker_path", cameraImagePath);
        super.onSaveInstanceState(outState);
    }
}
