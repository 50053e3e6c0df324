/*
 * Connects the attendance history screen's four view fields to widgets in its layout, and later
 * clears them. The constructor looks each id up in source and casts it to the field's type. unbind
 * drops the stored screen reference, then nulls every field, and throws if it runs a second time.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class AttendanceHistoryActivity_ViewBinding implements Unbinder {
    private AttendanceHistoryActivity target;

    /**
     * Each lookup fails at once if its id is missing from source or has a different view class,
     * rather than leaving the field null.
     */
    public AttendanceHistoryActivity_ViewBinding(AttendanceHistoryActivity target, View source) {
        this.target = target;

        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        target.tvNoAttendanceHistory = Utils.findRequiredViewAsType(source, R.id.tvNoAttendanceHistory, "field 'tvNoAttendanceHistory'", TextView.class);
        target.tvAdvisorName = Utils.findRequiredViewAsType(source, R.id.tvAdvisorName, "field 'tvAdvisorName'", TextView.class);
        target.rvAttendanceHistory = Utils.findRequiredViewAsType(source, R.id.rvAttendanceHistory, "field 'rvAttendanceHistory'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AttendanceHistoryActivity target = this.target;
        // Clearing this.target before the fields makes unbind a one-shot call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvToolBarTitle = null;
        target.tvNoAttendanceHistory = null;
        target.tvAdvisorName = null;
        target.rvAttendanceHistory = null;
    }
}
