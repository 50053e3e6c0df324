/*
 * Lists subcategories as rows with a label and an icon, reusing recycled rows through a ViewHolder
 * kept in each view's tag. The list given at construction is used as is, with no filtering, so
 * positions map straight to it.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.utils.Utility;

public class CategoryAdapter extends BaseAdapter {

    private ArrayList<SubCategory> categories;

    CategoryAdapter(ArrayList<SubCategory> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers go by position, and getItem returns the SubCategory
        // at that position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubCategory subCategory = categories.get(position);

        ViewHolder vh;
        // Only new rows are inflated. A recycled row keeps its ViewHolder in its tag and only gets
        // new text and a new image.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_item, parent, false);

            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        vh.tvCategoryLabel.setText(subCategory.getProductSubCategory());
        // The icon URL comes from the same Utility call that BrandsActivity uses for its toolbar
        // icon. The placeholder shows until the image has loaded.
        Picasso.get().load(Utility.getInstance().getSubCategoryIconUrl(subCategory))
                .placeholder(R.drawable.place_holder_device)
                .fit().centerInside()
                .into(vh.ivCategoryIcon);

        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.tvCategoryLabel) TextView tvCategoryLabel;
        @BindView(R.id.ivCategoryIcon) ImageView ivCategoryIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
