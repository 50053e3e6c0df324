/*
 * Holds one work-status entry of an attendance history: a status name and id, a time-in string and
 * a display flag. The entry has only getters and can be passed between Android components as a
 * Parcelable.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttendanceHistoryWorkStatus implements Parcelable {

    private String workStatus;
    private int workStatusID;
    private String timeIn;
    private boolean showDisplay;

    public String getTimeIn() {
        return timeIn;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public int getWorkStatusID() {
        return workStatusID;
    }

    public boolean isShowDisplay() {
        return showDisplay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(workStatus);
        parcel.writeInt(workStatusID);
        parcel.writeString(timeIn);
        // The boolean is stored as a byte, 1 for true and 0 for false, because this code writes it
        // with writeByte.
        parcel.writeByte((byte) (showDisplay ? 1 : 0));
    }

    public static final Creator<AttendanceHistoryWorkStatus> CREATOR = new Creator<AttendanceHistoryWorkStatus>() {
        @Override
        public AttendanceHistoryWorkStatus createFromParcel(Parcel in) {
            return new AttendanceHistoryWorkStatus(in);
        }

        @Override
        public AttendanceHistoryWorkStatus[] newArray(int size) {
            return new AttendanceHistoryWorkStatus[size];
        }
    };

    private AttendanceHistoryWorkStatus(Parcel in) {
        this.workStatus = in.readString();
        this.workStatusID = in.readInt();
        this.timeIn = in.readString();
        // Any nonzero byte reads back as true, so a written 1 restores true and 0 restores false.
        this.showDisplay = in.readByte() != 0;
    }
}
