package alrelio.retailer.godrej.retailerGodrej;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.ConsumerProduct;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.utils.Utility;

/**
 * Shows the recorded sales of the last days, one card per product. Tapping a card is reported by
 * position to the registered listener, which opens the product for update.
 */
public class DeviceDetailAdapter extends RecyclerView.Adapter<DeviceDetailAdapter.ViewHolder> {

    private ArrayList<ConsumerProduct> consumerProducts;

    private OnItemClickListener itemClickListener;

    DeviceDetailAdapter(ArrayList<ConsumerProduct> consumerProducts) {
        this.consumerProducts = consumerProducts;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The activity may pass a null list when a date has no products.
        return consumerProducts == null ? 0 : consumerProducts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConsumerProduct product = consumerProducts.get(position);

        SubCategory category = new SubCategory();
        category.setProductSubCategoryID(product.getProductSubCategoryID());
        Picasso.get().load(Utility.getInstance().getSubCategoryIconUrl(category)).placeholder(R.drawable.place_holder_device)
                .fit().centerInside().into(holder.ivSubCategory);

        holder.tvProductName.setText(String.format("%s %s", product.getBrandName(), product.getProductName()));
        // Shows the literal "Name" when the customer name is empty, as on the job cards.
        holder.tvCustomerName.setText(!TextUtils.isEmpty(product.getName()) ? product.getName() : "Name");
        holder.tvModelNo.setText(String.format("Model No : %s", TextUtils.isEmpty(product.getModelNo())
                ? holder.itemView.getContext().getString(R.string.not_provided) : product.getModelNo()));
        holder.tvSerialNo.setText(String.format("Serial No : %s", TextUtils.isEmpty(product.getProductUniqueID())
                ? holder.itemView.getContext().getString(R.string.not_provided) : product.getProductUniqueID()));
        holder.tvInvoiceAmount.setText(Utility.formatRupees(product.getInvoiceAmount()));

        // The holder's current position is read at click time, so a recycled card reports the
        // product it shows now.
        holder.rlParent.setOnClickListener(view -> notifyItemClick(holder.getAdapterPosition(), view));
    }

    /**
     * Clicks that happen before a listener is set, or while the card is being removed, are dropped.
     */
    private void notifyItemClick(int position, View view) {
        if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
            itemClickListener.onItemClick(view, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlParent)
        RelativeLayout rlParent;
        @BindView(R.id.ivSubCategory)
        ImageView ivSubCategory;
        @BindView(R.id.tvProductName)
        TextView tvProductName;
        @BindView(R.id.tvCustomerName)
        TextView tvCustomerName;
        @BindView(R.id.tvModelNo)
        TextView tvModelNo;
        @BindView(R.id.tvSerialNo)
        TextView tvSerialNo;
        @BindView(R.id.tvInvoiceAmount)
        TextView tvInvoiceAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
