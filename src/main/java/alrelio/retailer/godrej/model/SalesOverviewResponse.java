/*
 * Carries a sales overview of customer, device and unread notification counts, verified and
 * unverified amount percentages, and three nested objects for target, work status and retail
 * configuration. It is read only through getters and is rebuilt from a Parcel via CREATOR. The
 * constructor reads the ints, then the floats, then the Parcelables, in the order writeToParcel
 * writes them.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import alrelio.retailer.godrej.model.godrej.TargetDetails;
import alrelio.retailer.godrej.model.godrej.WorkStatus;

public class SalesOverviewResponse implements Parcelable {
    private int customerCount;
    private int deviceCount;
    private int unreadNotificationCount;
    /**
     * Float percentages pass through unchanged; nothing here clamps them or ties the verified and
     * unverified values together.
     */
    private float unVerifiedAmountPercentage;
    private float verifiedAmountPercentage;
    private TargetDetails targetData;
    private WorkStatus workStatus;
    private RetailConfig retailConfig;

    public int getCustomerCount() {
        return customerCount;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public RetailConfig getRetailConfig() {
        return retailConfig;
    }

    public TargetDetails getTargetData() {
        return targetData;
    }

    public float getUnVerifiedAmountPercentage() {
        return unVerifiedAmountPercentage;
    }

    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }

    public float getVerifiedAmountPercentage() {
        return verifiedAmountPercentage;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    public static final Creator<SalesOverviewResponse> CREATOR = new Creator<SalesOverviewResponse>() {
        @Override
        public SalesOverviewResponse createFromParcel(Parcel in) {
            return new SalesOverviewResponse(in);
        }

        @Override
        public SalesOverviewResponse[] newArray(int size) {
            return new SalesOverviewResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(customerCount);
        dest.writeInt(deviceCount);
        dest.writeInt(unreadNotificationCount);
        dest.writeFloat(unVerifiedAmountPercentage);
        dest.writeFloat(verifiedAmountPercentage);
        // Each nested object may be null: writeParcelable records that and readParcelable returns
        // null for it, so callers of the getters must handle null.
        dest.writeParcelable(targetData, flags);
        dest.writeParcelable(workStatus, flags);
        dest.writeParcelable(retailConfig, flags);
    }

    private SalesOverviewResponse(Parcel in) {
        customerCount = in.readInt();
        deviceCount = in.readInt();
        unreadNotificationCount = in.readInt();
        unVerifiedAmountPercentage = in.readFloat();
        verifiedAmountPercentage = in.readFloat();
        // Each readParcelable gets its own type's class loader so the Parcel can find that class's
        // CREATOR.
        targetData = in.readParcelable(TargetDetails.class.getClassLoader());
        workStatus = in.readParcelable(WorkStatus.class.getClassLoader());
        retailConfig = in.readParcelable(RetailConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
