/*
 * Holds a retail user's access token, identity, status values and shop details, and passes them
 * between Android components as a Parcel. writeToParcel and the private Parcel constructor must
 * stay in step field by field. The public no-argument constructor gives an empty object whose
 * mobile number is an empty string rather than null.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import alrelio.retailer.godrej.model.godrej.Shop;

public class RetailerObj implements Parcelable {
    private int retailUserID;
    private String accessToken;
    private String type;
    private String name;
    /**
     * Defaults to an empty string, so getMobileNo is non-null on a freshly built object, but a
     * Parcel that carried null restores null here.
     */
    private String mobileNo = "";
    private String imeiNo;
    private int isPresentToday;
    private int canCheckIn;
    private int isActive;
    private int isLogout;
    private String createdDate;
    private Shop shopDetails;


    public String getAccessToken() {
        return accessToken;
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

    public String getType() {
        return type;
    }


    public static final Creator<RetailerObj> CREATOR = new Creator<RetailerObj>() {
        @Override
        public RetailerObj createFromParcel(Parcel in) {
            return new RetailerObj(in);
        }

        @Override
        public RetailerObj[] newArray(int size) {
            return new RetailerObj[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(retailUserID);
        dest.writeString(accessToken);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(mobileNo);
        dest.writeString(imeiNo);
        dest.writeInt(isPresentToday);
        dest.writeInt(canCheckIn);
        dest.writeInt(isActive);
        // createdDate is written before isLogout, unlike their declaration order; the constructor
        // reads them in this same swapped order, so both sides must change together.
        dest.writeString(createdDate);
        dest.writeInt(isLogout);
        dest.writeParcelable(shopDetails, flags);
    }

    public RetailerObj() {
    }

    private RetailerObj(Parcel in) {
        retailUserID = in.readInt();
        accessToken = in.readString();
        type = in.readString();
        name = in.readString();
        mobileNo = in.readString();
        imeiNo = in.readString();
        isPresentToday = in.readInt();
        canCheckIn = in.readInt();
        isActive = in.readInt();
        createdDate = in.readString();
        isLogout = in.readInt();
        shopDetails = in.readParcelable(Shop.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
