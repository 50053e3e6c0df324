/*
 * Holds a user's access configuration: a worksIn value, a base user id and a list of integer
 * feature rights. It is filled from outside and only read through getters. Parcelable support lets
 * it pass between Android components, with the constructor reading fields back in the order
 * writeToParcel wrote them.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AccessConfigs implements Parcelable {
    private int worksIn;
    private int baseUser;
    /**
     * Can be null. writeList then writes a null marker, and readArrayList returns null on the
     * other side.
     */
    private ArrayList<Integer> featureRights;

    public int getBaseUser() {
        return baseUser;
    }

    public ArrayList<Integer> getFeatureRights() {
        return featureRights;
    }

    public int getWorksIn() {
        return worksIn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written as worksIn, baseUser then featureRights. The Parcel constructor must read them
        // in the same order.
        parcel.writeInt(worksIn);
        parcel.writeInt(baseUser);
        parcel.writeList(featureRights);

    }

    public static final Creator<AccessConfigs> CREATOR = new Creator<AccessConfigs>() {
        @Override
        public AccessConfigs createFromParcel(Parcel in) {
            return new AccessConfigs(in);
        }

        @Override
        public AccessConfigs[] newArray(int size) {
            return new AccessConfigs[size];
        }
    };

    /**
     * Reads worksIn, baseUser and featureRights in exactly the order writeToParcel wrote them;
     * swapping the two ints would silently exchange their values.
     */
    private AccessConfigs(Parcel in) {
        this.worksIn = in.readInt();
        this.baseUser = in.readInt();
        // The Integer class loader is enough here, since the list holds only boxed ints.
        this.featureRights = in.readArrayList(Integer.class.getClassLoader());
    }
}
