/*
 * Describes one team member as a read-only Parcelable: id, name, shop, address, mobile number and
 * attendance status. MyTeamResponses parcels lists of it through CREATOR.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyteamModel implements Parcelable {

    private int retailUserID;
    private String name, shopName, address, mobileNo;
    private int attendanceStatus;

    public String getAddress() {
        return address;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public int getRetailUserID() {
        return retailUserID;
    }

    public String getShopName() {
        return shopName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is int, four strings, int, and the constructor reads it back in this order;
        // swapping the two ints or any of the strings would scramble values without raising an
        // error.
        dest.writeInt(this.retailUserID);
        dest.writeString(this.name);
        dest.writeString(this.shopName);
        dest.writeString(this.address);
        dest.writeString(this.mobileNo);
        dest.writeInt(this.attendanceStatus);
    }

    private MyteamModel(Parcel in) {
        this.retailUserID = in.readInt();
        this.name = in.readString();
        this.shopName = in.readString();
        this.address = in.readString();
        this.mobileNo = in.readString();
        this.attendanceStatus = in.readInt();
    }

    public static final Creator<MyteamModel> CREATOR = new Creator<MyteamModel>() {
        @Override
        public MyteamModel createFromParcel(Parcel source) {
            return new MyteamModel(source);
        }

        @Override
        public MyteamModel[] newArray(int size) {
            return new MyteamModel[size];
        }
    };

}
