/*
 * Pairs a list of SubCategory objects with a list of brand sub-category integers and moves both
 * through a Parcel, subcategories first.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SubCatMain implements Parcelable {
    /**
     * Initialised here because the Parcel constructor fills it with readList, which adds into an
     * existing list and would fail on null.
     */
    private ArrayList<Integer> brandSubCategories = new ArrayList<Integer>();

    public ArrayList<Integer> getBrandSubCategories() {
        return brandSubCategories;
    }

    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }

    /**
     * Unlike brandSubCategories this starts null; createTypedArrayList in the constructor makes a
     * new list, and a null list that was written reads back null.
     */
    private ArrayList<SubCategory> subCategories;

    public static final Creator<SubCatMain> CREATOR = new Creator<SubCatMain>() {
        @Override
        public SubCatMain createFromParcel(Parcel in) {
            return new SubCatMain(in);
        }

        @Override
        public SubCatMain[] newArray(int size) {
            return new SubCatMain[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(subCategories);
        dest.writeList(brandSubCategories);
    }

    private SubCatMain(Parcel in) {
        subCategories = in.createTypedArrayList(SubCategory.CREATOR);
        in.readList(brandSubCategories, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
