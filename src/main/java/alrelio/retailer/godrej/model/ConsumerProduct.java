/*
 * Holds one consumer product record and carries it between Android components as a Parcelable. A
 * no-arg instance starts from the field initializers and is filled through setters. A copy is
 * rebuilt by CREATOR, which calls the Parcel constructor. That constructor reads the 24 values
 * back in exactly the sequence writeToParcel wrote them. Within this class, several fields are
 * assigned only by that Parcel constructor, so on a no-arg instance they keep their initial
 * values.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsumerProduct implements Parcelable
{
    /**
     * Defaults to 0. A no-arg instance reports 0 until setConsumerID is called.
     */
    private int ConsumerID=0;
    /**
     * There is a getter but no setter, so within this class only the Parcel constructor assigns
     * EngineerConsumerProductID and RetailerLeadsProductID. On a no-arg instance they stay 0 and
     * "".
     */
    private long EngineerConsumerProductID=0;
    private String RetailerLeadsProductID = "";
    private int ConsumerProductID;
    private int ProductSubCategoryID;
    private int ProductID;
    /**
     * BrandName and ProductName have no initializer, unlike the other strings. They are null until
     * set, and getBrandName and getProductName can return null.
     */
    private String BrandName;
    private String ProductName;
    private String TagName="";
    /**
     * No setter or getter touches SerialNumber, so within this class only the Parcel constructor
     * changes it from "".
     */
    private String SerialNumber="";
    private String ModelNo="";
    private String WarrantyTill="";
    /**
     * IsVerified is an int, not a boolean. It travels through writeInt and readInt, so its value
     * passes through the parcel unchanged.
     */
    private int IsVerified;
    private String Name="";
    private String ImageUrl="";
    private String ProductSubCategory="";
    private String MobileNo="";
    private String ProductUniqueID="";
    /**
     * InvoiceAmount and SellingPrice are floats, default 0.0f, and go through writeFloat and
     * readFloat. Float precision applies, so a large amount can lose cents.
     */
    private float InvoiceAmount;
    private String InvoiceNo="";
    private String DeliveryDate="";
    private String CreatedDate="";
    private String EmailID="";
    private float SellingPrice;

    /**
     * Leaves every field at its initializer. IDs are 0, floats 0.0f, BrandName and ProductName
     * null, and the other strings "".
     */
    public ConsumerProduct()
    {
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

    public void setInvoiceAmount(float invoiceAmount)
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

    public void setProductID(int productID)
    {
        ProductID = productID;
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

    public void setTagName(String tagName)
    {
        TagName = tagName;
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

    public String getCreatedDate()
    {
        return CreatedDate;
    }

    public String getDeliveryDate()
    {
        return DeliveryDate;
    }

    public String getEmailID()
    {
        return EmailID;
    }

    public long getEngineerConsumerProductID()
    {
        return EngineerConsumerProductID;
    }

    public float getInvoiceAmount()
    {
        return InvoiceAmount;
    }

    public String getInvoiceNo()
    {
        return InvoiceNo;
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

    public String getProductUniqueID()
    {
        return ProductUniqueID;
    }

    public String getRetailerLeadsProductID()
    {
        return RetailerLeadsProductID;
    }

    public float getSellingPrice()
    {
        return SellingPrice;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.ConsumerID);
        dest.writeLong(this.EngineerConsumerProductID);
        dest.writeString(this.RetailerLeadsProductID);
        dest.writeInt(this.ConsumerProductID);
        dest.writeInt(this.ProductSubCategoryID);
        dest.writeInt(this.ProductID);
        // writeString accepts null and readString returns it as null, so a null BrandName or
        // ProductName survives the round trip.
        dest.writeString(this.BrandName);
        dest.writeString(this.ProductName);
        dest.writeString(this.TagName);
        dest.writeString(this.SerialNumber);
        dest.writeString(this.ModelNo);
        dest.writeString(this.WarrantyTill);
        dest.writeInt(this.IsVerified);
        dest.writeString(this.Name);
        dest.writeString(this.ImageUrl);
        dest.writeString(this.ProductSubCategory);
        dest.writeString(this.MobileNo);
        dest.writeString(this.ProductUniqueID);
        dest.writeFloat(this.InvoiceAmount);
        dest.writeString(this.InvoiceNo);
        dest.writeString(this.DeliveryDate);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.EmailID);
        dest.writeFloat(this.SellingPrice);
    }

    public String getWarrantyTill()
    {
        return WarrantyTill;
    }

    public void setBrandName(String brandName)
    {
        BrandName = brandName;
    }

    protected ConsumerProduct(Parcel in)
    {
        this.ConsumerID = in.readInt();
        this.EngineerConsumerProductID = in.readLong();
        this.RetailerLeadsProductID = in.readString();
        this.ConsumerProductID = in.readInt();
        this.ProductSubCategoryID = in.readInt();
        this.ProductID = in.readInt();
        this.BrandName = in.readString();
        this.ProductName = in.readString();
        this.TagName = in.readString();
        this.SerialNumber = in.readString();
        this.ModelNo = in.readString();
        this.WarrantyTill = in.readString();
        this.IsVerified = in.readInt();
        this.Name = in.readString();
        this.ImageUrl = in.readString();
        this.ProductSubCategory = in.readString();
        this.MobileNo = in.readString();
        this.ProductUniqueID = in.readString();
        this.InvoiceAmount = in.readFloat();
        this.InvoiceNo = in.readString();
        this.DeliveryDate = in.readString();
        this.CreatedDate = in.readString();
        this.EmailID = in.readString();
        this.SellingPrice = in.readFloat();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. newArray only allocates an array
     * of nulls for typed-array reads.
     */
    public static final Parcelable.Creator<ConsumerProduct> CREATOR = new Parcelable.Creator<ConsumerProduct>()
    {
        @Override
        public ConsumerProduct createFromParcel(Parcel source) {return new ConsumerProduct(source);}

        @Override
        public ConsumerProduct[] newArray(int size) {return new ConsumerProduct[size];}
    };
}
