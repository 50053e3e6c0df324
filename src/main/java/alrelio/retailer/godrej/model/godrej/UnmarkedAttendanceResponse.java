/*
 * Pairs an attendance date string with an integer status code; the status has a setter, the date
 * does not.
 */
package alrelio.retailer.godrej.model.godrej;

public class UnmarkedAttendanceResponse {
    private String attendanceDate;
    private int attendanceStatus;

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }
}
