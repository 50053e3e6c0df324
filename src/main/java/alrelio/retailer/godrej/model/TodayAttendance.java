/*
 * Holds today's attendance status, a display flag, a location as string latitude and longitude, a
 * location-verified value and the previous day's timeout detail, and passes them through a Parcel.
 * Everything is read only through getters. The private Parcel constructor, reached via CREATOR, is
 * the only constructor.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import alrelio.retailer.godrej.model.godrej.LastDayTimeoutDetail;

public class TodayAttendance implements Parcelable {
    private int attendanceStatus;
    private boolean showDisplay;
    /**
     * Coordinates are kept as strings, so callers must parse them before any numeric use, and a
     * null value passes through the Parcel unchanged.
     */
    private String lat;
    private String lng;
    private int isLocationVerified;
    private LastDayTimeoutDetail lastDayTimeoutDetails;

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public int getIsLocationVerified() {
        return isLocationVerified;
    }

    public LastDayTimeoutDetail getLastDayTimeoutDetails() {
        return lastDayTimeoutDetails;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public boolean isShowDisplay() {
        return showDisplay;
    }


    public static final Creator<TodayAttendance> CREATOR = new Creator<TodayAttendance>() {
        @Override
        public TodayAttendance createFromParcel(Parcel in) {
            return new TodayAttendance(in);
        }

        @Override
        public TodayAttendance[] newArray(int size) {
            return new TodayAttendance[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(attendanceStatus);
        dest.writeByte((byte) (showDisplay ? 1 : 0));
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeInt(isLocationVerified);
        // The nested detail goes last and may be null, and the constructor reads it with
        // LastDayTimeoutDetail's class loader.
        dest.writeParcelable(lastDayTimeoutDetails, flags);
    }

    private TodayAttendance(Parcel in) {
        attendanceStatus = in.readInt();
        showDisplay = in.readByte() != 0;
        lat = in.readString();
        lng = in.readString();
        isLocationVerified = in.readInt();
        lastDayTimeoutDetails = in.readParcelable(LastDayTimeoutDetail.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
