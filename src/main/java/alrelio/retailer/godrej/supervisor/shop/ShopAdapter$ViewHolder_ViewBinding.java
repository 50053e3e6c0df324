/*
 * Fills the five view fields of one shop row holder from the row's inflated view and releases them
 * on unbind. ShopAdapter.ViewHolder starts the fill through ButterKnife.bind in its constructor.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.ViewHolder target;

  public ShopAdapter$ViewHolder_ViewBinding(ShopAdapter.ViewHolder target, View source) {
    this.target = target;

    // A row layout that lacks any of these ids, or holds a view of another type there, fails here
    // with an exception naming the field.
    target.rlCheckIn = Utils.findRequiredViewAsType(source, R.id.rlCheckIn, "field 'rlCheckIn'", RelativeLayout.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvRetailer = Utils.findRequiredViewAsType(source, R.id.tvRetailer, "field 'tvRetailer'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind call hits the null check
    // above and throws.
    this.target = null;

    target.rlCheckIn = null;
    target.tvShopName = null;
    target.rlParent = null;
    target.tvAddress = null;
    target.tvRetailer = null;
  }
}
