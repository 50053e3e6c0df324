/*
 * Ties DetailsOverviewActivity's toolbar title, expandable details list and no-data text to views
 * of the given source, and drops those references when unbound.
 */
package alrelio.retailer.godrej.retailer.home;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

/**
 * ButterKnife binding for DetailsOverviewActivity. Each view is required, so a missing id or a
 * wrong view type fails in the constructor.
 */
public class DetailsOverviewActivity_ViewBinding implements Unbinder {
  private DetailsOverviewActivity target;

  public DetailsOverviewActivity_ViewBinding(DetailsOverviewActivity target, View source) {
    this.target = target;

    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.elvDetailsOverview = Utils.findRequiredViewAsType(source, R.id.elvDetailsOverview, "field 'elvDetailsOverview'", ExpandableListView.class);
    target.tvNoDetailsOverview = Utils.findRequiredViewAsType(source, R.id.tvNoDetailsOverview, "field 'tvNoDetailsOverview'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailsOverviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any second unbind throw instead of running
    // twice.
    this.target = null;

    // The activity's view fields are nulled so it no longer holds the views after unbinding.
    target.tvToolBarTitle = null;
    target.elvDetailsOverview = null;
    target.tvNoDetailsOverview = null;
  }
}
