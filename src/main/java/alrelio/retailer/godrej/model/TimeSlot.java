/*
 * Holds one time slot's start and end labels, their companion values and an active flag, and
 * travels inside ScheduleDate's slot list through a Parcel.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeSlot implements Parcelable {
    public String StartTime;
    public String EndTime;
    public String EndTimeVal;
    public String StartTimeVal;
    public boolean IsActive;

    /**
     * Reads StartTime, StartTimeVal, EndTime, EndTimeVal and then the flag; this differs from
     * declaration order but matches writeToParcel, so both must move together.
     */
    protected TimeSlot(Parcel in) {
        StartTime = in.readString();
        StartTimeVal = in.readString();
        EndTime = in.readString();
        EndTimeVal = in.readString();
        // Any non-zero byte reads as true, and writeToParcel only ever writes 1 or 0.
        IsActive = in.readByte() != 0;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getEndTimeVal() {
        return EndTimeVal;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getStartTimeVal() {
        return StartTimeVal;
    }

    public boolean isActive() {
        return IsActive;
    }


    public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>() {
        @Override
        public TimeSlot createFromParcel(Parcel in) {
            return new TimeSlot(in);
        }

        @Override
        public TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StartTime);
        dest.writeString(StartTimeVal);
        dest.writeString(EndTime);
        dest.writeString(EndTimeVal);
        dest.writeByte((byte) (IsActive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
