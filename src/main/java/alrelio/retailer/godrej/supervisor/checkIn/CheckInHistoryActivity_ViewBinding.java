/*
 * Binds CheckInHistoryActivity's three view fields and its filter click when constructed, and
 * undoes both in unbind. Each required-view lookup throws an exception naming the field or method
 * if the layout lacks that id, so the activity's layout must contain all four ids.
 */
package alrelio.retailer.godrej.supervisor.checkIn;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class CheckInHistoryActivity_ViewBinding implements Unbinder {
  private CheckInHistoryActivity target;

  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View filterView;

  public CheckInHistoryActivity_ViewBinding(final CheckInHistoryActivity target, View source) {
    this.target = target;

    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.rvCheckInDates = Utils.findRequiredViewAsType(source, R.id.rvCheckInDates, "field 'rvCheckInDates'", RecyclerView.class);
    target.tvNoCheckIn = Utils.findRequiredViewAsType(source, R.id.tvNoCheckIn, "field 'tvNoCheckIn'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlFilter, "method 'openFilter'");
    filterView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so rapid taps open the
    // filter dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openFilter();
      }
    });
  }

  @Override
  public void unbind() {
    CheckInHistoryActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.rvCheckInDates = null;
    target.tvNoCheckIn = null;

    filterView.setOnClickListener(null);
    filterView = null;
  }
}
