/*
 * Describes a consumer's address: consumer id, landmark, address text, latitude and longitude as
 * strings, address type, zipcode and the retail user id. Fields are public and have setters, but
 * there is no getter for ConsumerID or RetailUserID. Instances are built empty and filled through
 * setters, or rebuilt from a Parcel. Parcel writing and reading cover all eight fields in the same
 * order.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsumerAddress implements Parcelable {

    public int ConsumerID;
    public String Landmark;
    public String Address;
    /**
     * Kept as strings, so no numeric range is checked; callers needing numbers must parse them.
     */
    public String Lat;
    public String Lng;
    public String AddressType;
    /**
     * Stored as an int, so a zipcode with a leading zero loses it; for example, 012345 becomes
     * 12345.
     */
    public int Zipcode;
    public int RetailUserID;

    public ConsumerAddress() {
    }

    public String getAddress() {
        return Address;
    }

    public String getAddressType() {
        return AddressType;
    }

    public String getLandmark() {
        return Landmark;
    }

    public String getLat() {
        return Lat;
    }

    public String getLng() {
        return Lng;
    }

    public int getZipcode() {
        return Zipcode;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAddressType(String addressType) {
        AddressType = addressType;
    }

    public void setConsumerID(int consumerID) {
        ConsumerID = consumerID;
    }

    public void setLandmark(String landmark) {
        Landmark = landmark;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public void setRetailUserID(int retailUserID) {
        RetailUserID = retailUserID;
    }

    public void setZipcode(int zipcode) {
        Zipcode = zipcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order is ConsumerID, Landmark, Address, Lat, Lng, AddressType, Zipcode, RetailUserID.
        // The two ints at the end and the five strings in the middle must not be reordered without
        // changing the reader too.
        parcel.writeInt(ConsumerID);
        parcel.writeString(Landmark);
        parcel.writeString(Address);
        parcel.writeString(Lat);
        parcel.writeString(Lng);
        parcel.writeString(AddressType);
        parcel.writeInt(Zipcode);
        parcel.writeInt(RetailUserID);
    }

    public static final Creator<ConsumerAddress> CREATOR = new Creator<ConsumerAddress>() {
        @Override
        public ConsumerAddress createFromParcel(Parcel in) {
            return new ConsumerAddress(in);
        }

        @Override
        public ConsumerAddress[] newArray(int size) {
            return new ConsumerAddress[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field; swapping Lat and Lng here would silently exchange
     * them, since both are strings.
     */
    private ConsumerAddress(Parcel in) {
        this.ConsumerID = in.readInt();
        this.Landmark = in.readString();
        this.Address = in.readString();
        this.Lat = in.readString();
        this.Lng = in.readString();
        this.AddressType = in.readString();
        this.Zipcode = in.readInt();
        this.RetailUserID = in.readInt();
    }
}
