/*
 * Connects CustomerActivity's annotated fields to views looked up by id under the given root, and
 * sends btnAddDevice clicks to addDevice through a debouncing listener. A missing view, or one of
 * the wrong type, fails during construction rather than later. unbind undoes this once: it nulls
 * every bound field and removes the click listener, and a second call throws.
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

public class CustomerActivity_ViewBinding implements Unbinder {
    private CustomerActivity target;

    /**
     * Kept separately so unbind can detach the click listener even after the target's button field
     * has been nulled.
     */
    private View addDeviceView;

    public CustomerActivity_ViewBinding(final CustomerActivity target, View source) {
        this.target = target;

        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
        target.tvNoDevice = Utils.findRequiredViewAsType(source, R.id.tvNoDevice, "field 'tvNoDevice'", TextView.class);
        target.tvTitleDevice = Utils.findRequiredViewAsType(source, R.id.tvTitleDevice, "field 'tvTitleDevice'", TextView.class);
        target.rvDevices = Utils.findRequiredViewAsType(source, R.id.rvDevices, "field 'rvDevices'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.btnAddDevice, "field 'btnAddDevice' and method 'addDevice'");
        target.btnAddDevice = Utils.castView(view, R.id.btnAddDevice, "field 'btnAddDevice'", Button.class);
        addDeviceView = view;
        // The debouncing listener suppresses repeated clicks that arrive in quick succession, so a
        // fast double tap does not call addDevice twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addDevice();
            }
        });
    }

    @Override
    public void unbind() {
        CustomerActivity target = this.target;
        // target is nulled just below, so this check is what makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolBarTitle = null;
        target.tvCustomerName = null;
        target.tvNoDevice = null;
        target.tvTitleDevice = null;
        target.rvDevices = null;
        target.btnAddDevice = null;

        addDeviceView.setOnClickListener(null);
        addDeviceView = null;
    }
}
