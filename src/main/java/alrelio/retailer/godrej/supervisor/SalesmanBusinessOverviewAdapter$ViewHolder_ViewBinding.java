/*
 * Binds the row views of one sales overview list item to a ViewHolder's fields, and later clears
 * them. The constructor looks up each view by id in the inflated row and stores it in the matching
 * field. unbind sets every field and the held target to null. ButterKnife.bind in the ViewHolder
 * constructor finds this class by its name, so the fields are filled before the adapter's bind
 * call reads them.
 */
package alrelio.retailer.godrej.supervisor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class SalesmanBusinessOverviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private SalesmanBusinessOverviewAdapter.ViewHolder target;

  /**
   * source is the row's root view. findRequiredViewAsType throws if an id is missing or the view
   * has another type, so a layout without any of these ids fails when the holder is created rather
   * than later in onBindViewHolder.
   */
  public SalesmanBusinessOverviewAdapter$ViewHolder_ViewBinding(SalesmanBusinessOverviewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvMonthName = Utils.findRequiredViewAsType(source, R.id.tvMonthName, "field 'tvMonthName'", TextView.class);
    target.tvCompletedText = Utils.findRequiredViewAsType(source, R.id.tvCompletedText, "field 'tvCompletedText'", TextView.class);
    target.tvCompletedSales = Utils.findRequiredViewAsType(source, R.id.tvCompletedSales, "field 'tvCompletedSales'", TextView.class);
    target.tvTargetSales = Utils.findRequiredViewAsType(source, R.id.tvTargetSales, "field 'tvTargetSales'", TextView.class);
    target.tvVerifiedPercent = Utils.findRequiredViewAsType(source, R.id.tvVerifiedPercent, "field 'tvVerifiedPercent'", TextView.class);
    target.tvUnverifiedPercent = Utils.findRequiredViewAsType(source, R.id.tvUnverifiedPercent, "field 'tvUnverifiedPercent'", TextView.class);
    target.tvVerifiedSales = Utils.findRequiredViewAsType(source, R.id.tvVerifiedSales, "field 'tvVerifiedSales'", TextView.class);
    target.tvUnverifiedSales = Utils.findRequiredViewAsType(source, R.id.tvUnverifiedSales, "field 'tvUnverifiedSales'", TextView.class);
    target.tvUnverifiedDeviceSold = Utils.findRequiredViewAsType(source, R.id.tvUnverifiedDeviceSold, "field 'tvUnverifiedDeviceSold'", TextView.class);
    target.tvCustomersAdded = Utils.findRequiredViewAsType(source, R.id.tvCustomersAdded, "field 'tvCustomersAdded'", TextView.class);
    target.llPercentage = Utils.findRequiredViewAsType(source, R.id.llPercentage, "field 'llPercentage'", LinearLayout.class);
    // These three are bound as plain View with no cast, since the adapter only changes their
    // layout params.
    target.vCompleted = Utils.findRequiredView(source, R.id.vCompleted, "field 'vCompleted'");
    target.vRemaining = Utils.findRequiredView(source, R.id.vRemaining, "field 'vRemaining'");
    target.llPercentText = Utils.findRequiredViewAsType(source, R.id.llPercentText, "field 'llPercentText'", LinearLayout.class);
    target.vRemainingText = Utils.findRequiredView(source, R.id.vRemainingText, "field 'vRemainingText'");
    target.cvSalesmanPerformance = Utils.findRequiredViewAsType(source, R.id.cvSalesmanPerformance, "field 'cvSalesmanPerformance'", CardView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is reset, so its fields can still be nulled
    // afterwards.
    SalesmanBusinessOverviewAdapter.ViewHolder target = this.target;
    // A second unbind call fails here at once instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonthName = null;
    target.tvCompletedText = null;
    target.tvCompletedSales = null;
    target.tvTargetSales = null;
    target.tvVerifiedPercent = null;
    target.tvUnverifiedPercent = null;
    target.tvVerifiedSales = null;
    target.tvUnverifiedSales = null;
    target.tvUnverifiedDeviceSold = null;
    target.tvCustomersAdded = null;
    target.llPercentage = null;
    target.vCompleted = null;
    target.vRemaining = null;
    target.llPercentText = null;
    target.vRemainingText = null;
    target.cvSalesmanPerformance = null;
  }
}
