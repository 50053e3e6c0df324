/*
 * Maps a JSON object with DeviceDate and Devices keys, through Gson's SerializedName, onto a date
 * string and a list of ConsumerProduct, and carries both through a Parcel. Because the JSON keys
 * are given in the annotations, renaming a field keeps decoding working, but changing an
 * annotation value does not.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import alrelio.retailer.godrej.model.ConsumerProduct;

public class DeviceDetails implements Parcelable {
    @SerializedName("DeviceDate")
    public String deviceDate;

    @SerializedName("Devices")
    public List<ConsumerProduct> consumerProducts;

    public List<ConsumerProduct> getConsumerProducts() {
        return consumerProducts;
    }

    public String getDeviceDate() {
        return deviceDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceDate);
        // Each ConsumerProduct is written by its own writeToParcel. The constructor must rebuild
        // the list with ConsumerProduct.CREATOR at the same position.
        dest.writeTypedList(this.consumerProducts);
    }

    private DeviceDetails(Parcel in) {
        this.deviceDate = in.readString();
        this.consumerProducts = in.createTypedArrayList(ConsumerProduct.CREATOR);
    }

    public static final Parcelable.Creator<DeviceDetails> CREATOR = new Parcelable.Creator<DeviceDetails>() {
        @Override
        public DeviceDetails createFromParcel(Parcel source) {
            return new DeviceDetails(source);
        }

        @Override
        public DeviceDetails[] newArray(int size) {
            return new DeviceDetails[size];
        }
    };
}
