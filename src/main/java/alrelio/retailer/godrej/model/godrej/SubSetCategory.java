/*
 * Holds a product ID and name, a count, two integer type codes and a name, and passes them through
 * a Parcel. count, RetailType and Type have setters, while within this class ProductID is assigned
 * only by the parcel constructor.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

public class SubSetCategory implements Parcelable {
    private int ProductID;
    private String ProductName;
    private int count;
    /**
     * RetailType and Type share one declaration but hold separate values.
     */
    private int RetailType, Type;
    private String Name;

    public int getCount() {
        return count;
    }

    public String getName() {
        return Name;
    }

    public String getProductName() {
        return ProductName;
    }

    /**
     * count has a setter, so an instance's count can be updated in place after creation.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setRetailType(int retailType) {
        RetailType = retailType;
    }

    public void setType(int type) {
        Type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ProductID);
        dest.writeString(this.ProductName);
        dest.writeInt(this.count);
        // Type is written before RetailType, the reverse of their declaration. The constructor
        // also reads Type first, and reversing only one side would swap the two codes.
        dest.writeInt(this.Type);
        dest.writeInt(this.RetailType);
        dest.writeString(this.Name);
    }

    private SubSetCategory(Parcel in) {
        this.ProductID = in.readInt();
        this.ProductName = in.readString();
        this.count = in.readInt();
        this.Type = in.readInt();
        this.RetailType = in.readInt();
        this.Name = in.readString();
    }

    public static final Parcelable.Creator<SubSetCategory> CREATOR = new Parcelable.Creator<SubSetCategory>() {
        @Override
        public SubSetCategory createFromParcel(Parcel source) {
            return new SubSetCategory(source);
        }

        @Override
        public SubSetCategory[] newArray(int size) {
            return new SubSetCategory[size];
        }
    };
}
