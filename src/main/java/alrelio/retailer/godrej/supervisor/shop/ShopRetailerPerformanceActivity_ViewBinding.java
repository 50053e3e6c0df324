/*
 * Connects the activity's four view fields to views found by id under the given root view, and
 * clears them again on unbind. A missing view or a view of the wrong type makes
 * findRequiredViewAsType fail, and the quoted field name identifies which one.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ShopRetailerPerformanceActivity_ViewBinding implements Unbinder {
    private ShopRetailerPerformanceActivity target;

    public ShopRetailerPerformanceActivity_ViewBinding(ShopRetailerPerformanceActivity target, View source) {
        this.target = target;

        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        target.rvShopRetailer = Utils.findRequiredViewAsType(source, R.id.rvShopRetailer, "field 'rvShopRetailer'", RecyclerView.class);
        target.tvNoShopRetailer = Utils.findRequiredViewAsType(source, R.id.tvNoShopRetailer, "field 'tvNoShopRetailer'", TextView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    }

    @Override
    public void unbind() {
        ShopRetailerPerformanceActivity target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind call throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolBarTitle = null;
        target.rvShopRetailer = null;
        target.tvNoShopRetailer = null;
        target.tvShopName = null;
    }
}
