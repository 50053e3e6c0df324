/*
 * Fills the five view fields of a CheckInHistoryAdapter row holder from the row view, and nulls
 * them again in unbind. Every id must be present in the row layout; otherwise the lookup throws an
 * exception naming the field. unbind can run only once.
 */
package alrelio.retailer.godrej.supervisor.checkIn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class CheckInHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CheckInHistoryAdapter.ViewHolder target;

  public CheckInHistoryAdapter$ViewHolder_ViewBinding(CheckInHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    // This is the row's own no-check-in label, found inside the row view, not the activity's field
    // of the same name.
    target.tvNoCheckIn = Utils.findRequiredViewAsType(source, R.id.tvNoCheckIn, "field 'tvNoCheckIn'", TextView.class);
    target.tvCheckInCount = Utils.findRequiredViewAsType(source, R.id.tvCheckInCount, "field 'tvCheckInCount'", TextView.class);
    target.llCheckIns = Utils.findRequiredViewAsType(source, R.id.llCheckIns, "field 'llCheckIns'", LinearLayout.class);
    target.rlVisitCount = Utils.findRequiredViewAsType(source, R.id.rlVisitCount, "field 'rlVisitCount'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CheckInHistoryAdapter.ViewHolder target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvNoCheckIn = null;
    target.tvCheckInCount = null;
    target.llCheckIns = null;
    target.rlVisitCount = null;
  }
}
