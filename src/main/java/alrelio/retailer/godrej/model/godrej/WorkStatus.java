/*
 * Holds a work status ID, a count, the status text and an outside-timeout flag, and carries them
 * through a Parcel. HomepageDetails embeds one through writeParcelable.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkStatus implements Parcelable {
    private int WorkStatusID;
    private int count;
    /**
     * The field shares the class name. Java keeps field and type names in separate namespaces, so
     * this.WorkStatus always refers to the field.
     */
    private String WorkStatus;
    /**
     * Defaults to false for instances made with the public constructor.
     */
    private boolean isOutsideTimeout = false;

    public String getWorkStatus() {
        return WorkStatus;
    }

    public int getWorkStatusId() {
        return WorkStatusID;
    }

    public boolean isOutsideTimeout() {
        return isOutsideTimeout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.WorkStatusID);
        dest.writeInt(this.count);
        dest.writeString(this.WorkStatus);
        // The flag is sent as a byte and read back as true for any nonzero value.
        dest.writeByte(this.isOutsideTimeout ? (byte) 1 : (byte) 0);
    }

    public WorkStatus() {
    }

    private WorkStatus(Parcel in) {
        this.WorkStatusID = in.readInt();
        this.count = in.readInt();
        this.WorkStatus = in.readString();
        this.isOutsideTimeout = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WorkStatus> CREATOR = new Parcelable.Creator<WorkStatus>() {
        @Override
        public WorkStatus createFromParcel(Parcel source) {
            return new WorkStatus(source);
        }

        @Override
        public WorkStatus[] newArray(int size) {
            return new WorkStatus[size];
        }
    };
}
