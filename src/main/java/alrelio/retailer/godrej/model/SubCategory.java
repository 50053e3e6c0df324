/*
 * Describes one product subcategory with its ID, label, a count and its brands, editable through
 * setters and carried through a Parcel. The public no-argument constructor builds it in code,
 * while CREATOR uses the protected Parcel constructor, which reads the fields in writeToParcel's
 * order.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SubCategory implements Parcelable {

    public int ProductSubCategoryID;
    public String ProductSubCategory;
    /**
     * Starts at 0 on a new object and changes only through setCount or a Parcel read.
     */
    public int count = 0;
    /**
     * getBrands and setBrands are this field's accessors, and setBrands stores the given list
     * itself rather than a copy.
     */
    public ArrayList<Brand> Brand_2;

    public SubCategory() {
    }

    public ArrayList<Brand> getBrands() {
        return Brand_2;
    }

    public int getCount() {
        return count;
    }

    public String getProductSubCategory() {
        return ProductSubCategory;
    }

    public int getProductSubCategoryID() {
        return ProductSubCategoryID;
    }

    public void setBrands(ArrayList<Brand> brands) {
        Brand_2 = brands;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProductSubCategory(String productSubCategory) {
        ProductSubCategory = productSubCategory;
    }

    public void setProductSubCategoryID(int productSubCategoryID) {
        ProductSubCategoryID = productSubCategoryID;
    }

    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ProductSubCategoryID);
        dest.writeString(ProductSubCategory);
        dest.writeInt(count);
        dest.writeTypedList(Brand_2);
    }

    protected SubCategory(Parcel in) {
        ProductSubCategoryID = in.readInt();
        ProductSubCategory = in.readString();
        count = in.readInt();
        // Brands are rebuilt with Brand.CREATOR, so Brand must keep that CREATOR for this to
        // compile.
        Brand_2 = in.createTypedArrayList(Brand.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
