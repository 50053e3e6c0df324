/*
 * Connects BusinessOverviewActivity's toolbar title, overview list and no-data text to views found
 * in the given source, and clears them again on unbind. The constructor fills the activity's
 * fields. Unbind drops its own target reference before nulling each field, so one binding serves
 * exactly one bind and one unbind.
 */
package alrelio.retailer.godrej.retailer.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

/**
 * ButterKnife binding for BusinessOverviewActivity. Each view is required, so a missing id or a
 * wrong view type fails in the constructor.
 */
public class BusinessOverviewActivity_ViewBinding implements Unbinder {
  private BusinessOverviewActivity target;

  public BusinessOverviewActivity_ViewBinding(BusinessOverviewActivity target, View source) {
    this.target = target;

    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.rvBusinessOverview = Utils.findRequiredViewAsType(source, R.id.rvBusinessOverview, "field 'rvBusinessOverview'", RecyclerView.class);
    target.tvNoBusinessOverview = Utils.findRequiredViewAsType(source, R.id.tvNoBusinessOverview, "field 'tvNoBusinessOverview'", TextView.class);
  }

  @Override
  public void unbind() {
    BusinessOverviewActivity target = this.target;
    // A second unbind finds the target already null and throws rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.rvBusinessOverview = null;
    target.tvNoBusinessOverview = null;
  }
}
