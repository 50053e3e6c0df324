/*
 * Describes a brand by id and name, with a count that starts at 0. Fields are public and also have
 * getters and setters. Instances can be built empty and filled, or rebuilt from a Parcel.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Brand implements Parcelable {

    public int BrandID;
    public String BrandName;
    /**
     * Starts at 0 for objects made with the no-arg constructor; the Parcel constructor overwrites
     * it with the stored value.
     */
    public int count = 0;

    public Brand() {
    }

    public int getBrandID() {
        return BrandID;
    }

    public String getBrandName() {
        return BrandName;
    }

    public int getCount() {
        return count;
    }

    public void setBrandID(int brandID) {
        this.BrandID = brandID;
    }

    public void setBrandName(String brandName) {
        this.BrandName = brandName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(BrandID);
        parcel.writeString(BrandName);
        parcel.writeInt(count);
    }

    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    /**
     * Reads BrandID, BrandName and count in the order writeToParcel wrote them. It is protected,
     * so a subclass can chain to it.
     */
    protected Brand(Parcel in) {
        this.BrandID = in.readInt();
        this.BrandName = in.readString();
        this.count = in.readInt();
    }

}
