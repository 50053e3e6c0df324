/*
 * Describes one service type's icon by ID, name and two image URLs, and can be rebuilt from a
 * Parcel via CREATOR.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Service icon data model
 */
public class ServiceIcons implements Parcelable {
    private int serviceTypeId;
    /**
     * name has no getter, but writeToParcel and the constructor still carry it, so it survives a
     * Parcel round trip.
     */
    private String name;
    private String imageUrl;
    private String sideImageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public String getSideImageUrl() {
        return sideImageUrl;
    }

    public static final Creator<ServiceIcons> CREATOR = new Creator<ServiceIcons>() {
        @Override
        public ServiceIcons createFromParcel(Parcel in) {
            return new ServiceIcons(in);
        }

        @Override
        public ServiceIcons[] newArray(int size) {
            return new ServiceIcons[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads the int first and then the three strings in this order; changing
        // one side alone shifts every string into the wrong field.
        dest.writeInt(serviceTypeId);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(sideImageUrl);
    }

    private ServiceIcons(Parcel in) {
        serviceTypeId = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
        sideImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
