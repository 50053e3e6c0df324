/*
 * Connects the fragment's three text fields and two buttons to views found in the source view, and
 * each lookup fails if its view is missing or of the wrong type. Button clicks go through
 * DebouncingOnClickListener, which drops taps that arrive in quick succession, and run
 * deleteSalesEntry or updateDetails. unbind clears every field and listener and may run only once.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class UpdateSalesInfoFragment_ViewBinding implements Unbinder {
  private UpdateSalesInfoFragment target;

  /**
   * The two button views are kept so that unbind can remove their click listeners.
   */
  private View viewDeleteSales;

  private View viewNext;

  public UpdateSalesInfoFragment_ViewBinding(final UpdateSalesInfoFragment target, View source) {
    this.target = target;

    View view;
    target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.etCustomerName, "field 'etCustomerName'", EditText.class);
    target.etMobileNo = Utils.findRequiredViewAsType(source, R.id.etMobileNo, "field 'etMobileNo'", EditText.class);
    target.etEmailID = Utils.findRequiredViewAsType(source, R.id.etEmailID, "field 'etEmailID'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnDeleteSales, "method 'deleteSalesEntry'");
    viewDeleteSales = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSalesEntry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'updateDetails'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateDetails();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateSalesInfoFragment target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCustomerName = null;
    target.etMobileNo = null;
    target.etEmailID = null;

    viewDeleteSales.setOnClickListener(null);
    viewDeleteSales = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
