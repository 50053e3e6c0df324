package alrelio.retailer.godrej.retailerGodrej;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

/**
 * Fills the sale card holder's view fields from the inflated row, and clears them again on unbind.
 */
public class DeviceDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DeviceDetailAdapter.ViewHolder target;

    public DeviceDetailAdapter$ViewHolder_ViewBinding(DeviceDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
        target.ivSubCategory = Utils.findRequiredViewAsType(source, R.id.ivSubCategory, "field 'ivSubCategory'", ImageView.class);
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
        target.tvModelNo = Utils.findRequiredViewAsType(source, R.id.tvModelNo, "field 'tvModelNo'", TextView.class);
        target.tvSerialNo = Utils.findRequiredViewAsType(source, R.id.tvSerialNo, "field 'tvSerialNo'", TextView.class);
        target.tvInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.tvInvoiceAmount, "field 'tvInvoiceAmount'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceDetailAdapter.ViewHolder target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlParent = null;
        target.ivSubCategory = null;
        target.tvProductName = null;
        target.tvCustomerName = null;
        target.tvModelNo = null;
        target.tvSerialNo = null;
        target.tvInvoiceAmount = null;
    }
}
