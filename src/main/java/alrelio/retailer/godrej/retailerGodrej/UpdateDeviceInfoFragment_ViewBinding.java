/*
 * Connects UpdateDeviceInfoFragment's view fields and handlers to the inflated layout, and undoes
 * the connection in unbind. The constructor looks up each required view by id and stores it in the
 * fragment's field. Click handlers are wired through DebouncingOnClickListener, and the invoice
 * amount field through a TextWatcher. Views that carry listeners are also kept in private fields,
 * so unbind can detach those listeners before it drops the references. The constructor must run
 * before any handler fires, and unbind may be called only once.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class UpdateDeviceInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private UpdateDeviceInfoFragment target;

  /**
   * These view fields exist only so unbind can remove the listeners attached to them.
   */
  private View viewBtnWarrantyTill;

  private View viewEtInvoiceAmount;

  private TextWatcher etInvoiceAmountWatcher;

  private View viewBtnDeliveryDate;

  private View viewTvModelNumber;

  private View viewTvNext;

  private View viewIvSerialNo;

  /**
   * Utils.findRequiredView throws with the given description when an id is missing from source. A
   * layout lacking any of these views therefore fails at bind time, not on first use.
   */
  public UpdateDeviceInfoFragment_ViewBinding(final UpdateDeviceInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnWarrantyTill, "field 'btnWarrantyTill' and method 'selectWarrantyTillDate'");
    target.btnWarrantyTill = Utils.castView(view, R.id.btnWarrantyTill, "field 'btnWarrantyTill'", Button.class);
    viewBtnWarrantyTill = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectWarrantyTillDate();
      }
    });
    target.etSerialNo = Utils.findRequiredViewAsType(source, R.id.etSerialNo, "field 'etSerialNo'", EditText.class);
    target.etInvoiceNo = Utils.findRequiredViewAsType(source, R.id.etInvoiceNo, "field 'etInvoiceNo'", EditText.class);
    target.etMRPAmount = Utils.findRequiredViewAsType(source, R.id.etMRPAmount, "field 'etMRPAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etInvoiceAmount, "field 'etInvoiceAmount' and method 'onInvoiceAmountChanged'");
    target.etInvoiceAmount = Utils.castView(view, R.id.etInvoiceAmount, "field 'etInvoiceAmount'", EditText.class);
    viewEtInvoiceAmount = view;
    // Only afterTextChanged forwards to the fragment, so onInvoiceAmountChanged always sees the
    // complete new text.
    etInvoiceAmountWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onInvoiceAmountChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etInvoiceAmountWatcher);
    view = Utils.findRequiredView(source, R.id.btnDeliveryDate, "field 'btnDeliveryDate' and method 'updateDeliveryDate'");
    target.btnDeliveryDate = Utils.castView(view, R.id.btnDeliveryDate, "field 'btnDeliveryDate'", Button.class);
    viewBtnDeliveryDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.updateDeliveryDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvModelNumber, "field 'tvModelNumber' and method 'showModelNumber'");
    target.tvModelNumber = Utils.castView(view, R.id.tvModelNumber, "field 'tvModelNumber'", TextView.class);
    viewTvModelNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showModelNumber();
      }
    });
    target.tvProductType = Utils.findRequiredViewAsType(source, R.id.tvProductType, "field 'tvProductType'", TextView.class);
    // tvNext and ivSerialNo bind only methods, so no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'next'");
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSerialNo, "method 'getSerialNumber'");
    viewIvSerialNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getSerialNumber();
      }
    });
  }

  /**
   * target is cleared first, so a second call throws. The method then nulls every fragment field
   * the constructor set and removes each listener it added.
   */
  @Override
  public void unbind() {
    UpdateDeviceInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnWarrantyTill = null;
    target.etSerialNo = null;
    target.etInvoiceNo = null;
    target.etMRPAmount = null;
    target.etInvoiceAmount = null;
    target.btnDeliveryDate = null;
    target.tvModelNumber = null;
    target.tvProductType = null;

    viewBtnWarrantyTill.setOnClickListener(null);
    viewBtnWarrantyTill = null;
    ((TextView) viewEtInvoiceAmount).removeTextChangedListener(etInvoiceAmountWatcher);
    etInvoiceAmountWatcher = null;
    viewEtInvoiceAmount = null;
    viewBtnDeliveryDate.setOnClickListener(null);
    viewBtnDeliveryDate = null;
    viewTvModelNumber.setOnClickListener(null);
    viewTvModelNumber = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewIvSerialNo.setOnClickListener(null);
    viewIvSerialNo = null;
  }
}
