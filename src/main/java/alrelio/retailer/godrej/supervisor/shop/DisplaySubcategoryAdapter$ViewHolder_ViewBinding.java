/*
 * Assigns the six views of a DisplaySubcategoryAdapter row, including the clickable parent layout,
 * to the holder's fields, and nulls them in unbind. Each lookup throws an exception naming the
 * field if the row layout lacks that id. A second unbind throws because the target reference is
 * already cleared.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class DisplaySubcategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DisplaySubcategoryAdapter.ViewHolder target;

  public DisplaySubcategoryAdapter$ViewHolder_ViewBinding(
      DisplaySubcategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivBrandIcon = Utils.findRequiredViewAsType(source, R.id.ivBrandIcon, "field 'ivBrandIcon'", ImageView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    // etCount is bound as a TextView, so the holder can use only TextView methods on it, whatever
    // type the layout declares.
    target.etCount = Utils.findRequiredViewAsType(source, R.id.etCount, "field 'etCount'", TextView.class);
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tvMinus, "field 'tvMinus'", TextView.class);
    target.tvPlus = Utils.findRequiredViewAsType(source, R.id.tvPlus, "field 'tvPlus'", TextView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DisplaySubcategoryAdapter.ViewHolder target = this.target;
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
