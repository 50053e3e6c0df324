/*
 * Holds the retail user's profile (name, code, mobile number, shop name, shop code and branch
 * code), passed between components as a Parcel.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileDetail implements Parcelable {

    /**
     * BranchCode has no getter but is carried in the parcel like the other five.
     */
    private String RetailUserName, RetailUserCode, MobileNo, ShopName, ShopCode, BranchCode;

    public String getMobileNo() {
        return MobileNo;
    }

    public String getRetailUserCode() {
        return RetailUserCode;
    }

    public String getRetailUserName() {
        return RetailUserName;
    }

    public String getShopCode() {
        return ShopCode;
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
        // Six strings in declaration order; the private constructor reads them back in the same
        // order.
        dest.writeString(this.RetailUserName);
        dest.writeString(this.RetailUserCode);
        dest.writeString(this.MobileNo);
        dest.writeString(this.ShopName);
        dest.writeString(this.ShopCode);
        dest.writeString(this.BranchCode);
    }

    private ProfileDetail(Parcel in) {
        this.RetailUserName = in.readString();
        this.RetailUserCode = in.readString();
        this.MobileNo = in.readString();
        this.ShopName = in.readString();
        this.ShopCode = in.readString();
        this.BranchCode = in.readString();
    }

    public static final Parcelable.Creator<ProfileDetail> CREATOR = new Parcelable.Creator<ProfileDetail>() {
        @Override
        public ProfileDetail createFromParcel(Parcel source) {
            return new ProfileDetail(source);
        }

        @Override
        public ProfileDetail[] newArray(int size) {
            return new ProfileDetail[size];
        }
    };
}
