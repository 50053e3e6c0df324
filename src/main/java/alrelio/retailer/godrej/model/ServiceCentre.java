/*
 * Plain holder for one service centre's partner and authorisation values, rating, names, address,
 * coordinates and distance.
 */
package alrelio.retailer.godrej.model;

/**
 * Class to hold service centre data
 */
public class ServiceCentre {
    /**
     * Fields are public, so the getters and direct field access read the same values, and nothing
     * beyond Java's default of zero or null fills them.
     */
    public int IsNonPartner;
    public int BrandAuthorised;
    public float rating;
    public String ServiceLocationName;
    public String NameOfFirm;
    public String address;
    public double Lat;
    public double Lng;
    public double distance;

    public String getAddress() {
        return address;
    }

    public int getBrandAuthorised() {
        return BrandAuthorised;
    }

    public double getDistance() {
        return distance;
    }

    public int getIsNonPartner() {
        return IsNonPartner;
    }

    public String getNameOfFirm() {
        return NameOfFirm;
    }

    public float getRating() {
        return rating;
    }

    public String getServiceLocationName() {
        return ServiceLocationName;
    }
}
