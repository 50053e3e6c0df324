/*
 * Backs the product ListView and filters it by product name. The adapter holds two lists: the full
 * list given at construction and the currently shown one. The Filter builds a match list from the
 * full list, and publishResults swaps it in as the shown list and refreshes the view. The shown
 * list drives every count, item and row.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.Product;

public class ProductsAdapter extends BaseAdapter implements Filterable {
    /**
     * The list the ListView currently shows; it is replaced on each published filter result.
     */
    private ArrayList<Product> products;
    /**
     * Never reassigned, so every filter searches the full product list.
     */
    private ArrayList<Product> originalProducts;

    /**
     * Both fields start as the same list, so everything is shown until the first filter result
     * arrives.
     */
    ProductsAdapter(ArrayList<Product> products) {
        this.products = products;
        this.originalProducts = products;
    }

    static class ViewHolder {
        @BindView(R.id.tvBrand) TextView tvProduct;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void updateProducts(ArrayList<Product> filterProduct) {
        this.products = filterProduct;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        Product product = products.get(position);

        // A recycled row already holds its ViewHolder in the tag, so only new rows are inflated
        // and bound.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.tvProduct.setText(product.getProductName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Each filter starts from the full list, so widening the query brings back rows a
                // narrower query removed. The shown list itself changes only in publishResults.
                FilterResults results = new FilterResults();
                ArrayList<Product> matches = new ArrayList<>();
                // Both the name and the key are lowercased, so matching ignores case; an empty key
                // matches every product, because every string contains "".
                String key = constraint.toString().toLowerCase();
                for (Product product : originalProducts) {
                    if (product.getProductName().toLowerCase().contains(key)) {
                        matches.add(product);
                    }
                }
                results.count = matches.size();
                results.values = matches;

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after the background filtering step, so swapping the list
                // and notifying the view happen here.
                updateProducts((ArrayList<Product>) results.values);
            }
        };
    }

}
