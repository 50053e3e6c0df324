/*
 * Holds a last-day timeout flag, a check-in timestamp as a string and a flag for a pending timeout
 * request, and passes these three values through a Parcel.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

public class LastDayTimeoutDetail implements Parcelable {
    /**
     * Kept as a raw string; nothing in this class parses it or checks its format.
     */
    private String checkInDateTime;

    private boolean isLastDayTimeout;

    /**
     * True once a timeout request for the last day has been sent and awaits approval.
     */
    private boolean isTimeoutRequested;

    public String getCheckInDateTime() {
        return checkInDateTime;
    }

    public boolean isLastDayTimeout() {
        return isLastDayTimeout;
    }

    public boolean isTimeoutRequested() {
        return isTimeoutRequested;
    }

    /**
     * The public no-argument constructor leaves both flags false and the timestamp null.
     */
    public LastDayTimeoutDetail() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is stored as a byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(isLastDayTimeout ? (byte) 1 : (byte) 0);
        // Write order is flag, timestamp, flag, which is not the field declaration order. The
        // constructor follows this write order.
        dest.writeString(checkInDateTime);
        dest.writeByte(isTimeoutRequested ? (byte) 1 : (byte) 0);
    }

    private LastDayTimeoutDetail(Parcel in) {
        isLastDayTimeout = in.readByte() != 0;
        checkInDateTime = in.readString();
        isTimeoutRequested = in.readByte() != 0;
    }

    public static final Creator<LastDayTimeoutDetail> CREATOR = new Creator<LastDayTimeoutDetail>() {
        @Override
        public LastDayTimeoutDetail createFromParcel(Parcel source) {
            return new LastDayTimeoutDetail(source);
        }

        @Override
        public LastDayTimeoutDetail[] newArray(int size) {
            return new LastDayTimeoutDetail[size];
        }
    };
}
