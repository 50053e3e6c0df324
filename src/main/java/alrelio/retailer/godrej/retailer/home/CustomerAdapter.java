package alrelio.retailer.godrej.retailer.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.utils.Utility;

/**
 * Rows of customers, filtered locally by name. The list given to the constructor stays the full
 * source; a filter only changes the displayed list.
 */
public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder>
        implements Filterable {

    private List<Customer> customers;
    private List<Customer> allCustomers;

    private OnItemClickListener onItemClickListener;

    /**
     * Both fields start as the same list, so rows added to it by the caller show after a
     * notifyDataSetChanged.
     */
    CustomerAdapter(List<Customer> customers) {
        this.customers = customers;
        this.allCustomers = customers;
    }

    private void dispatchItemClick(int position, View view) {
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick(view, position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Customer customer = customers.get(position);

        holder.tvCustomerName.setText(customer.getName());
        Utility.getInstance().setInitial(customer.getName(), holder.tvInitials);
        // A customer without a device list shows 0 products.
        int productCount = customer.getDevice() == null ? 0 : customer.getDevice().size();
        holder.tvProductCount.setText(String.format("Products - %d", productCount));

        // The position indexes the displayed, possibly filtered, list; resolve it with getCustomer.
        holder.rlParent.setOnClickListener(v -> dispatchItemClick(position, v));
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                ArrayList<Customer> filteredCustomers = new ArrayList<>();

                // Each query searches the full list, case-insensitively on the name only. An empty
                // query matches every customer.
                String query = charSequence.toString().toLowerCase();
                for (Customer customer : allCustomers) {
                    if (customer.getName() != null && customer.getName().toLowerCase().contains(query)) {
                        filteredCustomers.add(customer);
                    } else if (query.isEmpty()) {
                        filteredCustomers.add(customer);
                    }
                }

                // An empty query shows the full list itself again, so later pages added to it show.
                results.count = filteredCustomers.size();
                results.values = query.isEmpty() ? allCustomers : filteredCustomers;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                customers = (List<Customer>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Reads from the displayed list, so the position must come from the current, possibly
     * filtered, view.
     */
    public Customer getCustomer(int position) {
        return customers.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlParent)
        RelativeLayout rlParent;
        @BindView(R.id.tvInitials)
        TextView tvInitials;
        @BindView(R.id.tvCustomerName)
        TextView tvCustomerName;
        @BindView(R.id.tvProductCount)
        TextView tvProductCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
