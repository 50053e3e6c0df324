/*
 * Holds app configuration: product sub-categories, an S3 base URL, a brand bucket and icon
 * extension, service icons and an AppVersion. It is Parcelable. The Parcel constructor and
 * writeToParcel must keep the same six-step order, and the nested SubCategory, ServiceIcons and
 * AppVersion types use their own CREATORs and loaders.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Config implements Parcelable {

    private ArrayList<SubCategory> Products;
    private String S3baseUrl;
    private String BrandBucket;
    private String BrandIconExt;
    /**
     * The getter exposes this field as getServiceIcons; its own name, with the suffix, is kept as
     * it stands.
     */
    private ArrayList<ServiceIcons> ServiceIcons_2;
    private AppVersion appVersion;

    /**
     * Reads the two typed lists with their classes' CREATORs, and reads the nested AppVersion with
     * AppVersion's class loader, which readParcelable needs to find its CREATOR.
     */
    protected Config(Parcel in) {
        Products = in.createTypedArrayList(SubCategory.CREATOR);
        S3baseUrl = in.readString();
        BrandBucket = in.readString();
        BrandIconExt = in.readString();
        ServiceIcons_2 = in.createTypedArrayList(ServiceIcons.CREATOR);
        appVersion = in.readParcelable(AppVersion.class.getClassLoader());
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public String getBrandBucket() {
        return BrandBucket;
    }

    public String getBrandIconExt() {
        return BrandIconExt;
    }

    public ArrayList<SubCategory> getProducts() {
        return Products;
    }

    public String getS3baseUrl() {
        return S3baseUrl;
    }

    public ArrayList<ServiceIcons> getServiceIcons() {
        return ServiceIcons_2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(Products);
        parcel.writeString(S3baseUrl);
        parcel.writeString(BrandBucket);
        parcel.writeString(BrandIconExt);
        parcel.writeTypedList(ServiceIcons_2);
        // The flags argument is passed through to the nested AppVersion, which ignores it in its
        // own writeToParcel.
        parcel.writeParcelable(appVersion, i);
    }

    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };
}
