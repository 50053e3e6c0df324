/*
 * Binds SubSetCategoryActivity's five view fields and its Done button by id from the given root
 * view, and clears them all again in unbind.
 */
package alrelio.retailer.godrej.retailerGodrej.competition;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class SubSetCategoryActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; null once unbound.
   */
  private SubSetCategoryActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View viewBtnDone;

  public SubSetCategoryActivity_ViewBinding(final SubSetCategoryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, so the layout must
    // have all of them.
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.tbSubSetToolbar = Utils.findRequiredViewAsType(source, R.id.tbSubSetToolbar, "field 'tbSubSetToolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivBrandLogo = Utils.findRequiredViewAsType(source, R.id.ivBrandLogo, "field 'ivBrandLogo'", ImageView.class);
    target.rvDisplayBrand = Utils.findRequiredViewAsType(source, R.id.rvDisplayBrand, "field 'rvDisplayBrand'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'editDone'");
    viewBtnDone = view;
    // Done clicks pass through a debouncing listener before calling editDone.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDone();
      }
    });
  }

  @Override
  public void unbind() {
    SubSetCategoryActivity target = this.target;
    // A second unbind throws, since the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.tbSubSetToolbar = null;
    target.tvTitle = null;
    target.ivBrandLogo = null;
    target.rvDisplayBrand = null;

    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
  }
}
