/*
 * Holds one attendance figure for a month and year, along with a status code. It copies itself
 * through an Android Parcel, on its own or nested inside AttendanceMonthlyList and
 * HomepageDetails.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Monthly attendance entry.
 */
public class Attendance implements Parcelable {
    /**
     * A float rather than an int, so a count can hold a fractional value. It is written with
     * writeFloat and read with readFloat to keep that precision.
     */
    public float count;
    public int attendanceStatus;
    public int month;
    public int year;

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public float getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the constructor's reads one for one. Swapping the two
        // trailing int writes would quietly exchange month and year.
        dest.writeFloat(this.count);
        dest.writeInt(this.attendanceStatus);
        dest.writeInt(this.month);
        dest.writeInt(this.year);
    }

    /**
     * The only declared constructor, so instances come from this parcel path through CREATOR or
     * from subclasses.
     */
    protected Attendance(Parcel in) {
        this.count = in.readFloat();
        this.attendanceStatus = in.readInt();
        this.month = in.readInt();
        this.year = in.readInt();
    }

    public static final Parcelable.Creator<Attendance> CREATOR = new Parcelable.Creator<Attendance>() {
        @Override
        public Attendance createFromParcel(Parcel source) {
            return new Attendance(source);
        }

        @Override
        public Attendance[] newArray(int size) {
            return new Attendance[size];
        }
    };
}
