package alrelio.retailer.godrej.retailerGodrej;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.DisplayPicture;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;

/**
 * GridView adapter over the display pictures of a shop. A picture that still has a local file is
 * being uploaded: it is shown from that file and cannot be deleted. Recorded pictures load from
 * their ImagePath, open full size on a tap and can be deleted. context must be the
 * DisplaySharePicsActivity, because DisplayPicture.deleteImage calls back into it.
 */
public class DisplayPicsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DisplayPicture> pictures;

    DisplayPicsAdapter(Context context, ArrayList<DisplayPicture> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public DisplayPicture getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayPicture picture = pictures.get(position);
        ViewHolder viewHolder;
        if (convertView != null) {
            // A recycled cell already carries the holder set when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_pic, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.displayPic = convertView.findViewById(R.id.ivDisplayPic);
            viewHolder.deletePic = convertView.findViewById(R.id.ivDeletePic);
            viewHolder.picStatus = convertView.findViewById(R.id.tvPicStatus);
            convertView.setTag(viewHolder);
        }

        // Listeners and visibility are reset on every call because a recycled cell keeps the state
        // of its previous picture.
        if (!TextUtils.isEmpty(picture.getLocalFilePath())) {
            Picasso.get().load(new File(picture.getLocalFilePath())).placeholder(R.drawable.place_holder_device)
                    .fit().centerCrop().into(viewHolder.displayPic);
            viewHolder.picStatus.setText("Uploading..");
            viewHolder.deletePic.setVisibility(View.GONE);
            viewHolder.displayPic.setOnClickListener(null);
        } else {
            // An empty path would make Picasso throw, so it loads nothing and keeps the placeholder.
            Picasso.get().load(TextUtils.isEmpty(picture.getImagePath()) ? null : picture.getImagePath())
                    .placeholder(R.drawable.place_holder_device).fit().centerCrop().into(viewHolder.displayPic);
            viewHolder.picStatus.setText(TextUtils.isEmpty(picture.getCreatedDate()) ? ""
                    : TimeUtils.formatIsoWithPattern(picture.getCreatedDate(), "dd MMM, hh:mm a"));
            viewHolder.deletePic.setVisibility(View.VISIBLE);
            viewHolder.deletePic.setOnClickListener(view -> confirmDelete(picture));
            viewHolder.displayPic.setOnClickListener(view -> Utility.getInstance().showImage(context, picture.getImagePath()));
        }
        return convertView;
    }

    /**
     * "No" only closes the dialog; "Yes" asks the server to remove the picture, and the activity
     * reloads the grid once it has.
     */
    private void confirmDelete(DisplayPicture picture) {
        Utility.getInstance().showConfirmationDialog(context, 0, true, new AlrelioDialogClick() {
            @Override
            public void onSkipClicked() {
                Utility.getInstance().dismissConfirmationDialog();
            }

            @Override
            public void onAllowClicked() {
                Utility.getInstance().dismissConfirmationDialog();
                picture.deleteImage(context);
            }
        }, "Delete picture", "Are you sure you want to delete this picture?", "Yes", "No");
    }

    public class ViewHolder {
        ImageView displayPic;
        ImageView deletePic;
        TextView picStatus;
    }
}
