/*
 * Holds the title, message, attachment and type of one notification, and can be passed between
 * components as a Parcel.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationContent implements Parcelable {

    /**
     * ImagePath is neither parcelled nor exposed by a getter, so an unparcelled copy gets this
     * initial value rather than the sender's.
     */
    private String ImagePath = "";

    private String Title, Message, Attachment, Type;

    public String getAttachment() {
        return Attachment;
    }

    public String getMessage() {
        return Message;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written and read in the same order.
        dest.writeString(this.Title);
        dest.writeString(this.Message);
        dest.writeString(this.Attachment);
        dest.writeString(this.Type);
    }

    private NotificationContent(Parcel in) {
        this.Title = in.readString();
        this.Message = in.readString();
        this.Attachment = in.readString();
        this.Type = in.readString();
    }

    public static final Creator<NotificationContent> CREATOR = new Creator<NotificationContent>() {
        @Override
        public NotificationContent createFromParcel(Parcel source) {
            return new NotificationContent(source);
        }

        @Override
        public NotificationContent[] newArray(int size) {
            return new NotificationContent[size];
        }
    };
}
