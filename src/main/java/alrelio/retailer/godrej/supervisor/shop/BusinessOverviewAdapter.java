/*
 * Lists sales figures for a shop, one row per entry. Each row shows the achieved and target
 * amounts formatted as rupees, the achievement percentage as a whole number, and the month taken
 * from the entry's created date. Rows have no click handling; the adapter only maps each item to
 * its four labels.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.godrej.ShopBusinessModel;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;

public class BusinessOverviewAdapter extends RecyclerView.Adapter<BusinessOverviewAdapter.ViewHolder> {

    /**
     * The list passed in is used directly, not copied.
     */
    private ArrayList<ShopBusinessModel> items;

    BusinessOverviewAdapter(ArrayList<ShopBusinessModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ShopBusinessModel item = items.get(position);

        holder.tvCompletedSales.setText(Utility.formatRupees(item.getAchieved()));
        holder.tvTargetSales.setText(Utility.formatRupees(item.getTarget()));
        // If the percentage has a fractional part, the int cast drops it rather than rounding, so
        // 87.9 shows as 87.
        holder.tvPercent.setText(String.valueOf((int) item.getPercentageAchievedTarget()));

        // The pattern gives the full month name, a comma and the four-digit year, with no space
        // between the comma and the year.
        holder.tvMonth.setText(TimeUtils.formatIsoWithPattern(item.getCreatedDate(), "MMMM,yyyy"));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_overview, parent, false);
        return new ViewHolder(rowView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvPercent)
        TextView tvPercent;
        @BindView(R.id.tvMonth)
        TextView tvMonth;
        @BindView(R.id.tvTargetSales)
        TextView tvTargetSales;
        @BindView(R.id.tvCompletedSales)
        TextView tvCompletedSales;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
