/*
 * Connects MyCustomersActivity to its layout: the constructor looks up each of the five views by
 * id in the given root view and stores it in the matching activity field, failing when a view is
 * missing or of the wrong type. unbind clears those fields again and can run only once per
 * binding.
 */
package alrelio.retailer.godrej.retailer.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class MyCustomersActivity_ViewBinding implements Unbinder {
  private MyCustomersActivity target;

  /**
   * Each lookup names its field, so a failed lookup reports which binding broke.
   */
  public MyCustomersActivity_ViewBinding(MyCustomersActivity target, View source) {
    this.target = target;

    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.tvEmptyState = Utils.findRequiredViewAsType(source, R.id.tvEmptyState, "field 'tvEmptyState'", TextView.class);
    target.rvCustomers = Utils.findRequiredViewAsType(source, R.id.rvCustomers, "field 'rvCustomers'", RecyclerView.class);
    target.spStatus = Utils.findRequiredViewAsType(source, R.id.spStatus, "field 'spStatus'", Spinner.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.llProgressBar, "field 'llProgressBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyCustomersActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.tvEmptyState = null;
    target.rvCustomers = null;
    target.spStatus = null;
    target.llProgressBar = null;
  }
}
