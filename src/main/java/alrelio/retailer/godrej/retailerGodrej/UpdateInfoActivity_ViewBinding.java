/*
 * Binds UpdateInfoActivity's six view fields to their views by id when constructed, and nulls them
 * again in unbind. No listeners are attached, so unbind only clears references.
 * Utils.findRequiredViewAsType fails at bind time if an id is missing or its view has another
 * type.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import alrelio.retailer.godrej.R;

public class UpdateInfoActivity_ViewBinding implements Unbinder {
  private UpdateInfoActivity target;

  public UpdateInfoActivity_ViewBinding(UpdateInfoActivity target, View source) {
    this.target = target;

    target.tvSelectedProduct = Utils.findRequiredViewAsType(source, R.id.tvSelectedProduct, "field 'tvSelectedProduct'", TextView.class);
    target.tvSelectedBrandCategory = Utils.findRequiredViewAsType(source, R.id.tvSelectedBrandCategory, "field 'tvSelectedBrandCategory'", TextView.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.ivCategoryIcon = Utils.findRequiredViewAsType(source, R.id.ivCategoryIcon, "field 'ivCategoryIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is nulled. A second
    // call finds null and throws.
    UpdateInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectedProduct = null;
    target.tvSelectedBrandCategory = null;
    target.tvToolBarTitle = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.ivCategoryIcon = null;
  }
}
