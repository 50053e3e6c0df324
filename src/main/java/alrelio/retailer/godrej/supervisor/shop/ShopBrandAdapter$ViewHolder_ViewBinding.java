/*
 * Fills the six view fields of one brand row holder (icon, name, count, minus, plus and the row
 * container) from the row view and releases them on unbind. The count view is looked up as a
 * TextView, matching the holder's field type.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ShopBrandAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopBrandAdapter.ViewHolder target;

  public ShopBrandAdapter$ViewHolder_ViewBinding(ShopBrandAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivBrandIcon = Utils.findRequiredViewAsType(source, R.id.ivBrandIcon, "field 'ivBrandIcon'", ImageView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    // The id is etCount but the cast is to TextView, so any TextView subclass in the layout, an
    // EditText included, satisfies it.
    target.etCount = Utils.findRequiredViewAsType(source, R.id.etCount, "field 'etCount'", TextView.class);
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tvMinus, "field 'tvMinus'", TextView.class);
    target.tvPlus = Utils.findRequiredViewAsType(source, R.id.tvPlus, "field 'tvPlus'", TextView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShopBrandAdapter.ViewHolder target = this.target;
    // The stored target is nulled before the fields are cleared, so unbinding twice throws instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrandIcon = null;
    target.tvBrand = null;
    target.etCount = null;
    target.tvMinus = null;
    target.tvPlus = null;
    target.rlParent = null;
  }
}
