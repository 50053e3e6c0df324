/*
 * Holds one day's check-in history: a count, an attendance date and the list of
 * HistoryAttendanceDetail entries. The list is parcelled with HistoryAttendanceDetail's CREATOR,
 * so that class must also be Parcelable for this one to travel between components.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckInHistoryResponse implements Parcelable {
    private int count;
    private String attendanceDate;
    private ArrayList<HistoryAttendanceDetail> checkIn;

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public ArrayList<HistoryAttendanceDetail> getCheckIn() {
        return checkIn;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(count);
        parcel.writeString(attendanceDate);
        // writeTypedList also handles a null list by writing a marker, and createTypedArrayList
        // then returns null.
        parcel.writeTypedList(checkIn);
    }

    public static final Creator<CheckInHistoryResponse> CREATOR = new Creator<CheckInHistoryResponse>() {
        @Override
        public CheckInHistoryResponse createFromParcel(Parcel in) {
            return new CheckInHistoryResponse(in);
        }

        @Override
        public CheckInHistoryResponse[] newArray(int size) {
            return new CheckInHistoryResponse[size];
        }
    };

    /**
     * Reads count, date and list in the same order writeToParcel wrote them.
     */
    private CheckInHistoryResponse(Parcel in) {
        this.count = in.readInt();
        this.attendanceDate = in.readString();
        // Each element is rebuilt by HistoryAttendanceDetail.CREATOR, which must read its own
        // fields in the order that class writes them.
        this.checkIn = in.createTypedArrayList(HistoryAttendanceDetail.CREATOR);
    }
}
