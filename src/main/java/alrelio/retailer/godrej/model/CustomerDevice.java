/*
 * Holds a short device summary as an element of Customer's device list. It writes three strings
 * and then three ints to a Parcel. The private Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerDevice implements Parcelable
{
    private String ProductSubCategory;
    private String BrandName;
    private String ProductName;
    private int ConsumerServiceRequestID;
    private int ConsumerProductID;
    private int ServiceTypeID;

    public String getProductName()
    {
        return ProductName;
    }

    public String getProductSubCategory()
    {
        return ProductSubCategory;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.ProductSubCategory);
        dest.writeString(this.BrandName);
        dest.writeString(this.ProductName);
        dest.writeInt(this.ConsumerServiceRequestID);
        dest.writeInt(this.ConsumerProductID);
        dest.writeInt(this.ServiceTypeID);
    }

    /**
     * This is the only declared constructor, and it is private, so other classes obtain instances
     * through CREATOR.
     */
    private CustomerDevice(Parcel in)
    {
        this.ProductSubCategory = in.readString();
        this.BrandName = in.readString();
        this.ProductName = in.readString();
        this.ConsumerServiceRequestID = in.readInt();
        this.ConsumerProductID = in.readInt();
        this.ServiceTypeID = in.readInt();
    }

    public static final Parcelable.Creator<CustomerDevice> CREATOR = new Parcelable.Creator<CustomerDevice>()
    {
        @Override
        public CustomerDevice createFromParcel(Parcel source) {return new CustomerDevice(source);}

        @Override
        public CustomerDevice[] newArray(int size) {return new CustomerDevice[size];}
    };
}
