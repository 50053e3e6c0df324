/*
 * Assigns the two views ShopDisplayActivity uses by looking them up by id in the given root view,
 * and clears them on unbind. findRequiredViewAsType fails when a view is missing or has another
 * type.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ShopDisplayActivity_ViewBinding implements Unbinder {
    private ShopDisplayActivity target;

    public ShopDisplayActivity_ViewBinding(ShopDisplayActivity target, View source) {
        this.target = target;

        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        target.rvProductSubcategory = Utils.findRequiredViewAsType(source, R.id.rvProductSubcategory, "field 'rvProductSubcategory'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShopDisplayActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolBarTitle = null;
        target.rvProductSubcategory = null;
    }
}
