/*
 * Connects a monthly attendance card holder's fields to widgets in the row view, and clears them
 * again. The constructor fills seven count and title texts, the card and six tappable status areas
 * by id, casting each one to its field's class. The adapter later writes the texts when binding
 * and sets click listeners on the card and the areas. unbind nulls the stored holder first, then
 * every field, and refuses a second call with an IllegalStateException.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class AttendanceHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AttendanceHistoryAdapter.ViewHolder target;

    /**
     * source is the inflated row. Every id below must exist in it with a matching class, or the
     * lookup fails while the holder is being built.
     */
    public AttendanceHistoryAdapter$ViewHolder_ViewBinding(AttendanceHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvMonthDetail = Utils.findRequiredViewAsType(source, R.id.tvMonthDetail, "field 'tvMonthDetail'", TextView.class);
        target.tvPresentCount = Utils.findRequiredViewAsType(source, R.id.tvPresentCount, "field 'tvPresentCount'", TextView.class);
        target.tvAbsentCount = Utils.findRequiredViewAsType(source, R.id.tvAbsentCount, "field 'tvAbsentCount'", TextView.class);
        target.tvWeekOffCount = Utils.findRequiredViewAsType(source, R.id.tvWeekOffCount, "field 'tvWeekOffCount'", TextView.class);
        target.tvStoreClosedCount = Utils.findRequiredViewAsType(source, R.id.tvStoreClosedCount, "field 'tvStoreClosedCount'", TextView.class);
        target.tvPublicHolidayCount = Utils.findRequiredViewAsType(source, R.id.tvPublicHolidayCount, "field 'tvPublicHolidayCount'", TextView.class);
        target.tvPending = Utils.findRequiredViewAsType(source, R.id.tvPending, "field 'tvPending'", TextView.class);
        // The card gets its own field, separate from the six status areas, so each can carry its
        // own click listener.
        target.cvAttendance = Utils.findRequiredViewAsType(source, R.id.cvAttendance, "field 'cvAttendance'", CardView.class);
        target.rlTimeIn = Utils.findRequiredViewAsType(source, R.id.rlTimeIn, "field 'rlTimeIn'", RelativeLayout.class);
        target.rlLeave = Utils.findRequiredViewAsType(source, R.id.rlLeave, "field 'rlLeave'", RelativeLayout.class);
        target.rlWeeklyOff = Utils.findRequiredViewAsType(source, R.id.rlWeeklyOff, "field 'rlWeeklyOff'", RelativeLayout.class);
        target.rlPublicHoliday = Utils.findRequiredViewAsType(source, R.id.rlPublicHoliday, "field 'rlPublicHoliday'", RelativeLayout.class);
        target.rlStoreClosed = Utils.findRequiredViewAsType(source, R.id.rlStoreClosed, "field 'rlStoreClosed'", RelativeLayout.class);
        target.rlPending = Utils.findRequiredViewAsType(source, R.id.rlPending, "field 'rlPending'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AttendanceHistoryAdapter.ViewHolder target = this.target;
        // Because this.target is checked and cleared first, only one unbind succeeds.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvMonthDetail = null;
        target.tvPresentCount = null;
        target.tvAbsentCount = null;
        target.tvWeekOffCount = null;
        target.tvStoreClosedCount = null;
        target.tvPublicHolidayCount = null;
        target.tvPending = null;
        target.cvAttendance = null;
        target.rlTimeIn = null;
        target.rlLeave = null;
        target.rlWeeklyOff = null;
        target.rlPublicHoliday = null;
        target.rlStoreClosed = null;
        target.rlPending = null;
    }
}
