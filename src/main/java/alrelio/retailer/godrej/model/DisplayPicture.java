/*
 * Wraps one display picture from choosing an image, through upload, to deletion. prepareImage
 * writes a scaled, upright JPEG copy into the app's external Pictures folder and records three
 * things: the bare file name, the local absolute path, and a server key made of a random UUID
 * folder plus that name. requestUploadPath must run after it: it sends the key to the backend,
 * stores the returned upload address in ImagePath and hands off to uploadImageToS3.
 * uploadImageToS3 sends the local file to that address, deletes the file on success and passes the
 * address and path to the hosting DisplaySharePicsActivity. deleteImage removes a stored picture
 * by its RetailDisplayImageID and reloads the list; both network paths cast the context to that
 * activity.
 */
package alrelio.retailer.godrej.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.responseEr.RestClientS3;
import alrelio.retailer.godrej.retailerGodrej.DisplayPicsAdapter;
import alrelio.retailer.godrej.retailerGodrej.DisplaySharePicsActivity;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class DisplayPicture implements Parcelable {
    public String Name;

    public String Type;


    /**
     * RetailDisplayImageID is the id that deleteImage sends; it has no setter, and here only the
     * parcel constructor assigns it.
     */
    private int RetailDisplayImageID, RetailUserID, UpdateType, PartnerRetailLocationID;
    /**
     * FilePath is the server-side key, localFilePath is the JPEG on the device and ImagePath is
     * the upload address returned for the key; prepareImage sets the first two and
     * requestUploadPath sets the last.
     */
    private String FilePath, CreatedDate, ImageName, ImagePath, thumbnail, localFilePath,Tag;

    public String getImageName() {
        return ImageName;
    }


    public String getImagePath() {
        return ImagePath;
    }

    public void setRetailUserID(int retailUserID) {
        RetailUserID = retailUserID;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUpdateType(int updateType) {
        UpdateType = updateType;
    }

    public void setPartnerRetailLocationID(int partnerRetailLocationID) {
        PartnerRetailLocationID = partnerRetailLocationID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getFilePath() {
        return FilePath;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: nine strings, then four
     * ints. Parcels carry no field names, so a new field must go at the same position in both
     * methods.
     */
    private DisplayPicture(Parcel in) {
        ImageName = in.readString();
        FilePath = in.readString();
        ImagePath = in.readString();
        Type = in.readString();
        localFilePath = in.readString();
        thumbnail = in.readString();
        Tag = in.readString();
        Name = in.readString();
        CreatedDate = in.readString();
        RetailUserID = in.readInt();
        PartnerRetailLocationID = in.readInt();
        RetailDisplayImageID = in.readInt();
        UpdateType = in.readInt();
    }

    /**
     * Android rebuilds instances from a parcel through this field, which must be named CREATOR.
     */
    public static final Creator<DisplayPicture> CREATOR = new Creator<DisplayPicture>() {
        @Override
        public DisplayPicture createFromParcel(Parcel in) {
            return new DisplayPicture(in);
        }

        @Override
        public DisplayPicture[] newArray(int size) {
            return new DisplayPicture[size];
        }
    };

    public String getName() {
        return Name;
    }
    public String getLocalFilePath() {
        return localFilePath;
    }

    public DisplayPicture() {

    }

    /**
     * Asks the backend for an upload address for FilePath, so prepareImage must have run first.
     * The progress dialog is dismissed on the failure branch here and on both outcomes of the
     * upload.
     */
    public void requestUploadPath(Context context, DisplayPicsAdapter adapter) {
        HashMap<String, Object> params = new HashMap<>();
        // The key is the "<uuid>/<stem>.jpg" string built by prepareImage.
        params.put("Key", getFilePath());
        params.put("Type", "multipart/form-data");
        params.put("RetailUserID", Utility.getInstance().getRetailUserId());

        RestClient.instance.getApiService().getFilePath(
                Utility.getInstance().getAccessToken(), params).
                enqueue(new RetrofitCallback<AlrelioResponse<String>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<String> response) {

                        if (response.isSuccess()) {
                            // ImagePath is set before the upload starts, so it already holds the
                            // address when uploadImageToS3 refreshes the adapter.
                            ImagePath = response.getData();
                            uploadImageToS3(response.getData(), context, adapter);
                        } else {
                            Utility.getInstance().dismissProgress();
                            // On a refused request the user can retry; the allow choice reopens
                            // progress and calls requestUploadPath again with the same key.
                            Utility.getInstance().showConfirmationDialog(context, 0, true, new AlrelioDialogClick() {
                                                @Override
                                                public void onSkipClicked() {
                                                    Utility.getInstance().dismissConfirmationDialog();
                                                }

                                                @Override
                                                public void onAllowClicked() {
                                                    Utility.getInstance().dismissConfirmationDialog();
                                                    Utility.getInstance().showProgress(context, "Uploading..");
                                                    requestUploadPath(context, adapter);
                                                }
                                            }


                                    , "Try Again", "Document Upload failed", "Ok");
                        }

                    }
                });

    }

    /**
     * Sends the JPEG at localFilePath to imagePath as the raw request body, labelled with a
     * multipart/form-data media type.
     */
    private void uploadImageToS3(String imagePath, Context context, DisplayPicsAdapter adapter) {

        // Refreshes the list before the file is sent; adapter may be null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The file is read when the request is sent, so it must still exist until then.
        File file = new File(localFilePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        new RestClientS3().getApiService().uploadFileOnAmazon(imagePath, fileBody).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Utility.getInstance().dismissProgress();
                if (!response.isSuccessful()) {
                    Logger.d("Upload refused: " + response.code());
                    return;
                }
                // Deletion happens only after a successful response; a missing file is only logged
                // and the submit still goes ahead.
                File file = new File(localFilePath);
                if (file.exists()) {
                    file.delete();
                } else {
                    Logger.d("No such file found : " + localFilePath);
                }

                ((DisplaySharePicsActivity)context).submitDisplayPicture(imagePath, localFilePath);
            }

            // On a transport failure, as on a refused upload, the local file stays on disk and
            // nothing is submitted.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Utility.getInstance().dismissProgress();
                Logger.d("Came here failure");
            }
        });
    }

    /**
     * Deletes this stored picture on the server by RetailDisplayImageID, sending UpdateType -1
     * with the user id. Progress is shown first, so the early return for a user id of 0 must
     * dismiss it itself; no request is made in that case.
     */
    public void deleteImage(Context context){
        Utility.getInstance().showProgress(context,"Deleting");
        HashMap<String, Integer> params = new HashMap<>();
        if(Utility.getInstance().getRetailUserId()==0) {
            Utility.getInstance().dismissProgress();
            return;
        }
        params.put("RetailDisplayImageID",RetailDisplayImageID);
        params.put("RetailUserID", Utility.getInstance().getRetailUserId());
        params.put("UpdateType", -1);
        RestClient.instance.getApiService().deleteDisplayDoc(Utility.getInstance().getAccessToken(),params)
                .enqueue(new RetrofitCallback<AlrelioResponse>() {
                    @Override
                    protected void onSuccess(AlrelioResponse response) {
                        Utility.getInstance().dismissProgress();
                        // A refused delete shows the server message; a successful one reloads the
                        // pictures through the activity, which requires the context to be a
                        // DisplaySharePicsActivity.
                        if(!response.isSuccess()){
                            Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }else {
                           ((DisplaySharePicsActivity)context).fetchDisplayPictures();
                        }
                    }
                });
    }

    /**
     * Fills this object from a picked image and returns it for chaining. With a saved name
     * "S.jpg", the key becomes "<random uuid>/S.jpg" and the local path becomes "<external
     * Pictures dir>/S.jpg", the same folder saveRotatedJpeg writes to, so the two must stay in
     * step. The thumbnail is the picker's thumbnail path, not the saved copy.
     */
    public DisplayPicture prepareImage(Context context, ChosenImage image) {
        String imageName = saveRotatedJpeg(context, image.getOriginalPath());
        setFilePath(UUID.randomUUID().toString() + "/" + imageName);
        setLocalFilePath(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + imageName);
        setImageName(imageName);
        setThumbnail(image.getThumbnailPath());

        return this;
    }

    /**
     * Decodes, uprights and saves a copy of imagePath, and returns only the new file name, not the
     * full path. A failed write is printed and the name is still returned.
     */
    public String saveRotatedJpeg(Context context, String imagePath) {

        Bitmap bm = decodeScaledBitmap(imagePath);

        // If EXIF can't be read, ei stays null and orientation stays 0, so the image is saved
        // unrotated.
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Apply the rotation recorded in the EXIF orientation tag
        int orientation = 0;
        if (null != ei) {
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        }

        // Only the three plain rotations are applied; mirrored and undefined orientations fall
        // through unchanged.
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                bm = rotateBitmap(bm, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                bm = rotateBitmap(bm, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                bm = rotateBitmap(bm, 270);
                break;
        }

        File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File mediaStorageDir = new File(path.getAbsolutePath());
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // The stem is 14 date-time digits followed by a random UUID, so pictures prepared within
        // the same second get files of their own.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + UUID.randomUUID();
        File mediaFile = new File(mediaStorageDir, timeStamp + ".jpg");

        try {
            FileOutputStream fos = new FileOutputStream(mediaFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeStamp + ".jpg";
    }

    /**
     * Always scales to 720 px wide and keeps the aspect ratio. A 4000x3000 source gives 720x540,
     * and sources narrower than 720 are scaled up. The file is decoded at the largest power-of-two
     * reduction that stays at least 720 px wide; a file that can't be decoded gives null.
     */
    private Bitmap decodeScaledBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        // For a 4000 px wide source, 4000/2=2000 and 4000/4=1000 pass but 4000/8=500 fails, so
        // inSampleSize ends at 4 and the decode is 1000 px wide.
        while (options.outWidth / (options.inSampleSize * 2) >= 720) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap myBitmap = BitmapFactory.decodeFile(filePath, options);
        if (myBitmap == null) {
            return null;
        }

        int width = 720;

        // Height follows the decoded ratio: a 1000x750 decode gives 720 * 0.75 = 540.
        return Bitmap.createScaledBitmap(myBitmap, width, Math.round(width * ((float) myBitmap.getHeight() / myBitmap.getWidth())), true);
    }

    /**
     * Returns a new, filtered bitmap turned by angle degrees; for 90 and 270 the width and height
     * swap.
     */
    private static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ImageName);
        dest.writeString(FilePath);
        dest.writeString(ImagePath);
        dest.writeString(Type);
        dest.writeString(localFilePath);
        dest.writeString(thumbnail);
        dest.writeString(Tag);
        dest.writeString(Name);
        dest.writeString(CreatedDate);
        dest.writeInt(RetailUserID);
        dest.writeInt(PartnerRetailLocationID);
        dest.writeInt(RetailDisplayImageID);
        dest.writeInt(UpdateType);
    }
}
