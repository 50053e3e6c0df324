/*
 * Backs the brand list with two references: allBrands, the full list given at construction, and
 * brands, the rows now shown. getFilter returns a new Filter that searches allBrands by brand
 * name, and publishResults swaps brands for the matches. getCount, getItem and getView therefore
 * all follow the latest search. Icons load from a URL built from the stored Config.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.Config;

public class BrandsAdapter extends BaseAdapter implements Filterable {

    /**
     * Read once from Hawk storage under the key "Config" when the adapter is built. getView uses
     * it for every icon URL.
     */
    private Config config;

    private ArrayList<Brand> brands;
    /**
     * Both fields start as the same list. Filtering assigns new lists to brands and never adds to
     * or removes from allBrands.
     */
    private ArrayList<Brand> allBrands;

    BrandsAdapter(ArrayList<Brand> brands) {
        this.brands = brands;
        this.allBrands = brands;
        config = Hawk.get("Config");
    }

    private void updateBrands(ArrayList<Brand> brands) {
        this.brands = brands;
        // Makes the ListView redraw with the new count and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Each search starts again from the full list, so clearing or widening the query
                // brings rows back; an empty query matches every brand. The shown list itself
                // changes only in publishResults, on the main thread.
                FilterResults filterResults = new FilterResults();
                ArrayList<Brand> filteredList = new ArrayList<>();
                charSequence = charSequence.toString().toLowerCase();

                for (Brand brand : allBrands) {
                    // Example: the query "AIR" becomes "air", which keeps "Cool Air" and drops
                    // "Frost".
                    if (brand.getBrandName().toLowerCase().contains(charSequence.toString())) {
                        filteredList.add(brand);
                    }
                }

                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                if (filterResults != null) {
                    // Only the list built in performFiltering arrives here, so the cast to
                    // ArrayList<Brand> holds.
                    updateBrands((ArrayList<Brand>) filterResults.values);
                }
            }

        };
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers identify rows by position, as
        // BrandsActivity.openProducts does.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Brand brand = brands.get(position);

        ViewHolder vh;
        // A recycled row already holds its ViewHolder as its tag, so only new rows are inflated
        // and bound.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.brand_item, parent, false);

            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        vh.tvBrand.setText(brand.getBrandName());

        // Example: base "B", bucket "brands", extension "png" and brand 12 named "Cool Air" give
        // "Bbrands/12-cool air.png". The name is lowercased but its spaces are kept.
        String url = config.getS3baseUrl() + config.getBrandBucket() + "/" + brand.getBrandID() + "-" + brand.getBrandName().toLowerCase() + "." + config.getBrandIconExt();

        // Picasso shows the placeholder until the image loads. fit with centerInside scales the
        // image to the ImageView while keeping its proportions.
        Picasso.get().load(url)
                .placeholder(R.drawable.place_holder_device)
                .fit().centerInside()
                .into(vh.ivBrandIcon);
        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.tvBrand) TextView tvBrand;
        @BindView(R.id.ivBrandIcon) ImageView ivBrandIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
