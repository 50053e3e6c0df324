/*
 * Bundles four totals, a partner retail location ID and four update flags, with getters for
 * everything except the location ID, and moves them between components as a Parcel. The
 * no-argument constructor leaves every count at 0 and every flag false except isSalesUpdated. The
 * Parcel constructor overwrites all nine fields in the order writeToParcel sets them.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewCounts implements Parcelable {
    private int totalSalesCount;
    private int totalDisplayShareCount;
    private int totalCompetitionSaleCount;
    private int totalUnreadNotificationCount;
    private int partnerRetailLocationID;
    private boolean isDisplayUpdated;
    /**
     * Starts true, so an object from the no-argument constructor reports sales as updated while
     * the other three flags read false.
     */
    private boolean isSalesUpdated = true;
    private boolean isCompetitionUpdated;
    private boolean isForcedDisplayUpdate;

    public int getTotalCompetitionSaleCount() {
        return totalCompetitionSaleCount;
    }

    public int getTotalDisplayShareCount() {
        return totalDisplayShareCount;
    }

    public int getTotalSalesCount() {
        return totalSalesCount;
    }

    public int getTotalUnreadNotificationCount() {
        return totalUnreadNotificationCount;
    }

    public boolean isCompetitionUpdated() {
        return isCompetitionUpdated;
    }

    public boolean isDisplayUpdated() {
        return isDisplayUpdated;
    }

    public boolean isForcedDisplayUpdate() {
        return isForcedDisplayUpdate;
    }

    public boolean isSalesUpdated() {
        return isSalesUpdated;
    }

    public static final Creator<ReviewCounts> CREATOR = new Creator<ReviewCounts>() {
        @Override
        public ReviewCounts createFromParcel(Parcel in) {
            return new ReviewCounts(in);
        }

        @Override
        public ReviewCounts[] newArray(int size) {
            return new ReviewCounts[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalSalesCount);
        dest.writeInt(totalDisplayShareCount);
        dest.writeInt(totalCompetitionSaleCount);
        dest.writeInt(totalUnreadNotificationCount);
        // partnerRetailLocationID has no getter but is still written, so a copy rebuilt from the
        // Parcel keeps it.
        dest.writeInt(partnerRetailLocationID);
        // The four flags follow the five ints at one byte each, 1 or 0, and are read back with any
        // non-zero byte treated as true.
        dest.writeByte((byte) (isDisplayUpdated ? 1 : 0));
        dest.writeByte((byte) (isSalesUpdated ? 1 : 0));
        dest.writeByte((byte) (isCompetitionUpdated ? 1 : 0));
        dest.writeByte((byte) (isForcedDisplayUpdate ? 1 : 0));
    }

    public ReviewCounts() {

    }

    private ReviewCounts(Parcel in) {
        totalSalesCount = in.readInt();
        totalDisplayShareCount = in.readInt();
        totalCompetitionSaleCount = in.readInt();
        totalUnreadNotificationCount = in.readInt();
        partnerRetailLocationID = in.readInt();
        isDisplayUpdated = in.readByte() != 0;
        isSalesUpdated = in.readByte() != 0;
        isCompetitionUpdated = in.readByte() != 0;
        isForcedDisplayUpdate = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
