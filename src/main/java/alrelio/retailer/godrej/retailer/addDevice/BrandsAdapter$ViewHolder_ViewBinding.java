/*
 * Assigns a brand row's name and icon views to its BrandsAdapter.ViewHolder, and throws with the
 * field's name if either view is missing or has another type. unbind nulls both fields and works
 * only once; a second call throws IllegalStateException.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class BrandsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BrandsAdapter.ViewHolder target;

    public BrandsAdapter$ViewHolder_ViewBinding(BrandsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
        target.ivBrandIcon = Utils.findRequiredViewAsType(source, R.id.ivBrandIcon, "field 'ivBrandIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        BrandsAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBrand = null;
        target.ivBrandIcon = null;
    }
}
