/*
 * Describes one product model by description, model code, product ID, type and MRP, and copies
 * these five values through a Parcel. Only ProductType carries a SerializedName, mapping the JSON
 * key Type; the other fields use their own names as keys.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModelDetails implements Parcelable {
    private String SalesProductDescription;
	private String ModelCode;
	private int ProductID;

	@SerializedName("Type")
	private String ProductType;

	/**
	 * MRP is held as a String, so it is passed on as given with no numeric parsing.
	 */
	private String MRP;

	public String getMrp() {
		return MRP;
	}

	public String getModelCode() {
		return ModelCode;
	}

	public int getProductId() {
		return ProductID;
	}

	public String getProductType() {
		return ProductType;
	}

	public String getSalesProductDescription() {
		return SalesProductDescription;
	}

	@Override
	public String toString() {
		// Builds the description followed by the code in brackets; description "Desc" and code
		// "M1" give "Desc (M1)". A null part prints as the word null.
		return SalesProductDescription +" ("+ModelCode+")";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.SalesProductDescription);
		dest.writeString(this.ModelCode);
		dest.writeInt(this.ProductID);
		dest.writeString(this.ProductType);
		dest.writeString(this.MRP);
	}

	/**
	 * Reads back in write order: description, code, ID, type, then MRP.
	 */
	private ModelDetails(Parcel in) {
		this.SalesProductDescription = in.readString();
		this.ModelCode = in.readString();
		this.ProductID = in.readInt();
		this.ProductType = in.readString();
		this.MRP = in.readString();
	}

	public static final Parcelable.Creator<ModelDetails> CREATOR = new Parcelable.Creator<ModelDetails>() {
		public ModelDetails createFromParcel(Parcel source) {
			return new ModelDetails(source);
		}

		public ModelDetails[] newArray(int size) {
			return new ModelDetails[size];
		}
	};
}
