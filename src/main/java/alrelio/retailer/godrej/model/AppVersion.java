/*
 * Carries app version data: the current version code and name, the app name and a minimum version
 * code. Only the minimum version code is readable through a getter; the other fields travel only
 * through the parcel.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppVersion implements Parcelable {
    private int VersionCode;
    private int MinVersionCode;
    private String VersionName;
    private String AppName;

    public int getMinVersionCode() {
        return MinVersionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order is VersionCode, VersionName, AppName, MinVersionCode; the Parcel constructor must
        // read them the same way.
        parcel.writeInt(VersionCode);
        parcel.writeString(VersionName);
        parcel.writeString(AppName);
        parcel.writeInt(MinVersionCode);
    }

    public static final Creator<AppVersion> CREATOR = new Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel in) {
            return new AppVersion(in);
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };

    private AppVersion(Parcel in) {
        // Mirrors writeToParcel's order; reading MinVersionCode first would take VersionCode's
        // value.
        VersionCode = in.readInt();
        VersionName = in.readString();
        AppName = in.readString();
        MinVersionCode = in.readInt();
    }
}
