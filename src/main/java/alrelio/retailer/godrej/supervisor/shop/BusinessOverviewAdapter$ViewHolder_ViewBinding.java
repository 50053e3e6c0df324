/*
 * Looks up the four text views of a BusinessOverviewAdapter row and assigns them to the holder,
 * then clears them in unbind. A missing id in the row layout makes the lookup throw an exception
 * naming the field. Calling unbind a second time throws because the target is already gone.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class BusinessOverviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusinessOverviewAdapter.ViewHolder target;

  public BusinessOverviewAdapter$ViewHolder_ViewBinding(BusinessOverviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tvPercent, "field 'tvPercent'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.tvTargetSales = Utils.findRequiredViewAsType(source, R.id.tvTargetSales, "field 'tvTargetSales'", TextView.class);
    target.tvCompletedSales = Utils.findRequiredViewAsType(source, R.id.tvCompletedSales, "field 'tvCompletedSales'", TextView.class);
  }

  @Override
  public void unbind() {
    BusinessOverviewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPercent = null;
    target.tvMonth = null;
    target.tvTargetSales = null;
    target.tvCompletedSales = null;
  }
}
