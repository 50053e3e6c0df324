/*
 * Holds one attendance claim record: salesman name and ID, shop name and landmark, attendance
 * date, check-in time, claimed timeout and reason, status and approver fields, an attendance ID
 * and hours worked. It is read through getters and moves between components by writing all
 * thirteen fields into a Parcel and reading them back.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveApproval implements Parcelable {

    private String salesmanname;
    private String status;
    private int salesmanID;

    /**
     * status, ApprovedBy, approvedSupervisorName, ShopLandmark and HoursWorked have no getters
     * here. They are still written and read, so they survive a Parcel round trip.
     */
    private String ApprovedBy;

    private String approvedSupervisorName;
    private String AttendenceDate;

    private String ShopName;
    private String ClaimTimeOut;
    private String ShopLandmark;
    private String Reason;
    private String checkInTime;
    private long ServiceLocationEngineerAttendanceID;
    private double HoursWorked;


    /**
     * The getter is spelled getAttendanceDate while the field is AttendenceDate; callers go
     * through the getter name.
     */
    public String getAttendanceDate() {
        return AttendenceDate;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getClaimTimeOut() {
        return ClaimTimeOut;
    }

    public String getReason() {
        return Reason;
    }

    public int getSalesmanId() {
        return salesmanID;
    }

    public String getSalesmanName() {
        return salesmanname;
    }

    public long getServiceLocationEngineerAttendanceId() {
        return ServiceLocationEngineerAttendanceID;
    }

    public String getShopName() {
        return ShopName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values start with approvedSupervisorName, not in field declaration order. The private
        // constructor must read in this same order, because Parcel stores values by position, not
        // by name.
        dest.writeString(approvedSupervisorName);
        dest.writeString(salesmanname);
        dest.writeString(ClaimTimeOut);
        dest.writeString(status);
        dest.writeInt(salesmanID);
        dest.writeString(ShopName);
        dest.writeString(AttendenceDate);
        dest.writeString(ApprovedBy);
        dest.writeString(ShopLandmark);
        dest.writeString(checkInTime);
        dest.writeString(Reason);
        // The ID is a long, so it must be read back with readLong. Reading it as an int would
        // misalign HoursWorked.
        dest.writeLong(ServiceLocationEngineerAttendanceID);
        dest.writeDouble(HoursWorked);

    }

    /**
     * Private, so instances built from a Parcel come only through CREATOR.
     */
    private LeaveApproval(Parcel in) {
        this.approvedSupervisorName = in.readString();
        this.salesmanname = in.readString();
        this.ClaimTimeOut = in.readString();
        this.status = in.readString();
        this.salesmanID = in.readInt();
        this.ShopName = in.readString();
        this.AttendenceDate = in.readString();
        this.ApprovedBy = in.readString();
        this.ShopLandmark = in.readString();
        this.checkInTime = in.readString();
        this.Reason = in.readString();
        this.ServiceLocationEngineerAttendanceID = in.readLong();
        this.HoursWorked = in.readDouble();

    }

    public static final Parcelable.Creator<LeaveApproval> CREATOR = new Parcelable.Creator<LeaveApproval>() {
        public LeaveApproval createFromParcel(Parcel source) {
            return new LeaveApproval(source);
        }

        public LeaveApproval[] newArray(int size) {
            return new LeaveApproval[size];
        }
    };
}
