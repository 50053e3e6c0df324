/*
 * Links the activity's toolbar title, overview list and no-overview text fields to views found in
 * the given root view, and clears them on unbind. The load callbacks touch the list and the empty
 * text, so they must be bound before a response arrives.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ShopBusinessOverviewActivity_ViewBinding implements Unbinder {
  private ShopBusinessOverviewActivity target;

  public ShopBusinessOverviewActivity_ViewBinding(ShopBusinessOverviewActivity target,
      View source) {
    this.target = target;

    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.rvShopBusinessOverview = Utils.findRequiredViewAsType(source, R.id.rvShopBusinessOverview, "field 'rvShopBusinessOverview'", RecyclerView.class);
    target.tvNoBusinessOverview = Utils.findRequiredViewAsType(source, R.id.tvNoBusinessOverview, "field 'tvNoBusinessOverview'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopBusinessOverviewActivity target = this.target;
    // A null target means unbind has already run, so calling it again throws rather than clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.rvShopBusinessOverview = null;
    target.tvNoBusinessOverview = null;
  }
}
