/*
 * Connects EditDeviceListActivity to its layout: the constructor finds the list, filter button,
 * empty-state text and toolbar title in the root view and assigns them to the activity's fields.
 * It sends debounced clicks on the filter button to showFilterPopup. unbind clears the fields and
 * the listener, and throws if called a second time.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class EditDeviceListActivity_ViewBinding implements Unbinder {
    private EditDeviceListActivity target;

    /**
     * Held separately so unbind can remove the listener after the activity's button field is
     * nulled.
     */
    private View filterDeviceView;

    public EditDeviceListActivity_ViewBinding(final EditDeviceListActivity target, View source) {
        this.target = target;

        View view;
        target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.rvDeviceList, "field 'rvDeviceList'", RecyclerView.class);
        // The button is looked up once as a plain view, so the same instance both fills the field
        // and gets the listener.
        view = Utils.findRequiredView(source, R.id.btnFilterDevice, "field 'btnFilterDevice' and method 'showFilterPopup'");
        target.btnFilterDevice = Utils.castView(view, R.id.btnFilterDevice, "field 'btnFilterDevice'", Button.class);
        filterDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showFilterPopup();
            }
        });
        target.tvEmptyState = Utils.findRequiredViewAsType(source, R.id.tvEmptyState, "field 'tvEmptyState'", TextView.class);
        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        EditDeviceListActivity target = this.target;
        // The target field also serves as the already-unbound flag: null means unbind ran before.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDeviceList = null;
        target.btnFilterDevice = null;
        target.tvEmptyState = null;
        target.tvToolBarTitle = null;

        filterDeviceView.setOnClickListener(null);
        filterDeviceView = null;
    }
}
