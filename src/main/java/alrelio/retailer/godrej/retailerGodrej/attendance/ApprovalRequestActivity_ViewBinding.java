/*
 * Assigns the activity's list, empty-state text and toolbar title from required views in the
 * source view, and each lookup fails if its view is missing or of the wrong type. unbind clears
 * the three fields and may run only once.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ApprovalRequestActivity_ViewBinding implements Unbinder {
  private ApprovalRequestActivity target;

  public ApprovalRequestActivity_ViewBinding(ApprovalRequestActivity target, View source) {
    this.target = target;

    target.rvApprovalList = Utils.findRequiredViewAsType(source, R.id.rvApprovalList, "field 'rvApprovalList'", RecyclerView.class);
    target.tvNoRequest = Utils.findRequiredViewAsType(source, R.id.tvNoRequest, "field 'tvNoRequest'", TextView.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ApprovalRequestActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvApprovalList = null;
    target.tvNoRequest = null;
    target.tvToolBarTitle = null;
  }
}
