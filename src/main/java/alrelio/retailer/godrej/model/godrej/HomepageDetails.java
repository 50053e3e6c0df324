/*
 * Bundles several figures into one object: customer, product, salesman, shop and unread
 * notification counts, plus a shop, monthly attendance, target progress, retail configuration,
 * per-shop target results and a work status. There are no setters. The object moves between
 * components by flattening into a Parcel, where ints are written inline, single objects with
 * writeParcelable and lists with writeTypedList, and the parcel constructor reads them back in
 * that exact order.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import alrelio.retailer.godrej.model.RetailConfig;

public class HomepageDetails implements Parcelable {
    private int customerCount;
    private int productCount;
    private Shop shopDetails;
    private int salesmanCount;
    private int shopCount;
    private ArrayList<Attendance> attendanceData;
    private TargetDetails targetData;
    private int unreadNotificationCount;
    private RetailConfig retailConfig;
    private ArrayList<ShopBusinessModel> updateTargetResult;
    private WorkStatus workStatus;

    /**
     * A fresh instance has every count at 0 and every object or list field null. Nothing in this
     * class assigns those fields outside the parcel constructor.
     */
    public HomepageDetails() {
        salesmanCount = 0;
    }

    public ArrayList<Attendance> getAttendanceData() {
        return attendanceData;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public int getProductCount() {
        return productCount;
    }

    public RetailConfig getRetailConfig() {
        return retailConfig;
    }

    public int getSalesmanCount() {
        return salesmanCount;
    }

    public int getShopCount() {
        return shopCount;
    }

    public Shop getShopDetails() {
        return shopDetails;
    }

    public TargetDetails getTargetData() {
        return targetData;
    }

    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }

    public ArrayList<ShopBusinessModel> getUpdateTargetResult() {
        return updateTargetResult;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.customerCount);
        dest.writeInt(this.productCount);
        // writeParcelable records the object's class name before its data. This lets
        // readParcelable rebuild the right type and lets a null field come back as null.
        dest.writeParcelable(this.shopDetails, flags);
        dest.writeInt(this.salesmanCount);
        dest.writeInt(this.shopCount);
        // Lists use writeTypedList, which stores no class names. The reader must supply the
        // element CREATOR: Attendance.CREATOR here and ShopBusinessModel.CREATOR for
        // updateTargetResult.
        dest.writeTypedList(this.attendanceData);
        dest.writeParcelable(this.targetData, flags);
        dest.writeInt(this.unreadNotificationCount);
        dest.writeParcelable(this.retailConfig, flags);
        dest.writeTypedList(this.updateTargetResult);
        dest.writeParcelable(this.workStatus, flags);
    }

    /**
     * Each read mirrors one write above. For example, the third write is shopDetails, so the third
     * read must be the Shop parcelable; otherwise the following ints come from the wrong
     * positions.
     */
    private HomepageDetails(Parcel in) {
        this.customerCount = in.readInt();
        this.productCount = in.readInt();
        // The class loader passed here is used to resolve the class name stored in the parcel, so
        // app classes such as Shop can be found.
        this.shopDetails = in.readParcelable(Shop.class.getClassLoader());
        this.salesmanCount = in.readInt();
        this.shopCount = in.readInt();
        this.attendanceData = in.createTypedArrayList(Attendance.CREATOR);
        this.targetData = in.readParcelable(TargetDetails.class.getClassLoader());
        this.unreadNotificationCount = in.readInt();
        this.retailConfig = in.readParcelable(RetailConfig.class.getClassLoader());
        this.updateTargetResult = in.createTypedArrayList(ShopBusinessModel.CREATOR);
        this.workStatus = in.readParcelable(WorkStatus.class.getClassLoader());
    }

    public static final Parcelable.Creator<HomepageDetails> CREATOR = new Parcelable.Creator<HomepageDetails>() {
        @Override
        public HomepageDetails createFromParcel(Parcel source) {
            return new HomepageDetails(source);
        }

        @Override
        public HomepageDetails[] newArray(int size) {
            return new HomepageDetails[size];
        }
    };
}
