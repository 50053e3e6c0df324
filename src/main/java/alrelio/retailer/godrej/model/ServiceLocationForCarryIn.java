/*
 * Request values set one by one through void setters, which cannot be chained; the fields are
 * public too, so direct assignment has the same effect.
 */
package alrelio.retailer.godrej.model;

/**
 *  Request object to get service locations for carry in
 */
public class ServiceLocationForCarryIn {
    /**
     * Any field never set stays at Java's default of 0, or 0.0 for Lat and Lng, and nothing here
     * tells an unset filter from one set to 0.
     */
    public int BrandID;
    public int ProductID;
    public int Authorised;
    public int IsExclusive;
    public int ProductSubCategoryID;
    /**
     * Lat and Lng are the only double fields; every other value, including Radius, Page and
     * OrderBy, is an int.
     */
    public double Lat;
    public double Lng;
    public int Page;
    public int OrderBy;
    public int Radius;
    public int Partnered;

    public void setAuthorised(int authorised) {
        Authorised = authorised;
    }

    public void setBrandID(int brandID) {
        BrandID = brandID;
    }

    public void setIsExclusive(int isExclusive) {
        IsExclusive = isExclusive;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public void setOrderBy(int orderBy) {
        OrderBy = orderBy;
    }

    public void setPage(int page) {
        Page = page;
    }

    public void setPartnered(int partnered) {
        Partnered = partnered;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public void setProductSubCategoryID(int productSubCategoryID) {
        ProductSubCategoryID = productSubCategoryID;
    }

    public void setRadius(int radius) {
        Radius = radius;
    }
}
