/*
 * Connects CustomerAddressListActivity to its layout: the constructor stores the list, title,
 * empty-state and Next views in the activity's fields and sends clicks on Next and Add New Address
 * to nextScreen and addNewAddress through debouncing listeners. unbind nulls the fields and
 * removes both listeners, and a second call throws.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class CustomerAddressListActivity_ViewBinding implements Unbinder {
  private CustomerAddressListActivity target;
  /**
   * The views are kept only so unbind can detach their listeners; the add-address button has no
   * field on the activity.
   */
  private View viewNext;
  private View viewAddNewAddress;

  public CustomerAddressListActivity_ViewBinding(CustomerAddressListActivity target,
      View source) {
    this.target = target;

    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rvAddress, "field 'rvAddress'", RecyclerView.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.tvNoAddress = Utils.findRequiredViewAsType(source, R.id.tvNoAddress, "field 'tvNoAddress'", TextView.class);
    View view;
    // btnNext is both stored as a field, for the visibility changes, and wired to nextScreen.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'nextScreen'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddNewAddress, "method 'addNewAddress'");
    viewAddNewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addNewAddress();
      }
    });
  }

  @Override
  public void unbind() {
    CustomerAddressListActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAddress = null;
    target.tvToolBarTitle = null;
    target.tvNoAddress = null;
    target.btnNext = null;

    // Clearing the listeners drops the references they hold to the activity.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewAddNewAddress.setOnClickListener(null);
    viewAddNewAddress = null;
  }
}
