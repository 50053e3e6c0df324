/*
 * Assigns a category row's label and icon views to CategoryAdapter.ViewHolder from the row's root
 * view. Each lookup throws, naming the field, if the view is missing or has the wrong type. unbind
 * clears the target before nulling the fields, so a second call throws IllegalStateException.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.ViewHolder target;

    public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvCategoryLabel = Utils.findRequiredViewAsType(source, R.id.tvCategoryLabel, "field 'tvCategoryLabel'", TextView.class);
        target.ivCategoryIcon = Utils.findRequiredViewAsType(source, R.id.ivCategoryIcon, "field 'ivCategoryIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCategoryLabel = null;
        target.ivCategoryIcon = null;
    }
}
