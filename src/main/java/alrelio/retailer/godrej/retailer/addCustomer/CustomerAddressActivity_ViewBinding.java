/*
 * Connects CustomerAddressActivity to its layout: the constructor finds each view by id in the
 * source view, stores it in the activity's field, and sends clicks on the home, office, others,
 * clear-search and done views to the matching activity methods. Each click goes through a
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind undoes the work: it nulls the
 * activity's view fields and removes every listener. unbind can run once per binding, because a
 * second call throws.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class CustomerAddressActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, so null means the bindings were already cleared.
   */
  private CustomerAddressActivity target;
  /**
   * Each clickable view is kept here only so unbind can remove its listener later, including views
   * the activity holds no field for.
   */
  private View viewHomeButton;
  private View viewOfficeButton;
  private View viewOthersButton;
  private View viewClearSearch;
  private View viewDone;

  public CustomerAddressActivity_ViewBinding(CustomerAddressActivity target, View source) {
    this.target = target;

    target.tbNewCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tbNewCustomerAddress, "field 'tbNewCustomerAddress'", Toolbar.class);
    target.etAutoCompleteAreaName = Utils.findRequiredViewAsType(source, R.id.etAutoCompleteAreaName, "field 'etAutoCompleteAreaName'", AutoCompleteTextView.class);
    target.etCustomerAddress = Utils.findRequiredViewAsType(source, R.id.etCustomerAddress, "field 'etCustomerAddress'", EditText.class);
    target.etPincode = Utils.findRequiredViewAsType(source, R.id.etPincode, "field 'etPincode'", EditText.class);
    // One local is reused for every clickable view: first it is looked up as a plain View to
    // attach the listener, then it is cast to its field type.
    View view;
    view = Utils.findRequiredView(source, R.id.homeButton, "field 'homeButton' and method 'onHomeClick'");
    target.homeButton = Utils.castView(view, R.id.homeButton, "field 'homeButton'", Button.class);
    viewHomeButton = view;
    // Each listener calls back through the activity captured by this constructor, so the activity
    // stays reachable from the view until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.officeButton, "field 'officeButton' and method 'onOfficeClick'");
    target.officeButton = Utils.castView(view, R.id.officeButton, "field 'officeButton'", Button.class);
    viewOfficeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOfficeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.othersButton, "field 'othersButton' and method 'onOthersClick'");
    target.othersButton = Utils.castView(view, R.id.othersButton, "field 'othersButton'", Button.class);
    viewOthersButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOthersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClearSearch, "field 'ivClearSearch' and method 'clearSearchClicked'");
    target.ivClearSearch = Utils.castView(view, R.id.ivClearSearch, "field 'ivClearSearch'", ImageView.class);
    viewClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearSearchClicked();
      }
    });
    // btnDone is looked up only to route clicks to done; the activity gets no field for it, and
    // viewDone is the only reference to it.
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'done'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    CustomerAddressActivity target = this.target;
    // Reading target into a local and nulling the field first makes any later unbind fail at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbNewCustomerAddress = null;
    target.etAutoCompleteAreaName = null;
    target.etCustomerAddress = null;
    target.etPincode = null;
    target.homeButton = null;
    target.officeButton = null;
    target.othersButton = null;
    target.ivClearSearch = null;

    // Removing the listeners drops the references they hold to the activity, so clicks after
    // unbind can no longer reach it.
    viewHomeButton.setOnClickListener(null);
    viewHomeButton = null;
    viewOfficeButton.setOnClickListener(null);
    viewOfficeButton = null;
    viewOthersButton.setOnClickListener(null);
    viewOthersButton = null;
    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
