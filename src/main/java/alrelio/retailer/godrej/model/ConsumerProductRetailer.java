/*
 * Holds a consumer product together with service-request and address data, and moves it as a
 * Parcelable. Most fields are public, so callers can assign them directly or through the setters.
 * The Parcel path is symmetric: writeToParcel emits 28 values and the protected Parcel constructor
 * reads the same 28 in the same sequence. That sequence differs from declaration order, so both
 * methods must be edited together.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsumerProductRetailer implements Parcelable
{
    /**
     * These fields are public, so any class can read or change them directly. Fields with no
     * setter, such as ServiceTypeID or Landmark, are filled that way or by the Parcel constructor.
     */
    public int ConsumerServiceRequestID;
    public int ServiceTypeID;
    /**
     * The explicit 0 equals Java's default for an int field.
     */
    public int ConsumerProductID = 0;
    public String ProductUniqueID;
    public String Landmark;
    public String Status;
    public String Address;
    /**
     * Zipcode is held as an int here and parcelled with writeInt.
     */
    public int Zipcode;
    public String Description;
    public String Name;
    public String MobileNo;
    public int ConsumerID;
    public int ProductSubCategoryID;
    public int BrandID;
    public int ProductID;
    public String ProductSubCategory;
    public String BrandName;
    public String ProductName;
    public String WarrantyTill;
    public int IsUnderWarranty;
    public String SerialNumber;
    public String ModelNo;
    /**
     * IsEditable is a boolean, but Parcel has no boolean write here, so it travels as one byte.
     */
    public boolean IsEditable;
    public String InvoiceNo;
    public String CreatedDate;
    /**
     * InvoiceAmount is an int. A float passed to setInvoiceAmount needs a cast, which truncates
     * toward zero, for example 1499.99f becomes 1499.
     */
    public int InvoiceAmount;
    public String DeliveryDate;

    public void setBrandName(String brandName)
    {
        BrandName = brandName;
    }

    public void setConsumerID(int consumerID)
    {
        ConsumerID = consumerID;
    }

    public void setConsumerProductID(int consumerProductID)
    {
        ConsumerProductID = consumerProductID;
    }

    public void setDeliveryDate(String deliveryDate)
    {
        DeliveryDate = deliveryDate;
    }

    public void setInvoiceAmount(int invoiceAmount)
    {
        InvoiceAmount = invoiceAmount;
    }

    public void setInvoiceNo(String invoiceNo)
    {
        InvoiceNo = invoiceNo;
    }

    public void setModelNo(String modelNo)
    {
        ModelNo = modelNo;
    }

    public void setProductName(String productName)
    {
        ProductName = productName;
    }

    public void setProductSubCategoryID(int productSubCategoryID)
    {
        ProductSubCategoryID = productSubCategoryID;
    }

    public void setProductUniqueID(String productUniqueID)
    {
        ProductUniqueID = productUniqueID;
    }

    /**
     * Unlike the other fields, RetailerLeadsProductID is private, so it is reachable only through
     * its getter and setter. It is also the last value in the parcel.
     */
    private String RetailerLeadsProductID;

    /**
     * The no-arg constructor leaves numbers at 0, except the explicit ConsumerProductID
     * initializer, which is also 0. Strings stay null and IsEditable stays false.
     */
    public ConsumerProductRetailer()
    {
    }

    public void setRetailerLeadsProductID(String retailerLeadsProductID)
    {
        RetailerLeadsProductID = retailerLeadsProductID;
    }

    public void setWarrantyTill(String warrantyTill)
    {
        WarrantyTill = warrantyTill;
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

    public int getConsumerServiceRequestID()
    {
        return ConsumerServiceRequestID;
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

    public String getModelNo()
    {
        return ModelNo;
    }

    public int getProductID()
    {
        return ProductID;
    }

    public String getProductName()
    {
        return ProductName;
    }

    public int getProductSubCategoryID()
    {
        return ProductSubCategoryID;
    }

    public String getProductUniqueID()
    {
        return ProductUniqueID;
    }

    public String getRetailerLeadsProductID()
    {
        return RetailerLeadsProductID;
    }

    public int getServiceTypeID()
    {
        return ServiceTypeID;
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
        dest.writeInt(this.ServiceTypeID);
        dest.writeInt(this.ConsumerProductID);
        dest.writeString(this.ProductUniqueID);
        dest.writeString(this.Landmark);
        dest.writeString(this.Status);
        dest.writeString(this.Address);
        dest.writeInt(this.Zipcode);
        dest.writeString(this.Description);
        dest.writeString(this.Name);
        dest.writeString(this.MobileNo);
        dest.writeInt(this.ConsumerID);
        dest.writeInt(this.ProductSubCategoryID);
        dest.writeInt(this.BrandID);
        dest.writeInt(this.ProductID);
        dest.writeString(this.ProductSubCategory);
        dest.writeString(this.BrandName);
        dest.writeString(this.ProductName);
        dest.writeString(this.WarrantyTill);
        dest.writeInt(this.IsUnderWarranty);
        dest.writeString(this.SerialNumber);
        dest.writeString(this.ModelNo);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.InvoiceNo);
        dest.writeInt(this.InvoiceAmount);
        dest.writeString(this.DeliveryDate);
        // Encodes true as 1 and false as 0.
        dest.writeByte(this.IsEditable ? (byte) 1 : (byte) 0);
        dest.writeString(this.RetailerLeadsProductID);
    }

    protected ConsumerProductRetailer(Parcel in)
    {
        this.ConsumerServiceRequestID = in.readInt();
        this.ServiceTypeID = in.readInt();
        this.ConsumerProductID = in.readInt();
        this.ProductUniqueID = in.readString();
        this.Landmark = in.readString();
        this.Status = in.readString();
        this.Address = in.readString();
        this.Zipcode = in.readInt();
        this.Description = in.readString();
        this.Name = in.readString();
        this.MobileNo = in.readString();
        this.ConsumerID = in.readInt();
        this.ProductSubCategoryID = in.readInt();
        this.BrandID = in.readInt();
        this.ProductID = in.readInt();
        this.ProductSubCategory = in.readString();
        this.BrandName = in.readString();
        this.ProductName = in.readString();
        this.WarrantyTill = in.readString();
        this.IsUnderWarranty = in.readInt();
        this.SerialNumber = in.readString();
        this.ModelNo = in.readString();
        this.CreatedDate = in.readString();
        this.InvoiceNo = in.readString();
        this.InvoiceAmount = in.readInt();
        this.DeliveryDate = in.readString();
        // Any nonzero byte reads as true, not only 1.
        this.IsEditable = in.readByte() != 0;
        this.RetailerLeadsProductID = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ConsumerProductRetailer> CREATOR = new Parcelable.Creator<ConsumerProductRetailer>()
    {
        @Override
        public ConsumerProductRetailer createFromParcel(Parcel source) {return new ConsumerProductRetailer(source);}

        @Override
        public ConsumerProductRetailer[] newArray(int size) {return new ConsumerProductRetailer[size];}
    };
}
