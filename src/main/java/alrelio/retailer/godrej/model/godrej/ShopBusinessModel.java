/*
 * Carries one target-versus-achieved entry with its creation date and an achieved percentage, and
 * moves it through a Parcel. HomepageDetails holds a list of these.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopBusinessModel implements Parcelable {
    private int target;
    private int achieved;
    private String createdDate;
    /**
     * Stored as delivered; nothing in this class keeps it in step with target and achieved.
     */
    private float percentageAchievedTarget;

    public int getAchieved() {
        return achieved;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public float getPercentageAchievedTarget() {
        return percentageAchievedTarget;
    }

    public int getTarget() {
        return target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is target, achieved, date, percentage, and the constructor reads in that same
        // order.
        dest.writeInt(this.target);
        dest.writeInt(this.achieved);
        dest.writeString(this.createdDate);
        dest.writeFloat(this.percentageAchievedTarget);
    }

    /**
     * Private, so parceled copies are made through CREATOR, which HomepageDetails passes to
     * createTypedArrayList.
     */
    private ShopBusinessModel(Parcel in) {
        this.target = in.readInt();
        this.achieved = in.readInt();
        this.createdDate = in.readString();
        this.percentageAchievedTarget = in.readFloat();
    }

    public static final Parcelable.Creator<ShopBusinessModel> CREATOR = new Parcelable.Creator<ShopBusinessModel>() {
        @Override
        public ShopBusinessModel createFromParcel(Parcel source) {
            return new ShopBusinessModel(source);
        }

        @Override
        public ShopBusinessModel[] newArray(int size) {
            return new ShopBusinessModel[size];
        }
    };
}
