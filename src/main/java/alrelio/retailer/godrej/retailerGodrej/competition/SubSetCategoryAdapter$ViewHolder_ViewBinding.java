/*
 * Looks up the six row views of SubSetCategoryAdapter.ViewHolder by id in the inflated item view,
 * and nulls them again on unbind.
 */
package alrelio.retailer.godrej.retailerGodrej.competition;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class SubSetCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubSetCategoryAdapter.ViewHolder target;

  public SubSetCategoryAdapter$ViewHolder_ViewBinding(SubSetCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or has another view type, so the item layout must
    // contain all six.
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tvProduct, "field 'tvProduct'", TextView.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.etCount, "field 'etCount'", EditText.class);
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tvMinus, "field 'tvMinus'", TextView.class);
    target.tvPlus = Utils.findRequiredViewAsType(source, R.id.tvPlus, "field 'tvPlus'", TextView.class);
    target.tvUpdateTitle = Utils.findRequiredViewAsType(source, R.id.tvUpdateTitle, "field 'tvUpdateTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    SubSetCategoryAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProduct = null;
    target.etCount = null;
    target.tvMinus = null;
    target.tvPlus = null;
    target.tvUpdateTitle = null;
    target.tvName = null;
  }
}
