/*
 * Carries one notification record across Android components as a Parcel: writeToParcel flattens
 * the fields in a fixed order and the private constructor, reached through CREATOR, reads them
 * back in that same order. The nested content and third-party info travel as Parcelables and are
 * restored with their own class loaders.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RetailNotification implements Parcelable {

    private NotificationContent content;
    private String scheduleDate;
    private String notificationType;
    private String id;
    private String status;
    private boolean isRead;
    private boolean isArchived;
    private ThirdPartyCustomInfo thirdPartyCustomInfo;

    public NotificationContent getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getStatus() {
        return status;
    }

    public ThirdPartyCustomInfo getThirdPartyCustomInfo() {
        return thirdPartyCustomInfo;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public boolean isRead() {
        return isRead;
    }

    public static final Creator<RetailNotification> CREATOR = new Creator<RetailNotification>() {
        @Override
        public RetailNotification createFromParcel(Parcel in) {
            return new RetailNotification(in);
        }

        @Override
        public RetailNotification[] newArray(int size) {
            return new RetailNotification[size];
        }
    };

    /**
     * Write order here is the format: the constructor must read the content, four strings, two
     * flags and third-party info in exactly this sequence, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(content, flags);
        dest.writeString(scheduleDate);
        dest.writeString(notificationType);
        dest.writeString(id);
        dest.writeString(status);
        // Each boolean becomes one byte, 1 or 0, and the constructor maps any non-zero byte back
        // to true.
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isArchived ? 1 : 0));
        dest.writeParcelable(thirdPartyCustomInfo, flags);
    }

    private RetailNotification(Parcel in) {
        // The class loader lets the Parcel find NotificationContent's CREATOR, and a null content
        // that was written earlier reads back as null.
        content = in.readParcelable(NotificationContent.class.getClassLoader());
        scheduleDate = in.readString();
        notificationType = in.readString();
        id = in.readString();
        status = in.readString();
        isRead = in.readByte() != 0;
        isArchived = in.readByte() != 0;
        thirdPartyCustomInfo = in.readParcelable(ThirdPartyCustomInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
