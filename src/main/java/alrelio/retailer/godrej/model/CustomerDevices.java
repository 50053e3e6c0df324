/*
 * Holds a device record that combines product, address, schedule, location, invoice and
 * request-eligibility data. It is read-only from outside: there are getters and no setters. The
 * only constructor is private and takes a Parcel, so, within the shown code, every value comes
 * from a Parcel through CREATOR. writeToParcel and that constructor must keep the same sequence of
 * types.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable device record exposing getters only. Its 33 values are written in field order, and
 * the Parcel constructor must keep that order.
 */
public class CustomerDevices implements Parcelable
{
    private int ConsumerServiceRequestID;
    private String Landmark;
    private String Status;
    private int ServiceTypeID;
    private String Address;
    /**
     * Zipcode is a String here, written with writeString, while ConsumerProductRetailer holds it
     * as an int.
     */
    private String Zipcode;
    private int ConsumerProductID;
    private String Description;
    private String Name;
    private String MobileNo;
    private String ImageUrl;
    private int ConsumerID;
    private String RetailerLeadsProductID;
    /**
     * The schedule values are kept as raw strings. No parsing or time-zone handling happens in
     * this class.
     */
    private String ScheduledFromTime;
    private String ScheduledToTime;
    private int ProductSubCategoryID;
    private String ProductSubCategory;
    private int ProductID;
    private int BrandID;
    private String ScheduledDateTime;
    private String ProductName;
    private String SerialNumber;
    private String ModelNo;
    /**
     * Lat and Lng are strings, so any numeric use requires parsing by the caller.
     */
    private String Lat;
    private String Lng;
    private String BrandName;
    private String WarrantyTill;
    private String ReferenceID;
    private String DeliveryDate;
    /**
     * This boolean is parcelled as a single byte.
     */
    private boolean IsEditable;
    private String InvoiceNo;
    /**
     * InvoiceAmount is an int, matching writeInt and readInt below.
     */
    private int InvoiceAmount;
    /**
     * 0 when no new service request may be raised for this device.
     */
    private int CanRaiseRequest;

    public String getSerialNumber()
    {
        return SerialNumber;
    }

    public int getServiceTypeID()
    {
        return ServiceTypeID;
    }

    public String getStatus()
    {
        return Status;
    }

    public String getWarrantyTill()
    {
        return WarrantyTill;
    }

    public String getZipcode()
    {
        return Zipcode;
    }

    public boolean isEditable()
    {
        return IsEditable;
    }

    public String getAddress()
    {
        return Address;
    }

    public int getBrandID()
    {
        return BrandID;
    }

    public String getBrandName()
    {
        return BrandName;
    }

    public int getConsumerID()
    {
        return ConsumerID;
    }

    public int getConsumerProductID()
    {
        return ConsumerProductID;
    }

    public String getDeliveryDate()
    {
        return DeliveryDate;
    }

    public int getInvoiceAmount()
    {
        return InvoiceAmount;
    }

    public String getInvoiceNo()
    {
        return InvoiceNo;
    }

    public String getLandmark()
    {
        return Landmark;
    }

    public String getMobileNo()
    {
        return MobileNo;
    }

    public String getModelNo()
    {
        return ModelNo;
    }

    public String getName()
    {
        return Name;
    }

    public int getProductID()
    {
        return ProductID;
    }

    public String getProductName()
    {
        return ProductName;
    }

    public String getProductSubCategory()
    {
        return ProductSubCategory;
    }

    public int getProductSubCategoryID()
    {
        return ProductSubCategoryID;
    }

    public String getReferenceID()
    {
        return ReferenceID;
    }

    public String getRetailerLeadsProductID()
    {
        return RetailerLeadsProductID;
    }

    public String getScheduledDateTime()
    {
        return ScheduledDateTime;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.ConsumerServiceRequestID);
        dest.writeString(this.Landmark);
        dest.writeString(this.Status);
        dest.writeInt(this.ServiceTypeID);
        dest.writeString(this.Address);
        dest.writeString(this.Zipcode);
        dest.writeInt(this.ConsumerProductID);
        dest.writeString(this.Description);
        dest.writeString(this.Name);
        dest.writeString(this.MobileNo);
        dest.writeString(this.ImageUrl);
        dest.writeInt(this.ConsumerID);
        dest.writeString(this.RetailerLeadsProductID);
        dest.writeString(this.ScheduledFromTime);
        dest.writeString(this.ScheduledToTime);
        dest.writeInt(this.ProductSubCategoryID);
        dest.writeString(this.ProductSubCategory);
        dest.writeInt(this.ProductID);
        dest.writeInt(this.BrandID);
        dest.writeString(this.ScheduledDateTime);
        dest.writeString(this.ProductName);
        dest.writeString(this.SerialNumber);
        dest.writeString(this.ModelNo);
        dest.writeString(this.Lat);
        dest.writeString(this.Lng);
        dest.writeString(this.BrandName);
        dest.writeString(this.WarrantyTill);
        dest.writeString(this.ReferenceID);
        dest.writeString(this.DeliveryDate);
        // Encodes true as 1 and false as 0.
        dest.writeByte(this.IsEditable ? (byte) 1 : (byte) 0);
        dest.writeString(this.InvoiceNo);
        dest.writeInt(this.InvoiceAmount);
        // CanRaiseRequest is written last, so appending a new field after it keeps older fields
        // aligned only if the read is appended too.
        dest.writeInt(this.CanRaiseRequest);
    }

    public int getCanRaiseRequest()
    {
        return CanRaiseRequest;
    }

    public String getScheduledFromTime()
    {
        return ScheduledFromTime;
    }

    public String getScheduledToTime()
    {
        return ScheduledToTime;
    }

    private CustomerDevices(Parcel in)
    {
        this.ConsumerServiceRequestID = in.readInt();
        this.Landmark = in.readString();
        this.Status = in.readString();
        this.ServiceTypeID = in.readInt();
        this.Address = in.readString();
        this.Zipcode = in.readString();
        this.ConsumerProductID = in.readInt();
        this.Description = in.readString();
        this.Name = in.readString();
        this.MobileNo = in.readString();
        this.ImageUrl = in.readString();
        this.ConsumerID = in.readInt();
        this.RetailerLeadsProductID = in.readString();
        this.ScheduledFromTime = in.readString();
        this.ScheduledToTime = in.readString();
        this.ProductSubCategoryID = in.readInt();
        this.ProductSubCategory = in.readString();
        this.ProductID = in.readInt();
        this.BrandID = in.readInt();
        this.ScheduledDateTime = in.readString();
        this.ProductName = in.readString();
        this.SerialNumber = in.readString();
        this.ModelNo = in.readString();
        this.Lat = in.readString();
        this.Lng = in.readString();
        this.BrandName = in.readString();
        this.WarrantyTill = in.readString();
        this.ReferenceID = in.readString();
        this.DeliveryDate = in.readString();
        // Any nonzero byte becomes true.
        this.IsEditable = in.readByte() != 0;
        this.InvoiceNo = in.readString();
        this.InvoiceAmount = in.readInt();
        this.CanRaiseRequest = in.readInt();
    }

    /**
     * Creator resolves to Parcelable.Creator through the implemented interface. Android uses this
     * field to rebuild instances and typed arrays.
     */
    public static final Creator<CustomerDevices> CREATOR = new Creator<CustomerDevices>()
    {
        @Override
        public CustomerDevices createFromParcel(Parcel source) {return new CustomerDevices(source);}

        @Override
        public CustomerDevices[] newArray(int size) {return new CustomerDevices[size];}
    };
}
