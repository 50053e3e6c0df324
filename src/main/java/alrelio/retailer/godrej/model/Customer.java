/*
 * Holds a customer and that customer's list of CustomerDevice entries, and parcels them together.
 * writeToParcel nests the list with writeTypedList, which relies on each CustomerDevice's own
 * writeToParcel. The Parcel constructor rebuilds the list through CustomerDevice.CREATOR in the
 * same position.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Customer implements Parcelable
{
    private int consumerID = 0;
    private String name;
    private String mobileNo;
    /**
     * The list may be null. writeTypedList writes -1 for null, and createTypedArrayList turns that
     * back into null, so null stays null and an empty list stays empty.
     */
    private ArrayList<CustomerDevice> device;
    private boolean isNew=false;
    private String retailerLeadsID;

    public Customer()
    {
    }

    public int getConsumerID()
    {
        return consumerID;
    }

    public ArrayList<CustomerDevice> getDevice()
    {
        return device;
    }

    public String getName()
    {
        return name;
    }

    public String getRetailerLeadsID()
    {
        return retailerLeadsID;
    }

    public boolean isNew()
    {
        return isNew;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.consumerID);
        dest.writeString(this.name);
        dest.writeString(this.mobileNo);
        dest.writeTypedList(this.device);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.retailerLeadsID);
    }

    protected Customer(Parcel in)
    {
        this.consumerID = in.readInt();
        this.name = in.readString();
        this.mobileNo = in.readString();
        // Must use CustomerDevice.CREATOR to match the writeTypedList call at this same position
        // in writeToParcel.
        this.device = in.createTypedArrayList(CustomerDevice.CREATOR);
        this.isNew = in.readByte() != 0;
        this.retailerLeadsID = in.readString();
    }

    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>()
    {
        @Override
        public Customer createFromParcel(Parcel source) {return new Customer(source);}

        @Override
        public Customer[] newArray(int size) {return new Customer[size];}
    };
}
