/*
 * Connects MyshopsActivity's toolbar title, shop list and empty-shop text fields to views found in
 * a given root view, and clears them again on unbind. Unbind may run only once per binding.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class MyshopsActivity_ViewBinding implements Unbinder {
  private MyshopsActivity target;

  public MyshopsActivity_ViewBinding(MyshopsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.rvShops = Utils.findRequiredViewAsType(source, R.id.rvShops, "field 'rvShops'", RecyclerView.class);
    target.tvNoShop = Utils.findRequiredViewAsType(source, R.id.tvNoShop, "field 'tvNoShop'", TextView.class);
  }

  @Override
  public void unbind() {
    MyshopsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.rvShops = null;
    target.tvNoShop = null;
  }
}
