/*
 * Connects a product row holder's tvProduct field to the row view with ID tvBrand, and unbind
 * clears it again.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProductsAdapter.ViewHolder target;

    public ProductsAdapter$ViewHolder_ViewBinding(ProductsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvProduct'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductsAdapter.ViewHolder target = this.target;
        // unbind works once; afterwards target is null and further calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProduct = null;
    }
}
