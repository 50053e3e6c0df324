/*
 * Links a customer row's parent layout, initials, name and product-count views to the fields of a
 * CustomerAdapter.ViewHolder, and releases them again on unbind.
 */
package alrelio.retailer.godrej.retailer.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class CustomerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomerAdapter.ViewHolder target;

  /**
   * Assigns every ViewHolder field from the inflated row view; a missing id or a view of another
   * type throws here.
   */
  public CustomerAdapter$ViewHolder_ViewBinding(CustomerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
    target.tvInitials = Utils.findRequiredViewAsType(source, R.id.tvInitials, "field 'tvInitials'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
    target.tvProductCount = Utils.findRequiredViewAsType(source, R.id.tvProductCount, "field 'tvProductCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerAdapter.ViewHolder target = this.target;
    // Unbind may run only once per binding: the first call nulls the target reference, so a repeat
    // call throws instead of touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the holder stops referring to the row's views; the holder needs
    // binding again before its row can be filled.
    target.rlParent = null;
    target.tvInitials = null;
    target.tvCustomerName = null;
    target.tvProductCount = null;
  }
}
