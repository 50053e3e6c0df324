/*
 * A Parcelable holder for one product-subcategory issue: an issue string, a separate issue text
 * and an int ID, so an instance can be passed through an Intent or Bundle. writeToParcel and the
 * private Parcel constructor handle the three values in the same order, the two strings first and
 * the int last.
 */
package alrelio.retailer.godrej.model.responseEr;

import android.os.Parcel;
import android.os.Parcelable;

public class Issues implements Parcelable {
    public String Issue;

    private int ProductSubCategoryIssueID;
    private String IssueText;

    public String getIssue() {
        return Issue;
    }

    public int getProductSubCategoryIssueID() {
        return ProductSubCategoryIssueID;
    }

    public void setIssueText(String issueText) {
        IssueText = issueText;
    }

    public void setProductSubCategoryIssueID(int productSubCategoryIssueID) {
        ProductSubCategoryIssueID = productSubCategoryIssueID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the parcel layout, and the Parcel constructor reads it back in the
        // same sequence. A new field must be added at the same position in both methods, or every
        // later value is read into the wrong field.
        parcel.writeString(Issue);
        parcel.writeString(IssueText);
        parcel.writeInt(ProductSubCategoryIssueID);
    }

    public Issues() {}

    /**
     * Android uses CREATOR to rebuild Issues from a Parcel, and newArray supplies typed arrays
     * when unparcelling lists.
     */
    public static final Parcelable.Creator<Issues> CREATOR
            = new Parcelable.Creator<Issues>() {
        public Issues createFromParcel(Parcel in) {
            return new Issues(in);
        }

        public Issues[] newArray(int size) {
            return new Issues[size];
        }
    };

    private Issues(Parcel parcel) {
        Issue = parcel.readString();
        IssueText = parcel.readString();
        ProductSubCategoryIssueID = parcel.readInt();
    }
}
