/*
 * Connects each view field of an approval row holder to its widget in the row layout, and later
 * disconnects them. The constructor looks up nine views by id in the given row view and casts each
 * one to its field's type. unbind clears the stored holder first and then nulls every field, so it
 * can succeed only once per binding.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ApprovalRequestAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ApprovalRequestAdapter.ViewHolder target;

    /**
     * findRequiredViewAsType fails at once if an id is missing from source or the view is not of
     * the named class, instead of leaving a null field. The quoted field name goes into that
     * failure's message.
     */
    public ApprovalRequestAdapter$ViewHolder_ViewBinding(ApprovalRequestAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
        target.tvAttendanceDate = Utils.findRequiredViewAsType(source, R.id.tvAttendanceDate, "field 'tvAttendanceDate'", TextView.class);
        target.tvCheckInTime = Utils.findRequiredViewAsType(source, R.id.tvCheckInTime, "field 'tvCheckInTime'", TextView.class);
        target.tvClaimedCheckout = Utils.findRequiredViewAsType(source, R.id.tvClaimedCheckout, "field 'tvClaimedCheckout'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
        target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btnAccept, "field 'btnAccept'", Button.class);
        target.btnReject = Utils.findRequiredViewAsType(source, R.id.btnReject, "field 'btnReject'", TextView.class);
        target.tvHoursWorked = Utils.findRequiredViewAsType(source, R.id.tvHoursWorked, "field 'tvHoursWorked'", TextView.class);
    }

    @Override
    public void unbind() {
        ApprovalRequestAdapter.ViewHolder target = this.target;
        // A second call finds target already null and throws, without touching the holder again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvUserName = null;
        target.tvShopName = null;
        target.tvAttendanceDate = null;
        target.tvCheckInTime = null;
        target.tvClaimedCheckout = null;
        target.tvReason = null;
        target.btnAccept = null;
        target.btnReject = null;
        target.tvHoursWorked = null;
    }
}
