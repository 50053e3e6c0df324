/*
 * Connects AddNewCustomerActivity to its layout and its add-customer button. The constructor looks
 * up each view in the inflated source, stores it in the activity's fields and attaches the
 * button's click handler. unbind later clears those fields and detaches the handler.
 */
package alrelio.retailer.godrej.retailer.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

/**
 * ButterKnife binding for AddNewCustomerActivity. Each view is required, so a missing id or a
 * wrong view type fails in the constructor.
 */
public class AddNewCustomerActivity_ViewBinding implements Unbinder {
  private AddNewCustomerActivity target;

  /**
   * The button view is kept here as well as in the target's field, because unbind still needs it
   * to remove the listener after the target has been cleared.
   */
  private View viewBtnAddCustomer;

  public AddNewCustomerActivity_ViewBinding(final AddNewCustomerActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.etCustomerName, "field 'etCustomerName'", EditText.class);
    target.etMobileNo = Utils.findRequiredViewAsType(source, R.id.etMobileNo, "field 'etMobileNo'", EditText.class);
    target.etEmailID = Utils.findRequiredViewAsType(source, R.id.etEmailID, "field 'etEmailID'", EditText.class);
    // The button is looked up once as a plain View and then cast, so the same view fills the field
    // and receives the click listener.
    view = Utils.findRequiredView(source, R.id.btnAddCustomer, "field 'btnAddCustomer' and method 'addCustomer'");
    target.btnAddCustomer = Utils.castView(view, R.id.btnAddCustomer, "field 'btnAddCustomer'", Button.class);
    viewBtnAddCustomer = view;
    // The debouncing listener ignores further clicks that arrive before the first one has been
    // handled on the main thread, so a quick double tap starts addCustomer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCustomer();
      }
    });
  }

  @Override
  public void unbind() {
    AddNewCustomerActivity target = this.target;
    // Unbinding is allowed only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.etCustomerName = null;
    target.etMobileNo = null;
    target.etEmailID = null;
    target.btnAddCustomer = null;

    // Detaching the listener drops the reference to the activity that the anonymous listener
    // holds.
    viewBtnAddCustomer.setOnClickListener(null);
    viewBtnAddCustomer = null;
  }
}
