/*
 * Bundles what a retail login returns: the retailer, its config and access settings, a display
 * flag, attendance and location-verification status, coordinates and the last day's timeout
 * details. Nested objects are parcelled through their own CREATORs, so each must itself be
 * Parcelable.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import alrelio.retailer.godrej.model.godrej.LastDayTimeoutDetail;

public class RetailLoginResponse implements Parcelable {

    private RetailerObj retailerObj;
    private RetailConfig retailConfig;
    private AccessConfigs accessConfigs;
    /**
     * showDisplay has no getter; it is only carried through the parcel.
     */
    private boolean showDisplay;
    /**
     * isLocationVerified is an int and is returned unchanged by getLocationVerified.
     */
    private int attendanceStatus, isLocationVerified;
    private String lat, lng;
    private LastDayTimeoutDetail lastDayTimeoutDetails;


    public AccessConfigs getAccessConfigs() {
        return accessConfigs;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public int getLocationVerified() {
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

    public RetailConfig getRetailConfig() {
        return retailConfig;
    }

    public RetailerObj getRetailerObj() {
        return retailerObj;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name, or a null marker, so any nested object may be
        // null and reads back as null.
        dest.writeParcelable(this.retailerObj, flags);
        dest.writeParcelable(this.retailConfig, flags);
        dest.writeParcelable(this.accessConfigs, flags);
        // The boolean is written as one byte, 1 or 0; the constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.showDisplay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.attendanceStatus);
        dest.writeInt(this.isLocationVerified);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeParcelable(this.lastDayTimeoutDetails, flags);
    }

    /**
     * A public no-arg constructor, so instances can be created without a parcel.
     */
    public RetailLoginResponse() {
    }

    private RetailLoginResponse(Parcel in) {
        // Each nested read passes that class's own loader so its CREATOR can be found.
        this.retailerObj = in.readParcelable(RetailerObj.class.getClassLoader());
        this.retailConfig = in.readParcelable(RetailConfig.class.getClassLoader());
        this.accessConfigs = in.readParcelable(AccessConfigs.class.getClassLoader());
        this.showDisplay = in.readByte() != 0;
        this.attendanceStatus = in.readInt();
        this.isLocationVerified = in.readInt();
        this.lat = in.readString();
        this.lng = in.readString();
        this.lastDayTimeoutDetails = in.readParcelable(LastDayTimeoutDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<RetailLoginResponse> CREATOR = new Parcelable.Creator<RetailLoginResponse>() {
        @Override
        public RetailLoginResponse createFromParcel(Parcel source) {
            return new RetailLoginResponse(source);
        }

        @Override
        public RetailLoginResponse[] newArray(int size) {
            return new RetailLoginResponse[size];
        }
    };
}
