/*
 * Shows subcategories as read-only rows with an icon, a name and a count, and forwards row taps to
 * an optional listener along with the tapped position. The host sets the listener and uses getItem
 * to turn the reported position back into a SubCategory. The row layout's plus and minus controls
 * are hidden on every bind, so counts cannot be changed from this list.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.utils.Utility;

public class DisplaySubcategoryAdapter extends RecyclerView.Adapter<DisplaySubcategoryAdapter.ViewHolder> {

    private ArrayList<SubCategory> items;

    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    private OnItemClickListener itemClickListener;

    DisplaySubcategoryAdapter(ArrayList<SubCategory> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Reads straight from the backing list; a position outside 0 to size minus one throws.
     */
    public SubCategory getItem(int position) {
        return items.get(position);
    }

    private void notifyItemClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        //setting data
        SubCategory item = items.get(position);
        // Hidden on every bind so recycled rows never show the stepper controls.
        holder.tvMinus.setVisibility(View.GONE);
        holder.tvPlus.setVisibility(View.GONE);
        holder.tvBrand.setText(item.getProductSubCategory());
        // Picasso shows the placeholder while the icon loads, then scales the icon to fit inside
        // the view without cropping.
        Picasso.get()
                .load(Utility.getInstance().getSubCategoryIconUrl(item))
                .placeholder(R.drawable.place_holder_device)
                .fit()
                .centerInside()
                .into(holder.ivBrandIcon);

        holder.etCount.setText(String.format("%d", item.getCount()));

        // The listener reports the position fixed when the row was bound, and it replaces any
        // listener left from the row's previous item.
        holder.rlParent.setOnClickListener(v -> notifyItemClick(position, v));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_brand, parent, false);
        return new ViewHolder(rowView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlParent)
        RelativeLayout rlParent;
        @BindView(R.id.ivBrandIcon)
        ImageView ivBrandIcon;
        @BindView(R.id.tvBrand)
        TextView tvBrand;
        @BindView(R.id.etCount)
        TextView etCount;
        @BindView(R.id.tvMinus)
        TextView tvMinus;
        @BindView(R.id.tvPlus)
        TextView tvPlus;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
