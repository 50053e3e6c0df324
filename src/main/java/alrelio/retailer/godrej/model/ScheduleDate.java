/*
 * Groups one schedule day with its day and month labels, a Date and its list of TimeSlot entries,
 * and passes them through a Parcel. The fields are public as well as exposed by getters.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class ScheduleDate implements Parcelable {
    public String day;
    public String month;
    public ArrayList<TimeSlot> slots;
    public Date date;

    public Date getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public ArrayList<TimeSlot> getSlots() {
        return slots;
    }

    public static final Creator<ScheduleDate> CREATOR = new Creator<ScheduleDate>() {
        @Override
        public ScheduleDate createFromParcel(Parcel in) {
            return new ScheduleDate(in);
        }

        @Override
        public ScheduleDate[] newArray(int size) {
            return new ScheduleDate[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeString(month);
        // writeTypedList stores the slot count and then each TimeSlot, and createTypedArrayList
        // rebuilds them with TimeSlot.CREATOR; a null list comes back null.
        dest.writeTypedList(slots);
        // Date is Serializable, so it travels by Java serialization and is cast back in the
        // constructor.
        dest.writeSerializable(date);
    }

    private ScheduleDate(Parcel in) {
        day = in.readString();
        month = in.readString();
        slots = in.createTypedArrayList(TimeSlot.CREATOR);
        date = (Date) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
