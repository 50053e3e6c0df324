/*
 * Holds target figures, the set target and achieved amount as longs and three percentages as
 * floats, and carries them through a Parcel. It exposes getters only, and HomepageDetails embeds
 * one through writeParcelable.
 */
package alrelio.retailer.godrej.model.godrej;

import android.os.Parcel;
import android.os.Parcelable;

public class TargetDetails implements Parcelable {
    /**
     * Longs allow amounts beyond the int limit of about 2.1 billion. They are written with
     * writeLong and must be read with readLong.
     */
    private long setTarget;
    private long achievedTarget;
    /**
     * Stored as given and not derived from setTarget and achievedTarget here. An achievement of
     * 500 against 1000 shows 50 only if 50 was stored.
     */
    private float percentageTargetAchieved;
    private float unVerifiedAmountPercentage;
    private float verifiedAmountPercentage;

    public long getAchievedTarget() {
        return achievedTarget;
    }

    public float getPercentageTargetAchieved() {
        return percentageTargetAchieved;
    }

    public long getSetTarget() {
        return setTarget;
    }

    public float getUnVerifiedAmountPercentage() {
        return unVerifiedAmountPercentage;
    }

    public float getVerifiedAmountPercentage() {
        return verifiedAmountPercentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two longs then three floats; each read in the constructor must use the same type at the
        // same position.
        dest.writeLong(this.setTarget);
        dest.writeLong(this.achievedTarget);
        dest.writeFloat(this.percentageTargetAchieved);
        dest.writeFloat(this.unVerifiedAmountPercentage);
        dest.writeFloat(this.verifiedAmountPercentage);
    }

    private TargetDetails(Parcel in) {
        this.setTarget = in.readLong();
        this.achievedTarget = in.readLong();
        this.percentageTargetAchieved = in.readFloat();
        this.unVerifiedAmountPercentage = in.readFloat();
        this.verifiedAmountPercentage = in.readFloat();
    }

    public static final Parcelable.Creator<TargetDetails> CREATOR = new Parcelable.Creator<TargetDetails>() {
        @Override
        public TargetDetails createFromParcel(Parcel source) {
            return new TargetDetails(source);
        }

        @Override
        public TargetDetails[] newArray(int size) {
            return new TargetDetails[size];
        }
    };
}
