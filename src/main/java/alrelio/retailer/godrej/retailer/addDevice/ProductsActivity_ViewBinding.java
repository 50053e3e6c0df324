/*
 * Connects ProductsActivity's list, brand header text, logo image and loading label to views in
 * the given layout root, and unbind clears them again.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ProductsActivity_ViewBinding implements Unbinder {
    private ProductsActivity target;

    public ProductsActivity_ViewBinding(ProductsActivity target, View source) {
        this.target = target;

        // Each lookup requires the ID to exist in the layout with the stated type; otherwise
        // ButterKnife throws, naming the field.
        target.lvProducts = Utils.findRequiredViewAsType(source, R.id.lvProducts, "field 'lvProducts'", ListView.class);
        target.tvToolBarBrand = Utils.findRequiredViewAsType(source, R.id.tvToolBarBrand, "field 'tvToolBarBrand'", TextView.class);
        target.ivToolBarBrand = Utils.findRequiredViewAsType(source, R.id.ivToolBarBrand, "field 'ivToolBarBrand'", ImageView.class);
        target.tvProductLoading = Utils.findRequiredViewAsType(source, R.id.tvProductLoading, "field 'tvProductLoading'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductsActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvProducts = null;
        target.tvToolBarBrand = null;
        target.ivToolBarBrand = null;
        target.tvProductLoading = null;
    }
}
