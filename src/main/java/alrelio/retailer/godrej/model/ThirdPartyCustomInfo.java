/*
 * Holds advisor and shop codes and names, as nested inside RetailNotification, and carries them
 * through a Parcel in a fixed string order.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyCustomInfo implements Parcelable {
    /**
     * With Gson, the JSON key retailUserCode fills advisorCode, while the other three fields map
     * by their own names.
     */
    @SerializedName("retailUserCode")
    private String advisorCode;
    private String shopCode;
    private String shopName;
    private String advisorName;

    public String getAdvisorCode() {
        return advisorCode;
    }

    public String getAdvisorName() {
        return advisorName;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public static final Creator<ThirdPartyCustomInfo> CREATOR = new Creator<ThirdPartyCustomInfo>() {
        @Override
        public ThirdPartyCustomInfo createFromParcel(Parcel in) {
            return new ThirdPartyCustomInfo(in);
        }

        @Override
        public ThirdPartyCustomInfo[] newArray(int size) {
            return new ThirdPartyCustomInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings go out in this order and the constructor reads them back identically;
        // swapping any two on one side silently exchanges those values.
        dest.writeString(advisorCode);
        dest.writeString(shopCode);
        dest.writeString(shopName);
        dest.writeString(advisorName);
    }

    private ThirdPartyCustomInfo(Parcel in) {
        advisorCode = in.readString();
        shopCode = in.readString();
        shopName = in.readString();
        advisorName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
