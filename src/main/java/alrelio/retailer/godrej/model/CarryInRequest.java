/*
 * Request body for a carry-in service request. It names the service type, consumer, product,
 * sub-category and brand, plus address, landmark, coordinates, zipcode and description.
 */
package alrelio.retailer.godrej.model;

import com.google.gson.annotations.SerializedName;

public class CarryInRequest {

    public int ServiceTypeID;
    public int ConsumerID;
    public int ConsumerProductID;
    public int ProductSubCategoryID;
    public int BrandID;
    /**
     * Gson writes this field as "Address" rather than its Java name. The same applies to
     * ConsumerServiceRequestID and Zipcode below, and every other field keeps its declared name.
     */
    @SerializedName("Address")
    public String address;
    public String Landmark;
    /**
     * Coordinates are doubles here, while ConsumerAddress keeps them as strings.
     */
    public double Lat;
    public double Lng;
    @SerializedName("ConsumerServiceRequestID")
    public int consumerServiceRequestID;
    @SerializedName("Zipcode")
    public int zipcode;
    /**
     * Description, consumerServiceRequestID and zipcode have no setters and are set through the
     * public fields.
     */
    public String Description;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrandID(int brandID) {
        this.BrandID = brandID;
    }

    public void setConsumerID(int consumerID) {
        this.ConsumerID = consumerID;
    }

    public void setConsumerProductID(int consumerProductID) {
        this.ConsumerProductID = consumerProductID;
    }

    public void setLandmark(String landmark) {
        this.Landmark = landmark;
    }

    public void setLat(double lat) {
        this.Lat = lat;
    }

    public void setLng(double lng) {
        this.Lng = lng;
    }

    public void setProductSubCategoryID(int productSubCategoryID) {
        this.ProductSubCategoryID = productSubCategoryID;
    }

    public void setServiceTypeID(int serviceTypeID) {
        this.ServiceTypeID = serviceTypeID;
    }
}
