/*
 * Groups one month's Attendance entries and HistoryAttendanceDetail records under a month number
 * and a year string, and flattens the whole group into a Parcel and back. Each list goes through
 * writeTypedList, so every element is written by its own writeToParcel and rebuilt through its own
 * type's CREATOR.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import alrelio.retailer.godrej.model.HistoryAttendanceDetail;

public class AttendanceMonthlyList implements Parcelable {
    public int month;
    /**
     * The year is kept as a String while month is an int, unlike Attendance, where both are ints.
     */
    public String year;
    public ArrayList<Attendance> attendance;
    private ArrayList<HistoryAttendanceDetail> attendanceDetails;

    public ArrayList<Attendance> getAttendance() {
        return attendance;
    }

    public ArrayList<HistoryAttendanceDetail> getAttendanceDetails() {
        return attendanceDetails;
    }

    public int getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.month);
        dest.writeString(this.year);
        // A null list is written as a -1 marker and comes back as null from createTypedArrayList,
        // so null and empty lists stay distinct across the trip.
        dest.writeTypedList(this.attendance);
        dest.writeTypedList(this.attendanceDetails);
    }

    /**
     * Reads must follow writeToParcel's order exactly: month, then year, then the two lists, each
     * with its matching CREATOR.
     */
    private AttendanceMonthlyList(Parcel in) {
        this.month = in.readInt();
        this.year = in.readString();
        this.attendance = in.createTypedArrayList(Attendance.CREATOR);
        this.attendanceDetails = in.createTypedArrayList(HistoryAttendanceDetail.CREATOR);
    }

    public static final Parcelable.Creator<AttendanceMonthlyList> CREATOR = new Parcelable.Creator<AttendanceMonthlyList>() {
        @Override
        public AttendanceMonthlyList createFromParcel(Parcel source) {
            return new AttendanceMonthlyList(source);
        }

        @Override
        public AttendanceMonthlyList[] newArray(int size) {
            return new AttendanceMonthlyList[size];
        }
    };
}
