/*
 * Holds a team's member list and its attendance records, and parcels them as two typed lists.
 */
package alrelio.retailer.godrej.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import alrelio.retailer.godrej.model.godrej.Attendance;

public class MyTeamResponses implements Parcelable {


    public ArrayList<Attendance> attendanceData;
    public ArrayList<MyteamModel> userArray;

    public ArrayList<Attendance> getAttendanceData() {
        return attendanceData;
    }

    public ArrayList<MyteamModel> getUserArray() {
        return userArray;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // userArray is written before attendanceData, which is the reverse of declaration order;
        // the constructor reads in this same order, and each list needs its element type's
        // CREATOR.
        dest.writeTypedList(this.userArray);
        dest.writeTypedList(this.attendanceData);
    }

    private MyTeamResponses(Parcel in) {

        this.userArray = in.createTypedArrayList(MyteamModel.CREATOR);
        this.attendanceData = in.createTypedArrayList(Attendance.CREATOR);
    }

    public static final Parcelable.Creator<MyTeamResponses> CREATOR = new Parcelable.Creator<MyTeamResponses>() {
        @Override
        public MyTeamResponses createFromParcel(Parcel source) {
            return new MyTeamResponses(source);
        }

        @Override
        public MyTeamResponses[] newArray(int size) {
            return new MyTeamResponses[size];
        }
    };


}
