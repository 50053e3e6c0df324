/*
 * Holds per-login settings, parcelled for hand-off between components: salesman and supervisor
 * names, a logo address, two price limits and the base user name.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RetailConfig implements Parcelable {
    private String salesmanName, supervisorName, logoUrl;
    /**
     * The limits are boxed Doubles so each can be absent; the getters then return null, and
     * unboxing that into a double would throw.
     */
    private Double minPriceLimit, priceLimit ;
    private String baseUserName;

    /**
     * The signed-in user's role label, as the home screens store it under "BaseUserName".
     */
    public String getBaseUserName() {
        return baseUserName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public Double getMinPriceLimit() {
        return minPriceLimit;
    }

    public Double getPriceLimit() {
        return priceLimit;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public String getSupervisorName() {
        return supervisorName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is logoUrl, supervisorName, salesmanName, then the price limits and
     * baseUserName, which is not declaration order. The constructor reads in this write order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logoUrl);
        dest.writeString(this.supervisorName);
        dest.writeString(this.salesmanName);
        // writeValue tags each value with its type and can write null, so a missing limit comes
        // back as null.
        dest.writeValue(this.minPriceLimit);
        dest.writeValue(this.priceLimit);
        dest.writeString(this.baseUserName);
    }

    private RetailConfig(Parcel in) {
        this.logoUrl = in.readString();
        this.supervisorName = in.readString();
        this.salesmanName = in.readString();
        // The cast matches the type tag written by writeValue; the class loader argument is only
        // used for types that need one.
        this.minPriceLimit = (Double) in.readValue(Double.class.getClassLoader());
        this.priceLimit = (Double) in.readValue(Double.class.getClassLoader());
        this.baseUserName = in.readString();
    }

    public static final Parcelable.Creator<RetailConfig> CREATOR = new Parcelable.Creator<RetailConfig>() {
        @Override
        public RetailConfig createFromParcel(Parcel source) {
            return new RetailConfig(source);
        }

        @Override
        public RetailConfig[] newArray(int size) {
            return new RetailConfig[size];
        }
    };
}
