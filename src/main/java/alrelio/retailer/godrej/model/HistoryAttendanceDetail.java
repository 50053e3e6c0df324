/*
 * Carries one attendance-history entry, covering date, status, check-in and check-out times,
 * working time, shop and a list of work statuses, so it can travel between Android components as a
 * Parcel. It has no setters, and its only constructor is the private parcel one.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HistoryAttendanceDetail implements Parcelable {

    private int attendanceStatus;
    private String attendanceDate, retailUserID, checkOutDate, name,  timeIn, workingTime;
    private ArrayList<AttendanceHistoryWorkStatus> workStatus;
    private String timeOut, shopName;

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public String getName() {
        return name;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public ArrayList<AttendanceHistoryWorkStatus> getWorkStatus() {
        return workStatus;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    /**
     * hoursWorked and workStatusID have no getters but are still written to and read from the
     * parcel.
     */
    private float hoursWorked;
    private int workStatusID;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the private constructor: one int, six strings, the typed
        // list, two strings, a float and an int.
        dest.writeInt(this.attendanceStatus);
        dest.writeString(this.attendanceDate);
        dest.writeString(this.retailUserID);
        dest.writeString(this.checkOutDate);
        dest.writeString(this.name);
        dest.writeString(this.timeIn);
        dest.writeString(this.workingTime);
        // writeTypedList records a null list as null and createTypedArrayList gives null back, so
        // workStatus may be null after unparcelling.
        dest.writeTypedList(this.workStatus);
        dest.writeString(this.timeOut);
        dest.writeString(this.shopName);
        dest.writeFloat(this.hoursWorked);
        dest.writeInt(this.workStatusID);
    }

    private HistoryAttendanceDetail(Parcel in) {
        this.attendanceStatus = in.readInt();
        this.attendanceDate = in.readString();
        this.retailUserID = in.readString();
        this.checkOutDate = in.readString();
        this.name = in.readString();
        this.timeIn = in.readString();
        this.workingTime = in.readString();
        // The element CREATOR must match the type written above, or the list entries are rebuilt
        // wrongly.
        this.workStatus = in.createTypedArrayList(AttendanceHistoryWorkStatus.CREATOR);
        this.timeOut = in.readString();
        this.shopName = in.readString();
        this.hoursWorked = in.readFloat();
        this.workStatusID = in.readInt();
    }

    public static final Parcelable.Creator<HistoryAttendanceDetail> CREATOR = new Parcelable.Creator<HistoryAttendanceDetail>() {
        @Override
        public HistoryAttendanceDetail createFromParcel(Parcel source) {
            return new HistoryAttendanceDetail(source);
        }

        @Override
        public HistoryAttendanceDetail[] newArray(int size) {
            return new HistoryAttendanceDetail[size];
        }
    };
}
