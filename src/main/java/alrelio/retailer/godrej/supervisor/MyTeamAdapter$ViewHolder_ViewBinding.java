/*
 * Wires a team-list row's views into the adapter's row holder by id and clears them again. The
 * constructor finds each view in the inflated row and casts it to the field's type, and fails if
 * an id is absent. unbind nulls the same six fields and can run only once: a second call finds the
 * target already cleared and throws.
 */
package alrelio.retailer.godrej.supervisor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class MyTeamAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyTeamAdapter.ViewHolder target;

    public MyTeamAdapter$ViewHolder_ViewBinding(MyTeamAdapter.ViewHolder target, View source) {
        this.target = target;

        target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", TextView.class);
        target.tvAttendanceStatus = Utils.findRequiredViewAsType(source, R.id.tvAttendanceStatus, "field 'tvAttendanceStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        MyTeamAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call fails at the check
        // above instead of touching a released holder.
        this.target = null;

        target.rlParent = null;
        target.tvName = null;
        target.tvShopName = null;
        target.tvAddress = null;
        target.tvMobileNo = null;
        target.tvAttendanceStatus = null;
    }
}
