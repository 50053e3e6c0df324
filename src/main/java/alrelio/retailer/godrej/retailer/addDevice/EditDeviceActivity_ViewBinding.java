/*
 * Connects EditDeviceActivity's annotated fields and click handlers to its layout. The constructor
 * finds each view in source by id, casts it and assigns it to the activity; Utils.findRequiredView
 * fails when an id is missing. Four views get DebouncingOnClickListener instances that forward to
 * selectWarrantyTillDate, showModelNumber, getSerialNumber and next. Those views are kept here so
 * unbind can detach their listeners. unbind clears the activity's view fields and listeners and
 * may run only once per binding.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class EditDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null target means unbinding has already happened.
   */
  private EditDeviceActivity target;

  private View warrantyTillView;
  private View modelNumberView;
  private View serialNoView;

  private View nextView;

  public EditDeviceActivity_ViewBinding(EditDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.tvSelectedProduct = Utils.findRequiredViewAsType(source, R.id.tvSelectedProduct, "field 'tvSelectedProduct'", TextView.class);
    target.tvSelectedBrandCategory = Utils.findRequiredViewAsType(source, R.id.tvSelectedBrandCategory, "field 'tvSelectedBrandCategory'", TextView.class);
    target.ivCategoryIcon = Utils.findRequiredViewAsType(source, R.id.ivCategoryIcon, "field 'ivCategoryIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnWarrantyTill, "field 'btnWarrantyTill' and method 'selectWarrantyTillDate'");
    target.btnWarrantyTill = Utils.castView(view, R.id.btnWarrantyTill, "field 'btnWarrantyTill'", Button.class);
    warrantyTillView = view;
    // Debouncing keeps a rapid double tap from opening two date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectWarrantyTillDate();
      }
    });
    target.etSerialNo = Utils.findRequiredViewAsType(source, R.id.etSerialNo, "field 'etSerialNo'", EditText.class);
    target.etInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.etInvoiceAmount, "field 'etInvoiceAmount'", EditText.class);
    target.etMRPAmount = Utils.findRequiredViewAsType(source, R.id.etMRPAmount, "field 'etMRPAmount'", EditText.class);
    target.etInvoiceNo = Utils.findRequiredViewAsType(source, R.id.etInvoiceNo, "field 'etInvoiceNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvModelNumber, "field 'tvModelNumber' and method 'showModelNumber'");
    target.tvModelNumber = Utils.castView(view, R.id.tvModelNumber, "field 'tvModelNumber'", TextView.class);
    modelNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showModelNumber();
      }
    });
    // ivSerialNo and tvNext have no field in the activity, so only a listener is attached and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivSerialNo, "method 'getSerialNumber'");
    serialNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getSerialNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'next'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    EditDeviceActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.tvSelectedProduct = null;
    target.tvSelectedBrandCategory = null;
    target.ivCategoryIcon = null;
    target.btnWarrantyTill = null;
    target.etSerialNo = null;
    target.etInvoiceAmount = null;
    target.etMRPAmount = null;
    target.etInvoiceNo = null;
    target.tvModelNumber = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    warrantyTillView.setOnClickListener(null);
    warrantyTillView = null;
    modelNumberView.setOnClickListener(null);
    modelNumberView = null;
    serialNoView.setOnClickListener(null);
    serialNoView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
