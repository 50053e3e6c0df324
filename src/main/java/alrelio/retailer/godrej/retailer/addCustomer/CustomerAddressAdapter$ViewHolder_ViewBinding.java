/*
 * Finds the type label, address text and tappable row layout inside one address row and stores
 * them in the holder's fields. unbind nulls those fields, and a second unbind throws.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class CustomerAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomerAddressAdapter.ViewHolder target;

  public CustomerAddressAdapter$ViewHolder_ViewBinding(CustomerAddressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAddressType = Utils.findRequiredViewAsType(source, R.id.tvAddressType, "field 'tvAddressType'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomerAddressAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran once for this holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddressType = null;
    target.tvAddress = null;
    target.llAddress = null;
  }
}
