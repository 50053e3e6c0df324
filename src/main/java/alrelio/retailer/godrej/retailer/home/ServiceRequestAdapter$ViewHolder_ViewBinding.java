/*
 * Connects a ServiceRequestAdapter ViewHolder to its row layout with ButterKnife: the constructor
 * finds each view by id in the row and stores it in the holder's fields, and unbind sets those
 * fields back to null. Unlike the activity binding it attaches no listeners, because the adapter
 * sets click handling itself on every bind.
 */
package alrelio.retailer.godrej.retailer.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ServiceRequestAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the holder was already unbound, so a second unbind
   * throws.
   */
  private ServiceRequestAdapter.ViewHolder target;

  public ServiceRequestAdapter$ViewHolder_ViewBinding(ServiceRequestAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: if the row layout, which the adapter inflates from
    // item_job_details, lacks one of these ids or holds another view type there, the lookup throws
    // and the holder is never created.
    target.ivSubCategory = Utils.findRequiredViewAsType(source, R.id.ivSubCategory, "field 'ivSubCategory'", ImageView.class);
    target.ivServiceType = Utils.findRequiredViewAsType(source, R.id.ivServiceType, "field 'ivServiceType'", ImageView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tvCategoryName, "field 'tvCategoryName'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tvServiceType, "field 'tvServiceType'", TextView.class);
    target.tvInProgress = Utils.findRequiredViewAsType(source, R.id.tvInProgress, "field 'tvInProgress'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.rlServiceType = Utils.findRequiredViewAsType(source, R.id.rlServiceType, "field 'rlServiceType'", RelativeLayout.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
    target.rlRequestIndicator = Utils.findRequiredViewAsType(source, R.id.rlRequestIndicator, "field 'rlRequestIndicator'", RelativeLayout.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    target.ivServiceType1 = Utils.findRequiredViewAsType(source, R.id.ivServiceType1, "field 'ivServiceType1'", ImageView.class);
    target.btnCompleteJob = Utils.findRequiredViewAsType(source, R.id.btnCompleteJob, "field 'btnCompleteJob'", Button.class);
  }

  @Override
  public void unbind() {
    ServiceRequestAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields so a repeated unbind is caught by this check instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSubCategory = null;
    target.ivServiceType = null;
    target.tvCategoryName = null;
    target.tvProductName = null;
    target.tvAddress = null;
    target.tvServiceType = null;
    target.tvInProgress = null;
    target.tvBrand = null;
    target.tvName = null;
    target.rlServiceType = null;
    target.rlParent = null;
    target.rlRequestIndicator = null;
    target.rlAddress = null;
    target.ivServiceType1 = null;
    target.btnCompleteJob = null;
  }
}
