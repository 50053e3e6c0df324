/*
 * Fills BrandsActivity's three bound view fields from a root view and clears them again on unbind.
 * Each lookup throws, naming the field, if the view is missing or has another type.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class BrandsActivity_ViewBinding implements Unbinder {
    private BrandsActivity target;

    public BrandsActivity_ViewBinding(BrandsActivity target, View source) {
        this.target = target;

        target.lvBrands = Utils.findRequiredViewAsType(source, R.id.lvBrands, "field 'lvBrands'", ListView.class);
        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        target.ivToolBarCategory = Utils.findRequiredViewAsType(source, R.id.ivToolBarCategory, "field 'ivToolBarCategory'", ImageView.class);
    }

    @Override
    public void unbind() {
        BrandsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes any later unbind call fail. Nulling the fields lets the
        // activity release its views.
        this.target = null;

        target.lvBrands = null;
        target.tvToolBarTitle = null;
        target.ivToolBarCategory = null;
    }
}
