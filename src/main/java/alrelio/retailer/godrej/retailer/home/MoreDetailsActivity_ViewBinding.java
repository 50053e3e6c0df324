/*
 * Connects MoreDetailsActivity's annotated fields to views found in a given root, and routes
 * clicks on tvEdit, btnRequestService and ivCall to editDetails, requestService and callCustomer.
 * The constructor does all lookups and wiring in one pass; unbind reverses it by clearing every
 * field and detaching the three listeners. The clickable views are kept in their own fields only
 * so unbind can reach them. Because target is cleared on the first unbind, a second unbind throws.
 */
package alrelio.retailer.godrej.retailer.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;

import alrelio.retailer.godrej.R;

public class MoreDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and is the guard against clearing twice.
   */
  private MoreDetailsActivity target;

  /**
   * Held only so unbind can remove their click listeners.
   */
  private View tvEditView;
  private View btnRequestServiceView;
  private View ivCallView;

  public MoreDetailsActivity_ViewBinding(final MoreDetailsActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the quoted description if the id is missing or the view has
    // another type.
    target.tbCustomerDetails = Utils.findRequiredViewAsType(source, R.id.tbCustomerDetails, "field 'tbCustomerDetails'", Toolbar.class);
    target.ivSubCategory = Utils.findRequiredViewAsType(source, R.id.ivSubCategory, "field 'ivSubCategory'", ImageView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tvCategoryName, "field 'tvCategoryName'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.tvSerialTitle = Utils.findRequiredViewAsType(source, R.id.tvSerialTitle, "field 'tvSerialTitle'", TextView.class);
    target.tvModelTitle = Utils.findRequiredViewAsType(source, R.id.tvModelTitle, "field 'tvModelTitle'", TextView.class);
    target.tvWarrantyTitle = Utils.findRequiredViewAsType(source, R.id.tvWarrantyTitle, "field 'tvWarrantyTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvSerialNumber = Utils.findRequiredViewAsType(source, R.id.tvSerialNumber, "field 'tvSerialNumber'", TextView.class);
    // Looked up untyped first, so the same view can be cast into the field and also receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'editDetails'");
    target.tvEdit = Utils.castView(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    // The debouncing listener drops further clicks until the current one has been handled and
    // clicks are re-enabled on the main thread, so a double tap opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDetails();
      }
    });
    target.tvModelNumber = Utils.findRequiredViewAsType(source, R.id.tvModelNumber, "field 'tvModelNumber'", TextView.class);
    target.tvWarranty = Utils.findRequiredViewAsType(source, R.id.tvWarranty, "field 'tvWarranty'", TextView.class);
    target.tvDeliveryDate = Utils.findRequiredViewAsType(source, R.id.tvDeliveryDate, "field 'tvDeliveryDate'", TextView.class);
    target.tvInstallationDate = Utils.findRequiredViewAsType(source, R.id.tvInstallation, "field 'tvInstallationDate'", TextView.class);
    target.tvServiceRef = Utils.findRequiredViewAsType(source, R.id.tvServiceRef, "field 'tvServiceRef'", TextView.class);
    target.rlDate = Utils.findRequiredViewAsType(source, R.id.rlDate, "field 'rlDate'", RelativeLayout.class);
    // Stored as a plain View, so no cast is needed.
    target.vDivider2 = Utils.findRequiredView(source, R.id.vDivider2, "field 'vDivider2'");
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    target.llServiceStatus = Utils.findRequiredViewAsType(source, R.id.llServiceStatus, "field 'llServiceStatus'", LinearLayout.class);
    target.llInstallation = Utils.findRequiredViewAsType(source, R.id.llInstallation, "field 'llInstallation'", LinearLayout.class);
    target.btnCompleteJob = Utils.findRequiredViewAsType(source, R.id.btnCompleteJob, "field 'btnCompleteJob'", Button.class);
    view = Utils.findRequiredView(source, R.id.btnRequestService, "field 'btnRequestService' and method 'requestService'");
    target.btnRequestService = Utils.castView(view, R.id.btnRequestService, "field 'btnRequestService'", Button.class);
    btnRequestServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestService();
      }
    });
    target.bsRequestService = Utils.findRequiredViewAsType(source, R.id.bsRequestService, "field 'bsRequestService'", BottomSheetLayout.class);
    // ivCall has no field; the view is kept only in ivCallView for unbinding.
    view = Utils.findRequiredView(source, R.id.ivCall, "method 'callCustomer'");
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callCustomer();
      }
    });
  }

  @Override
  public void unbind() {
    MoreDetailsActivity target = this.target;
    // Clearing a second time fails loudly instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field so the activity no longer holds its views after unbinding; any later use of
    // them by the activity throws NullPointerException.
    target.tbCustomerDetails = null;
    target.ivSubCategory = null;
    target.tvCategoryName = null;
    target.tvProductName = null;
    target.tvBrand = null;
    target.tvSerialTitle = null;
    target.tvModelTitle = null;
    target.tvWarrantyTitle = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvDate = null;
    target.tvStatus = null;
    target.tvSerialNumber = null;
    target.tvEdit = null;
    target.tvModelNumber = null;
    target.tvWarranty = null;
    target.tvDeliveryDate = null;
    target.tvInstallationDate = null;
    target.tvServiceRef = null;
    target.rlDate = null;
    target.vDivider2 = null;
    target.rlAddress = null;
    target.llServiceStatus = null;
    target.llInstallation = null;
    target.btnCompleteJob = null;
    target.btnRequestService = null;
    target.bsRequestService = null;

    // Detaching the listeners stops the views from keeping a reference to the activity through the
    // click callbacks.
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    btnRequestServiceView.setOnClickListener(null);
    btnRequestServiceView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
  }
}
