/*
 * Wires the views of ScheduleDeviceActivity's layout into its fields and routes taps on the Next
 * view to scheduleRequest through a debouncing listener. Each view is looked up as required and
 * cast to its field type. unbind clears the fields and the listener, and it may run only once.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ScheduleDeviceActivity_ViewBinding implements Unbinder {
  private ScheduleDeviceActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View viewNext;

  public ScheduleDeviceActivity_ViewBinding(final ScheduleDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.rvDateSelect = Utils.findRequiredViewAsType(source, R.id.rvDateSelect, "field 'rvDateSelect'", RecyclerView.class);
    target.rvSlotSelect = Utils.findRequiredViewAsType(source, R.id.rvSlotSelect, "field 'rvSlotSelect'", RecyclerView.class);
    target.tvNoSlot = Utils.findRequiredViewAsType(source, R.id.tvNoSlot, "field 'tvNoSlot'", TextView.class);
    target.tvPremiumSlot = Utils.findRequiredViewAsType(source, R.id.tvPremiumSlot, "field 'tvPremiumSlot'", TextView.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'scheduleRequest'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scheduleRequest();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleDeviceActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDateSelect = null;
    target.rvSlotSelect = null;
    target.tvNoSlot = null;
    target.tvPremiumSlot = null;
    target.tvToolBarTitle = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
