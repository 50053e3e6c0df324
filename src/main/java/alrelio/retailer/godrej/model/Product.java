/*
 * Describes a product with its ids, name, brand and a count, parcelled field by field; it also has
 * a public no-arg constructor and setters for id and name.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable  {
    public int ProductID;
    public String ProductName;
    public int ProductCategoryID;

    public int ProductSubCategoryID;
    public int BrandID;
    public Brand Brand;


    protected Product(Parcel in) {
        ProductID = in.readInt();
        ProductName = in.readString();
        ProductCategoryID = in.readInt();
        ProductSubCategoryID = in.readInt();
        BrandID = in.readInt();
        // Brand is read with its own class's loader and may be null, since writeParcelable records
        // a null marker.
        Brand = in.readParcelable(Brand.class.getClassLoader());
        count = in.readInt();
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getProductID() {
        return ProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    /**
     * count has no accessor; it is written last and read last, after the brand.
     */
    public int count;

    public Product() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ProductID);
        dest.writeString(ProductName);
        dest.writeInt(ProductCategoryID);
        dest.writeInt(ProductSubCategoryID);
        dest.writeInt(BrandID);
        dest.writeParcelable(Brand, flags);
        dest.writeInt(count);
    }
}
