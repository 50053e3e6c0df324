/*
 * Shows one card per monthly sales overview record in a RecyclerView: the month, target, verified
 * and unverified sales, counts and two weighted bars. onCreateViewHolder inflates the row, and the
 * ViewHolder binds its views through ButterKnife. onBindViewHolder fills those views from the list
 * entry at that position and sizes the bar segments with LinearLayout weights. A tap on the card
 * goes to dispatchItemClick, which calls the listener field only when one is set.
 */
package alrelio.retailer.godrej.supervisor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.BusinessOverviewResponse;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;

public class SalesmanBusinessOverviewAdapter extends RecyclerView.Adapter<SalesmanBusinessOverviewAdapter.ViewHolder> {

    /**
     * The list is held as given rather than copied, and getItemCount reads its size directly, so
     * it must not be null.
     */
    private ArrayList<BusinessOverviewResponse> items;
    private OnItemClickListener listener;

    public SalesmanBusinessOverviewAdapter(ArrayList<BusinessOverviewResponse> items) {
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The listener is read into a local once, so the null check and the call see the same object.
     */
    private void dispatchItemClick(int position, View itemView) {
        OnItemClickListener clickListener = listener;
        if (clickListener != null) {
            clickListener.onItemClick(itemView, position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // that the layout's own params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_salesman_overview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Its view fields are filled by the generated ViewHolder_ViewBinding, so they are package
     * visible rather than private.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvMonthName)
        TextView tvMonthName;
        @BindView(R.id.tvCompletedText)
        TextView tvCompletedText;
        @BindView(R.id.tvCompletedSales)
        TextView tvCompletedSales;
        @BindView(R.id.tvTargetSales)
        TextView tvTargetSales;
        @BindView(R.id.tvVerifiedPercent)
        TextView tvVerifiedPercent;
        @BindView(R.id.tvUnverifiedPercent)
        TextView tvUnverifiedPercent;
        @BindView(R.id.tvVerifiedSales)
        TextView tvVerifiedSales;
        @BindView(R.id.tvUnverifiedSales)
        TextView tvUnverifiedSales;
        @BindView(R.id.tvUnverifiedDeviceSold)
        TextView tvUnverifiedDeviceSold;
        @BindView(R.id.tvCustomersAdded)
        TextView tvCustomersAdded;
        @BindView(R.id.llPercentage)
        LinearLayout llPercentage;
        @BindView(R.id.vCompleted)
        View vCompleted;
        @BindView(R.id.vRemaining)
        View vRemaining;
        @BindView(R.id.llPercentText)
        LinearLayout llPercentText;
        @BindView(R.id.vRemainingText)
        View vRemainingText;
        @BindView(R.id.cvSalesmanPerformance)
        CardView cvSalesmanPerformance;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BusinessOverviewResponse item = items.get(position);
        // The created date is formatted with the pattern MMMM,yyyy, which gives the month name, a
        // comma and the year.
        holder.tvMonthName.setText(TimeUtils.formatIsoWithPattern(item.getCreatedDate(), "MMMM,yyyy"));
        holder.tvCustomersAdded.setText(String.valueOf(item.getConsumerCount()));
        holder.tvTargetSales.setText(Utility.formatRupees(item.getTarget()));
        // The int cast truncates toward zero, so 49.9 shows as 49%.
        holder.tvUnverifiedPercent.setText((int) item.getUnVerifiedAmountPercentage()+"%");
        holder.tvVerifiedPercent.setText((int) item.getVerifiedAmountPercentage()+"%");
        holder.tvUnverifiedDeviceSold.setText(String.valueOf(item.getProductCount()));
        holder.tvUnverifiedSales.setText(Utility.formatRupees(item.getAchieved()));
        holder.tvVerifiedSales.setText(Utility.formatRupees(item.getVerifiedAmount()));
        holder.tvCompletedSales.setText(Utility.formatRupees(item.getTotalAchieved()));
        holder.tvCompletedText.setText((int) item.getPercentageAchievedTarget()+"%");
        // The bar's weight sum is set to the target, so each segment's weight is its share of the
        // target in the same units.
        holder.llPercentage.setWeightSum(Float.parseFloat(String.valueOf(item.getTarget())));

        // The filled segment is capped at the target so it never overflows the bar. Remaining is
        // the rest of the target, so it is 0 once achieved plus verified passes the target.
        long completed = Math.min(item.getAchieved() + item.getVerifiedAmount(), item.getTarget());
        long remaining = item.getTarget() - completed;

        // This case holds only when the target is 0 and achieved plus verified is not negative.
        // The weight sum of 0 is then replaced by 100, and the remaining segment fills the whole
        // bar.
        if (completed == 0 && remaining == 0){
            remaining = 100;
            holder.llPercentage.setWeightSum(100);
        }

        // Example: target 1000, achieved 300 and verified 200 give completed 500 and remaining
        // 500, so each segment takes half the width. The height of 40 is in pixels.
        LinearLayout.LayoutParams paramsCompleted = new LinearLayout.LayoutParams(0, 40, Float.parseFloat(String.valueOf(completed)));
        holder.vCompleted.setLayoutParams(paramsCompleted);

        LinearLayout.LayoutParams paramsRemaining = new LinearLayout.LayoutParams(0, 40, Float.parseFloat(String.valueOf(remaining)));
        holder.vRemaining.setLayoutParams(paramsRemaining);

        // The label row uses a fixed weight sum of 100, so the weights below are percentages of
        // the row width.
        holder.llPercentText.setWeightSum(100);
        // The label weight is rounded while the label text is truncated, so 49.6 shows 49% but
        // weighs 50.
        int percent = Math.round(item.getPercentageAchievedTarget());
        // label weight is clamped between 15 and 85
        long percentWeight = percent < 15 ? 15 : Math.min(percent, 85);

        // Example: 7 percent gives weights 15 and 85, and 92 percent gives 85 and 15, so the label
        // always gets between 15 and 85 percent of the row.
        LinearLayout.LayoutParams paramsCompletedText = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, Float.parseFloat(String.valueOf(percentWeight)));
        holder.tvCompletedText.setLayoutParams(paramsCompletedText);

        LinearLayout.LayoutParams paramsRemainingText = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, Float.parseFloat(String.valueOf(100 - percentWeight) ));
        holder.vRemainingText.setLayoutParams(paramsRemainingText);

        // The lambda captures position at bind time and passes that value even if the row later
        // moves without being rebound.
        holder.cvSalesmanPerformance.setOnClickListener(view -> dispatchItemClick(position, view));
    }
}
