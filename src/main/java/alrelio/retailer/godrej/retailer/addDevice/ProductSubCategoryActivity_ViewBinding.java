/*
 * Connects ProductSubCategoryActivity's four view fields to views in the given layout root, and
 * unbind clears them again.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ProductSubCategoryActivity_ViewBinding implements Unbinder {
    private ProductSubCategoryActivity target;

    public ProductSubCategoryActivity_ViewBinding(ProductSubCategoryActivity target, View source) {
        this.target = target;

        // Each lookup requires the ID to exist in the layout with the stated type; otherwise
        // ButterKnife throws, naming the field in the message.
        target.gvCategory = Utils.findRequiredViewAsType(source, R.id.gvCategory, "field 'gvCategory'", GridView.class);
        target.cvCategories = Utils.findRequiredViewAsType(source, R.id.cvCategories, "field 'cvCategories'", CardView.class);
        target.rlCustomerDevices = Utils.findRequiredViewAsType(source, R.id.rlCustomerDevices, "field 'rlCustomerDevices'", RelativeLayout.class);
        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductSubCategoryActivity target = this.target;
        // unbind works only once; a second call throws because target has already been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gvCategory = null;
        target.cvCategories = null;
        target.rlCustomerDevices = null;
        target.tvToolBarTitle = null;
    }
}
