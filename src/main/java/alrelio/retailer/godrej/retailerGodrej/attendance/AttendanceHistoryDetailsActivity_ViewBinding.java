/*
 * Ties AttendanceHistoryDetailsActivity to its layout. The constructor looks up four required
 * views by id, stores them in the activity's fields, and routes clicks on the filter row to
 * openFilter. unbind reverses this exactly once, clearing the fields and detaching the click
 * listener.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class AttendanceHistoryDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that is how a second unbind is detected.
     */
    private AttendanceHistoryDetailsActivity target;

    /**
     * Kept so unbind can detach the listener from the filter row, which has no field on the
     * activity.
     */
    private View filterView;

    public AttendanceHistoryDetailsActivity_ViewBinding(final AttendanceHistoryDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.tvNoAttendanceTitle = Utils.findRequiredViewAsType(source, R.id.tvNoAttendanceTitle, "field 'tvNoAttendanceTitle'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.lvAttendanceDetails = Utils.findRequiredViewAsType(source, R.id.lvAttendanceDetails, "field 'lvAttendanceDetails'", ListView.class);
        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlFilter, "method 'openFilter'");
        filterView = view;
        // The debouncing listener makes a quick double tap open the filter popup only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is cast to RelativeLayout to match the parameter type of
                // openFilter.
                target.openFilter(Utils.castParam(v, "doClick", 0, "openFilter", 0, RelativeLayout.class));
            }
        });
    }

    @Override
    public void unbind() {
        AttendanceHistoryDetailsActivity target = this.target;
        // The target is copied to a local first, so the fields can be cleared after the instance
        // field is nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNoAttendanceTitle = null;
        target.tvStatus = null;
        target.lvAttendanceDetails = null;
        target.tvToolBarTitle = null;

        filterView.setOnClickListener(null);
        filterView = null;
    }
}
