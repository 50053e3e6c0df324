/*
 * Holds one retail user's performance row: ID, name, target, achieved amount, achieved percentage,
 * creation date and attendance count, and moves all seven through a Parcel. retailUserID and
 * createdDate have no getter and are carried only through the parcel.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopRetailerPerformanceModel implements Parcelable {
    private int retailUserID;
    private String name;
    private int target;
    private int achieved;
    /**
     * A separate float that is never computed here. With target 200 and achieved 150 it reads 75
     * only if 75 was stored, since getPercentageAchievedTarget returns the stored value.
     */
    private float percentageAchievedTarget;
    private String createdDate;
    private int attendanceCount;

    public int getAchieved() {
        return achieved;
    }

    public int getAttendanceCount() {
        return attendanceCount;
    }

    public String getName() {
        return name;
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
        // Write order is ID, name, target, achieved, percentage, date, attendance count. Swapping
        // the target and achieved reads in the constructor would exchange their values without any
        // error.
        dest.writeInt(this.retailUserID);
        dest.writeString(this.name);
        dest.writeInt(this.target);
        dest.writeInt(this.achieved);
        dest.writeFloat(this.percentageAchievedTarget);
        dest.writeString(this.createdDate);
        dest.writeInt(this.attendanceCount);
    }

    private ShopRetailerPerformanceModel(Parcel in) {
        this.retailUserID = in.readInt();
        this.name = in.readString();
        this.target = in.readInt();
        this.achieved = in.readInt();
        this.percentageAchievedTarget = in.readFloat();
        this.createdDate = in.readString();
        this.attendanceCount = in.readInt();
    }

    public static final Parcelable.Creator<ShopRetailerPerformanceModel> CREATOR = new Parcelable.Creator<ShopRetailerPerformanceModel>() {
        @Override
        public ShopRetailerPerformanceModel createFromParcel(Parcel source) {
            return new ShopRetailerPerformanceModel(source);
        }

        @Override
        public ShopRetailerPerformanceModel[] newArray(int size) {
            return new ShopRetailerPerformanceModel[size];
        }
    };
}
