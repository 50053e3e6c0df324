/*
 * Holds one retail location: its ID, name, address, landmark, zip code, radius, coordinates as
 * strings, salesman count, a check-in flag and a sale date, and passes all eleven through a
 * Parcel. Only the check-in flag, location ID and sale date have setters; the other fields are
 * filled by the parcel constructor or keep their defaults.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

public class Shop implements Parcelable {
    private int partnerRetailLocationID;
    /**
     * Defaults to an empty string for instances made with the no-argument constructor. A parcel
     * that carried a null name replaces it with null.
     */
    private String shopName = "";
    private String address;
    private String landmark;
    private int zipCode;
    /**
     * radius, lat and lng have no accessors here; they are still written and read, so they survive
     * a Parcel round trip.
     */
    private int radius;
    private String lat;
    private String lng;
    private int salesmenCount = 0;
    private boolean isCheckIn;
    private String SaleDate;

    /**
     * Leaves IDs and counts at 0, the flag false, and every string null except shopName.
     */
    public Shop() {
    }

    public String getAddress() {
        return address;
    }

    public String getLandmark() {
        return landmark;
    }

    public int getPartnerRetailLocationId() {
        return partnerRetailLocationID;
    }

    public String getSaleDate() {
        return SaleDate;
    }

    public int getSalesmenCount() {
        return salesmenCount;
    }

    public String getShopName() {
        return shopName;
    }

    public int getZipCode() {
        return zipCode;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }

    public void setPartnerRetailLocationId(int partnerRetailLocationID) {
        this.partnerRetailLocationID = partnerRetailLocationID;
    }

    public void setSaleDate(String saleDate) {
        SaleDate = saleDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.partnerRetailLocationID);
        dest.writeString(this.shopName);
        dest.writeString(this.address);
        dest.writeString(this.landmark);
        dest.writeInt(this.zipCode);
        dest.writeInt(this.radius);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeInt(this.salesmenCount);
        // The boolean goes out as a byte, 1 for true and 0 for false, and the constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.isCheckIn ? (byte) 1 : (byte) 0);
        dest.writeString(this.SaleDate);
    }

    /**
     * Protected so subclasses can reuse the parcel read. Reads follow writeToParcel's order, so a
     * field added there must be added here at the same position.
     */
    protected Shop(Parcel in) {
        this.partnerRetailLocationID = in.readInt();
        this.shopName = in.readString();
        this.address = in.readString();
        this.landmark = in.readString();
        this.zipCode = in.readInt();
        this.radius = in.readInt();
        this.lat = in.readString();
        this.lng = in.readString();
        this.salesmenCount = in.readInt();
        this.isCheckIn = in.readByte() != 0;
        this.SaleDate = in.readString();
    }

    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel source) {
            return new Shop(source);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };
}
